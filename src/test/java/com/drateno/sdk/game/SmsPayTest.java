package com.drateno.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.cmgame.billing.api.GameInterface;
import cn.game189.sms.SMS;

import com.google.pay.AppConnect;
import com.hg.cloudsandsheep.GameStart;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.paymentInform;
import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;
import com.soldebex.ui.MultiModePay;
import com.tencent.webnet.WebNetInterface;
import com.tom.pkgame.apis.Apis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** SMS pay from the game's calls through each operator adapter, the Unicom library's dialogs, no operator. */
@RunWith(RobolectricTestRunner.class)
public class SmsPayTest {
	/**
	 * Every listener callback is appended in call order, so one list check covers both the outcome
	 * and how many times it came.
	 */
	final List<String> heard = new ArrayList<String>();
	final Drateno4GameSmsPayListener listener = new Drateno4GameSmsPayListener() {
		public void onSuccess() { heard.add("paid"); }
		public void onFailed() { heard.add("failed"); }
		public void onCanceled() { heard.add("canceled"); }
	};

	@After
	public void stopSdk() throws Exception {
		TestBuild.freshProcess(""); // no pay config of a test build stays cached for the next test
	}

	private int dialogs() {
		// Compared before and after a call: an unchanged count means the call opened no dialog.
		return ShadowDialog.getShownDialogs().size();
	}

	/** The SDK's own confirm dialog (继续 / 返回). */
	private void confirm(int i, int which) {
		((AlertDialog) ShadowDialog.getShownDialogs().get(i)).getButton(which).performClick();
		GameStart.idle(10);
	}

	/**
	 * Depth-first search for the first Button whose text equals the given text. Returns null when
	 * there is none, and tap then fails on that null.
	 */
	private static View find(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View b = find(((ViewGroup) v).getChildAt(i), text);
			if (b != null) return b;
		}
		return null;
	}

	/** A finger's tap on the latest dialog's button. */
	static void tap(String text) {
		View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same instant and point go through the view's own touch handling,
		// the way a finger's press does, rather than through performClick.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		GameStart.idle(10);
	}

	/** Unicom's library finds its operator-issued ids, the cp id in the app's meta-data and the SIM's IMSI (its checkStatus). */
	static MainGroup launchUnicomReady() throws Exception {
		// Everything the library checks is set before freshProcess and the launch, so its check at
		// start already sees the ids, the cp id, the permission and the IMSI.
		Context app = RuntimeEnvironment.getApplication();
		PhoneInfoTools.setIds("app1", "fid1");
		ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		info.metaData = new Bundle();
		info.metaData.putString("cpId_unicom", "cpId_9001");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460010123456789");
		// freshProcess also sets the SIM operator, so it must come after the IMSI and before the
		// launch.
		TestBuild.freshProcess("46001");
		return GameStart.launch("46001").get();
	}

	@Test
	public void unicomLibraryDialogsCancelFailAndPay() throws Exception {
		MainGroup main = launchUnicomReady();
		try {
			Drateno4GameSmsPay pay = Drateno4GameSmsPay.getInstance();
			// cancelled in the library's first dialog
			pay.startPay(main, "product_star_300", listener);
			GameStart.idle(10);
			Dialog first = ShadowDialog.getLatestDialog();
			assertTrue(first.getClass().getName().startsWith("com.soldebex.ui."));
			tap("取消");
			assertFalse(first.isShowing());
			assertEquals(Arrays.asList("canceled"), heard);
			// both dialogs confirmed: the SMS's sent-report says failed
			Thread.sleep(800);
			pay.startPay(main, "product_star_300", listener);
			GameStart.idle(10);
			tap("确定");
			Dialog second = ShadowDialog.getLatestDialog();
			assertTrue(second != first && second.getClass().getName().startsWith("com.soldebex.ui."));
			tap("确定");
			assertEquals(Arrays.asList("canceled", "failed"), heard);
			// The failure must also show in the library's log: the last entry under the "billing"
			// tag carries "S72".
			assertTrue(ShadowLog.getLogsForTag("billing").get(ShadowLog.getLogsForTag("billing").size() - 1).msg.contains("S72"));
			// the game's level pay from the menu, the SMS reported sent by the test
			Thread.sleep(800);
			// The next SMS reports RESULT_OK, so the two confirms below end in a purchase rather
			// than a failure.
			MultiModePay.setNextSendResult(Activity.RESULT_OK);
			main.paymentinform.finishFirstLevel = main.paymentinform.menuFinishLevel = true;
			main.paymentinform.setSelectPayment(true);
			main.paymentinform.mHandler.sendEmptyMessage(paymentInform.Message_PaymentLevel);
			GameStart.idle(10);
			tap("确定");
			tap("确定");
			assertTrue(main.paymentinform.unlockLevel);
			assertTrue(pay.isPaid(main, "product_level"));
			// a bought level is not sold twice
			Thread.sleep(800);
			int shown = dialogs();
			pay.startPay(main, "product_level", listener);
			GameStart.idle(10);
			// A product that isPaid already reports is answered at once with canceled, and no
			// dialog is opened.
			assertEquals(Arrays.asList("canceled", "failed", "canceled"), heard);
			assertEquals(shown, dialogs());
		} finally {
			// The ids are reset even when an assertion fails, so no later test finds Unicom ready.
			PhoneInfoTools.setIds("", "");
		}
	}

	@Test
	public void withoutUsableOperatorPayFails() throws Exception {
		// An empty SIM operator: no operator can be chosen, and pay is refused with a toast.
		MainGroup main = GameStart.launch("").get();
		Drateno4GameSmsPay.getInstance().startPay(main, "product_prop", listener);
		GameStart.idle(10);
		assertEquals("当前手机短信功能不可用，请检查", ShadowToast.getTextOfLatestToast());
		// a SIM of an operator this build sells nothing through
		TestBuild.freshProcess("46003");
		main = GameStart.launch("46003").get();
		Drateno4GameSmsPay.getInstance().startPay(main, "product_prop", listener);
		GameStart.idle(10);
		assertEquals("不支持中国电信手机卡", ShadowToast.getTextOfLatestToast());
		// Each refusal also reaches the listener as onFailed, one per startPay.
		assertEquals(Arrays.asList("failed", "failed"), heard);
	}

	@Test
	public void eachOperatorAdapterEndsUnpaid() throws Exception {
		// pay channel (null: this build, chosen by the SIM), SIM, the confirm dialog the adapter shows
		Object[][] rows = { { null, "46000", false }, { "telecom", "46003", false }, { "cmcc_mm", "46000", true },
				{ "tencent", "46000", true }, { "tom", "46001", false }, { "uucun", "46003", true } };
		for (Object[] row : rows) {
			String channel = (String) row[0];
			TestBuild.freshProcess((String) row[1]);
			Activity a = channel == null ? GameStart.launch((String) row[1]).get() : TestBuild.start((String) row[1], channel);
			heard.clear();
			int shown = dialogs();
			Drateno4GameSmsPay.getInstance().startPay(a, "product_prop", listener);
			GameStart.idle(10);
			// These adapters wait on the SDK's confirm dialog, and their billing is asked only
			// after the positive button.
			if ((Boolean) row[2]) {
				if (channel.equals("tencent")) { // the SDK's confirm turned down first
					confirm(shown, DialogInterface.BUTTON_NEGATIVE);
					assertEquals(Arrays.asList("canceled"), heard);
					heard.clear();
					Thread.sleep(800); // one pay request per 800 ms of the wall clock
					shown = dialogs();
					Drateno4GameSmsPay.getInstance().startPay(a, "product_prop", listener);
					GameStart.idle(10);
				}
				confirm(shown, DialogInterface.BUTTON_POSITIVE);
			}
			// The channel is the assertion message, so a failing row names itself ("null" for this
			// build's own channel).
			assertEquals(channel, Arrays.asList("failed"), heard);
			assertFalse(channel, Drateno4GameSmsPay.getInstance().isPaid(a, "product_prop"));
			// the operator's own billing was asked (its stand-in keeps the fee id)
			String fee = channel == null ? GameInterface.getLastFeeId() : channel.equals("telecom") ? SMS.getLastFeeId()
					: channel.equals("cmcc_mm") ? Purchase.getInstance().getLastPayCode() : channel.equals("tom") ? "" + Apis.getLastFeeId()
					: channel.equals("uucun") ? AppConnect.getInstance(a).getLastFeeId() : WebNetInterface.calls().get(WebNetInterface.calls().size() - 1);
			// "70" is the feeId from TestBuild's pay config. The null row bills through the
			// packaged config, hence "004", and tencent's record holds the whole call text.
			assertEquals(channel, channel == null ? "004" : channel.equals("tencent") ? "SMSBillingPoint 70" : "70", fee);
		}
	}
}
