/*
 * Reads Umeng online configuration parameters by key through MobclickAgent, behind a lazily
 * created singleton, and logs each lookup.
 */
package com.drateno.sdk.game.umeng;

import android.content.Context;

import com.share.android.utils.YLog;
import com.umeng.analytics.MobclickAgent;

public class YgOnlineConfig
{
    private static final String TAG = "YgOnlineConfig";

    private static YgOnlineConfig mInstance = null;

    private YgOnlineConfig(){}

    public static YgOnlineConfig getInstance()
    {
        if( mInstance == null )
        {
            mInstance = new YgOnlineConfig();
        }

        return mInstance;
    }


    /**
     * 获取了友盟的在线参数
     */
    public String getOnlineConfigInfo( Context context,String key ){

        String parma = null;
        // A null key skips the lookup and returns null; the key and the result are logged in
        // either case.
        if( key != null ){
            parma = MobclickAgent.getConfigParams( context, key);
        }

        YLog.d( TAG, "online config " + key + "="+parma );
        return parma;
    }

}
