/*
 * Declares a channel's community services: showing its pages, submitting scores, opening
 * achievements and the challenge calls, with a listener for challenge events.
 */
package com.drateno.sdk.game.community;

import android.app.Activity;

import com.drateno.sdk.game.Drateno4GameChallengeListener;

/**
 * Community services of a channel: pages, scores, achievements and challenges.
 */
public interface YgICommunityAdapter {
	void showCommunity(Activity activity);
	void showRankPage(Activity activity, String leaderboard);
	void showFriendPage(Activity activity);
	void showAchievementPage(Activity activity);
	void showCirclePage(Activity activity);
	void showPKPage(Activity activity);
	void showMoreGamesPage(Activity activity);
	void showRecommendGamePage(Activity activity);
	void submitScore(Activity activity, String leaderboard, int score);
	void openAchievement(Activity activity, String achievement);
	/**
	 * The Tom basic adapter reads this listener back from the Tom implementation to send
	 * onChallengeReady.
	 */
	void setChallengeListener(Drateno4GameChallengeListener challengeListener);
	void notifyChallengeStart(Activity activity, String challengeId);
	void notifyChallengeOver(Activity activity, String challengeId, int score);
}
