/*
 * Declares the three adapter-creation methods. Each takes an Android Context. The channel factory
 * implements them by delegating to the channel adapter it selects.
 */
package com.drateno.sdk.game.channel;

import android.content.Context;

import com.drateno.sdk.game.basic.YgBasicAdapterBase;
import com.drateno.sdk.game.community.YgCommunityAdapterBase;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterBase;

public interface IAdapterFactory {

	public YgBasicAdapterBase createBasicAdapter(Context context);
	
	public YgSmsPayAdapterBase createSmsPayAdapter(Context context);
	
	public YgCommunityAdapterBase createCommunityAdapter(Context context);
	
}
