/* Stand-in for the Tencent WebNet SDK's event callback (outside code that can't be had here). */
package com.tencent.webnet;

public interface WebNetEvent {
	boolean SendSMSCB(int resultCode, String strEventCBData);

	boolean SyncMicBlogCB(int resultCode, String strEventCBData);
}
