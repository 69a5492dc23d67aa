/* Stand-in for the old Facebook Android SDK's Util (outside code that can't be had here): only
 * parseJson. */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	private Util() {
	}

	/**
	 * Parses a JSON object; an object carrying an "error" is thrown as FacebookError.
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		// The SDK also handles bare "true"/"false" replies and "error_code" or "error_reason"
		// errors; this stub checks only for "error".
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.optJSONObject("error");
			throw new FacebookError(error != null ? error.optString("message") : json.optString("error"),
					error != null ? error.optInt("code") : 0);
		}
		return json;
	}
}
