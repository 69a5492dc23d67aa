/*
 * A pasture item that a tap toggles between silent and playing. On start it spins its box and
 * crank and plays a start sound. After half a second it plays a random music track, loops the horn
 * and sends note sprites floating up. update drives updateMusic and animateNotes each frame, and
 * they share mIsPlaying, mActiveTrack and countdown timers that sit at positive infinity while
 * idle. While music plays, a SoundArea circle is registered with the scene's ground collision
 * checker, and it is removed on stop or despawn. onSpawn must run before update, because it builds
 * every sprite and animation that update touches.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.cocos2dextensions.ComboAction;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Passes itself as the ISoundObject to every Sounds call it makes, so releaseSound and
 * getScreenPosition are answered here.
 */
public class ItemGramophone extends AbstractItem implements ISoundObject {

	// demand the graphics supply
	private ItemGraphics							mFrameSupply;

	/**
	 * Used only for its random generator in animateNotes; the collision checker is reached through
	 * mSprite.mScene instead.
	 */
	private PastureScene							mScene = null;
	
	//graphics
	private CCSprite								mPlayerBox = null;
	private CCSprite								mPlayerCrank = null;
	private CCSprite								mPlayerHorn = null;
	private CCSpriteFrame							mDefaultFrameBox = null;
	private CCSpriteFrame							mDefaultFrameCrank = null;
	private CCSpriteFrame							mDefaultFrameHorn = null;
	private CCSprite								mShadowBox = null;
	/**
	 * All three loop forever once started; box and crank run together through mAnimationBody, and
	 * only the horn and body are found and stopped by tag.
	 */
	private CCAction.CCRepeatForever				mAnimationHorn = null;
	private CCAction.CCRepeatForever				mAnimationCrank = null;
	private CCAction.CCRepeatForever				mAnimationBox = null;
	/**
	 * Pool of NOTES_COUNT sprites created once and reused; a note counts as free while it has no
	 * action tagged ANIM_TAG_NOTES.
	 */
	private CCSprite[]								mNotes = null;
	private ComboAction								mAnimationBody = null;
	private CCNode									mShadowNode = null;
	
	//sound	
	private boolean								mIsPlaying;
	/**
	 * Null during the half-second spin-up and after stopping; non-null means a music track is
	 * playing.
	 */
	private AbstractAudioPlayer				mActiveTrack;
	
	//input handling
	private float									mDragX = 0;
	private float									mDragY = 0;
	
	//classes
	public class SoundArea implements ICollisionObject {

		SoundArea() {
			super();
		}
		//constants
		final float SOUND_RADIUS = 100.0f;
		/**
		 * The squared radius, 10000, is kept alongside the radius so both getters return a
		 * constant.
		 */
		final float SOUND_SQ_RADIUS = SOUND_RADIUS*SOUND_RADIUS;
		
		
		//interface methods
		@Override
		public int getCollisionType() {
			return 0;
		}
		@Override
		public boolean isSolid() {
			return false;
		}
		@Override
		public float getCollisionHeight() {
			return 0.0f;
		}
		@Override
		public float getSquareRadius() {
			return SOUND_SQ_RADIUS;
		}
		
		
		@Override
		public float getRadius() {
			return SOUND_RADIUS;
		}
		@Override
		public void onCollide(ICollisionObject object) {}
		
		
		@Override
		public CGGeometry.CGPoint getWorldPosition() {
			// Reads the outer item's sprite position each call, so the area sits wherever the
			// gramophone currently is.
			return mSprite.mWorldPosition;
		}
		public ItemSprite getSoundObject() {
			return mSprite;
		}
	}
	
	/**
	 * Content size of both the item sprite and its shadow node.
	 */
	private static final float 					GFX_HEIGHT = 74.0f;
	private static final float 					GFX_WIDTH = 71.0f;
	
	//animation tags
	private static final int ANIM_TAG_BODY 		= 100;
	private static final int ANIM_TAG_HORN 		= 200;
	private static final int ANIM_TAG_NOTES 	= 300;
	
	//notes
	private static final float NOTES_X_VARIANCE = 7.0f;
	private static final float NOTES_Y_VARIANCE = 7.0f;
	private static final int NOTES_COUNT = 10;
	
	//constants
	private static final float TIME_LENGTH_STOPSOUND 	= 1.0f;
	private static final float TIME_TO_MUSIC 			= 0.5f;
	private static final float TIME_TO_NEXT_NOTE 		= 0.5f;
	/**
	 * With sound disabled there is no track to end, so playback stops after these 20 seconds
	 * instead.
	 */
	private static final float TIME_OF_FAKE_MUSIC 		= 20.0f;
	/**
	 * Squared distance, 400, i.e. a 20-pixel radius; a drag that goes farther no longer counts as
	 * a tap.
	 */
	private static final float TOUCH_TAP_TOLERANCE		= 20.0f * 20.0f;	
	private static final int SHADOW_OPACITY = 50;
	
	//shadow data
	private static final float SHADOW_OFFSET_BOX_X = 2.0f;
	private static final float SHADOW_OFFSET_BOX_Y = -3.0f;
	
	//other datas
	private float 								mTimeToMusic 		= TIME_TO_MUSIC;
	private float 								mTimeToNote			= TIME_TO_NEXT_NOTE;	
	private float 								mTimeToStopBody 	= Float.POSITIVE_INFINITY;
	private float 								mTimeOfFakeMusic 	= Float.POSITIVE_INFINITY;
	
	
	private SoundArea 		mSoundArea;
	/**
	 * Replaced by whatever positionUpdate returns and handed back to remove, so add and remove
	 * refer to the same chunk.
	 */
	private CollisionChecker.CollisionInfoExtended	mSoundAreaChunk = CollisionChecker.JUST_SPAWNED_EXT;

	
	//methods
	public ItemGramophone(final PastureScene scene, final ItemGraphics _frameSupply){
		super();
		
		this.mScene = scene;
		mIsPlaying 	= false;
		mFrameSupply = _frameSupply;
	}
	
	@Override
	public void onSpawn() {
		super.onSpawn();

		// The gramophone body is solid on collision layer 1, the same layer its sound area uses.
		this.mSprite.mCollisionLayer = 1;
		this.mSprite.mCollisionType = 0;
		this.mSprite.mSolid = true;
		this.mSprite.scheduleUpdate();
		this.mSprite.setContentSize(GFX_WIDTH, GFX_HEIGHT);
		
		//sound area, created only once
		if(mSoundArea == null)
			mSoundArea = new SoundArea();
		
		/* body */
		
		//the box
		this.mDefaultFrameBox = mFrameSupply.getGramophoneBox();
		// Box, crank and horn are rebuilt on every spawn with z-orders 1, 2 and 5; notes sit above
		// them at 10 and up.
		mPlayerBox	= CCSprite.spriteWithSpriteFrame(mDefaultFrameBox);
		mPlayerBox.setAnchorPoint(0.0f, 0.0f);
		this.mSprite.addChild(mPlayerBox, 1);

		//the crank wheel
		this.mDefaultFrameCrank = mFrameSupply.getGramophoneCrank();
		mPlayerCrank	= CCSprite.spriteWithSpriteFrame(mDefaultFrameCrank);
		mPlayerCrank.setAnchorPoint(0.0f, 0.0f);
		this.mSprite.addChild(mPlayerCrank, 2);
		
		//the horn
		this.mDefaultFrameHorn = mFrameSupply.getGramophoneHorn();
		mPlayerHorn	= CCSprite.spriteWithSpriteFrame(mDefaultFrameHorn);
		mPlayerHorn.setAnchorPoint(0.0f, 0.0f);
		this.mSprite.addChild(mPlayerHorn, 5);

		//notes
		if(mNotes == null)
		{
			CCSpriteFrame emptyFrame = mFrameSupply.getEmptyFrame();
			mNotes = new CCSprite[NOTES_COUNT];
			for (int i = 0; i < NOTES_COUNT; ++i) {
				mNotes[i] = CCSprite.spriteWithSpriteFrame(emptyFrame);
				this.mSprite.addChild(mNotes[i], 10 + i);
			}
		}
		// Must come after the sprites exist, because the body ComboAction binds mPlayerBox and
		// mPlayerCrank.
		initAnimations();
		initShadowNode(mDefaultFrameBox, mDefaultFrameCrank, mDefaultFrameHorn);
	}
	
	private void initShadowNode(final CCSpriteFrame sBox, final CCSpriteFrame sCrank, final CCSpriteFrame sHorn) {
		
		//shadow node
		mShadowNode = CCNode.node(CCNode.class);
		
		//box
		initShadowPart(mShadowBox, sBox);

		//complete node
		mSprite.mShadow = CCNode.node(CCNode.class);
		mSprite.mShadow.setContentSize(GFX_WIDTH, GFX_HEIGHT);
		mSprite.mShadow.addChild(mShadowNode);
		mSprite.mShadowExtraScaling = 1.0f;
	}
	
	/**
	 * Builds a black copy of the frame at opacity 50 of 255, anchored bottom-centre and offset by
	 * (2, -3), and attaches it to mShadowNode.
	 */
	private void initShadowPart(CCSprite part, final CCSpriteFrame partShadow) {
		part = CCSprite.spriteWithSpriteFrame(partShadow);
		part.setColor(0, 0, 0);
		part.setOpacity(SHADOW_OPACITY);
		part.setOpacityModifyRGB(true);
		part.setAnchorPoint(0.5f, 0);
		part.setPosition(SHADOW_OFFSET_BOX_X, SHADOW_OFFSET_BOX_Y);
		mShadowNode.addChild(part);		
	}
	
	/** initialize all animations **/
	private void initAnimations() {
		// Each part loops its frame animation forever; box and crank are joined in one ComboAction
		// run on mPlayerBox, so a single tag check tells whether the body is spinning.
		mAnimationBox = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, this.mFrameSupply.getGramophoneBoxAnimation()));
		mAnimationCrank = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, this.mFrameSupply.getGramophoneCrankAnimation()));
		mAnimationHorn = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, this.mFrameSupply.getGramophoneHornAnimation()));
		this.mAnimationHorn.setTag(ANIM_TAG_HORN);
		mAnimationBody = ComboAction.actionWithTwo(ComboAction.class, mPlayerBox, mAnimationBox, mPlayerCrank, mAnimationCrank);
		mAnimationBody.setTag(ANIM_TAG_BODY);
	} 
	
	
	@Override
	public void onDespawn() {
		super.onDespawn();
		
		this.mIsPlaying = false;
		// The sound area and the track are released here so that neither outlives the item.
		if(mSoundAreaChunk != null)
			mSprite.mScene.collisionCheckerGround.remove(mSoundArea, mSoundAreaChunk, 1);
		if(this.mActiveTrack != null){
			mActiveTrack.stop();
			mActiveTrack = null;
		}
	}
	
	/* update function */
	@Override
	public void update(float delta) {
		super.update(delta);
		
		//music timers
		updateMusic(delta);
		
		//notes
		this.animateNotes(delta, NOTES_COUNT);
	}
	
	/** update the music and its visiblity**/
	private void updateMusic(float delta) {
		
		// When not playing, the only work is the wind-down: stopCurrentTrack sets mTimeToStopBody
		// to 1, so the spinning and horn visuals go on for one more second before they reset to
		// default frames.
		if(!this.mIsPlaying){
			//wait to despawn the animation
			if(!Float.isInfinite(this.mTimeToStopBody)){
				mTimeToStopBody -= delta;
				if(mTimeToStopBody <= 0) {
					stopBodyAnimation();
					stopHornAnimation();
					this.mTimeToStopBody = Float.POSITIVE_INFINITY;
				}
			}
			return;
		}
		// Spin-up phase. The body animation and start sound begin once, guarded by the tag lookup,
		// and mTimeToMusic counts down from 0.5. startRandomTrack resets that timer to 0.5, so
		// while mActiveTrack stays null this block retries every half second.
		if(this.mIsPlaying && this.mActiveTrack == null){
			this.mTimeToMusic -= delta;
			
			//rotation animation
			if(mPlayerBox.getActionByTag(ANIM_TAG_BODY) == null) {
				mPlayerBox.runAction(this.mAnimationBody);
				//start sound
				Sounds.getInstance().playSoundRandom(Sounds.LIST_GRAMOPHONE_START, false, this, 1.0f, 0.0f, 90);
			}
			
			//playing the track after rotation
			if(this.mTimeToMusic <= 0.0f) {
				this.startRandomTrack();
				if(mPlayerHorn.getActionByTag(ANIM_TAG_HORN) != null)
					mPlayerHorn.stopActionByTag(ANIM_TAG_HORN);
				mPlayerHorn.runAction(mAnimationHorn);
			}
		}
		
		//check sound enabled
		if(!Sounds.getInstance().isSoundEnabled()) {
			mTimeOfFakeMusic -= delta;
			if(mTimeOfFakeMusic <= 0.0f) {
				mTimeOfFakeMusic = Float.POSITIVE_INFINITY;
				this.stopCurrentTrack();
			}
		}
		
		//check fadeout
		if(mActiveTrack != null) {
			mActiveTrack.updateSoundFadeOut();
			mActiveTrack.updateSoundPosition();
			if(mActiveTrack.getFade() == 3){
				this.stopCurrentTrack();
			}
		}
	}

	
	/**
	 * Plays the stop sound, drops the track, arms the one-second visual wind-down and removes the
	 * sound area, in that order.
	 */
	private void stopCurrentTrack() {
		
		//stop sound
		Sounds.getInstance().playSoundRandom(Sounds.LIST_GRAMOPHONE_STOP, false, this, 1.0f, 0.0f, 90);
		
		//after that let's stop the track mechanics
		if(mActiveTrack != null)
		{
			mActiveTrack.stop();
			mActiveTrack = null;
		}
		mIsPlaying = false;
		this.mTimeToStopBody = TIME_LENGTH_STOPSOUND;
		mSprite.mScene.collisionCheckerGround.remove(mSoundArea, mSoundAreaChunk, 1);
	}
	
	/**stops the body animation on the gramophone **/
	private void stopBodyAnimation() {
		// Restoring the default frames keeps the sprites from freezing on whatever animation frame
		// was showing.
		if(mPlayerBox.getActionByTag(ANIM_TAG_BODY) != null)
		{
			//stop
			mPlayerBox.stopActionByTag(ANIM_TAG_BODY);
			//return to default
			mPlayerBox.setDisplayFrame(mDefaultFrameBox);
			mPlayerCrank.setDisplayFrame(mDefaultFrameCrank);
		}
	}
	
	/**stops the horn animation on the gramophone **/
	private void stopHornAnimation() {
		if(mPlayerHorn.getActionByTag(ANIM_TAG_HORN) != null)
		{
			mPlayerHorn.stopActionByTag(ANIM_TAG_HORN);
			//return to default
			mPlayerHorn.setDisplayFrame(mDefaultFrameHorn);
		}
	}
		
	/**does the notes animation **/
	private void animateNotes(float delta, int noteCount) {
		//check if horn is running
		if(mPlayerHorn.getActionByTag(ANIM_TAG_HORN) == null) {
			return; //we shall not run for free
		}
		
		// The timer drops once per frame, and the first free note launches when it reaches zero;
		// the break limits this to one note per half second.
		mTimeToNote -= delta;
		for (int i = 0; i < noteCount; i++) {
			if(mNotes[i].getActionByTag(ANIM_TAG_NOTES) == null && mTimeToNote <= 0) {
				mTimeToNote 	= TIME_TO_NEXT_NOTE;
				// Picks one of the first six note frames from the supply list.
				final int r = mScene.random.nextInt(6);
				final CCSpriteFrame mNoteType = (CCSpriteFrame) mFrameSupply.getGramophoneNotes().get(r);
				mNotes[i].setDisplayFrame(mNoteType);
				// Dividing scales by the item's scale keeps notes the same on-screen size; at item
				// scale 2 a note grows from 0.005 to 0.625.
				final float scale = this.mSprite.scale();
				
				//do random variation
				final boolean negate = mScene.random.nextBoolean();
				final float variationX = mScene.random.nextFloat() * NOTES_X_VARIANCE;
				final float variationY =  mScene.random.nextFloat() * NOTES_Y_VARIANCE;
				// One random sign is shared by both axes, so the start point shifts up to 7 units
				// along the diagonal through (53.25, 55.5).
				final float x = 53.25f + (negate ? variationX : -variationX);
				final float y = 55.5f + (negate ? variationY : -variationY);
				mNotes[i].setPosition(x, y);
				mNotes[i].setScale(0.01f / scale);
				
				//create move actions
				final CCActionInterval.CCMoveBy m1;
				final CCActionInterval.CCMoveBy m2;
				final CCActionInterval.CCMoveBy m3;
				final CCActionInterval.CCMoveBy m4;
				final CCActionInterval.CCMoveBy m5;
				final CCActionInterval.CCSequence s1;
				final CCActionInterval.CCSequence s2;
				final CCActionInterval.CCScaleTo sScale1;
				final CCActionInterval.CCScaleTo sScale2;
				ComboAction mFullAnimation;
				//random factor
				final float timeDuration 	= TIME_LENGTH_STOPSOUND / 2 + TIME_LENGTH_STOPSOUND / 2 * mScene.random.nextFloat();
				final float speed = 4 + 5 * mScene.random.nextFloat();
				//moves
				m1 = (CCActionInterval.CCMoveBy) CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, timeDuration / 2, speed * 2, speed);
				m2 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, timeDuration / 2, -speed, speed);
				m3 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, timeDuration / 2, speed * 3, speed);
				m4 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, timeDuration / 2, -speed * 2, speed);
				m5 = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, timeDuration , speed * 4, speed);
				s1 = CCActionInterval.CCSequence.actions(m1, m2, m3, m4, m5);
				//scales				
				sScale1 = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, timeDuration * 1.25f, 1.25f / scale);
				sScale2 = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, timeDuration * 1.25f, 0.01f / scale);
				s2 = CCActionInterval.CCSequence.actions(sScale1, sScale2);
				//full set
				mFullAnimation = ComboAction.actionWithTwo(ComboAction.class, mNotes[i], s1, mNotes[i], s2);
				mFullAnimation.setTag(ANIM_TAG_NOTES);
				mNotes[i].runAction(mFullAnimation);
				break;
			}
		}
	}
	
	/** resumes the active track **/
	@Override
	public void onShow() {
		// onShow and onHide resume and pause only a track that exists; spin-up and wind-down
		// timers are unaffected.
		if(this.mActiveTrack != null){
			this.mActiveTrack.resume();
		}
	}
	
	/** pauses the active track **/
	@Override
	public void onHide() {
		if(this.mActiveTrack != null)
			this.mActiveTrack.pause();
	}

	/** is gramophone playing **/
	public boolean isPlaying(){
		return this.mIsPlaying;
	}
	
	/** starts to play a random track **/
	private void startRandomTrack() {
		mTimeToMusic = TIME_TO_MUSIC;
		if(mActiveTrack == null)
			mActiveTrack = Sounds.getInstance().playSoundRandom(Sounds.LIST_MUSIC_GRAMOPHONE, false, this, 1.0f, 0.0f, 90);

		//sound is disabled, lets add the only visual object here
		if(!Sounds.getInstance().isSoundEnabled() && Float.isInfinite(mTimeOfFakeMusic))
			mTimeOfFakeMusic = TIME_OF_FAKE_MUSIC;

		//add to collision checker
		mSoundAreaChunk = mSprite.mScene.collisionCheckerGround.positionUpdate(mSoundArea, mSoundAreaChunk, 1);
	}

	/** touch methods */
	@Override
	public boolean onTouchTap(float tapX, float tapY) {
		// A new touch clears the drag accumulator, so only this gesture's movement decides whether
		// release counts as a tap.
		mDragX = 0;
		mDragY = 0;
		return true;
	}

	@Override
	public void onTouchDragBy(float dragX, float dragY) {
		// Once set to infinity the accumulator stays there until the next tap, so later small
		// drags cannot revive the tap.
		if(!Float.isInfinite(mDragX))
		{
			//distance
			mDragX += dragX;
			mDragY += dragY;
			//get length
			final float distance = mDragX * mDragX + mDragY * mDragY;
			//the finger is more far than a typical range
			if(distance > TOUCH_TAP_TOLERANCE){
				mDragX = Float.POSITIVE_INFINITY; //set distance as right past
			}
		}
	}
	
	@Override
	public void onTouchRelease() {
		// A real tap toggles playback: a playing track is faded out, a spin-up with no track yet
		// is stopped at once, and otherwise mIsPlaying is set and updateMusic starts the sequence
		// on the next frame.
		if(!Float.isInfinite(mDragX)){
			HapticLayer.getInstance().playDefaultButton();
			if(mIsPlaying) {
				if(mActiveTrack != null)
					this.fadeOutTrack(mActiveTrack);
				else
					this.stopCurrentTrack();
			}
			else{
				mIsPlaying = true;
			}
		}
	}
	
	@Override
	public short getType() {
		// Fixed type identifier for this item kind.
		return 7;
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
	}

	@Override
	public void read(DataInputStream in) throws IOException {
		mIsPlaying = false;
	}

	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		return this.mSprite.mScreenPosition;
	}

	@Override
	public void releaseSound(AbstractAudioPlayer sound) {
		// Only the release of the current track stops playback; other sounds started with this
		// object are ignored.
		if(sound == mActiveTrack) {
			this.stopCurrentTrack();
		}
	}


	/**
	 * Marks the player for fading with state 2; updateMusic stops the track once the fade reports
	 * 3.
	 */
	private void fadeOutTrack(AbstractAudioPlayer sound) {		
		if(sound != null) {
			sound.setFade(2);
		}
	}
}
