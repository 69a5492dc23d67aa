/*
 * A demo pay button that turns on sending for the shared payment instance and then starts an SMS
 * payment with fixed sample values. A callback shows the outcome as a toast.
 */
package com.soldebex.ui;

import android.view.View;

class PayButtonClickListener implements View.OnClickListener {
	private final MainActivity activity;

	PayButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MultiModePay.getInstance().setEnableSend(true);
		MultiModePay.getInstance().sms(activity, "示例公司", "4000000", "捕鱼达人2",
				"购买120金币购买120金币购买120金币购买120金币", "3.0", "22222222222",
				new ToastSmsCallback(activity));

	}
}
