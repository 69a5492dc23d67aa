/*
 * A cancel-button handler that reports result 2 to the confirmation dialog's listener and then
 * dismisses the dialog.
 */
package com.soldebex.ui;

import android.view.View;

class PSmsCancelClickListener implements View.OnClickListener {
	private final PSmsEnSureDialog dialog;

	PSmsCancelClickListener(PSmsEnSureDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		PSmsEnSureDialog.getListener(dialog).SmsResult(2);
		dialog.dismiss();
	}
}
