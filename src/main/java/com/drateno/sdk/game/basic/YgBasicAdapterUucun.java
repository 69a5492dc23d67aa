/*
 * Reads appKey and channel from a raw XML config, converted to JSON, into a cached ConfigInfo.
 * init passes those values to AppConnect.initSdk. destroy finalizes AppConnect using the activity
 * held by Drateno4GameBasic, and logs an error instead when no activity is held.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;
import android.content.Context;

import com.google.pay.AppConnect;
import com.share.android.utils.RR;
import com.share.android.utils.YLog;
import com.share.utils.Xml2Json;
import com.drateno.sdk.game.Drateno4GameBasic;

import org.json.JSONObject;

public class YgBasicAdapterUucun extends YgBasicAdapterBase {

	private static final String TAG = "YgBasicAdapterUucun";
	private static final String CONFIG_FILE_NAME = "drateno_4_game_pay_config_uucun";
	private static final String CONFIG_FILE_KEY_APPKEY = "appKey";
	private static final String CONFIG_FILE_KEY_CHANNEL = "channel";

	public YgBasicAdapterUucun() {
		super();
	}
	
	/**
	 * 读取配置文件 drateno_4_game_pay_config_uucun.xml 中的 <init_params/> 节点数据
	 *
	 */
	static class ConfigInfo {
		/**
		 * Cached after the first successful read. A failed read leaves it null, so the next call
		 * reads the file again.
		 */
		static ConfigInfo instance = null;
		String appKey;
		String channel;

		public static ConfigInfo getInstance(Context c ){
			if(ConfigInfo.instance == null){
				JSONObject jlocal = Xml2Json.getJsonFromXml(c, RR.raw(c,CONFIG_FILE_NAME));
				if(jlocal==null){
					YLog.e(TAG, "read file "+CONFIG_FILE_NAME+".xml error");
				}else{
					// 读取配置文件中的初始化参数
					JSONObject jparams = jlocal.optJSONObject("init_params");
					// A missing init_params node is read as empty values.
					if (jparams == null) {
						YLog.e(TAG, "init_params is null");
						jparams = new JSONObject();
					}
					String appKey = jparams.optString(CONFIG_FILE_KEY_APPKEY);
					String channel = jparams.optString(CONFIG_FILE_KEY_CHANNEL);
					
					// Empty values are logged but still stored and later passed to initSdk.
					if ( appKey.length() == 0 ) {
						YLog.e(TAG, "appKey is null");
					}
					
					if ( channel.length() == 0 ) {
						YLog.e(TAG, "channel is null");
					}
					
					ConfigInfo instanceTmp = new ConfigInfo();
					instanceTmp.appKey = appKey;
					instanceTmp.channel = channel;
					
					// The shared instance is assigned only after both fields are set.
					ConfigInfo.instance = instanceTmp;
				}
			}
			return ConfigInfo.instance;
		}
	}// end of ConfigInfo class

	@Override
	public void init(Activity activity) {
		super.init(activity);
		ConfigInfo cfg = ConfigInfo.getInstance(activity);		
		// Null means the XML could not be read, so SDK initialisation is skipped.
		if (cfg == null) {
			YLog.e(TAG, "config is null, skip initSdk");
			return;
		}
		AppConnect.getInstance(activity).initSdk(cfg.appKey, cfg.channel);
	}

	@Override
	public void destroy(){
		//在应用的结束时候，释放所有的资源
		Activity activity = Drateno4GameBasic.getInstance().getCurrentActivity();
		// Resources are released only if Drateno4GameBasic holds a current activity.
		if(activity != null)
			AppConnect.getInstance(activity).finalize();
		else
			YLog.e(TAG, "current activity is null,do you forget call onResume in activity?");
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause() {
	}
}
