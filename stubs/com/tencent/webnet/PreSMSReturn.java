/* Stand-in for the Tencent WebNet SDK's PreSMSReturn (outside code that can't be had here): the text
 * shown before a billing point is sent. */
package com.tencent.webnet;

public class PreSMSReturn {
	public String m_contents;

	public PreSMSReturn(String contents) {
		m_contents = contents;
	}
}
