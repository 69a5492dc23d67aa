/*
 * Reads the channel's feature flags once, from the properties resource YgBuild names for the
 * publish channel, and serves them from an instance built with the first caller's context.
 */
package com.drateno.sdk.game;

import android.content.Context;

import com.share.android.utils.RR;
import com.share.android.utils.YLog;
import com.share.utils.PropertiesUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Yg1FeatureChecker
{
	private static final String TAG = "YoFeatureChecker";

	private static Yg1FeatureChecker mInstance;

	/**
	 * Both start false and change only in loadConfig.
	 */
	private boolean mIsSupportSmsPay;
	private boolean mIsSupportCommuntiy;

	public static Yg1FeatureChecker getInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new Yg1FeatureChecker(context);
		}

		return mInstance;
	}

	private Yg1FeatureChecker(Context context)
	{
		loadConfig(context);
	}

	private void loadConfig(Context context)
	{
		Properties config = new Properties();
		InputStream inputStream = null;
		try
		{
			inputStream = context.getResources().openRawResource(RR.raw(context, "drateno_4_game_common_config"));
			config.load(inputStream);
			String basicFileName = YgBuild.getBaseConfigFileName(context);

			Properties propertyBasic = PropertiesUtils.getPropertiesFromRaw(context, RR.raw(context, basicFileName));
			// If the basic config cannot be loaded both flags stay false; the finally block still
			// closes the stream opened above.
			if (propertyBasic == null)
			{
				YLog.e(TAG, "game basic config not find");
				return;
			}

			String supportSms = propertyBasic.getProperty("supportSmsPay");
			String supportCommunity = propertyBasic.getProperty("supportCommunity");

			mIsSupportSmsPay = this.string2Bool(supportSms);
			mIsSupportCommuntiy = this.string2Bool(supportCommunity);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only the exact lowercase text true counts; a missing key gives null, and null, TRUE or yes
	 * all give false.
	 */
	private boolean string2Bool(String input)
	{
		return "true".equals(input);
	}

	public boolean isSupportSmsPay()
	{
		return mIsSupportSmsPay;
	}

	public boolean isSupportCommuntiy()
	{
		return mIsSupportCommuntiy;
	}
}
