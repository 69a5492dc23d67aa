package com.drateno.sdk.game.umeng;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Session analytics and online config through umeng.
 */
public class YgAnalytics
{
    /**
     * Called once at SDK init: fetches the online config params.
     */
    public static void oneKeyAnalytics(Activity activity){
        MobclickAgent.updateOnlineConfig(activity);
    }

    /**
     * For umeng to time sessions, onResume and onPause must be called in pairs from the same
     * activity.
     */
    public static void onResume(Activity activity){
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity){
        MobclickAgent.onPause(activity);
    }
}
