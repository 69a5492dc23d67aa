/*
 * Hooks community calls to the PKGame activity and to the gamehall service from Apis. Scores go to
 * a CpInvokeOnGameEnd held by the current YgBasicAdapterTom. The challenge listener, challenge id
 * and extra are exposed through getters, and only the listener is written within this class.
 * notifyChallengeStart starts a single game; notifyChallengeOver submits the score, reports
 * success and then calls clearInvoke.
 */
package com.drateno.sdk.game.community;

import android.app.Activity;
import android.content.Intent;

import com.tom.pkgame.PKGame;
import com.tom.pkgame.apis.Apis;
import com.tom.pkgame.apis.CpInvokeOnGameEnd;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameChallengeListener;
import com.drateno.sdk.game.basic.YgBasicAdapterTom;

public class YgCommunityAdapterTom extends YgCommunityAdapterBase {

	private Drateno4GameChallengeListener mChallengeListener;
	private String mChallengeId;
	private String mExtra;

	@Override
	public void showCommunity(Activity activity) {
		// Same launch as showPKPage: PKGame opens with open type 0, view id "p01" and engine mode
		// on.
		Intent intent = new Intent(activity, PKGame.class);
		intent.putExtra("openType", 0);
		intent.putExtra("load_view_id", "p01");
		intent.putExtra("engineeMode", true);
		activity.startActivity(intent);
	}

	@Override
	public void showPKPage(Activity activity) {
		Intent intent = new Intent(activity, PKGame.class);
		intent.putExtra("openType", 0);
		intent.putExtra("load_view_id", "p01");
		intent.putExtra("engineeMode", true);
		activity.startActivity(intent);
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
		// Expects the current basic adapter to be a YgBasicAdapterTom; any other type makes the
		// cast throw ClassCastException. With no invoker, the score is dropped without notice.
		YgBasicAdapterTom basicAdapter = (YgBasicAdapterTom) Drateno4GameBasic.getInstance().getCurBasicAdapter();
		CpInvokeOnGameEnd invoker = basicAdapter.getCpInvokeOnGameEnd();
		if (invoker != null) {
			// The leaderboard key is not used; an empty string goes as the third argument.
			invoker.submitScore(activity, score, "");
		}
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

	@Override
	public void setChallengeListener(Drateno4GameChallengeListener challengeListener) {
		this.mChallengeListener = challengeListener;
	}

	public Drateno4GameChallengeListener getChallengeListener() {
		return mChallengeListener;
	}

	public String getChallengeId() {
		return mChallengeId;
	}

	public String getExtra() {
		return mExtra;
	}

	@Override
	public void notifyChallengeStart(Activity activity, String challengeId) {
		// Ignores challengeId and only asks the gamehall service to start a single game.
		Apis.getInstance().getGamehallService().startSingleGame(activity);
	}

	@Override
	public void notifyChallengeOver(Activity activity, String challengeId, int score) {
		YgBasicAdapterTom basicAdapter = (YgBasicAdapterTom) Drateno4GameBasic.getInstance().getCurBasicAdapter();
		CpInvokeOnGameEnd invoker = basicAdapter.getCpInvokeOnGameEnd();
		// The listener hears of success only when an invoker was present; clearInvoke runs in both
		// cases.
		if (invoker != null) {
			invoker.submitScore(activity, score, "");
			mChallengeListener.onChallengeFinished(true, challengeId, score);
		}
		basicAdapter.clearInvoke();
	}

}
