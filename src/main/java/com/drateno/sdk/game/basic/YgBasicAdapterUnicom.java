/*
 * Keeps the base init and exit dialog; destroy, onResume and onPause do nothing.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;

public class YgBasicAdapterUnicom extends YgBasicAdapterBase {
	public YgBasicAdapterUnicom() {
		super();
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
