/*
 * Charges for products through the AppConnect fee service. pay resets payIsFinish, keeps the
 * caller's listener in payListener, and starts a payment whose callbacks post all dialog and
 * listener work to the main handler. onSuccess and onError set payIsFinish. After repeated focus
 * changes of the progress dialog, a delayed check reports cancellation if neither has fired.
 * onPrePay builds the confirmation text from the fee id and the amount.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.content.Context;

import com.google.pay.AppConnect;
import com.google.pay.FeeCallBack;
import com.share.android.utils.YLog;
import com.share.utils.OperatorUtils;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;

import java.util.HashMap;

import org.json.JSONObject;

public class YgSmsPayAdapterUucun extends YgSmsPayAdapterBase {

	private static final String TAG = "YgSmsPayAdapterUucun";
	
	/**
	 * Field initializers run after the superclass constructor, so this keeps whatever
	 * mConfirmMessage held at construction. It is used later as a format template.
	 */
	private String mInitMessage = mConfirmMessage;
	
	/**
	 * Written from payment callbacks and read by the delayed cancel check in the focus handler.
	 */
	private boolean payIsFinish;
	/**
	 * The listener from the latest pay call, kept so the focus handler can report cancellation.
	 */
	private Drateno4GameSmsPayListener payListener;

	@Override
	public void pay(final Activity activity, final String productId, final Drateno4GameSmsPayListener listener) {
		YLog.i(TAG, "pay productId=" + productId);
		JSONObject jsonObj = getProductInfo(productId);
		if(jsonObj != null){
			payListener = listener;
			ProductInfo productInfo = new ProductInfo(jsonObj);
			final boolean isRepeated = productInfo.isRepeated;
			payIsFinish = false;
			AppConnect.getInstance(activity).pay(productInfo.feeId, productInfo.amount,
					productInfo.feeType, productInfo.secretKey, null, new FeeCallBack() {
						@Override
						public void onStart() {
							payIsFinish = false;
							// The callbacks post here because Android dialogs must be touched on
							// the main thread.
							Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
								
								@Override
								public void run() {
									buildBlockProgress(activity);
									showCustomProgressDialog();
								}
							});
						}

						@Override
						public void onResult(final int resultCode, String desc) {

							Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
								
								@Override
								public void run() {
                                    // result code 88079 is not treated as a failure
                                    if (resultCode != 88079) {
                                    	// Any code other than 88079 closes the dialog and reports
                                    	// failure. This path does not set payIsFinish.
                                    	closeDialog();
                                        if (listener != null) listener.onFailed();
                                    }
								}
							});
						}

						@Override
						public void onError(int code, String desc) {
							payIsFinish = true;
							Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
								
								@Override
								public void run() {
									closeDialog();
									if (listener != null) listener.onFailed();
								}
							});
						}

						@Override
						public void onSuccess() {
							payIsFinish = true;
							Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
								
								@Override
								public void run() {
									closeDialog();
									// Only non-repeatable products are recorded as paid, before
									// the caller is notified.
									if (!isRepeated) setPaid(activity, productId);
									if (listener != null) listener.onSuccess();
								}
							});
						}
					});
		}else{
			YLog.e(TAG, "productId " + productId + " is not exist ");
		}
	}
	
	@Override
	public boolean onPrePay(Context context, String productId) {
		boolean result = true;
		JSONObject payInfo = getProductInfo(productId);
		if (payInfo != null){
			ProductInfo productInfo = new ProductInfo(payInfo);
			String name = productInfo.feeId;
			// amount is divided as an int, so 650 becomes 6 in the formatted template.
			mConfirmMessage = "你即将购买" + name + "," + String.format(mInitMessage, productInfo.amount / 100);
		} else {
			result = false;
		}
		
		return result;
	}

	@Override
	public void showConfirmTip(Activity activity, String productId, final YgIConfirmPayListener listener)
	{
		// Channel id 4 approves without a dialog, and every other channel uses the base
		// confirmation.
		if (OperatorUtils.getOperatorChannelId(activity) == 4)
		{
			if (listener != null) listener.onResult(true);
		}
		else
		{
			super.showConfirmTip(activity, productId, listener);
		}
	}
	
	/**
	 * Holds the product fields read from config. Missing numbers become 0 and missing strings
	 * become empty.
	 */
	class ProductInfo{
		String feeId;
		boolean isRepeated;
		int feeType;
		int amount;
		String secretKey;
		HashMap<String, String> argsMaps;
		
		ProductInfo(JSONObject json){
			feeId = json.optString(YgSmsPayAdapterBase.getProductFeeIdKey());
			isRepeated = json.optBoolean(YgSmsPayAdapterBase.getProductIsRepeatedKey());
			amount = json.optInt("amount");
			feeType = json.optInt("feeType");
			secretKey = json.optString("secretKey");
			json.optString("argsMaps");
	    }
	}

	@Override
	protected void onCustomProgressDialogFocusChanged(Context context, boolean hasFocus) {
		System.out.println("onCustomProgressDialogFocusChanged===" + hasFocus);
		// addState counts focus changes. Only after the second change, and only when focus
		// returns, a check is scheduled.
		if(dialog != null) {
			dialog.addState();
			if (dialog.getState() > 1){
				if(hasFocus){
					if(payListener!=null){
						// After 12000 ms the dialog is dismissed if still showing, and
						// cancellation is reported unless onSuccess or onError already set
						// payIsFinish.
						Drateno4GameBasic.getInstance().getMainHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if(dialog!=null&&dialog.isShowing()){
									dialog.dismiss();
								}
								if(!payIsFinish){
									payListener.onCanceled();
								}
							}
						},12*1000);
					}
				}
			}	
		}
	}
}
