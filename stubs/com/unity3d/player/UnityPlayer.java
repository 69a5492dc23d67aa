/* Stand-in for the Unity engine's UnityPlayer (outside code that can't be had here): no engine. It
 * holds the current activity and records each message sent to Unity as {object, method, message}. */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;

	private static final List<String[]> messages = new ArrayList<String[]>();

	/**
	 * Unity calls the named object's method; this only appends to a list nothing clears.
	 */
	public static void UnitySendMessage(String objName, String methodName, String message) {
		messages.add(new String[] { objName, methodName, message });
	}

	public static List<String[]> getMessages() {
		return messages;
	}
}
