/*
 * Routes community calls to the WebNetInterface library. Page calls open its web UI, either the
 * default view or one picked by a numeric argument. Score and achievement calls look up numeric
 * ids in the base class config. The challenge, friend, circle, PK and more-games methods do
 * nothing.
 */
package com.drateno.sdk.game.community;

import android.app.Activity;

import com.tencent.webnet.WebNetInterface;
import com.drateno.sdk.game.Drateno4GameChallengeListener;

public class YgCommunityAdapterTencent extends YgCommunityAdapterBase {

    @Override
    public void showCommunity(Activity activity) {
        WebNetInterface.StartWeb(activity);
    }

    @Override
    public void showRankPage(Activity activity, String leaderboard) {
        WebNetInterface.StartWeb(activity, 2);
    }

    @Override
    public void showFriendPage(Activity activity) {
    }

    @Override
    public void showAchievementPage(Activity activity) {
        WebNetInterface.StartWeb(activity, 3);
    }

    @Override
    public void showCirclePage(Activity activity) {
    }

    @Override
    public void submitScore(Activity activity, String leaderboard, int score) {
        // The config id is text; parseInt turns e.g. "3" into 3 and throws NumberFormatException
        // on a non-numeric id.
        String rankId = getRankId(activity, leaderboard);
        // The score argument is sent.
        WebNetInterface.UpdateScore(Integer.parseInt(rankId), score);
    }

    @Override
    public void openAchievement(Activity activity, String achievement) {
        String achieveId = getAchieveId(activity, achievement);
        // Only the parsed achievement id is sent; parseInt throws on a non-numeric id here too.
        WebNetInterface.UpdateAchievement(Integer.parseInt(achieveId));
    }

    @Override
    public void showMoreGamesPage(Activity activity) {
    }

    @Override
    public void showRecommendGamePage(Activity activity) {
        WebNetInterface.StartWeb(activity, 0);
    }

    @Override
    public void setChallengeListener(Drateno4GameChallengeListener challengeListener) {
    }

    @Override
    public void notifyChallengeStart(Activity activity, String challengeId) {
    }

    @Override
    public void notifyChallengeOver(Activity activity, String challengeId, int score) {
    }

    @Override
    public void showPKPage(Activity activity) {
    }
}
