/*
 * Charges for products by SMS through the MultiModePay library, reached through one shared
 * YgUnicomCustomPaySDK instance. pay reads the product's company, phone, names, fee and code id
 * from config, enables sending, and hands a callback to sms(). The callback maps the library's
 * result type to the caller's listener, stores the paid flag for non-repeatable products, and
 * dismisses the SDK's progress dialog. The subclass overrides checkStatus so the library's config
 * is loaded from this app's metadata and the device IMSI.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.content.Context;

import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;
import com.ixrivik.multimode_billing5.net.MultimodeConfig;
import com.soldebex.ui.MultiModePay;
import com.share.android.utils.YLog;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;

import org.json.JSONObject;

public class YgSmsPayAdapterUnicom extends YgSmsPayAdapterBase {

	private static final String TAG = "YgSmsPayAdapterUnicom";
	
	@Override
	public void pay(final Activity activity, final String productId, final Drateno4GameSmsPayListener listener) {
		String company = null;
		String phone = null;
		String gameName = null;
		String productName = null;
		String totalFee = null;
		String codeId = null;
		
		JSONObject payInfo = getProductInfo(productId);
		// Without product info every field stays null, and sms() is still called with those nulls.
		if (payInfo != null)
		{
			company = payInfo.optString("company");
			phone = payInfo.optString("phone");
			gameName = payInfo.optString("gameName");
			productName = payInfo.optString("productName");
			totalFee = payInfo.optString("totalFee");
			codeId = payInfo.optString("feeId");
		}
		else
		{
			YLog.e(TAG, "payInfo is null, productId=" + productId);
		}
		
		try
		{
			// Sending is re-enabled on the shared instance before each request.
			YgUnicomCustomPaySDK.getInstance().setEnableSend(true);
			YgUnicomCustomPaySDK.getInstance().sms(activity, company, phone, gameName, productName, totalFee, codeId, newMsgCallBack(activity, productId, listener));
		}
		catch (Exception e)
		{
			// Exceptions are only printed, and the listener then gets no callback from this call.
			e.printStackTrace();
		}
	}
	
	@Override
	public void showConfirmTip(Activity activity, String productId, final YgIConfirmPayListener listener)
	{
		if (canAlertConfirmDialog(activity, productId))
		{
			if (listener != null) listener.onResult(true);
		}
		else
		{
			if (listener != null) listener.onResult(false);
		}
	}
	
	private MultiModePay.SMSCallBack newMsgCallBack(final Context context, final String productId, final Drateno4GameSmsPayListener listener)
	{
		return new MultiModePay.SMSCallBack() {
		
			@Override
			public void SmsResult(int type, String msg) {
				// 1 and 3 report success, 2 failure, 4 cancellation
				if (type == 1 || type == 3)
				{
				    YLog.v(TAG, "sms pay success");
				    // The caller hears of success before the paid flag is stored, and a repeatable
				    // product is never stored.
				    if (listener != null) listener.onSuccess();
				    if (!isRepeat(productId))
				    {
					    setPaid(context, productId);
				    }
				}
				else if (type == 2)
				{
	 	 			YLog.v(TAG, "sms pay faild");
	 	 			if (listener != null) listener.onFailed();
				}
				else if (type == 4)
				{
	 	 			YLog.v(TAG, "sms pay cancel");
	 	 			if (listener != null) listener.onCanceled();
				}
				
				// The dismiss runs for every type, including codes outside 1 to 4, which notify no
				// listener.
				YgUnicomCustomPaySDK.getInstance().DismissProgressDialog();
			}
			
			// The repeat flag is re-read when the result arrives, and a missing product counts as
			// not repeatable.
			private boolean isRepeat(String productId)
			{
				boolean isRepeated = false;
				JSONObject payInfo = getProductInfo(productId);
				if (payInfo != null)
				{
					isRepeated = payInfo.optBoolean(getProductIsRepeatedKey());
				}
				else
				{
					YLog.e(TAG, "payInfo is null, productId=" + productId);
				}
				
				return isRepeated;
			}
			
			@Override
			public void ButtonCLick(int buttonType) {
				if (buttonType == 1)
					YLog.v(TAG, "click ok");
				else if (buttonType == 2)
					YLog.v(TAG, "click cancel");
			}
		};
	}
		
	/**
	 * pay and the callback both go through getInstance, so the dialog the callback dismisses
	 * belongs to the same instance that sent the SMS.
	 */
	static class YgUnicomCustomPaySDK extends MultiModePay
	{
		private static YgUnicomCustomPaySDK mInstance;
		
		public static YgUnicomCustomPaySDK getInstance()
		{
			// The instance is created lazily on first use, with no locking.
			if (mInstance == null)
			{
				mInstance = new YgUnicomCustomPaySDK();
			}
			
			return mInstance;
		}
		
		@Override
		public boolean checkStatus()
		{
			boolean mark = false;
			
			YLog.d(TAG, "YgUnicomCustomPaySDK -> checkStatus()");
			Context context = Drateno4GameBasic.getInstance().getContext();
			
			try {
				MultimodeConfig.setAppId(PhoneInfoTools.getAppid(context));
				MultimodeConfig.setCpId(getCpid(context));
				MultimodeConfig.setFidsms(PhoneInfoTools.getFidSms(context));
				
				if ((MultimodeConfig.getAppId().equals("")) || (MultimodeConfig.getAppId() == null) || 
			            (MultimodeConfig.getCpId().equals("")) || (MultimodeConfig.getCpId() == null) || 
			            (MultimodeConfig.getFidsms().equals("")) || (MultimodeConfig.getFidsms() == null))
					return false;
				else
				try
				{
					// An empty IMSI fails the check before anything is stored in config.
					if (PhoneInfoTools.getIMSI(context).equals("")) {
				    	return false;
				    }

				    String str = PhoneInfoTools.getIMSI(context);
				    MultimodeConfig.setImsi(str);
				    mark = true;
				}
				catch (Exception e)
				{
				}
			}
			catch (Exception e)
			{
			}

			return mark;
		}
		
		private String getCpid(Context context)
		{
			String unicomCpid = "";
			
			try {
				Object unicomObj = PhoneInfoTools.getMetaInfo(context, "cpId_unicom");
				unicomCpid = unicomObj.toString();
				// Drops the first five characters of the meta-data value, so a ten-character value
				// keeps its last five. A missing key or a value shorter than five falls into the
				// catch and yields an empty string.
				unicomCpid = unicomCpid.substring(5, unicomCpid.length());
			}
			catch (Exception e) {
				YLog.e(TAG, "meta-data cpId_unicom not found");
				e.printStackTrace();
				unicomCpid = "";
			}
			
			return unicomCpid;
		}
	}
}
