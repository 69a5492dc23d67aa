/*
 * An OK-button handler for the second confirmation dialog. It makes the button unclickable, so a
 * repeated click cannot confirm twice, then reports 1 to the dialog's listener and dismisses the
 * dialog.
 */
package com.soldebex.ui;

import android.view.View;
import android.widget.Button;

class SmsOkClickListener implements View.OnClickListener {
	private final SmsEnSureDialog smsDialog;
	private final Button okButton;

	SmsOkClickListener(SmsEnSureDialog smsDialog,
						Button okButton) {
		this.smsDialog = smsDialog;
		this.okButton = okButton;
	}

	@Override
	public void onClick(View v) {
		okButton.setClickable(false);
		SmsEnSureDialog.getListener(smsDialog).SmsResult(1);
		smsDialog.dismiss();
	}
}
