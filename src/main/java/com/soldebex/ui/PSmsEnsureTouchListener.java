/*
 * Touch handler for the single confirmation dialog's button. When the finger lifts, the button
 * stops taking clicks, the dialog's sure listener receives result 2 and the dialog closes.
 */
package com.soldebex.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class PSmsEnsureTouchListener implements View.OnTouchListener
{
	private final PSmsEnsureOneDialog dialog;
	private final Button button;

	PSmsEnsureTouchListener(PSmsEnsureOneDialog dialog, Button button)
	{
		this.dialog = dialog;
		this.button = button;
	}

	public boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				this.button.setClickable(false);
				PSmsEnsureOneDialog.getSureListener(this.dialog).OneSure(2);
				this.dialog.dismiss();
				break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
