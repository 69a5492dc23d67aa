/*
 * Connects the game to Facebook through static methods. Each request method raises a shared
 * counter, returns the new value as the request id, and posts the actual SDK call to the UI
 * thread. When a user id or application token must first be fetched with a blocking call, it
 * starts a new thread instead. Results come back through DefaultRequestCallback,
 * FacebookRequestListener or FacebookDialogListener, which tag them with the request type and id
 * and pass them to onRequestSuccess or onRequestFailed, where a switch updates scenes,
 * FbController and toasts. initWithActivity must run first, then registerAppId before any method
 * that touches mFacebook, and the token and expiry persist in the activity's private preferences
 * between runs.
 */
package com.hg.cloudsandsheep.cocos2dextensions;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.facebook.FbController;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.welrivel.ido360.cloudsandsheep.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CCFacebook {

	/**
	 * Image URL sent as the "picture" parameter of the feed dialog in requestFeed.
	 */
	private static final String APP_ICON_HTTP_SRC = "http://assets.example/cloudsandsheep/android/icon-fb.png";
	
	/**
	 * Callbacks carry a constant's ordinal as requestType, and onRequestSuccess and
	 * onRequestFailed map it back with values()[requestType], so reordering the constants changes
	 * which case a result reaches.
	 */
	public enum FacebookRequestType {
		FACEBOOK_REQUEST_AUTHORIZE, 
		FACEBOOK_REQUEST_LOGOUT, 
		FACEBOOK_REQUEST_TYPE_SELF, 
		FACEBOOK_REQUEST_TYPE_FRIEND_LIST,
		FACEBOOK_REQUEST_TYPE_FRIEND_INVITE,
		FACEBOOK_REQUEST_TYPE_APP_FRIENDS,
		FACEBOOK_REQUEST_TYPE_POST_SCORE, 
		FACEBOOK_REQUEST_TYPE_GET_SCORE, 
		FACEBOOK_REQUEST_TYPE_POST_ACTION, 
		FACEBOOK_REQUEST_TYPE_GET_ACTION, 
		FACEBOOK_REQUEST_TYPE_POST_APPREQUEST,
		FACEBOOK_REQUEST_TYPE_GET_APPREQUEST,
		FACEBOOK_REQUEST_TYPE_DELETE_APPREQUEST,
		FACEBOOK_REQUEST_TYPE_FEED_CHALLENGE,
		FACEBOOK_REQUEST_TYPE_UPLOAD_PHOTO,
		FACEBOOK_REQUEST_TYPE_RAW_GRAPH, 
		FACEBOOK_REQUEST_TYPE_RAW_FQL, 
		FACEBOOK_REQUEST_TYPE_RAW_FQL_BATCH, 
	}

	/**
	 * Negative codes that the listener classes pass to onRequestFailed; DefaultRequestCallback
	 * passes 0 instead. Only FACEBOOK_ERROR_CANCELED is tested, to tell a cancelled login from a
	 * failed one.
	 */
	private static final int FACEBOOK_ERROR_CANCELED = -6;
	private static final int FACEBOOK_ERROR_UNKNOWN = -7;
	private static final int FACEBOOK_ERROR_DIALOG = -5;
	private static final int FACEBOOK_ERROR_INTERNAL = -4;
	private static final int FACEBOOK_ERROR_MALFORMED_URL = -3;
	private static final int FACEBOOK_ERROR_FILE_NOT_FOUND = -2;
	private static final int FACEBOOK_ERROR_IO = -1;

	/**
	 * Legacy SDK client, created in registerAppId; its token and expiry are what gets saved to and
	 * restored from preferences.
	 */
	public static Facebook mFacebook;
	private static AsyncFacebookRunner mAsyncRunner;
	private static MainGroup mMainActivity;
	/**
	 * Every request method increments this and returns the new value, so the first id handed out
	 * is 1 and each later one is larger by one.
	 */
	private static int requestCounter = 0;
	/**
	 * Caches filled by requestUserId and requestApplicationAccessToken; null means not fetched yet
	 * or the fetch failed, and requestLogout resets both.
	 */
	private static String userId = null;
	private static String applicationAccessToken = null;
	/**
	 * Client secret sent by requestApplicationAccessToken; stays empty until registerAppId sets
	 * it.
	 */
	private static String mApplicationSecret = "";

	/**
	 * Drops any SDK objects, so registerAppId has to follow before requests that use mFacebook or
	 * mAsyncRunner; returns true in every case.
	 */
	public static boolean initWithActivity(MainGroup mainActivity) {
		mFacebook = null;
		mAsyncRunner = null;
		mMainActivity = mainActivity;
		return true;
	}

	/**
	 * Builds the legacy client and runner, keeps the secret, then restores a token saved by an
	 * earlier authorization.
	 */
	public static void registerAppId(String appId, String secretKey) {
		mFacebook = new Facebook(appId);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		mApplicationSecret = secretKey;

		SharedPreferences mPrefs = MainGroup.getInstance().getPreferences(
				MainGroup.MODE_PRIVATE);
		// A null token or zero expiry is what requestLogout writes, so those values mean nothing
		// was saved and are not applied.
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);
		if (access_token != null)
			mFacebook.setAccessToken(access_token);
		if (expires != 0)
			mFacebook.setAccessExpires(expires);
	}

	/**
	 * Asks the activity for session state rather than mFacebook, which requestAuthorize consults
	 * instead.
	 */
	public static boolean isSessionValid() {
		return mMainActivity.isSessionValid();
	}

	/**
	 * Splits the comma-separated permissions, trims them and walks the array backward, so "email,
	 * user_likes" becomes the list [user_likes, email].
	 */
	public static int requestAuthorize(final boolean forceDialogAuth,
			String permissions) {
		final FacebookDialogListener dialogListener;
		requestCounter++;
		final int requestID = requestCounter;
		dialogListener = new FacebookDialogListener(
				FacebookRequestType.FACEBOOK_REQUEST_AUTHORIZE, requestID);
		final ArrayList<String> permissionList = new ArrayList<String>();
		if (permissions != null) {
			String elements[] = permissions.split(",");
			int index = elements.length;
			while (--index >= 0) {
				elements[index] = elements[index].trim();
				permissionList.add(elements[index]);
			}
		}
		
		// Without a valid legacy session, the activity runs its login flow on the UI thread.
		// Otherwise the dialog listener completes at once with an empty bundle, which saves the
		// current token and expiry to preferences.
		if (!mFacebook.isSessionValid()) {
			MainGroup.getInstance().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MainGroup.getInstance().authorizeFacebook(forceDialogAuth,
							permissionList);
				}
			});
		} else {
			dialogListener.onComplete(new Bundle());
		}

		return requestID;
	}

	/**
	 * Closes the active session only if the activity reports it valid, then clears both caches,
	 * the saved token and the client's token. It calls no callback, so only the returned id marks
	 * the request.
	 */
	public static int requestLogout() {
		requestCounter++;
		final int requestID = requestCounter;

		if (isSessionValid()) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		userId = null;
		applicationAccessToken = null;

		SharedPreferences mPrefs = MainGroup.getInstance().getPreferences(
				MainGroup.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = mPrefs.edit();
		// Null and 0 are the values registerAppId treats as "nothing saved", so the next start
		// restores no token.
		prefEditor.putString("access_token", null);
		prefEditor.putLong("access_expires", 0);
		prefEditor.commit();

		mFacebook.setAccessToken(null);
		mFacebook.setAccessExpires(0);
		return requestID;
	}

	/**
	 * Fetches the user's profile with a default field list when fields is null or empty. The
	 * result reaches FbController.onReceiveMeInfo through the SELF case of onRequestSuccess.
	 */
	public static int requestMe(final String fields) {
		requestCounter++;
		final int requestID = requestCounter;

		mMainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bundle requestParams = new Bundle();

				if (fields != null && fields.length() != 0) {
					requestParams.putString("fields", fields);
				} else {
					requestParams
							.putString("fields",
									"id, name, first_name, last_name, gender, locale, username, timezone, updated_time, birthday, picture");
				}
				// A null HTTP method leaves the choice to the SDK Request.
				Request myInfoRequest = new Request(Session.getActiveSession(),
						"me",
						requestParams,
						null,
						new DefaultRequestCallback(
								FacebookRequestType.FACEBOOK_REQUEST_TYPE_SELF,
								requestID));
				myInfoRequest.executeAsync();
			}
		});

		return requestID;
	}

	/**
	 * Lists friends with an FQL query sent through the REST method fql.query; the result reaches
	 * FbController.onReceiveFriendList.
	 */
	public static int requestFriends() {
		requestCounter++;
		final int requestID = requestCounter;
		mMainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bundle params = new Bundle();
				String fqlQuery = "SELECT uid, first_name, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())";
				String method = "fql.query";
				params.putString("query", fqlQuery);
				Request friendListRequest = new Request(
						Session.getActiveSession(), null, params,
						HttpMethod.POST,
						new DefaultRequestCallback(
								FacebookRequestType.FACEBOOK_REQUEST_TYPE_FRIEND_LIST,
								requestID));
				friendListRequest.setRestMethod(method);
				friendListRequest.executeAsync();
			}
		});
		return requestID;
	}

	/**
	 * Opens the apprequests dialog with the session token; a null message or friendId is left out
	 * of the parameters.
	 */
	public static int requestFriendInvite(final String message,
			final String friendId) {
		requestCounter++;
		final int requestID = requestCounter;

		MainGroup.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle params = new Bundle();
				Session currentSession = Session.getActiveSession();
				// With no active session nothing is sent and no callback follows, so the returned
				// id never gets an answer.
				if (currentSession != null) {
					params.putString("access_token",
							currentSession.getAccessToken());
					if (message != null) {
						params.putString("message", message);
					}
					if (friendId != null) {
						params.putString("to", friendId);
					}
					// The dialog result goes to FacebookDialogListener, which turns the "to[i]"
					// values into a JSON array of invited ids.
					mFacebook
							.dialog(mMainActivity, "apprequests", params,
									new FacebookDialogListener(
											FacebookRequestType.FACEBOOK_REQUEST_TYPE_FRIEND_INVITE,
											requestID));
				}
			}
		});
		return requestID;
	}

	/**
	 * Opens the feed dialog with fixed picture, name and store link; caption and description are
	 * added only when non-null. On completion FacebookDialogListener grants the reward, and with
	 * no active session nothing happens.
	 */
	public static int requestFeed(final String caption, final String description) {
		requestCounter++;
		final int requestID = requestCounter;

		MainGroup.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle params = new Bundle();
				Session currentSession = Session.getActiveSession();
				if (currentSession != null) {
					params.putString("access_token", currentSession.getAccessToken());
					params.putString("picture", APP_ICON_HTTP_SRC);
					params.putString("name", "Clouds & Sheep");
					params.putString("link", "https://play.google.com/store/apps/details?id=com.hg.cloudsandsheepfree");
					if (description != null) {
						params.putString("description", description);
					}
					if (caption != null) {
						params.putString("caption", caption);
					}
					mFacebook.dialog(mMainActivity, "feed", params,
									new FacebookDialogListener(
											FacebookRequestType.FACEBOOK_REQUEST_TYPE_FEED_CHALLENGE,
											requestID));
				}
			}
		});
		return requestID;
	}
	
	/**
	 * Uploads the picture bytes through the REST method photos.upload with a caption from
	 * resources. Success shows a toast and re-enables the share button; failure does the same with
	 * an error text.
	 */
	public static int requestPostPicture(final byte [] pictureData) {
		requestCounter++;
		final int requestID = requestCounter;
		
		MainGroup.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putString("link", "https://play.google.com/store/apps/details?id=com.hg.cloudsandsheepfree");
				params.putByteArray("picture", pictureData);
				String caption = ResHandler.getString(R.string.T_FB_SHARE_CAPTION);
				params.putString("caption", caption);
				Request shareRequest = new Request(
						Session.getActiveSession(), null, params,
						HttpMethod.POST,
						new DefaultRequestCallback(
								FacebookRequestType.FACEBOOK_REQUEST_TYPE_UPLOAD_PHOTO,
								requestID));
				shareRequest.setRestMethod("photos.upload");
				shareRequest.executeAsync();
			}
		});
		return requestID;
	}


	/**
	 * Same FQL pattern as requestFriends, restricted to friends who use the app. The APP_FRIENDS
	 * result has no case in onRequestSuccess and falls to default.
	 */
	public static int requestAppFriends() {
		requestCounter++;
		final int requestID = requestCounter;
		mMainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bundle params = new Bundle();
				String fqlQuery = "SELECT uid, name, pic_square FROM user WHERE is_app_user AND uid IN (SELECT uid2 FROM friend WHERE uid1 = me())";
				String method = "fql.query";
				params.putString("query", fqlQuery);
				Request friendListRequest = new Request(
						Session.getActiveSession(), null, params,
						HttpMethod.POST,
						new DefaultRequestCallback(
								FacebookRequestType.FACEBOOK_REQUEST_TYPE_APP_FRIENDS,
								requestID));
				friendListRequest.setRestMethod(method);
				friendListRequest.executeAsync();
			}
		});
		return requestID;
	}

	/**
	 * Queries pending app requests for the current user and this session's application id. On
	 * success the rows are parsed on the GL thread by the pasture scene's notificationController.
	 */
	public static int requestGetAppRequests() {
		requestCounter++;
		final int requestID = requestCounter;
		mMainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bundle params = new Bundle();

				String method = "fql.query";
				Session currentSession = Session.getActiveSession();
				if (currentSession != null) {
					params.putString(
							"query",
							"SELECT recipient_uid, request_id, app_id, message, data FROM apprequest WHERE recipient_uid = me() AND app_id = "
									+ currentSession.getApplicationId());
					Request request = new Request(currentSession,
							null, params, HttpMethod.POST,
							new DefaultRequestCallback(
									FacebookRequestType.FACEBOOK_REQUEST_TYPE_GET_APPREQUEST,
									requestID));
					request.setRestMethod(method);
					request.executeAsync();
				}
			}
		});
		return requestID;
	}

	/**
	 * Sends an app request to toUserId, authenticated with the application token, not the user's.
	 * The data parameter is a JSON object built from the key and value arrays.
	 */
	public static int requestPostAppRequest(final String toUserId,
			final String message, final String[] paramKeys,
			final String[] paramData) {
		requestCounter++;
		final int requestID = requestCounter;

		// Fetching the application token is a blocking network call, so this runs on a new thread
		// when no token is cached. When a token is cached, it runs inline and only posts the
		// request to the UI thread.
		Runnable r = new Runnable() {

			@Override
			public void run() {
				requestApplicationAccessToken();
				final FacebookRequestListener listener = new FacebookRequestListener(
						FacebookRequestType.FACEBOOK_REQUEST_TYPE_POST_APPREQUEST,
						requestID);

				if (applicationAccessToken != null) {
					mMainActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Bundle requestParams = new Bundle();
							JSONObject obj = new JSONObject();
							try {
								// Keys and values pair by index, so paramData must be at least as
								// long as paramKeys; keys {"type"} and data {"gift"} give the data
								// string {"type":"gift"}.
								for (int i = 0; i < paramKeys.length; i++)
									obj.put(paramKeys[i], paramData[i]);

								requestParams.putString("message", message);
								requestParams.putString("data", obj.toString());
								requestParams.putString("access_token",
										applicationAccessToken);
								Request appRequest = new Request(
										Session.getActiveSession(), toUserId
												+ "/apprequests", requestParams,
										HttpMethod.POST,
										new DefaultRequestCallback(
												FacebookRequestType.FACEBOOK_REQUEST_TYPE_POST_APPREQUEST,
												requestID));
								appRequest.executeAsync();
							} catch (JSONException exception) {
								// A JSON failure is reported as a malformed URL, code -3, through
								// onRequestFailed.
								listener.onMalformedURLException(
										new MalformedURLException(exception
												.getMessage()), null);
							}
						}
					});

				} else {
					// Without a token the request is reported as an IO failure, code -1.
					// onRequestFailed then calls FbController.onAppRequestFail and shows the error
					// toast.
					listener.onIOException(new IOException(
							"failed to post app request"), null);
				}
			}
		};

		if (applicationAccessToken == null) {
			Thread runner = new Thread(r);
			runner.start();
		} else {
			r.run();
		}
		return requestID;
	}

	/**
	 * Deletes an app request by its graph id with an HTTP DELETE.
	 */
	public static int requestDeleteAppRequest(final String appRequestId) {
		requestCounter++;
		final int requestID = requestCounter;
		Runnable r = new Runnable() {

			@Override
			public void run() {

				String appRequest = appRequestId;

				// ids without an underscore need the user id appended
				if (!appRequest.contains("_")) {
					requestUserId();
					if (userId != null) {
						appRequest = appRequest + "_" + userId;
					} else {
						appRequest = null;
					}
				}

				final FacebookRequestListener listener = new FacebookRequestListener(
						FacebookRequestType.FACEBOOK_REQUEST_TYPE_DELETE_APPREQUEST,
						requestID);

				// Null here means the user id lookup failed, which is reported as an IO error with
				// code -1.
				if (appRequest != null) {
					final String strAppRequest = appRequest;

					mMainActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Request deleteRequest = new Request(
									Session.getActiveSession(), strAppRequest,
									new Bundle(), HttpMethod.DELETE,
									new DefaultRequestCallback(
											FacebookRequestType.FACEBOOK_REQUEST_TYPE_DELETE_APPREQUEST,
											requestID));
							deleteRequest.executeAsync();
						}
					});

				} else {
					listener.onIOException(new IOException(
							"failed to delete app request"), null);
				}
			}
		};

		// Runs inline only when no blocking user id lookup can be needed; otherwise a new thread
		// keeps requestUserId off the calling thread.
		if (userId != null || appRequestId.contains("_")) {
			r.run();
		} else {
			Thread runner = new Thread(r);
			runner.start();
		}

		return requestID;
	}

	/**
	 * Sends a request for an arbitrary graph path with no parameters; RAW_GRAPH has no case in
	 * onRequestSuccess, so success only ends in default.
	 */
	public static int requestRawGraph(final String graphPath) {
		requestCounter++;
		final int requestID = requestCounter;
		mMainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Request rawRequest = new Request(
						Session.getActiveSession(),
						graphPath,
						new Bundle(),
						null,
						new DefaultRequestCallback(
								FacebookRequestType.FACEBOOK_REQUEST_TYPE_RAW_GRAPH,
								requestID));
				rawRequest.executeAsync();
			}
		});
		return requestID;
	}

	/**
	 * Runs an arbitrary FQL string through fql.query; like the raw graph request, its success
	 * reaches no handler case.
	 */
	public static int requestRawFQL(final String fqlQuery) {
		requestCounter++;
		final int requestID = requestCounter;
		mMainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bundle params = new Bundle();
				String method = "fql.query";
				params.putString("query", fqlQuery);
				Request rawRequest = new Request(
						Session.getActiveSession(),
						null,
						params,
						HttpMethod.POST,
						new DefaultRequestCallback(
								FacebookRequestType.FACEBOOK_REQUEST_TYPE_RAW_FQL,
								requestID));
				rawRequest.setRestMethod(method);
				rawRequest.executeAsync();
			}
		});
		return requestID;
	}

	/**
	 * Keys the queries "query1", "query2" and so on, in one fql.multiquery call; two queries give
	 * {"query1":...,"query2":...}. A JSON failure returns without any callback.
	 */
	public static int requestRawFQLBatch(final String[] fqlQueries) {
		requestCounter++;
		final int requestID = requestCounter;
		mMainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bundle params = new Bundle();
				JSONObject jsonFQL = new JSONObject();
				try {
					for (int i = 0; i < fqlQueries.length; i++) {
						jsonFQL.put("query" + (i + 1), fqlQueries[i]);
					}
				} catch (JSONException e) {
					return;
				}
				String method = "fql.multiquery";
				params.putString("queries", jsonFQL.toString());
				Request rawRequest = new Request(
						Session.getActiveSession(),
						null,
						params,
						HttpMethod.POST,
						new DefaultRequestCallback(
								FacebookRequestType.FACEBOOK_REQUEST_TYPE_RAW_FQL_BATCH,
								requestID));
				rawRequest.setRestMethod(method);
				rawRequest.executeAsync();
			}
		});
		return requestID;
	}

	/**
	 * Posts the score to the user's scores edge once the user id is known; success triggers
	 * requestGetScore, so the score list is refreshed.
	 */
	public static int requestPostScore(final int score) {

		requestCounter++;
		final int requestID = requestCounter;

		Runnable r = new Runnable() {

			@Override
			public void run() {
				requestUserId();
				final FacebookRequestListener listener = new FacebookRequestListener(
						FacebookRequestType.FACEBOOK_REQUEST_TYPE_POST_SCORE,
						requestID);

				if (userId != null) {
					mMainActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Bundle params = new Bundle();

							// The score is sent as its decimal text, for example 150 becomes
							// "150".
							params.putString("score", Integer.toString(score));
							Request postScoreRequest = new Request(
									Session.getActiveSession(), userId
											+ "/scores", params,
									HttpMethod.POST,
									new DefaultRequestCallback(
											FacebookRequestType.FACEBOOK_REQUEST_TYPE_POST_SCORE,
											requestID));
							postScoreRequest.executeAsync();
						}
					});
				} else {
					listener.onIOException(new IOException(
							"failed to post scores"), null);
				}
			}
		};

		// Goes to a new thread when either cached value is missing, since requestUserId may block
		// on the network; otherwise it runs inline.
		if (applicationAccessToken == null || userId == null) {
			Thread runner = new Thread(r);
			runner.start();
		} else {
			r.run();
		}
		return requestID;
	}

	/**
	 * Reads the user and score fields of the application's scores; the result reaches
	 * FbController.onReceiveScores, and nothing is sent without an active session.
	 */
	public static int requestGetScore() {
		requestCounter++;
		final int requestID = requestCounter;

		mMainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bundle requestParams = new Bundle();
				requestParams.putString("fields", "user, score");
				Session currentSession = Session.getActiveSession();
				if (currentSession != null) {
					String graphPath = currentSession.getApplicationId()
							+ "/scores";

					Request scoreRequest = new Request(
							currentSession,
							graphPath,
							requestParams,
							null,
							new DefaultRequestCallback(
									FacebookRequestType.FACEBOOK_REQUEST_TYPE_GET_SCORE,
									requestID));
					scoreRequest.executeAsync();
				}
			}
		});

		return requestID;
	}

	/**
	 * Posts an Open Graph action to "me/<namespace>:<action>", for example namespace "ns" and
	 * action "share" give "me/ns:share". Parameters pair by index, as in requestPostAppRequest.
	 */
	public static int requestPostAction(final String applicationNamespace,
			final String actionName, final String[] paramKeys,
			final String[] paramData) {

		requestCounter++;
		final int requestID = requestCounter;

		mMainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bundle requestParams = new Bundle();
				for (int i = 0; i < paramKeys.length; i++) {
					requestParams.putString(paramKeys[i], paramData[i]);
				}

				String graphPath = "me/" + applicationNamespace + ":"
						+ actionName;
				Request postRequest = new Request(Session.getActiveSession(),
						graphPath, requestParams, HttpMethod.POST,
						new DefaultRequestCallback(
								FacebookRequestType.FACEBOOK_REQUEST_TYPE_POST_ACTION,
								requestID));
				postRequest.executeAsync();
			}
		});

		return requestID;
	}

	public static int requestGetAction(final String applicationNamespace,
			final String actionName, String userID) {

		requestCounter++;
		final int requestID = requestCounter;

		// A null or empty userID falls back to "me", so the path reads the current user's actions.
		final String strUserId = (userID == null || userID.length() <= 0) ? "me"
				: userID;

		mMainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				String graphPath = strUserId + "/" + applicationNamespace
						+ ":" + actionName;
				
				Request getRequest = new Request(Session.getActiveSession(),
						graphPath, new Bundle(), HttpMethod.GET,
						new DefaultRequestCallback(
								FacebookRequestType.FACEBOOK_REQUEST_TYPE_GET_ACTION,
								requestID));
				getRequest.executeAsync();

			}
		});

		return requestID;
	}

	/**
	 * Makes a blocking client-credentials call through the legacy client, which is why callers run
	 * it on a new thread when no token is cached. Any exception leaves the cache null, which
	 * callers read as failure.
	 */
	private static void requestApplicationAccessToken() {
		if (applicationAccessToken == null) {
			Bundle requestParams = new Bundle();
			requestParams.putString("client_id", Session.getActiveSession()
					.getApplicationId());
			requestParams.putString("client_secret", mApplicationSecret);
			requestParams.putString("grant_type", "client_credentials");
			try {
				applicationAccessToken = mFacebook.request(
						"oauth/access_token", requestParams, "POST");
				// The reply is form-encoded, so "access_token=abc" becomes "abc".
				applicationAccessToken = applicationAccessToken.replace(
						"access_token=", "");
			} catch (Exception e) {
				applicationAccessToken = null;
			}
		}
	}
	
	/**
	 * executeAndWait blocks until the reply arrives. Any failure, including a reply without a
	 * graph object, leaves userId null, which callers report as an IO error.
	 */
	private static void requestUserId() {
		if (userId == null) {
			Bundle requestParams = new Bundle();
			requestParams.putString("fields", "id");
			try {
				Request idRequest = new Request(Session.getActiveSession(),
						"me", requestParams, null);
				Response response = idRequest.executeAndWait();
				userId = response.getGraphObject().getProperty("id").toString();
			} catch (Exception e) {
				userId = null;
			}

		}
	}

	/**
	 * The body is empty. The String-based completions of FacebookRequestListener and
	 * FacebookDialogListener resolve to this overload, so their success calls end here.
	 */
	@Deprecated
	public static void onRequestSuccess(int requestType, int requestIdentifier,
			String responseString) {
	}

	/**
	 * callback for successful request
	 * 
	 * @param requestType
	 * @param requestIdentifier
	 * @param response
	 */
	public static void onRequestSuccess(final int requestType,
			final int requestIdentifier, final Response response) {

		try {

			// requestType must be a valid ordinal of FacebookRequestType; the catch below covers
			// only FacebookError.
			FacebookRequestType type = FacebookRequestType.values()[requestType];
			mMainActivity.getMenuScene();
			// May be null when the pasture scene does not exist; the UPLOAD_PHOTO and
			// GET_APPREQUEST cases check for that.
			final PastureScene pScene = mMainActivity.getPastureScene();

			switch (type) {
			case FACEBOOK_REQUEST_AUTHORIZE:
				onLogin();
				break;
			case FACEBOOK_REQUEST_LOGOUT:
				onLogout();
				break;
			case FACEBOOK_REQUEST_TYPE_SELF:
				FbController.getInstance().onReceiveMeInfo(response);
				break;
			case FACEBOOK_REQUEST_TYPE_FRIEND_LIST:
				FbController.getInstance().onReceiveFriendList(response);
				break;

			case FACEBOOK_REQUEST_TYPE_GET_SCORE:
				FbController.getInstance().onReceiveScores(response);
				break;

			// A posted score is followed by a fresh score query, so FbController sees the updated
			// list.
			case FACEBOOK_REQUEST_TYPE_POST_SCORE:
				requestGetScore();
				break;

			case FACEBOOK_REQUEST_TYPE_UPLOAD_PHOTO:
				// The text is read on the callback thread, and the toast and button changes are
				// posted to the UI thread.
				final String text = ResHandler
						.getString(R.string.T_FB_SHARE_PICTURE_SUCCESS);
				MainGroup.getInstance().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(MainGroup.getInstance(), text,
								Toast.LENGTH_LONG).show();
						// Re-enables sharing by making the button clickable and fully opaque again
						// (alpha 255).
						if (pScene != null && pScene.getScreenshotScene() != null) {
							ImageButton shareButton = pScene.getScreenshotScene().getButtonShare();
							if (shareButton != null) {
								shareButton.setClickable(true);
								shareButton.setAlpha(255);
							}
						}
					}
				});
				break;
				
			case FACEBOOK_REQUEST_TYPE_POST_APPREQUEST:
				// The request id lets FbController match this success to the invite it sent.
				FbController.getInstance().onAppRequestSuccess(requestIdentifier);
				break;
				
			case FACEBOOK_REQUEST_TYPE_GET_APPREQUEST:

				if (pScene != null) {
					// Parsing runs on the GL thread so the notification controller is touched
					// there; any parse error is dropped without feedback.
					mMainActivity.runOnGlThread(new Runnable() {

						@Override
						public void run() {
							try {
								pScene.notificationController
										.parseAppRequests(response
												.getGraphObjectList()
												.getInnerJSONArray());
							} catch (Exception e) {
							}
						}
					});
				}
				break;
			default:
				break;
			}
		} catch (FacebookError e) {
		}
	}

	/**
	 * Resets the screenshot share text, if that scene exists, and tells FbController the user
	 * logged out.
	 */
	public static void onLogout() {
		PastureScene pScene = mMainActivity.getPastureScene();
		if (pScene != null && pScene.getScreenshotScene() != null) {
			pScene.getScreenshotScene().changeHighlightText(R.string.T_SCREENSHOT_SHARE);
		}		
		FbController.getInstance().onLogout();
	}

	/**
	 * Tracks a successful login, tells the menu it is logged in (1; onRequestFailed passes 0),
	 * starts FbController's requests and switches the share text. The menu scene must exist here,
	 * because it is used without a null check.
	 */
	public static void onLogin() {
		MainMenuScene menuScene = mMainActivity.getMenuScene();
		PastureScene pScene = mMainActivity.getPastureScene();
		HashMap<String, String> loginType = new HashMap<String, String>();
		loginType.put("LOGIN_TYPE", "SUCCESS");
		mMainActivity.trackEvent("EVENT_FACEBOOK_LOGIN", loginType);
		menuScene.onFacebookLogin(1);
		FbController.getInstance().startRequests();
		if (pScene != null && pScene.getScreenshotScene() != null) {
			pScene.getScreenshotScene().changeHighlightText(R.string.T_FB_SHARE_PICTURE);
		}
	}

	/**
	 * Reads the connection-error text and posts a short toast to the UI thread, since failures can
	 * arrive on other threads.
	 */
	private static void showStandardErrorToast() {
		final String text = ResHandler
				.getString(R.string.T_FB_CONNECTION_ERROR);
		MainGroup.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(MainGroup.getInstance(), text, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
	
	/**
	 * callback for failed request
	 * 
	 * @param requestType
	 * @param requestIdentifier
	 * @param errorCode
	 * @param errorMessage
	 */
	public static void onRequestFailed(int requestType, int requestIdentifier,
			int errorCode, String errorMessage) {


		// Same ordinal mapping as onRequestSuccess, so requestType must be in range.
		FacebookRequestType type = FacebookRequestType.values()[requestType];

		final MainMenuScene menuScene = mMainActivity.getMenuScene();
		final PastureScene pScene = mMainActivity.getPastureScene();

		// Types without a case, such as the raw and app-friend queries, fail silently.
		switch (type) {
		case FACEBOOK_REQUEST_AUTHORIZE:
			HashMap<String, String> loginTypeError = new HashMap<String, String>();
			// Only code -6 (a cancelled dialog) is tracked as CANCELED; every other code counts as
			// FAIL. Both paths then mark the menu logged out and show the error toast.
			if (errorCode == FACEBOOK_ERROR_CANCELED) {
				loginTypeError.clear();
				loginTypeError.put("LOGIN_TYPE", "CANCELED");
				mMainActivity.trackEvent("EVENT_FACEBOOK_LOGIN", loginTypeError);
			} else {
				loginTypeError.clear();
				loginTypeError.put("LOGIN_TYPE", "FAIL");
				mMainActivity.trackEvent("EVENT_FACEBOOK_LOGIN", loginTypeError);
			}
			menuScene.onFacebookLogin(0);
			showStandardErrorToast();
			break;
		case FACEBOOK_REQUEST_TYPE_SELF:
		// The profile, friend list and score failures share one path: a toast, plus a reset in
		// FbController.
		case FACEBOOK_REQUEST_TYPE_FRIEND_LIST:
		case FACEBOOK_REQUEST_TYPE_GET_SCORE:
			showStandardErrorToast();
			FbController.getInstance().onRequestFailed();
			break;
		case FACEBOOK_REQUEST_TYPE_FEED_CHALLENGE:
			showStandardErrorToast();
			break;
			
		case FACEBOOK_REQUEST_TYPE_UPLOAD_PHOTO:
			final String text = ResHandler
					.getString(R.string.T_FB_SHARE_PICTURE_ERROR);
			// The button is looked up on the calling thread, then restored on the UI thread as
			// visible, clickable and opaque.
			final ImageButton shareButton = (pScene != null && pScene.getScreenshotScene() != null)
					? pScene.getScreenshotScene().getButtonShare() : null;
			MainGroup.getInstance().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(MainGroup.getInstance(), text,
							Toast.LENGTH_LONG).show();
					
					if (shareButton != null) {
						shareButton.setVisibility(View.VISIBLE);
						shareButton.setClickable(true);
						shareButton.setAlpha(255);
					}
				}
			});
			break;
			
		case FACEBOOK_REQUEST_TYPE_POST_APPREQUEST:
			// FbController gets the request id so it can match the failed invite before the toast
			// is shown.
			FbController.getInstance().onAppRequestFail(requestIdentifier);
			showStandardErrorToast();
			break;			

		default:
			break;
		}
	}

	/**
	 * Adapter for the newer SDK Request. A response without an error counts as success, and any
	 * error is passed on with code 0 and the SDK's message.
	 */
	private static class DefaultRequestCallback implements Request.Callback {

		private FacebookRequestType mRequestType;
		private int mRequestIdentifier;

		public DefaultRequestCallback(FacebookRequestType type,
				int requestIdentifier) {
			mRequestType = type;
			mRequestIdentifier = requestIdentifier;
		}

		@Override
		public void onCompleted(Response response) {
			if (response.getError() == null) {
				CCFacebook.onRequestSuccess(mRequestType.ordinal(),
						mRequestIdentifier, response);
			} else {
				CCFacebook.onRequestFailed(mRequestType.ordinal(),
						mRequestIdentifier, 0, response.getError().getMessage());
			}
		}
	}

	/**
	 * Adapter for the legacy runner's listener. Each exception kind maps to its own negative code,
	 * and requestPostAppRequest, requestDeleteAppRequest and requestPostScore also call it
	 * directly to report local failures.
	 */
	private static class FacebookRequestListener implements
			AsyncFacebookRunner.RequestListener {

		private FacebookRequestType requestType_;
		private int requestIdentifier_;

		public FacebookRequestListener(FacebookRequestType requestType,
				int requestIdentifier) {
			requestType_ = requestType;
			requestIdentifier_ = requestIdentifier;
		}

		@Override
		public void onComplete(String response, Object state) {
			CCFacebook.onRequestSuccess(requestType_.ordinal(),
					requestIdentifier_, response);
		}

		@Override
		public void onIOException(IOException e, Object state) {
			CCFacebook.onRequestFailed(requestType_.ordinal(),
					requestIdentifier_, FACEBOOK_ERROR_IO, e.getMessage());
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			CCFacebook.onRequestFailed(requestType_.ordinal(),
					requestIdentifier_, FACEBOOK_ERROR_FILE_NOT_FOUND,
					e.getMessage());
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			CCFacebook.onRequestFailed(requestType_.ordinal(),
					requestIdentifier_, FACEBOOK_ERROR_MALFORMED_URL,
					e.getMessage());
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			CCFacebook.onRequestFailed(requestType_.ordinal(),
					requestIdentifier_, FACEBOOK_ERROR_INTERNAL, e.getMessage());
		}

	}

	/**
	 * Listener for the legacy dialogs (authorize, apprequests, feed). It does type-specific work
	 * in onComplete and then reports through the String overload of onRequestSuccess.
	 */
	private static class FacebookDialogListener implements
			Facebook.DialogListener {

		private FacebookRequestType requestType_;
		private int requestIdentifier_;

		public FacebookDialogListener(FacebookRequestType requestType,
				int requestIdentifier) {
			requestType_ = requestType;
			requestIdentifier_ = requestIdentifier;
		}

		@Override
		public void onComplete(Bundle values) {
			// Stays empty for every type except FRIEND_INVITE, which fills it with the JSON array
			// built below.
			String jsonResponse = "";
			String valueName;

			switch (requestType_) {
			case FACEBOOK_REQUEST_AUTHORIZE:
				// Saves the token and expiry so registerAppId can restore them on the next start,
				// then logs the expiry as a formatted time.
				SharedPreferences mPrefs = MainGroup.getInstance()
						.getPreferences(MainGroup.MODE_PRIVATE);
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putString("access_token", mFacebook.getAccessToken());
				editor.putLong("access_expires", mFacebook.getAccessExpires());
				editor.commit();
				
				Log.e("Facebook", "Auth completed: " + new SimpleDateFormat("yyyy.MM.dd - HH:mm:ss").format(new Date(mFacebook.getAccessExpires())).toString());				
				break;

			case FACEBOOK_REQUEST_TYPE_FRIEND_INVITE:
				// collect the invited receivers ("to[0]", "to[1]", ...) into a JSON array
				jsonResponse = "[";
				// The loop stops at the first missing index: to[0]="1" and to[1]="2" give
				// [{"uid":1},{"uid":2}], and no receivers give "[]". The ids are inserted without
				// quotes.
				for (int i = 0; true; i++) {
					valueName = "to[" + i + "]";
					String value = values.getString(valueName);
					if (value == null) {
						break;
					} else {
						if (i > 0) {
							jsonResponse += ",";
						}
						jsonResponse += "{\"uid\":" + value + "}";
					}
				}
				jsonResponse += "]";
				break;
				
			case FACEBOOK_REQUEST_TYPE_FEED_CHALLENGE:
				PastureScene pScene = mMainActivity.getPastureScene();
				if (pScene != null) {
					// The feed reward is 2 happy points with a toast naming the amount, and it is
					// granted only when the pasture scene exists.
					pScene.hud.addHappyPoints(2);
					Toast.makeText(MainGroup.getInstance(), ResHandler.getString(R.string.T_FB_SHARE_CHALLENGE_REWARD) + "2", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
			CCFacebook.onRequestSuccess(requestType_.ordinal(),
					requestIdentifier_, jsonResponse);
		}

		@Override
		public void onFacebookError(FacebookError error) {
			// The SDK error code is folded into the message, and the failure is reported as code
			// -4.
			CCFacebook.onRequestFailed(requestType_.ordinal(),
					requestIdentifier_, FACEBOOK_ERROR_INTERNAL, "FacebookError: " + error.getErrorCode() + " Message: " + error.getMessage());
		}

		@Override
		public void onError(DialogError e) {
			CCFacebook.onRequestFailed(requestType_.ordinal(),
					requestIdentifier_, FACEBOOK_ERROR_DIALOG, e.getMessage());
		}

		@Override
		public void onCancel() {
			// Cancellation is reported as code -6, the one code onRequestFailed records as a
			// CANCELED login.
			CCFacebook.onRequestFailed(requestType_.ordinal(),
					requestIdentifier_, FACEBOOK_ERROR_CANCELED, "");
		}

	}
}
