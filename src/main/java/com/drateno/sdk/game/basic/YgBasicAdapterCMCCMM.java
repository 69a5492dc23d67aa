/*
 * Keeps the base init and exit dialog; destroy, onResume and onPause do nothing.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;

public class YgBasicAdapterCMCCMM extends YgBasicAdapterBase {
	public YgBasicAdapterCMCCMM() {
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
