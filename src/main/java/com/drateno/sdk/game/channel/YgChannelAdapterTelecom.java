/*
 * Describes the channel with id 2, with config key payTelecom and name telecom, and supplies the
 * Telecom pay, basic and community adapter classes. It is chosen when its bit is enabled and the
 * device operator id equals 2; its pay adapter requires the same operator match.
 */
package com.drateno.sdk.game.channel;

import com.drateno.sdk.game.basic.YgBasicAdapterTelecom;
import com.drateno.sdk.game.community.YgCommunityAdapterTelecom;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterTelecom;

public class YgChannelAdapterTelecom extends YgChannelAdapterBase {

	@Override
	public String getConfigChannelKey() {
		return YgIChannelConst.CHANNEL_CONFIG_KEY_telecom;
	}

	@Override
	public int getChannelId() {
		return YgIChannelConst.CHANNEL_ID_telecom;
	}
	
	@Override
	public Class<?> getPayAdapterClass() {
		return YgSmsPayAdapterTelecom.class;
	}

	@Override
	public Class<?> getBasicAdapterClass() {
		return YgBasicAdapterTelecom.class;
	}

	@Override
	public Class<?> getCommunityAdapterClass() {
		return YgCommunityAdapterTelecom.class;
	}

	@Override
	public String getChannelName() {
		return YgIChannelConst.GAME_CHANNEL_NAME_TELECOM;
	}

}
