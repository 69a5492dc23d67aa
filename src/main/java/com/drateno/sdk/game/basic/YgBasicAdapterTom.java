/*
 * When the game hall starts a PK game, the callback registered in init stores the hall's end
 * invoker and reports the challenge as ready to the current community's listener, but only when
 * that community is the Tom adapter. The invoker stays here until clearInvoke or destroy drops it,
 * so init must run before any game start reaches this object.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;

import com.tom.pkgame.apis.Apis;
import com.tom.pkgame.apis.CpInvokeOnGameEnd;
import com.tom.pkgame.apis.CpInvokeOnGameStart;
import com.drateno.sdk.game.Drateno4GameChallengeListener;
import com.drateno.sdk.game.Drateno4GameCommunity;
import com.drateno.sdk.game.community.YgCommunityAdapterBase;
import com.drateno.sdk.game.community.YgCommunityAdapterTom;

/**
 * Keeps the game-end invoker that the Tom game hall hands over when it starts a PK game, until the
 * community adapter submits the score and clears it.
 */
public class YgBasicAdapterTom extends YgBasicAdapterBase {

	/**
	 * Null before the first game start and after clearInvoke or destroy.
	 */
	private CpInvokeOnGameEnd mCpInvokeOnGameEnd;

	@Override
	public void init(Activity activity) {
		super.init(activity);
		Apis.getInstance().setCpInvokeOnGameStart(new CpInvokeOnGameStart() {
			@Override
			public void onGameStart(Activity activity, CpInvokeOnGameEnd invoker) {
				mCpInvokeOnGameEnd = invoker;
				YgCommunityAdapterBase community = Drateno4GameCommunity.getInstance().getCurCommunityAdapter();
				// With any other community adapter, or none, the invoker is still stored but no
				// ready call is made.
				if (community instanceof YgCommunityAdapterTom) {
					YgCommunityAdapterTom tom = (YgCommunityAdapterTom) community;
					Drateno4GameChallengeListener listener = tom.getChallengeListener();
					if (listener != null) {
						listener.onChallengeReady(tom.getChallengeId(), tom.getExtra());
					}
				}
			}
		});
	}

	public CpInvokeOnGameEnd getCpInvokeOnGameEnd() {
		return mCpInvokeOnGameEnd;
	}

	public void clearInvoke() {
		mCpInvokeOnGameEnd = null;
	}

	@Override
	public void destroy() {
		clearInvoke();
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause() {
	}
}
