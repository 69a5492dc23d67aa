/*
 * Base sprite for overlay effects that subclasses steer with updateDirection, end with fadeOut and
 * report through mFinished.
 */
package com.hg.cloudsandsheep.objects.fx;

import com.hg.android.cocos2d.CCSprite;

public abstract class OverlayFx extends CCSprite {

  protected boolean mFinished = false;

  public abstract void updateDirection(int x, float y, boolean reset);

  public abstract void fadeOut();


  public boolean isFinished() {
    return this.mFinished;
  }
}
