package com.soldebex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Second pay confirmation for portrait screens, built in code: title, message and amount over the
 * given OK and cancel texts. OK reports 1, cancel 2 on click; the back key does not close it.
 */
public class PSmsEnSureDialog extends Dialog {
	interface PSmsEnSureResultListener {
		void SmsResult(int result);
	}

	private final PSmsEnSureResultListener listener;

	PSmsEnSureDialog(Activity activity, String title, String message, String sureText, String cancelText,
			String amount, PSmsEnSureResultListener listener) {
		super(activity);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Neither the back key nor an outside tap closes the dialog, so it only ends through a
		// button.
		setCancelable(false);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(activity);
		// The amount is shown in yuan, on a line of its own under title and message.
		text.setText(title + "\n" + message + "\n" + amount + "元");
		layout.addView(text);
		Button ok = new Button(activity);
		ok.setText(sureText);
		// The listener gets the dialog and the button; the result code is reported from there.
		ok.setOnClickListener(new PSmsOkClickListener(this, ok));
		layout.addView(ok);
		Button cancel = new Button(activity);
		cancel.setText(cancelText);
		cancel.setOnClickListener(new PSmsCancelClickListener(this));
		layout.addView(cancel);
		setContentView(layout);
	}

	/**
	 * Static access for the click listener classes in this package.
	 */
	static PSmsEnSureResultListener getListener(PSmsEnSureDialog dialog) {
		return dialog.listener;
	}
}
