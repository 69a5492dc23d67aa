package com.hg.cloudsandsheep.player.signs;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.welrivel.ido360.cloudsandsheep.R;

/**
 * Popup of the facebook sign: it asks to invite friends; closing it by a tap sends the invitation
 * dialog when the player is logged in to facebook.
 */
public class FacebookInvitePopup extends SignPopup {

	public FacebookInvitePopup(PastureScene scene, Sign sign) {
		super(scene, sign);
	}

	@Override
	protected void fillSign() {
		// Text alone in large type, like the welcome sign.
		createText(mSign.getText(), mSpriteBack, 20, 194.0f, 120.0f, 0.0f);
	}

	@Override
	public void onTap(CGGeometry.CGPoint glPos) {
		// glPos is null for the back key, which only closes the popup
		if (mState == STATE_VISIBLE && glPos != null && CCFacebook.isSessionValid()) {
			CCFacebook.requestFriendInvite(ResHandler.getString(R.string.T_FB_INVITE_DESC), "");
		}
		super.onTap(glPos);
	}
}
