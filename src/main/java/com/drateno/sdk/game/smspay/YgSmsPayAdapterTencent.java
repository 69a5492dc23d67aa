/*
 * Charges for products through the Tencent WebNet SMS billing library. pay wraps the caller's
 * listener so that every outcome first closes the blocking progress dialog, then registers that
 * wrapper on the current basic adapter. It starts a billing point for the product's fee id unless
 * the product is already marked paid. onPrePay fills mConfirmTitle and mConfirmMessage for the
 * confirmation step by joining the configured tip text with the billing text the library returns
 * for the same fee id.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.content.Context;

import com.share.android.utils.YLog;
import com.tencent.webnet.PreSMSReturn;
import com.tencent.webnet.WebNetInterface;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;
import com.drateno.sdk.game.basic.YgBasicAdapterTencent;

import org.json.JSONException;
import org.json.JSONObject;

public class YgSmsPayAdapterTencent extends YgSmsPayAdapterBase
{
	private static final String TAG = "YgSmsPayAdapterTencent";

	@Override
	public void pay(final Activity activity, final String productId, final Drateno4GameSmsPayListener listener)
	{
		// The blocking progress is built here but shown only just before billing starts, and each
		// wrapper callback closes it.
		buildBlockProgress(activity);
		Drateno4GameSmsPayListener myListener = new Drateno4GameSmsPayListener() {
			
			@Override
			public void onSuccess() {
				closeDialog();
				if (listener != null) listener.onSuccess();
			}
			
			@Override
			public void onFailed() {
				closeDialog();
				if (listener != null) listener.onFailed();
			}
			
			@Override
			public void onCanceled() {
				closeDialog();
				if (listener != null) listener.onCanceled();
			}
		};
		// The cast requires the active basic adapter to be YgBasicAdapterTencent, or it throws
		// ClassCastException. The wrapper is registered before billing starts.
		YgBasicAdapterTencent tencentBasic= (YgBasicAdapterTencent) Drateno4GameBasic.getInstance().getCurBasicAdapter();
		tencentBasic.setSmsPayListener(myListener);
		
		String feeId = null;
		JSONObject extraJson = null;
		// With no product info, feeId stays null and nothing is billed, so only the already-paid
		// branch can call back.
		JSONObject payInfo = getProductInfo(productId);
		if (payInfo != null)
		{
			feeId = payInfo.optString(getProductFeeIdKey());
			boolean isRepeated = payInfo.optBoolean(getProductIsRepeatedKey());
			
			// The extra string carries the product id and repeat flag, e.g.
			// {"arg1_string":"p1","arg2_boolean":false}.
			extraJson = new JSONObject();
			try {
				extraJson.put("arg1_string", productId);
				extraJson.put("arg2_boolean", isRepeated);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// An already-paid product reports success at once through the wrapper, and no SMS is sent.
		if (isPaid(activity, productId))
		{
			myListener.onSuccess();
		}
		else
		{
			if (feeId != null)
			{
				showCustomProgressDialog();
				// feeId must parse as an int. optString returns an empty string for a missing key,
				// and parseInt rejects that.
				WebNetInterface.SMSBillingPoint(Integer.parseInt(feeId), extraJson != null ? extraJson.toString() : null);
			}
		}
	}
	
	@Override
	public boolean onPrePay(Context context, String productId)
	{
		boolean result = true;
		String confirmPrefix;
		String title;
		
		JSONObject payInfo = getProductInfo(productId);
		if (payInfo != null)
		{
			String feeId = payInfo.optString("feeId");
			if (feeId == null || feeId.length() < 1)
			{
				YLog.e(TAG, "feeId is null");
			}
			
			confirmPrefix = payInfo.optString(getTipMessageKey());
			title = payInfo.optString(getTipTitleKey());
			// An empty configured title leaves the earlier mConfirmTitle in place.
			if (title != null && title.length() > 0) mConfirmTitle = title;
			
			// Prefix "Buy?" with contents C yields the message "Buy?\nC". Without a prefix the
			// message is C alone.
			PreSMSReturn smsReturn = WebNetInterface.PreSMSBillingPoint(Integer.parseInt(feeId));
			if (confirmPrefix != null && confirmPrefix.length() > 0)
			{
				mConfirmMessage = confirmPrefix + "\n" + smsReturn.m_contents;
			}
			else
			{
				YLog.w(TAG, "confirmMessage is null");
				mConfirmMessage = smsReturn.m_contents;
			}
		}
		else
		{
			YLog.e(TAG, "getProductInfo(" + productId + ") is null");
			// Only a missing product makes this step fail. An empty feeId is logged but not
			// rejected.
			result = false;
		}
		
		return result;
	}
}
