/*
 * A countdown that ends an SMS payment when no result broadcast has cancelled it in time. When it
 * finishes, it unregisters the result receiver, reports result 1 to the game callback and resets
 * the payment. Each tick only logs the remaining milliseconds.
 */
package com.soldebex.ui;

import android.os.CountDownTimer;

import com.ixrivik.multimode_billig.log.LogUtils;

class PaymentTimeoutTimer extends CountDownTimer {
	private final MultiModePay multiModePay;

	public PaymentTimeoutTimer(MultiModePay multiModePay,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.multiModePay = multiModePay;
	}

	@Override
	public void onFinish() {
		// Guarded so that a receiver that was never registered, or was already unregistered, does
		// not stop the callback and reset.
		try {
			MultiModePay.getContext(multiModePay).unregisterReceiver(
					MultiModePay.getSmsReceiver(multiModePay));
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.myLog_i("S62:超时未收到回调，返回成功消息", "billing", "smsSdkLog");
		MultiModePay.getCallback(multiModePay).SmsResult(1, "超时未收到回调");
		MultiModePay.resetPayment(multiModePay);
	}

	@Override
	public void onTick(long remainingTime) {
		LogUtils.myLog_i(""+remainingTime, "billing",
				"smsSdkLog");
	}

}
