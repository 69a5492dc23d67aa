/* Stand-in for the Facebook SDK's Response (outside code that can't be had here): holds either the
 * answer a stand-in Request made up from its session's test data, or an error. */
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

public class Response {

	private final GraphObject mObject;
	private final GraphObjectList mList;
	private final FacebookException mError;

	Response(GraphObject object, GraphObjectList list, FacebookException error) {
		mObject = object;
		mList = list;
		mError = error;
	}

	public GraphObject getGraphObject() {
		return mObject;
	}

	public GraphObjectList getGraphObjectList() {
		return mList;
	}

	/** @return null on success */
	public FacebookException getError() {
		return mError;
	}
}
