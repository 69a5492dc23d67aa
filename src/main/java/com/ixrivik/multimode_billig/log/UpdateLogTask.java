/*
 * A background thread that uploads the log file at logPath with the client id and SDK version.
 * When the parsed reply is "true", it clears the pending-update flag and deletes the uploaded
 * file. A null reply, or any other result, is only logged, and both the file and the flag stay as
 * they were.
 */
package com.ixrivik.multimode_billig.log;

import android.content.Context;
import android.util.Log;

class UpdateLogTask extends Thread{

	private final LogNet logNet;
	private final String clientId;
	private final String logPath;
	private final Context appContext;
	
	UpdateLogTask(
			LogNet logNet,
			String clientId,
			String logPath,
			Context appContext){
		this.logNet = logNet;
		this.clientId = clientId;
		this.logPath = logPath;
		this.appContext = appContext;
	}
	
	@Override
	public void run(){
		Log.v("billing","begin Update");
		String result = LogSocket.getInstance().UpdateClientLog(clientId,LogNet.getSdkVersion(),logPath);
		if(result != null){
			Log.v("billing",result);
			String rs = LogNet.parseResult(logNet, result);
			if(rs.equals("true")){
				LogUtils.setUpdateLog(appContext, false);
				LogUtils.deleteFileWithTotalPath(logPath,appContext);
			}else{
				Log.v("billing",result);
			}
		}else{
			Log.v("billing","log upload failed");
		}
	
	}
}
