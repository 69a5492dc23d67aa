/*
 * An OK-button handler that reports result 1 to the confirmation dialog's listener and then
 * dismisses the dialog. It first makes the button unclickable, so a repeated tap cannot deliver a
 * second confirmation through click handling.
 */
package com.soldebex.ui;

import android.view.View;
import android.widget.Button;

class PSmsOkClickListener implements View.OnClickListener {
	private final PSmsEnSureDialog dialog;
	private final Button okButton;

	PSmsOkClickListener(PSmsEnSureDialog dialog, Button okButton) {
		this.dialog = dialog;
		this.okButton = okButton;
	}

	@Override
	public void onClick(View v) {
		okButton.setClickable(false);
		PSmsEnSureDialog.getListener(dialog).SmsResult(1);
		dialog.dismiss();
	}
}
