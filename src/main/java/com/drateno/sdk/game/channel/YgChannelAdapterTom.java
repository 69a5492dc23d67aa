/*
 * Describes the channel with id 16, with config key payTom and name tom, and supplies the Tom pay,
 * basic and community adapter classes. It is the second fallback, chosen only when neither the
 * operator's channel nor tencent is enabled. Its pay adapter passes under any operator.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterTom;
import com.drateno.sdk.game.community.YgCommunityAdapterTom;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterTom;

public class YgChannelAdapterTom extends YgChannelAdapterBase {

	@Override
	public String getConfigChannelKey() {
		return YgIChannelConst.CHANNEL_CONFIG_KEY_tom;
	}

	@Override
	public int getChannelId() {
		return YgIChannelConst.CHANNEL_ID_tom;
	}
	
	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterTom.class;
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterTom.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterTom.class;
	}

	@Override
	public String getChannelName() {
		return YgIChannelConst.GAME_CHANNEL_NAME_TOM;
	}

}
