/*
 * Channel adapter built on the base setup. When SMS pay is on, it starts the GameInterface billing
 * SDK. When community is on, it starts the GameCommunity SDK with credentials read from a raw XML
 * file converted to JSON. exitGame uses GameInterface's exit flow when SMS pay is on and the base
 * dialog otherwise, then calls GameCommunity.exit when community is on. destroy clears community
 * challenge state.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;
import cn.emagsoftware.gamecommunity.api.GameCommunity;

import com.share.android.utils.RR;
import com.share.android.utils.YLog;
import com.share.utils.Xml2Json;
import com.drateno.sdk.game.Drateno4GameBasic;

import org.json.JSONObject;

public class YgBasicAdapterCMCC extends YgBasicAdapterBase {

	private static final String TAG = "YgBasicAdapterCMCC";

	@Override
	public void init(Activity activity) {
		super.init(activity);
		// The flags are filled by super.init, so that call must come first.
		if(isSupportSmsPay()){
			GameInterface.initializeApp(activity);
		}
		if(isSupportCommuntiy()){
			initCommunitySDK(activity);
		}
	}

	private void initCommunitySDK(Activity activity) {
		// A null result skips community setup without logging anything.
		JSONObject initJson = Xml2Json.getJsonFromXml(activity, RR.raw(activity, "drateno_4_game_community_config_cmcc"));
		if(initJson!=null){
			JSONObject jsonInit = initJson.optJSONObject("init_params");
			if(jsonInit==null){
				YLog.e(TAG,"init_params not find");
				return;
			}

			String appName = jsonInit.optString("appName");
			// Missing values are only logged; optString returns an empty string for them, and
			// initialisation still proceeds.
			if(appName==null||appName.length()<1)
				YLog.e(TAG,"appName is null");

			String key = jsonInit.optString("key");
			if(key==null||key.length()<1)
				YLog.e(TAG,"key is null");

			String secret = jsonInit.optString("secret");
			if(secret==null||secret.length()<1)
				YLog.e(TAG,"secret is null");

			String appId = jsonInit.optString("appId");
			if(appId==null||appId.length()<1)
				YLog.e(TAG,"appId is null");

			String packageName = jsonInit.optString("packageName");
			// Falls back to the app's own package name when none is configured.
			if(packageName==null||packageName.length()<1)
				packageName = activity.getPackageName();

			GameCommunity.initializeSDK(activity, appName, key, secret, appId, packageName);
		}
	}

	@Override
	public void destroy() {
		if(isSupportCommuntiy()){
			GameCommunity.clearChallengeState();
		}
	}

	@Override
	public void onResume(Activity activity) {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void exitGame(final Activity activity, final Drateno4GameBasic.Drateno4GameExitListener listener) {
		// When SMS pay is off, the base exit dialog is used instead.
		if(isSupportSmsPay()){
			// The callback maps confirm to true and cancel to false via the base helpers.
			GameInterface.exit(activity,
					new GameInterface.GameExitCallback() {
						@Override
						public void onConfirmExit() {
							onGameConfirmExit(listener);
						}

						@Override
						public void onCancelExit() {
							onGameCancleExit(listener);
						}
					});
		} else {
			super.exitGame(activity, listener);
		}

		// Runs as soon as the chosen exit call returns, independent of the callbacks.
		if(isSupportCommuntiy()){
			GameCommunity.exit();
		}
	}
}
