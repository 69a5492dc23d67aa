/*
 * Defines the shop's items and registers them in the ItemContainer singleton. Each item is a
 * ShopItem subclass whose constructor fills in the inherited price, control type, id, name and
 * description resources, icon frame and, for some items, the unlock fields. Items with control
 * type 2 override targetSheep and act on one sheep through its animation and item triggers. Items
 * with control types 1 and 3 override targetArea and act on a pasture point, most by asking the
 * MapGenerator for a free spot within radius 70 and spawning an object or prop there. The boolean
 * each override returns reports whether the use went through.
 */
package com.hg.cloudsandsheep.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCSprite;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.hapticlayer.HapticPlayer;
import com.hg.cloudsandsheep.objects.ItemBall;
import com.hg.cloudsandsheep.objects.ItemCampfire;
import com.hg.cloudsandsheep.objects.ItemGramophone;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.objects.ItemLightningRod;
import com.hg.cloudsandsheep.objects.ItemPool;
import com.hg.cloudsandsheep.objects.ItemRingOfFire;
import com.hg.cloudsandsheep.objects.ItemSunshade;
import com.hg.cloudsandsheep.objects.ItemTrampoline;
import com.hg.cloudsandsheep.objects.ItemWaterPump;
import com.hg.cloudsandsheep.objects.props.CakeProp;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.ProtoProp;
import com.hg.cloudsandsheep.objects.props.RaspberryBushProp;
import com.hg.cloudsandsheep.objects.props.SeedProp;
import com.hg.cloudsandsheep.objects.sheep.ActionTradeSheep;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.MapGenerator;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.Sounds;
import com.welrivel.ido360.cloudsandsheep.R;

/**
 * Has no state of its own; it only groups the item classes and the enable method that registers
 * them.
 */
public class ItemPack0 {
	
	/**
	 * Builds one new instance of every item and hands it to the container, so each call of enable
	 * adds a fresh set.
	 */
	public static void enable() {
		ItemContainer container = ItemContainer.getInstance();
		
		// The second argument sorts the items into three sets (1, 3 and 2 below), and within each
		// set the third argument rises from entry to entry.
		container.addItem(new NewSheep(), 1, 10);
		container.addItem(new Injection(), 1, 20);
		container.addItem(new Apples(), 1, 30);
		container.addItem(new CoolDrink(), 1, 40);
		container.addItem(new LovePerfume(), 1, 50);
		container.addItem(new Coffee(), 1, 60);
		container.addItem(new BrandingIron(), 1, 100);
		container.addItem(new TradeSheep(), 1, 200);
		container.addItem(new Balloons(), 1, 420);
		
		container.addItem(new Ball(), 3, 10);
		container.addItem(new WaterPump(), 3, 50);
		container.addItem(new Sunshade(), 3, 70);
		container.addItem(new Campfire(), 3, 120);
		container.addItem(new LightningRod(), 3, 125);
		container.addItem(new Gramophone(), 3, 150);
		container.addItem(new Trampoline(), 3, 190);
		container.addItem(new PaddlingPool(), 3, 200);
		container.addItem(new RingOfFire(), 3, 220);
		
		// Seeds is registered five times with types 0 to 4; each instance takes its own id, price,
		// icon and seed count from its type in the Seeds constructor.
		container.addItem(new Seeds(1), 2, 10);
		container.addItem(new WateringCan(), 2, 20);
		container.addItem(new Seeds(0), 2, 30);
		container.addItem(new Seeds(2), 2, 40);
		container.addItem(new RaspberryBush(), 2, 100);
		container.addItem(new Seeds(3), 2, 110);
		container.addItem(new Seeds(4), 2, 120);
		container.addItem(new Cake(), 2, 250);
		
		// Pesticide joins set 2 with the largest third argument of that set, 300, after Cake's
		// 250.
		container.addItem(new Pesticide(), 2, 300);
	}
	
	/**
	 * A sheep item that applies one item trigger and also reports a challenge success.
	 */
	public static class Apples extends ShopItem {
		public Apples() {
			mPrice = 2;
			mControlType = 2;
			mId = 0;
			mNameResId = R.string.T_ITEM_NAME_APPLES;
			mDescResId = R.string.T_ITEM_DESC_APPLES;
			mDefaultFrameName = "shop1_apples.png";
			
			mUnlockType = 2;
			mUnlockCounter = 3;
		}
		
		@Override
		public boolean targetSheep(PastureScene scene, ItemGraphics frameSupply, Sheep sheep) {
			// A null extra sprite means the sheep plays animation 21 with nothing attached to it.
			sheep.triggerItemAnimation(21, null);
			sheep.triggerItem(4, 1, 50);
			
			Sounds.getInstance().playSoundRandom(Sounds.LIST_EATING, false, sheep, 1.0f, 0.0f, 60);
	        HapticPlayer.createWithEffectId(22, 4, 0).play();
	        
			scene.challengeController.addSuccess(23);
			// No check can fail, so every use of the apples counts as done.
			return true;
		}
	}
	
	/**
	 * Applies two item triggers to the sheep but reports no challenge success.
	 */
	public static class CoolDrink extends ShopItem {
		public CoolDrink() {
			mPrice = 3;
			mControlType = 2;
			mId = 11;
			mNameResId = R.string.T_ITEM_NAME_COOL_DRINK;
			mDescResId = R.string.T_ITEM_DESC_COOL_DRINK;
			mDefaultFrameName = "shop1_cooldrink.png";
		}
		
		@Override
		public boolean targetSheep(PastureScene scene, ItemGraphics frameSupply, Sheep sheep) {
			sheep.triggerItemAnimation(89, null);
			sheep.triggerItem(3, 1, 40);
			sheep.triggerItem(5, 2, 5);
			Sounds.getInstance().playSoundRandom(Sounds.LIST_ITEM_COOL_DRINK, false, sheep, 1.0f, 0.0f, 60);
	        HapticPlayer.createWithEffectId(44, 4, 0).play();
			return true;
		}
	}
	
	/**
	 * Lets the player rename the target sheep through an Android dialog, while the sheep plays an
	 * animation that holds an iron sprite.
	 */
	public static class BrandingIron extends ShopItem {
		public BrandingIron() {
			mPrice = 1;
			mControlType = 2;
			mId = 7;
			mNameResId = R.string.T_ITEM_NAME_BRANDING_IRON;
			mDescResId = R.string.T_ITEM_DESC_BRANDING_IRON;
			mDefaultFrameName = "shop1_brandingiron.png";
			
			mUnlockType = 2;
			mUnlockCounter = 5;
		}
		
		@Override
		public boolean targetSheep(final PastureScene scene, ItemGraphics frameSupply, final Sheep sheep) {
			// The glow is added as a child at z order -1, so it draws behind the iron it belongs
			// to.
			final CCSprite extraSpriteIron = CCSprite.spriteWithSpriteFrame(frameSupply.getBrandingIron());
			CCSprite ironGlow = CCSprite.spriteWithSpriteFrame(frameSupply.getBrandingIronGlow());
			extraSpriteIron.addChild(ironGlow, -1);
			
			// Each glow cycle scales by 1.1 and then by 0.9, 0.26 s apiece; since CCScaleBy
			// multiplies, one 0.52 s cycle leaves the glow at 1.1 × 0.9 = 0.99 of the scale it
			// began with.
			CCActionInterval.CCScaleBy scaleGlowUp = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.26f, 1.1f);
			CCActionInterval.CCScaleBy scaleGlowDown = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.26f, 0.9f);
			// A move of zero distance over 1.04 s serves only as a delay, so the iron stays full
			// size for 1.04 s and then shrinks to nothing over 0.39 s, 1.43 s in all.
			CCActionInterval.CCMoveBy wait = CCActionInterval.CCMoveBy.actionWithDuration(CCActionInterval.CCMoveBy.class, 1.04f, 0.0f, 0.0f);
			CCActionInterval.CCScaleTo scaleAnim = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.39f, 0.0f);
			CCAction.CCRepeatForever animGlow = CCAction.CCRepeatForever.actionWithAction(CCAction.CCRepeatForever.class, CCActionInterval.CCSequence.actions(scaleGlowUp, scaleGlowDown));
			CCActionInterval.CCSequence animSeq = CCActionInterval.CCSequence.actions(wait, scaleAnim);
			ironGlow.runAction(animGlow);
	        extraSpriteIron.runAction(animSeq);
	        
	        extraSpriteIron.setAnchorPoint(0.5f, 0.5f);
	        // The glow anchors at its own corner because it is placed inside the iron's coordinate
	        // space, not in the sheep's.
	        ironGlow.setAnchorPoint(0.0f, 0.0f);
			extraSpriteIron.setScale(0.8f);
			extraSpriteIron.setPosition(63.0f, 25.0f);
			
			// The sheep receives the prepared iron sprite as the extra sprite for animation 99, so
			// the sprite's actions and position must be set up before this call.
			sheep.triggerItemAnimation(99, extraSpriteIron);
			
	        // Android views may only be built on the UI thread, while the game code runs on the GL
	        // thread, as the OK handler's queueEvent shows; the dialog is therefore posted to the
	        // activity.
	        final MainGroup activity = scene.getMain();
	        activity.runOnUiThread(new Runnable() {
	
	        	// The builder is kept as a field of this Runnable, but it is created afresh on
	        	// each run.
	        	AlertDialog.Builder builder;
	        	
				@Override
				public void run() {
					LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// The inflated layout supplies the text field and the two gender images looked
					// up below.
					View layout = inflater.inflate(R.layout.layout_item_name_sheep,
					                               (ViewGroup) activity.findViewById(R.id.layoutId_item_name_sheep));

					builder = new AlertDialog.Builder(activity);
					builder.setView(layout);
					
					final EditText nameEdit = (EditText) layout.findViewById(R.id.text_item_name_sheep);
					// The field starts with the sheep's current name fully selected, so typing
					// replaces it instead of adding to it.
					nameEdit.setText(sheep.getName());
					nameEdit.selectAll();
					ImageView imageFemale = (ImageView) layout.findViewById(R.id.image_item_name_sheep_female);
					ImageView imageMale = (ImageView) layout.findViewById(R.id.image_item_name_sheep_male);
					
					// A gender value of 2 shows the female image; any other value shows the male
					// one.
					if (sheep.getGender() == 2) {
						imageFemale.setVisibility(View.VISIBLE);
						imageMale.setVisibility(View.GONE);
					} else {
						imageFemale.setVisibility(View.GONE);
						imageMale.setVisibility(View.VISIBLE);
					}
					
					builder.setTitle(R.string.T_ACTION_NAME_SHEEP);
					builder.setPositiveButton(R.string.T_MENU_OK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// The name is read and applied on the GL thread, not the UI thread, so
							// it reaches the sheep on the same thread as the rest of the game.
							CCDirector.sharedDirector().openGLView().queueEvent(new Runnable() {
								@Override
								public void run() {
									// Leading and trailing spaces are trimmed before the name is
									// handed to the sheep.
									final String name = nameEdit.getText().toString().trim();
									// The rename is wrapped in an instant action and run on the
									// sheep, so it happens when the sheep's actions next update
									// and not inside the queued event itself.
									final class ActionSetSheepName extends CCActionInstant {
										@Override
										public void startWithTarget(NSObject aTarget) {
											super.startWithTarget(aTarget);
											// The name label is shown only when setName reports
											// success; the sound and the haptic below play either
											// way.
											if (sheep.setName(name)) {
												sheep.setNameVisible(true);
											}
											Sounds.getInstance().playSoundRandom(Sounds.LIST_BRANDING_IRON, false, sheep, 1.0f, 0.0f, 90);
											HapticPlayer.createWithEffectId(44, 4, 0).play();
										}
									}
									final ActionSetSheepName setSheepName = new ActionSetSheepName();
									// init is called before the action is run on the sheep.
									setSheepName.init();
									sheep.runAction(setSheepName);
					            }});
	
							// dismiss does not fire the cancel listener, so choosing OK gives no
							// refund.
							dialog.dismiss();
							CCDirector.sharedDirector().resume();
						}
					});
					
					builder.setNegativeButton(R.string.T_MENU_BACK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Like the OK path, this resumes the director; it then adds the item's
							// price back to the happy points.
							dialog.dismiss();
							CCDirector.sharedDirector().resume();
							
							scene.hud.addHappyPoints(mPrice);
						}
					});
					
					// A cancel (back key or outside touch) also refunds the price. Like the
					// button handlers, this listener resumes the director.
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							CCDirector.sharedDirector().resume();
							scene.hud.addHappyPoints(mPrice);
						}
					});
					
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			});
	        
			// Returns as soon as the dialog is posted, before the player answers it; a later Back
			// or cancel pays the price back through the handlers above.
			return true;
		}
	}
	
	/**
	 * A sheep item whose first trigger depends on the sheep's need 1 value, with further triggers
	 * that apply in every case.
	 */
	public static class Injection extends ShopItem {
		public Injection() {
			mPrice = 6;
			mControlType = 2;
			mId = 15;
			mNameResId = R.string.T_ITEM_NAME_INJECTION;
			mDescResId = R.string.T_ITEM_DESC_INJECTION;
			mDefaultFrameName = "shop1_injection.png";
		}

		@Override
		public boolean targetSheep(PastureScene scene, ItemGraphics frameSupply, Sheep sheep) {
			final CCSprite extraSprite = CCSprite.spriteWithSpriteFrame(frameSupply.getInjectionUntouched());
			CCActionInterval.CCAnimate anim = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, frameSupply.getInjectionAnimation(), false);
			
			// A need below 100 picks animation 88 and trigger (0, 1, 0); 100 or more picks 87 and
			// (0, 2, 0). For example, 99.5 takes the first branch and 100.0 takes the second.
			if (sheep.getNeed(1) < 100.0f) {
		        sheep.triggerItemAnimation(88, extraSprite);
		        sheep.triggerItem(0, 1, 0);
			} else {
				sheep.triggerItemAnimation(87, extraSprite);
				sheep.triggerItem(0, 2, 0);
			}
			
			// The sign is solved at the sheep's world position, so the sign manager gets pasture
			// coordinates and not the sheep's local ones.
			scene.signManager.solveSign(15, sheep.getWorldPosition().x, sheep.getWorldPosition().y, 20.0f);
			
			scene.challengeController.addSuccess(33);
			
			CCActionInterval.CCScaleTo scaleAnim = CCActionInterval.CCScaleTo.actionWithDuration(CCActionInterval.CCScaleTo.class, 0.26f, 0.0f);
			// The injection frames play once, and the sprite then shrinks to zero over 0.26 s.
			CCActionInterval.CCSequence animSeq = CCActionInterval.CCSequence.actions(anim, scaleAnim);
	        extraSprite.runAction(animSeq);
	        extraSprite.setAnchorPoint(0.17f, 0.0f);
	        extraSprite.setPosition(68.0f, 38.0f);
	        
			// These two triggers and the sound follow in both branches of the need check.
			sheep.triggerItem(1, 3, 100);
			sheep.triggerItem(2, 4, 75);
			Sounds.getInstance().playSoundRandom(Sounds.LIST_ITEM_INJECTION, false, sheep, 1.0f, 0.0f, 60);
			
	        HapticPlayer.createWithEffectId(44, 4, 0).play();
			return true;
		}
	}
	
	/**
	 * Plays a perfume sprite animation on the sheep, applies one trigger and reports a challenge
	 * success.
	 */
	public static class LovePerfume extends ShopItem {
		public LovePerfume() {
			mPrice = 5;
			mControlType = 2;
			mId = 17;
			mNameResId = R.string.T_ITEM_NAME_LOVE_PERFUME;
			mDescResId = R.string.T_ITEM_DESC_LOVE_PERFUME;
			mDefaultFrameName = "shop1_loveperfume.png";
			
			mUnlockType = 2;
			mUnlockCounter = 23;
		}
		
		@Override
		public boolean targetSheep(PastureScene scene, ItemGraphics frameSupply, Sheep sheep) {
			final CCSprite extraSprite = CCSprite.spriteWithSpriteFrame(frameSupply.getPerfumeStartFrame());
			CCActionInterval.CCAnimate anim = CCActionInterval.CCAnimate.actionWithAnimation(CCActionInterval.CCAnimate.class, frameSupply.getPerfumeAnimation(), false);
			
			sheep.triggerItemAnimation(33, extraSprite);
			extraSprite.runAction(anim);
	        extraSprite.setPosition(50.0f, 35.0f);
	        // Cocos opacity runs from 0 to 255, so 200 leaves the perfume sprite slightly
	        // see-through.
	        extraSprite.setOpacity(200);
			
	        sheep.triggerItem(7, 1, 50);
	        
	        scene.challengeController.addSuccess(57);
	        Sounds.getInstance().playSoundRandom(Sounds.LIST_ITEM_LOVE_PERFUME, false, sheep, 1.0f, 0.0f, 60);
	        HapticPlayer.createWithEffectId(80, 4, 0).play();

	        return true;
		}
	}
	
	/**
	 * A sheep item that applies three item triggers in a row.
	 */
	public static class Coffee extends ShopItem {
		public Coffee() {
			mPrice = 3;
			mControlType = 2;
			mId = 10;
			mNameResId = R.string.T_ITEM_NAME_COFFEE;
			mDescResId = R.string.T_ITEM_DESC_COFFEE;
			mDefaultFrameName = "shop1_coffee.png";
		}
		
		@Override
		public boolean targetSheep(PastureScene scene, ItemGraphics frameSupply, Sheep sheep) {
			// Sleep is checked before any trigger is applied, so the challenge sees the sheep's
			// state from before the coffee.
			if (sheep.isSleeping()) {
				scene.challengeController.addSuccess(58);
			}

			sheep.triggerItemAnimation(90, null);
			sheep.triggerItem(6, 1, 50);
			sheep.triggerItem(3, 1, 10);
			sheep.triggerItem(5, 1, 5);
			Sounds.getInstance().playSoundRandom(Sounds.LIST_ITEM_COFFEE, false, sheep, 1.0f, 0.0f, 60);
	        HapticPlayer.createWithEffectId(44, 4, 0).play();
			return true;
		}
	}
	
	/**
	 * An area item that makes a sheep be born near the tapped point, with a price and availability
	 * that follow the flock.
	 */
	public static class NewSheep extends ShopItem {
		/**
		 * A reused output buffer for the spot search, so a purchase does not create a new point.
		 */
		private CGPoint mPointBuf = new CGPoint();
		/**
		 * Set only in onChange; until then it stays false and the item falls back to the inherited
		 * availability.
		 */
		private boolean mTooMuchSheep = false;
		
		NewSheep() {
			// The 0 here is replaced by the flock-based price the first time onChange runs.
			mPrice = 0;
			mControlType = 1;
			mId = 18;
			mNameResId = R.string.T_ITEM_NAME_NEW_SHEEP;
			mDescResId = R.string.T_ITEM_DESC_NEW_SHEEP;
			mDefaultFrameName = "shop1_newsheep.png";
			
			mUnlockType = 4;
		}
		
		@Override
		public void onChange(PastureScene scene) {
			// Recomputes the price and the size limit each time onChange is called. A flock of 99
			// leaves the item buyable, while 100 or more sets the flag.
			mPrice = scene.sheepTracker.getPriceForNewSheep();
			if (scene.sheepTracker.getFlockSize() < 100) {
				mTooMuchSheep = false;
			} else {
				mTooMuchSheep = true;
			}
		}
		
		@Override
		public boolean isAvailable() {
			// A full flock overrides the inherited availability, whatever that would report.
			if (mTooMuchSheep) {
				return false;
			}
			return super.isAvailable();
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics itemFrameSupply, float targetX, float targetY) {
			// find a good position around the target to spawn
			scene.getMapGenerator().makeBestPropPoint(targetX, targetY, 70.0f, mPointBuf);
			float posX = mPointBuf.x;
			float posY = mPointBuf.y;
			
			// The sheep is born at the spot the search wrote into the buffer, not at the tapped
			// point.
			scene.birthSheep(posX, posY, 0.0f, 4);
			
			scene.signManager.solveSign(17, targetX, targetY, 20.0f);
			
			// The flock size is read after birthSheep, and reaching five or more solves sign 22 at
			// the tapped point.
			if (scene.sheepTracker.getFlockSize() >= 5) {
				scene.signManager.solveSign(22, targetX, targetY, 20.0f);
			}
			
			HapticPlayer.createWithEffectId(12, 4, 0).play();
			
			return true;
		}
	}
	
	/**
	 * Places a campfire at a free spot near the tap and reports a challenge success.
	 */
	public static class Campfire extends ShopItem {
		private CGPoint mPointBuf = new CGPoint();
		
		Campfire() {
			mPrice = 10;
			mControlType = 1;
			mId = 9;
			mNameResId = R.string.T_ITEM_NAME_CAMPFIRE;
			mDescResId = R.string.T_ITEM_DESC_CAMPFIRE;
			mDefaultFrameName = "shop1_campfire.png";
			
			mUnlockType = 1;
			mUnlockCounter = 1;
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			// find a good position around the target to spawn
			if (!scene.getMapGenerator().makeBestPropPoint(targetX, targetY, 70.0f, mPointBuf)) {
				return false;
			}
			float posX = mPointBuf.x;
			float posY = mPointBuf.y;
			
			// create campfire
			ItemCampfire campfire = new ItemCampfire(scene, frameSupply);
			scene.spawnItem(posX, posY, campfire);
			
			scene.challengeController.addSuccess(71);
			
			HapticPlayer.createWithEffectId(12, 4, 0).play();
			
			return true;
		}
	}
	
	/**
	 * Places a lightning rod at a free spot near the tap, and fails when there is none.
	 */
	public static class LightningRod extends ShopItem {
		private CGPoint mPointBuf = new CGPoint();
		
		LightningRod() {
			mPrice = 20;
			mControlType = 1;
			mId = 16;
			mNameResId = R.string.T_ITEM_NAME_LIGHTNING_ROD;
			mDescResId = R.string.T_ITEM_DESC_LIGHTNING_ROD;
			mDefaultFrameName = "shop1_lightningrod.png";
			
			mUnlockType = 1;
			mUnlockCounter = 3;
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			// find a good position around the target to spawn
			if (!scene.getMapGenerator().makeBestPropPoint(targetX, targetY, 70.0f, mPointBuf)) {
				return false;
			}
			float posX = mPointBuf.x;
			float posY = mPointBuf.y;
			
			ItemLightningRod lightningRod = new ItemLightningRod(frameSupply);
			scene.spawnItem(posX, posY, lightningRod);
			
			HapticPlayer.createWithEffectId(12, 4, 0).play();
			
			return true;
		}
	}
	
	/**
	 * Places a water pump at a free spot near the tap, and fails when there is none.
	 */
	public static class WaterPump extends ShopItem {
		private CGPoint mPointBuf = new CGPoint();
		
		WaterPump() {
			mPrice = 25;
			mControlType = 1;
			mId = 29;
			mNameResId = R.string.T_ITEM_NAME_WATER_PUMP;
			mDescResId = R.string.T_ITEM_DESC_WATER_PUMP;
			mDefaultFrameName = "shop1_waterpump.png";
			
			mUnlockType = 1;
			mUnlockCounter = 6;
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			// find a good position around the target to spawn
			if (!scene.getMapGenerator().makeBestPropPoint(targetX, targetY, 70.0f, mPointBuf)) {
				return false;
			}
			float posX = mPointBuf.x;
			float posY = mPointBuf.y;
			
			// create water pump
			ItemWaterPump pump = new ItemWaterPump(frameSupply);
			scene.spawnItem(posX, posY, pump);
			
			HapticPlayer.createWithEffectId(12, 4, 0).play();
			
			return true;
		}
	}
	
	/**
	 * Places a sunshade at a free spot near the tap, and fails when there is none.
	 */
	public static class Sunshade extends ShopItem {
		private CGPoint mPointBuf = new CGPoint();
		
		Sunshade() {
			mPrice = 10;
			mControlType = 1;
			mId = 25;
			mNameResId = R.string.T_ITEM_NAME_SUNSHADE;
			mDescResId = R.string.T_ITEM_DESC_SUNSHADE;
			mDefaultFrameName = "shop1_sunshade.png";
			
			mUnlockType = 1;
			mUnlockCounter = 4;
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			// find a good position around the target to spawn
			if (!scene.getMapGenerator().makeBestPropPoint(targetX, targetY, 70.0f, mPointBuf)) {
				return false;
			}
			float posX = mPointBuf.x;
			float posY = mPointBuf.y;
			
			ItemSunshade sunshade = new ItemSunshade(frameSupply);
			scene.spawnItem(posX, posY, sunshade);
			
			HapticPlayer.createWithEffectId(12, 4, 0).play();
			
			return true;
		}
	}
	
	/**
	 * Places a ball near the tap and always returns true, because the result of the spot search is
	 * not used to stop the spawn.
	 */
	public static class Ball extends ShopItem {
		private CGPoint mPointBuf = new CGPoint();
		
		Ball() {
			mPrice = 10;
			mControlType = 1;
			mId = 2;
			mNameResId = R.string.T_ITEM_NAME_BALL;
			mDescResId = R.string.T_ITEM_DESC_BALL;
			mDefaultFrameName = "shop1_ball.png";
			
			mUnlockType = 1;
			mUnlockCounter = 9;
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			// find a good position around the target to spawn
			scene.getMapGenerator().makeBestPropPoint(targetX, targetY, 70.0f, mPointBuf);
			float posX = mPointBuf.x;
			float posY = mPointBuf.y;
			
			ItemBall ball = new ItemBall(frameSupply);
			scene.spawnItem(posX, posY, ball);
			HapticPlayer.createWithEffectId(7, 4, 0).play();
			
			return true;
		}
	}
	
	/**
	 * Places a gramophone, which is given the scene as well as the frames, at a free spot near the
	 * tap.
	 */
	public static class Gramophone extends ShopItem {
		private CGPoint mPointBuf = new CGPoint();
		
		Gramophone() {
			mPrice = 30;
			mControlType = 1;
			mId = 13;
			mNameResId = R.string.T_ITEM_NAME_GRAMOPHONE;
			mDescResId = R.string.T_ITEM_DESC_GRAMOPHONE;
			mDefaultFrameName = "shop1_gramophone.png";
			
			mUnlockType = 1;
			mUnlockCounter = 5;
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			// find a good position around the target to spawn
			if (!scene.getMapGenerator().makeBestPropPoint(targetX, targetY, 70.0f, mPointBuf)) {
				return false;
			}
			float posX = mPointBuf.x;
			float posY = mPointBuf.y;
			
			ItemGramophone gramophone = new ItemGramophone(scene, frameSupply);
			scene.spawnItem(posX, posY, gramophone);
			
			HapticPlayer.createWithEffectId(12, 4, 0).play();
			
			return true;
		}
	}
	
	/**
	 * Places a paddling pool, keeping its y at 10 or higher.
	 */
	public static class PaddlingPool extends ShopItem {
		PaddlingPool() {
			mPrice = 50;
			mControlType = 1;
			mId = 19;
			mNameResId = R.string.T_ITEM_NAME_PADDLING_POOL;
			mDescResId = R.string.T_ITEM_DESC_PADDLING_POOL;
			mDefaultFrameName = "shop1_paddlingpool.png";
			
			mUnlockType = 1;
			mUnlockCounter = 7;
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			// The y limit is applied both to the search centre and to the spot found, since a spot
			// within radius 70 can lie lower than its centre. A tap at y 4 is searched from y 10,
			// and a spot found at y 7 is raised to 10.
			if (targetY < 10.0f) {
				targetY = 10.0f;
			}
			
			// find a good position around the target to spawn
			CGPoint buf = new CGPoint();
			if (!scene.getMapGenerator().makeBestPropPoint(targetX, targetY, 70.0f, buf)) {
				return false;
			}
			float posX = buf.x;
			float posY = buf.y;
			
			if (posY < 10.0f) {
				posY = 10.0f;
			}
			
			ItemPool pool = new ItemPool(frameSupply);
			scene.spawnItem(posX, posY, pool);
			
			HapticPlayer.createWithEffectId(12, 4, 0).play();
			
			return true;
		}
	}
	
	/**
	 * A sheep item that hands all the work to an ActionTradeSheep run on the scene.
	 */
	public static class TradeSheep extends ShopItem {
		TradeSheep() {
			mPrice = 3;
			mControlType = 2;
			mId = 26;
			mNameResId = R.string.T_ITEM_NAME_TRADE_SHEEP;
			mDescResId = R.string.T_ITEM_DESC_TRADE_SHEEP;
			mDefaultFrameName = "shop1_tradesheep.png";

			// Marks the item available straight away, with no unlock fields set.
			mAvailable = true;
		}
		
		@Override
		public boolean targetSheep(PastureScene scene, ItemGraphics frameSupply, Sheep target) {
			CCAction action = new ActionTradeSheep(scene, frameSupply, target);
			// Tag 99 is also the tag Pesticide gives its action, so code holding the scene can
			// look up either action by that tag.
			action.setTag(99);
			scene.runAction(action);
			scene.challengeController.addSuccess(55);
			HapticPlayer.createWithEffectId(7, 4, 0).play();
			return true;
		}
	}
	
	/**
	 * A sheep item whose success depends wholly on the sheep accepting the balloons.
	 */
	public static class Balloons extends ShopItem {
		Balloons() {
			mPrice = 4;
			mControlType = 2;
			mId = 3;
			mNameResId = R.string.T_ITEM_NAME_BALLOONS;
			mDescResId = R.string.T_ITEM_DESC_BALLOONS;
			mDefaultFrameName = "shop1_balloons.png";
			
			mUnlockType = 2;
			mUnlockCounter = 12;
		}
		
		@Override
		public boolean targetSheep(PastureScene scene, ItemGraphics frameSupply, Sheep sheep) {
			// The haptic plays only when triggerItemBalloons reports success; otherwise the use
			// fails with false.
			if (sheep.triggerItemBalloons(frameSupply)) {
				HapticPlayer.createWithEffectId(7, 4, 0).play();
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Spreads seed props of one of five types around the tapped point.
	 */
	public static class Seeds extends ShopItem {
		/**
		 * Read by the generator below each time it makes a seed, so every seed takes the type set
		 * at the end of the constructor.
		 */
		int mType = 0;
		/**
		 * Keeps its default of 5 only when the constructor gets a type outside 0 to 4; each listed
		 * type sets its own count.
		 */
		int mSeedCount = 5;
		
		private final MapGenerator.IPropGenerator mGrassSeedGenerator = new MapGenerator.IPropGenerator() {
			@Override
			public ProtoProp generate(PropSprite sprite) {
				// Math.random is in [0, 1), so after truncation the start age is a whole number
				// from 0 to 99990, which varies the seeds' growth stage.
				int startAge = (int)(Math.random() * 99991.0);
				SeedProp seed = new SeedProp(sprite, startAge);
				seed.setType(mType);
				return seed;
			}
		};
		
		Seeds(int seedType) {
			mControlType = 1;
			// A type outside 0 to 4 matches no case, so the id, resources, icon and price keep
			// their inherited defaults while mType still takes the given value.
			switch (seedType) {
				case 0:
					mId = 14;
					mNameResId = R.string.T_ITEM_NAME_GRASS_SEEDS;
					mDescResId = R.string.T_ITEM_DESC_GRASS_SEEDS;
					mDefaultFrameName = "shop1_grassseeds.png";
					mPrice = 3;
					mSeedCount = 3;
					break;
				case 1:
					mId = 12;
					mNameResId = R.string.T_ITEM_NAME_FLOWER_SEEDS;
					mDescResId = R.string.T_ITEM_DESC_FLOWER_SEEDS;
					mDefaultFrameName = "shop1_flowerseeds.png";
					mPrice = 6;
					mSeedCount = 2;
					break;
				case 2:
					mId = 24;
					mNameResId = R.string.T_ITEM_NAME_STRAWBERRY;
					mDescResId = R.string.T_ITEM_DESC_STRAWBERRY;
					mDefaultFrameName = "shop1_strawberry.png";
					mPrice = 8;
					mSeedCount = 3;
					
					mUnlockType = 2;
					mUnlockCounter = 30;
					break;
				case 3:
					mId = 1;
					mNameResId = R.string.T_ITEM_NAME_APPLE_TREE;
					mDescResId = R.string.T_ITEM_DESC_APPLE_TREE;
					mDefaultFrameName = "shop1_appletreeseedling.png";
					mPrice = 40;
					mSeedCount = 1;
					
					mUnlockType = 1;
					mUnlockCounter = 8;
					break;
				case 4:
					mId = 20;
					mNameResId = R.string.T_ITEM_NAME_PEAR_TREE;
					mDescResId = R.string.T_ITEM_DESC_PEAR_TREE;
					mDefaultFrameName = "shop1_peartreeseedling.png";
					mPrice = 35;
					mSeedCount = 1;
					
					mUnlockType = 2;
					mUnlockCounter = 38;
					break;
			}
			// Assigned after the switch, but before any generator call can happen, since the
			// generator is used only once targetArea runs.
			mType = seedType;
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			// Asks for up to mSeedCount seeds within radius 80 and gets back how many were placed;
			// zero placed makes the use fail.
			int count = scene.getMapGenerator().spreadSeeds(targetX, targetY, 80.0f, mGrassSeedGenerator, mSeedCount);
			
			if (count != 0) {
				scene.signManager.solveSign(4, targetX, targetY, 20.0f);
				HapticPlayer.createWithEffectId(12, 4, 0).play();
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * The one item with control type 3; it runs a fungicide action at the target point.
	 */
	public static class Pesticide extends ShopItem {
		Pesticide() {
			mPrice = 3;
			mControlType = 3;
			mId = 21;
			mNameResId = R.string.T_ITEM_NAME_PESTICIDE;
			mDescResId = R.string.T_ITEM_DESC_PESTICIDE;
			mDefaultFrameName = "shop1_pesticide.png";
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			CCAction action = new ActionFungicide(scene, frameSupply, targetX, targetY);
			// Tagged 99 like the TradeSheep action, so the scene can look up either action by the
			// same tag.
			action.setTag(99);
			scene.runAction(action);
			HapticPlayer.createWithEffectId(80, 4, 0).play();
			return true;
		}
	}
	
	/**
	 * Runs a watering can action at the tapped point; unlike Pesticide's action it is given no
	 * tag.
	 */
	public static class WateringCan extends ShopItem {
		WateringCan() {
			mPrice = 5;
			mControlType = 1;
			mId = 28;
			mNameResId = R.string.T_ITEM_NAME_WATERING_CAN;
			mDescResId = R.string.T_ITEM_DESC_WATERING_CAN;
			mDefaultFrameName = "shop1_wateringcan.png";
			
			mUnlockType = 2;
			mUnlockCounter = 8;
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			CCAction action = new ActionWateringCan(scene, frameSupply, targetX, targetY);
			scene.runAction(action);
			HapticPlayer.createWithEffectId(44, 4, 0).play();
			return true;
		}
	}
	
	/**
	 * Plants a raspberry bush prop at a free spot near the tap, and fails when there is none.
	 */
	public static class RaspberryBush extends ShopItem {
		private CGPoint mPointBuf = new CGPoint();
		
		RaspberryBush() {
			mPrice = 25;
			mControlType = 1;
			mId = 22;
			mNameResId = R.string.T_ITEM_NAME_RASPBERRY_BUSH;
			mDescResId = R.string.T_ITEM_DESC_RASPBERRY_BUSH;
			mDefaultFrameName = "shop1_raspberrybush.png";
			
			mUnlockType = 1;
			mUnlockCounter = 2;
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			// find a good position around the target to spawn
			if (!scene.getMapGenerator().makeBestPropPoint(targetX, targetY, 70.0f, mPointBuf)) {
				return false;
			}
			float posX = mPointBuf.x;
			float posY = mPointBuf.y;
			
			// create prop and bush
			PropSprite propSprite = new PropSprite(scene);
			// The bush is bound to its PropSprite first, then spawned through it, and only then is
			// the sprite added to the scene.
			RaspberryBushProp bush = new RaspberryBushProp(frameSupply, propSprite);
			propSprite.spawnAt(posX, posY, bush);
			scene.addProp(propSprite);
			
			HapticPlayer.createWithEffectId(12, 4, 0).play();
			
			return true;
		}
	}
	
	/**
	 * Places a cake prop at a free spot near the tap and reports a challenge success.
	 */
	public static class Cake extends ShopItem {
		private CGPoint mPointBuf = new CGPoint();
		
		Cake() {
			mPrice = 9;
			mControlType = 1;
			mId = 8;
			mNameResId = R.string.T_ITEM_NAME_CAKE;
			mDescResId = R.string.T_ITEM_DESC_CAKE;
			mDefaultFrameName = "shop1_cake.png";
			
			mUnlockType = 2;
			mUnlockCounter = 17;
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			// find a good position around the target to spawn
			if (!scene.getMapGenerator().makeBestPropPoint(targetX, targetY, 70.0f, mPointBuf)) {
				return false;
			}
			float posX = mPointBuf.x;
			float posY = mPointBuf.y;
			
			// create prop and cake prop
			PropSprite propSprite = new PropSprite(scene);
			// The CakeProp gets the frames, its PropSprite and a value of 250, and is then spawned
			// and added to the scene in the same order as the bush.
			ProtoProp prop = new CakeProp(frameSupply, propSprite, 250.0f);
			propSprite.spawnAt(posX, posY, prop);
			scene.addProp(propSprite);
			
			scene.challengeController.addSuccess(10);
			
			HapticPlayer.createWithEffectId(12, 4, 0).play();
			
			return true;
		}
	}

	/**
	 * Places a trampoline, keeping its y at 11 or higher.
	 */
	public static class Trampoline extends ShopItem {
		Trampoline() {
			mPrice = 40;
			mControlType = 1;
			mId = 27;
			mNameResId = R.string.T_ITEM_NAME_TRAMPOLINE;
			mDescResId = R.string.T_ITEM_DESC_TRAMPOLINE;
			mDefaultFrameName = "shop1_trampoline.png";
			
			mUnlockType = 1;
			mUnlockCounter = 10;
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			// Same clamping as the paddling pool but with 11: a tap at y 5 is searched from 11,
			// and a spot found at y 9 is raised to 11.
			if (targetY < 11.0f) {
				targetY = 11.0f;
			}
			
			// find a good position around the target to spawn
			CGPoint buf = new CGPoint();
			if (!scene.getMapGenerator().makeBestPropPoint(targetX, targetY, 70.0f, buf)) {
				return false;
			}
			float posX = buf.x;
			float posY = buf.y;
			
			if (posY < 11.0f) {
				posY = 11.0f;
			}
			
			
			ItemTrampoline tramp = new ItemTrampoline(frameSupply);
			scene.spawnItem(posX, posY, tramp);
			
			HapticPlayer.createWithEffectId(12, 4, 0).play();
			
			return true;
		}
	}
	
	/**
	 * Places a ring of fire at a free spot near the tap, using a point made on each call for the
	 * search.
	 */
	public static class RingOfFire extends ShopItem {
		RingOfFire() {
			mPrice = 25;
			mControlType = 1;
			mId = 23;
			mNameResId = R.string.T_ITEM_NAME_RING_OF_FIRE;
			mDescResId = R.string.T_ITEM_DESC_RING_OF_FIRE;
			mDefaultFrameName = "shop1_ringoffire.png";
			
			mUnlockType = 1;
			mUnlockCounter = 11;
		}
		
		@Override
		public boolean targetArea(PastureScene scene, ItemGraphics frameSupply, float targetX, float targetY) {
			// find a good position around the target to spawn
			CGPoint buf = new CGPoint();
			if (!scene.getMapGenerator().makeBestPropPoint(targetX, targetY, 70.0f, buf)) {
				return false;
			}
			float posX = buf.x;
			float posY = buf.y;
			
			ItemRingOfFire rof = new ItemRingOfFire(frameSupply);
			scene.spawnItem(posX, posY, rof);
			
			HapticPlayer.createWithEffectId(12, 4, 0).play();
			
			return true;
		}
	}
}
