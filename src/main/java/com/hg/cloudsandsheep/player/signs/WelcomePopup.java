package com.hg.cloudsandsheep.player.signs;

import com.hg.cloudsandsheep.scenes.PastureScene;

/**
 * Popup of the welcome sign of a new pasture: its text alone, in the large type of the help
 * screen's text-only signs.
 */
public class WelcomePopup extends SignPopup {

	public WelcomePopup(PastureScene scene, Sign sign) {
		super(scene, sign);
	}

	@Override
	protected void fillSign() {
		// No picture here: the text alone in size 20, like the facebook sign.
		createText(mSign.getText(), mSpriteBack, 20, 194.0f, 120.0f, 0.0f);
	}
}
