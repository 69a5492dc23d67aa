/*
 * Hands a context to the Drateno4GameBasic singleton and initializes the channel adapter factory;
 * onResume calls it before a late init.
 */
package com.drateno.sdk.game;

import android.content.Context;

import com.drateno.sdk.game.channel.YgChannelAdapterFactory;

public class YgCommonInfo
{
    private static boolean isInit = false;

    public static void init(Context context)
    {
        if (!isInit)
        {
            Drateno4GameBasic.getInstance().setContext(context);
            YgChannelAdapterFactory.getInstance().initChannel(context);
        }
    }

}
