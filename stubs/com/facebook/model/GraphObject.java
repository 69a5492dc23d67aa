/* Stand-in for the Facebook SDK's GraphObject (outside code that can't be had here): wraps the JSON
 * object a stand-in Response answers with. */
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {

	private final JSONObject mObject;

	public GraphObject(JSONObject object) {
		mObject = object;
	}

	public JSONObject getInnerJSONObject() {
		return mObject;
	}

	public Object getProperty(String name) {
		return mObject.opt(name);
	}
}
