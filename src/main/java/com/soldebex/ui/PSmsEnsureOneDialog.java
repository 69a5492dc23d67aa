package com.soldebex.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * First pay confirmation for portrait screens, built in code: the game, the item and its price over
 * OK and cancel stacked. OK reports 1, cancel 2, both when the finger lifts; the back key does not
 * close it.
 */
public class PSmsEnsureOneDialog extends Dialog {
	interface PSmsOneSureListener {
		void OneSure(int result);
	}

	private final Context context;
	private final PSmsOneSureListener listener;

	PSmsEnsureOneDialog(Context context, String appName, String content, String price, PSmsOneSureListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key cannot close this dialog; only OK or cancel end it.
		setCancelable(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		// The price is shown in yuan under the game and item names.
		text.setText(appName + "\n" + content + "\n" + price + "元");
		layout.addView(text);
		Button ok = new Button(context);
		ok.setText("确定");
		// Touch listeners react when the finger lifts, not on a click, and they get the button as
		// well.
		ok.setOnTouchListener(new PSmsOkTouchListener(this, ok));
		layout.addView(ok);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnTouchListener(new PSmsEnsureTouchListener(this, cancel));
		layout.addView(cancel);
		setContentView(layout);
	}

	static Context getContext(PSmsEnsureOneDialog dialog) {
		return dialog.context;
	}

	static PSmsOneSureListener getListener(PSmsEnsureOneDialog dialog) {
		return dialog.listener;
	}

	/**
	 * Returns the same listener as getListener.
	 */
	static PSmsOneSureListener getSureListener(PSmsEnsureOneDialog dialog) {
		return dialog.listener;
	}
}
