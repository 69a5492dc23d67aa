/*
 * Shared base for the SMS billing adapters. It reads the per-channel pay configuration once into a
 * static cache through ConfigReader, then looks up products, fee ids and hint texts there. It also
 * provides the confirm dialog, the SMS availability checks and a blocking progress dialog.
 * Subclasses implement pay and may override isPaid, setPaid and showConfirmTip. The default isPaid
 * combines YgSmsPayUtils with a per-channel shared preference and the product's isRepeated flag. A
 * subclass that uses the progress dialog calls buildBlockProgress first, because
 * showCustomProgressDialog and closeDialog both act on the dialog field it sets.
 */
package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.share.android.utils.RR;
import com.share.android.utils.YLog;
import com.share.android.utils.YoSharedPreferences;
import com.share.utils.OperatorUtils;
import com.share.utils.Xml2Json;
import com.drateno.sdk.game.YgBuild;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.channel.YgChannelAdapterFactory;

import org.json.JSONObject;

/**
 * 计费点接口基类
 */
public abstract class YgSmsPayAdapterBase implements YgISmsPayAdapter {

	private static final String TAG = "YgSmsPayAdapterBase";

	private static String KEY_TIP_MESSAGE = "tipMessage";

	private static String KEY_TIP_TITLE = "tipTitle";

	/**
	 * Value in the shared preference that isPaid treats as a recorded payment; the match is exact
	 * and case-sensitive.
	 */
	protected static String PAY_RECORD_PAID = "true";

	/**
	 * The confirm title and message are read from the hint node once per adapter instance. Each is
	 * null when the hint node is missing and an empty string when only its key is missing; a null
	 * one is left off the dialog.
	 */
	protected String mConfirmTitle;

	protected String mConfirmMessage;

	/**
	 * Set by buildBlockProgress and null until then; closeDialog and showCustomProgressDialog both
	 * accept the null case.
	 */
	protected CustomProgressDialog dialog;

	public YgSmsPayAdapterBase() {
		mConfirmTitle = ConfigReader.getConfirmTitle();
		mConfirmMessage = ConfigReader.getConfirmMessage();
	}

	/**
	 * Returns true only when the product id has an entry in the pay configuration; the context is
	 * not used.
	 */
	public boolean onPrePay(Context context, String productId) {
		JSONObject jsonObj = getProductInfo(productId);
		if (jsonObj == null) {
			return false;
		}

		return true;
	}

	public void onPayFinish(String productId) {

	}

	/**
	 * 显示是否可以继续计费的提示
	 * @param activity
	 * @param productId
	 * @param listener
	 */
	public void showConfirmTip(final Activity activity, final String productId,
            final YgIConfirmPayListener listener) {

		// The dialog appears only for a product not yet paid; for a paid product the listener gets
		// false at once and no dialog is shown.
		if(canAlertConfirmDialog(activity, productId)){
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

			if (mConfirmTitle != null) {
				dialog.setTitle(mConfirmTitle);
			}
			
			if(mConfirmMessage != null){
				dialog.setMessage(mConfirmMessage);
			}
			
			dialog.setPositiveButton("继续", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onResult(true);
				}
				
			});
			
			dialog.setNegativeButton("返回", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onResult(false);
				}
				
			});
			
			// Leaving the dialog by cancelling instead of pressing a button also reports false, so
			// the listener still gets a result.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface dialog) {
					listener.onResult(false);
				}
				
			});
			
			dialog.show();
		}else{
			listener.onResult(false);
		}
	}
	
	/**
	 * 是否应该弹出提示框
	 * @param activity
	 * @param productId
	 * @return
	 */
	protected boolean canAlertConfirmDialog(final Activity activity, final String productId){
		// Subclasses may override this to change when the prompt appears; by default it depends
		// only on isPaid.
		return !isPaid(activity, productId);
	}

	/**
	 * 检查短信功能是否可用
	 * @param activity
	 * @return
	 */
	public static boolean checkSmsAvailable(Activity activity){
		// For a pay channel that is not specific, the result is the operator check alone. For a
		// specific channel the result is true without any check unless the config enables
		// canCheckSmsStatus. For example, "false" there returns true, while "true" falls through
		// to the operator check.
		if(!YgChannelAdapterFactory.getInstance().isSpecificPayChannelId()){
			return OperatorUtils.checkOperatorAvailability(activity);  //以计费商提供的接口为准判断 
		}else{ //指定短信提供的接口为准判断
			return !YgSmsPayAdapterBase.canCheckSmsStatus() 
					|| OperatorUtils.checkOperatorAvailability(activity);
		}
	}
	
	/**
	 * 获取短信功能不能用时的提示信息
	 * @return
	 */
	public static String getSmsUnavailableMessage(){
		String defaultSmsUnavailableMessage = "当前手机短信功能不可用，请检查";
		if(YgChannelAdapterFactory.getInstance().isSpecificPayChannelId()){
			String customMessage = null;
			// A custom message is used only for a specific pay channel and only when it is
			// non-empty. A null or empty value, or a lookup that throws, falls back to the default
			// text.
			try{
				customMessage = ConfigReader.getSmsUnavailableMessage();
				if(customMessage == null || customMessage.length()<=0){
					customMessage = null;
				}
			}catch(Exception e){
			}
			
			if(customMessage == null){
				return defaultSmsUnavailableMessage;
			}else{
				return customMessage;
			}
		}else{
			return defaultSmsUnavailableMessage;
		}
	}
	
	public interface YgIConfirmPayListener {
		void onResult(boolean isContinue);
	}

	/**
	 * Returns the product's JSON node, or null if the config failed to load or has no such key;
	 * subclasses may override this to take product data from elsewhere.
	 */
	protected JSONObject getProductInfo(String productId) {
		return ConfigReader.getProductInfo(productId);
	}

	protected final JSONObject getSmsPayConfig() {
		return ConfigReader.getSmsPayConfig();
	}

	public JSONObject getTipHintInfoJson() {
		return ConfigReader.getTipHintInfoJson();
	}
	
	/**
	 * 获取是否可以显示支付结果信息 
	 * @return
	 */
	public boolean canShowResultDialog() {
		return ConfigReader.canShowResultDialog();
	}

	/**
	 * 获取是否支持发送短信状态请求 
	 * @return
	 */
	public static boolean canCheckSmsStatus() { 
		return ConfigReader.canCheckSmsStatus();
	}
	
	protected static String getTipHintKey() {
		return "hint";
	}

	protected static String getConfirmTitleKey() {
		return "title";
	}

	protected static String getConfirmMessageKey() {
		return "confirmMessage";
	}

	protected static String getProductFeeIdKey() {
		return "feeId";
	}

	protected static String getProductIsRepeatedKey() {
		return "isRepeated";
	}
	
	public static String getBillingSuccessMessageKey(){
		return "successMessage";
	}
	
	public static String getBillingFailedMessageKey(){
		return "failedMessage";
	}

	public static String getCanShowResultDialogKey() { 
		return "canShowResult";
	}

	public static String getCanCheckSmsStatus() { //是否支持 请求短信状态功能
		return "canCheckSmsStatus";
	}

	public String getTipMessageKey() {
		return KEY_TIP_MESSAGE;
	}

	public String getTipTitleKey() {
		return KEY_TIP_TITLE;
	}

	/**
	 * optString yields an empty string rather than null for a missing feeId key. So a null result
	 * here only means the product node itself is missing, and callers must still handle an empty
	 * fee id.
	 */
	protected String getFeeIdByProductId(String productId) {
		String feeId = null;
		JSONObject jsonObj = getProductInfo(productId);
		if (jsonObj != null) {
			feeId = jsonObj.optString(getProductFeeIdKey());
		}

		if (feeId == null) {
			YLog.e(TAG, "getFeeIdByProductId(" + productId + "),feeId is null");
		}
		return feeId;
	}

	protected void closeDialog() {
		try {
            // Skips a dialog that was never built or is not showing; an exception from dismiss is
            // printed and ignored.
            if (dialog != null && dialog.isShowing()) {
            	dialog.dismiss();
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

	@Override
	public boolean isPaid(Context context, String productId) {
		// Two records are consulted in order: YgSmsPayUtils first, then a shared preference file
		// named after the publish channel and keyed by product id.
		boolean ispaid = YgSmsPayUtils.isPaid(context, productId);
		if (ispaid) {
			return true;
		}

		String result = YoSharedPreferences.getSharedPre(context, YgBuild.getPublishChannelName(context), productId, null);
		// A stored "true" counts as paid only for a non-repeatable product. For example, "true"
		// with isRepeated true gives false, so the item can be bought again.
		if (PAY_RECORD_PAID.equals(result)) {
			return !ConfigReader.isRepeated(productId);
		}

		return false;
	}

	@Override
	public void setPaid(Context context, String productId) {
		// Only YgSmsPayUtils is written; the shared preference that isPaid also reads is not
		// updated here.
		YgSmsPayUtils.setPaid(context, productId);
	}
	
	/**
	 * Progress dialog that forwards window focus changes to its owning adapter. It also carries an
	 * integer counter that starts at 0 and that subclasses can advance and read.
	 */
	static class CustomProgressDialog extends ProgressDialog {
		
		private YgSmsPayAdapterBase smsPayAdapterBase;
		
		private int state;

        public CustomProgressDialog(Context context, YgSmsPayAdapterBase smsPayAdapterBase) {
            super(context);
            this.smsPayAdapterBase = smsPayAdapterBase;
            this.state = 0;
        }

        /**
         * Forwarded to onCustomProgressDialogFocusChanged, which does nothing in this base class
         * unless a subclass overrides it.
         */
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            
            if (smsPayAdapterBase != null) {
            	smsPayAdapterBase.onCustomProgressDialogFocusChanged(getContext(), hasFocus);
            }
        }

        public int getState() {
            return state;
        }

		public void addState(int add) {
			this.state += add;
		}
		
		public void addState() {
			this.state += 1;
		}

        public static CustomProgressDialog buildBlockProgress(Activity activity, YgSmsPayAdapterBase smsPayAdapterBase) {
            return buildBlockProgress(activity, smsPayAdapterBase, null, null);
        }
        
        /**
         * A null title clears the title, and a null message becomes the default "请稍后...". Because
         * setCancelable(false) keeps the back key from dismissing it, the adapter has to close it
         * with closeDialog.
         */
        public static CustomProgressDialog buildBlockProgress(Activity activity,
                YgSmsPayAdapterBase smsPayAdapterBase, CharSequence title, CharSequence message) {
        	CustomProgressDialog dialog = new CustomProgressDialog(activity, smsPayAdapterBase);
            
            if (title != null) {
            	dialog.setTitle(title);
            } else {
            	dialog.setTitle(null);
            }
            
            if (message != null) {
            	dialog.setMessage(message);
            } else {
            	dialog.setMessage("请稍后...");
            }
            
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            
            return dialog;
        }
    }

	protected CustomProgressDialog buildBlockProgress(Activity activity) {
		// Each call replaces the stored reference, so closeDialog and showCustomProgressDialog act
		// only on the most recent dialog.
		dialog = CustomProgressDialog.buildBlockProgress(activity, this);
		return dialog;
	}

	protected void showCustomProgressDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Empty hook for subclasses, called from CustomProgressDialog on every window focus change.
	 */
	protected void onCustomProgressDialogFocusChanged(Context context, boolean hasFocus) {
		
	}
	
	/**
	 * Static reader over the pay configuration, shared by all adapters in the process; every
	 * lookup goes through the one cached JSON object.
	 */
	static class ConfigReader {

		private static JSONObject mSmsPayConfig;

		public static JSONObject getSmsPayConfig(){
			// Loaded lazily from a raw resource on first use. If parsing yields null the field
			// stays null, and the next call tries to load it again.
			if (mSmsPayConfig == null){
				Context context = Drateno4GameBasic.getInstance().getContext();
				//读取计费点配置文件
				mSmsPayConfig = Xml2Json.getJsonFromXml(context, 
						RR.raw(context, getConfigFileName(context)));
				if (mSmsPayConfig == null) {
					YLog.e(TAG, "getSmsPayConfig is null");
				}
			}

			return mSmsPayConfig;
		}
		
		private static String getConfigFileName(Context context){
			// The resource suffix is the publish channel for a specific pay channel and the SDK
			// channel name otherwise. For example, publish channel "abc" selects
			// drateno_4_game_pay_config_abc.
			if(YgChannelAdapterFactory.getInstance().isSpecificPayChannelId()){
				//以publish为准
				return "drateno_4_game_pay_config_"+YgBuild.getPublishChannelName(context);
			}else{
				//以计费商为准
				return "drateno_4_game_pay_config_"+Drateno4GameBasic.getInstance().getChannelName(context);
			}
		}
		
		public static JSONObject getProductInfo(String productId) {
			JSONObject jsonObj = getSmsPayConfig();

			JSONObject payInfoObjectect = null;
			if (jsonObj != null) {
				payInfoObjectect = jsonObj.optJSONObject(productId);
				if (payInfoObjectect == null) {
					YLog.e(TAG, productId + " not exit");
				}
			}

			return payInfoObjectect;
		}

		public static boolean isRepeated(String productId) {
			JSONObject jsonObj = getProductInfo(productId);

			// optBoolean gives false when the isRepeated key is absent, so a product is one-time
			// unless the config says otherwise.
			return jsonObj.optBoolean(getProductIsRepeatedKey());
		}

		public static JSONObject getTipHintInfoJson() {
			JSONObject hint = null;
			JSONObject jsonObj = getSmsPayConfig();
			if (jsonObj != null) {
				hint = jsonObj.optJSONObject(getTipHintKey());
			}
			return hint;
		}


		public static boolean canShowResultDialog(){
			// Boolean.parseBoolean returns true only for "true", ignoring case. A null value (no
			// hint node) or an empty one (no key) therefore reads as false.
			String canBillingResultStr = getTipHintItem(getCanShowResultDialogKey()); 

			return Boolean.parseBoolean(canBillingResultStr);
		}
		
		public static boolean canCheckSmsStatus() { //是否支持 请求短信状态功能
			String flagStr = getTipHintItem(getCanCheckSmsStatus());

			return Boolean.parseBoolean(flagStr);
		}

		public static String getConfirmTitle(){
			return getTipHintItem(getConfirmTitleKey());
		}
		
		public static String getConfirmMessage(){
			return getTipHintItem(getConfirmMessageKey());
		}

		public static String getSmsUnavailableMessage() {
			return getTipHintItem("smsUnavailable");
		}
		
		/**
		 * Returns null when the hint node is missing and an empty string when only the key is
		 * missing. A caller that checks only for null, such as the confirm title, will use the
		 * empty string as a value.
		 */
		public static String getTipHintItem(String ItemKey){
			String ItemValue = null;
			
			JSONObject json = getTipHintInfoJson();
			if(json != null){
				ItemValue = json.optString(ItemKey);
			}else{
				Log.w(TAG,"hint node in config file not find");
			}
			
			return ItemValue;
		}
	}
	
	
}
