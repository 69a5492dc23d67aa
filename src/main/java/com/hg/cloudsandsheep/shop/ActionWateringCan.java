package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCParticleSystem;
import com.hg.android.cocos2d.CCParticleSystemQuad;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.ProtoProp;
import com.hg.cloudsandsheep.objects.props.PuddleProp;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.util.ArrayList;

/**
 * Action that controls a watering can.
 */
public class ActionWateringCan extends CCAction implements ISoundObject {

	/**
	 * Defines the rotation angle of the watering can when starting to pour water.
	 */
	private static final float TURN_START_ANGLE = -10;
	
	/**
	 * Defines the rotation angle of the watering can when finished.
	 */
	private static final float TURN_END_ANGLE = -75;
	
	/**
	 * Defines the pouring time of the watering can in seconds after it finished turning. 
	 */
	private static final float TIME_RAIN = 0.33f;

	/**
	 * The time for the turning of the watering can.
	 */
	private static final float TIME_TURN = 0.5f;
	
	/**
	 * Defines the horizontal offset of the watering can to the screen position upon creation. 
	 */
	private static final float CAN_OFFSET_X = 30;
	
	/**
	 * Defines the vertical offset of the watering can to the screen position upon creation. 
	 */
	private static final float CAN_OFFSET_Y = 45;
	
	/**
	 * flag to immediately recognize this action finished already so that following calls to step are ignored
	 */
	private boolean mDone = false;
	
	/**
	 * A step counter for quasi-delay the watering activity
	 */
	private int mStep = 0;

	/**
	 * The asset of the watering can.
	 */
	private CCSprite mCan;
	
	/**
	 * The actual emitter displayed when pouring water.
	 */
	private CCParticleSystemQuad mRainEmitter;

	/**
	 * Current rotation of the sprite. 
	 */
	private float mAngle = TURN_START_ANGLE;

	/**
	 * Time storage for different uses during processing.
	 */
	private float mTime = 0;
	
	/** 
	 * Point buffer for the camera conversion and the puddle position
	 */
	private CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();
	
	/**
	 * The PastureScene is used to access the camera, the collision checker and to display the can.
	 */
	private PastureScene mScene;

	/**
	 * The world x coordinate of the watering can.
	 */
	private float mWorldX;
	
	/**
	 * The world y coordinate of the watering can.
	 */
	private float mWorldY;

	/**
	 * The frame supply that provides the watering can graphics.
	 */
	private ItemGraphics mFrameSupply;
		
	public ActionWateringCan(PastureScene scene, ItemGraphics frameSupply, float worldX, float worldY)
	{
		mScene = scene;
		mWorldX = worldX;
		mWorldY = worldY;
		mFrameSupply = frameSupply;
	}

	@SuppressWarnings("boxing")
	@Override
	public void startWithTarget(NSObject aTarget) {
		super.startWithTarget(aTarget);
		// State is reset here, so the same instance can be started again.
		mStep = 0;
		mDone = false;
		mTime = 0;
		mCan = CCSprite.spriteWithSpriteFrame(mFrameSupply.getWateringCan());
		mCan.setScale(0.5f);
		mAngle = TURN_START_ANGLE;
		mCan.setRotation(mAngle);
		mScene.addChild(mCan, -Math.round(mWorldY));		
		Sounds.getInstance().playSoundRandom(Sounds.LIST_WATERING_CAN, false, this, 1.0F, 0, 90);
	}

	@Override
	public boolean isDone() {
		return mDone;
	}
	
	@SuppressWarnings("boxing")
	@Override
	public void step(float dt) {
		if(mDone)
		{
			return;
		}
		
		if(mCan.visible())
		{
			mScene.camera.worldToScene(mWorldX, mWorldY, mPointBuf);
			mCan.setPosition(mPointBuf.x+CAN_OFFSET_X, mPointBuf.y+CAN_OFFSET_Y);
		}
		
		mTime += dt;				
		switch (mStep) {
		case 0: // turn the can 
			// Linear turn from -10 to -75 degrees over TIME_TURN. At mTime 0.25 the angle is
			// -42.5. The last frame before switching can overshoot past -75.
			mAngle = TURN_START_ANGLE+ (mTime/TIME_TURN)*(TURN_END_ANGLE-TURN_START_ANGLE);
			mCan.setRotation(mAngle);
			if(mTime>TIME_TURN)
			{
				mStep = 1;
				mTime = 0;
				
				// create the emitter;
				mRainEmitter = CCParticleSystemQuad.particleWithFile(CCParticleSystemQuad.class, "particles_wateringcan.plist");
				// Counter-rotating and counter-scaling (1/0.5 = 2) the emitter cancels the can's
				// transform, so the particles come out level and at normal size.
				mRainEmitter.setRotation(-mCan.rotation());
				mCan.addChild(mRainEmitter,1);
				mRainEmitter.setPositionType(CCParticleSystem.tCCPositionType.kCCPositionTypeGrouped);
				// Taken off the scheduler; the emitter is advanced by hand in steps 1 to 3 with
				// the same dt.
				mRainEmitter.unscheduleUpdate();	
				mRainEmitter.setScale(1/mCan.scale());	
			}
			break;
		// Steps 1 to 3 each last TIME_RAIN, about 1 s of pouring in total, and each may spawn one
		// puddle. After step 3, mStep becomes 4.
		case 1: // fall through, pour water and draw the rain
		case 2:
		case 3:
			if(mRainEmitter!=null) {
				mRainEmitter.update(dt);
			}			
			
			float wateringRadius = 75f; 
				
			if(mTime>TIME_RAIN)
			{
				// A puddle is only spawned and the challenge counter only raised when the map
				// generator finds a free spot within the radius.
				if(mScene.getMapGenerator().makeBestPropPoint(mWorldX, mWorldY, wateringRadius, mPointBuf))
				{
					float x = mPointBuf.x;
					float y = mPointBuf.y;
		 			PropSprite sprite = new PropSprite(mScene);
	    			ProtoProp prop = new PuddleProp(sprite);
	    			mScene.challengeController.addSuccess(4);
	    			sprite.spawnAt(x, y, prop);
					prop.rain(mScene.random.nextFloat()*5f+1f);
	    			mScene.addProp(sprite);
				}
				
				mStep++;
				mTime = 0;							
			}
			
			ArrayList<ICollisionObject> list = mScene.collisionCheckerGround.externalCollision(mWorldX, mWorldY, 
		    			wateringRadius, 1, 1);
			for(int i = 0, n = list.size(); i<n; i++)
    		{
				ICollisionObject obj = list.get(i);
				if(obj instanceof PropSprite)
    			{
    				((PropSprite)obj).prop.rain(dt*5f);    				
    			}
    			else if(obj instanceof ItemSprite)
    			{
    				((ItemSprite)obj).tickShadow(0, true, 1f, 0);
    			}
    		}
			
			list = mScene.collisionCheckerGround.externalCollision(mWorldX, mWorldY, 
	    			wateringRadius, 1, 0);
			for(int i = 0, n = list.size(); i < n; i++)
			{
	    		ICollisionObject obj = list.get(i);
	    		if(obj instanceof Sheep)
	    		{
	    			((Sheep)obj).tickShadow(0, true, 1f, -1);    			
	    		}
			}
			break;
		case 4: // remove the rain and shrink the can away
			if(mRainEmitter!=null)
			{			
				mRainEmitter.stopSystem();		
				mCan.removeChild(mRainEmitter, true);
				mRainEmitter = null;
			}
			if(mCan.visible())
			{
				if(mTime<TIME_TURN) {
					// Scale shrinks linearly from 0.5 to 0 over TIME_TURN. At mTime 0.25 the scale
					// is 0.25.
					float newRad = 0.5f-0.5f*mTime/TIME_TURN;
					mCan.setScale(newRad);
				} else {
					mCan.setVisible(false);
					mStep = 5;
					mDone = true;				
				}
			}
			break;
		}
	}
	
	@Override
	public void stop() {
		// An external stop also marks the action done, so later step calls return at once.
		super.stop();
		mDone = true;
	}

	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		return null;
	}
	
	@Override
	public void releaseSound(AbstractAudioPlayer sound)
	{
	}
}
