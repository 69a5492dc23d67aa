/*
 * Builds the animated scene changes between the menu screens, the pasture and the loading screen
 * as subclasses of the engine's transition scene. Each transition is made by a static factory that
 * stores the scenes it animates, then starts its animations in onEnter and ends itself through a
 * timed action that calls finish(). Subclasses of TransitionPopScene end by popping the director's
 * scene stack, while the others keep the base behaviour. Several menu transitions move the main
 * menu's background node into the transition so it stays on screen while both scenes change.
 */
package com.hg.cloudsandsheep.menu;

import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineIn;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineOut;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCFadeIn;
import com.hg.android.cocos2d.CCActionInterval.CCFadeOut;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer.CCLayerColor;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTransition.CCTransitionScene;
import com.hg.android.cocos2d.CCTypes.ccColor4B;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.cloudsandsheep.scenes.PastureScene;

/**
 * Container for transition class used in the menu
 * 
 * 
 */
public class MenuTransitions 
{

	/**
	 * Default transition length in seconds, as passed to the actions built below.
	 */
	public static final float DURATION_DEFAULT = 0.5f;

	/**
	 * Length in seconds of a level-to-level fade; half fades to white and half fades back.
	 */
	public static final float DURATION_BETWEEN_LEVELS = 0.5f;

	public final static float DURATION_LEVEL_OPENING = 1.5f;

	/**
	 * Special tag for the transitional move actions between menu screens
	 */
	public final static int TAG_TRANSITIONAL_ACTIONS = 42;


	/**
	 * Ends a transition by popping the director's scene stack instead of replacing the running
	 * scene.
	 */
	public static class TransitionPopScene extends CCTransitionScene
	{

		@Override
		public void setNewScene(float dt)
		{
			unschedule( "setNewScene" );
			CCDirector director = CCDirector.sharedDirector();
			// Reads the director's cleanup flag before popping, so the transition keeps the value
			// that applied to this scene change.
			sendCleanupToScene_ = director.sendCleanupToScene();

			director.popScene();

			CCTouchDispatcher td = CCTouchDispatcher.sharedDispatcher();
			// Turns touch and key input back on once the popped-to scene is running.
			td.setDispatchEvents(true);

			CCKeyDispatcher kd = CCKeyDispatcher.sharedDispatcher();
			kd.setDispatchEvents(true);			


			// Leaves the outgoing scene visible after the transition hands over.
			outScene_.setVisible(true);
		}

	}

	/**
	 * Schedules finish() on a transition after `delay` seconds; a delay of zero or less finishes
	 * it as soon as the action first runs.
	 */
	public static void startFinishSequence(final CCTransitionScene target, float delay)
	{
		CCActionInstant endMe = new CCActionInstant()
		{
			@Override
			public void startWithTarget(NSObject aTarget)
			{
				super.startWithTarget(aTarget);
				// The instant action only finishes targets that are transitions; on any other node
				// it does nothing.
				if (aTarget instanceof CCTransitionScene)
				{
					CCTransitionScene scene = (CCTransitionScene) aTarget;					
					scene.finish();
					
				}
			}
		};
		// The anonymous action is built with new, so it must be initialised by hand before use.
		endMe.init();
		if (delay > 0)
		{
			CCDelayTime actDelay = CCDelayTime.actionWithDuration(CCDelayTime.class, delay);
			// For example, a delay of 0.5 runs a 0.5 s wait and then the finishing action.
			CCSequence endMeSeq = CCSequence.actions(actDelay, endMe);
			target.runAction(endMeSeq);
		}
		else
		{
			target.runAction(endMe);
		}
	}


	/**
	 * Transition for Help Screen to Main Menu
	 * 
	 * 
	 */
	public static class TransitionHelpToMain extends TransitionPopScene
	{

		private MainMenuScene mMainMenu;
		private HelpMenuScreen mHelpScreen;

		private MenuBackground mBackground;

		/**
		 * The main menu is the scene that enters, and the help screen is only animated on its way
		 * out.
		 */
		public static TransitionHelpToMain createWithScenes(HelpMenuScreen helpScene, MainMenuScene mainMenu, float duration)
		{
			TransitionHelpToMain result = (TransitionHelpToMain) transitionWithDuration(
					TransitionHelpToMain.class, duration, mainMenu);
			result.mMainMenu = mainMenu;
			result.mHelpScreen = helpScene;
			return result;
		}

		@Override
		public void onEnter() 
		{
			super.onEnter();

			mBackground = mMainMenu.getBackground();
			// Detaches the background without cleanup, so its running actions survive the move
			// into this transition.
			mBackground.removeFromParentAndCleanup(false);

			CGSize screenSize = CCDirector.sharedDirector().winSize();
			// Starts the background move with a positive screen width, the opposite sign to
			// TransitionMainToHelp.
			mBackground.startMove(duration_, screenSize.width);
			// A z-order of -1 draws the background behind both scenes.
			addChild(mBackground, -1);

			mMainMenu.animHillBack(duration_);
			mMainMenu.hideExtraButtons();

			mHelpScreen.hideExtraButtons();
			mHelpScreen.animSignDisappear(duration_);

			// The finishing delay equals the animation length, so the scene change happens as the
			// animations end.
			startFinishSequence(this, duration_);
		}

	}

	/**
	 * Transition for Main Menu to Help Screen
	 * 
	 * 
	 */
	public static class TransitionMainToHelp extends CCTransitionScene
	{
		private MainMenuScene mMainMenu;
		private HelpMenuScreen mHelpScreen;

		private MenuBackground mBackground;

		public static TransitionMainToHelp createWithScenes(MainMenuScene mainMenu, HelpMenuScreen helpScene, float duration)
		{
			TransitionMainToHelp result = (TransitionMainToHelp) transitionWithDuration(
					TransitionMainToHelp.class, duration, helpScene);

			result.mMainMenu = mainMenu;
			result.mHelpScreen = helpScene;
			return result;
		}

		@Override
		public void onEnter() 
		{
			super.onEnter();

			mBackground = mMainMenu.getBackground();
			mBackground.removeFromParentAndCleanup(false);

			CGSize screenSize = CCDirector.sharedDirector().winSize();

			// Starts the background move with a negative screen width, the opposite of the
			// help-to-main direction.
			mBackground.startMove(duration_, -screenSize.width);
			addChild(mBackground, -1);

			mMainMenu.animHillLeftwards(duration_);
			mMainMenu.hideExtraButtons();

			mHelpScreen.animSignAppear(duration_);

			startFinishSequence(this, duration_);
		}

	}

	/**
	 * Transition for Profile Screen to Main Menu
	 * 
	 * 
	 */
	public static class TransitionProfileToMain extends TransitionPopScene
	{
		private MainMenuScene mMainMenu;
		private ProfileScene mProfileScene;

		private MenuBackground mBackground;

		public static TransitionProfileToMain createWithScenes(
				ProfileScene profileScene, MainMenuScene mainMenu, float duration)
		{
			TransitionProfileToMain result = (TransitionProfileToMain) transitionWithDuration(TransitionProfileToMain.class, 
					duration, mainMenu);
			result.mMainMenu = mainMenu;
			result.mProfileScene = profileScene;
			return result;
		}

		@Override
		public void onEnter() 
		{
			super.onEnter();

			mBackground = mMainMenu.getBackground();
			mBackground.removeFromParentAndCleanup(false);

			// Unlike the help transitions, the background is reparented here without being given a
			// move.
			addChild(mBackground, -1);

			mMainMenu.animHillBack(duration_);
			mMainMenu.hideExtraButtons();	

			mProfileScene.hideExtraButtons();

			CGSize screenSize = CCDirector.sharedDirector().winSize();

			// Anchoring at the bottom-left with a Y scale of 1 makes the shrink collapse the
			// screen towards its lower edge.
			mProfileScene.setAnchorPoint(0.f, 0.f);
			mProfileScene.setPosition(0, 0);
			mProfileScene.setScaleY(1);

			// Slides the profile screen down by half the screen height, for example to y = -240 on
			// a 480-pixel-high screen, while the Y scale drops to 0.
			CCMoveTo movePro = CCMoveTo.actionWithDuration(CCMoveTo.class, duration_, 0, -.5f * screenSize.height);
			CCScaleTo scalePro = CCScaleTo.actionWithDuration(CCScaleTo.class, duration_, 1.f, 0);

			CCEaseSineIn moveProEase = CCEaseSineIn.actionWithAction(CCEaseSineIn.class, movePro);
			CCEaseSineIn scaleProEase = CCEaseSineIn.actionWithAction(CCEaseSineIn.class, scalePro);

			// The move and the scale are separate actions, so they run in parallel on the same
			// node.
			mProfileScene.runAction(moveProEase);
			mProfileScene.runAction(scaleProEase);

			startFinishSequence(this, duration_);
		}

	}


	/**
	 * Transition for MainMenu to Profile Screen
	 *
	 */
	public static class TransitionMainToProfile extends CCTransitionScene
	{
		private MainMenuScene mMainMenu;
		private ProfileScene mProfileScene;

		private MenuBackground mBackground;

		public static TransitionMainToProfile createWithScenes(
				MainMenuScene mainMenu, ProfileScene profileScene, float duration)
		{
			TransitionMainToProfile result = (TransitionMainToProfile) transitionWithDuration(TransitionMainToProfile.class, 
					duration, profileScene);
			result.mMainMenu = mainMenu;
			result.mProfileScene = profileScene;
			return result;
		}

		@Override
		public void onEnter() 
		{
			super.onEnter();

			mBackground = mMainMenu.getBackground();
			mBackground.removeFromParentAndCleanup(false);

			addChild(mBackground, -1);

			mMainMenu.animHillSideways(duration_);
			mMainMenu.hideExtraButtons();					

			CGSize screenSize = CCDirector.sharedDirector().winSize();

			mProfileScene.setAnchorPoint(0.f, 0.f);
			// Starts the profile screen half a screen below the origin with zero height, and then
			// grows it back to its normal place and size.
			mProfileScene.setPosition(0, -.5f * screenSize.height);
			mProfileScene.setScaleY(0);

			CCMoveTo movePro = CCMoveTo.actionWithDuration(CCMoveTo.class, duration_, 0, 0);
			CCScaleTo scalePro = CCScaleTo.actionWithDuration(CCScaleTo.class, duration_, 1.f);

			CCEaseSineOut moveProEase = CCEaseSineOut.actionWithAction(CCEaseSineOut.class, movePro);
			CCEaseSineOut scaleProEase = CCEaseSineOut.actionWithAction(CCEaseSineOut.class, scalePro);

			// Tags both actions so other code can find or stop these transitional moves by
			// TAG_TRANSITIONAL_ACTIONS.
			moveProEase.setTag(TAG_TRANSITIONAL_ACTIONS);
			scaleProEase.setTag(TAG_TRANSITIONAL_ACTIONS);

			mProfileScene.runAction(moveProEase);
			mProfileScene.runAction(scaleProEase);

			startFinishSequence(this, duration_);

		}

		@Override
		public void sceneOrder()
		{
			// Draws the incoming profile screen beneath the outgoing main menu.
			inSceneOnTop_ = false;
		}


	}

	public static class TransitionPastureToMain extends TransitionPopScene
	{
		private MainMenuScene mMainMenu;

		private ccColor4B mColor;

		public static TransitionPastureToMain createWithScene(MainMenuScene menu, float duration)
		{
			TransitionPastureToMain result = (TransitionPastureToMain) transitionWithDuration(TransitionPastureToMain.class, duration, menu);
			// White at alpha 0, so the overlay starts fully transparent.
			result.mColor = new ccColor4B(255, 255, 255, 0);
			result.mMainMenu = menu;
			return result;
		}

		@Override
		public void onEnter()
		{
			super.onEnter();
			CCLayerColor colorLayer = CCLayerColor.layerWithColor(CCLayerColor.class, mColor);
			// Hides the main menu until the overlay has faded in and hideOutShowIn runs.
			inScene_.setVisible(false);
			final int tag = 0xFADEFADE;
			// At z-order 2 the colour layer covers both scenes.
			addChild(colorLayer, 2, tag);
			CCNode fadeNode = getChildByTag(tag);
			// Fades to white over half the duration, swaps the scenes, and fades back over the
			// other half before finishing; the trailing null ends the action list.
			CCActionInterval fadeSequence = CCSequence.actions
					(
							CCFadeIn.actionWithDuration(CCFadeIn.class, duration_ / 2),
							CCCallFunc.actionWithTarget(CCCallFunc.class, this, "hideOutShowIn"),
							CCFadeOut.actionWithDuration(CCFadeOut.class, duration_ / 2),
							CCCallFunc.actionWithTarget(CCCallFunc.class, this, "finish"),
							null
					);
			fadeNode.runAction(fadeSequence);
			// Tells the main menu it has the background again as soon as the fade starts.
			mMainMenu.onAcquireBackground();
		}

		@Override
		public void onExit() 
		{
			super.onExit();
			final int tag = 0xFADEFADE;
			// Removes the overlay without cleanup when the transition leaves the stage.
			removeChildByTag(tag, false);
		}


	}

	public static class TransitionLoadingToPasture extends CCTransitionScene
	{
		private LoadingScreen mLoadingScreen;

		/**
		 * Assigns the loading screen before initWithDuration, because the override below uses it
		 * during initialisation.
		 */
		public static TransitionLoadingToPasture transitionWithDuration(Class<? extends TransitionLoadingToPasture> clazz, final float duration, final CCScene targetScene, LoadingScreen loadScreen) 
		{
			// Allocates the transition without initialising it, which leaves room to set the field
			// first.
			final TransitionLoadingToPasture transition = NSObject.alloc(clazz);

			transition.mLoadingScreen = loadScreen;

			transition.initWithDuration(duration, targetScene);

			return transition;
		}
		@Override
		public void initWithDuration(final float aDuration, final CCScene aScene) 
		{
			super.initWithDuration(aDuration, aScene);

			// Starts the loading screen's opening for the same length as the transition.
			mLoadingScreen.startOpening(duration_);
		}

		@Override 
		public void sceneOrder()
		{
			// Keeps the incoming scene under the outgoing one while the loading screen opens.
			inSceneOnTop_ = false;
		}

		@Override
		public void onEnter()
		{
			super.onEnter();

			// Finishes after exactly one duration; the null ends the action list.
			final CCActionInterval a = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, duration_), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "finish"), null);

			runAction(a);
		}

		@Override
		public void onExit()
		{
			super.onExit();
		}
	}

	public static class TransitionLoadingPop extends TransitionPopScene
	{
		private LoadingScreen mLoadingScreen;

		/**
		 * Follows the same construction order as TransitionLoadingToPasture, but ends by popping
		 * the scene.
		 */
		public static TransitionLoadingPop transitionWithDuration(Class<? extends TransitionLoadingPop> clazz, final float duration, final CCScene targetScene, LoadingScreen loadScreen) 
		{
			final TransitionLoadingPop transition = NSObject.alloc(clazz);

			transition.mLoadingScreen = loadScreen;

			transition.initWithDuration(duration, targetScene);

			return transition;
		}
		@Override
		public void initWithDuration(final float aDuration, final CCScene aScene) 
		{


			super.initWithDuration(aDuration, aScene);

			mLoadingScreen.startOpening(duration_);


		}

		@Override 
		public void sceneOrder()
		{
			inSceneOnTop_ = false;
		}

		@Override
		public void onEnter()
		{
			super.onEnter();

			final CCActionInterval a = CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, duration_), CCCallFunc.actionWithTarget(CCCallFunc.class, this, "finish"), null);

			runAction(a);
		}

		@Override
		public void onExit()
		{
			super.onExit();
		}

	}

	public static class TransitionBetweenLevels extends CCTransitionScene
	{
		private final static int STEP_FADE_OUT = 0;
		private final static int STEP_FADE_IN = 1;
		private PastureScene mPastureScene;

		private	ccColor4B mColor;

		/**
		 * A value of -1 means no level is set when the scenes swap.
		 */
		private int mTargetLevel = -1;

		private int mTargetScenario;
		private int mStep = 0;

		/**
		 * The incoming scene is a new loading screen created for the given pasture, and the level
		 * change happens at the midpoint of the fade.
		 */
		public static TransitionBetweenLevels createWithPasture(PastureScene pasture, float duration, int targetLevel, int targetScenario)
		{
			final LoadingScreen loadingScreen = LoadingScreen.createWithPasture(pasture);
			TransitionBetweenLevels result = (TransitionBetweenLevels) transitionWithDuration(TransitionBetweenLevels.class, duration, loadingScreen);
			result.mPastureScene = pasture;			
			result.mColor = new ccColor4B(255, 255, 255, 0);
			result.mTargetLevel = targetLevel;
			result.mTargetScenario = targetScenario;
			return result;					
		}

		@Override
		public void cleanup()
		{
			// Clearing the flag before the base cleanup keeps that cleanup from being sent on to
			// the outgoing pasture scene.
			sendCleanupToScene_ = false;
			super.cleanup();
		}

		@Override
		public void draw()
		{
			// Draws only one scene per step: the outgoing one while fading out and the incoming
			// one afterwards; any other step value draws neither.
			switch(mStep)
			{
			case STEP_FADE_OUT:
				outScene_.visit();
				break;
			case STEP_FADE_IN:
				inScene_.visit();
				break;
			}
		}

		@Override
		public void hideOutShowIn()
		{
			super.hideOutShowIn();

			// Runs while the white overlay is fully opaque; for example, a level of 3 with
			// scenario 1 calls setLevel(3, 1).
			if (mTargetLevel >= 0)
			{
				mPastureScene.levelControl.setLevel(mTargetLevel, mTargetScenario);
			}
			// Switches drawing to the incoming scene for the second half of the fade.
			mStep = STEP_FADE_IN;
		}

		@Override
		public void onEnter()
		{
			super.onEnter();
			final CCLayerColor colorLayer = CCLayerColor.layerWithColor(CCLayerColor.class, mColor);
			final int tag = 0xFADEFADE;
			addChild(colorLayer, 2, tag);
			CCNode fadeNode = getChildByTag(tag);
			CCActionInterval fadeSequence = CCSequence.actions
					(
							CCFadeIn.actionWithDuration(CCFadeIn.class, duration_ / 2),
							CCCallFunc.actionWithTarget(CCCallFunc.class, this, "hideOutShowIn"),
							CCFadeOut.actionWithDuration(CCFadeOut.class, duration_ / 2),
							CCCallFunc.actionWithTarget(CCCallFunc.class, this, "finish"),
							null
					);
			fadeNode.runAction(fadeSequence);
		}

		@Override
		public void onExit() 
		{
			super.onExit();
			final int tag = 0xFADEFADE;
			removeChildByTag(tag, false);
		}

	}

}
