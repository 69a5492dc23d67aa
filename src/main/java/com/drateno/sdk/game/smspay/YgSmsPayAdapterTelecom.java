/*
 * Billing adapter for the game189 SMS SDK. pay looks up the product, builds a fee name, optionally
 * shows a background dialog, then calls SMS.checkFee with the fee id, the tip message and the
 * resultMessage read in the constructor. Success comes either from the smsOK callback or from
 * checkFee returning true at once. On success it closes the background dialog, records the payment
 * for a non-repeatable product and calls onSuccess. Failure and cancel also close the dialog
 * before reporting.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;

import cn.game189.sms.SMS;
import cn.game189.sms.SMSListener;

import com.share.android.utils.RR;
import com.share.android.utils.YLog;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;
import com.drateno.sdk.game.ui.YgTelecomBgDialog;

import org.json.JSONObject;

/**
 * 电信
 */
public class YgSmsPayAdapterTelecom extends YgSmsPayAdapterBase {

	private static final String TAG = "YgSmsPayAdapterTelecom";

	private static final String FEENAME_PREFIX = "telecom_feename_";

	public static String CONFIG_KEY_HINT = "hint";

	public static String CONFIG_KEY_TITLE = "title";

	public static String CONFIG_KEY_MESSAGE = "message";
	
	public static String CONFIG_KEY_RESULT = "result";

	private String resultMessage;

	@Override
	public void pay(final Activity activity, String productId, final Drateno4GameSmsPayListener mListener) {
		YLog.i(TAG, "pay productId=" + productId);

		JSONObject jsonObj = getProductInfo(productId);
		// An unknown product only logs and returns, so the listener gets no callback in that case.
		if (jsonObj == null) {
			YLog.e(TAG, "productId " + productId + " is not exist ");
			return;
		}
		
		YLog.i(TAG, "jsonObj == " + jsonObj.toString());

		String feeId = jsonObj.optString(getProductFeeIdKey());
		if (feeId == null || feeId.length() < 1) {
			YLog.e(TAG, "feeId is null");
		}

		boolean isRepeated = jsonObj.optBoolean(getProductIsRepeatedKey());
		
		String tipMessage = jsonObj.optString(getTipMessageKey());
		if (tipMessage == null || tipMessage.length() < 1) {
			YLog.e(TAG, "tipMessage is null");
		}

		// A non-repeatable product uses its fee id as the fee name. A repeatable one gets
		// telecom_feename_ followed by the current milliseconds, so each purchase passes a
		// different name.
		String feeName = feeId;
		if (isRepeated) {
			feeName = FEENAME_PREFIX + System.currentTimeMillis();
		}

		final YgTelecomBgDialog dialog1;
		// The background dialog is shown only when the drawable resource exists (RR.drawable above
		// 0). Otherwise dialog1 is null, which closePayBgDialog accepts.
		if(RR.drawable(activity, "drateno_4_game_telecom_pay_bg") > 0){
			dialog1 = new YgTelecomBgDialog(activity);
			dialog1.setCanceledOnTouchOutside(true);
			dialog1.show();
		}else{
			dialog1 = null;
		}
		
		boolean red = SMS.checkFee(feeName, activity, new SMSListener() {

			@Override
			public void smsOK(String name) {
				closePayBgDialog(dialog1);
				if (!isRepeated) {
					setPaid(activity, productId);
				}

				if (mListener != null) {
					mListener.onSuccess();
				}
			}

			@Override
			public void smsFail(String name, int r) {
				
				closePayBgDialog(dialog1);
				if (mListener != null) {
					mListener.onFailed();
				}
			}

			@Override
			public void smsCancel(String name, int r) {
				
				closePayBgDialog(dialog1);
				if (mListener != null) {
					mListener.onCanceled();
				}
			}
		}, feeId, tipMessage, resultMessage);

		// A true result is handled as already paid without waiting for a callback, with the same
		// steps as smsOK.
		if (red) {
			closePayBgDialog(dialog1);
			YLog.i(TAG, "telecom is paid");
			if (!isRepeated) {
				setPaid(activity, productId);
			}

			if (mListener != null) {
				mListener.onSuccess();
			}
		}
	}

	public YgSmsPayAdapterTelecom() {
		JSONObject jsonObj = getSmsPayConfig();
		if (jsonObj != null) {
			JSONObject paramsObject = jsonObj.optJSONObject(getTipHintKey());
			// Runs after the base constructor, so the confirm texts are already set; pay reads
			// resultMessage from this field.
			resultMessage = paramsObject.optString("resultMessage");
			if (resultMessage == null || resultMessage.length() < 1) {
				YLog.e(TAG, "resultMessage is null");
			}
		}
	}

	@Override
	public void showConfirmTip(final Activity activity, final String productId,
			final YgIConfirmPayListener listener){
		
		if(canAlertConfirmDialog(activity, productId)){
			if (listener != null) {
				listener.onResult(true);
			}
		}else{
			if (listener != null) {
				listener.onResult(false);
			}
		}
	}

	/**
	 * Dismisses only a non-null dialog that is showing and ignores any exception; it is called on
	 * every outcome of pay.
	 */
	private void closePayBgDialog(YgTelecomBgDialog dialog1){
		try{
			if(null != dialog1 
					&& dialog1.isShowing()){
				dialog1.dismiss();
			}
		}catch(Exception e){
			
		}
	}
	
}
