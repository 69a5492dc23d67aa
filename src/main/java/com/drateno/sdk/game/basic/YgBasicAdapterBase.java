/*
 * Shared base for channel adapters. init caches two feature flags from Yg1FeatureChecker and loads
 * the exit dialog's title and message from a per-channel raw properties file. The default exitGame
 * shows a confirm dialog with that text. Subclasses call super.init first, so the flags and text
 * are ready before their own SDK setup. onGameConfirmExit and onGameCancleExit map channel
 * callbacks to the listener's boolean.
 */
package com.drateno.sdk.game.basic;

import android.app.Activity;

import com.share.android.utils.RR;
import com.share.android.utils.YLog;
import com.share.utils.PropertiesUtils;
import com.drateno.sdk.game.Yg1FeatureChecker;
import com.drateno.sdk.game.YgBuild;
import com.drateno.sdk.game.Drateno4GameBasic;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

public abstract class YgBasicAdapterBase implements YgIBasicAdapter {

	private static final String	TAG									= "YgBasicAdapterBase";

	/**
	 * The resource name is this prefix followed by the publish channel name; a channel "abc" gives
	 * drateno_4_game_basic_config_abc.
	 */
	private	static final String	BASIC_CONFIG_FILE_NAME_PREFIX 		= "drateno_4_game_basic_config_";
	private	static final String	EXIT_GAME_TITLE_KEY 				= "exitTitle";
	private	static final String	EXIT_GAME_MESSAGE_KEY 				= "exitMessage";

	/**
	 * Both text fields stay null when the config file is missing, and exitGame then passes those
	 * nulls to the dialog.
	 */
	protected String 	mExitTitle;
	protected String 	mExitMessage;
	protected String	mConfigFileName;
	private boolean		isSupportSmsPay;
	private boolean		isSupportCommuntiy;

	@Override
	public void init(Activity activity) {
		isSupportSmsPay 	= Yg1FeatureChecker.getInstance(activity).isSupportSmsPay();
		isSupportCommuntiy 	= Yg1FeatureChecker.getInstance(activity).isSupportCommuntiy();
		initFeaterChecker(activity);
		initExitText(activity);
	}

	protected void initFeaterChecker(Activity activity) {
		isSupportSmsPay 	= Yg1FeatureChecker.getInstance(activity).isSupportSmsPay();
		isSupportCommuntiy 	= Yg1FeatureChecker.getInstance(activity).isSupportCommuntiy();
	}

	protected void initExitText(Activity activity) {
		mConfigFileName = BASIC_CONFIG_FILE_NAME_PREFIX + YgBuild.getPublishChannelName(activity);
		//read file
		Properties p = PropertiesUtils.getPropertiesFromRaw(activity, RR.raw(activity, mConfigFileName));
		if(p!=null){
			try {
				String exitTitle 	= p.getProperty(EXIT_GAME_TITLE_KEY, "");
				String exitMsg 		= p.getProperty(EXIT_GAME_MESSAGE_KEY, "");
				// Re-encodes the value as ISO-8859-1 bytes and decodes them as UTF-8, so a UTF-8
				// file read as Latin-1 yields its intended text.
				mExitTitle 			= new String(exitTitle.getBytes("ISO-8859-1"), "utf-8");
				mExitMessage 		= new String(exitMsg.getBytes("ISO-8859-1"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			YLog.w(TAG, "config file "+mConfigFileName+" not find, use default value ");
		}
	}

	protected boolean isSupportSmsPay() {
		return isSupportSmsPay;
	}

	protected boolean isSupportCommuntiy() {
		return isSupportCommuntiy;
	}

	/**
	 * A null listener is ignored; otherwise true reports that exit was confirmed.
	 */
	protected void onGameConfirmExit(Drateno4GameBasic.Drateno4GameExitListener listener){
		if(listener!=null)
			listener.onGameExit(true);
	}

	/**
	 * A null listener is ignored; otherwise false reports that exit was cancelled.
	 */
	protected void onGameCancleExit(Drateno4GameBasic.Drateno4GameExitListener listener){
		if(listener!=null)
			listener.onGameExit(false);
	}

	@Override
	public void exitGame(Activity activity, Drateno4GameBasic.Drateno4GameExitListener listener) {
		Drateno4GameBasic.GameExitUtil.showExitConfirm(activity, mExitTitle, mExitMessage, listener);
	}
}
