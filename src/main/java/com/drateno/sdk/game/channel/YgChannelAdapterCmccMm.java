/*
 * Describes the channel with id 32, with config key payCmccMm and name cmcc_mm. It supplies its
 * own SMS pay adapter class and the generic basic adapter base class.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterBase;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterCMCCMM;

public class YgChannelAdapterCmccMm extends YgChannelAdapterBase {

	@Override
	public String getConfigChannelKey() {
		return YgIChannelConst.CHANNEL_CONFIG_KEY_cmcc_mm;
	}

	@Override
	public int getChannelId() {
		return YgIChannelConst.CHANNEL_ID_cmcc_mm;
	}
	
	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterCMCCMM.class;
	}
	
	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterBase.class;
	}

	/**
	 * No community adapter class is given for this channel.
	 */
	@Override
	public Class<?> getCommunityAdapterClass() {
		return null;
	}

	@Override
	public String getChannelName() {
		return YgIChannelConst.GAME_CHANNEL_NAME_CMCC_MM;
	}
	
}
