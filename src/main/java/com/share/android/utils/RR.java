package com.share.android.utils;

import android.content.Context;

/**
 * Looks up a resource id by its name, for resources that the SDK finds by name rather than
 * through R (configs per channel, logos). Answers 0 where no such resource ships.
 */
public class RR
{
	public static int raw(Context context, String name)
	{
		return id(context, name, "raw");
	}

	public static int drawable(Context context, String name)
	{
		return id(context, name, "drawable");
	}

	private static int id(Context context, String name, String type)
	{
		// Searches only the app's own package. The name is the resource file name without its
		// extension; the result is 0 when no such resource exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
