/*
 * A touch handler for the confirm button of the one-step SMS confirmation dialog. On press it sets
 * the pressed image from assets as the background, and on release it restores the normal image,
 * reports 1 to the listener and dismisses the dialog. Any other action only restores the normal
 * image.
 */
package com.soldebex.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class SmsOkTouchListener implements View.OnTouchListener {
	private final SmsEnsureOneDialog dialog;
	private final Button okButton;

	SmsOkTouchListener(SmsEnsureOneDialog dialog, Button okButton) {
		this.dialog = dialog;
		this.okButton = okButton;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			// Asset errors are only printed and the current background stays.
			try {
				okButton.setBackgroundDrawable(BitmapDrawable.createFromStream(
						SmsEnsureOneDialog.getContext(dialog).getAssets()
								.open("btn_ac_click.png"),
						"btn_ac_click.png"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MotionEvent.ACTION_UP:
			
			try {
				
			okButton.setBackgroundDrawable(BitmapDrawable.createFromStream(
					SmsEnsureOneDialog.getContext(dialog).getAssets()
							.open("btn_ac.jpg"),
					"btn_ac.jpg"));
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			okButton.setClickable(false);
			SmsEnsureOneDialog.getListener(dialog).OneSure(1);
        	dialog.dismiss();
			break;
		default:
			try {
				okButton.setBackgroundDrawable(BitmapDrawable.createFromStream(
						SmsEnsureOneDialog.getContext(dialog).getAssets()
								.open("btn_ac.jpg"),
						"btn_ac.jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returning true consumes every touch, so the button's own click listener is never
		// triggered through these events.
		return true;
	}
}
