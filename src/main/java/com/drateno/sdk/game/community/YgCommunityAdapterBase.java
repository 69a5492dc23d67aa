/*
 * Supplies the config lookup shared by the community adapters. It loads an XML raw resource as
 * JSON once, caches it, and maps a game's leaderboard or achievement key to the id stored under
 * that key. Subclasses call getRankId or getAchieveId. Both go through getCommunityInfo, which
 * picks the file name from the channel settings on first use.
 */
package com.drateno.sdk.game.community;

import android.content.Context;

import com.share.android.utils.RR;
import com.share.android.utils.YLog;
import com.share.utils.Xml2Json;
import com.drateno.sdk.game.YgBuild;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.channel.YgChannelAdapterFactory;

import org.json.JSONObject;

public abstract class YgCommunityAdapterBase implements YgICommunityAdapter {

	private static final String TAG = "YgCommunityAdapterBase";
	/**
	 * Parsed config cached after the first load; it stays null if loading failed, so a later call
	 * tries the load again.
	 */
	private JSONObject mCommunityConfig;

	/**
	 * Looks up the object named by leaderboard in the config and returns its rankId field; e.g.
	 * key "level1" holding {"rankId":"5"} yields "5". Returns null when the config or the key's
	 * object is missing.
	 */
	protected String getRankId(Context context, String leaderboard) {
		String randkId = null;
		JSONObject leaderboardJson = null;
		JSONObject configjson = getCommunityInfo(context);
		if (configjson != null) {
			leaderboardJson = configjson.optJSONObject(leaderboard);
		}
		if (leaderboardJson != null) {
			randkId = leaderboardJson.optString("rankId");
		}
		if (randkId == null) {
			YLog.e(TAG, "getRankId(),randkId is null,leaderboard is " + leaderboard);
		}

		return randkId;
	}

	/**
	 * Same lookup as getRankId, but reads the achieveId field of the achievement's object.
	 */
	protected String getAchieveId(Context context, String achievement) {
		String achieveId = null;
		JSONObject achieveJson = null;
		JSONObject configjson = getCommunityInfo(context);
		if (configjson != null) {
			achieveJson = configjson.optJSONObject(achievement);
		}
		if (achieveJson != null) {
			achieveId = achieveJson.optString("achieveId");
		}
		if (achieveId == null) {
			YLog.e(TAG, "getAchieveId(),achieveId is null,achievement is " + achievement);
		}
		return achieveId;
	}

	protected JSONObject getCommunityInfo(Context context) {
		JSONObject config;
		if (mCommunityConfig != null) {
			config = mCommunityConfig;
		}
		else {
			String configFileName = getConfigFileName(context);
			config = Xml2Json.getJsonFromXml(context, RR.raw(context, configFileName));
			mCommunityConfig = config;

			if (config == null) {
				YLog.e(TAG, "community config not exit,configFileName:" + configFileName);
			}
		}
		return config;
	}

	/**
	 * The file name is "drateno_4_game_community_config_" plus the publish channel name when a
	 * specific pay channel id is set, otherwise plus the basic channel name.
	 */
	private String getConfigFileName(Context context) {

		YgChannelAdapterFactory.getInstance().getSpecificPayChannelId();
		String configFileName;
		if (YgChannelAdapterFactory.getInstance().isSpecificPayChannelId()) {
			configFileName = "drateno_4_game_community_config_"
			        + YgBuild.getPublishChannelName(context);
		}
		else {
			configFileName = "drateno_4_game_community_config_"
			        + Drateno4GameBasic.getInstance().getChannelName(context);
		}
		return configFileName;
	}
}
