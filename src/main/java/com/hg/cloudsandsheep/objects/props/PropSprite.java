/*
 * Wraps a pluggable ProtoProp in a cocos2d sprite placed on the pasture. spawnAt binds the prop,
 * builds a translucent ground-shadow sprite in the scene's shadow layer, maps the world position
 * to the screen through the scene camera, and registers the sprite with the ground collision
 * checker. Touch, collision, lightning and tornado events are passed on to the prop, while the
 * sprite handles bouncing, depth order, perspective scaling and shading itself. Shadow and rain
 * reports from tickShadow build up between frames and are used by the per-frame update, which is
 * only scheduled when needed. write and read save and restore the position, random value and prop
 * type, and read rebuilds the matching prop.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.objects.IAlterableObject;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.MapGenerator;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PropSprite extends CCSprite implements IPastureObject, ICollisionObject, ISoundObject, IInteractiveObject, Shadow.IShadowRecipient, IAlterableObject {
	/**
	 * Marks that no z order has been set yet; getDepth and forceScaleUpdate then take one from the
	 * world y position.
	 */
	static final int DEPTH_UNDEFINED = Integer.MIN_VALUE;
	/**
	 * The prop belongs to none of the following kinds.
	 */
	public static final int PROPTYPE_UNKNOWN = 0;
	/**
	 * These codes are written as a short by write and mapped back to a prop class by the switch in
	 * read, so saved games depend on the values staying the same.
	 */
	public static final int PROPTYPE_GRASS = 1;
	public static final int PROPTYPE_FLOWER = 2;
	public static final int PROPTYPE_MUSHROOM = 3;
	public static final int PROPTYPE_TREE = 4;
	public static final int PROPTYPE_MUD = 5;
	public static final int PROPTYPE_PUDDLE = 6;
	public static final int PROPTYPE_SIGN = 7;
	public static final int PROPTYPE_SEEDLING = 8;
	public static final int PROPTYPE_CAKE = 9;
	public static final int PROPTYPE_RASPBERRY_BUSH = 10;
	public static final int PROPTYPE_STRAWBERRY = 11;
	public static final int PROPTYPE_FRUIT_TREE = 12;
	public static final int PROPTYPE_FRUIT = 13;
	public static final int PROPTYPE_ROSE_BOUQUET = 14;
	public static final int PROPTYPE_CANDY = 15;
	public static final int PROPTYPE_PUMPKIN = 16;
	public static final int PROPTYPE_HAUNTED_HOUSE = 17;
	public static final int PROPTYPE_CHRISTMAS_TREE = 18;
	public static final int PROPTYPE_SNOWTREE = 19;
	public static final int PROPTYPE_SNOWMAN = 20;
	public static final int PROPTYPE_LAMP = 21;

	/**
	 * The negative value flips the shadow vertically; scaleUpdate multiplies it by the perspective
	 * scale.
	 */
	private float mShadowScaleFactor = -0.20f;
	/**
	 * Extra scale multiplier. update lowers it while the prop is shrinking and removes the prop
	 * once it reaches zero.
	 */
	private float mScaleFactorShrink = 1.0f;
	boolean mCanBounce = true;
	boolean mBigShadow = false;
	public CGGeometry.CGPoint mWorldPosition = new CGGeometry.CGPoint();
	public CGGeometry.CGPoint mScreenPos = new CGGeometry.CGPoint();
	float mScreenOffsetY = 0;
	public CCSprite mShadow = null;
	/**
	 * The collision chunk the sprite is currently registered in. Each positionUpdate result
	 * replaces it, so cleanup can pass the current chunk to remove.
	 */
	CollisionChecker.CollisionInfoExtended mCollisionChunk = CollisionChecker.JUST_SPAWNED_EXT;
	boolean mIsSolid;
	boolean mIsShrinking = false;
	public ProtoProp prop;

	private AbstractAudioPlayer mSound;
	/**
	 * Stays DEPTH_UNDEFINED until setDepth gives a value or getDepth or forceScaleUpdate works one
	 * out.
	 */
	private int mDepth = DEPTH_UNDEFINED;
	boolean mShadeChildren = true;
	private Shadow mCollisionShadow;
	
	/**
	 * Number of collision areas that tried to cover this prop. <br>
	 * Heavier shadows result in a lower brightness value; -1 is kept once set.
	 */
	private int mShadowDepth = 0;
	/**
	 * Until the next update happens, the prop stores if it is in at least one rainshower.
	 */
	private boolean mRain = true;
	boolean mInShadow = false;
	private float mCurrentShading = 255.0f;
	CCSpriteFrame mSpriteFrame;
	/**
	 * Tracks whether update is scheduled, so the scheduleUpdate override registers only once and
	 * cleanup only unschedules a scheduled sprite.
	 */
	protected boolean mUpdateActive = false;
	float mSquareRadius;
	float mRadius;
	
	PastureScene mScene;

	private boolean mIsRock = false;
	
	public PropSprite(PastureScene scene) {
		this.mScene = scene;
		this.mIsSolid = false;
	}

	/**
	 * The frame is stored before addShadow reads mSpriteFrame. prop.onSpawn runs last, so it can
	 * replace the frame, radius, anchor or depth, as PuddleProp does.
	 */
	public void spawnAt(float mapPosX, float mapPosY, ProtoProp prop) {
		initWithSpriteFrame(prop.getDefaultFrame());
		setAnchorPoint(0.5f, 0);
		mSpriteFrame = prop.getDefaultFrame();
		this.prop = prop;
		mWorldPosition.set(mapPosX, mapPosY);
		addShadow();
		forcePositionUpdate();
		// Registers as collision type 1, which matches getCollisionType and the type that cleanup
		// passes to remove.
		mCollisionChunk = mScene.collisionCheckerGround.positionUpdate(this, CollisionChecker.JUST_SPAWNED_EXT, 1);
		mRadius = this.contentSize().width / 2f;
		mSquareRadius = mRadius * mRadius;
		prop.onSpawn();
	}
	public void addShadow() {
		this.addShadow(mSpriteFrame, 0.5f, 0f, 0);
	}
	
	/**
	 * Reuses the existing shadow sprite when there is one and adds a new one to the shadow layer
	 * only on the first call, so repeated calls don't stack shadows. With brightness 0 and opacity
	 * 50 the shadow is a dark, translucent copy of the frame.
	 */
	public void addShadow(CCSpriteFrame sprFrame, float anchorX, float anchorY, int brightness) {
		boolean added = true;
		// create/configure shadow child
		if(mShadow != null) {
			added = false;
			mShadow.setDisplayFrame(sprFrame);
		} else {
			mShadow = CCSprite.spriteWithSpriteFrame(sprFrame);
		}
		mShadow.setAnchorPoint(anchorX, anchorY);
		mShadow.setColor(brightness, brightness, brightness);
		mShadow.setOpacity(50);
		mShadow.setOpacityModifyRGB(true);
		if(added) {
			mScene.addChild(mShadow, this.mScene.getShadowLayerZ());
		}
	}
	
	/**
	 * Sets the collision shadow radius to half the sprite width (a 64-wide sprite gives 32) and
	 * moves the shadow to the world position.
	 */
	void configureBigShadow() {
		// a big shadow gets a collision shadow sized to the sprite, otherwise it is removed
		if(this.mBigShadow) {
			float radius = this.contentSize().width / 2f;
			if(mCollisionShadow == null) {
				mCollisionShadow = new PropShadow(mScene, radius);
			} else {
				mCollisionShadow.setRadius(radius);
			}
			mCollisionShadow.updatePosition(this.mWorldPosition.x, mWorldPosition.y);
		} else if(mCollisionShadow != null) {
			mCollisionShadow.disappear();
		}
	}
	
	@Override
	public void forcePositionUpdate() {
		mScene.camera.worldToScene(mWorldPosition.x, mWorldPosition.y, mScreenPos);
		this.setPosition(mScreenPos.x, mScreenPos.y + mScreenOffsetY);
		if(this.mShadow != null) {
			// The shadow sits one pixel above the sprite's base and ignores mScreenOffsetY, so a
			// raised sprite keeps its shadow on the ground.
			this.mShadow.setPosition(mScreenPos.x, mScreenPos.y + 1);
		}
	}
	
	public void forceCollisionUpdate() {
		this.mCollisionChunk = mScene.collisionCheckerGround.positionUpdate(this, mCollisionChunk, 1);
	}
	
	public void forceScaleUpdate() {
		forceScaleUpdate(true);
	}
	
	/**
	 * Works out the depth if needed, re-sorts the sprite in the scene, and hides the shadow when
	 * the depth is at or below the shadow layer. When animated, the sprite starts at half width
	 * and zero height, grows to 110% height in 0.25 s, then settles in 0.1 s. The targets are read
	 * before the scale is squashed. Tag 0 makes startBounce wait until this animation ends.
	 */
	public void forceScaleUpdate(boolean animated) {
		if(mDepth == DEPTH_UNDEFINED) {
			setDepth(DEPTH_UNDEFINED);
		}
		mScene.reorderChild(this, mDepth);
		boolean visible = mDepth > mScene.getShadowLayerZ();
		mShadow.setVisible(visible);
		scaleUpdate();
		if(animated) {
			CCActionInterval.CCScaleTo scale1 = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.25f, scaleX() * 1f, scaleY() * 1.1f);
			CCActionInterval.CCScaleTo scale2 = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.1f, scaleX() * 1f, scaleY() * 1f);
			CCActionInterval.CCSequence scaleAct = CCActionInterval.CCSequence.actions(scale1, scale2);
			this.setScaleX(scaleX() * 0.5f);
			this.setScaleY(0);
			scaleAct.setTag(0);
			this.runAction(scaleAct);
		}
	}
	
	void scaleUpdate() {
		// Perspective scale runs from 1.1 at world y 0 to 0.85 at the pasture height; at half
		// height it is 0.975. The shadow takes the same x scale, and its y scale is that value
		// times mShadowScaleFactor.
		float scale = 1.1f - 0.25f * mWorldPosition.y / mScene.getPastureHeight();
		scale *= this.mScaleFactorShrink;
		this.setScale(scale);
		mShadow.setScaleX(scale);
		mShadow.setScaleY(mShadowScaleFactor * scale);
	}

	public void setShadowScaleFactor(float f) {
		this.mShadowScaleFactor = f;
	}
	@Override
	public float getSquareRadius() {
		return mSquareRadius;
	}
	@Override
	public float getRadius() {
		return mRadius;
	}
	
	@Override
	public void onCollide(ICollisionObject o) {
		// Only sheep moving on the ground make the prop bounce, and then without sound or haptics.
		if(o instanceof Sheep) {
			Sheep sheep = (Sheep) o;
			if(sheep.isMovingOnGround()) {
				this.startBounce(false);
			}
		}
	}
	
	@Override
	public CGGeometry.CGPoint getWorldPosition() {
		return this.mWorldPosition;
	}
	
	@Override
	public CGGeometry.CGPoint getScreenPosition() {
		return this.mScreenPos;
	}
	
	@Override
	public void draw() {
		super.draw();
	}
	
	@Override
	public boolean isSolid() {
		return mIsSolid;
	}
	
	@Override
	public boolean isHeld() {
		return false;
	}
	
	@Override
	public boolean onTap(float screenX, float screenY) {
		return this.prop.onTouchTap(screenX, screenY);
	}
	
	@Override
	public float getTouchAnchorY() {
		return 0.5f;
	}
	
	public void startBounce(boolean playSound) {
		// A tag-0 action on the sprite or its shadow means a spawn or bounce animation is still
		// running, so the new bounce is skipped instead of piling scale changes on top of each
		// other.
		if(mCanBounce && getActionByTag(0) == null && mShadow.getActionByTag(0) == null) {
			if(playSound) {
				mSound = Sounds.getInstance().playSoundRandom(Sounds.LIST_TOUCH_TREE, false, this, 0.25f, 0f, 90);
				if(mSound != null && mSound.isPlaying()) {
					mSound.updateSoundPosition();
				}
				HapticLayer.getInstance().playDefaultButton();
			}
			// The sprite squashes to 90% height and back over 0.3 s in total; the shadow squashes
			// to 80%.
			CCActionInterval.CCScaleBy scale = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.15f, 1, 0.9f);
			CCActionInterval.CCSequence scaleBackAndForth = CCActionInterval.CCSequence.actions(scale, scale.reverse());
			scaleBackAndForth.setTag(0);
			this.runAction(scaleBackAndForth);
			CCActionInterval.CCScaleBy scaleShadow = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.15f, 1, 0.8f);
			scaleBackAndForth = CCActionInterval.CCSequence.actions(scaleShadow, scaleShadow.reverse());
			scaleBackAndForth.setTag(0);
			mShadow.runAction(scaleBackAndForth);
			prop.onBounce();
		}
	}
	
	@Override
	public void touchDragBy(float deltaX, float deltaY) {
		prop.onTouchDrag(deltaX, deltaY);
	}
	
	@Override
	public void onRelease() {
		prop.onTouchRelease();
	}
	
	@Override
	public CGGeometry.CGSize getSizeOnScreen() {
		return contentSize();
	}
	
	@Override
	public void onExit() {
		super.onExit();
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		// Unschedules only if scheduled, then notifies the prop and removes the collision
		// registration using the stored chunk. The shadow lives in the scene, not as a child of
		// this sprite, so it is removed explicitly.
		if(mUpdateActive) {
			this.unscheduleUpdate();
		}
		this.prop.onDespawn();
		this.mScene.collisionCheckerGround.remove(this, this.mCollisionChunk, 1);
		if(this.mCollisionShadow != null) {
			mCollisionShadow.disappear();
		}
		
		mShadow.removeFromParentAndCleanup(true);
	}
	@Override
	public void releaseSound(AbstractAudioPlayer sound) {
	}
	@Override
	public void update(float dT) {
		// While shrinking, the factor drops by 3 per second, so a full-size prop disappears in
		// about a third of a second. It is then removed from the scene and unscheduled. The early
		// return keeps prop.update from running on a removed prop.
		boolean needsUpdate = resolveShading(dT);
		if(mIsShrinking) {
			mScaleFactorShrink -= dT * 3f;
			if(mScaleFactorShrink <= 0) {
				this.mScene.removeProp(this);
				mIsShrinking = false;
				this.unscheduleUpdate();
				return;
			}
			scaleUpdate();
			needsUpdate = true;
		}
		if(prop.update(dT))
			needsUpdate = true;
	}
	/**
	 * 
	 * @param depth The z order to use. <br>
	 * Set to DEPTH_UNDEFINED to derive it from the world y position.
	 */
	public void setDepth(int depth) {
		if(depth != DEPTH_UNDEFINED) {
			this.mDepth = depth;
		} else {
			// A smaller world y gives a higher z, so the sprite draws over props further up. For
			// example, y 120.4 gives -120, which draws above y 200 at -200.
			this.mDepth = -Math.round(mWorldPosition.y);
		}
	}
	public int getDepth() {
		if(mDepth == DEPTH_UNDEFINED) {
			setDepth(DEPTH_UNDEFINED);
		}
		return mDepth;
	}
	@Override
	public int getCollisionType() {
		return 1;
	}
	@Override
	public float getTouchRating(float touchScreenX, float touchScreenY) {
		// The touch target is centred half the sprite's height above its base. Vertical offsets
		// count double, so dX 3 and dY 2 rate 9 + 8 = 17. A touch outside the content box centred
		// there rates infinity, and a lower rating is better.
		boolean touched = false;
		CGGeometry.CGPoint xy = this.mScreenPos;
		CGGeometry.CGSize size = this.getSizeOnScreen();
		float dX = (touchScreenX - xy.x);
		float dY = (touchScreenY - xy.y - (size.height * getTouchAnchorY()));
		float rating = dX * dX + dY * dY * 2f;
		touched = Math.abs(dX) < size.width/2f
				&& Math.abs(dY) < size.height/2f;
		if(!touched) {
			rating = Float.POSITIVE_INFINITY;
		}
		return rating;
	}
	private void setShading(int shading) {
		setColor(shading, shading, shading);
		// Applies the same grey to every direct child that supports colour, unless mShadeChildren
		// is off.
		if(mShadeChildren) {
			int nrChildren = children_.size();
			for(int i = 0 ; i < nrChildren; i++) {
				CCNode node = children_.get(i);
				if(node instanceof CCProtocols.CCRGBAProtocol) {
					CCProtocols.CCRGBAProtocol colorNode = (CCProtocols.CCRGBAProtocol) node;
					colorNode.setColor(shading, shading, shading);
				}
			}
		}
	}
	/**
	 * @return true if the update loop should go on after this
	 */
	private boolean resolveShading(float dT) {
		// mRain is cleared after use, so rain continues only while tickShadow keeps reporting it.
		if(mRain) {
			prop.rain(dT);
		}
		mRain = false;
		int targetShading = 0xff;
		// The target is 255 with no cover, 235 with one covering area and 215 with two or more. A
		// depth of -1 counts as no cover.
		if(mShadowDepth >= 2) {
			targetShading = 215;
		} else if(mShadowDepth >= 1) {
			targetShading = 235;
		}
		// Each frame moves 10% plus dT of the way toward the target. From 255 toward 215 with dT
		// 0.02: 255×0.88 + 215×0.12 = 250.2. Close to white it snaps to exactly 255 so mInShadow
		// can become false.
		mCurrentShading = mCurrentShading * (0.9f - dT) + targetShading * (0.1f + dT);
		if(mCurrentShading > 254.0f && targetShading == 255) {
			mCurrentShading = targetShading;
		}
		if(((CCProtocols.CCRGBAProtocol) this).color().b != mCurrentShading) {
			setShading(Math.round(mCurrentShading));
		}
		// Reset so the next frame's tickShadow calls rebuild the count from zero.
		mShadowDepth = 0;
		mInShadow = !(mCurrentShading == 255);
		return mInShadow;
	}
	@Override
	public void tickShadow(int depth, boolean rain, float rainCoverage, int rainDirection) {
		if(mShadowDepth == -1) {
			depth = -1;
		}
		mShadowDepth += depth;
		mRain |= rain;
		if(!this.mUpdateActive) {
			this.scheduleUpdate();
		}
		if(depth == -1) {
			mShadowDepth = -1;
		}
	}
	@Override
	public void onTappedCancel() {
		prop.onTappedCancel();
	}
	@Override
	public int touchScrollAllowance() {
		return 2;
	}
	@Override
	public void scheduleUpdate() {
		if(!mUpdateActive) {
			mUpdateActive = true;
			super.scheduleUpdate();
		}
	}
	@Override
	public void unscheduleUpdate() {
		super.unscheduleUpdate();
		mUpdateActive = false;
	}
	@Override
	public float getCollisionHeight() {
		return 0;
	}
	@Override
	public int getSaveKey() {
		return 2;
	}
	@Override
	public void write(DataOutputStream out) throws IOException {
		// Layout is x float, y float, random value int, type short, then the prop's own data; read
		// uses the same order.
		out.writeFloat(mWorldPosition.x);
		out.writeFloat(mWorldPosition.y);
		out.writeInt(prop.mRandomValue);
		out.writeShort(prop.getType());
		prop.write(out);
	}
	@Override
	public boolean read(DataInputStream in) throws IOException {
		// The prop's own data is read only after a prop has been built. For an unknown type, or a
		// negative random value, read stops after the header, spawns nothing and returns false. On
		// success the sprite is spawned, added at its depth, animated in and reported to the
		// mushroom spawner.
		boolean success = false;
		float x = in.readFloat();
		float y = in.readFloat();
		int randomValue = in.readInt();
		int propType = in.readShort();
		MapGenerator mapGenerator = mScene.getMapGenerator();
		ProtoProp newprop = null;
		switch(propType) {
		case PROPTYPE_UNKNOWN:
			// Type 0 is rebuilt from the scenario's odds, and only when the random value is not
			// negative.
			if(randomValue >= 0) {
				newprop = mapGenerator.createPropOdds(mScene.getScenario(), this, randomValue);
			}
			break;
		case PROPTYPE_GRASS:
			newprop = mapGenerator.createPropGrass(this, randomValue);
			break;
		case PROPTYPE_FLOWER:
			newprop = mapGenerator.createPropFlower(this, randomValue);
			break;
		case PROPTYPE_MUSHROOM:
			newprop = mapGenerator.createPropMushroom(this, randomValue);
			break;
		// Lamps, snowmen and snow trees are also rebuilt through the tree generator.
		case PROPTYPE_LAMP:
		case PROPTYPE_TREE:
		case PROPTYPE_SNOWMAN:
		case PROPTYPE_SNOWTREE:
			newprop = mapGenerator.createPropTree(this, randomValue);
			break;
		case PROPTYPE_MUD:
			newprop = new MudProp(this);
			break;
		case PROPTYPE_PUDDLE:
			newprop = new PuddleProp(this);
			break;
		case PROPTYPE_SIGN:
			newprop = new SignProp(this, mScene.signManager.getSign(randomValue));
			break;
		case PROPTYPE_SEEDLING:
			newprop = new SeedProp(this, randomValue);
			break;
		case PROPTYPE_CAKE:
			newprop = new CakeProp(mScene.mItemFrameSupply, this, randomValue);
			break;
		case PROPTYPE_RASPBERRY_BUSH:
			newprop = new RaspberryBushProp(mScene.mItemFrameSupply, this);
			break;
		case PROPTYPE_STRAWBERRY:
			newprop = mapGenerator.createPropStrawberry(this, randomValue);
			break;
		case PROPTYPE_FRUIT_TREE:
			newprop = new FruitTreeProp(this);
			break;
		case PROPTYPE_FRUIT:
			newprop = new FruitProp(this);
			break;
		case PROPTYPE_ROSE_BOUQUET:
			newprop = new RoseBouquetProp(mScene.mItemFrameSupply, this);
			break;
		case PROPTYPE_CANDY:
			newprop = new CandyProp(mScene.mItemFrameSupply, this, randomValue, CandyProp.POISON_FACTOR);
			break;
		case PROPTYPE_HAUNTED_HOUSE:
			newprop = new HauntedHouseProp(mScene.mItemFrameSupply, this);
			break;
		case PROPTYPE_PUMPKIN:
			newprop = new PumpkinProp(mScene.mItemFrameSupply, this, randomValue);
			break;
		case PROPTYPE_CHRISTMAS_TREE:
			newprop = new ChristmasTreeProp(mScene.mItemFrameSupply, this);
			break;
		default:
			break;
		}
		if(randomValue >= 0 && newprop != null) {
			// Replaces the random value drawn in the ProtoProp constructor, so the restored prop
			// matches the saved one.
			newprop.setRandomValue(randomValue);
			newprop.read(in);
			spawnAt(x, y, newprop);
			int zOrder = getDepth();
			mScene.addChild(this, zOrder);
			this.forceScaleUpdate();
			mScene.mushroomSpawner.onPropSpawn(this);
			success = true;
		}
		return success;
	}
	public boolean isRock() {
		return mIsRock;
	}
	
	/**
	 * Setting a prop as a rock also makes isSolid return true.
	 */
	public void setRock() {
		this.mIsRock = true;
		this.mIsSolid = true;
	}
	
	@Override
	public void strikeByLightning(int flashID, int flashCharge, int source) {
		prop.strikeByLightning(flashID, flashCharge, source);
	}
	@Override
	public void strikeByTornado() {
		prop.strikeByTornado();
	}

	@Override
	public boolean canBeStruckByTornado() {
		return prop.mCanBeStruckByTornado;
	}
}
