package com.hg.cloudsandsheep.player.challenges;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.player.Popup;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.welrivel.ido360.cloudsandsheep.R;

/**
 * The challenge sign's popup: the challenge's picture, name and task, and how far the player got.
 * Without a challenge given it shows the pasture's running one.
 */
public class ChallengePopup extends Popup {

	private Challenge mChallenge;

	public ChallengePopup(PastureScene scene, Challenge challenge) {
		super(scene);
		mChallenge = challenge;
	}

	@Override
	public void init() {
		super.init();
		// A challenge passed in wins over the running one.
		Challenge c = mChallenge != null ? mChallenge : mScene.challengeController.getCurrentChallenge();
		createText(ResHandler.getString(R.string.T_CHALLENGE_TITLE), mSpriteBack, 14, 194.0f, 24.0f, 0.0f)
				.setPosition(149.0f, 150.0f);
		// With no challenge, the sign 20 text takes the place of picture, name and task.
		if (c == null) {
			// between two challenges
			createText(ResHandler.getString(R.string.T_SIGN_20), mSpriteBack, 0.5f);
			return;
		}
		CCSpriteFrame picture = c.getPicture();
		// A challenge without a picture shows only its texts.
		if (picture != null) {
			createSprite(picture, 40.0f, 90.0f, 0.5f, 0.5f, mSpriteBack);
		}
		createText(c.getTitle(), mSpriteBack, 14, 194.0f, 24.0f, 1.0f).setPosition(149.0f, 145.0f);
		createText(c.getDescription(), mSpriteBack, 0.5f);
		// Progress is shown as counter over limit, for example "2 / 5".
		createText(c.getCounter() + " / " + c.getLimit(), mSpriteBack, 16, 194.0f, 24.0f, 0.0f).setPosition(149.0f, 10.0f);
	}
}
