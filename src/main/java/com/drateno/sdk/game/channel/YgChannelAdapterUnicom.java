/*
 * Describes the channel with id 4, with config key payUnicom and name unicom, and supplies the
 * Unicom pay, basic and community adapter classes. It is selected when enabled and the operator id
 * equals 4, and its pay adapter requires that same operator match.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterUnicom;
import com.drateno.sdk.game.community.YgCommunityAdapterUnicom;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterUnicom;

public class YgChannelAdapterUnicom extends YgChannelAdapterBase {

	@Override
	public String getConfigChannelKey() {
		return YgIChannelConst.CHANNEL_CONFIG_KEY_unicom;
	}

	@Override
	public int getChannelId() {
		return YgIChannelConst.CHANNEL_ID_unicom;
	}
	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterUnicom.class;
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterUnicom.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterUnicom.class;
	}

	@Override
	public String getChannelName() {
		return YgIChannelConst.GAME_CHANNEL_NAME_UNICOM;
	}

}
