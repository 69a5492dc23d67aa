/*
 * Turns the broadcast carrying the SMS send result into a game callback. Only intents with
 * SMS_TOKEN 1234 and the matching action are handled; all others are ignored. A handled intent
 * cancels the timeout timer, reports 1 when the result code is -1, or 2 plus a payment reset
 * otherwise, and then unregisters the receiver.
 */
package com.soldebex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrivik.multimode_billig.log.LogUtils;

class SmsResultReceiver extends BroadcastReceiver {
	private final MultiModePay multiModePay;

	SmsResultReceiver(MultiModePay multiModePay) {
		this.multiModePay = multiModePay;
	}

	@Override
	public void onReceive(Context context, Intent intent_ret) {
		// A missing extra gives -1, which never matches 1234, so such intents are dropped.
		int token = intent_ret.getIntExtra("SMS_TOKEN", -1);
		if (token == 1234
				&& intent_ret.getAction().equals(
						"com.ixrivik.multimodebilling.sms")) {
			try {
				if (null != MultiModePay.getPaymentTimer(multiModePay)) {
					MultiModePay.getPaymentTimer(multiModePay).cancel();
				}
				LogUtils.myLog_i("S61:接收到系统系统发送短信结果回调", "billing", "smsSdkLog");
				// -1 equals Activity.RESULT_OK.
				if (getResultCode() == -1) {
					LogUtils.myLog_i("S71:给游戏发送支付成功回调结果", "billing", "smsSdkLog");
					MultiModePay.getCallback(multiModePay).SmsResult(1, "发送成功");
				} else {
					LogUtils.myLog_i("S72:给游戏发送支付失败回调结果:getResultCode = "
							+ getResultCode(), "billing", "smsSdkLog");
					MultiModePay.getCallback(multiModePay).SmsResult(2, "发送失败");
					MultiModePay.resetPayment(multiModePay);
				}
				MultiModePay.getContext(multiModePay).unregisterReceiver(
						MultiModePay.getSmsReceiver(multiModePay));

			} catch (Exception e) {
				// Any exception here is reported as result 1 with its message, followed by a
				// payment reset.
				LogUtils.myLog_i("S73异常:" + e.getMessage(), "billing", "smsSdkLog");
				MultiModePay.getCallback(multiModePay).SmsResult(1,
						e.getMessage());
				MultiModePay.resetPayment(multiModePay);
			}

		}
	}
}
