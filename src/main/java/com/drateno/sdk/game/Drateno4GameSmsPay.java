/*
 * Charges for an item by SMS through a channel-specific adapter that the channel factory builds
 * from Drateno4GameBasic's context, so Drateno4GameBasic must be set up before the first
 * getInstance call. startPay filters out rapid repeat calls, then posts its work to the main
 * handler. That work checks SMS availability and the adapter, asks the adapter to prepare and
 * confirm, then pays with a wrapping listener. The wrapper reports each outcome to the caller, may
 * show a result dialog, and always ends with onPayFinish. setTrailTime delays startPay by the
 * app's remaining allowed run time.
 */
package com.drateno.sdk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.share.android.utils.UIUtils;
import com.share.android.utils.YLog;
import com.share.utils.OperatorUtils;
import com.drateno.sdk.game.channel.YgChannelAdapterFactory;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterBase;
import com.drateno.sdk.game.smspay.YgSmsPayUtils;

import java.util.Timer;
import java.util.TimerTask;

public class Drateno4GameSmsPay {
	private static Drateno4GameSmsPay instance;
	private static String TAG = "Yodo14GameSmsPay";
	public static String CONFIG_KEY_HINT = "hint";
	public static String CONFIG_KEY_TITLE = "title";
	public static String CONFIG_KEY_MESSAGE = "message";
	public static String CONFIG_KEY_RESULT = "result";
	private long prePayTime;
	private YgSmsPayAdapterBase smsPayAdapter;

	public static Drateno4GameSmsPay getInstance() {
		if (instance == null) {
			instance = new Drateno4GameSmsPay();
		}
		return instance;
	}

	/**
	 * A null context is only logged; the factory is still called with it, and a null adapter is
	 * kept and checked by each method.
	 */
	private Drateno4GameSmsPay() {
		Context context = Drateno4GameBasic.getInstance().getContext();
		if (context == null) {
			YLog.e(TAG, "Drateno4GameSmsPay() context is null");
		}
		smsPayAdapter = YgChannelAdapterFactory.getInstance()
				.createSmsPayAdapter(context);
		if (smsPayAdapter == null) {
			YLog.e(TAG, "Drateno4GameSmsPay create failed,channel is error");
		}
	}

	public void startPay(final Activity activity, final String productId,
			final Drateno4GameSmsPayListener listener) {
		// Debounce: prePayTime starts at 0, so the first call passes. A second call 500 ms after
		// the first is reported as canceled and never reaches the adapter.
		if (System.currentTimeMillis() - prePayTime < 800) {
			if (listener != null) {
				listener.onCanceled();
			}
			return;
		}
		prePayTime = System.currentTimeMillis();
		Drateno4GameBasic.getInstance().getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// The checks run in a fixed order: SMS availability, then the adapter, then
				// onPrePay. Each failure reports onFailed, except an onPrePay refusal, which only
				// shows a toast.
				if (!YgSmsPayAdapterBase.checkSmsAvailable(activity)) {
					final String noSmsMessage = YgSmsPayAdapterBase
							.getSmsUnavailableMessage();
					if (noSmsMessage != null && noSmsMessage.length() > 0) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity, noSmsMessage,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
					if (listener != null) {
						listener.onFailed();
					}
					return;
				}
				// With no adapter for this SIM, the toast names the operator if one is known. The
				// finally block makes sure onFailed is sent even if building the toast throws.
				if (smsPayAdapter == null) {
					try {
						String errorMessage = null;
						if (OperatorUtils.getOperatorName(activity) == null) {
							errorMessage = "无法识别手机卡类型";
						} else {
							errorMessage = "不支持"
									+ OperatorUtils.getOperatorName(activity)
									+ "手机卡";
						}
						Toast.makeText(activity, errorMessage,
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						YLog.e(TAG, "", e);
					} finally {
						if (listener != null) {
							listener.onFailed();
						}
					}
					return;
				}
				if (smsPayAdapter.onPrePay(activity, productId)) {
					smsPayAdapter.showConfirmTip(activity, productId,
							new YgSmsPayAdapterBase.YgIConfirmPayListener() {
								@Override
								public void onResult(boolean confirm) {
									if (confirm) {
										smsPayAdapter.pay(
												activity,
												productId,
												newYgISmsPayListener(activity,
														productId, listener));
									} else {
										// onPayFinish runs before the caller hears of the cancel,
										// matching the order used in the wrapping listener.
										smsPayAdapter.onPayFinish(productId);
										if (listener != null) {
											listener.onCanceled();
										}
									}
								}
							});
				} else {
					Toast.makeText(activity,
							"ready pay failed,product:" + productId
									+ " is not exist", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	public void setTrailTime(final Activity activity, final String productId,
			final long limitTimeSeconds, final Drateno4GameSmsPayListener listener) {
		if (limitTimeSeconds <= 0) {
			return;
		}
		long playTime = Drateno4GameBasic.getInstance().getAppRunTimeSumMills();
		// Remaining time in milliseconds. For example, a 300 s limit with 120000 ms already played
		// gives 300000 − 120000 = 180000 ms until the charge prompt.
		long restTime = (1 * 1000) * limitTimeSeconds - playTime;
		if (restTime > 0) {
			Timer timer = Drateno4GameBasic.getInstance().getTimer();
			// The TimerTask runs on the timer thread, so it hops to the UI thread. It then charges
			// against whatever activity is current at that moment, not the one passed in.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							startPay(Drateno4GameBasic.getInstance()
									.getCurrentActivity(), productId, listener);
						}
					});
				}
			}, restTime);
		} else {
			startPay(activity, productId, listener);
		}
	}

	/**
	 * 判断当前道具是否已经购买过
	 * 
	 * @param context
	 * @param productId
	 * @return
	 */
	public boolean isPaid(Context context, String productId) {
		// Without an adapter the answer comes from YgSmsPayUtils instead of the channel.
		return smsPayAdapter != null ? smsPayAdapter.isPaid(context, productId)
				: YgSmsPayUtils.isPaid(context, productId);
	}

	/**
	 * 生成一个计费监听器
	 * 
	 * @param activity
	 * @param productId
	 * @param listener
	 * @return
	 */
	private Drateno4GameSmsPayListener newYgISmsPayListener(
			final Activity activity, final String productId,
			final Drateno4GameSmsPayListener listener) {
		// Each callback forwards to the caller's listener first and calls onPayFinish last. It is
		// only created inside the pay path, where smsPayAdapter has already been checked for null.
		Drateno4GameSmsPayListener ygISmsPayListener = new Drateno4GameSmsPayListener() {
			@Override
			public void onSuccess() {
				if (listener != null) {
					listener.onSuccess();
				}
				// The success dialog appears only when the adapter does not yet report the product
				// as paid after the charge.
				if (!isPaid(activity, productId)) {
					showDialog(YgSmsPayAdapterBase.getBillingSuccessMessageKey());
				}
				smsPayAdapter.onPayFinish(productId);
			}

			@Override
			public void onFailed() {
				if (listener != null) {
					listener.onFailed();
				}
				showDialog(YgSmsPayAdapterBase.getBillingFailedMessageKey());
				smsPayAdapter.onPayFinish(productId);
			}

			@Override
			public void onCanceled() {
				if (listener != null) {
					listener.onCanceled();
				}
				smsPayAdapter.onPayFinish(productId);
			}

			// The message is looked up by key in the adapter's tip JSON. The dialog is shown only
			// when the adapter allows result dialogs, the message is non-empty, and the caller
			// supplied a listener.
			private void showDialog(final String messageKey) {
				if (smsPayAdapter != null
						&& smsPayAdapter.canShowResultDialog()) {
					String message = smsPayAdapter.getTipHintInfoJson()
							.optString(messageKey);
					if (message == null || message.length() < 1) {
						YLog.e(TAG, "successMessage or failedMessage is null,"
								+ smsPayAdapter.getTipHintInfoJson().toString());
					}
					AlertDialog dialog = UIUtils.buildResultDialog(activity,
							null, message);
					dialog.setCancelable(true);
					if (message == null || message.length() < 1) {
						return;
					}

					if (listener != null) {
						dialog.show();
					}
				}
			}
		};
		return ygISmsPayListener;
	}

	public SmsPayTipModel buildSmsPayTipModel(String confirmTitle,
			String confirmMessage, String resultMessage) {
		return new SmsPayTipModel(confirmTitle, confirmMessage, resultMessage);
	}

	/**
	 * An inner, non-static class, so instances need an outer Drateno4GameSmsPay;
	 * buildSmsPayTipModel supplies it.
	 */
	@Deprecated
	public class SmsPayTipModel {
		/** 确认框Title */
		private String confirmTitle;
		/** 确认框文案 */
		private String confirmMessage;
		/** 结果弹框文案 */
		private String resultMessage;

		SmsPayTipModel(String confirmTitle, String confirmMessage,
				String resultMessage) {
			this.confirmTitle = confirmTitle;
			this.confirmMessage = confirmMessage;
			this.resultMessage = resultMessage;
		}

		public String getConfirmTitle() {
			return confirmTitle;
		}

		public void setConfirmTitle(String confirmTitle) {
			this.confirmTitle = confirmTitle;
		}

		public String getConfirmMessage() {
			return confirmMessage;
		}

		public void setConfirmMessage(String confirmMessage) {
			this.confirmMessage = confirmMessage;
		}

		public String getResultMessage() {
			return resultMessage;
		}

		public void setResultMessage(String resultMessage) {
			this.resultMessage = resultMessage;
		}
	}
}
