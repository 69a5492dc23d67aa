/* Stand-in for the Unicom SMS billing library's MultiModePay (outside code that can't be had here).
 * It runs the library's own confirm dialogs and listeners (com.soldebex.ui) but sends no SMS: the
 * sent-report the listeners wait for comes at once and says the SMS failed, so every pay ends unpaid
 * (failed, or cancelled in a dialog). Only a test's own setNextSendResult(Activity.RESULT_OK) makes
 * the next send report success. checkStatus() answers false (billing not set up) unless a subclass
 * overrides it. */
package com.soldebex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.telephony.SmsManager;

public class MultiModePay {
	public interface SMSCallBack {
		void SmsResult(int result, String msg);

		void ButtonCLick(int button);
	}

	private static MultiModePay instance;
	private static int nextSendResult = SmsManager.RESULT_ERROR_GENERIC_FAILURE;

	private Activity activity;
	private String company, phone, gameName, productName, totalFee;
	private SMSCallBack callback;
	private boolean enableSend;
	private PaymentTimeoutTimer paymentTimer;
	private BroadcastReceiver smsReceiver;
	private IntentFilter smsFilter;
	private Intent sendIntent;
	private ProgressDialog progressDialog;

	public static MultiModePay getInstance() {
		if (instance == null) instance = new MultiModePay();
		return instance;
	}

	/** Test hook: the result code of the next SMS sent-report (Activity.RESULT_OK: sent, paid). */
	public static void setNextSendResult(int resultCode) {
		nextSendResult = resultCode;
	}

	public void setEnableSend(boolean enable) {
		enableSend = enable;
	}

	public boolean checkStatus() {
		return false;
	}

	public void sms(Activity activity, String company, String phone, String gameName, String productName,
			String totalFee, String codeId, SMSCallBack callback) {
		this.activity = activity;
		this.company = company;
		this.phone = phone;
		this.gameName = gameName;
		this.productName = productName;
		this.totalFee = totalFee;
		this.callback = callback;
		if (!checkStatus()) {
			callback.SmsResult(2, "checkStatus failed");
			return;
		}
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			new PSmsEnsureOneDialog(activity, gameName, productName, totalFee, new PSmsOneSureHandler(this)).show();
		else
			new SmsEnsureOneDialog(activity, gameName, productName, totalFee, new SmsOneSureHandler(this)).show();
	}

	public void showProgressDialog(String msg) {
		DismissProgressDialog();
		progressDialog = ProgressDialog.show(activity, null, msg);
	}

	public void DismissProgressDialog() {
		if (progressDialog != null) progressDialog.dismiss();
		progressDialog = null;
	}

	/** "Sends" the SMS: nothing leaves; its sent-report is broadcast at once (failed unless a test set it). */
	static Intent getSendIntent(MultiModePay pay) {
		int code = pay.enableSend ? nextSendResult : SmsManager.RESULT_ERROR_GENERIC_FAILURE;
		nextSendResult = SmsManager.RESULT_ERROR_GENERIC_FAILURE;
		Intent report = new Intent("com.ixrivik.multimodebilling.sms").putExtra("SMS_TOKEN", 1234);
		pay.activity.sendOrderedBroadcast(report, null, null, null, code, null, null);
		return report;
	}

	static void setSendIntent(MultiModePay pay, Intent intent) { pay.sendIntent = intent; }
	static void resetPayment(MultiModePay pay) { pay.paymentTimer = null; }
	static Activity getActivity(MultiModePay pay) { return pay.activity; }
	static Context getContext(MultiModePay pay) { return pay.activity; }
	static SMSCallBack getCallback(MultiModePay pay) { return pay.callback; }
	static SMSCallBack getResultListener(MultiModePay pay) { return pay.callback; }
	static String getTitle(MultiModePay pay) { return pay.company; }
	static String getServiceNumber(MultiModePay pay) { return pay.phone; }
	static String getAppName(MultiModePay pay) { return pay.gameName; }
	static String getContent(MultiModePay pay) { return pay.productName; }
	static String getMessage(MultiModePay pay) { return pay.productName; }
	static String getPrice(MultiModePay pay) { return pay.totalFee; }
	static String getAmount(MultiModePay pay) { return pay.totalFee; }
	static String getSureText(MultiModePay pay) { return "确定"; }
	static String getCancelText(MultiModePay pay) { return "取消"; }
	static PaymentTimeoutTimer getPaymentTimer(MultiModePay pay) { return pay.paymentTimer; }
	static void setPaymentTimer(MultiModePay pay, PaymentTimeoutTimer timer) { pay.paymentTimer = timer; }
	static BroadcastReceiver getSmsReceiver(MultiModePay pay) { return pay.smsReceiver; }
	static void setSmsReceiver(MultiModePay pay, BroadcastReceiver receiver) { pay.smsReceiver = receiver; }
	static IntentFilter getSmsFilter(MultiModePay pay) { return pay.smsFilter; }
	static void setSmsFilter(MultiModePay pay, IntentFilter filter) { pay.smsFilter = filter; }
}
