/*
 * Describes the channel with id 64, with config key payUucun and name uucun. It has its own pay
 * and basic adapter classes and no community class. It is not one of the fallbacks, so it is
 * picked only through payChannelName or an operator id equal to 64.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterUucun;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterUucun;

public class YgChannelAdapterUucun extends YgChannelAdapterBase{

	@Override
	public String getConfigChannelKey() {
		return YgIChannelConst.CHANNEL_CONFIG_KEY_uucun;
	}


	@Override
	public int getChannelId() {
		return YgIChannelConst.CHANNEL_ID_uucun;
	}

	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterUucun.class;
	}



	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterUucun.class;
	}



	@Override
	public Class<?> getCommunityAdapterClass() {
		return null;
	}



	@Override
	public String getChannelName() {
		return YgIChannelConst.GAME_CHANNEL_NAME_UUCUN;
	}



}
