/*
 * Contract for each channel adapter: setup, teardown, resume and pause hooks, plus an exit flow
 * that reports through a listener.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;

import com.drateno.sdk.game.Drateno4GameBasic;

/**
 * 
 *基础服务接口
 */
public interface YgIBasicAdapter {
	void init(Activity activity);
	void destroy();
	void onResume(Activity activity);
	void onPause();
	void exitGame(Activity activity,Drateno4GameBasic.Drateno4GameExitListener listener);
}
