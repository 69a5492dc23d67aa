/*
 * Registers five more shop items and defines what each one does when used. The tornado runs a
 * tagged action on the scene at the tapped point, and the sled spawns an item at a point chosen by
 * the map generator. Ice cubes, hot water bottle and hypnosis goggles act on one sheep: each
 * starts an item animation, calls triggerItem on the sheep, then plays a sound and a haptic
 * effect. Every constructor except the tornado's sets mAvailable to false. The sled also carries a
 * scenario lock that onChange updates and isAvailable checks before deferring to the base class.
 */
package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.hapticlayer.HapticPlayer;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.ItemSled;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.Sounds;
import com.welrivel.ido360.cloudsandsheep.R;

public class ItemPack4
{

	public static void enable ()
	{
		ItemContainer ic = ItemContainer.getInstance();

		ic.addItem(new IceCubes(), 1, 460);

		ic.addItem(new HypnosisGoggles(), 1, 450);

		ic.addItem(new Sled(), 3, 450);

		ic.addItem(new HotWaterBottle(), 1, 100);

		ic.addItem(new Tornado(), 3, 460);
	}

	/**
	 * Tornado effect, runs as an action on the scene.
	 */
	public static class Tornado extends ShopItem
	{
		Tornado ()
		{
			mPrice	= 5;
			mControlType = 6;
			mId = 42;
			mNameResId = R.string.T_ITEM_NAME_TORNADO;
			mDescResId = R.string.T_ITEM_DESC_TORNADO;
			mDefaultFrameName = "shop1_tornado.png";

			mAvailable = true;
		}

		@Override
		public boolean targetArea(PastureScene currentScene, ItemGraphics itemFrameSupply,
				float worldX, float worldY)
		{
			ActionTornado actionTornado = new ActionTornado(
					currentScene, itemFrameSupply,
					worldX, worldY);
			// The action is tagged 99 before it starts; the method returns true at once while the
			// tornado keeps running on the scene as that action.
			actionTornado.setTag(99);
			currentScene.runAction(actionTornado);

			currentScene.challengeController.addSuccess(78);

			HapticPlayer.createWithEffectId(12, 4, 0.0F).play();
			return true;
		}


	}

	/**
	 * sled
	 */
	public static class Sled extends ShopItem
	{
		private CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();

		/**
		 * Starts true, so the sled reports unavailable until the first onChange, which recomputes
		 * the lock from the current scenario.
		 */
		private boolean mLockedByScenario = true;

		public Sled()
		{
			mPrice	= 15;
			mControlType = 1;
			mId = 41;
			mNameResId = R.string.T_ITEM_NAME_SLED;
			mDescResId = R.string.T_ITEM_DESC_SLED;
			mDefaultFrameName = "shop1_sled.png";

			mUnlockType = 6;
			mUnlockCounter = 14;

			mAvailable = false;
		}

		@Override
		public boolean isAvailable()
		{
			// The scenario lock overrides whatever the base class would decide.
			if (mLockedByScenario) return false;
			return super.isAvailable();
		}

		@Override
		public void onChange (PastureScene currentPastureScene)
		{
			// Base handling runs first; the lock is then lifted only for scenario 14, and any
			// other scenario, for example 3, sets it again.
			super.onChange(currentPastureScene);
			int scenario = currentPastureScene.getScenario();
			mLockedByScenario = scenario != 14;
		}

		@Override
		public boolean targetArea(PastureScene pastureScene, ItemGraphics itemGraphics,
				float worldX, float worldY)
		{
			// find a spawn point; the sled is spawned even if no good point was found
			pastureScene.getMapGenerator().makeBestPropPoint(worldX, worldY,
					70.0F, mPointBuf);

			// As with the Halloween ball, the lookup result is ignored and the buffer is read as
			// it stands.
			float x = mPointBuf.x;
			float y = mPointBuf.y;
			ItemSled ball = new ItemSled(itemGraphics);
			pastureScene.spawnItem(x,y, ball);

			HapticPlayer.createWithEffectId(12, 4, 0.0F).play();

			return true;
		}

	}

	/**
	 * Special item. Calm down and cool down.
	 */
	public static class IceCubes extends ShopItem
	{
		public IceCubes()
		{
			mPrice	= 3;
			mControlType = 2;
			mId = 45;
			mNameResId = R.string.T_ITEM_NAME_ICE_CUBES;
			mDescResId = R.string.T_ITEM_DESC_ICE_CUBES;
			mDefaultFrameName = "shop1_icecubes.png";

			mAvailable = false;
		}

		@Override
		public boolean targetSheep(PastureScene scene, ItemGraphics itemGraphics, Sheep sheet)
		{
			// An empty-frame sprite is created here, handed to the sheep's item animation, and
			// later given the ice-cube action.
			CCSprite sprite = CCSprite.spriteWithSpriteFrame(itemGraphics.getEmptyFrame());
			// trigger animation
			if (sheet.isDrenched())
			{
				// Drenched sheep get animation 108, all others 107.
				sheet.triggerItemAnimation(108, sprite);
			}
			else
			{
				sheet.triggerItemAnimation(107, sprite);
			}

			// trigger comfort
			float comfort = sheet.getNeed(5);
			// The boost depends on the current value of need 5: 60 leads to triggerItem(5, 2, 75),
			// while 50 or anything below leads to triggerItem(5, 2, 25).
			if (comfort > 50)
			{
				// big boost
				sheet.triggerItem(5, 2, 75);
			}
			else
			{
				// small boost
				sheet.triggerItem(5, 2, 25);
			}
			// shader
			CCAction action = ActionIceCubes.action(ActionIceCubes.class);
			sprite.runAction(action);

			// position this on the sheep
			sprite.setAnchorPoint(0,0);
			// Anchor (0,0) puts the sprite's lower-left corner at the position (0,0).
			sprite.setPosition(0,0);

			Sounds.getInstance().playSoundRandom(Sounds.LIST_ICE_CUBES, false, sheet, 1.0F, 0.0F, 60);

			HapticPlayer.createWithEffectId(44, 4, 0.0F).play();

			return true;
		}

	}

	/**
	 * Special item. Hot water bottle.
	 */
	public static class HotWaterBottle extends ShopItem
	{
		public HotWaterBottle()
		{
			mPrice	= 3;
			mControlType = 2;
			mId = 43;
			mNameResId = R.string.T_ITEM_NAME_HOT_WATER_BOTTLE;
			mDescResId = R.string.T_ITEM_DESC_HOT_WATER_BOTTLE;
			mDefaultFrameName = "shop1_hot_water_bottle.png";

			mAvailable = false;
		}

		@Override
		public boolean targetSheep(PastureScene scene, ItemGraphics itemGraphics, Sheep sheet)
		{
			CCSprite sprite = CCSprite.spriteWithSpriteFrame(itemGraphics.getEmptyFrame());
			// trigger animation
			CCActionInterval.CCAnimate animate = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class,
					itemGraphics.getHotWaterBottleAnimation(), false);

			// Drenched sheep get animation 106, all others 105.
			if (sheet.isDrenched())
			{
				sheet.triggerItemAnimation(106, sprite);
			}
			else
			{
				sheet.triggerItemAnimation(105, sprite);
			}

			// trigger comfort
			float comfort = sheet.getNeed(5);
			// Mirror of the ice-cube check: only values below -50 get the large amount, so -60
			// leads to triggerItem(5, 1, 75) and -50 leads to triggerItem(5, 1, 25).
			if (comfort < -50)
			{
				// big boost
				sheet.triggerItem(5, 1, 75);
			}
			else
			{
				// small boost
				sheet.triggerItem(5, 1, 25);
			}
			// shrink
			CCActionInterval.CCScaleTo shrink = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.26f, 0.0f);
			// The bottle animation plays once, then the sprite scales down to 0 over 0.26 seconds,
			// so it disappears once the animation has finished.
			CCActionInterval.CCSequence sequence = CCActionInterval.CCSequence.actions(animate, shrink);
			sprite.runAction(sequence);

			// position this on the sheep
			sprite.setAnchorPoint(0.5f,0.5f);
			// With a centred anchor, (64,34) is the sprite's midpoint.
			sprite.setPosition(64,34);

			Sounds.getInstance().playSoundRandom(Sounds.LIST_HOT_WATER_BOTTLE, false, sheet, 1.0F, 0.0F, 60);

			HapticPlayer.createWithEffectId(44, 4, 0.0F).play();

			return true;
		}


	}

	/**
	 * Special item. Hypnosis goggles.
	 */
	public static class HypnosisGoggles extends ShopItem
	{
		public HypnosisGoggles()
		{
			mPrice	= 3;
			mControlType = 2;
			mId = 40;
			mNameResId = R.string.T_ITEM_NAME_HYPNO_GLASSES;
			mDescResId = R.string.T_ITEM_DESC_HYPNO_GLASSES;
			mDefaultFrameName = "shop1_hypnosis.png";

			mUnlockType = 5;
			mUnlockCounter = 14;

			mAvailable = false;
		}

		@Override
		public boolean targetSheep(PastureScene scene, ItemGraphics itemGraphics, Sheep sheet)
		{
			// No sprite is created for this item: null goes to the animation, and triggerItem
			// receives a negative amount, -90.
			sheet.triggerItemAnimation(103, null);
			sheet.triggerItem(6, 5, -90);

			Sounds.getInstance().playSoundRandom(Sounds.LIST_HYPNO_GLASSES, false, sheet, 1.0F, 0.0F, 60);

			HapticPlayer.createWithEffectId(44, 4, 0.0F).play();

			return true;
		}

	}

}
