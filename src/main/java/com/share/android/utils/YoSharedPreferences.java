/*
 * Wraps private SharedPreferences files that hold string values, addressed by a file name (type)
 * and an entry name. Each setSharedPre on a file other than the registry also records that file
 * name as a key in a JSON object held in a registry file. clearAllSharedPreferences later walks
 * those keys to empty every recorded file.
 */
package com.share.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONObject;

public class YoSharedPreferences
{
	private static final String RMS_TYPE_ALL_LIST = "rms_type_all_list";
	private static final String RMS_NAME_ALL_LIST = "rms_name_all_list";

	public static String getSharedPreDefault(Context context, String type, String name)
	{
		return getSharedPre(context, type, name, null);
	}

	public static String getSharedPre(Context context, String type, String name, String defaultValue)
	{
		// A null context returns null rather than defaultValue; mode 0 is Context.MODE_PRIVATE.
		if (context != null)
		{
			SharedPreferences share = context.getSharedPreferences(type, 0);
			return share.getString(name, defaultValue);
		}
		return null;
	}

	public static void setSharedPre(Context context, String type, String name, String value)
	{
		if (context != null)
		{
			SharedPreferences share = context.getSharedPreferences(type, 0);
			SharedPreferences.Editor editor = share.edit();
			editor.putString(name, value);
			// commit writes the value synchronously before the registry update below runs.
			editor.commit();
			// Skipping the registry file keeps it from listing itself.
			if (!type.equals("rms_type_all_list"))
			{
				// Any failure while updating the registry is ignored, and the value committed
				// above stays written.
				try
				{
					share = context.getSharedPreferences("rms_type_all_list", 0);
					String allValue = share.getString("rms_name_all_list", null);

					JSONObject json = null;
					if ((allValue != null) && (allValue.length() > 0))
					{
						json = new JSONObject(allValue);
					}
					if (json == null)
					{
						json = new JSONObject();
					}
					// Only the keys matter. Writing the same type again overwrites its empty
					// value, so each file name appears once.
					json.put(type, "");
					editor = share.edit();
					editor.putString("rms_name_all_list", json.toString());
					editor.commit();
				}
				catch (Exception localException)
				{
				}
			}
		}
	}

	/**
	 * Removes one entry, and the file stays listed in the registry.
	 */
	public static void removeSharedPre(Context context, String type, String name)
	{
		SharedPreferences share = context.getSharedPreferences(type, 0);
		SharedPreferences.Editor editor = share.edit();
		editor.remove(name);
		editor.commit();
	}

	/**
	 * Only packages named with the com.drateno prefix are cleared. Every registered type file is
	 * emptied and then the registry itself. Any error stops it silently, which can leave some
	 * files cleared and others not.
	 */
	public static void clearAllSharedPreferences(Context context)
	{
		try
		{
			if (context.getPackageName().startsWith("com.drateno"))
			{
				String values = getSharedPre(context, "rms_type_all_list", "rms_name_all_list", null);

				if ((values != null) && (values.length() > 0))
				{
					JSONObject json = new JSONObject(values);
					Iterator<String> iter = json.keys();

					while (iter.hasNext())
					{
						String key = iter.next();
						clearSharedPreferences(context, key);
					}
					// The registry is cleared last, after every file it lists.
					clearSharedPreferences(context, "rms_type_all_list");
				}
			}
		}
		catch (Exception localException)
		{
		}
	}

	private static void clearSharedPreferences(Context context, String type)
	{
		SharedPreferences share = context.getSharedPreferences(type, 0);
		SharedPreferences.Editor editor = share.edit();
		editor.clear();
		editor.commit();
	}
}
