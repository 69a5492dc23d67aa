/*
 * Billing adapter for the MM purchase SDK. The constructor reads appId and appKey from the
 * init_params node of its own raw config file, which is separate from the shared pay config. pay
 * sets them on Purchase only when both were found, orders the product's fee id and maps the
 * billing finish code to the listener.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.share.android.utils.RR;
import com.share.android.utils.YLog;
import com.share.utils.Xml2Json;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONObject;

public class YgSmsPayAdapterCMCCMM extends YgSmsPayAdapterBase {
	private static final String TAG = "YgSmsPayAdapterCMCCMM";
	private String appId;
	private String appKey;
	
	public YgSmsPayAdapterCMCCMM(){
		myInit();
	}
	
	private void myInit(){
		Context context = Drateno4GameBasic.getInstance().getContext();
		//读取计费点配置文件
		JSONObject jsonObject = Xml2Json.getJsonFromXml(context,
				RR.raw(context,"drateno_4_game_pay_config_cmcc_mm"));
		
		// If the file or the init_params node is missing, appId and appKey stay null and pay skips
		// setAppInfo.
		if(jsonObject != null){
			JSONObject payParams = jsonObject.optJSONObject("init_params");
			if(payParams != null){
				appId = payParams.optString("appId");
				appKey = payParams.optString("appKey");
			}else{
				YLog.e(TAG, "init_params not find");
			}
		}
	}


	@Override
	public void pay(final Activity act, final String productId,
			final Drateno4GameSmsPayListener listener) {
		Purchase purchase = Purchase.getInstance();
		
		if(null != appId && null != appKey){
			purchase.setAppInfo(appId, appKey);
		}
		
		purchase.order(act, getFeeIdByProductId(productId), new OnPurchaseListener(){

			@Override
			public void onAfterApply() {

			}

			@Override
			public void onAfterDownload() {

			}

			@Override
			public void onBeforeApply() {

			}

			@Override
			public void onBeforeDownload() {

			}

			@Override
			public void onBillingFinish(int code, HashMap arg1) {
				Log.d(TAG, "billing finish, status code = " + code);
				// Only status code 102 counts as success, and any other code reports failure. On
				// success the product is recorded through setPaid before the listener is told.
				if (code == 102) {
					//计费成功
					setPaid(act, productId);
					listener.onSuccess();
				} else {
					//计费失败
					listener.onFailed();
				}
			}

			@Override
			public void onInitFinish(int code) {

			}

			@Override
			public void onQueryFinish(int code, HashMap arg1) {
				
			}
			
		});
	}

}
