package com.soldebex.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * First pay confirmation, built in code: names the game, the item and its price. OK reports 1,
 * cancel 2, both when the finger lifts; the back key does not close it, so every pay ends in a result.
 */
public class SmsEnsureOneDialog extends Dialog {
	interface SmsOneSureListener {
		void OneSure(int result);
	}

	private final Context context;
	private final SmsOneSureListener listener;

	SmsEnsureOneDialog(Context context, String appName, String content, String price, SmsOneSureListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Without this, the back key could close the dialog with no result reported.
		setCancelable(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(appName + "\n" + content + "\n" + price + "元");
		layout.addView(text);
		// A horizontal row, unlike the portrait variant, which stacks the buttons.
		LinearLayout buttons = new LinearLayout(context);
		Button ok = new Button(context);
		ok.setText("确定");
		// Touch listeners, so the result comes when the finger lifts, not on click.
		ok.setOnTouchListener(new SmsOkTouchListener(this, ok));
		buttons.addView(ok);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnTouchListener(new SmsCancelTouchListener(this, cancel));
		buttons.addView(cancel);
		layout.addView(buttons);
		setContentView(layout);
	}

	static Context getContext(SmsEnsureOneDialog dialog) {
		return dialog.context;
	}

	static SmsOneSureListener getListener(SmsEnsureOneDialog dialog) {
		return dialog.listener;
	}
}
