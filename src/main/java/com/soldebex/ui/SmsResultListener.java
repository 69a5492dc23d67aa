/*
 * Handles the second confirmation step. Each result is first passed to the game callback's
 * button-click hook. Result 1 arms a ten-second payment timeout, registers a receiver for the
 * result broadcast action and shows the paying progress dialog. Result 2 logs the cancellation and
 * reports result 4.
 */
package com.soldebex.ui;

import android.content.IntentFilter;

import com.ixrivik.multimode_billig.log.LogUtils;

class SmsResultListener implements SmsEnSureDialog.SmsEnSureResultListener {
	private final MultiModePay multiModePay;

	SmsResultListener(MultiModePay multiModePay) {
		this.multiModePay = multiModePay;
	}

	// handles the user's choice in the confirmation dialog: 1 confirms, 2 cancels
	@Override
	public void SmsResult(int result) {
		MultiModePay.getCallback(multiModePay).ButtonCLick(result);
		if (result == 1) {
			try {
				MultiModePay.setPaymentTimer(multiModePay,
						new PaymentTimeoutTimer(multiModePay,
								10000L,
								1000L));
				MultiModePay.getPaymentTimer(multiModePay).start();
				LogUtils.myLog_i("S31:用户确认选择，准备发送短信", "billing", "smsSdkLog");
				MultiModePay.setSmsReceiver(multiModePay,
						new SmsResultReceiver(multiModePay));
				MultiModePay.setSmsFilter(multiModePay, new IntentFilter(
						"com.ixrivik.multimodebilling.sms"));
				MultiModePay.getContext(multiModePay).registerReceiver(
						MultiModePay.getSmsReceiver(multiModePay),
						MultiModePay.getSmsFilter(multiModePay));
				multiModePay.showProgressDialog("正在支付...");
				MultiModePay.setSendIntent(multiModePay,
						MultiModePay.getSendIntent(multiModePay));
			} catch (Exception e) {
				if (null != MultiModePay.getPaymentTimer(multiModePay)) {
					MultiModePay.getPaymentTimer(multiModePay).cancel();
				}
				e.printStackTrace();
				LogUtils.myLog_i("发送短信产生异常:" + e.getMessage(), "billing",
						"smsSdkLog");
				multiModePay.DismissProgressDialog();
				// This can throw if registerReceiver was never reached, so it gets its own try
				// block.
				try {
					MultiModePay.getContext(multiModePay).unregisterReceiver(
							MultiModePay.getSmsReceiver(multiModePay));
				} catch (Exception ea) {
					ea.printStackTrace();
				}
				MultiModePay.getCallback(multiModePay).SmsResult(
						2,
						(new StringBuffer("短信发送异常:").append(e.getMessage()))
								.toString());
				MultiModePay.resetPayment(multiModePay);
			}
		} else if (result == 2) {
			try {
				LogUtils.myLog_i("S32:用户取消支付", "billing", "smsSdkLog");
				MultiModePay.getCallback(multiModePay).SmsResult(4, "用户取消支付");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
