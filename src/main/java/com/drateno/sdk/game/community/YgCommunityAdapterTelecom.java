/*
 * Routes community calls to the EGame library, calling EGame.init with the current activity before
 * most EGame requests. Challenges take two steps: the listener registered in setChallengeListener
 * stores the pk type and id and sets isChallenging. notifyChallengeOver then reports the score to
 * EGame by type and tells the game's listener. Achievement ids come from the base class config,
 * while scores ignore the leaderboard key.
 */
package com.drateno.sdk.game.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.egame.sdk.control.EGame;
import com.egame.sdk.control.OnChallengeListener;
import com.egame.utils.common.L;
import com.drateno.sdk.game.Yg1FeatureChecker;
import com.drateno.sdk.game.Drateno4GameChallengeListener;

public class YgCommunityAdapterTelecom extends YgCommunityAdapterBase {

    private Drateno4GameChallengeListener mChallengeListener;
    /**
     * Kind of the pending match as delivered by OnChallengeStart; notifyChallengeOver handles only
     * 1 and 2.
     */
    private int mPkType;
    private int mPkId;
    /**
     * Set on challenge start and cleared by the first notifyChallengeOver, so the result is
     * reported once per start.
     */
    private boolean isChallenging = false;

    @Override
    public void showCommunity(Activity activity) {
        L.DEBUG = true;
        EGame.init(activity);
        EGame.startEGame();
    }

    @Override
    public void showPKPage(Activity activity) {
        EGame.init(activity);
        EGame.enterPk();
    }

    @Override
    public void showRankPage(Activity activity, String leaderboard) {
        EGame.init(activity);
        // The leaderboard argument isn't passed; EGame shows its own rank list.
        EGame.viewRankList();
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
        EGame.init(activity);
        // Only the score goes to EGame; the leaderboard key is not used.
        EGame.submitScore(score);
    }

    @Override
    public void openAchievement(Activity activity, String achievement) {
        String achieveId = getAchieveId(activity, achievement);
        // The config holds the id as text; e.g. "12" becomes 12, and parseInt throws
        // NumberFormatException if it isn't a decimal integer.
        int telecomAchieveId = Integer.parseInt(achieveId);
        EGame.init(activity);
        EGame.achieve(telecomAchieveId, true);
    }

    @Override
    public void showMoreGamesPage(Activity activity) {
        // With community support the EGame developer-games page opens; otherwise a fixed web page
        // opens in whichever app handles ACTION_VIEW.
        if (Yg1FeatureChecker.getInstance(activity).isSupportCommuntiy()) {
            EGame.init(activity);
            EGame.viewMoreDeveloperGame();
        }
        else {
            startWebPage(activity, "http://wapgame.189.cn/c/index.html?CAF=20110041");
        }
    }

    /**
     * startActivity throws ActivityNotFoundException if no installed app can view the URL.
     */
    private void startWebPage(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    @Override
    public void showRecommendGamePage(Activity activity) {
        EGame.init(activity);
        EGame.viewMoreGame();
    }

    @Override
    public void setChallengeListener(Drateno4GameChallengeListener challengeListener) {
        this.mChallengeListener = challengeListener;
        // Replaces any earlier EGame listener; the callback stores the pk type and id that
        // notifyChallengeOver needs later.
        EGame.setOnChallengeListener(new OnChallengeListener() {

            @Override
            public void OnChallengeStart(int pkType, int pkId) {
                mPkType = pkType;
                mPkId = pkId;
                L.d("DEBUG", "开始pk " + pkType + "|" + pkId);
                // Neither id is handed on; onChallengeReady gets null for both arguments on this
                // channel.
                mChallengeListener.onChallengeReady(null, null);
                isChallenging = true;
            }
        });
    }

    @Override
    public void notifyChallengeStart(Activity activity, String challengeId) {
    }

    @Override
    public void notifyChallengeOver(Activity activity, String challengeId, int score) {
        // Does nothing unless a start was seen, so a repeated call, or one without a start, is
        // ignored.
        if (isChallenging) {
            isChallenging = false;
            // 1: pk, 2: challenge
            switch (mPkType) {
                case 1:
                    // The score is sent as its decimal string; e.g. 350 becomes "350".
                    EGame.pkOver("" + score);
                    break;
                case 2:
                    EGame.challengeOver(mPkId, "" + score);
                    break;
            }
            if (mChallengeListener != null) {
                // Success is always reported as true, with no challenge id.
                mChallengeListener.onChallengeFinished(true, null, score);
            }
        }
    }

}
