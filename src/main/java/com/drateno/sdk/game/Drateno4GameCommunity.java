package com.drateno.sdk.game;

import android.app.Activity;
import android.content.Context;

import com.share.android.utils.YLog;
import com.drateno.sdk.game.channel.YgChannelAdapterFactory;
import com.drateno.sdk.game.community.YgCommunityAdapterBase;

/**
 * Singleton facade over the community adapter chosen by the channel factory. When no adapter could
 * be created, every method below does nothing and gives no callback.
 */
public class Drateno4GameCommunity {
	private static Drateno4GameCommunity instance;
	private static String TAG = "Yodo14GameBasic";
	private YgCommunityAdapterBase communityAdapter;

	/**
	 * Created lazily on first call. The constructor needs Drateno4GameBasic's context, so
	 * Drateno4GameBasic must be initialised before the first call.
	 */
	public static Drateno4GameCommunity getInstance() {
		if (instance == null) {
			instance = new Drateno4GameCommunity();
		}
		return instance;
	}

	/**
	 * The adapter is resolved once here and never replaced. A null result is only logged, so later
	 * calls are silently skipped.
	 */
	private Drateno4GameCommunity() {
		Context context = Drateno4GameBasic.getInstance().getContext();
		communityAdapter = YgChannelAdapterFactory.getInstance()
				.createCommunityAdapter(context);
		if (communityAdapter == null) {
			YLog.e(TAG, "Drateno4GameCommunity create failed,channel is error");
		}
	}

	/**
	 * 显示大厅。
	 * 
	 * @param activity
	 */
	public void showCommunity(final Activity activity) {
		if (communityAdapter != null) {
			// Adapter calls are posted to Drateno4GameBasic's main handler, so this method returns
			// before the page opens. The activity is captured and used later, when the task runs.
			Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {

				@Override
				public void run() {
					communityAdapter.showCommunity(activity);
				}
			});
		}
	}

	/**
	 * 打开排行榜页面。
	 * 
	 * @param activity
	 * @param leaderboardId
	 */
	public void showRankPage(final Activity activity,
			final String leaderboardId) {
		// Same pattern throughout: a null check, then a post to the main handler. The leaderboard
		// id is passed through unchanged.
		if (communityAdapter != null) {
			Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.showRankPage(activity, leaderboardId);
				}
			});
		}
	}

	/**
	 * 打开成就页面
	 * 
	 * @param activity
	 */
	public void showAchievementPage(final Activity activity) {
		if (communityAdapter != null) {
			Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.showAchievementPage(activity);
				}
			});
		}
	}

	/**
	 * 显示PK
	 * 
	 * @param activity
	 */
	public void showPKPage(final Activity activity) {
		if (communityAdapter != null) {
			Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.showPKPage(activity);
				}
			});
		}
	}

	/**
	 * 显示更多精品游戏
	 * 
	 * @param activity
	 * 
	 */
	public void showMoreGamesPage(final Activity activity) {
		if (communityAdapter != null) {
			Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.showMoreGamesPage(activity);
				}
			});
		}
	}

	/**
	 * 显示推荐小游戏的应用墙
	 * 
	 * @param activity
	 */
	public void showRecommendGamePage(final Activity activity) {
		if (communityAdapter != null) {
			Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.showRecommendGamePage(activity);
				}
			});
		}
	}

	/**
	 * 上报分值。
	 * 
	 * @param activity
	 * @param leaderboardId
	 *            排行榜ID
	 * @param score
	 *            分值
	 */
	public void submitScore(final Activity activity,
			final String leaderboardId, final int score) {
		// The score is posted for later submission. No result is reported back to the caller.
		if (communityAdapter != null) {
			Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.submitScore(activity, leaderboardId, score);
				}
			});
		}
	}

	/**
	 * 上报成就
	 * 
	 * @param activity
	 * @param achievementId
	 */
	public void submitAchievement(final Activity activity,
			final String achievementId) {
		// This forwards to the adapter's openAchievement with the given id.
		if (communityAdapter != null) {
			Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.openAchievement(activity, achievementId);
				}
			});
		}
	}

	/**
	 * 在本地设置一个 小游戏挑战PK 的监听器
	 * 
	 * @param challengeListener
	 */
	public void setChallengeListener(
			final Drateno4GameChallengeListener challengeListener) {
		// The listener is set asynchronously, so a challenge event that arrives before the posted
		// task runs will not reach it.
		if (communityAdapter != null) {
			Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.setChallengeListener(challengeListener);
				}
			});
		}
	}

	/**
	 * 提醒开始一局 小游戏挑战PK 战斗
	 * 
	 * @param activity
	 * @param challengeId
	 */
	public void notifyChallengeStart(final Activity activity,
			final String challengeId) {
		if (communityAdapter != null) {
			Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.notifyChallengeStart(activity, challengeId);
				}
			});
		}
	}

	/**
	 * 提交挑战结果
	 * 
	 * @param activity
	 * @param challengeId
	 * @param score
	 *            分值
	 */
	public void notifyChallengeOver(final Activity activity,
			final String challengeId, final int score) {
		if (communityAdapter != null) {
			Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					communityAdapter.notifyChallengeOver(activity, challengeId,
							score);
				}
			});
		}
	}

	/**
	 * 获取当前SDK的社区适配器
	 * 
	 * @return
	 */
	public YgCommunityAdapterBase getCurCommunityAdapter() {
		// Returns null when the channel factory produced no community adapter.
		return communityAdapter;
	}
}
