/* Stand-in for the game engine's CCParticleSystemQuad (not the real engine; no GL drawing): the quad-drawn particle
 * system; nothing is drawn, so it is the plain particle system. */
package com.hg.android.cocos2d;

public class CCParticleSystemQuad extends CCParticleSystem {
}
