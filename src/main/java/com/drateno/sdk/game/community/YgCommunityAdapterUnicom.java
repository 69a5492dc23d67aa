/*
 * Meets the community interface for this channel with empty methods. Every call, from page openers
 * to score, achievement and challenge notifications, returns without doing anything, and no base
 * class config lookup is used.
 */
package com.drateno.sdk.game.community;

import android.app.Activity;

import com.drateno.sdk.game.Drateno4GameChallengeListener;

public class YgCommunityAdapterUnicom extends YgCommunityAdapterBase {

    @Override
    public void showCommunity(Activity activity) {
    }

    @Override
    public void showRankPage(Activity activity, String leaderboard) {
    }

    @Override
    public void showFriendPage(Activity activity) {
    }

    @Override
    public void showAchievementPage(Activity activity) {
    }

    @Override
    public void showCirclePage(Activity activity) {
    }

    @Override
    public void submitScore(Activity activity, String leaderboard, int score) {
    }

    @Override
    public void openAchievement(Activity activity, String achievement) {
    }

    @Override
    public void showMoreGamesPage(Activity activity) {
    }

    @Override
    public void showRecommendGamePage(Activity activity) {
    }

    /**
     * No listener is stored, so onChallengeReady and onChallengeFinished are never called on this
     * channel.
     */
    @Override
    public void setChallengeListener(Drateno4GameChallengeListener challengeListener) {
    }

    @Override
    public void notifyChallengeOver(Activity activity, String challengeId, int score) {
    }

    @Override
    public void notifyChallengeStart(Activity activity, String challengeId) {
    }

	@Override
	public void showPKPage(Activity activity) {
	}
}
