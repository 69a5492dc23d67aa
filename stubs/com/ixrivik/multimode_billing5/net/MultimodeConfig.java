/* Stand-in for the Unicom billing library's MultimodeConfig (outside code that can't be had here):
 * holds the ids it is given, nothing else. */
package com.ixrivik.multimode_billing5.net;

public class MultimodeConfig {
	private static String appId, cpId, fidsms, imsi;

	public static void setAppId(String id) { appId = id; }
	public static String getAppId() { return appId; }
	public static void setCpId(String id) { cpId = id; }
	public static String getCpId() { return cpId; }
	public static void setFidsms(String id) { fidsms = id; }
	public static String getFidsms() { return fidsms; }
	public static void setImsi(String id) { imsi = id; }
}
