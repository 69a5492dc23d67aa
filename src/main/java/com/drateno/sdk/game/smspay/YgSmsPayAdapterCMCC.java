/*
 * Billing adapter for the GameInterface SDK. pay reads the product's fee id and isRepeated flag
 * from the config and passes them to GameInterface.doBilling, mapping its three callbacks to the
 * listener. Paid state is the SDK's activate flag for each fee id, not local storage. That is why
 * setPaid does nothing here and why isPaid resets the flag for repeatable products.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import com.share.android.utils.YLog;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;

import org.json.JSONObject;

/**
 * 移动
 */
public class YgSmsPayAdapterCMCC extends YgSmsPayAdapterBase {

	private static final String TAG = "YgSmsPayAdapterCMCC";

	private static boolean needJudgeOrder = true;
	
	@Override
	public void pay(Activity act, String productId, Drateno4GameSmsPayListener listener) {
		JSONObject jsonObj = getProductInfo(productId);
		if (jsonObj == null) {
			YLog.e(TAG, productId + " not exit");
		}

		String feeId = jsonObj.optString(getProductFeeIdKey());
		if (feeId == null || feeId.length() < 1) {
			YLog.e(TAG, "feeId is null");
		}

		boolean isRepeat = jsonObj.optBoolean(getProductIsRepeatedKey());
		pay(act, feeId, isRepeat, listener);
	}

	private void pay(Activity act, String feeId, boolean isRepeat, final Drateno4GameSmsPayListener listener) {
		GameInterface.doBilling(act, true, isRepeat, feeId, new GameInterface.BillingCallback() {

			@Override
			public void onUserOperCancel(String feeId) {
				if (listener != null) {
					listener.onCanceled();
				}
			}

			@Override
			public void onBillingSuccess(String feeId) {
				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public void onBillingFail(String feeId) {
				if (listener != null) {
					listener.onFailed();
				}
			}
		});

	}

	@Override
	public boolean isPaid(Context context, String productId) {
		String feeId = getFeeIdByProductId(productId);
		if (feeId != null) {
			// For a repeatable product, a set flag is cleared and reported as unpaid, so this
			// check has a side effect. For example, a repeatable item bought once returns false
			// here, and its flag is false afterwards.
			boolean isPaid = GameInterface.getActivateFlag(feeId);

			if (isPaid) {
				JSONObject jsonObj = getProductInfo(productId);
				boolean isRepeat = jsonObj.optBoolean(getProductIsRepeatedKey());
				if (isRepeat) {
					GameInterface.setActivateFlag(feeId, false);
					isPaid = false;
				}
			}

			return isPaid;
		}

		return false;
	}

	
	@Override
	public void setPaid(Context context, String productId) {
		
	}

	@Override
	public void showConfirmTip(final Activity activity, final String productId,
			final YgIConfirmPayListener listener) {

		// No dialog is shown here: the listener gets true for an unpaid product and false for a
		// paid one, and a null listener is allowed.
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
	
}
