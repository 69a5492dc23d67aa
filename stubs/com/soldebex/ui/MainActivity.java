/* Stand-in for the billing library's sample activity (outside code that can't be had here): one pay
 * button running the sample pay (PayButtonClickListener), which answers through ToastSmsCallback. */
package com.soldebex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button pay = new Button(this);
		pay.setOnClickListener(new PayButtonClickListener(this));
		setContentView(pay);
	}
}
