package com.hg.cloudsandsheep.objects.sheep;

import android.util.FloatMath;
import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.objects.ISheepPermissions;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.ItemPool;
import com.hg.cloudsandsheep.objects.ItemRingOfFire;
import com.hg.cloudsandsheep.objects.ItemSled;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.ItemTrampoline;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.shop.ControlSchemeSheep;
import com.hg.cloudsandsheep.sound.ISoundObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Sheep extends CCSprite implements IPastureObject, ICollisionObject,
	IInteractiveObject, Shadow.IShadowRecipient, ISoundObject, ISheepConstants, ISheepPermissions
{	
	int mDirection;
	int mType;
	PastureScene mScene;
	
	int mState;

	private ControlSchemeSheep mHighlightSource;
	private float mGrowFactor;
	
	private CCNode mItemAnimExtra;
	private float mScreenOffsetX;
	private float mScreenOffsetY;
	private CCSprite mShadow;
	
	/** Permanent position on world map */
	private CGGeometry.CGPoint mWorldPosition;
	private CGGeometry.CGPoint mScreenPos;
	private String mName;
	private boolean mNameIsVisible;
	float mTimeInExistence;
	private float mSpeedFallingX, mSpeedFallingY;
	private float mSpeedFactorX, mSpeedFactorY;
	private float mTimer;
	
	final SheepMind mMind;
	SheepGraphics mAnimationSupply;
	private SparseArray<SheepGraphics.SheepAnimation> mAnimMap;
	private SheepGraphics.SheepAnimation mMergedAnimation;
	ItemGraphics mItemFrameSupply;
	private CGGeometry.CGPoint mTarget;
	private float mBalloonCount;
		
	private float mAffection;
	
	private float mMinDragX, mMaxDragX;
	
	boolean mHighlighted;
	boolean mDrenchUpdate;
	
	CollisionChecker.CollisionInfo mCurrentWorldChunk;
	
	private int mScheduleCounter;
	private boolean mIsFlying;
	
	
	//
	// Reproduction and gender
	//
	
	public int getGender() {
		switch (mType) {
		case 0:
		case 2:
		case 4:
		case 6:
			return 1;
		case 1:
		case 3:
		case 5:
		case 7:
			return 2;
		default:
			return 0;
		}
	}
	
	public boolean isBaby() {
		switch (mType) {
		case 0:
		case 1:
		case 4:
		case 5:
			return true;
		default:
			return false;
		}
	}
	
	public boolean isBlack() {
		switch (mType) {
		case 4:
		case 5:
		case 6:
		case 7:
			return true;
		default:
			return false;
		}
	}
	
	
	//
	// Player interaction
	//
	
	@Override
	public boolean canLove(int partner) {
		return permissions[partner][2];
	}

	
	@Override
	public boolean canBeFlashed(int tool) {
		switch (mState) {
		case 3:
		case 5:
		case 14:
		case 15:
		case 28:
		case 34:
			return false;
		}
		return permissions[tool][1];
	}
	
	@Override
	public boolean canChargeFlash(int tool) {
		return permissions[tool][4];
	}
	
	public boolean canChargeFlash() {
		return permissions[mType][4];
	}
	
	@Override
	public boolean canBeTailshotted(int tool) {
		return mScene.flockPermissions.getPermissionTailshot()
				? permissions[tool][0]
						: false;
	}
	
	@Override
	public boolean canHaveCollision(int type) {
		return permissions[type][3];
	}
	
	
	@Override
	public int touchScrollAllowance() {
		// Returns 1 only when the sheep sits in one half of the viewport and the drag range
		// reaching out on that side exceeds 25, and it is not tailshot.
		return ((mScreenPos.x < mScene.getViewPortSize().width / 2 && mMinDragX < -25) ||
			(mScreenPos.x > mScene.getViewPortSize().width / 2 && mMaxDragX > 25)) && !isTailshot()
					? 1
					: 0;
	}
	
	
	//
	// Saving
	//
	
	@Override
	public int getSaveKey() {
		return 1;
	}
	
	/** Writes the current state; related states are stored under a common id */
	private void writeState(DataOutputStream stream) throws IOException {
		// Several live states map to one stored id: 3 and 5 both save as 5, and 6 to 11 all save
		// as 6. Any state not listed saves as 1, which readState treats as no extra data. Every
		// case here must write exactly the fields its readState case reads, in the same order.
		switch (mState) {
		case 2:
			stream.writeInt(2);
			stream.writeFloat(mTarget.x);
			stream.writeFloat(mTarget.y);
			break;
		case 3:
		case 5:
			stream.writeInt(5);
			stream.writeFloat(mSpeedFallingX);
			stream.writeFloat(mSpeedFallingY);
			stream.writeFloat(mScreenOffsetX);
			stream.writeFloat(mScreenOffsetY);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			stream.writeInt(6);
			break;
		case 21:
			stream.writeInt(21);
			float timer = 0f;
			if (mMind.mPlan instanceof PlanFindPlaceToSleep) {
				timer = ((PlanFindPlaceToSleep)mMind.mPlan).getTime();
			}
			stream.writeFloat(timer);
			break;
		case 29:
			stream.writeInt(29);
			stream.writeFloat(mTimer);
			break;
		case 36:
			stream.writeInt(36);
			stream.writeFloat(mTimer);
			break;
		default:
			stream.writeInt(1);
			break;
		}
	}
	
	private void readState(DataInputStream stream) throws IOException {
		int state = stream.readInt();
		switch (state) {
		case 2:
			float x = stream.readFloat();
			float y = stream.readFloat();
			setTarget(x, y);
			break;
		case 5:
			mSpeedFallingX = stream.readFloat();
			mSpeedFallingY = stream.readFloat();
			mScreenOffsetX = stream.readFloat();
			mScreenOffsetY = stream.readFloat();
			setState(5);
			break;
		case 6:
			// The 6 to 11 group keeps no data, so on load it restarts at 6 with a fresh horizontal
			// speed in [0, 0.5).
			mSpeedFallingX = 0.5f * mScene.random.nextFloat();
			setState(6);
			break;
		case 21:
			setState(21);
			// setPlan(5) must create a PlanFindPlaceToSleep, since the next line casts mPlan to
			// that type.
			mMind.setPlan(5);
			((PlanFindPlaceToSleep)mMind.mPlan).gotoSleep(stream.readFloat());
			break;
		case 29:
			float timer = stream.readFloat();
			// A negative saved timer means the balloon or broom ride was over; the sheep returns
			// to state 1 instead of rebuilding the item.
			if (timer >= 0) {
				// The balloon must be created before the timer is copied, because mItemAnimExtra
				// only points at it after triggerItemBalloons.
				triggerItemBalloons(mItemFrameSupply);
				mTimer = timer;
				((ItemBalloon)mItemAnimExtra).setTimer(mTimer);
				mBalloonCount = ((ItemBalloon)mItemAnimExtra).getBalloonCount();
				// Height is the smaller of 20 per balloon and 10 per second of timer, e.g. 3
				// balloons at timer 4.5 gives min(60, 45) = 45.
				mScreenOffsetY = Math.min(mBalloonCount * 20, mTimer * 10);
				forcePositionUpdate();
			} else {
				setState(1);
			}
			break;
		case 36:
			float timerBroom = stream.readFloat();
			if (timerBroom >= 0) {
				triggerItemBroom(mItemFrameSupply);
				mTimer = timerBroom;
				((ItemBroom)mItemAnimExtra).setTimer(mTimer);
				// The broom rises 10 per second up to 75, plus a sine wobble of amplitude 5 taken
				// from the timer.
				mScreenOffsetY = Math.min(75, mTimer * 10) + FloatMath.sin(timerBroom) * 5;
				forcePositionUpdate();
			} else {
				setState(1);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void write(DataOutputStream stream) throws IOException {
		// basic sheep info
		stream.writeInt(this.mType);
		stream.writeFloat(this.mWorldPosition.x);
		stream.writeFloat(this.mWorldPosition.y);
		stream.writeUTF(this.mName);
		stream.writeBoolean(this.mNameIsVisible);
		
		// affection, etc
		stream.writeFloat(this.mAffection);
		stream.writeFloat(this.mTimeInExistence);
		
		// serialize brain properties
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		mMind.storeTo(dos);
		byte[] bytes = bos.toByteArray();
		
		// write brain properties, tagged with the format version 11
		stream.writeShort(bytes.length);
		stream.writeShort(11);
		stream.write(bytes);
		
		// save current state
		writeState(stream);
	}
	
	@Override
	public boolean read(DataInputStream stream) throws IOException {
		// basic sheep info
		mType = stream.readInt();
		mAnimationSupply = mScene.requestSheepGraphics(mType);
		float x = stream.readFloat();
		float y = stream.readFloat();
		mName = stream.readUTF();
		mNameIsVisible = stream.readBoolean();
		
		// spawnAt needs mAnimationSupply, so the graphics are requested first. The sheep is added
		// to the scene with z-order -round(y), so sheep further down the world draw in front.
		spawnAt(x, y);
		
		if (mNameIsVisible) {
			setName(mName);
			mScene.sheepTracker.addNamedSheep();
		}
		
		// Babies are drawn at two thirds size; forceScaleUpdate below applies this.
		if (isBaby()) {
			mGrowFactor = 0.66f;
		}
		mScene.addChild(this, -Math.round(y));
		forceScaleUpdate();
		
		// affection, etc
		mAffection = stream.readFloat();
		mTimeInExistence = stream.readFloat();
		
		// read brain properties
		int byteCount = stream.readShort();
		int version = stream.readShort();
		byte[] bytes = new byte[byteCount];
		// A single read() may return fewer bytes than requested; the stream position then no
		// longer matches what readState expects.
		stream.read(bytes);
		
		// load brain properties, only if written in the current format
		switch (version) {
		case 11:
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			DataInputStream dais = new DataInputStream(bais);
			mMind.restoreFrom(dais);
			break;
		default:
			// skip
			break;
		}
		
		// load current state
		readState(stream);
		return true;
	}
	
	// highlight
	public void highlightStart(ControlSchemeSheep highlightControl) {
		mHighlighted = true;
		mHighlightSource = highlightControl;
	}

	
	public void highlightStop() {
		mHighlighted = false;
	}
	

	public boolean highlightAllowed() {
		if (mMind.mIsBusy) {
			return false;
		}
		switch (mState) {
		case 3:
		case 4:
		case 5:
		case 10:
		case 28:
		case 30:
		case 31:
		case 34:
			return false;
		default:
			return true;
		}
	}
	
	private void highlightUpdate(float dt) {
		if (mHighlightSource != null) {
			if (!mHighlightSource.updateHighlight(dt, this)) {
				mHighlightSource = null;
			}
			if (mHighlighted && mState != 27) {
				if (mState == 1 || mState == 2) {
					setState(27);
				}
			}
		}
	}
	
	
	public boolean isImmune() {
		return (mState == 29 ||
				mState == 36);
	}


	public boolean triggerItemBalloons(ItemGraphics item_FrameSupply) {
		setState(29);
		ItemBalloon balloon = ItemBalloon.initWithSheep(this, item_FrameSupply);
		addChild(balloon, -5);
		balloon.setPosition(52, 65);
		mItemAnimExtra = balloon;
		return true;
	}
	
	
	public boolean triggerItemBroom(ItemGraphics item_FrameSupply) {
		setState(36);
		ItemBroom broom = ItemBroom.initWithSheep(this, item_FrameSupply);
		addChild(broom, -5);
		mItemAnimExtra = broom;
		return true;
	}
	
	
	public void triggerItemAnimation(int animationId, CCNode objectShape) {
		triggerItemAnimation(animationId, objectShape, 0);
	}
	
	
	public void triggerItemAnimation(int animationId, CCNode objectShape, float duration) {
		setState(28);
		mergeAnimationsInit(getDefaultSetByNeedConditions());
		mergeAnimationsAppend(animationId);
		animationScheduleSet(mMergedAnimation, 30);
		mTimer = mAnimMap.get(animationId).duration;
		// Animations with infinite duration are given a random length of 0.5 to 3.5 seconds. A
		// finite positive duration argument can only lengthen the timer.
		if (Float.isInfinite(mTimer)) {
			mTimer = 0.5f + 3 * mScene.random.nextFloat();
		}
		if(!Float.isInfinite(duration) && duration > 0) {
			mTimer = Math.max(mTimer, duration);
		}
		if (objectShape != null) {
			addChild(objectShape,2);
		}
		mItemAnimExtra = objectShape;
	}
	
	
	public void triggerItem(int itemNeed, int itemType, int itemId) {
		// Need 0 items act on affection directly (type 1 +5, type 2 -5). Every other need is
		// handled by the mind.
		if (itemNeed == 0) {
			switch (itemType) {
			case 1:
				changeAffection(5.0f, 0);
				break;
			case 2:
				changeAffection(-5.0f, 0);
				break;
			}
		} else {
			mMind.triggerItem(itemNeed, itemType, itemId);
		}
	}
	
	public float getNeed(int need) {
		switch (need) {
		case 1:
			return mMind.mHealth;
		case 5:
			return mMind.mNeedHeat;
		}
		// Needs other than 1 and 5 report infinity.
		return Float.POSITIVE_INFINITY;
	}
	
	
	public void addCharge(float charge) {
		mMind.mNeedCharged += charge;
	}
	
	
	/** Let the sheep rise up to a specific height */
	public void setLift(float height) {
		if(height != mScreenOffsetY) {
			mScreenOffsetY = height;
			forcePositionUpdate();
		}
	}
	
	/**
	 * Called when a new level gets entered
	 */
	public void onNewLevelEnter() {
		mCurrentWorldChunk = CollisionChecker.JUST_SPAWNED;
		// The x position is clamped to the new pasture width so the sheep is not left outside it.
		if (mWorldPosition.x > mScene.getPastureWidth()) {
			mWorldPosition.x = mScene.getPastureWidth();
		}
		mMind.onNewLevelEnter();
	}
	
	
	private void startPool() {
		if (mState != 30) {
			// When the pool refuses the sheep, the pool link is cleared and the sheep goes back to
			// state 1.
			if (((ItemPool)mMind.mInteractItem.gameItem).setSheep(this)) {
				if (!mMind.isDrenched()) {
					mDrenchUpdate = true;
				}
				mMind.mDrench = 1;
				setState(30);
				((ItemPool)mMind.mInteractItem.gameItem).startSplash();
				changeAffection(5.0f, 7);
				if (mMind.mInteractItem != null) {
					mWorldPosition.set(mMind.mInteractItem.getWorldPosition());
					mScreenOffsetY = 4;
				}
			} else {
				if (mMind.mInteractItem != null && mMind.mInteractItem.gameItem instanceof ItemPool) {
					mMind.mInteractItem = null;
				}
				setState(1);
			}
		}
	}
	
	
	private boolean startTrampoline(ItemSprite item, float countSpeedX, float countSpeedY) {
		assert item != null: "Can't use invalid trampoline!";
		if (mState != 34) {
			CGGeometry.CGPoint dif = item.getWorldPosition();
			float dx = dif.x - mWorldPosition.x;
			float dy = dif.y - mWorldPosition.y;
			// a falling sheep that already passed the trampoline does not bounce
			if (!(mState == 5 && (((mSpeedFallingX > 0) && (dx > 20))
					|| ((mSpeedFallingX < 0) && (dx < -20)))) && !(dx*dx + dy*dy > 40*40)) {
				// The timer is set from the incoming vertical speed, e.g. countSpeedY -200 gives
				// 150.
				mTimer = -0.75f * countSpeedY;
				mScreenOffsetX = 0;
				mSpeedFactorX = 1;
				mSpeedFactorY = 0;
				
				int oldDepth = Math.round(mWorldPosition.y);
				mWorldPosition.set(item.getWorldPosition());
				mWorldPosition.y += -11.0f;
				forcePositionUpdate();
				// The scale depends on the rounded depth, so it is only recomputed when that depth
				// changed.
				if (oldDepth != Math.round(mWorldPosition.y)) {
					forceScaleUpdate();
				}
				mMind.mInteractItem = item;
				setState(34);
				
				if(((ItemTrampoline) item.gameItem).onBounce(this)) {
					// A bounce that onBounce accepts keeps the sheep in place unless the
					// horizontal speed is at least 180, in which case it bounces out. Otherwise
					// the speed is raised to at least 180, using the facing direction when the
					// speed was zero.
					if(Math.abs(countSpeedX) < 180) {
						countSpeedX = 0;
					} else
						((ItemTrampoline) item.gameItem).onBounceOut(this);
				} else {
					if (Math.abs(countSpeedX) < 180) {
						countSpeedX = 180*Math.signum(countSpeedX);
						if(countSpeedX == 0)
							countSpeedX = mDirection == 1 ? 180
							: -180;
					}
				}
				
				mSpeedFallingX = countSpeedX;
				mSpeedFallingY = countSpeedY;
				mMind.triggerItem(2, 2, 2);
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Sheep is inside the sled and ready to go
	 */
	private void startSled() {
		if (mState != 37 && mState != 38 && mState != 39) {
			if (((ItemSled)mMind.mInteractItem.gameItem).setSheep(this)) {
				if (!mMind.isDrenched()) {
					mDrenchUpdate = true;
				}
				mMind.mDrench = 1;
				if (mMind.mInteractItem != null) {
					ItemSled sled = (ItemSled) mMind.mInteractItem.gameItem;
					if (sled != null) {
						CCSpriteFrame sledFrame = mItemFrameSupply.getSled();
						CCSprite objectShape = CCSprite.spriteWithSpriteFrame(sledFrame);
						addChild(objectShape, -5);
						objectShape.setPosition(40, 32.5f);
						mItemAnimExtra = objectShape;
						mScreenOffsetY = 4;
						forcePositionUpdate();
						setState(37);
					}
				}
			} else {
				if (mMind.mInteractItem != null && mMind.mInteractItem.gameItem instanceof ItemSled) {
					mMind.mInteractItem = null;
				}
				setState(1);
			}
		}
	}
	
	
	/**
	 * Leaving the sled hops the sheep 50 units ahead in its facing direction and back down to
	 * ground height.
	 */
	private void stopSled() {
		float target = mWorldPosition.x;
		if (mDirection == 1) {
			target += 50;
		} else {
			target -= 50;
		}
		startBounce(null, 1, target, mWorldPosition.y, 0);
	}
	
	
	
	@Override
	public float getCollisionHeight() {
		return 0;
	}
	
	
	private void startBounce(ItemSprite item, int targetMode, float targetX, float targetY, float targetHeight) {
		if (mState != 31) {
			if (mMind.mInteractItem != item && targetMode == 0) {
				mMind.mInteractItem = item;
			}
			mTarget.x = targetX;
			mTarget.y = targetY;
			switch (targetMode) {
				case 0:
					mTimer = targetHeight;
					break;
				case 1:
					mTimer = 0;
					break;
			}
			// A vertical speed that already points away from the target height is dropped before
			// the new one is computed.
			if (mScreenOffsetY > mTimer && mSpeedFallingY > 0 ||
				mScreenOffsetY < mTimer && mSpeedFallingY < 0) {
				mSpeedFallingY = 0;
			}
			mSpeedFallingX = 100.0f;
			float frakDifX = mTarget.x - mWorldPosition.x;
			float frakDifY = mTarget.y - mWorldPosition.y;
			float m = FloatMath.sqrt(frakDifX * frakDifX + frakDifY * frakDifY);
			// A target at the current position would divide by zero; m = 1 keeps both speed
			// factors at 0.
			if (m == 0) {
				m = 1;
			}
			mSpeedFactorX = Math.abs(frakDifX / m);
			mSpeedFactorY = Math.abs(frakDifY / m);
			// vertical start speed depends on whether the target lies above or below
			if (mScreenOffsetY < mTimer) {
				mSpeedFallingY = 0.11000001f * (mScene.getGravity() * m / mSpeedFallingX);
			} else {
				mSpeedFallingY = 0.089999996f * (mScene.getGravity() * m / mSpeedFallingX);
			}
			// setState(31) may reset the speeds and target, so they are saved first and written
			// back after it.
			float buf_speedX = mSpeedFallingX;
			float buf_speedY = mSpeedFallingY;
			setState(31);
			mSpeedFallingX = buf_speedX;
			mSpeedFallingY = buf_speedY;
			mTarget.x = targetX;
			mTarget.y = targetY;
			int newDirection = mDirection;
			if (frakDifX < 0) {
				newDirection = -1;
			} else if (frakDifX > 0) {
				newDirection = 1;
			}
			if (newDirection != mDirection) {
				mDirection = newDirection;
				forceScaleUpdate();
			}
		}
	}
	
	
	public boolean isPooled() {
		return mState == 30;
	}
	
	public boolean isPouncing() {
		return mState == 31;
	}
	
	public boolean isDancing() {
		return mState == 32;
	}
	
	public boolean wasDancing() {
		return mState == 33;
	}
	
	
	public boolean isSledding() {
		return mState == 37 ||
				mState == 38 ||
				mState == 39;
	}
	
	
	@Override
	public void scheduleUpdate() {
		// Calls are counted so nested schedule/unschedule pairs only touch the scheduler on the
		// first schedule and the last unschedule. The counter never goes below 0.
		if (mScheduleCounter == 0) {
			super.scheduleUpdate();
		}
		mScheduleCounter++;
	}
	
	
	@Override
	public void unscheduleUpdate() {
		mScheduleCounter--;
		if (mScheduleCounter <= 0) {
			super.unscheduleUpdate();
			mScheduleCounter = 0;
		}
	}
	
	
	public void startRingLeap(ItemSprite item) {
		if (item.gameItem instanceof ItemRingOfFire) {
			final ItemRingOfFire fire = (ItemRingOfFire) item.gameItem;
			mMind.mInteractItem = item;
			mSpeedFallingX = 150;
			if(fire.isBurning() && mMind.mNeedHeat < 50)
				mMind.mNeedHeat += 5;
			
			// The sheep faces and leaps toward the ring at speed 150, with the sign of the speed
			// following the direction.
			final int dir = (this.mWorldPosition.x - item.getWorldPosition().x < 0) ? 1 : -1;
			if(this.mDirection != dir)
			{
				this.mDirection = dir;
				this.forceScaleUpdate();
			}
			
			if(this.mDirection == -1)
				mSpeedFallingX *= -1;
			setState(35);
		}
	}


	public void poolEmergencyExit() {
		if (mState == 30) {
			setState(1);
			this.mScreenOffsetY = 0;
		}
	}


	public void sledEmergencyExit() {
		if (mState == 37 || mState == 38 || mState == 39) {
			mScreenOffsetY = 0;
			// The sled sprite is removed and the shadow is shown again before the sheep goes back
			// to state 1.
			mItemAnimExtra.removeFromParentAndCleanup(true);
			mItemAnimExtra = null;
			if (mMind.mInteractItem != null && mMind.mInteractItem.gameItem instanceof ItemSled) {
				mMind.mInteractItem = null;
			}
			mShadow.setVisible(true);
			setState(1);
		}
	}


	@Override
	public void onTappedCancel() {
	}
	
	
	void setFlying(boolean flies) {
		mIsFlying = flies;
		if (flies) {
			mScene.sheepTracker.addFlyingSheep();
		} else {
			mScene.sheepTracker.removeFlyingSheep();
		}
	}
	
	
	public boolean isFlying() {
		return mIsFlying;
	}
	
	
	public boolean isPoisoned() {
		return mMind.mNeedPoisoned < -50;
	}
	
	
	public boolean isRolling() {
		return (mState == 10) ||
				mState == 8;
	}
}
