package com.hg.cloudsandsheep.player.achievements;

import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.cloudsandsheep.facebook.FbController;
import com.hg.cloudsandsheep.player.challenges.Challenge;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.shop.ItemContainer;
import com.hg.cloudsandsheep.shop.ShopItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that manages notifications on the pasture screen.
 * Each notification bubble shown comes in layers. The top bubble
 * is most visible and can be advanced. After removal of the
 * top bubble, an animation moves the other bubbles to their new position.
 */
public class NotificationDisplay extends CCNode {
	
	public static final short TYPE_UNDEFINED =				0x0000;
	public static final short TYPE_CHALLENGE_WIN = 			0x0001;
	public static final short TYPE_ITEM_UNLOCK = 			0x0002;
	public static final short TYPE_GIFT_RECEIVED =			0x0003;
	public static final short TYPE_PREMIUM_GIFT = 			0x0004;
	public static final short TYPE_FACEBOOK_BRAG_MESSAGE =	0x0005;
		
	private static final int LAYER_POPUPS = 				20;
	private static final int START_Y_OFFSET = 				-120;
	private static final int MAX_DEPTH_SHOWN = 				3;
	private static final float OFFSET_PER_DEPTH = 			6.0f;
	private static final int HIDDEN_NOTIFICATION_Y = 		-120;
	
	private boolean mReady = false;
	
	private PastureScene mScene;
	
	private NotificationPopup mPopup;

	public NotificationDisplay(PastureScene scene) {
		super();
		this.mScene = scene;
	}
	
	private void prepareNode() {
		mReady = true;
        this.init();
		this.mScene.addChild(this, LAYER_POPUPS);
	}
	
	public NotificationPopup getCurrentNotification() {
		return this.mPopup;
	}
	/**
	 * Create a new notification and displays it.
	 * @param headline
	 * @param content
	 * @param reward
	 * @param iconName
	 */
	public void createNotification(String headline, String content, int reward, String iconName) {
		// Every popup shares the scene's notification controller. The subclasses read scene
		// constants and fonts through it.
		NotificationPopup popup = new NotificationPopup(this.mScene.notificationController);
		popup.setData(headline, content, reward, iconName);
        popup.init();
		showNotification(popup);
	}
	
	/**
	 * Shows this notification on top of all other notifications. 
	 * Existing notifications are queued behind it. 
	 * @param popup
	 */
	public void showNotification(NotificationPopup popup) {
		// Attaches this node to the scene lazily on first use. It attaches again if the node was
		// detached, so callers never need to set it up first.
		if (!mReady || this.parent() == null) prepareNode();
		
		// There is an existing notification. 
		if (this.mPopup != null) {	
			// Queue the existing notifications behind the new one
			popup.queue(this.mPopup);
			// Displays the popup in front and pushes the others back.
			displayNotification(popup, 0);
			// The new popup becomes the head of the chain. The old head now follows it through
			// next().
			this.mPopup = popup;
		}
		else {
			displayNotification(popup, 0);
			this.mPopup = popup;
		}
	}
	
	void appendNotification(NotificationPopup popup) {
		if (!mReady || this.parent() == null) prepareNode();
		
		// There is an existing notification. 
		if (this.mPopup != null) {	
			// Append this notification to the end of the stack
			this.mPopup.queue(popup);
			// Find the depth of the appended popup and display it there.
			int depth = 0;
			// Walks from the head to the appended popup to find its depth. queue() must leave the
			// popup reachable through next(), or this loop never ends.
			NotificationPopup it = mPopup;
			while (it != popup) {
				depth++;
				it = it.next();
			}
			// If the depth is MAX_DEPTH_SHOWN or more, displayNotification does nothing. The popup
			// stays queued but is not added as a child until redisplayNotifications reaches it.
			displayNotification(popup, depth);
		}
		else {
			displayNotification(popup, 0);
			this.mPopup = popup;
		}
	}
	
	public void displayNotification(NotificationPopup popup, int depth) {
		// Only the first three layers (depths 0 to 2) are built and added as children. Deeper
		// popups are left untouched.
		if (depth < MAX_DEPTH_SHOWN) {
			popup.init();
			popup.setFront(depth == 0);
			// The z order is -depth, so the front popup (z 0) is drawn over the ones behind it
			// (-1, -2).
			this.addChild(popup, -depth);
			// Create the start position and end position of the popup.
			float x = this.mScene.getViewPortSize().width / 2 - OFFSET_PER_DEPTH * depth;
			float y = START_Y_OFFSET;
			popup.setPosition(x, y);
			
			CCActionInterval.CCMoveTo advance = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.7f, x, 0);
			popup.runAction(advance);
			// From here, depth counts the layers that the following popups take.
			++depth;
			
			// If there are more objects currently in the list of popups
			// they need to move to their correct offset.
			NotificationPopup it = popup.next();
			while (it != null && depth < MAX_DEPTH_SHOWN) {
				++depth;
				it.stopAllActions();
				// Move the Popup to the desired position and when finished call the popups hide action method
				CCActionInterval.CCMoveTo move = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.7f, x -= OFFSET_PER_DEPTH, -it.getAdditionalHeight());
				// After moving, each pushed-back popup runs its own hide action.
				CCActionInterval.CCSequence hide = CCActionInterval.CCSequence.actions(move, it.getHideAction());
				it.runAction(hide);
				
				it = it.next();
			}
			// The first popup that falls past the visible depth slides down to the hidden y. Any
			// popups after it are not moved.
			if (it != null) {
				CCActionInterval.CCMoveTo move2 = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 0.7f, x - OFFSET_PER_DEPTH, HIDDEN_NOTIFICATION_Y);
				it.runAction(move2);
			}
		}
	}
	
	
	private void redisplayNotifications() {
		NotificationPopup it = mPopup;

		int depth = 0;
		float x = this.mScene.getViewPortSize().width / 2;
		
		while (it != null && depth < MAX_DEPTH_SHOWN) {
			// Popups that were never added as children (they were deeper than MAX_DEPTH_SHOWN
			// before) get the full setup. Ones already shown are only restacked and moved.
			if (it.parent() != this) {
				displayNotification(it, depth);	
			}
			else {
				this.reorderChild(it, -depth);
				it.setFront(depth == 0);
				it.stopAllActions();
				// The move runs over 1.0s here, not the 0.7s used in displayNotification.
				CCActionInterval.CCMoveTo advance = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 1.0f, (x - depth * OFFSET_PER_DEPTH), 0);
				it.runAction(advance);
			}
			
			++depth;
			it = it.next();
		}
	}

	
	/**
	 * Advances the next notification to the top, making it visible and interactable.
	 * This is done with an animation currently.
	 */
	public void advance() {
		if (mPopup != null) {
			// The displayed notification needs to to stacked below all other notifications
			// shown to make sure they cannot be seen when being moved out 
			reorderChild(mPopup, 1);
			// Move the shown notification out of view
			CCActionInterval.CCMoveTo hide = CCActionInterval.CCMoveTo.actionWithDuration(CCActionInterval.CCMoveTo.class, 1.0f, this.mScene.getViewPortSize().width / 2, HIDDEN_NOTIFICATION_Y);
			mPopup.runAction(hide);			
			// The old head keeps running its hide move and stays a child of this node. Only the
			// head reference advances.
			mPopup = mPopup.next(); // advance every notification popup by one step
			// If the chain is now empty, nothing is redisplayed.
			if (mPopup != null) redisplayNotifications();
		}
	}
	
	/**
	 * Creates a special notification for a challenge completed and adds it to the queue 
	 * for display.
	 * 
	 * @param challenge
	 */
	public void showChallengeWin(Challenge challenge) {
		NotificationChallengeWin note = new NotificationChallengeWin(mScene.notificationController, mScene);
		note.setChallenge(challenge.getType(), challenge.getReward());
		this.showNotification(note);
	}
	
	/**
	 * Creates a notification for a new gift received and adds it to the queue
	 * of notifications for display.
	 */
	public void showGiftReceived() {
		NotificationGiftReceived note = new NotificationGiftReceived(mScene.notificationController);
		this.showNotification(note);
	}
	
	/** 
	 * Creates the notification for an item unlocked in the shop and adds it to the
	 * queue of notifications for display.
	 * @param id
	 */
	public void showItemUnlock(int id) {
		ShopItem item = ItemContainer.getInstance().getItemById(id);
		NotificationItemUnlock unlock = new NotificationItemUnlock(mScene.notificationController);
		unlock.setItem(item);
		this.showNotification(unlock);
	}
	
	/**
	 * Creates the notification for the premium reward and adds it to the queue of 
	 * notifications for display.
	 */
	public void showPremiumReward() {
		NotificationPremiumGift premGift = new NotificationPremiumGift(mScene.notificationController);
		this.showNotification(premGift);
	}
	
	/**
	 * Creates the notification for a facebook brag request and adds it to the queue of 
	 * notifications for display. <br>
	 * <br>
	 * The score set in the JSON object is the score achieved
	 * by a facebook friend. It will be compared with the user's highest score.
	 * @param requestId Facebook's ID for the brag request. Used to delete the request again.
	 * @param data Contains the friend's id, name and score
	 * @throws JSONException
	 */
	public void showFacebookBrag(String requestId, JSONObject data) throws JSONException {
		NotificationFbBragMessage note = new NotificationFbBragMessage(mScene.notificationController);
		// getString and getInt throw JSONException when "sender", "sender_name" or "score" is
		// missing. In that case no notification is shown.
		String userId = data.getString("sender");	
		String userName = data.getString("sender_name");
		int score = data.getInt("score");
		// The user may be unresolved. setData then falls back to the sender_name from the JSON.
		FbController.FbUserInfo user = FbController.getInstance().getUserById(userId);
		note.setData(requestId, user, score, userName);
		this.showNotification(note);
	}
	
}
