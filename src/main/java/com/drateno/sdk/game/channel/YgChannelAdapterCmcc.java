/*
 * Describes the channel with id 1. It ties the config key payCmcc and the name cmcc to the CMCC
 * pay, basic and community adapter classes. The factory builds it when this id is selected, and
 * also while scanning all ids for config flags or a name match.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterCMCC;
import com.drateno.sdk.game.community.YgCommunityAdapterCMCC;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterCMCC;

public class YgChannelAdapterCmcc extends YgChannelAdapterBase {

	@Override
	public String getConfigChannelKey() {
		return YgIChannelConst.CHANNEL_CONFIG_KEY_cmcc;
	}

	@Override
	public int getChannelId() {
		return YgIChannelConst.CHANNEL_ID_cmcc;
	}
	
	/**
	 * The factory hands out this pay adapter only while the device operator id is also 1.
	 */
	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterCMCC.class;
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterCMCC.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterCMCC.class;
	}

	@Override
	public String getChannelName() {
		return YgIChannelConst.GAME_CHANNEL_NAME_CMCC;
	}

}
