/*
 * Quad particle system that shifts each particle drawn below the emitter's source sideways by a
 * set offset.
 */
package com.hg.cloudsandsheep.objects.fx;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCParticleSystem;
import com.hg.android.cocos2d.CCParticleSystemQuad;

public class ParticleEmitterTrailing extends CCParticleSystemQuad {
  private float    mNextChangeX = 0f;
  
  
  public void setNextChangeX( float nextChangeX ) {
    // The offset is multiplied by the content scale factor before it is added to quad positions.
    mNextChangeX = nextChangeX * CCMacros.CC_CONTENT_SCALE_FACTOR();
  }
  
  @Override
  public void updateQuadWithParticle( CCParticleSystem.tCCParticle particle, CGGeometry.CGPoint newPos ) {
    // Only newPos moves; particle.pos is not changed here, so the shift does not build up across
    // frames.
    if ( particle.pos.y < sourcePosition.y ) {
      newPos.x += mNextChangeX;
    } 
    
    super.updateQuadWithParticle( particle, newPos );
  }
}
