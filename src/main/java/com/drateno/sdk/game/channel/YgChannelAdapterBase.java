package com.drateno.sdk.game.channel;

import android.content.Context;

import com.share.android.utils.YLog;
import com.drateno.sdk.game.basic.YgBasicAdapterBase;
import com.drateno.sdk.game.community.YgCommunityAdapterBase;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterBase;

/**
 * A pay channel: its id bit, its config key and name, and the adapter classes it builds.
 */
public abstract class YgChannelAdapterBase {

	private static final String TAG = "YgChannelAdapterBase";

	public abstract String getConfigChannelKey();

	public abstract int getChannelId();

	public abstract Class<?> getPayAdapterClass();

	public abstract Class<?> getBasicAdapterClass();

	public abstract Class<?> getCommunityAdapterClass();

	public abstract String getChannelName();

	/**
	 * The context is not used: the adapter is built through the class's no-argument constructor.
	 */
	public YgBasicAdapterBase createBasicAdapter(Context context) {
		// The cast runs outside newAdapter's catch, so a class that is not a YgBasicAdapterBase
		// throws ClassCastException here.
		return (YgBasicAdapterBase) newAdapter(getBasicAdapterClass());
	}

	public YgSmsPayAdapterBase createSmsPayAdapter(Context context) {
		return (YgSmsPayAdapterBase) newAdapter(getPayAdapterClass());
	}

	public YgCommunityAdapterBase createCommunityAdapter(Context context) {
		return (YgCommunityAdapterBase) newAdapter(getCommunityAdapterClass());
	}

	/**
	 * Null for a channel without that adapter, or when it can't be built.
	 */
	private Object newAdapter(Class<?> adapterClass) {
		if (adapterClass == null) {
			return null;
		}
		try {
			// A class without a public no-argument constructor, or one whose constructor throws an
			// exception, is logged and gives null. An Error is not caught.
			return adapterClass.newInstance();
		} catch (Exception e) {
			YLog.e(TAG, "create " + adapterClass.getName() + " failed", e);
			return null;
		}
	}
}
