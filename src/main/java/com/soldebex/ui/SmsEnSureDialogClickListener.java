/*
 * Click handler that reports result 2 to its SmsEnSureDialog's result listener and then closes
 * that dialog.
 */
package com.soldebex.ui;

import android.view.View;

class SmsEnSureDialogClickListener implements View.OnClickListener
{
	private final SmsEnSureDialog dialog;

	SmsEnSureDialogClickListener(SmsEnSureDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		SmsEnSureDialog.getResultListener(dialog).SmsResult(2);
		this.dialog.dismiss();
	}
}
