/* Stand-in for the Facebook SDK's GraphObjectList (outside code that can't be had here): wraps the
 * JSON array a stand-in Response answers with. */
package com.facebook.model;

import org.json.JSONArray;

public class GraphObjectList {

	private final JSONArray mArray;

	public GraphObjectList(JSONArray array) {
		mArray = array;
	}

	public JSONArray getInnerJSONArray() {
		return mArray;
	}
}
