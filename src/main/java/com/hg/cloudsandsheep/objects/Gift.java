/*
 * Implements a gift box on the pasture that opens on a short tap, then shrinks away. onSpawn
 * builds the main sprite and a dark, translucent shadow copy. The touch callbacks tell a tap from
 * a drag, and onTouchRelease starts the opening. Opening plays a sound and haptic feedback, may
 * spawn an item, prop or sheep depending on a roll against mReward, and sets mIsShrinking. From
 * then on, update scales the gift down, turns any remaining mReward into happy points and removes
 * the sprite at scale 0; mReward is the only saved state.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.objects.props.CakeProp;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.ProtoProp;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.shop.ItemContainer;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Gift extends AbstractItem implements ISoundObject {
	
	/**
	 * Compared against squared drag distance, so a drag longer than 20 units stops counting as a
	 * tap.
	 */
	private static final float TOUCH_TAP_TOLERANCE = 400;
	private int mReward;
	private float mDragX;
	private float mDragY;
	private boolean mIsShrinking;
	private CCSpriteFrame mDefaultFrame;
	private CCSprite mMain;
	private ItemGraphics mFrameSupply;

	public Gift(ItemGraphics frameSupply) {
		mIsShrinking = false;
		mDragX = 0;
		mDragY = 0;
		
		mFrameSupply = frameSupply;
	}

	@Override
	public void onSpawn() {
		// The main sprite sits bottom-centre inside the node, and the node's content size is set
		// to the gift frame's size.
		mSprite.mCollisionLayer = 1;
		mSprite.mSolid = true;
		
		mDefaultFrame = mFrameSupply.getGift();
		mMain = CCSprite.spriteWithSpriteFrame(mDefaultFrame);
		mSprite.setContentSize(mMain.contentSize().width, mMain.contentSize().height);
		mMain.setAnchorPoint(0.5f, 0f);
		mMain.setPosition(mMain.contentSize().width / 2f, -2);
		mSprite.addChild(mMain, 1);
		
		// The shadow is a black copy of the gift frame at opacity 50, held in its own node on
		// mSprite.mShadow.
		CCSprite shadow = CCSprite.spriteWithSpriteFrame(mDefaultFrame);
		shadow.setAnchorPoint(0.5f, 0.5f);
		shadow.setPosition(0f, 1f);
		shadow.setOpacity(50);
		shadow.setColor(0, 0, 0);

		mSprite.mShadow = CCNode.node(CCNode.class);
		mSprite.mShadow.addChild(shadow, 1);
		
		mSprite.scheduleUpdate();
	}

	@Override
	public boolean onTouchTap(float gSpaceX, float gSpaceY) {
		mDragX = 0;
		mDragY = 0;
		return true;
	}

	@Override
	public void onTouchDragBy(float diffGSpaceX, float diffGSpaceY) {
		// Infinity in mDragX marks the touch as a drag until the next onTouchTap resets it.
		if (!Float.isInfinite(mDragX)) {
			mDragX += diffGSpaceX;
			mDragY += diffGSpaceY;
			
			float dist = mDragX * mDragX + mDragY * mDragY;
			if (dist > TOUCH_TAP_TOLERANCE) {
				mDragX = Float.POSITIVE_INFINITY;
			}
		}
	}

	@Override
	public void onTouchRelease() {
		// Opens only for a tap, and only once, since mIsShrinking stays true afterwards.
		if (!Float.isInfinite(mDragX) && !mIsShrinking) {
			PastureScene scene = mSprite.mScene;

			mIsShrinking = true;
			
			Sounds.getInstance().playSoundRandom(Sounds.LIST_UNWRAP_GIFT, false, this, 1f, 0f, 90);
			HapticLayer.getInstance().playDefaultButton();
			mSprite.mScene.notificationController.display.showGiftReceived();

			// The roll is 0–199 minus the reward, so only rewards above the roll give a case from
			// -10 to -1. For example, reward 10 and roll 3 give -7, which is a ball. Spawning sets
			// mReward to 0, so no happy points follow.
			int contentSelect = mSprite.mScene.random.nextInt(200) - mReward;
			float x = mSprite.mWorldPosition.x;
			float y = mSprite.mWorldPosition.y;
			switch (contentSelect) {
			case -9:
				if (ItemContainer.getInstance().getItemById(13).isAvailable()
						&& !scene.itemSpriteExists((short) 7)) {
					ItemGramophone item = new ItemGramophone(scene,
							scene.mItemFrameSupply);
					scene.spawnItem(x, y, item);
					mReward = 0;
				}
				break;
			case -8:
			case -7:
			case -6:
				//Ball
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTimeInMillis(System.currentTimeMillis());

				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				// EM states
				if (mSprite.mScene.levelControl.isEM2012(day, month, year)) {
					if (ItemContainer.getInstance().getItemById(35).isAvailable()
							&& !scene.itemSpriteExists((short) 15)
							&& !scene.itemSpriteExists((short) 1)) {
						ItemBall ball = new ItemBallSoccer(
								scene.mItemFrameSupply);
						scene.spawnItem(x, y, ball);
						mReward = 0;

					}
				} else {
					if (ItemContainer.getInstance().getItemById(2).isAvailable()
							&& !scene.itemSpriteExists((short) 15)
							&& !scene.itemSpriteExists((short) 1)) {
						ItemBall ball = new ItemBall(mSprite.mScene.mItemFrameSupply);
						mSprite.mScene.spawnItem(x, y, ball);
						mReward = 0;

					}
				}
				break;
			case -5:
			case -4:
			case -3:
			case -2:
			case -1:
				//Prop
				if (ItemContainer.getInstance().getItemById(8).isAvailable()) {

					PropSprite propSprite = new PropSprite(mSprite.mScene);
					ProtoProp bread = new CakeProp(
							mSprite.mScene.mItemFrameSupply,
							propSprite, 250);

					propSprite.spawnAt(x, y, bread);
					mSprite.mScene.addProp(propSprite);

					mSprite.mScene.challengeController.addSuccess(10);

					mReward = 0;
				}
				break;
				
			case -10:
				// Births a sheep only while the flock is under 100; sign 22 is checked after the
				// birth, against the new flock size.
				if (scene.sheepTracker.getFlockSize() < 100
						&& ItemContainer.getInstance().getItemById(18).isAvailable()) {
					scene.birthSheep(x, y, 0, 4);
					
					scene.signManager.solveSign(17, x, y, 20f);
					if (scene.sheepTracker.getFlockSize() >= 5) {
						scene.signManager.solveSign(22, x, y, 20f);
					}
					
					mReward = 0;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void update(float dt) {
		// Shrinks the gift and its shadow by 3 scale units per second, and emits one happy point
		// per frame while reward remains.
		if (mIsShrinking) {
			
			//shrink
			mSprite.setScale(mSprite.scale() - dt * 3);
			mSprite.mShadow.setScale(mSprite.mShadow.scale() - dt * 3);
			if (mReward > 0 ) {
				float xPos = mSprite.mWorldPosition.x - 10 + mSprite.mScene.random.nextInt(20);
				
				float alt = mSprite.mScene.random.nextInt(20) + 5;
				
				mSprite.mScene.spawnHappyPointOnWorld(xPos, mSprite.mWorldPosition.y - 1, alt);
				mReward --;
			}
			
			// Once scale reaches 0, the rest of the reward is flushed at a fixed altitude of 10.
			// The object then leaves the pasture list and its node tree, and its update is
			// unscheduled.
			if (mSprite.scale() <= 0f) {
				mSprite.setScale(0f);
				mSprite.mShadow.setScale(0f);

				// animation is over
				while (mReward > 0) {
					float xPos = mSprite.mWorldPosition.x - 10 + mSprite.mScene.random.nextInt(20);
					
					mSprite.mScene.spawnHappyPointOnWorld(xPos, mSprite.mWorldPosition.y - 1, 10f);
					mReward --;
				}
				
				mSprite.mShadow.removeFromParentAndCleanup(true);
				mSprite.mScene.removePastureObject(mSprite);
				mSprite.removeFromParentAndCleanup(true);
				mSprite.unscheduleUpdate();
			}
		}
	}

	@Override
	public short getType() {
		return 11;
	}

	@Override
	public void releaseSound(AbstractAudioPlayer audioPlayer) {
	}

	/**
	 * Only the reward is saved, and read restores it in the same order.
	 */
	@Override
	public void write(DataOutputStream os) throws IOException {
		os.writeInt(mReward);
	}

	@Override
	public void read(DataInputStream is) throws IOException {
		mReward = is.readInt();
	}
	
	public void setReward(int reward) {
		mReward = reward;
	}

	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		return mSprite.mScreenPosition;
	}
}
