/*
 * Bridges Unity to Drateno4GameSmsPay for SMS purchases, trial time and paid-state checks. pay and
 * setTrailTime each build a new listener that captures the product key. When an outcome arrives,
 * the listener writes a status code and that key into the shared payMessageStruct and sends it to
 * the Unity object and method registered through setPayCallback. The codes are 0 for success, 1
 * for failure and 2 for cancel. With no callback registered, outcomes are only logged.
 */
package com.drateno.sdk.game.unity;

import android.app.Activity;

import com.share.android.utils.YLog;
import com.drateno.sdk.game.Drateno4GameSmsPay;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;

public class UnitySupportSmsPay
{

    private static final String TAG = "UnitySupportSmsPay";

    /**
     * Shared by all listeners and read when an outcome arrives, not when pay is called, so
     * replacing or clearing it redirects the results of purchases still pending.
     */
    private static UnityMessageStruct payMessageStruct = null;

    public static void pay(String paramKey){

        YLog.i(TAG, "pay productId="+paramKey);

        Activity activity = UnitySupportCommon.getCurrentActivity();
        Drateno4GameSmsPay.getInstance().startPay(activity, paramKey, createSmsPayListener( paramKey ));
    }

    /**
     * Passes the same kind of listener as pay, so any outcome it reports reaches Unity with the
     * same codes and product key.
     */
    public static void setTrailTime( String paramKey, long timeInSeconds ){

        Activity activity = UnitySupportCommon.getCurrentActivity();
        Drateno4GameSmsPay.getInstance().setTrailTime( activity, paramKey, timeInSeconds, createSmsPayListener(paramKey) );
    }

    public static boolean isPaid( String paramKey ){

        Activity activity = UnitySupportCommon.getCurrentActivity();
        return Drateno4GameSmsPay.getInstance().isPaid( activity, paramKey );
    }

    /**
     * Only the method name is checked: a null or empty name clears the callback, while a null
     * objName is still stored.
     */
    public static void setPayCallback( String objName, String methodName ){
        if( methodName == null || methodName.length() == 0 ){
            payMessageStruct = null;
        }else
        {
            payMessageStruct = new UnityMessageStruct( objName, methodName );
        }
    }

    private static Drateno4GameSmsPayListener createSmsPayListener( final String productId ){
        return new Drateno4GameSmsPayListener(){
            @Override
            public void onSuccess(){
                YLog.i(TAG, "pay onSuccess");

                if( payMessageStruct != null ){
                    payMessageStruct.setWhat( 0 );
                    // The message carries the key captured for this listener; for example,
                    // pay("coins") reports "coins" even if another pay has started since.
                    payMessageStruct.setMsg( productId );
                    UnitySupportCommon.unitySendMessage( payMessageStruct.getObjName(), payMessageStruct.getMethodName(), payMessageStruct.getMessage() );
                }
            }
            @Override
            public void onFailed(){
                YLog.i(TAG, "pay onFailed");

                if( payMessageStruct != null ){
                    payMessageStruct.setWhat( 1 );
                    payMessageStruct.setMsg( productId );
                    UnitySupportCommon.unitySendMessage( payMessageStruct.getObjName(), payMessageStruct.getMethodName(), payMessageStruct.getMessage() );
                }
            }
            @Override
            public void onCanceled(){
                YLog.i(TAG, "pay onCanceled");

                if( payMessageStruct != null ){
                    payMessageStruct.setWhat( 2 );
                    payMessageStruct.setMsg( productId );
                    UnitySupportCommon.unitySendMessage( payMessageStruct.getObjName(), payMessageStruct.getMethodName(), payMessageStruct.getMessage() );
                }
            }
        };
    }
}
