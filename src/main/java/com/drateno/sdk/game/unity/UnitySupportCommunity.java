/*
 * Static pass-throughs from Unity to Drateno4GameCommunity for the community, leaderboard,
 * achievement and game-list pages, and for submitting scores and achievements. Each method logs
 * its name and arguments, fetches the current Activity from UnitySupportCommon at call time, and
 * hands it with the arguments to the community singleton. None of the methods returns a result or
 * checks its input here.
 */
package com.drateno.sdk.game.unity;

import android.app.Activity;

import com.share.android.utils.YLog;
import com.drateno.sdk.game.Drateno4GameCommunity;

public class UnitySupportCommunity
{

    private static final String TAG = "UnitySupportCommunity";

    /**
     * The Activity is looked up on every call rather than cached, so each page opens against
     * whichever activity is current at that moment.
     */
    public static void showCommunity(){
        YLog.i(TAG, "showCommunity");
        Activity activity = UnitySupportCommon.getCurrentActivity();
        Drateno4GameCommunity.getInstance().showCommunity(activity);
    }

    /**
     * The leaderboard id is forwarded as received, including null.
     */
    public static void showRankPage( String leaderboard ){
        YLog.i(TAG, "showRankPage,leaderboard="+leaderboard);
        Activity activity = UnitySupportCommon.getCurrentActivity();
        Drateno4GameCommunity.getInstance().showRankPage(activity, leaderboard);
    }

    public static void showMoreGamesPage(){
        YLog.i(TAG, "showMoreGamesPage");
        Activity activity = UnitySupportCommon.getCurrentActivity();
        Drateno4GameCommunity.getInstance().showMoreGamesPage(activity);
    }

    /**
     * The score arrives as an int from Unity and is passed on without any range check.
     */
    public static void submitScore( String leaderboard, int score ){
        YLog.i(TAG, "submitScore,leaderboard="+leaderboard+",score="+score);
        Activity activity = UnitySupportCommon.getCurrentActivity();
        Drateno4GameCommunity.getInstance().submitScore(activity, leaderboard, score);
    }

    public static void showAchievementPage(){
        YLog.i(TAG, "showAchievementPage");
        Activity activity = UnitySupportCommon.getCurrentActivity();
        Drateno4GameCommunity.getInstance().showAchievementPage( activity );
    }

    public static void showRecommendGamePage(){
        YLog.i(TAG, "showRecommendGamePage");
        Activity activity = UnitySupportCommon.getCurrentActivity();
        Drateno4GameCommunity.getInstance().showRecommendGamePage(activity);
    }

    /**
     * The achievement id is forwarded unchanged; no local record of submitted achievements is
     * kept.
     */
    public static void submitAchievement(String achievement){
        YLog.i(TAG, "submitAchievement,achievement="+achievement);
        Activity activity = UnitySupportCommon.getCurrentActivity();
        Drateno4GameCommunity.getInstance().submitAchievement(activity, achievement);
    }

}
