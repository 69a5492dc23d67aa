/*
 * A background thread that sends content, file name and user id as a string upload through the
 * shared log socket. It passes the raw reply to the callback, which runs on this worker thread, so
 * any UI work there must be moved to the main thread.
 */
package com.ixrivik.multimode_billig.log;

class UploadStringTask extends Thread{
	
	private final LogNet logNet;
	private final LogNet.LogResult resultCallback;
	private final String content;
	private final String fileName;
	private final String userId;

	UploadStringTask(
			LogNet logNet,
			LogNet.LogResult resultCallback,
			String content,
			String fileName,
			String userId){
		this.logNet = logNet;
		this.resultCallback = resultCallback;
		this.content = content;
		this.fileName = fileName;
		this.userId = userId;
	}
	
	@Override
	public void run(){
		String result = LogSocket.getInstance().UpLoadString(content,fileName,userId);
		resultCallback.onComplete(result);
	}
}
