/*
 * Handles the first confirmation step. On 1 it opens the second confirmation dialog, built from
 * the payment's title, service number, app name, content and price and wired to an
 * SmsResultListener. On 2 it logs and reports result 4 (user cancelled) to the game callback. Any
 * other value does nothing.
 */
package com.soldebex.ui;

import com.ixrivik.multimode_billig.log.LogUtils;

class SmsOneSureHandler implements SmsEnsureOneDialog.SmsOneSureListener {
	private final MultiModePay multiModePay;

	SmsOneSureHandler(MultiModePay multiModePay) {
		this.multiModePay = multiModePay;
	}

	@Override
	public void OneSure(int result) {
		if (result == 1) {
			LogUtils.myLog_i("S21:展示第二次支付确认界面", "billing", "smsSdkLog");
			final SmsEnSureDialog enSureDialog = new SmsEnSureDialog(
					MultiModePay.getContext(multiModePay), MultiModePay.getTitle(multiModePay),
					MultiModePay.getServiceNumber(multiModePay), MultiModePay.getAppName(multiModePay),
					MultiModePay.getContent(multiModePay), MultiModePay.getPrice(multiModePay),
					new SmsResultListener(multiModePay));
			enSureDialog.show();
		} else if (result == 2) {
			// A failing game callback is only printed, so cancelling never throws back into the
			// dialog.
			try {
				LogUtils.myLog_i("S22:用户取消支付", "billing", "smsSdkLog");
				MultiModePay.getCallback(multiModePay).SmsResult(4, "用户取消支付");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
