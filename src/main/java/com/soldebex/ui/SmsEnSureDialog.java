/*
 * Lays the confirmation out as one vertical layout: a single text block on top, then a row holding
 * OK and cancel. Each button gets its own listener object that is given this dialog. The result
 * listener field is private, so the two static accessors, which return the same field, are how
 * other code in the package reaches it.
 */
package com.soldebex.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Second pay confirmation, built in code: seller, game, item, price and service number. OK reports 1,
 * cancel 2 on click; the back key does not close it.
 */
public class SmsEnSureDialog extends Dialog {
	interface SmsEnSureResultListener {
		void SmsResult(int result);
	}

	private final SmsEnSureResultListener listener;

	SmsEnSureDialog(Context context, String title, String serviceNumber, String appName, String content,
			String price, SmsEnSureResultListener listener) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		// The price gets the yuan sign appended, and the service number comes last on its own
		// line.
		text.setText(title + "\n" + appName + "\n" + content + "\n" + price + "元\n" + serviceNumber);
		layout.addView(text);
		// This row keeps LinearLayout's default horizontal orientation, so OK sits to the left of
		// cancel rather than stacked below it.
		LinearLayout buttons = new LinearLayout(context);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new SmsOkClickListener(this, ok));
		buttons.addView(ok);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new SmsEnSureDialogClickListener(this));
		buttons.addView(cancel);
		layout.addView(buttons);
		setContentView(layout);
	}

	static SmsEnSureResultListener getListener(SmsEnSureDialog dialog) {
		return dialog.listener;
	}

	static SmsEnSureResultListener getResultListener(SmsEnSureDialog dialog) {
		return dialog.listener;
	}
}
