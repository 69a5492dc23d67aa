/* Stand-in for the China Mobile game community SDK (outside code that can't be had here): no pages, no
 * network. It keeps what it is given: calls are logged in calls(), the init values, the challenge
 * delegate and the last challenge score callback are kept; a test plays the server (setCurrentChallenge,
 * then the kept delegate and callback). */
package cn.emagsoftware.gamecommunity.api;

import android.app.Activity;
import android.content.Context;

import cn.emagsoftware.gamecommunity.callback.IChallenge;
import cn.emagsoftware.gamecommunity.resource.Challenge;

import java.util.ArrayList;
import java.util.List;

public class GameCommunity {
	private static final List<String> calls = new ArrayList<String>();
	private static String[] initValues;
	private static IChallenge challengeDelegate;
	private static Challenge.SubmitScoreCallback scoreCallback;
	private static String challengeId;
	private static String challengeCrossId;

	public static List<String> calls() {
		return calls;
	}

	public static String[] getInitValues() {
		return initValues;
	}

	public static IChallenge getChallengeDelegate() {
		return challengeDelegate;
	}

	public static Challenge.SubmitScoreCallback getScoreCallback() {
		return scoreCallback;
	}

	/** Test only: the challenge the server reports as current. */
	public static void setCurrentChallenge(String id, String crossId) {
		challengeId = id;
		challengeCrossId = crossId;
	}

	public static void initializeSDK(Activity activity, String appName, String key, String secret, String appId, String packageName) {
		initValues = new String[] { appName, key, secret, appId, packageName };
		GameCommunityMain.getInstance().setLoginControllor(new GameCommunityLogin(activity));
		calls.add("initializeSDK");
	}

	public static void launchGameCommunity(Activity activity) {
		calls.add("launchGameCommunity");
	}

	public static void launchGameRecommend(Activity activity) {
		calls.add("launchGameRecommend");
	}

	public static void commitScoreWithRank(Activity activity, String rankId, int score) {
		calls.add("commitScoreWithRank " + rankId + " " + score);
	}

	public static void openAchievement(String achieveId) {
		calls.add("openAchievement " + achieveId);
	}

	public static void setChallengeDelegate(IChallenge delegate) {
		challengeDelegate = delegate;
	}

	public static String getCurrentChallengeId() {
		return challengeId;
	}

	public static String getCurrentChallengeCrossId() {
		return challengeCrossId;
	}

	public static void commitChallengeScore(Context context, int score, Challenge.SubmitScoreCallback callback) {
		scoreCallback = callback;
		calls.add("commitChallengeScore " + score);
	}

	public static void clearChallengeState() {
		challengeId = null;
		challengeCrossId = null;
		calls.add("clearChallengeState");
	}

	public static void exit() {
		calls.add("exit");
	}
}
