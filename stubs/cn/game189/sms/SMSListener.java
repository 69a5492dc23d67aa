/* Stand-in for the China Telecom game SMS SDK's SMSListener (outside code that can't be had here). */
package cn.game189.sms;

public interface SMSListener {
	void smsOK(String feeName);

	void smsFail(String feeName, int errorCode);

	void smsCancel(String feeName, int errorCode);
}
