package com.hg.cloudsandsheep.objects.sheep;

import android.util.FloatMath;
import android.util.SparseArray;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.objects.ISheepPermissions;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;
import java.util.HashSet;
import java.util.List;

public class Sheep extends CCSprite implements IPastureObject, ICollisionObject, IInteractiveObject,
	Shadow.IShadowRecipient, ISoundObject, ISheepConstants, ISheepPermissions {

	public static float ROLL_SPEED_MIN = 200f;
	
	public static float ROLL_SPEED_FRICTION = 50f;
	
	private float mSpeedFallingX, mSpeedFallingY;
	
	private float mScaleFactor;
	
	PastureScene mScene;
	
	private CGGeometry.CGPoint mWorldPosition;
	private CGGeometry.CGPoint mScreenPos;
	
	private CGGeometry.CGPoint mLastSoundDrag;
	private float mTimeIdleAnim;
	private float mRollDistance;
	private float mTappedScreenPosX;
	private float mTappedScreenPosY;
	
	private CGGeometry.CGPoint mPointBuffer;
	private CCSprite mShadow;
	private CCSprite mHead;
	private CCSprite mTail;
	private CCSprite mEyes;
	private CCSprite mExtra;
	private CCSprite mExtraTail;
	private CCSprite mHeadFx;
	private CGGeometry.CGPoint mScreenPositionBeforeDrag;
	
	private CGGeometry.CGPoint mDefaultHeadPos;
	private CGGeometry.CGPoint mDefaultTailPos;
	
	private CCSpriteFrame mDefaultFrameBody;
	private CCSpriteFrame mDefaultFrameEyes;
	private CCSpriteFrame mDefaultFrameTail;
	private CCSpriteFrame mDefaultFrameHead;
	private CCSpriteFrame mDefaultFrameHeadFx;
	private boolean mHasSeparateEyes;
	
	private int mAffectionState;
	private int mUsedAffectionState;
	
	private SparseArray<SheepGraphics.SheepAnimation> mAnimMap;
	private HashSet<Integer> mAnimRunningSet;
	
	private boolean mResetEyes;
	private boolean mResetFrames;
	
	private SheepGraphics.SheepAnimation mCurrentAnimIdle;
	
	private float mDragX, mDragY;
	
	/** Offset in screen points. */
	private float mScreenOffsetY;
	
	float mTimeInExistence;
	
	int mState;
	private int mTouchState;
	private float mTimeInState;
	
	int mDirection;
	
	final SheepMind mMind;
	
	private AbstractAudioPlayer[] mSound;
	private float[] mSoundTime;

	private void updateFallingPosition(float dt) {
		// Gravity only changes the vertical offset; horizontal speed decays by 40 points per
		// second squared and never crosses zero.
		mSpeedFallingY -= mScene.getGravity() * dt;
		if (mSpeedFallingX > 0) {
			mSpeedFallingX -= 40f * dt;
			if (mSpeedFallingX < 0) {
				mSpeedFallingX = 0;
			}
		} else if (mSpeedFallingX < 0) {
			mSpeedFallingX += 40f * dt;
			if (mSpeedFallingX > 0) {
				mSpeedFallingX = 0;
			}
		}
		mWorldPosition.x += mSpeedFallingX * dt; 
		
		mScreenOffsetY += mSpeedFallingY * dt;
		if (mSpeedFallingY > 0) {
			updateDrag(dt);
		} else {
			updateFall(dt);
		}
		// Reaching the ground clamps the offset to zero so the sheep never ends below its world
		// position.
		if (getScreenOffsetY() <= 0) {
			mScreenOffsetY = 0;
			setState(6);
		}
		forcePositionUpdate();
		updateShadow();
	}
	
	private void updateTailShot(float dt) {
		switch (mState) {
		case 7: {
			boolean overstretched = false;
			float pullX = mDragX;
			if (mDirection == -1) {
				// Pulling more than 1.2 times the clamped reach (1.5 body widths) marks the shot
				// as overstretched; the visible pull itself stays clamped to 1.5 widths.
				overstretched |= mDragX > contentSize().width * 1.5f * 1.2f;
				pullX = Math.min(mDragX, contentSize().width * 1.5f);
			} else if (mDirection == 1) {
				overstretched |= mDragX < -contentSize().width * 1.5f * 1.2f;
				pullX = Math.max(mDragX, -contentSize().width * 1.5f);
			}
			
			CGGeometry.CGPoint extraAnchor = mExtra.anchorPoint();
			CGGeometry.CGSize extraSize = mExtra.contentSize();
			CGGeometry.CGSize size = contentSize();
			CGGeometry.CGSize tailSize = mTail.contentSize();
			
			float pullY = mDragY - mTappedScreenPosY + mScreenPositionBeforeDrag.y
					+ extraAnchor.y * size.height * 0.75f;
			float pullLength = FloatMath.sqrt(pullX * pullX + pullY * pullY);
			// The tail bends by half the pull angle, so a pull 30 degrees below the anchor gives
			// an angle of 15; later clamped to plus or minus 8 degrees.
			float angle = 0.5f * (float) Math.toDegrees(-Math.asin(pullY / pullLength));
			// pulled past half the body width: the tail is not bent
			if (mDirection == -1 && pullX < -size.width * 0.5f || mDirection == 1 && pullX > size.width * 0.5f) {
				angle = 0;
			}
			// Angles past 25 degrees in either direction also count as overstretched, while the
			// drawn rotation never exceeds 8.
			if (angle > 8) {
				overstretched |= angle > 25;
				angle = 8;
			} else if (angle < -8) {
				overstretched |= angle < -25;
				angle = -8;
			}
			mExtra.setRotation(angle);
			mExtraTail.setRotation(angle);
			
			// dragged towards the wrong side: the shot is cancelled
			if (mDirection == -1 && mDragX < -contentSize().width * 0.1f
					|| mDirection == 1 && mDragX > contentSize().width * 0.1f) {
				mTouchState = 0;
				setState(1);
				break;
			}
			
			if (overstretched) {
				// Overstretching only fires the shot once the drag has gone at least half a body
				// width backwards; a shorter overstretched pull just releases the tail.
				if (mDirection == -1 && mDragX < contentSize().width * 0.5f
						|| mDirection == 1 && mDragX > -contentSize().width * 0.5f) {
					mTouchState = 0;
					setState(1);
					break;
				}
				setState(9);
				// The flight lasts 0.3 seconds at full pull and scales down linearly below 100
				// points, e.g. a 50 point drag flies for 0.15 seconds.
				mTimeIdleAnim = 0.3f;
				if (Math.abs(mDragX) < 100) {
					mTimeIdleAnim *= Math.abs(mDragX) / 100;
				}
				// Clearing the idle animation is what lets state 9 move the sheep and then start
				// the landing animation.
				mCurrentAnimIdle = null;
				mTouchState = 0;
				break;
			}
			
			float grabOffsetX = mTappedScreenPosX - mScreenPositionBeforeDrag.x;
			float grabOffsetY = mTappedScreenPosY - mScreenPositionBeforeDrag.y;
			// Start of the extra tail: its anchor on the body plus its length projected along the
			// pull direction.
			float startX = extraAnchor.x * size.width
					+ (1 - extraAnchor.x) * extraSize.width * Math.abs(pullX) / pullLength;
			float startY = extraAnchor.y * size.height
					+ (1 - extraAnchor.y) * extraSize.height * pullY / pullLength;
			float endX = pullX + grabOffsetX + tailSize.width * 0.5f;
			float endY = pullY + grabOffsetY;
			if (mDirection == 1) {
				// Facing right mirrors the pull, so the end point is measured with the sign of the
				// pull and grab offset flipped.
				endX = -pullX - grabOffsetX + tailSize.width * 0.5f;
			}
			
			float dx = endX - startX;
			float dy = endY - startY;
			float stretch = 0;
			// A pull that ends behind the start gives zero stretch, hiding the extra tail
			// horizontally.
			if (dx > 0) {
				float length = FloatMath.sqrt(dx * dx + dy * dy);
				stretch = length / (mExtraTail.contentSize().width * 0.25f);
			}
			mExtraTail.setScaleX(stretch);
			// Beyond twice its length the extra tail thins so its area stays roughly constant,
			// e.g. stretch 4 gives scaleY 0.5.
			if (stretch > 2) {
				mExtraTail.setScaleY(2 / stretch);
			} else {
				mExtraTail.setScaleY(1);
			}
			// The minimum of 0.25 keeps the tail from being drawn inside the body when the stretch
			// is zero.
			stretch = Math.max(0.25f, stretch);
			
			// place the tail at the end of the stretched extra tail
			double radians = Math.toRadians(angle);
			float tailX = extraAnchor.x * size.width;
			float tailY = extraAnchor.y * size.height;
			tailX = (float) (tailX + (1 - extraAnchor.x) * extraSize.width * Math.cos(radians));
			tailY = (float) (tailY - (1 - extraAnchor.x) * extraSize.width * Math.sin(radians));
			float tailReach = mExtraTail.contentSize().width * stretch * 0.25f - tailSize.width * 0.25f;
			// The tail sits at double the bend angle, continuing the curve of the extra tail past
			// its own rotation.
			tailX = (float) (tailX + tailReach * Math.cos(2 * radians));
			tailY = (float) (tailY - tailReach * Math.sin(2 * radians));
			tailY = (float) (tailY - tailSize.height * 0.05f * Math.cos(2 * radians));
			mTail.setPosition(tailX, tailY);
			
			// While a charge sound plays and is under 1.5 seconds old, the drag point is tracked
			// so the next sound needs fresh movement.
			if (mSound[1] != null) {
				if (mSound[1].isPlaying() && mTimeInExistence - mSoundTime[1] < 1.5f) {
					mLastSoundDrag.set(mDragX, mDragY);
				} else {
					mSound[1] = null;
				}
				break;
			}
			float soundDx = mDragX - mLastSoundDrag.x;
			float soundDy = mDragY - mLastSoundDrag.y;
			// the charge sound only plays once the pull has moved far enough
			if (Math.abs(soundDx * soundDx + soundDy * soundDy) > 100) {
				playSound(Sounds.LIST_TAILSHOT_CHARGE, 1, 1, 90);
			}
			break;
		}
			
		case 10:
			if (mSpeedFallingX > 0) {
				mSpeedFallingX -= ROLL_SPEED_FRICTION * dt;
				if (mSpeedFallingX < 0) {
					mSpeedFallingX = 0;
				}
			} else if (mSpeedFallingX < 0) {
				mSpeedFallingX += ROLL_SPEED_FRICTION * dt;
				if (mSpeedFallingX > 0) {
					mSpeedFallingX = 0;
				}
			}
			mWorldPosition.x += mSpeedFallingX * dt;
			
			// Roll distance is only counted until it reaches 200, so challenge 28 is reported once
			// per roll.
			if (mRollDistance < 200) {
				mRollDistance += Math.abs(mSpeedFallingX * dt);
				if (mRollDistance >= 200) {
					mScene.challengeController.addSuccess(28);
				}
			}
			
			// Rolling ends when speed drops under ROLL_SPEED_MIN or within 20 points of either
			// pasture edge; hitting an edge also counts challenge 26.
			if (Math.abs(mSpeedFallingX) < ROLL_SPEED_MIN) {
				setState(11);
			} else if (mWorldPosition.x < 20 || mWorldPosition.x > mScene.getPastureWidth()-20) {
				setState(11);
				mScene.challengeController.addSuccess(26);
			}
			forcePositionUpdate();
			break;
			
		case 8:
			// Launch time scales with speed: at 1000 points per second it waits 0.13 * 5 = 0.65
			// seconds before rolling.
			if (mTimeInState >= 0.13f * Math.abs(mSpeedFallingX * 0.005f)) {
				setState(10);
			}
			mWorldPosition.x += mSpeedFallingX * dt;
			forcePositionUpdate();
			break;
		
		case 9:
			if (mTimeInState >= mTimeIdleAnim) {
				if (mCurrentAnimIdle == null) {
					animationStop(14, false);
					animationStop(65, false);
					
					if (isDrenched()) {
						mCurrentAnimIdle = mAnimMap.get(71);
					} else {
						mCurrentAnimIdle = mAnimMap.get(15);
					}
					
					animationScheduleSet(mCurrentAnimIdle, 30);
					
					// The landing animation's duration becomes the next deadline, after which
					// state 9 resets positions and moves to state 11.
					mTimeIdleAnim = mTimeInState + mCurrentAnimIdle.duration;
					
					float xAdd = 25;
					float yAdd = 5;
					if (mDirection == 1) {
						xAdd = -xAdd;
					}
					

					boolean mirror = false;
					if (mDirection == 1) mirror = true;
					mScene.spawnSimpleFx(mWorldPosition.x + xAdd, mWorldPosition.y, yAdd, mirror, 4, false, 1);
				} else if (mCurrentAnimIdle == mAnimMap.get(15) || mCurrentAnimIdle == mAnimMap.get(71)) {
					resetContentPositions();
					setState(11);
					mSpeedFallingX = 0;
				}
			} else {
				if (mCurrentAnimIdle == null) {
					// During flight the sheep moves at a fixed 560 points per second opposite its
					// facing direction.
					float speed = 560;
					if (mDirection == 1) {
						speed = -speed;
					}
					mWorldPosition.x += speed * dt;
					forcePositionUpdate();
				}
			}
			
			forcePositionUpdate();
			break;
			
		case 11:
			// Waits for animation 12 to finish before choosing the lying animation.
			if (mTimeInState >= mAnimMap.get(12).duration) {
				if (mCurrentAnimIdle == null) {
					if (isDrenched()) {
						mCurrentAnimIdle = mAnimMap.get(64);
					} else {
						mCurrentAnimIdle = mAnimMap.get(13);
					}
					animationStop(12, false);
					animationStop(63, false);
					animationScheduleSet(mCurrentAnimIdle, 30);
					
					// Lying time grows with remaining speed: 0.02 seconds per point per second
					// plus 0.3 and a random 0 to 0.5 seconds.
					mTimeIdleAnim = mTimeInState + Math.abs(mSpeedFallingX) * 0.02f + 0.3f + 0.5f*mScene.random.nextFloat();
				} else if (mTimeInState >= mTimeIdleAnim) {
					if(mCurrentAnimIdle == mAnimMap.get(13) || mCurrentAnimIdle == mAnimMap.get(64)) {
						if (isDrenched()) {
							mCurrentAnimIdle = mAnimMap.get(61);
						} else {
							mCurrentAnimIdle = mAnimMap.get(10);
						}
						animationStop(13, false);
						animationStop(64, false);
						animationScheduleSet(mCurrentAnimIdle, 30);
						
						resetContentPositions();
						mTail.setDisplayFrame(getDefaultSetByNeedConditions().tailFrame);
						mTimeIdleAnim = mTimeInState + mCurrentAnimIdle.duration;
					} else if (mCurrentAnimIdle == mAnimMap.get(10) || mCurrentAnimIdle == mAnimMap.get(61)) {
						setState(1);
					}
				}
			}
			break;
		}
	}
	
	private void updateShadow() {
		// Shadow fades from opacity 50 at ground level by 15 over the full sky height; at twice
		// the sky height it would reach 20.
		mShadow.setOpacity(Math.round(Math.max(0, -(15f/mScene.getSkyHeight()) * mScreenOffsetY + 50)));
		
		// Shadow shrinks by a quarter over the sky height and is clamped at zero so it never
		// flips.
		float shadowScale = Math.max(0, -0.25f/mScene.getSkyHeight() * mScreenOffsetY + 1);
		if (mDirection == -1) {
			mShadow.setScaleX(mScaleFactor * shadowScale);
		} else {
			mShadow.setScaleX(-mScaleFactor * shadowScale);
		}
	
		mShadow.setScaleY(mScaleFactor * shadowScale);
	}
	
	private void setTappedTarget() {
		// Tapping only picks a new target when no touch is active and the sheep has been in its
		// state for over a quarter second.
		if(mTouchState == 0 && mTimeInState > 0.25f) {
			CGGeometry.CGSize sheepSize = contentSize();
			float minX = sheepSize.width/2;
			float maxX = mScene.getPastureWidth()-sheepSize.width/2;
			float minY = 0;
			float maxY = mScene.getPastureHeight();
			
			float dx;
			float dy;
			
			// The target lies on the side away from the tap, so the sheep steps out from under the
			// finger.
			if (mTappedScreenPosX - mScreenPos.x >= 0) {
				dx = -1;
			} else {
				dx = 1;
			}
			if (mTappedScreenPosY - sheepSize.height/2 - mScreenPos.y >= 0) {
				dy = -1;
			} else {
				dy = 1;
			}
			
			dx *= (sheepSize.width/2 + mScene.random.nextFloat() * 15);
			dy *= (2 * mScene.random.nextFloat() * 15);
			
			// When the vertical step would dominate, a body width is added so the move is mostly
			// sideways.
			if (Math.abs(dx) < Math.abs(dy)) {
				dx += sheepSize.width;
			}
			
			float targetX = mScreenPos.x + dx;
			float targetY = mScreenPos.y + dy;
			
			if (targetX > maxX) {
				targetX = maxX;
			}
			if (targetX < minX) {
				targetX = minX;
			}
			if (targetY > maxY) {
				targetY = maxY;
			}
			if (targetY < minY) {
				targetY = minY;
			}
			mScene.camera.sceneToWorld(targetX, targetY, mPointBuffer);
			setTarget(mPointBuffer.x, mPointBuffer.y);
		}
	}
	
	private void animationScheduleSet(int tag, int prio) {
		SheepGraphics.SheepAnimation anim = mAnimMap.get(tag);
		animationScheduleSet(anim, prio);
	}
	
	private SheepGraphics.SheepAnimation mAnimationScheduled;
	
	private void animationScheduleSet(SheepGraphics.SheepAnimation anim, int prio) {
		// A scheduled animation is only replaced by one of equal or higher priority; the winner
		// starts on the next animationUpdate.
		if (mAnimationScheduled == null || mAnimationScheduled.prio <= prio){
			anim.prio = prio;
			mAnimationScheduled = anim;
		}
	}
	
	private void animationUpdate(float dt) {
		if (mResetEyes) {
			mEyes.setVisible(mHasSeparateEyes);
			resetEyes();
		}
		if (mResetFrames) {
			resetFrames();
		}
		mResetEyes = false;
		mResetFrames = false;
		// Only one animation starts per update; the slot is cleared so lower priorities can be
		// scheduled again.
		if (mAnimationScheduled != null) {
			animationStart(mAnimationScheduled);
			mAnimationScheduled = null;
		}
		
	}
	
	private void animationDefaultSet(int tag) {
		SheepGraphics.SheepAnimation anim = mAnimMap.get(tag);
		animationDefaultSet(anim);
	}
	
	private int[][] getAffectionList() {
		switch (mUsedAffectionState) {
		case 1:
			if (mScene.flockPermissions.getPermissionHappySheep()) {
				// Fewer than 3 happy points counted between HUD and scene selects the happy list
				// that only gains points.
				if (mScene.hud.getHappyPoints() + mScene.getHappyPointCount() < 3) {
					return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_HAPPY_ONLY_GAIN;
				} else {
					return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_HAPPY_WITH_GAIN;
				}
			} else {
				return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_HAPPY;
			}
		case 2:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_ANGRY;
		case 0:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_INDIF;
		default:
			return SheepGraphics.IDLE_ANIMATIONS_EMPTY;
		}	
	}
	
	private int[][] getConditionList() {
		switch (mMind.getCondition()) {
		case 2:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_HUNGRY;
		case 3:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_OVERFED;
		case 6:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_THIRSTY;
		case 7:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_OVERDRUNK;
		case 13:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_OVERHEATED;
		case 10:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_POISONED;
		case 12:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_SHIVERING;
		case 8:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_TIRED;
		case 9:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_HYPERACTIVE;
		case 14:
			if (mAffectionState == 2) {
				return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_CHARGED_ANGRY;
			} else {
				return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_CHARGED_HAPPY;
			}
		case 4:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_APATHY;
		case 5:
			return SheepGraphics.IDLE_ANIMATIONS_POSSIBLE_LOVING;
		default:
			return SheepGraphics.IDLE_ANIMATIONS_EMPTY;
		}
	}
	
	/**
	 * Takes the default head, body, tail, eyes and head fx frames and the
	 * content positions from the given animation.
	 * @param anim the animation providing the defaults
	 */
	public void animationDefaultSet(SheepGraphics.SheepAnimation anim) {
		mDefaultFrameHead = anim.headFrame;
		mDefaultFrameBody = anim.bodyFrame;
		mDefaultFrameTail = anim.tailFrame;
		mDefaultFrameEyes = anim.eyesFrame;
		mDefaultFrameHeadFx = anim.headFxFrame;
		contentPositionsDefaultSet(anim);
	}
	
	/**
	 * Takes the default head and tail positions from the given animation.
	 * If positions are null, they don't change. 
	 * @param anim the animation providing the positions
	 */
	public void contentPositionsDefaultSet(SheepGraphics.SheepAnimation anim) {
		if (anim.headPos != null) {
			mDefaultHeadPos.set(anim.headPos);
		}
		if (anim.tailPos != null) {
			mDefaultTailPos.set(anim.tailPos);
		}
	}
	
	private void animationStartSprite(CCSprite sprite, List<CCAction> actions,
			CCSpriteFrame defaultFrame) {
		if (defaultFrame != null) {
			sprite.setDisplayFrame(defaultFrame);
		}
	}
	
	private void animationStart(SheepGraphics.SheepAnimation anim) {
		// Starting an already running animation is ignored, and only animations with actions are
		// tracked as running.
		if (animationIsRunning(anim)) return;
		if (animationHasActions(anim)) {
			mAnimRunningSet.add(anim.tag);
		}
		animationStartSprite(this, anim.body, anim.bodyFrame);
		animationStartSprite(mHead, anim.head, anim.headFrame);
		animationStartSprite(mTail, anim.tail, anim.tailFrame);
		animationStartSprite(mEyes, anim.eyes, anim.eyesFrame);
		animationStartSprite(mHeadFx, anim.headFx, anim.headFxFrame);
		if (anim.headPos != null) {
			setHeadPosition(anim.headPos);
		}
		if (anim.tailPos != null) {
			setTailPosition(anim.tailPos);
		}
		
		
		SheepAction action = new SheepAction();
		action.setTag(anim.tag);
		action.setNodes(this, mTail, mHead, mHeadFx, mEyes);
		action.setActionLists(anim);
		this.runAction(action);
		
		// Eyes are always shown on start even for sheep without separate eyes; animationUpdate
		// hides them again on a reset.
		mEyes.setVisible(true);
		mHeadFx.setVisible(anim.showHeadFx);
	}
	
}
