/*
 * Reads the publish channel name from the common config raw resource and builds the names of the
 * per-channel basic, pay and community config resources from it.
 */
package com.drateno.sdk.game;

import android.content.Context;

import com.share.android.utils.RR;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class YgBuild
{
	private static String mPublishChannelName;

	public static boolean isLogEnabled()
	{
		return true;
	}

	public static final String getPublishChannelName(Context context)
	{
		// 读取到渠道名称后缓存起来
		if (mPublishChannelName == null)
		{
			Properties properties = new Properties();
			try
			{
				InputStream inputStream = context.getResources().openRawResource(RR.raw(context, "drateno_4_game_common_config"));
				properties.load(inputStream);
				String channelName = properties.getProperty("publishChannelName", "");
				// Only a non-empty name is cached; an empty value or failed read leaves the field
				// null, so the next call reads again and may return null.
				if (channelName.length() > 0)
				{
					mPublishChannelName = channelName;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return mPublishChannelName;
	}

	public static final String getBaseConfigFileName(Context context)
	{
		String strPublishChannelName = YgBuild.getPublishChannelName(context);
		// A channel named abc gives drateno_4_game_basic_config_abc; a null channel name is
		// appended as the text null.
		return "drateno_4_game_basic_config_" + strPublishChannelName;
	}

	public static final String getPayConfigFileName(Context context)
	{
		String strPublishChannelName = YgBuild.getPublishChannelName(context);
		return "drateno_4_game_pay_config_" + strPublishChannelName;
	}

	public static final String getCommunityConfigFileName(Context context)
	{
		String strPublishChannelName = YgBuild.getPublishChannelName(context);
		return "drateno_4_game_community_config_" + strPublishChannelName;
	}
}
