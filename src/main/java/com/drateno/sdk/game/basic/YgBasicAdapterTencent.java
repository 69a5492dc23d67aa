/*
 * During init, registers a WebNetInterface event handler that reports SMS send results to the
 * listener given through setSmsPayListener. Successful purchases that are not repeats are recorded
 * with YgSmsPayUtils.setPaid. The SDK receives the current activity on resume and is destroyed on
 * destroy, both only when SMS pay is enabled.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;

import com.tencent.webnet.WebNetEvent;
import com.tencent.webnet.WebNetInterface;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;
import com.drateno.sdk.game.smspay.YgSmsPayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YgBasicAdapterTencent extends YgBasicAdapterBase {

	/**
	 * Set through setSmsPayListener before a purchase; the handler calls it directly.
	 */
	private Drateno4GameSmsPayListener listener;

	@Override
	public void init(final Activity activity) {
		super.init(activity);
		WebNetInterface.Init(activity, new WebNetEvent() {

			public boolean SendSMSCB(int resultCode, String strEventCBData) {
				boolean isRepeated = false;
				String productId = null;
				try {
					// Callback data that cannot be parsed leaves productId null and isRepeated
					// false.
					JSONObject json = new JSONObject(strEventCBData);
					if(json!=null){
						productId = json.optString("arg1_string");
						isRepeated = json.optBoolean("arg2_boolean");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				switch (resultCode) {
				// Only code 1040 counts as success; every other code reports failure.
				case 1040: //发送成功回调
					listener.onSuccess();
					// A repeated purchase still reports success but is not recorded again.
					if(!isRepeated){
						YgSmsPayUtils.setPaid(activity, productId);
					}
					break;
				default://失败回调
					listener.onFailed();
					break;
				}
				return true;
			}

			@Deprecated
			public boolean SyncMicBlogCB(int resultCode, String strEventCBData) {
				return false;
			}
        });
	}
	
	public void setSmsPayListener(Drateno4GameSmsPayListener listener) {
		this.listener = listener;
	}

	@Override
	public void destroy() {
		if(isSupportSmsPay()){
			WebNetInterface.Destroy();
		}
	}

	@Override
	public void onResume(Activity activity) {
		if(isSupportSmsPay()){
			WebNetInterface.SetCurActivity(activity);
		}
	}

	@Override
	public void onPause() {
		
	}
}
