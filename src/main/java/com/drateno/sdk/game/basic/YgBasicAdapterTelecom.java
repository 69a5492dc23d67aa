/*
 * Adds EGame.init after the base setup when community is enabled; its lifecycle hooks do nothing.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;

import com.egame.sdk.control.EGame;

public class YgBasicAdapterTelecom extends YgBasicAdapterBase {

	@Override
	public void init(Activity activity) {
		super.init(activity);
		if(isSupportCommuntiy()){
			EGame.init(activity);
		}
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void onResume(Activity activity) {
		
	}

	@Override
	public void onPause() {
		
	}
}
