/*
 * Holds the channel ids, names and config keys that the factory and the channel adapters share.
 */
package com.drateno.sdk.game.channel;

public interface YgIChannelConst {
	
	/**
	 * Each id is a distinct power of two, so enabled channels combine into one int and are tested
	 * with &. For example, payCmcc and payTencent give 1 | 8 = 9, and 9 & 8 = 8 > 0 marks tencent
	 * enabled, while 9 & 2 = 0 marks telecom not enabled.
	 */
	public static final int CHANNEL_ID_cmcc = 1;
	public static final int CHANNEL_ID_telecom = 2;
	public static final int CHANNEL_ID_unicom = 4;
	public static final int CHANNEL_ID_tencent = 8;
	public static final int CHANNEL_ID_tom = 16;
	public static final int CHANNEL_ID_cmcc_mm = 32;
	public static final int CHANNEL_ID_uucun = 64;

	/**
	 * 渠道名称：百度:baidu，中国移动：cmcc,中国电信：telecom,中国联通:unicom,腾讯：tencent
	 */
	public static final String GAME_CHANNEL_NAME_UNICOM = "unicom";

	/**
	 * The factory compares these exactly, case included, against the payChannelName property to
	 * force one channel.
	 */
	public static final String GAME_CHANNEL_NAME_CMCC = "cmcc";
	public static final String GAME_CHANNEL_NAME_CMCC_MM = "cmcc_mm";
	public static final String GAME_CHANNEL_NAME_TELECOM = "telecom";
	public static final String GAME_CHANNEL_NAME_BAIDU = "baidu";
	public static final String GAME_CHANNEL_NAME_TENCENT = "tencent";
	public static final String GAME_CHANNEL_NAME_TOM = "tom";
	public static final String GAME_CHANNEL_NAME_UUCUN = "uucun";

	/**
	 * Keys read from the raw config resource. A value that parses as true sets the matching id
	 * bit, and a missing key counts as false.
	 */
	public static final String CHANNEL_CONFIG_KEY_cmcc = "payCmcc";
	public static final String CHANNEL_CONFIG_KEY_cmcc_mm = "payCmccMm";
	public static final String CHANNEL_CONFIG_KEY_telecom = "payTelecom";
	public static final String CHANNEL_CONFIG_KEY_unicom = "payUnicom";
	public static final String CHANNEL_CONFIG_KEY_tencent = "payTencent";
	public static final String CHANNEL_CONFIG_KEY_tom = "payTom";
	public static final String CHANNEL_CONFIG_KEY_uucun = "payUucun";
}
