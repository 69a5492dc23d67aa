/*
 * Shows a short scene between the loader and the main menu, driven by its per-frame update.
 * Halfway through its one-second life it asks the activity for the menu scene once; after one
 * second it replaces itself with that scene. Leaving the scene tells the activity to hide the
 * loader.
 */
package com.hg.cloudsandsheep.menu;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.cloudsandsheep.MainGroup;

/**
 * A very simple scene to bridge the gap from the loading screen
 * and the Main Menu
 * 
 * 
 */
public class SplashScene extends CCScene
{

	private static final float DURATION = 1.f;
	private float mTime;
	private MainGroup mActivity;
	
	private boolean mStarted = false;

	public static CCScene createWithActivity(MainGroup activity)
	{
		SplashScene result = new SplashScene();
		result.mActivity = activity;
		result.init();
		return result;
	}

	@Override
	public void init()
	{
		super.init();
		// Registers update to be called every frame, and cleanup removes it again.
		scheduleUpdate();
		mTime = 0;
	}

	@Override
	public void onExit()
	{
		super.onExit();
		mActivity.makeLoaderDisappear();
	}

	@Override
	public void cleanup()
	{
		unscheduleUpdate();
		super.cleanup();
	}

	@Override
	public void update(float dt)
	{
		mTime += dt;
		// Fires only once, after 0.5 s, and discards the returned scene.
		if (!mStarted && mTime > DURATION / 2)
		{
			mStarted = true;
			mActivity.getMenuScene();
		}
		
		if (mTime > DURATION)
		{			
			// Runs on every frame after one second until the scene is replaced.
			CCDirector.sharedDirector().replaceScene(mActivity.getMenuScene());
		}
	}

}
