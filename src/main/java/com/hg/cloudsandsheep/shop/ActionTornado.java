package com.hg.cloudsandsheep.shop;

import android.util.FloatMath;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionEase;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.objects.IAlterableObject;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.util.ArrayList;

/**
 * The class that performs the action of the tornado. 
 * A circular movement of the tornado takes place as well
 * as detecting whether the tornado is already over an 
 * object during it's turns. If so the object collides
 * with the tornado and is handled as defined by the IAlterableObject's interface.
 * 
 */
public class ActionTornado extends CCAction implements ISoundObject {

	/**
	 * stores the screen coordinates of the tornado
	 */
	private CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();

	/**
	 * The animated tornado sprite
	 */
	private CCSprite mTornado = null;

	/**
	 * The radius of the tornado
	 */
	private final static int RADIUS = 35;

	/**
	 * used to count the steps of the tornado.
	 */
	private int mStep = 0;

	/**
	 * countes the time between two steps of the tornado, making sure we turn the specified
	 * number of times.
	 */
	private float mTime = 0F;

	/**
	 * defines the offset of the tornado position at the time the ActionTornado
	 * started so we can make a circular move that starts at this time
	 */
	private float mTimeOffset = 0F;

	/**
	 * The right and left position offsetOfTornado
	 */
	private float mOffsetX = 0F;

	/**
	 * the offset of the center of the tornado graphic.
	 */
	private float mOffsetY = 18F;

	/**
	 * List that is filled with the objects that the tornado has to strike during it's 
	 * several turns.
	 */
	ArrayList<IAlterableObject> mList = null;
	
	/**
	 * Flag that indicates wether the tornado has finished its turns.
	 */
	private boolean mDone = false;

	/**
	 * The world coordinates of the tornado
	 */
	private float mWorldY;
	private float mWorldX;

	/**
	 * The PastureScene is used to access the camera, the collision checker and to display the tornado.
	 */
	private PastureScene mScene;
	
	/**
	 * The frame supply that provides the tornado graphics.
	 */
	private ItemGraphics mFrameSupply;
	
	/**
	 * Constructor to initialize the action.
	 * @param scene the pasture scene to access the collision checker.
	 * @param frameSupply The ItemGraphics that supplies the tornado graphics.
	 * @param worldX world x-coordinate of the tornado.
	 * @param worldY world y-coordinte of the tornado.
	 */
	public ActionTornado(PastureScene scene, ItemGraphics frameSupply, float worldX, float worldY) {
		super();
		mScene = scene;
		mWorldX = worldX;
		mWorldY = worldY;
		mFrameSupply = frameSupply;
	}


	/**
	 * Initializes the Tornado sprite sets its animation, position, starts things and adds the
	 * graphics to the screen
	 */
	@SuppressWarnings("boxing")
	@Override
	public void startWithTarget(NSObject aTarget) {
		super.startWithTarget(aTarget);
		mTornado = CCSprite.spriteWithSpriteFrameName("tornado_01.png");
		// The tornado keeps a fixed world position. Its screen position is recomputed every step,
		// so it follows camera movement.
		mScene.camera.worldToScene(mWorldX, mWorldY, mPointBuf);
		mTornado.setPosition(mPointBuf);
		mTornado.setScale(0);
		mTornado.setAnchorPoint(0.5F, 0);
		// Depth scaling: at world y 0 the scale is 1.1, and at full pasture height it is 0.85.
		float scaleFactor = 1.1F;
		// more far away things have to be smaller
		scaleFactor -= (mWorldY*.25F)/mScene.getPastureHeight();

		// add the animation to the tornado
		Class<CCActionInterval.CCAnimate> animateClass = CCActionInterval.CCAnimate.class;
		Class<CCAction.CCRepeatForever> repeatClass = CCAction.CCRepeatForever.class;	
		CCAnimation anim = mFrameSupply.getTornado();
		CCActionInterval.CCAnimate act_anim = CCActionInterval.CCAnimate.actionWithAnimation(
				animateClass, anim, false);
		CCAction.CCRepeatForever rep = CCAction.CCRepeatForever.actionWithAction(
				repeatClass, act_anim);
		mTornado.runAction(rep);
		
		// let the tornado scale into view
		Class<CCActionInterval.CCScaleTo> scaleClass = CCActionInterval.CCScaleTo.class;
		CCActionEase.CCEaseSineOut scaleUp = CCActionEase.CCEaseSineOut
				.actionWithAction(CCActionEase.CCEaseSineOut.class, CCActionInterval.CCScaleTo
						.actionWithDuration(scaleClass, 0.25F, 1F*scaleFactor));
		mTornado.runAction(scaleUp);
		

		CCSprite smoke = CCSprite.spriteWithSpriteFrameName("tornado_b01.png");
		animateClass = CCActionInterval.CCAnimate.class;
		repeatClass = CCAction.CCRepeatForever.class;	
		anim = mFrameSupply.getTornadoSmoke();
		act_anim = CCActionInterval.CCAnimate.actionWithAnimation(
				animateClass, anim, false);
		rep = CCAction.CCRepeatForever.actionWithAction(
				repeatClass, act_anim);
		smoke.runAction(rep);
		smoke.setAnchorPoint(0F, 0F);
		// Smoke is a child of the tornado, so it scales and moves with it. Setting y to -mOffsetY
		// cancels the +mOffsetY/2 lift applied in step.
		smoke.setPosition(5F, -mOffsetY);
		mTornado.addChild(smoke);
		
		// Z order is the negated world y, so objects further back are drawn behind nearer ones.
		mScene.addChild(mTornado, -Math.round(mWorldY));
		Sounds.getInstance().playSoundRandom(Sounds.LIST_TORNADO, false, this, 1.0F, 0, 90);
	}

	/**
	 * With this method we gather all objects close to the tornado. All alterable objects are
	 * kept in an internal list, so the tornado can strike them during its turns
	 */
	@SuppressWarnings("boxing")
	private void gatherObjects() {
		// Gathered once, on the first half-second step. Objects that arrive later are only caught
		// by the per-step direct sheep and item sweep in strikeObjects.
		mList = new ArrayList<IAlterableObject>();
		ArrayList<ICollisionObject> list = mScene.collisionCheckerGround.externalCollision(mWorldX, mWorldY,
    			RADIUS*2F, 1, 1);

		for(int i = 0, n = list.size(); i<n; i++)
		{
			ICollisionObject obj = list.get(i);
    		if(obj instanceof IAlterableObject)
    		{
    			mList.add((IAlterableObject) obj);
    		}
		}
	}

	/**
	 * Triggers the effect of the tornado. Objects gathered by gatherObjects() are affected.
	 * On top of that every sheep and item caught is struck as well
	 */
	@SuppressWarnings("boxing")
	private void strikeObjects(boolean all) {
		// all=false strikes one random gathered object and removes it from the list. all=true
		// strikes every remaining object and empties the list.
		if(mList.size()>0)
		{
			if(all)
			{
				for(int i =0, n = mList.size(); i < n; i++)
				{
					mList.get(i).strikeByTornado();
				}
				mList.clear();
			}
			else
			{
				int rnd = mScene.random.nextInt(mList.size());
				mList.remove(rnd).strikeByTornado();
			}
		}
		// Sheep and items within the diameter are struck on every call, whether or not they were
		// gathered. An object that is both a Sheep and an ItemSprite is struck twice.
		ArrayList<ICollisionObject> list = mScene.collisionCheckerGround.externalCollision(mWorldX, mWorldY,
    			RADIUS*2F, 1, 0);
		for(int i = 0, n = list.size(); i < n; i++)
		{
			ICollisionObject obj = list.get(i);
    		if(obj instanceof Sheep)
    		{
    			((Sheep)obj).strikeByTornado();
    		}
    		if(obj instanceof ItemSprite)
    		{
    			((ItemSprite)obj).strikeByTornado();
    		}
		}
	}

	/**
	 * This method is responsible for the correct animation etc. of the tornado.
	 *  It is also responsible for starting the gathering of objects and the 
	 *  destruction of them. 
	 */
	@SuppressWarnings("boxing")
	@Override
	public void step(float dt) {
		if (!mDone) {
			mTime += dt;

			// sin(2t) swings the tornado ±RADIUS around its world x. mTimeOffset plus mTime grows
			// steadily, so the swing does not jump when mTime wraps.
			mOffsetX = FloatMath.sin((mTimeOffset + mTime) * 2F) * RADIUS;

			mScene.camera.worldToScene(mWorldX+mOffsetX, mWorldY, mPointBuf);
			mTornado.setPosition(mPointBuf.x, mPointBuf.y+mOffsetY/2F);

			// Every 0.5 s counts as one step. The action ends at step 7, about 3.5 s after start;
			// the scale-down begins at step 6 and lasts 0.5 s.
			if (mTime > 0.5F) {
				mStep++;
				mTimeOffset += 0.5F;
				// Subtracting keeps any extra time past 0.5 s, so the step timing does not drift.
				mTime -= 0.5F;
				switch (mStep) {
				case 1: // first step begins, gather all objects we have to destroy
					gatherObjects();
					strikeObjects(false);
					break;
				case 2: // strike one gathered object per step
				case 3:
				case 4:
				case 5:
					strikeObjects(false);
					break;
				case 6: // one move left, strike the rest and make tornado scale down
					strikeObjects(true);
					Class<CCActionInterval.CCScaleTo> scaleClass = CCActionInterval.CCScaleTo.class;
					CCActionEase.CCEaseSineOut scaleDown = CCActionEase.CCEaseSineOut
							.actionWithAction(CCActionEase.CCEaseSineOut.class, CCActionInterval.CCScaleTo
									.actionWithDuration(scaleClass, 0.5F, 0F));
					mTornado.runAction(scaleDown);
					break;
				case 7: // last move started; remove sprite from screen
					mTornado.removeFromParentAndCleanup(true);
					mDone = true;
				}
			}
		}
	}

	@Override
	public boolean isDone() {
		return mDone;
	}

	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		// Returning null appears to leave the tornado sound without a screen position.
		return null;
	}
	
	@Override
	public void releaseSound(AbstractAudioPlayer sound)
	{
	}
}
