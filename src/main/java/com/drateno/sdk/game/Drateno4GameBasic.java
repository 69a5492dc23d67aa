/*
 * Keeps one lazily created instance that ties the game to its channel. init stores the application
 * context, starts the run-time clock and builds the channel's basic adapter, then on the main
 * looper initializes that adapter and starts the SMS trial timer. Lifecycle calls feed analytics
 * and the adapter, and each pause after init adds the elapsed time to a total kept in shared
 * preferences under the publish channel name. A confirmed exit runs destroy, which saves run time,
 * cancels the timer and drops the instance.
 */
package com.drateno.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.share.android.utils.YLog;
import com.share.android.utils.YoSharedPreferences;
import com.drateno.sdk.game.basic.YgBasicAdapterBase;
import com.drateno.sdk.game.channel.YgChannelAdapterBase;
import com.drateno.sdk.game.channel.YgChannelAdapterFactory;
import com.drateno.sdk.game.umeng.YgAnalytics;

import java.util.Timer;

public class Drateno4GameBasic
{
	private static String TAG = "Yodo14GameBasic";

	/**
	 * True until init runs and again after destroy; it blocks a second init and, while false, lets
	 * onPause save the running clock.
	 */
	private boolean canInit = true;

	private static Drateno4GameBasic instance = null;

	private Context mContext;

	private YgBasicAdapterBase gameBasicAdapter;

	private boolean isMusicAvailable = true;

	/**
	 * Last activity passed to onResume; trial dialogs and the exit flow use it as their host.
	 */
	private Activity currentActivity;

	public static Drateno4GameBasic getInstance()
	{
		if (instance == null)
		{
			instance = new Drateno4GameBasic();
		}

		return instance;
	}

	private Drateno4GameBasic()
	{
	}

	private void myInit()
	{
		gameBasicAdapter = YgChannelAdapterFactory.getInstance().createBasicAdapter(this.mContext);

		if (gameBasicAdapter == null)
		{
			YLog.e(TAG, "Drateno4GameBasic create failed,channel is error");
		}

		// The handler exists only from here on, so getMainHandler returns null until init has run.
		mMainHandler = new Handler(Looper.getMainLooper());
	}

	private Handler mMainHandler;

	public Handler getMainHandler()
	{
		return mMainHandler;
	}

	public void init(final Activity activity)
	{
		if (canInit)
		{
			canInit = false;

			YLog.i(TAG, "Drateno4GameBasic init");

			mContext = activity.getApplicationContext();
			// The run time counts from here, also for a channel without a basic adapter.
			mInitTimeMills = System.currentTimeMillis();

			myInit();

			if (this.gameBasicAdapter != null)
			{
				// Posted rather than run inline, so adapter init and the trial timer run on the
				// main thread after the current message.
				getMainHandler().post(new Runnable()
				{
					@Override
					public void run()
					{
						gameBasicAdapter.init(activity);
						startTimer(activity);
					}
				});
			}
			// 启动统计分析参数录入
			YgAnalytics.oneKeyAnalytics(activity);
		} else
		{
			YLog.e(TAG, "Do not repeat invoke init()");
		}
	}

	private Timer mTimer;

	protected Timer getTimer()
	{
		// A cancelled java.util.Timer cannot schedule again, so clearTimer drops it and this
		// creates a fresh one on the next call.
		if (mTimer == null)
		{
			mTimer = new Timer();
		}

		return mTimer;
	}

	protected void clearTimer()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
	}

	private long mInitTimeMills;

	/**
	 * A trial task is scheduled only when the channel's basic config sets supportSmsPay to true.
	 */
	private void startTimer(Activity activity)
	{
		boolean isSupportSmsPay = Yg1FeatureChecker.getInstance(activity).isSupportSmsPay();
		if (isSupportSmsPay)
		{
			// 短代才需要这部分
			YgGameTrials.startTrailTimer(activity);
		}
	}

	/**
	 * Saved total plus time since mInitTimeMills, with nothing saved counting as zero; a stored
	 * 120000 and an init 30000 ms ago give 150000. A stored value that is not a number makes
	 * Long.parseLong throw.
	 */
	protected long getAppRunTimeSumMills()
	{
		String sumTimeStr = YoSharedPreferences.getSharedPre(mContext, YgBuild.getPublishChannelName(mContext), "sum_time", null);

		if (sumTimeStr == null)
		{
			YLog.d(TAG, "first start");
			long mills = System.currentTimeMillis() - mInitTimeMills;
			return mills;
		} else
		{
			long sumTimeMills = Long.parseLong(sumTimeStr);
			long currRunTime = System.currentTimeMillis() + sumTimeMills - mInitTimeMills;

			return currRunTime;
		}
	}

	/**
	 * Stores the total, then moves mInitTimeMills to now; without that reset the next save would
	 * add the same interval twice.
	 */
	private void saveAppRunTime()
	{
		long currRunTime = getAppRunTimeSumMills();

		YoSharedPreferences.setSharedPre(mContext, YgBuild.getPublishChannelName(mContext), "sum_time", currRunTime + "");

		mInitTimeMills = System.currentTimeMillis();
	}

	public Context getContext()
	{
		return mContext;
	}

	public void setContext(Context context)
	{
		mContext = context;
	}

	private void preDestroy()
	{
		// 保存当前进程运行时间
		saveAppRunTime();
		clearTimer();
	}

	/**
	 * Saves run time while mContext is still set and cancels the timer so a pending trial task
	 * cannot fire, then reopens init and clears the singleton so getInstance returns a new object.
	 */
	public void destroy()
	{
		preDestroy();
		canInit = true;
		if (this.gameBasicAdapter != null)
		{
			this.gameBasicAdapter.destroy();
		}

		instance = null;
	}

	public void onResume(Activity activity)
	{
		// No context yet means the activity arrived before init; YgCommonInfo sets context and
		// channel, then init runs on the singleton before forwarding below.
		if (this.getContext() == null)
		{
			YgCommonInfo.init(activity);
			this.getInstance().init(activity);
		}
		currentActivity = activity;
		// 统计打点
		YgAnalytics.onResume(activity);

		if (this.gameBasicAdapter != null)
			this.gameBasicAdapter.onResume(activity);
	}

	public Activity getCurrentActivity()
	{
		return currentActivity;
	}

	public void onPause(Activity activity)
	{
		YgAnalytics.onPause(activity);
		// Run time is saved on every pause after init so a killed process keeps its total.
		if (!canInit)
			saveAppRunTime();
		if (this.gameBasicAdapter != null)
			this.gameBasicAdapter.onPause();
	}

	public void exitGame(final Activity activity, final Drateno4GameExitListener listener)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (gameBasicAdapter != null)
				{
					// Wraps the caller's listener so a confirmed exit runs destroy before the
					// caller hears of it; a decline only passes false on.
					Drateno4GameExitListener tempListener = new Drateno4GameExitListener()
					{

						@Override
						public void onGameExit(boolean isExit)
						{
							if (isExit == true)
							{
								Drateno4GameBasic.this.destroy();
							}
							if (listener != null)
							{
								listener.onGameExit(isExit);
							}
						}
					};
					gameBasicAdapter.exitGame(activity, tempListener);
				} else
				{
					// Here the caller's listener goes straight to the dialog, so this path does
					// not call destroy itself.
					GameExitUtil.showExitConfirm(activity, null, null, listener);
				}
			}
		});
	}

	public interface Drateno4GameExitListener
	{
		abstract void onGameExit(boolean canExit);
	}

	public static class GameExitUtil
	{

		private static final String EXIT_GAME_TITLE_TEXT_DEFAULT = "游戏退出";
		private static final String EXIT_GAME_MESSAGE_TEXT_DEFAULT = "你确定退出游戏吗？";
		private static final String EXIT_GAME_NEGATIVE_BUTON_TEXT_DEFAULT = "返回";
		private static final String EXIT_GAME_POSITIVE_BUTTON_TEXT_DEFAULT = "退出";

		/**
		 * Positive reports true; the negative button or a cancel by back press reports false.
		 */
		public static void showExitConfirm(final Activity activity, String title, String message, final Drateno4GameExitListener listener)
		{

			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

			// Defaults apply only when both texts are null or empty; a title with no message keeps
			// that title and passes the message as is.
			if ((title == null || title.length() == 0) && (message == null || message.length() == 0))
			{
				title = EXIT_GAME_TITLE_TEXT_DEFAULT;
				message = EXIT_GAME_MESSAGE_TEXT_DEFAULT;
			}
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setPositiveButton(EXIT_GAME_POSITIVE_BUTTON_TEXT_DEFAULT, new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int whichButton)
				{
					if (listener != null)
						listener.onGameExit(true);
				}
			});

			dialog.setNegativeButton(EXIT_GAME_NEGATIVE_BUTON_TEXT_DEFAULT, new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int whichButton)
				{
					if (listener != null)
						listener.onGameExit(false);
				}
			});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{

				@Override
				public void onCancel(DialogInterface dialog)
				{
					if (listener != null)
						listener.onGameExit(false);
				}
			});

			dialog.show();
		}
	}

	protected void setMusicAvailability(boolean flag)
	{
		this.isMusicAvailable = flag;
	}

	public boolean isMusicAvailable()
	{
		return this.isMusicAvailable;
	}

	public String getChannelName(Context mContext)
	{
		String _private = null;
		YgChannelAdapterFactory mFactory = YgChannelAdapterFactory.getInstance();

		if (mFactory != null)
		{
			YgChannelAdapterBase adapter = mFactory.getCurrChannelAdapter(mContext);
			if (adapter != null)
			{
				_private = adapter.getChannelName();
			}
		}

		return _private;
	}

	public String getPublishChannelName(Context mContext)
	{
		return YgBuild.getPublishChannelName(mContext);
	}

	public YgBasicAdapterBase getCurBasicAdapter()
	{
		return gameBasicAdapter;
	}
}
