/*
 * Charges for products through the Tom payment UI, using the title and message that onPrePay
 * stored in mConfirmTitle and mConfirmMessage. Products already marked paid succeed at once.
 * Otherwise the result of Apis.payUI is mapped to onSuccess or onFailed, and non-repeatable
 * products are recorded as paid. The confirmation tip shows no dialog of its own.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.content.Context;

import com.share.android.utils.YLog;
import com.tom.pkgame.apis.Apis;
import com.tom.pkgame.apis.OnPayFinish;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;

import org.json.JSONObject;

public class YgSmsPayAdapterTom extends YgSmsPayAdapterBase {

	private static final String TAG = "YgSmsPayAdapterTom";
	
	@Override
	public void pay(final Activity activity, final String productId, final Drateno4GameSmsPayListener listener) {
		JSONObject payInfo = getProductInfo(productId);
		JSONObject textInfo = getTipHintInfoJson();
		String feeId = null;
		int totalFee = 0;
		
		// Missing product or tip info returns without calling the listener.
		if (payInfo == null) return;
		if (textInfo == null) return;
		
		feeId = payInfo.optString(getProductFeeIdKey());
		// These checks only log, and payment goes ahead with whatever values are present.
		if (feeId == null || feeId.length() < 1)
		{
			YLog.e(TAG, "feeId is null");
		}
		
		// optInt gives 0 when totalFee is absent, so payUI then receives a zero amount.
		totalFee = payInfo.optInt("totalFee");
		if (payInfo.optString("totalFee").length() < 1)
		{
			YLog.e(TAG, "totalFee is null");
		}
		
		if (mConfirmTitle == null || mConfirmTitle.length() < 1)
		{
			YLog.e(TAG, "title is null");
		}
		
		if (mConfirmMessage == null || mConfirmMessage.length() < 1)
		{
			YLog.e(TAG, "confirmMessage is null");
		}
		
		final boolean isRepeat = payInfo.optBoolean(getProductIsRepeatedKey());
		if (isPaid(activity, productId))
		{
			if (listener != null) listener.onSuccess();
		}
		else
		{
			// The trailing argument parses feeId as an int, so a missing or non-numeric fee id
			// throws NumberFormatException before payUI runs.
			Apis.payUI(activity, totalFee, mConfirmTitle, mConfirmMessage, new OnPayFinish() {
				
				@Override
				public void onPayFinish(boolean payState) {
					if (payState)
					{
						// Only non-repeatable products are recorded, so repeatable ones are
						// charged on every call.
						if (!isRepeat) setPaid(activity, productId);
						
						if (listener != null) listener.onSuccess();
					}
					else
					{
						if (listener != null) listener.onFailed();
					}
				}
			}, Integer.parseInt(feeId));
		}
	}
	
	@Override
	public boolean onPrePay(Context context, String productId) {
		boolean result = false;
		String confirmPrefix;
		String title;
		
		JSONObject payInfo = getProductInfo(productId);
		if (payInfo != null)
		{
			confirmPrefix = payInfo.optString(getTipMessageKey());
			title = payInfo.optString(getTipTitleKey());
			
			if (confirmPrefix != null && confirmPrefix.length() > 0)
			{
				// Title and message change together, and only when the prefix is non-empty.
				// Otherwise the previous pair remains.
				mConfirmMessage = confirmPrefix;
				mConfirmTitle = title;
			}
			
			// Returns true whenever product info exists, even if no text was set.
			result = true;
		}
		
		return result;
	}

	@Override
	public void showConfirmTip(Activity activity, String productId, final YgIConfirmPayListener listener) {
		// canAlertConfirmDialog's answer goes straight to the listener, and no dialog is shown.
		if (canAlertConfirmDialog(activity, productId))
		{
			if (listener != null) listener.onResult(true);
		}
		else
		{
			if (listener != null) listener.onResult(false);
		}
	}
}
