/*
 * Lets Unity read an online configuration value by key through YgOnlineConfig, using the current
 * Activity as context. A null key or a missing value becomes an empty string, so Unity never
 * receives null.
 */
package com.drateno.sdk.game.unity;

import android.app.Activity;

import com.share.android.utils.YLog;
import com.drateno.sdk.game.umeng.YgOnlineConfig;

public class UnitySupportOnlineConfig
{
    private static final String TAG = "UnitySupportOnlineConfig";

    public static String getOnlineConfigInfo( String paramKey ){

        YLog.d( TAG, "UnitySupportOnlineConfig->getOnlineConfigInfo("+paramKey+")" );

        String result = null;

        if( paramKey != null ){
            Activity activity = UnitySupportCommon.getCurrentActivity();
            result = YgOnlineConfig.getInstance().getOnlineConfigInfo( activity, paramKey );
        }

        // After this step, an absent parameter and one configured as empty look the same to the
        // caller.
        if( result == null ){
            result = "";
        }

        return result;
    }
}
