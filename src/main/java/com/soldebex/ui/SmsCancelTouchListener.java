/*
 * A touch handler for the cancel button of a one-step confirmation dialog. On release it disables
 * the button, reports 2 to the listener and dismisses the dialog; press and other actions do
 * nothing.
 */
package com.soldebex.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class SmsCancelTouchListener implements View.OnTouchListener {
	private final SmsEnsureOneDialog dialog;
	private final Button cancelButton;

	SmsCancelTouchListener(SmsEnsureOneDialog dialog, Button cancelButton) {
		this.dialog = dialog;
		this.cancelButton = cancelButton;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_UP:
			cancelButton.setClickable(false);
			SmsEnsureOneDialog.getListener(dialog).OneSure(2);
			dialog.dismiss();
			break;
		default:

		}
		// Returning false leaves each touch unconsumed, so the button's normal press and click
		// handling still runs.
		return false;
	}
}
