/* Stand-in for the Facebook SDK's Request (outside code that can't be had here): no network. A
 * request answers from its session's test data (see Session.openForTest): "me" gives the user,
 * the FQL user queries give the friends (is_app_user ones for app-user queries), apprequest
 * queries give Session.appRequests, "<app id>/scores" gives the scores of the user and friends,
 * "<id>/scores" posts record the user's score, other POST/DELETE requests succeed empty. Without
 * the open session, or for anything else, it answers an error. executeAsync answers on the main
 * looper. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session mSession;
	private final String mGraphPath;
	private final Bundle mParams;
	private final HttpMethod mMethod;
	private final Callback mCallback;
	private String mRestMethod;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this(session, graphPath, parameters, httpMethod, null);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		mSession = session;
		mGraphPath = graphPath;
		mParams = parameters == null ? new Bundle() : parameters;
		mMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		mCallback = callback;
	}

	public void setRestMethod(String restMethod) {
		mRestMethod = restMethod;
	}

	public Response executeAndWait() {
		try {
			return answer();
		} catch (JSONException e) {
			return new Response(null, null, new FacebookException(e.getMessage()));
		}
	}

	/**
	 * The SDK's executeAsync returns a RequestAsyncTask and makes the call on a background task.
	 * This stub returns nothing and answers the whole request on the main looper.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Response response = executeAndWait();
				if (mCallback != null)
					mCallback.onCompleted(response);
			}
		});
	}

	private Response answer() throws JSONException {
		Session s = mSession;
		if (s == null || s != Session.getActiveSession())
			return error("no open session");
		String target = mRestMethod != null ? mRestMethod : mGraphPath;
		s.record(mMethod + " " + target + " " + mParams);
		if (mRestMethod != null) {
			String query = mParams.getString("query", "");
			if (!mRestMethod.equals("fql.query") && !mRestMethod.equals("photos.upload"))
				return error("no answer for " + target);
			if (query.contains("FROM apprequest"))
				return new Response(null, new GraphObjectList(s.appRequests), null);
			if (!query.contains("FROM user"))
				return new Response(new GraphObject(new JSONObject()), null, null);
			JSONArray users = new JSONArray();
			for (int i = 0; i < s.mFriends.length(); i++) {
				JSONObject f = s.mFriends.getJSONObject(i);
				if (!query.contains("is_app_user") || f.optBoolean("is_app_user"))
					users.put(f);
			}
			return new Response(null, new GraphObjectList(users), null);
		}
		if (mMethod == HttpMethod.GET) {
			if ("me".equals(mGraphPath))
				return new Response(new GraphObject(s.mMe), null, null);
			if ((s.getApplicationId() + "/scores").equals(mGraphPath)) {
				JSONArray data = new JSONArray();
				addScore(data, s.mMe, "id");
				for (int i = 0; i < s.mFriends.length(); i++)
					addScore(data, s.mFriends.getJSONObject(i), "uid");
				return new Response(new GraphObject(new JSONObject().put("data", data)), null, null);
			}
			return error("no answer for " + target);
		}
		if (mMethod == HttpMethod.POST && (s.mMe.optString("id") + "/scores").equals(mGraphPath))
			s.mMe.put("score", mParams.getString("score"));
		return new Response(new GraphObject(new JSONObject()), null, null);
	}

	private static void addScore(JSONArray data, JSONObject user, String idKey) throws JSONException {
		if (user.has("score")) {
			JSONObject u = new JSONObject().put("id", user.getString(idKey)).put("name", user.optString("name", user.optString("first_name")));
			data.put(new JSONObject().put("score", user.get("score")).put("user", u));
		}
	}

	private static Response error(String message) {
		return new Response(null, null, new FacebookException(message));
	}
}
