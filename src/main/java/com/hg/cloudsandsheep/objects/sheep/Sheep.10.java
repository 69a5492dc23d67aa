package com.hg.cloudsandsheep.objects.sheep;

import android.util.FloatMath;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ISheepConstants;
import com.hg.cloudsandsheep.objects.ISheepPermissions;
import com.hg.cloudsandsheep.objects.ItemPool;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.ItemTrampoline;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

public class Sheep extends CCSprite implements IPastureObject, ICollisionObject, IInteractiveObject, Shadow.IShadowRecipient, ISoundObject, ISheepConstants, ISheepPermissions {

	/* positions */
	private boolean mIgnoreCollisions;
	
	/* current state */
	int mState;
	int mDirection; // 1 = right, -1 = left
	int mType;
	
	private int mTouchState; // 0 = not touched, 1 = tapped, 2 = dragged

	/* time measurement */
	float mTimeInExistence;
	private float mTimeInState;
	private float mTimeTapped;
	private float mTimeWasTapped;
	
	/* variables necessary when sheep is being touched */
	private float mDragX;
	private float mDragY;
	private float mDragLift;
	private float mTappedScreenPosX;
	private float mTappedScreenPosY;
	private float mHeightToLift;
	private CGGeometry.CGPoint mScreenPositionBeforeDrag;
	private CGGeometry.CGPoint mWorldPositionBeforeDrag;
	
	private CGGeometry.CGPoint mLastDrag;
	private boolean mHadTouchInput;
	
	public float[][] mDragLog;
	private int mDragLogIndex;
	private long mDragLogTime;
	
	private float[][] mDragMoveBackLog;
	private int mDragLogMoveIndex;
	
	private CGGeometry.CGPoint mScreenPos;
	private float mScreenOffsetX;
	private float mScreenOffsetY;

	private float mSpeedFallingX;
	private float mSpeedFallingY;
	
	private boolean mShockedSoundsOnlyOnRelease;
	
	private CGGeometry.CGPoint mWorldPosition;
	
	PastureScene mScene;
	final SheepMind mMind;
	private CGGeometry.CGPoint mScreenDragLag;
	private float mScreenDragLagChange;
	
	private float mScaleFactor;
	
	private boolean mPotentialTailShot;
	
	/* sound object */
	private float[] mSoundTime;
	
	/* collisions */
	private boolean mIsSolid;
	private CGGeometry.CGPoint mCollisionVector;
	private int mCollisionCount;
	private ICollisionObject mCollider;

	// drag and drop controls
	public static float MIN_SPEED_TO_CHANGE_DRAG_LIFT = 250000f;  // minimum drag speed at which the drag changes the sheep's lift
	public static float LIFT_FINGER_DISTANCE = 25.0f;             // how many points above the finger a sheep floats when dragged above ground
	public static float LIFT_GROUND_FACTOR = 0.00f;               // what percentage of the lifting is immediately done when dragged above ground
	public static float ROLL_SPEED_START_FACTOR    = 1.50f;       // how much of the drag distance is used for rolling after a tail shot
	public static float ROLL_SPEED_START_CONSTANT  = 150.0f;      // constant added to the inverted drag distance

	

	private AbstractAudioPlayer[] mSound;

	
	
	private void resolveRelease() {
		
		if (mTouchState == 2) {
			
			mTimeTapped = 0.0f;
			mTouchState = 0;
			mMaxDragX = 0.0f;
			mMinDragX = 0.0f;

			if (mState == 29) {
				
			} else if (mState == 36) {
				
			} else if (mState == 4) {
				
				if (mShockedSoundsOnlyOnRelease) {
				
					playSound(Sounds.LIST_SHEEP_SHOCKED, 0,  1.0f, 60);
				}
				
			} else if (mState == 7) {
				
				// dragged against the facing direction: start rolling
				if ((mDirection == 1 && mDragX < 0) || (mDirection == -1 && mDragX > 0)) {
					
					// Rolling starts opposite to the drag and at least 150 fast, e.g. mDragX = -40
					// gives 40 * 1.5 + 150 = 210.
					mSpeedFallingX =   -mDragX * ROLL_SPEED_START_FACTOR - ROLL_SPEED_START_CONSTANT * Math.signum(mDragX);
					setState(8);
				
				} else {
					
					setState(1);
					
				}
				
			} else {
				
				boolean wasJustLifted = false;
				
				// Released more than 5 points above ground, the sheep flies from the world point
				// under its lifted screen position. Otherwise it is put back on the ground.
				if (getScreenOffsetY() > 5) {
					
					mScene.camera.sceneToWorld(mScreenPos.x - mScreenOffsetX, mScreenPos.y - mScreenOffsetY, mWorldPosition);
					
					// Only a release that moves the sheep into state 5 from another state counts
					// as a new toss for the notification and the user intent reset.
					wasJustLifted = mState != 5;
					setState(5);
					
				} else {

					mScreenOffsetY = 0;
					setState(6);
					
				}
				
				// mDragLogIndex points at the next free slot, so step back once to read the last
				// written move.
				if (mDragLogIndex > 0) {
					mDragLogIndex--;
				}
				float x = mDragLog[mDragLogIndex % mDragLog.length][0];
				float y = mDragLog[mDragLogIndex % mDragLog.length][1];
				
				// go a few steps back in case the last logged movement is zero
				for (int i = 1; i < mDragLog.length; i++) {
					if (x != 0 || y != 0) {
						break;
					}
					// Java's % keeps the sign, so a negative index means the start of the log was
					// passed; stop there instead of wrapping.
					int index = (mDragLogIndex-i) % mDragLog.length;
					if (index < 0) {
						break;
					}
					x = mDragLog[index][0];
					y = mDragLog[index][1];
				}

				float[] lastDragMove = getLastPointerMovesSum();
				
				float absDrag = FloatMath.sqrt(lastDragMove[0] * lastDragMove[0] + lastDragMove[1] * lastDragMove[1]);
				
				float additionalTimePointer = 0.012f;
				lastDragMove[2] += additionalTimePointer;
				
				// The 0.012 s added to the summed time keeps this division finite when the moves
				// were logged with no time between them. Example: absDrag 20 over 0.1 s gives 20 *
				// 0.5 / 0.112 ≈ 89. Drags shorter than 5 points still count as 5.
				float baseSpeed = Math.max(5.0f, absDrag) * 50 * 0.01f / lastDragMove[2];
				
				if (absDrag < 2) {
					
					x = 0;
					y = 0;
					
				} else {
					
					float absPrevious = FloatMath.sqrt(x*x+y*y);
					// A zero previous move would divide by zero, so it is divided by 1 instead and
					// stays zero.
					float absReference = absPrevious != 0 ? absPrevious : 1.0f;
					x = x / absReference;
					y = y / absReference;

					final float REFERENCE_TRADE_OFF = 0.80f;
					
					// The result is 80% the last nonzero logged direction and 20% the summed
					// recent direction. It is not re-normalised, so its length can be below 1.
					x = REFERENCE_TRADE_OFF*x+0.2f*lastDragMove[0] / absDrag;
					y = REFERENCE_TRADE_OFF*y+0.2f*lastDragMove[1] / absDrag;
					
				}
				
				mSpeedFallingX = x * baseSpeed;
				// Horizontal throw speed is clamped to ±750 and vertical speed to ±375 below.
				if (mSpeedFallingX >  750.0f) mSpeedFallingX =  750.0f;
				if (mSpeedFallingX < -750.0f) mSpeedFallingX = -750.0f;
				
				mSpeedFallingY = y * baseSpeed;
				if (mSpeedFallingY >  375.0f) mSpeedFallingY =  375.0f;
				if (mSpeedFallingY < -375.0f) mSpeedFallingY = -375.0f;
				
				int oldDirection = mDirection;
				if (mSpeedFallingX > 0) {
					
					mDirection = 1;
					
				} else if (mSpeedFallingX < 0) {
					
					mDirection = -1;
					
				}
				if (oldDirection != mDirection) {
					forceScaleUpdate();
				}

				if (Math.abs(mSpeedFallingX) + Math.abs(mSpeedFallingY) > 1.5f) {
					
					playSound(Sounds.LIST_SHEEP_FLYING, 1, 1.0f, 60); 
					
					changeAffection(5, 5);
					
				} else if (getScreenOffsetY() > 30) {

					playSound(Sounds.LIST_SHEEP_FALLING, 1, 1.0f, 60);
					
				} else {
					
					playSound(Sounds.LIST_SHEEP_FALLING, 1, 1.0f, 60);
					
				}
				
				if (wasJustLifted) {

			    	mScene.notificationController.updateToss(mSpeedFallingX, mSpeedFallingY, mWorldPosition.x, mWorldPosition.y, mScreenOffsetY);
					
					if (Math.abs(mSpeedFallingX) > 125.0f) {
				
						mMind.resetGuessUserIntent();
						
					}
					
				}
				
			}
			
		}
		
	}

	public void setLastPointerMoves(float x, float y) {
		
		long now = System.currentTimeMillis();
		// The first move after a tap is timed from the time stored in onTap.
		float wallClockDelta = (now - mDragLogTime) / 1000.0f;
		
		mDragLogTime = now;
		
		mDragLog[mDragLogIndex % mDragLog.length][0] = x;
		mDragLog[mDragLogIndex % mDragLog.length][1] = y;
		mDragLog[mDragLogIndex % mDragLog.length][2] = wallClockDelta;
		
		mDragLogIndex++;
		
		// Subtracting one full log length keeps the index bounded without changing which slot the
		// modulo picks.
		if (mDragLogIndex > mDragLog.length * 100) { mDragLogIndex-=mDragLog.length; }
		
	}
	
	public float[] getLastPointerMovesSum() {
		float[] result = new float[3];
		
		// The sum covers at most index + 1 entries, so a short log never reads slots that were not
		// written.
		for (int i = 0, count = Math.min(mDragLogMoveIndex + 1, mDragMoveBackLog.length); i < count; i++) {
			
			float[] follow = mDragMoveBackLog[(mDragLogMoveIndex-i) % mDragMoveBackLog.length];
			result[0] += follow[0];
			result[1] += follow[1];
			result[2] += follow[2];
		}
		
		return result;
	}

	@Override
	public boolean onTap(float xo, float yo) {
			
		if (mTouchState == 0 && mState != 14 && mState != 15 && mState != 28) {

			HapticLayer.getInstance().playDefaultButton();
			
			mMind.informUserAction();
			
			mPotentialTailShot = false;
			
			mTappedScreenPosX = xo;
			mTappedScreenPosY = yo;

			float baseBelowFinger = mScreenPos.y + LIFT_FINGER_DISTANCE;
			// The lift height puts the sheep 25 points above the finger. Example: sheep at y 100
			// tapped at y 110 gives 100 + 25 - 110 = 15.
			mHeightToLift = baseBelowFinger - mTappedScreenPosY;
			
			if (mState == 29) {
				
				mScreenPositionBeforeDrag.set(mScreenPos.x, mScreenPos.y - getScreenOffsetY());
				mDragX = 0f;
				mDragY = getScreenOffsetY() + mHeightToLift;
				mDragLift = mDragY;
				
			} else if (mState == 36) {
				
				mScreenPositionBeforeDrag.set(mScreenPos.x, mScreenPos.y - getScreenOffsetY());
				mDragX = 0f;
				mDragY = getScreenOffsetY() + mHeightToLift;
				mDragLift = mDragY;
				
			} else if (mState == 5 || mState == 3 || mScreenOffsetY > 0) {
				
				mScreenPositionBeforeDrag.set(mScreenPos.x, mScreenPos.y - getScreenOffsetY());
				mDragX = 0f;
				mDragY = getScreenOffsetY() + mHeightToLift;
				mDragLift = mDragY;
				
				if (isBaby() && mTimeInExistence < 2.0f) {
					
					mScene.challengeController.addSuccess(16);
					
				}
				
				setState(3);
				
			} else {
				
				mScreenPositionBeforeDrag.set(mScreenPos.x, mScreenPos.y - getScreenOffsetY());
				
				// a tap behind the sheep may start a tail shot
				if (canBeTailshotted(mType)) {
					if (mDirection == -1) {
						// A tail shot needs the tap more than 10 scaled points behind the sheep on
						// the side opposite its facing direction.
						mPotentialTailShot = mTappedScreenPosX - mScreenPositionBeforeDrag.x > +10 * mScaleFactor;
					} else if (mDirection == 1) {
						mPotentialTailShot = mTappedScreenPosX - mScreenPositionBeforeDrag.x < -10 * mScaleFactor;
					}
				}

				if (mState == 13 || mState == 23 || mState == 16) {
					changeAffection(-5.0f, 9);
				}
				
				setState(4);
				
				mDragX = 0f;
				mDragY = 0f;
				mDragLift = 0f;
				
			}
			
			// The drag log restarts with each touch, so a release only sees moves from this touch.
			mDragLogIndex = 0;
			mDragLogTime = System.currentTimeMillis();
			
			mScreenDragLag.set(mScreenPositionBeforeDrag);
			mScreenDragLagChange = 0;
			
			mTouchState = 1;
			
			mWorldPositionBeforeDrag.set(mWorldPosition);
			
			if (!mShockedSoundsOnlyOnRelease) {
				
				playSound(Sounds.LIST_SHEEP_SHOCKED, 0,  1.0f, 60);
				
			}
			
			return true;
			
		}
		
		return false;
	}

	private void playSound(int[] instances, int channel, float volume, int priority) {
		// Baby sheep use the baby list at half volume for mood sounds and never play falling or
		// flying sounds.
		if (isBaby()) {
			if (instances == Sounds.LIST_SHEEP_ANGRY ||
					instances == Sounds.LIST_SHEEP_HAPPY ||
					instances == Sounds.LIST_SHEEP_SHOCKED ||
					instances == Sounds.LIST_SHEEP_UNHAPPY) {
				instances = Sounds.LIST_BABY_SHEEP;
				volume *= 0.5f;
			} else if  (instances == Sounds.LIST_SHEEP_FALLING ||
    				instances == Sounds.LIST_SHEEP_FLYING) {
    			return;
    		}
		}

		// a channel is only reused once its sound has been released
		if (mSound[channel]  == null) {
			
			mSound[channel] = null;
			
			Sounds snds = Sounds.getInstance();
			priority = snds.calculatePriority(this, priority);
			if (snds != null) {
				
				AbstractAudioPlayer sound = snds.playSoundRandom(instances, false, this, volume, 0.0f, priority);
				
				if (sound != null) {
					
					mSound[channel] = sound; 
					mSoundTime[channel] = mTimeInExistence;
					
				}
				
			}
			
		}
	}
	
	private void stopSound(int channel) {
		
		AbstractAudioPlayer player;
		if ((player = mSound[channel]) != null) {
			
			// Fading out leaves the slot taken until updateSounds sees fade state 3 or 5 seconds
			// pass.
			player.setFade(2);
			
		}
		
	}
	
	private void updateSounds() {

		for (int i = 0; i < mSound.length; i++) {
			
			AbstractAudioPlayer sound = mSound[i];
			
			if (sound != null) {
				
				// A sound slot is freed after 5 seconds even if its player is still running.
				if (mTimeInExistence - mSoundTime[i] > 5.000f) {
					
					mSound[i]	 = null;
					
				}
				
				// with low effects, only sounds that are fading are updated
				if (!mScene.lowEffects || sound.getFade() != 0) {
				
					sound.updateSoundFadeOut();
					sound.updateSoundPosition();

					if (sound.getFade() == 3) {
					
						mSound[i]	 = null;
						
					}
					
				}
				
			}
			
		}
		
	}
	
	private float mMaxDragX;
	private float mMinDragX;
	
	private void resolveDrag(float dt) {
		
		// change lift if the drag changes too fast
		float maxCheckDrag = mLastDrag.x * mLastDrag.x + mLastDrag.y * mLastDrag.y;
		// This compares squared distance over dt squared, so 250000 means a drag faster than 500
		// points per second. A dt of zero or less is treated as 0.01 s.
		float maxCheckSpeed = maxCheckDrag / (dt>0 ? dt : 0.01f) / (dt>0 ? dt : 0.01f);
		if (maxCheckSpeed > MIN_SPEED_TO_CHANGE_DRAG_LIFT) {
			
			mDragLift += mLastDrag.y;
			if (mDragLift <= 0) {
				
				mDragLift = 0;
				
			}
			
		} else if (mDragLift < mHeightToLift * LIFT_GROUND_FACTOR) {
			
			mDragLift += mLastDrag.y;
			// Lift is kept between 0 and the ground share of the lift height. With
			// LIFT_GROUND_FACTOR at 0, this branch never raises it.
			mDragLift = Math.max(0, Math.min(mDragLift, mHeightToLift * LIFT_GROUND_FACTOR));

		}
		
		// remember the touch input and reset the accumulated drag
		if (mLastDrag.x != 0 || mLastDrag.y != 0) {
			
			mHadTouchInput = true;
			mLastDrag.x = 0;
			mLastDrag.y = 0;
			
		}

		// Release is checked on every drag update; it acts only once the touch state is 2.
		resolveRelease();

	}
	
	@Override
	public void touchDragBy(float x, float y) {
		
		if (mTouchState != 0) {
			
			setLastPointerMoves(x, y);

			mDragX += x;
			mDragY += y;
			
			mLastDrag.x += x;
			mLastDrag.y += y;
			
			if (mState == 4) {
		
				if (mPotentialTailShot) {
					
					CGGeometry.CGSize size = contentSize();
						
					// A drag of more than 20% of the sheep's width away from its facing direction
					// turns the tap into a tail shot.
					if (mDirection == -1 && mDragX > size.width * 0.2f ||
						mDirection == 1  && mDragX < -size.width * 0.2f) {
							
						setState(7);
						return;
							
					} else if (Math.abs(mDragY) < size.height * 0.2f &&
							(mDirection == -1 && mDragX > -size.width * 0.1f ||
							mDirection == 1  && mDragX < size.width * 0.1f)) {
						
						return;
						
					}
					
					
					mPotentialTailShot = false;
					
				}

				// Moving 9 points or more from the tap point (9 squared is 81) turns a tap into a
				// drag.
				if (mDragX * mDragX + mDragY * mDragY >= 81.0f) {
					mTimeWasTapped = mTimeInState;
					mMind.setGuessUserIntent();
					setState(3);
				}				
				
			}
			
		}
		
	}

	public boolean isInBoundaries(float xnew) {
		boolean result = true;

		float width = this.contentSize().width / 2;

		if (xnew - width < 0) {
			result = false;
		} else if (xnew + width > mScene.getPastureWidth()) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean isSolid() {
		return mIsSolid;
	}

	/* decides how the sheep reacts to a collision */
	@Override
	public void onCollide(ICollisionObject object) {
		if (!mIgnoreCollisions && !mMind.getGuessUserIntent()) {
			
			if (mState == 6 || mState == 5) {

				// while thrown, only objects taller than the current height are remembered
				if (object.getCollisionHeight() > mScreenOffsetY) {

					mCollider = object;
					
				}
				
			} else {
			
				if (object instanceof Sheep) {
					
					if (canHaveCollision(mType)) {
						
						Sheep other = (Sheep)object;
						
						switch (other.mState) {
						
							// Sheep that are flying or in states 29 and 36 never knock this sheep
							// over.
							case 5:
							case 29:
							case 36:
								
								return;
							
							case 6:
								
								if (mState != 11) {
									
									mScene.challengeController.addSuccess(25);
									changeAffection(-5.0f, 2);
									
									setState(11);
									mSpeedFallingX = 0;
									
								}
								
							break;
							
							// Bumping into a sheep in state 10 or 8 also applies the state 8 and 9
							// effects through the fall-through.
							case 10:
								
								if (mState == 10 || mState == 8) {
									
									other.setState(11);
									mScene.challengeController.addSuccess(32);
									
								}
								// fall through
								
							case 8:
								
								if (mState != 11) {
									
									mScene.challengeController.addSuccess(6);

									if (mState == 10 || mState == 8) {
									
										other.setState(11);
										mScene.challengeController.addSuccess(32);
										
									}
									
								}
								// fall through
								
							case 9:

								if (mState != 11) {
									
									changeAffection(-5.0f, 2);
									setState(11);
									
								}
								
							break;

							default:
								
							break;

						}
						
					}
					
				}
				
				if (mState != 13 && mState != 21 && mState != 23 && mState != 24 && mState != 26) {
					
					// ignore collisions close to the object the sheep is heading for
					if (mState == 2) {
						
						ICollisionObject target = mMind.mPlan.getPlanObject();
						if (target != null && object != target) {
							CGGeometry.CGPoint point = target.getWorldPosition();
							float dx = point.x - mWorldPosition.x;
							float dy = (point.y - mWorldPosition.y) / 2.0f;
							// The vertical distance is halved, and 400 adds a 20 point margin to
							// the target's squared radius.
							if (dx * dx + dy * dy < target.getSquareRadius() + 400.0f) {
								return;
							}
						}
						
					}
					
					if (object == mMind.mSignificantOther) {
						
						mCollider = object;
						
					} else {
					
						if (object.isSolid()) {
							// Solid contacts add up as an offset sum, which gives a direction away
							// from the crowd once averaged by the count.
							mCollisionCount++;
							CGGeometry.CGPoint collPos = object.getWorldPosition();
							mCollisionVector.x += collPos.x - mWorldPosition.x;
							mCollisionVector.y += collPos.y - mWorldPosition.y;
							
							// a rolling or bouncing sheep hitting a rock achieves the challenge
							if (mState == 10 || mState == 8) {
								if (object instanceof PropSprite) {
									if (((PropSprite)object).isRock()) {
										
										mScene.challengeController.addSuccess(26);
										
									}
								}
							}
							
						} else {
							
							// a rolling or bouncing sheep hitting a rock achieves the challenge
							if (mState == 10 || mState == 8) {
								if (object instanceof PropSprite) {
									if (((PropSprite)object).isRock()) {
										mScene.challengeController.addSuccess(26);
										mCollisionCount++;
									}
								}
							}
							
						}
						
						int action = mMind.decideCollisionAction(object);
						if (action != 0) {
							mCollider = object;
						}
						
					}
			
				}
				
			}
			
		}
	}
	
	
	public void resolvePanic(ICollisionObject object) {
		
		CGGeometry.CGPoint pP = getWorldPosition();
		CGGeometry.CGPoint oP = object.getWorldPosition();
		
		float x = pP.x - oP.x;
		float y = pP.y - oP.y;

		// The panic range is the panic plan's intelligence value times 500 points, compared as
		// squared distances.
		float d = mMind.mPlanIntelligence[9] * 500.0f;
		
		if (x*x+y*y < d*d) {
			
			startPanic(object);
			
		}
		
	}
	
	
	
	private void startPanic(ICollisionObject object) {
			
		// Sheep under user interaction or ignoring collisions never start a panic.
		if (!mMind.mUserInteraction && !mIgnoreCollisions) {
			
			playSound(Sounds.LIST_SHEEP_PANIC, 0, 0.800f, 60);
			mMind.mPlan.end();
			mMind.setPlan(9);
			mMind.mPlan.setPlanObject(object);
			mMind.mPlan.start(mMind.mPlanIntelligence[9]);
			
		}
		
	}
	
	private void resolveCollisionInAir() {
		
		if (mCollider != null) {
			
			float collTall = mCollider.getCollisionHeight();
			if (collTall >= mScreenOffsetY) {
				if (mCollider instanceof ItemSprite) {
					ItemSprite sprite = (ItemSprite) mCollider;
					if (sprite.gameItem instanceof ItemPool) {
						
						CGGeometry.CGPoint node = sprite.getWorldPosition();
						
						float dx = node.x - mWorldPosition.x;
						float dy = node.y - mWorldPosition.y;
						float dist = FloatMath.sqrt(dx*dx+dy*dy);
						float radius = sprite.getRadius();
						
						// landing inside a free pool
						if (!(dist > radius) && ((ItemPool)sprite.gameItem).getSheep() == null) {
					
							float x = node.x, y = node.y;
							startBounce(sprite, 0, x, y, 14.0f);
							
						} else {
							
							// otherwise bounce off the pool's edge
							if (dx == 0 && dy == 0) {
								// This picks dx in [0.5, 1) or in (-1, -0.5], so dist is at least
								// 0.5 and the division below stays finite.
								dx = 0.5f + mScene.random.nextFloat();
								if (dx > 1) dx = 0.5f -dx;
								dist = Math.abs(dx);
							}
							// The sheep lands 40 points beyond the pool's radius, in the direction
							// it came from. The vertical distance is halved to match the flattened
							// view.
							float x = node.x - (40+ radius) * dx/dist;
							float y = node.y - 0.5f*(40+ radius) * dy/dist;
							x = Math.max(0, Math.min(x, mScene.getPastureWidth()));
							y = Math.max(0, Math.min(y, mScene.getPastureHeight()));
							
							mMind.mInteractItem = null;
							
							// The sheep bounces only if the clamped landing point is farther from
							// the pool than the sheep is now.
							if (Math.abs(node.x - x) > Math.abs(dx) ||
								Math.abs(node.y - y) > Math.abs(dy)) {
								
								startBounce(sprite, 1, x, y, 0);
								
							}
							
						}
						
					} else if (sprite.gameItem instanceof ItemTrampoline) {
						
						if (mSpeedFallingY < 0) {
							
							float useX = mSpeedFallingX;
							float useY = mSpeedFallingY;
							
							// A landing on the trampoline always rebounds with a downward speed of
							// at least 275.
							if (useY > -275.0f) {
								useY = -275.0f;
							}
	
							startTrampoline(sprite, useX, useY);
							
						}
						
					}
					
				}
				
			}
			
			// The collider is used for a single frame and cleared whether or not it caused a
			// landing.
			mCollider = null;
			
		}
		
	}

}
