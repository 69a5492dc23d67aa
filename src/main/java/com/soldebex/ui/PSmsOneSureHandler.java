/*
 * Reacts to the first confirmation step of a MultiModePay. Result 1 opens a second confirmation
 * dialog built from pay's title, message, button texts and amount, and that dialog's outcome goes
 * to a PSmsResultListener. Result 2 reports a user cancellation with code 4, and any other result
 * does nothing.
 */
package com.soldebex.ui;

import com.ixrivik.multimode_billig.log.LogUtils;

class PSmsOneSureHandler implements PSmsEnsureOneDialog.PSmsOneSureListener
{
	private final MultiModePay pay;

	PSmsOneSureHandler(MultiModePay pay)
	{
		this.pay = pay;
	}

	public void OneSure(int result)
	{
		if (result == 1)
		{
			LogUtils.myLog_i("S21:展示第二次支付确认界面", "xyf", "smsSdkLog");

			new PSmsEnSureDialog(MultiModePay.getActivity(pay), MultiModePay.getTitle(pay), MultiModePay.getMessage(pay), MultiModePay.getSureText(pay), MultiModePay.getCancelText(pay), MultiModePay.getAmount(pay), new PSmsResultListener(pay)).show();
		}
		else if (result == 2)
			try
			{
				LogUtils.myLog_i("S22:用户取消支付", "xyf", "smsSdkLog");

				// Exceptions thrown by the result listener are caught and printed, so they do not
				// escape this callback.
				MultiModePay.getResultListener(pay).SmsResult(4, "用户取消支付");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}
}
