/* Stand-in for the billing library's LogSocket (log upload to the operator's log server, outside code
 * that can't be had here): sends nothing, opens no connection and calls no address; every upload
 * answers null (not sent). */
package com.ixrivik.multimode_billig.log;

public class LogSocket {
	private static LogSocket instance;

	public static LogSocket getInstance() {
		if (instance == null) instance = new LogSocket();
		return instance;
	}

	public String UpdateClientLog(String clientId, String sdkVersion, String logPath) {
		return null;
	}

	public String UpLoadLog(String content, String fileName, String userId) {
		return null;
	}

	public String UpLoadString(String content, String fileName, String userId) {
		return null;
	}
}
