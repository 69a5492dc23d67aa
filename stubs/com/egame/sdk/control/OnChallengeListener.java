/* Stand-in for the China Telecom EGame SDK's OnChallengeListener (outside code that can't be had here). */
package com.egame.sdk.control;

public interface OnChallengeListener {
	void OnChallengeStart(int pkType, int pkId);
}
