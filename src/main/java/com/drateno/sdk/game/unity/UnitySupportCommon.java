package com.drateno.sdk.game.unity;

import android.app.Activity;

import com.share.android.utils.YLog;
import com.unity3d.player.UnityPlayer;

/**
 * The Unity host's side of the bridge: its current activity and the messages sent back to it.
 */
public class UnitySupportCommon
{
    private static final String TAG = "UnitySupportCommon";

    public static Activity getCurrentActivity(){
        return UnityPlayer.currentActivity;
    }

    public static void unitySendMessage( String objName, String methodName, String message ){
        YLog.i( TAG, "unitySendMessage " + objName + "." + methodName + "(" + message + ")" );
        // UnitySendMessage calls methodName on the named game object in the scene, with the
        // message string as its only argument.
        UnityPlayer.UnitySendMessage( objName, methodName, message );
    }
}
