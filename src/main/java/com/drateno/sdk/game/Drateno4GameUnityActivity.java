/*
 * Unity player activity that forwards its pause, resume and destroy events to Drateno4GameBasic.
 */
package com.drateno.sdk.game;

import android.os.Bundle;

import com.share.android.utils.YLog;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 用于Unity3D渠道集成
 */
public class Drateno4GameUnityActivity extends UnityPlayerActivity {
	private static final String TAG = "Yodo14GameUnityActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tears down the shared Drateno4GameBasic instance when the Unity activity is destroyed.
		Drateno4GameBasic.getInstance().destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Drateno4GameBasic.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		YLog.i(TAG, "Drateno4GameUnityActivity onResume");		
		Drateno4GameBasic.getInstance().onResume(this);
	}

}
