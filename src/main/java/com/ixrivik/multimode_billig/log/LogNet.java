package com.ixrivik.multimode_billig.log;

import org.json.JSONObject;

/**
 * The log upload's side of the billing SDK: the SDK version sent with a client log, the server's
 * answer read, and the callback the upload tasks report to.
 */
public class LogNet {
	private static final String SDK_VERSION = "5.0";

	public interface LogResult {
		void onComplete(String result);
	}

	static String getSdkVersion() {
		return SDK_VERSION;
	}

	/** "true" when the server took the log: its answer's "result", or the plain answer itself. */
	static String parseResult(LogNet logNet, String result) {
		// Answer is a JSON object: its "result" field, or "" when the field is missing.
		try {
			return new JSONObject(result).optString("result");
		} catch (Exception e) {
			// Answer is not JSON: the trimmed text itself is used.
			return result.trim();
		}
	}
}
