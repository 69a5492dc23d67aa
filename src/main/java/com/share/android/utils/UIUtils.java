/*
 * Builds a one-button result dialog for an activity. The title and message are set only when they
 * are non-empty. A fixed OK label becomes the positive button with no handler, so pressing it just
 * closes the dialog.
 */
package com.share.android.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class UIUtils
{
	public static AlertDialog buildResultDialog(Activity activity, String resultTitle, String resultMessage)
	{
		String okButtonText = "确定";
		boolean cancelable = true;
		String cancelButtonText = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(cancelable);
		if ((resultTitle != null) && (resultTitle.length() > 0))
		{
			builder.setTitle(resultTitle);
		}
		if ((resultMessage != null) && (resultMessage.length() > 0))
		{
			builder.setMessage(resultMessage);
		}
		// cancelable is fixed to true, so this test stops at its first operand and never reads the
		// null cancelButtonText, and no negative button is added.
		if ((!cancelable) && (cancelButtonText.length() > 0))
		{
			builder.setNegativeButton(cancelButtonText, null);
		}
		if ((okButtonText != null) && (okButtonText.length() > 0))
		{
			builder.setPositiveButton(okButtonText, null);
		}
		AlertDialog adlg = builder.create();

		return adlg;
	}
}
