package com.drateno.sdk.game;

/**
 * Told when an operator community starts a challenge (PK) and when its result is submitted.
 */
public interface Drateno4GameChallengeListener {
	/**
	 * Called from the Tom game hall's start callback with the challenge id and extra that the Tom
	 * community adapter holds.
	 */
	void onChallengeReady(String challengeId, String extra);

	void onChallengeFinished(boolean isSuccess, String challengeId, int score);
}
