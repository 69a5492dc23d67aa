package com.drateno.sdk.game.unity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Target (game object and method) of a Unity callback and the result it is sent: a code and an
 * optional text, as JSON, e.g. {"what":1,"msg":"product_prop"}.
 */
public class UnityMessageStruct
{
    private final String objName;
    private final String methodName;
    private int what;
    private String msg;

    public UnityMessageStruct( String objName, String methodName ){
        this.objName = objName;
        this.methodName = methodName;
    }

    public String getObjName(){
        return objName;
    }

    public String getMethodName(){
        return methodName;
    }

    public void setWhat( int what ){
        this.what = what;
    }

    public void setMsg( String msg ){
        this.msg = msg;
    }

    /**
     * "what" is always written, 0 when it was never set. "msg" is written only when it is set, so
     * a null text is left out rather than written as null.
     */
    public String getMessage(){
        JSONObject json = new JSONObject();
        try {
            json.put( "what", what );
            if( msg != null ){
                json.put( "msg", msg );
            }
        } catch( JSONException e ){
            e.printStackTrace();
        }
        return json.toString();
    }
}
