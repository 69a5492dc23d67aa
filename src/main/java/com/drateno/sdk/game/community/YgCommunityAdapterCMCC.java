/*
 * Connects the community calls to the GameCommunity library, with GameInterface for the more-games
 * page. Score and achievement calls turn the game's keys into ids through the base class config
 * before handing them over. Challenges run as a cycle: setChallengeListener registers a delegate
 * that records the current challenge and cross ids and calls onChallengeReady. notifyChallengeOver
 * then submits the score and reports the outcome through the same listener. Several entry points
 * first call errorCorrection, so a login controller exists before the community UI starts.
 */
package com.drateno.sdk.game.community;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.emagsoftware.gamecommunity.api.GameCommunity;
import cn.emagsoftware.gamecommunity.api.GameCommunityLogin;
import cn.emagsoftware.gamecommunity.api.GameCommunityMain;
import cn.emagsoftware.gamecommunity.callback.IChallenge;
import cn.emagsoftware.gamecommunity.resource.Challenge;

import com.drateno.sdk.game.Yg1FeatureChecker;
import com.drateno.sdk.game.Drateno4GameChallengeListener;

public class YgCommunityAdapterCMCC extends YgCommunityAdapterBase {

    private static final String TAG = YgCommunityAdapterCMCC.class.getSimpleName();
    /**
     * Set by the challenge delegate; onChallengeReady fires only when this is non-null.
     */
    private String mChallengeId;
    private Drateno4GameChallengeListener mChallengeListener;
    /**
     * Cross id of the current challenge, passed to onChallengeReady as its first argument.
     */
    private String mCrossId;

    /**
     * True only when GameCommunityMain has an instance and its login controller reports a
     * logged-in user.
     */
    private boolean isUserLoggedIn() {
        boolean isLogged = false;
        GameCommunityMain communityMain = GameCommunityMain.getInstance();
        if (communityMain != null) {
            GameCommunityLogin loginControllor = communityMain.getLoginControllor();
            isLogged = loginControllor.isUserLoggedIn();
            if (isLogged) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the feature checker allows the community and no user is logged in, installs a new
     * GameCommunityLogin bound to this activity as the login controller; otherwise the existing
     * controller is kept.
     */
    private void errorCorrection(Activity activity) {
        if (Yg1FeatureChecker.getInstance(activity).isSupportCommuntiy()) {
            if (!isUserLoggedIn()) {
                GameCommunityLogin login = new GameCommunityLogin(activity);
                GameCommunityMain.getInstance().setLoginControllor(login);
            }
        }
    }

    @Override
    public void showCommunity(Activity activity) {
        errorCorrection(activity);
        GameCommunity.launchGameCommunity(activity);
    }

    /**
     * Rank, friend, achievement and circle pages do nothing on this channel.
     */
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
        String rankId = getRankId(activity, leaderboard);
        // rankId is null when the config or the leaderboard's entry is missing, and it is passed
        // on as is.
        GameCommunity.commitScoreWithRank(activity, rankId, score);
    }

    @Override
    public void openAchievement(Activity activity, String achievement) {
        String achieveId = getAchieveId(activity, achievement);
        GameCommunity.openAchievement(achieveId);
    }

    @Override
    public void showMoreGamesPage(Activity activity) {
        GameInterface.viewMoreGames(activity);
    }

    @Override
    public void showRecommendGamePage(Activity activity) {
        // Falls back to the plain more-games page when the community feature isn't supported.
        errorCorrection(activity);
        if (Yg1FeatureChecker.getInstance(activity).isSupportCommuntiy()) {
            GameCommunity.launchGameRecommend(activity);
        }
        else {
            GameInterface.viewMoreGames(activity);
        }
    }

    @Override
    public void setChallengeListener(Drateno4GameChallengeListener challengeListener) {
        this.mChallengeListener = challengeListener;
        // Replaces any delegate set earlier; the delegate reads both ids from GameCommunity at the
        // moment a challenge arrives.
        GameCommunity.setChallengeDelegate(new IChallenge() {

            @Override
            public void challenge() {
                mChallengeId = GameCommunity.getCurrentChallengeId();
                Log.d(TAG, "mChallengeId:" + mChallengeId);
                mCrossId = GameCommunity.getCurrentChallengeCrossId();
                Log.d(TAG, "mCrossId:" + mCrossId);
                if (mChallengeListener != null && mChallengeId != null) {
                    // The listener gets the cross id, not the challenge id, and null as its second
                    // argument.
                    mChallengeListener.onChallengeReady(mCrossId, null);
                }
            }
        });
    }

    /**
     * No-op on this channel; the challenge ids come only from the delegate.
     */
    @Override
    public void notifyChallengeStart(Activity activity, String challengeId) {
    }

	@Override
	public void notifyChallengeOver(final Activity activity, String challengeId, int score) {
		errorCorrection(activity);
		submitChallengeScore(activity, challengeId, score);
	}

	/**
	 * Commits only the score, through the application context; challengeId is just echoed to the
	 * listener. Both callbacks clear the challenge state first, then report true on success or
	 * false on failure with the caller's challengeId and score.
	 */
	private void submitChallengeScore(final Activity activity, final String challengeId, final int score) {
		Context contect = activity.getApplicationContext();
		GameCommunity.commitChallengeScore(contect, score, new Challenge.SubmitScoreCallback() {
			@Override
			public void onFailure(String message) {
				GameCommunity.clearChallengeState();
				if (mChallengeListener != null) {
					mChallengeListener.onChallengeFinished(false, challengeId, score);
				}
			}

			@Override
			public void onSuccess(String result) {
				GameCommunity.clearChallengeState();
				if (mChallengeListener != null) {
					mChallengeListener.onChallengeFinished(true, challengeId, score);
				}
			}
		});
	}

    @Override
    public void showPKPage(Activity activity) {
    }
}
