/*
 * A demo callback that turns result codes into toasts: 1 and 3 show success, 2 failure and 4
 * cancellation, and any other code shows no toast. Every result then dismisses the shared payment
 * progress dialog.
 */
package com.soldebex.ui;

import android.widget.Toast;

class ToastSmsCallback implements MultiModePay.SMSCallBack{
	private final MainActivity activity;
	
	ToastSmsCallback(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void SmsResult(int result, String msg) {
		if (result == 1) {
			Toast.makeText(activity, "支付成功", 1000).show();
		} else if (result == 2) {
			Toast.makeText(activity, "支付失败", 1000).show();
		} else if (result == 3) {
			Toast.makeText(activity, "支付成功", 1000).show();
		} else if (result == 4) {
			Toast.makeText(activity, "取消支付", 1000).show();
		}
		MultiModePay.getInstance().DismissProgressDialog();
	}

	@Override
	public void ButtonCLick(int x) {
		
		
	}
	
}
