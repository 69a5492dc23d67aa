/*
 * Registers four Halloween shop items with the shared ItemContainer and defines how each one acts
 * when it is used on the pasture. The candy, pumpkin and ball act on a tapped world point: each
 * asks the map generator for a nearby prop point, which is written into a buffer owned by that
 * item, and then spawns a prop or an item there. The broom acts on a single sheep instead,
 * applying modifiers before it tries the witch transform. Each successful use plays a haptic
 * effect, and the candy and broom also report a challenge success.
 */
package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.hapticlayer.HapticPlayer;
import com.hg.cloudsandsheep.objects.ItemBallHalloween;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.props.CandyProp;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.ProtoProp;
import com.hg.cloudsandsheep.objects.props.PumpkinProp;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.Sounds;
import com.welrivel.ido360.cloudsandsheep.R;

public class ItemPack3
{
	public static void enable ()
	{
		ItemContainer ic = ItemContainer.getInstance();

		ic.addItem(new BallHalloween(), 3, 25);

		ic.addItem(new Broom(), 1, 410);

		ic.addItem(new Candy(), 2, 380);
		ic.addItem(new Pumpkin(), 2, 400);
	}


	public static class Candy extends ShopItem
	{
		/**
		 * One buffer per item instance: makeBestPropPoint writes the chosen point into it and x
		 * and y are copied out right away, so each call overwrites the previous point.
		 */
		private CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();

		Candy ()
		{
			mPrice	= 6;
			mControlType = 1;
			mId = 38;
			mNameResId = R.string.T_ITEM_NAME_CANDY;
			mDescResId = R.string.T_ITEM_DESC_CANDY;
			mDefaultFrameName = "shop1_candy.png";

			mUnlockType = 5;
			mUnlockCounter = 13;
		}

		@Override
		public boolean targetArea(PastureScene pastureScene, ItemGraphics itemGraphics,
				float worldX, float worldY)
		{
			// try to place candy
			boolean worked = pastureScene.getMapGenerator().makeBestPropPoint(worldX, worldY, 70.0F, mPointBuf);
			// On a failed lookup nothing is spawned and false goes back to the caller, unlike
			// BallHalloween, which spawns in every case.
			if (!worked) {return false;}

			float x = mPointBuf.x;
			float y = mPointBuf.y;
			// The PropSprite is created first so the CandyProp can be bound to it; spawnAt then
			// places the sprite with its prop before the sprite is added to the scene.
			PropSprite prop = new PropSprite(pastureScene);
			ProtoProp candy = new CandyProp(itemGraphics, prop,
					75.0F, CandyProp.POISON_FACTOR);
			prop.spawnAt(x,y, candy);
			pastureScene.addProp(prop);

			HapticPlayer.createWithEffectId(12, 4, 0.0F).play();

			// Candy reports challenge success 68; the pumpkin below reports none.
			pastureScene.challengeController.addSuccess(68);
			return true;
		}


	}

	public static class Pumpkin extends ShopItem
	{
		private CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();

		Pumpkin ()
		{
			mPrice	= 10;
			mControlType = 1;
			mId = 39;
			mNameResId = R.string.T_ITEM_NAME_PUMPKIN;
			mDescResId = R.string.T_ITEM_DESC_PUMPKIN;
			mDefaultFrameName = "shop1_pumpkin.png";

			mUnlockType = 5;
			mUnlockCounter = 13;
		}

		@Override
		public boolean targetArea(PastureScene pastureScene, ItemGraphics itemGraphics,
				float worldX, float worldY)
		{
			// try to place pumpkin
			boolean worked = pastureScene.getMapGenerator().makeBestPropPoint(worldX, worldY, 70.0F, mPointBuf);
			if (!worked) {return false;}

			float x = mPointBuf.x;
			float y = mPointBuf.y;
			PropSprite prop = new PropSprite(pastureScene);
			// Same flow as Candy, but the PumpkinProp gets 150 instead of 75 plus a poison factor,
			// and no challenge success is reported afterwards.
			ProtoProp candy = new PumpkinProp(itemGraphics, prop, 150.0F);
			prop.spawnAt(x,y, candy);
			pastureScene.addProp(prop);

			HapticPlayer.createWithEffectId(12, 4, 0.0F).play();

			return true;
		}

	}

	public static class Broom extends ShopItem
	{


		Broom ()
		{
			mPrice	= 5;
			mControlType = 2;
			mId = 37;
			mNameResId = R.string.T_ITEM_NAME_BROOM;
			mDescResId = R.string.T_ITEM_DESC_BROOM;
			mDefaultFrameName = "shop1_witch.png";

			mUnlockType = 5;
			mUnlockCounter = 13;
		}

		@Override
		public boolean targetSheep(
				PastureScene pastureScene,
				ItemGraphics itemGraphics,
				Sheep sheep)
		{

			// first set modifiers
			sheep.triggerItem(0, 1, 5);

			// now turn the sheep into a witch
			boolean turnWitch = sheep.triggerItemBroom(itemGraphics);
			// triggerItem has already run at this point, so its modifiers stay applied even when
			// triggerItemBroom returns false; the haptic, challenge success 70 and witch sound
			// follow only a successful transform.
			if (turnWitch)
			{
				HapticPlayer.createWithEffectId(7, 4, 0.0F).play();
				pastureScene.challengeController.addSuccess(70);
				Sounds.getInstance().playSoundRandom(Sounds.LIST_WITCH, false, sheep, 1.0F, 0.0F, 90);
			}
			return turnWitch;
		}

	}

	public static class BallHalloween extends ShopItem
	{
		private CGGeometry.CGPoint mPointBuf = new CGGeometry.CGPoint();

		BallHalloween ()
		{
			mPrice	= 10;
			mControlType = 1;
			mId = 36;
			mNameResId = R.string.T_ITEM_NAME_BALL_VOODOO;
			mDescResId = R.string.T_ITEM_DESC_BALL_VOODOO;
			mDefaultFrameName = "shop1_ball3.png";

			mUnlockType = 5;
			mUnlockCounter = 13;
		}

		@Override
		public boolean targetArea(PastureScene pastureScene, ItemGraphics itemGraphics,
				float worldX, float worldY)
		{
			// find a spawn point; the ball is spawned even if no good point was found
			pastureScene.getMapGenerator().makeBestPropPoint(worldX, worldY,
					70.0F,
					mPointBuf);

			// The lookup result is not checked, so on failure x and y are whatever values the
			// buffer was left with.
			float x = mPointBuf.x;
			float y = mPointBuf.y;
			ItemBallHalloween ball = new ItemBallHalloween(itemGraphics);
			pastureScene.spawnItem(x,y, ball);

			HapticPlayer.createWithEffectId(12, 4, 0.0F).play();

			return true;
		}

	}

}
