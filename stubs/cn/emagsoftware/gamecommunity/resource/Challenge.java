/* Stand-in for the China Mobile game community SDK's Challenge resource (outside code that can't be had here). */
package cn.emagsoftware.gamecommunity.resource;

public class Challenge {
	public interface SubmitScoreCallback {
		void onSuccess(String result);

		void onFailure(String message);
	}
}
