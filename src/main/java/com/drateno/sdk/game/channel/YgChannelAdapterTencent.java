/*
 * Describes the channel with id 8, with config key payTencent and name tencent, and supplies the
 * Tencent pay, basic and community adapter classes. It is the first fallback when the operator's
 * channel is not enabled. isMatchedChannel accepts it under any operator.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterTencent;
import com.drateno.sdk.game.community.YgCommunityAdapterTencent;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterTencent;

public class YgChannelAdapterTencent extends YgChannelAdapterBase {

	@Override
	public String getConfigChannelKey() {
		return YgIChannelConst.CHANNEL_CONFIG_KEY_tencent;
	}

	@Override
	public int getChannelId() {
		return YgIChannelConst.CHANNEL_ID_tencent;
	}
	
	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterTencent.class;
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterTencent.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterTencent.class;
	}

	@Override
	public String getChannelName() {
		return YgIChannelConst.GAME_CHANNEL_NAME_TENCENT;
	}

}
