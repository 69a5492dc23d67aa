package com.hg.cloudsandsheep.player.signs;

import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.player.Popup;
import com.hg.cloudsandsheep.scenes.PastureScene;

/**
 * Popup of a hint sign: the sign's picture with its text below, as on the help screen.
 */
public class SignPopup extends Popup {

	protected Sign mSign;

	public SignPopup(PastureScene scene, Sign sign) {
		super(scene);
		mSign = sign;
	}

	@Override
	public void init() {
		super.init();
		fillSign();
	}

	protected void fillSign() {
		// Subclasses override fillSign to replace the picture and text. init calls it after the
		// base popup is built.
		createSprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(mSign.getContentFrameName()),
				0.0f, 0.0f, 0.0f, 0.0f, mSpriteBack);
		createText(mSign.getText(), mSpriteBack, 12, 194.0f, 40.0f, 0.0f);
	}
}
