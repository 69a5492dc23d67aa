/*
 * Enforces a paid trial for SMS-pay channels: the trail entry of the pay config sets a product and
 * a limit, and the run time kept by Drateno4GameBasic decides when payment is asked for, on that
 * class's shared timer. At the limit a paid product ends the flow; otherwise payment starts, or an
 * error dialog appears without a SIM operator. Failure, cancel or a declined exit leads back to
 * payment.
 */
package com.drateno.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.share.android.utils.RR;
import com.share.utils.OperatorUtils;
import com.share.utils.Xml2Json;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class YgGameTrials
{
	protected static void startTrailTimer(final Activity mainActivity)
	{
		String configName = YgBuild.getPayConfigFileName(mainActivity);
		JSONObject jsonPayConfig = Xml2Json.getJsonFromXml(mainActivity, RR.raw(mainActivity, configName));
		String trailProductId = null;
		int trailLimitMills = -1;

		if (jsonPayConfig != null)
		{
			JSONObject jsonTrailConfig = jsonPayConfig.optJSONObject("trail");
			if (jsonTrailConfig != null)
			{
				trailProductId = jsonTrailConfig.optString("productId");
				trailLimitMills = jsonTrailConfig.optInt("limitTimeSeconds", -1);
			}
		}
		// Needs a non-empty productId and a limit of zero or more; optString gives an empty string
		// and optInt gives -1 for a missing key, so either missing key skips the trial.
		if (trailProductId != null && trailProductId.length() > 0 && trailLimitMills > -1)
		{
			final String productId = trailProductId;
			final Drateno4GameSmsPayListener listener = newDrateno4GameSmsPayListener(mainActivity, trailProductId);
			payDelay(mainActivity, productId, trailLimitMills, listener);
		}
	}

	private static void payDelay(final Activity mainActivity, final String productId, long delayMills, final Drateno4GameSmsPayListener listener)
	{
		long appRunTime = Drateno4GameBasic.getInstance().getAppRunTimeSumMills();
		// 计算还剩下多少时间
		long delayTime = delayMills * 1000 - appRunTime;

		if (delayTime > 0)
		{
			Timer timmer = Drateno4GameBasic.getInstance().getTimer();
			timmer.schedule(new TimerTask()
			{
				public void run()
				{
					// TimerTask runs on the timer's own thread, so the check and the dialogs or
					// payment move to the UI thread.
					mainActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (OperatorUtils.checkOperatorAvailability(mainActivity))
							{
								payImmediately(mainActivity, productId, listener);
							} else
							{
								showErrorDialog(mainActivity, productId, listener);
							}
						}
					});
				}
			}, delayTime);
		} else
		{
			YgGameTrials.payImmediately(mainActivity, productId, listener);
		}
	}

	private static void payImmediately(final Activity mainActivity, final String productId, final Drateno4GameSmsPayListener listener)
	{
		// A trial product already bought lets the game go on; paying again would end in cancel and exit.
		if (Drateno4GameSmsPay.getInstance().isPaid(mainActivity, productId))
		{
			return;
		}
		if (OperatorUtils.checkOperatorAvailability(mainActivity))
		{
			Drateno4GameSmsPay.getInstance().startPay(YgGameTrials.getCurrentActivity(), productId, listener);
		} else
		{
			showErrorDialog(mainActivity, productId, listener);
		}
	}

	private static void showErrorDialog(final Activity mainActivity, final String productId, final Drateno4GameSmsPayListener listener)
	{
		// Retry reruns payImmediately, which rechecks paid state and operator; cancel or back
		// press go to the exit flow.
		AlertDialog.Builder dialog = new AlertDialog.Builder(YgGameTrials.getCurrentActivity());
		dialog.setTitle("提示");
		dialog.setMessage("系统错误，无法获取当前的网络服务商，请关闭飞行模式重试，或点击取消退出游戏。");
		dialog.setPositiveButton("重试", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				payImmediately(mainActivity, productId, listener);
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				eixtGame(mainActivity, productId, listener);
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				eixtGame(mainActivity, productId, listener);
			}
		});

		dialog.show();
	}

	private static Drateno4GameSmsPayListener newDrateno4GameSmsPayListener(final Activity mainActivity, final String productId)
	{
		// Success does nothing so the game goes on; failure or cancel pass this listener to the
		// exit flow so a declined exit retries payment with it.
		return new Drateno4GameSmsPayListener()
		{
			public void onSuccess()
			{
			}

			public void onFailed()
			{
				YgGameTrials.eixtGame(mainActivity, productId, this);
			}

			public void onCanceled()
			{
				YgGameTrials.eixtGame(mainActivity, productId, this);
			}
		};
	}

	private static Activity getCurrentActivity()
	{
		return Drateno4GameBasic.getInstance().getCurrentActivity();
	}

	private static void eixtGame(final Activity mainActivity, final String trailProductId, final Drateno4GameSmsPayListener listener)
	{
		Activity activity = Drateno4GameBasic.getInstance().getCurrentActivity();
		Drateno4GameBasic.getInstance().exitGame(activity, new Drateno4GameBasic.Drateno4GameExitListener()
		{
			@Override
			public void onGameExit(boolean canExit)
			{
				// A confirmed exit clears the SDK state, finishes the activities it can reach and
				// ends the process; a decline offers the payment again.
				if (canExit)
				{
					// 退出游戏
					Drateno4GameBasic.getInstance().destroy();
					Activity currentActivity = getCurrentActivity();
					if (currentActivity != null)
					{
						currentActivity.finish();
					}
					if (mainActivity != null)
					{
						mainActivity.finish();
					}
					System.exit(0);
				} else
				{
					YgGameTrials.payImmediately(mainActivity, trailProductId, listener);
				}
			}
		});
	}
}
