/*
 * Stores a per-product "true" flag in the "sms_is_paid" shared preferences, and treats a product
 * as paid only if the flag is set and its config marks it as not repeatable.
 */
package com.drateno.sdk.game.smspay;

import android.content.Context;

import com.share.android.utils.YoSharedPreferences;

public class YgSmsPayUtils {

	public static boolean isPaid(Context context, String productId)
	{
		boolean result = false;
		
		String paidStr = YoSharedPreferences.getSharedPre(context, "sms_is_paid", productId, "");
		// A missing entry reads as empty, so a product never paid returns false.
		if (paidStr.length() > 0)
		{
			if ("true".equals(paidStr))
			{
				boolean isRepeated = YgSmsPayAdapterBase.ConfigReader.isRepeated(productId);
				// A repeatable product always returns false, even with the flag stored.
				if (!isRepeated) result = true;
			}
		}
		
		return result;
	}
	
	public static void setPaid(Context context, String productId)
	{
		YoSharedPreferences.setSharedPre(context, "sms_is_paid", productId, "true");
	}
}
