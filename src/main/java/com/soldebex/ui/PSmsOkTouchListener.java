/*
 * A touch handler for the confirm button of a one-step confirmation dialog. On press it loads the
 * pressed image from assets as the button background, and on release it restores the normal image,
 * reports 1 to the dialog's listener and dismisses the dialog. Any other action only restores the
 * normal image.
 */
package com.soldebex.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class PSmsOkTouchListener implements View.OnTouchListener {
	private final PSmsEnsureOneDialog ensureDialog;
	private final Button okButton;

	PSmsOkTouchListener(PSmsEnsureOneDialog ensureDialog, Button okButton) {
		this.ensureDialog = ensureDialog;
		this.okButton = okButton;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			try {
				// A failed asset load is only printed and the old background stays; in the release
				// case the confirmation still goes through.
				okButton.setBackgroundDrawable(BitmapDrawable.createFromStream(
						PSmsEnsureOneDialog.getContext(ensureDialog).getAssets()
								.open("btn_ac_click.png"),
						"btn_ac_click.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MotionEvent.ACTION_UP:
			try {
				okButton.setBackgroundDrawable(BitmapDrawable.createFromStream(
						PSmsEnsureOneDialog.getContext(ensureDialog).getAssets()
								.open("btn_ac.jpg"),
						"btn_ac.jpg"));

			} catch (Exception e) {
				e.printStackTrace();
			}
			okButton.setClickable(false);
			PSmsEnsureOneDialog.getListener(ensureDialog).OneSure(1);
			ensureDialog.dismiss();
			break;
		default:
			try {
				okButton.setBackgroundDrawable(BitmapDrawable.createFromStream(
						PSmsEnsureOneDialog.getContext(ensureDialog).getAssets()
								.open("btn_ac.jpg"),
						"btn_ac.jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returning true consumes every touch, so the button's own press and click handling never
		// sees these events.
		return true;
	}
}
