/*
 * A scene pushed over the pasture while a popup is shown. It draws the pasture behind its own
 * content, calls update on the attached nodes, and forwards touches and the back key to one Popup.
 * The Popup attaches its nodes and sets itself as touch receiver after init and before the push.
 */
package com.hg.cloudsandsheep.player;

import android.view.KeyEvent;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.util.ArrayList;

public class PopupScene extends CCScene implements CCTouchDelegateProtocol.CCTargetedTouchDelegate {

	/**
	 * Holds the nodes that update calls each frame; attachUpdateNode adds each node at most once.
	 */
	private ArrayList<CCNode>	mUpdateList = new ArrayList<CCNode>();
	private final PastureScene	mMainScene;
	private Popup				mTouchReceiver = null;
	
	public PopupScene(PastureScene parentScene) {
		super();
		
		assert parentScene != null : "Can't create PopupScene without a valid parent scene!";
		mMainScene = parentScene;
	}
	
	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Acts only while this scene is on top; by then mTouchReceiver must be set.
			if (CCDirector.sharedDirector().runningScene() == this) {
				mTouchReceiver.onTap(null);
			}
			break;
		default:
			super.ccKeyUp(event, keyCode);
		}
		
	}
	
	@Override
	public void init() {
		super.init();

		// scene is new, add update and touch delegates
		scheduleUpdate();
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	@Override
	public void cleanup() {
		// unregister all delegates
		unscheduleUpdate();
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		
		super.cleanup();
	}
	
	@Override
	public void update(float dt) {
		// propagate update to all attached nodes
		int n = mUpdateList.size();
		for (int i = 0; i < n; i++) {
			CCNode node = mUpdateList.get(i);
			node.update(dt);
		}
	}
	
	public void attachUpdateNode(CCNode node) {
		if (!mUpdateList.contains(node)) {
			mUpdateList.add(node);
		}
	}
	
	public void detachUpdateNode(CCNode node) {
		mUpdateList.remove(node);
	}
	
	public void setTouchReceiver(Popup touchDelegate) {
		mTouchReceiver = touchDelegate;
	}
	

	@Override
	public boolean ccTouchBegan(UITouch touch) {
		// The scene is registered at priority 0 with swallowing, so the receiver's answer decides
		// whether the touch is claimed; with no receiver, nothing is claimed.
		return mTouchReceiver != null ? mTouchReceiver.ccTouchBegan(touch) : false;
	}

	@Override
	public void ccTouchMoved(UITouch touch) {
		if (mTouchReceiver != null) {
			mTouchReceiver.ccTouchMoved(touch);
		}
	}

	@Override
	public void ccTouchEnded(UITouch touch) {
		if (mTouchReceiver != null) {
			mTouchReceiver.ccTouchEnded(touch);
		}
	}

	@Override
	public void ccTouchCancelled(UITouch touch) {
		if (mTouchReceiver != null) {
			mTouchReceiver.ccTouchCancelled(touch);
		}
	}

	@Override
	public void visit() {
		// draw the underlying main scene behind the popup
		mMainScene.visit();
		
		super.visit();
	}
	
	
}
