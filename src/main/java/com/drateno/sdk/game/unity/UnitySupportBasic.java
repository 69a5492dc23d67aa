/*
 * Static entry points that Unity scripts call to reach Drateno4GameBasic. Each one logs its name
 * and passes along the Activity that UnitySupportCommon reports as current. Exit handling takes
 * two steps. First, setExitGameCallback stores the target Unity object and method in a shared
 * UnityMessageStruct. Then exitGame passes a listener that, when the exit decision arrives, sets a
 * code on that struct and forwards its message with UnitySupportCommon.unitySendMessage. If no
 * callback has been registered, the decision is not forwarded to Unity.
 */
package com.drateno.sdk.game.unity;

import android.app.Activity;

import com.share.android.utils.YLog;
import com.drateno.sdk.game.Drateno4GameBasic;

public class UnitySupportBasic
{

    private static final String TAG = "UnitySupportBasic";

    /**
     * Shared by every exit listener and read only when the decision arrives, so setting or
     * clearing it after exitGame still changes where a pending result goes; null means results are
     * not reported.
     */
    private static UnityMessageStruct mBasicMessageStruct = null;

    public static void init(){
        YLog.i(TAG, "init()");
        Drateno4GameBasic.getInstance().init(getCurrentActivity());
    }

    public static void exitGame(){
        YLog.i(TAG, "exitGame()");
        Drateno4GameBasic.getInstance().exitGame( getCurrentActivity(), newDrateno4GameExitListener() );
    }

    public static void destroy(){
        YLog.i(TAG, "destroy()");
        Drateno4GameBasic.getInstance().destroy();
    }

    /**
     * Kept as an alias that returns the same value as getPayChannelName.
     */
    @Deprecated
    public static String getChannelName(){
        return getPayChannelName();
    }

    public static String getPayChannelName(){
        YLog.i(TAG, "getPayChannelName()");
        return Drateno4GameBasic.getInstance().getChannelName(getCurrentActivity());
    }

    public static String getPublishChannelName(){
        YLog.i(TAG, "getPublishChannelName()");
        return Drateno4GameBasic.getInstance().getPublishChannelName(getCurrentActivity());
    }

    private static Drateno4GameBasic.Drateno4GameExitListener newDrateno4GameExitListener(){
        return new Drateno4GameBasic.Drateno4GameExitListener(){
            @Override
            public void onGameExit( boolean canExit ){
                // The code sent is 1 when exit is allowed and 0 when it is not; the same struct
                // instance is updated before each send.
                if( canExit )
                {
                    if( mBasicMessageStruct != null ){
                        mBasicMessageStruct.setWhat( 1 );
                        UnitySupportCommon.unitySendMessage( mBasicMessageStruct.getObjName(), mBasicMessageStruct.getMethodName(), mBasicMessageStruct.getMessage() );
                    }
                }else
                {
                    if( mBasicMessageStruct != null ){
                        mBasicMessageStruct.setWhat( 0 );
                        UnitySupportCommon.unitySendMessage( mBasicMessageStruct.getObjName(), mBasicMessageStruct.getMethodName(), mBasicMessageStruct.getMessage() );
                    }
                }
            }
        };
    }

    /**
     * 设置base的退出CallBack-Method.
     */
    public static void setExitGameCallback( String objName, String methodName ){
        YLog.i( TAG, "setExitGameCallback(), objName=" + objName + ", methodName=" + methodName );
        // Both names must be non-null and the method name non-empty, otherwise the callback is
        // cleared; for example ("GameObj", "") stores null, and later exit decisions are not sent.
        if( objName != null && methodName != null && methodName.length() >= 1 ){
            mBasicMessageStruct = new UnityMessageStruct( objName, methodName );
        }else
        {
            mBasicMessageStruct = null;
        }
    }

    /**
     * 判断音乐是否开启
     */
    public static boolean isMusicAvailable(){
        YLog.i(TAG, "isMusicAvailable()");
        return Drateno4GameBasic.getInstance().isMusicAvailable();
    }

    private static Activity getCurrentActivity(){
        Activity activity = UnitySupportCommon.getCurrentActivity();
        return activity;
    }
}
