/*
 * Full-screen launcher screen that may show a channel logo and then a second logo before starting
 * the game's main activity. Every step re-reads a per-publish-channel properties resource for the
 * main class name and the two show flags. The startLoop method advances curShowIndex and runs the
 * next step. Static logos schedule the next step through myHandler after 1300 ms, while the CMCC
 * opening animation advances from its own completion callback. Back presses are swallowed so the
 * sequence cannot be cut short.
 */
package com.drateno.sdk.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.ui.OpeningAnimation;

import com.share.android.utils.RR;
import com.share.android.utils.YLog;
import com.share.utils.PropertiesUtils;
import com.drateno.sdk.game.channel.YgChannelAdapterFactory;

import java.util.Properties;

/**
 * Splash screen that runs a three-step sequence (channel logo, then Drateno logo, then the main
 * activity), driven by curShowIndex.
 */
public class Drateno4GameSplashActivity extends Activity {
	private static final String TAG = "Yodo14GameSplashActivity";
	/**
	 * Message codes for myHandler. Only what_go_run is sent in this class, and handleMessage does
	 * not read msg.what; any message just advances the sequence.
	 */
	private final static int what_go_run = 0;
	private final static int what_show_channel_logo = 1;
	private final static int what_show_drateno_logo = 2;
	private final static int show_index_show_channel_logo = 0;
	private final static int show_index_show_drateno_logo = 1;
	private final static int show_index_go_mainactivity = 2;
	/**
	 * The root view, which every logo step adds its views to. It must be assigned in onCreate
	 * before startLoop runs.
	 */
	private RelativeLayout layout;
	private OpeningAnimation mCmccOpeningAnimation;
	/**
	 * 0 means the channel logo is next, 1 the Drateno logo, and 2 or more the main activity.
	 * startLoop increments it before acting, so each step runs once.
	 */
	private int curShowIndex = 0;
	private Handler myHandler;
	private ShowListener showListener;

	/**
	 * init must come before startLoop, because startLoop's logo steps call showListener and post
	 * to myHandler, both created in init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(0xff000000);
		this.layout = layout;
		setContentView(layout);
		init();
		startLoop();
	}

	private void autoInitSDK() {
		Properties prop = PropertiesUtils.getPropertiesFromRaw(this,
				RR.raw(this, "drateno_4_game_common_config"));
		String autoInit = prop.getProperty("autoInit");
		// Any value other than the exact string "false", including a missing key, initialises the
		// SDK here.
		if (!"false".equals(autoInit)) {
			Drateno4GameBasic.getInstance().init(this);
		}
	}

	private void init() {
		YgCommonInfo.init(getApplicationContext());
		autoInitSDK();
		// Both callbacks post what_go_run after 1300 ms, so each static logo stays on screen about
		// 1.3 s before startLoop runs again.
		showListener = new ShowListener() {
			@Override
			public void showYodo1LogoFinish() {
				myHandler.sendEmptyMessageDelayed(what_go_run, 1300);
			}

			@Override
			public void showChannelLogoFinish() {
				myHandler.sendEmptyMessageDelayed(what_go_run,
						1300);
			}
		};
		createHandler();
	}

	/**
	 * Example trace with showChannelLogo=false and showYodo1Logo=true. Index 0 becomes 1 and
	 * recurses at once. Index 1 becomes 2 and shows the logo. 1300 ms later the handler calls
	 * startLoop, index 2 becomes 3, and the main activity opens. When getConfigInfo returns null,
	 * this does nothing and no step runs.
	 */
	private void startLoop() {
		ConfigInfo config = getConfigInfo();
		if (config != null) {
			if (curShowIndex == show_index_show_channel_logo) {
				curShowIndex++;
				if (config.showChannelLogo) {
					showChannelLogo();
				} else {
					startLoop();
				}
			} else if (curShowIndex == show_index_show_drateno_logo) {
				curShowIndex++;
				if (config.showYodo1Logo) {
					showYodo1Logo();
				} else {
					startLoop();
				}
			}else{
				curShowIndex++;
				goMainActivity();
			}
		}
	}

	/**
	 * 初始化所需的Handler
	 */
	private void createHandler() {
		// Created from onCreate, so this Handler is bound to the main thread's looper and
		// startLoop always runs on the UI thread.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				startLoop();
			}
		};
	}

	/**
	 * 跳转到主游戏页面。
	 */
	private void goMainActivity() {
		ConfigInfo json = getConfigInfo();
		if (json != null) {
			String mainClassName = json.mainClassName;
			if (mainClassName != null && mainClassName.length() > 0) {
				Intent intent = new Intent();
				// mainClassName must be a fully qualified activity class in this package. A null
				// or empty name is only logged, and the splash stays open.
				intent.setClassName(this, mainClassName);
				startActivity(intent);
				finish();
				// overridePendingTransition is called right after startActivity and finish so the
				// switch to the game uses no transition animation.
				clearAnimation();
				return;
			}
			YLog.e(TAG, "mainClassName====" + mainClassName);
		}
		YLog.e(TAG, "goMainActivity failed");
	}

	private void clearAnimation() {
		// Build.VERSION.SDK is the API level as a string, parsed here to compare with ECLAIR.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(0, 0);
		} else {
			YLog.w(TAG,
					"device os version level < "
							+ Build.VERSION_CODES.ECLAIR
							+ ",do not clear activity transition animation");
		}
	}

	/**
	 * 根据渠道配置，展示不同的渠道logo
	 */
	private void showChannelLogo() {
		int specificPayChannelId = YgChannelAdapterFactory.getInstance()
				.getSpecificPayChannelId();
		// Specific pay channel id 1 uses the CMCC opening animation and 16 uses the scaled Tom
		// logo. Any other specific id uses the pay channel name, and no specific id uses the
		// publish channel name to pick a drawable.
		if (YgChannelAdapterFactory.getInstance().isSpecificPayChannelId()) {
			if (1 == specificPayChannelId) {
				showChannelLogoCmcc();
				return;
			}else if(16 == specificPayChannelId){
				showChannelLogoTom();
				return;
			}
			String payChannel = Drateno4GameBasic.getInstance().getChannelName(this);
			showChannelLogo_(payChannel);
		}else{
			String publishChannel = YgBuild.getPublishChannelName(this);
			showChannelLogo_(publishChannel);
		}
	}

	/**
	 * 展示配置的channel logo
	 */
	private void showChannelLogo_(String name){
		// White background, with the logo stretched by FIT_XY to fill the whole screen regardless
		// of its aspect ratio.
		layout.setBackgroundColor(Color.WHITE);
		ImageView imageview = new ImageView(this);
		android.view.ViewGroup.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageview.setLayoutParams(params);
		imageview.setScaleType(ScaleType.FIT_XY);
		// The drawable must be named "drateno_4_game_logo_" plus the channel name.
		String logoName = "drateno_4_game_logo_" + name;
		int resId = RR.drawable(this, logoName);
		YLog.i(TAG, "logoName===" + logoName + ",resId===" + resId);
		imageview.setImageResource(resId);
		layout.addView(imageview);
		showListener.showChannelLogoFinish();
	}

	/**
	 * 展示YODO1 logo
	 */
	private void showYodo1Logo(){
		// Added as a new child on top of whatever the channel logo step left in this.layout;
		// earlier views are not removed.
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		String publishChannel = YgBuild.getPublishChannelName(this);

		// For a publish channel named abc, the drawable looked up is
		// yodo1_4_game_logo_replaceyodo1_abc.
		String logoName = "yodo1_4_game_logo_replaceyodo1_" + publishChannel;
		int resId = RR.drawable(this, logoName);
		// If no per-channel replacement drawable exists, a generated Drateno splash bitmap is used
		// instead.
		if (resId > 0) {
			layout.setBackgroundResource(resId);
		}else{
			layout.setBackgroundDrawable(new BitmapDrawable(Drateno4GameUtils.createYodo1Splash(this)));
		}
		this.layout.addView(layout);
		showListener.showYodo1LogoFinish();
	}

	/**
	 * 展示tom 的logo
	 */
	private void showChannelLogoTom() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double screenWidth = dm.widthPixels;
		double screenHeight = dm.heightPixels;
		Bitmap image = ((BitmapDrawable)getResources().getDrawable(RR.drawable(this, "drateno_4_game_logo_tom"))).getBitmap();
		double imageWidth = image.getWidth();
		double imageHeight = image.getHeight();
		double x;
		double y;
		// Scales to cover the screen while keeping the image's aspect ratio. A 1080x1920 screen
		// (0.5625) against an 800x600 image (1.333) takes the else branch: x = 1920 × 800/600 =
		// 2560, y = 1920. The centred ImageView then crops the overflow.
		if (screenWidth/screenHeight > imageWidth/imageHeight) {
			x = screenWidth;
			y = screenWidth * (imageHeight/imageWidth);
		}else{
			x = screenHeight * (imageWidth / imageHeight);
			y = screenHeight;
		}
		image = Bitmap.createScaledBitmap(image, (int)x, (int)y, false);
		ImageView imageview = new ImageView(this);
		imageview.setImageBitmap(image);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageview.setScaleType(ScaleType.CENTER);
		imageview.setLayoutParams(params);
		layout.addView(imageview);
		showListener.showChannelLogoFinish();
	}

	/**
	 * 展示移动logo
	 */
	private void showChannelLogoCmcc(){
		// Unlike the other logo steps, this one advances by calling startLoop from the animation's
		// completion callback, with no 1300 ms delay. It first records whether background music is
		// allowed.
		mCmccOpeningAnimation = new OpeningAnimation(this, true,
				new GameInterface.AnimationCompleteCallback() {

					@Override
					public void onAnimationCompleted(boolean available) {
						// available为true则允许播放背景音乐
						YLog.i(TAG, "Music Availability=" + available);
						Drateno4GameBasic.getInstance().setMusicAvailability(available);
						startLoop();
					}
				});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mCmccOpeningAnimation.setLayoutParams(params);
		layout.addView(mCmccOpeningAnimation);
	}

	/**
	 * 销毁移动开屏动画
	 */
	private void destryoCmcc(){
		// The animation is destroyed only when the channel name is exactly "cmcc" and an animation
		// was created.
		if ("cmcc".equals(Drateno4GameBasic.getInstance()
				.getChannelName(this)) 
				&& mCmccOpeningAnimation != null) {
			mCmccOpeningAnimation.destroySplash();
			mCmccOpeningAnimation = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destryoCmcc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		YLog.i(TAG, "Drateno4GameSplashActivity onResume");		
		Drateno4GameBasic.getInstance().onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back so the user cannot leave or skip the splash sequence.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 获取配置文件
	 * 
	 * @return
	 */
	private Properties getCommonJson() {
		String channelId = YgBuild.getPublishChannelName(this);
		// The resource name ends with the publish channel name. A non-positive id means it is
		// missing, and the method returns null.
		int rawResId = RR.raw(this, "drateno_4_game_basic_config_" + channelId);
		Properties prop = null;
		if (rawResId > 0) {
			prop = PropertiesUtils.getPropertiesFromRaw(this, rawResId);
		} else {
			YLog.e(TAG, "CommonJson is null");
		}

		return prop;
	}

	private ConfigInfo getConfigInfo() {
		Properties prop = getCommonJson();
		ConfigInfo config = null;
		if (prop != null) {
			String mainClassName = prop.getProperty("mainClassName");
			String showChannelLogo = prop.getProperty("showChannelLogo");
			String showYodo1Logo = prop.getProperty("showYodo1Logo");
			config = new ConfigInfo();
			config.mainClassName = mainClassName;
			// Boolean.parseBoolean gives true only for "true" in any case, so a missing or
			// misspelled flag skips that logo.
			config.showChannelLogo = Boolean.parseBoolean(showChannelLogo);
			config.showYodo1Logo = Boolean.parseBoolean(showYodo1Logo);
		}

		return config;
	}
	
	interface ShowListener{
		public void showYodo1LogoFinish();
		public void showChannelLogoFinish();
	}
	
	class ConfigInfo{
		String mainClassName;
		boolean showChannelLogo;
		boolean showYodo1Logo;
	}

}
