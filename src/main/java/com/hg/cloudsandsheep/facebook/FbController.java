package com.hg.cloudsandsheep.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.facebook.Response;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCScene;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.facebook.friendlist.FbFriendListNode;
import com.hg.cloudsandsheep.facebook.friendlist.FbSingleProfile;
import com.hg.cloudsandsheep.menu.MenuGraphics;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process wide singleton holding Facebook login state, the user's own data, the friend score list
 * and pending brag requests.
 */
public class FbController
{

	// Login states
	public static final int STATE_UNKNOWN = -1;
	public static final int STATE_USER_OFF = 0;
	public static final int STATE_USER_ON = 1;

	// Preferences
	static final String P_FACEBOOK = "cloudsandsheep_setting_facebook";
	static final String P_USER_ID = "uid";
	static final String P_FIRST_NAME = "first_name";
	static final String P_PICTURE_URL = "pictureUrl";

	// When we can't get the user's first name, fall back to this
	static final String FB_NAME_DEFAULT = "Logged in";

	// Request types
	public static final int INFO_USER_ID = 0;
	public static final int INFO_USER_FIRSTNAME = 1;
	public static final int INFO_USER_URL_PICTURE = 2;
	private static final int INFO_FRIEND_ID = 3;
	private static final int INFO_FRIEND_FIRSTNAME = 4;
	private static final int INFO_FRIEND_PICTURE = 5;
	private static final int INFO_ARRAY_NAME = 6;
	private static final int INFO_ARRAYPART_USER = 7;
	private static final int INFO_ARRAYPART_SCORE = 8;

	// Flags to mark if data request was successful
	private static final int DATA_ME = 1 << 0; // 1
	private static final int DATA_FRIENDS = 1 << 1; // 2
	private static final int DATA_SCORES = 1 << 2; // 4
	/**
	 * All three flags set means me, friends and scores arrived; scores are requested only after
	 * the first two.
	 */
	private static final int DATA_ALL = DATA_ME | DATA_FRIENDS | DATA_SCORES; // 7;

	// The radius for the friend list
	private static final int FRIENDLIST_USER_RADIUS = 5;

	private int mReceivedData = 0;
	private boolean mRequestInProgress = false;

	// Name identifiers
	private String mUserId;
	private String mUserNameFirst;
	private String mUserUrlPicture;

	private boolean mRecreateList = false;

	// Friend list
	private FbUserInfo mUserSelf = null;
	private ArrayList<FbUserInfo> mScoreList = new ArrayList<FbUserInfo>();
	private ArrayList<FbUserInfo> mInviteList = new ArrayList<FbUserInfo>();
	/**
	 * Starts at 1, so a score of 0 or 1 never counts as a new high score.
	 */
	private int mHighScore = 1;
	private boolean mScoresAvailable = false;

	// The FbButton on the main menu to be updated after receiving facebook
	// information
	private FbButton mProfileButton;
	private FbFriendListNode mFriendListNode;

	// The current state
	private int mState;

	private static FbController sInstance = null;

	// Bragging system
	private SparseArray<FbSingleProfile> mAppRequestIds = new SparseArray<FbSingleProfile>();

	public boolean isScoreAvailable()
	{
		return mScoresAvailable;
	}

	/**
	 * Lazily created and not synchronized, so it relies on being first called from a single
	 * thread.
	 */
	public static FbController getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new FbController();
		}
		return sInstance;
	}

	/**
	 * Sets the button which will be updated after logon state changes.
	 * 
	 * @param button
	 */
	public void setProfileButton(FbButton button)
	{
		mProfileButton = button;
	}

	/**
	 * Returns true when the state is active.
	 * 
	 * @return
	 */
	public boolean isActive()
	{
		return mState == STATE_USER_ON;
	}

	/**
	 * Getter for the state
	 * 
	 * @return STATE_USER_ON for logged on state, STATE_USER_OFF for logged off state
	 */
	public int getState()
	{
		return mState;
	}

	public void setState(int state)
	{
		mState = state;
	}

	/**
	 * Initializes the state from the current Facebook session.
	 */
	public FbController()
	{
		// The state is read once here from the session; later changes only arrive through
		// setState.
		mState = getCurrentState();
	}

	/**
	 * To be called when a new FB score has been reached, to update the score
	 * accordingly.
	 * 
	 * @param score
	 */
	public void setHighscore(int score)
	{
		if (score > mHighScore)
		{
			mHighScore = score;
		}
	}

	public void setFriendListRecreate()
	{
		mRecreateList = true;
	}

	public int getHighscore()
	{
		return mHighScore;
	}

	public String getSelfUserId()
	{
		return mUserId;
	}

	public FbUserInfo getSelf()
	{
		return mUserSelf;
	}

	private int getCurrentState()
	{
		boolean validToken = CCFacebook.isSessionValid();

		return validToken ? STATE_USER_ON : STATE_USER_OFF;
	}

	/**
	 * Mandatory order: the button refresh needs the stored name, the own entry must be in
	 * mScoreList before scores arrive, and DATA_ME is set last because it may trigger the score
	 * request.
	 */
	public void onReceiveMeInfo(Response response)
	{
		mUserId = decodeUserInformation(response, INFO_USER_ID);
		mUserNameFirst = decodeUserInformation(response, INFO_USER_FIRSTNAME);
		mUserUrlPicture = decodeUserInformation(response, INFO_USER_URL_PICTURE);
		SharedPreferences prefs = MainGroup.getInstance().getSharedPreferences(P_FACEBOOK, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEdit = prefs.edit();
		// Fields missing from the response keep their previously stored values rather than being
		// cleared.
		if (null != mUserId)
		{
			prefEdit.putString(P_USER_ID, mUserId);
		}
		if (null != mUserNameFirst)
		{
			prefEdit.putString(P_FIRST_NAME, mUserNameFirst);
		}
		if (null != mUserUrlPicture)
		{
			prefEdit.putString(P_PICTURE_URL, mUserUrlPicture);
		}
		prefEdit.commit();

		// A literal "null" string can come back as the name, so it is excluded from the welcome
		// toast.
		if (null != mUserNameFirst && !mUserNameFirst.equals("null"))
		{

			// Notify the user
			String hello0 = ResHandler.getString(R.string.T_FB_WELCOME_BACK_1);
			String hello1 = ResHandler.getString(R.string.T_FB_WELCOME_BACK_2);
			final String message = hello0 + " " + mUserNameFirst + hello1;
			MainGroup.getInstance().runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					Toast.makeText(MainGroup.getInstance(), message, Toast.LENGTH_LONG).show();
				}
			});
		}

		// Requires setProfileButton to have been called, which FbButton.init does.
		mProfileButton.updateAppearance();

		addSelfToUserList();

		// Mark the 'me' data as received; the scores are requested once
		// both the 'me' data and the friend list have been received.
		updateAvailableData(DATA_ME);
	}

	/**
	 * Returns null when the field is missing or the response cannot be parsed; the picture URL
	 * sits nested under picture.data.url.
	 */
	private String decodeUserInformation(Response response, int kindOfInformation)
	{
		String s = null;
		if (kindOfInformation == INFO_USER_URL_PICTURE)
		{
			try
			{
				final String requestTypeString = getRequestTypeString(kindOfInformation);

				JSONObject responseObject = response.getGraphObject().getInnerJSONObject();

				s = responseObject.getJSONObject(requestTypeString).getJSONObject("data").getString("url");
			} catch (Exception e)
			{
			}

		} else
		{
			final String requestTypeString = getRequestTypeString(kindOfInformation);
			try
			{
				s = response.getGraphObject().getInnerJSONObject().getString(requestTypeString);
			} catch (Exception e)
			{
			}
		}

		return s;
	}

	public void onReceiveFriendList(Response response)
	{
		String uid;
		String name;
		String picUrl;
		JSONObject jObject;

		if (null != response.getGraphObjectList())
		{

			JSONArray jArray = response.getGraphObjectList().getInnerJSONArray();

			int aLength = jArray.length();
			try
			{
				// One malformed friend aborts the whole loop, DATA_FRIENDS is never set and scores
				// are never requested.
				for (int i = 0; i < aLength; ++i)
				{
					jObject = Util.parseJson(jArray.getString(i));
					uid = jObject.getString(getRequestTypeString(INFO_FRIEND_ID));
					name = jObject.getString(getRequestTypeString(INFO_FRIEND_FIRSTNAME));
					picUrl = jObject.getString(getRequestTypeString(INFO_FRIEND_PICTURE));

					FbUserInfo curUserInfo = new FbUserInfo(uid, name, picUrl, false);
					mScoreList.add(curUserInfo);
				}
				updateAvailableData(DATA_FRIENDS);
			} catch (FacebookError e)
			{
			} catch (JSONException e)
			{
			}

		}

	}

	public void onReceiveScores(Response response)
	{

		if (null != response.getGraphObject())
		{

			JSONObject jMainObject = response.getGraphObject().getInnerJSONObject();
			JSONArray jArray;
			try
			{
				jArray = jMainObject.getJSONArray(getRequestTypeString(INFO_ARRAY_NAME));
			} catch (JSONException e1)
			{
				e1.printStackTrace();
				return;
			}
			int arrayLength = jArray.length();
			for (int i = 0; i < arrayLength; ++i)
			{
				String score;
				String userId;
				try
				{
					JSONObject curUserObject = jArray.getJSONObject(i);

					score = curUserObject.getString(getRequestTypeString(INFO_ARRAYPART_SCORE));
					JSONObject curUserInfo = curUserObject.getJSONObject(getRequestTypeString(INFO_ARRAYPART_USER));
					userId = curUserInfo.getString(getRequestTypeString(INFO_USER_ID));
				} catch (JSONException e)
				{
					e.printStackTrace();
					// A bad entry drops all scores, leaving mRequestInProgress set until
					// onRequestFailed.
					return;
				}
				addScoreToUser(userId, score);
			}

			// Now the scorelist is built.
			// First, move all friends who have no score to the invite list.
			// Then sort and rank the list, and clip it around the own entry.
			createInviteList();
			sortScoreList();
			clipScoreList();

			setFriendListRecreate();
			mScoresAvailable = true;
			mRequestInProgress = false;

			updateAvailableData(DATA_SCORES);
		}
	}

	private void sortScoreList()
	{
		Collections.sort(mScoreList);
		setRanks();
	}

	private void createInviteList()
	{
		// The invite list is built only once per request cycle; startRequests clears it before a
		// new one.
		if (mInviteList.size() == 0)
		{
			int length = mScoreList.size();
			mInviteList.clear();
			ArrayList<FbUserInfo> deletables = new ArrayList<FbController.FbUserInfo>();
			for (int i = 0; i < length; ++i)
			{
				FbUserInfo friend = mScoreList.get(i);
				// Friends still at -1 got no score in the response and are moved out of the score
				// list.
				if (friend.getScore() == -1)
				{
					mInviteList.add(friend);
					deletables.add(friend);
				}
			}
			deleteDeletables(deletables);
			deletables.clear();
		}
	}

	private void clipScoreList()
	{
		int length = mScoreList.size();
		// Clipping only when more than 16 entries exist, e.g. 20 entries with self at index 12
		// keeps indexes 7 to 17.
		if (length > FRIENDLIST_USER_RADIUS * 3 + 1)
		{
			int myIndex = -1;
			ArrayList<FbUserInfo> deletables = new ArrayList<FbController.FbUserInfo>();
			for (int i = 0; i < length; ++i)
			{
				FbUserInfo user = mScoreList.get(i);
				if (user.isSelf())
				{
					myIndex = i;
					break;
				}
			}
			for (int i = 0; i < length; ++i)
			{
				// If self is missing myIndex stays -1, and every entry above index 4 is removed.
				if (i < myIndex - FRIENDLIST_USER_RADIUS || i > myIndex + FRIENDLIST_USER_RADIUS)
				{
					deletables.add(mScoreList.get(i));
				}
			}
			deleteDeletables(deletables);
			deletables.clear();
		}
	}

	private void deleteDeletables(ArrayList<FbUserInfo> deletables)
	{
		int length = deletables.size();
		for (int i = 0; i < length; ++i)
		{
			mScoreList.remove(deletables.get(i));
		}
		deletables.clear();

	}

	private void setRanks()
	{
		int listSize = mScoreList.size();
		// Equal scores share a rank; the list must be sorted descending first. Scores 50, 50, 30
		// give ranks 1, 1, 2.
		int rank = 1, lastUserScore = -1;
		for (int i = 0; i < listSize; ++i)
		{
			FbUserInfo user = mScoreList.get(i);
			int score = user.getScore();
			if (score < lastUserScore)
			{
				++rank;
			}
			// Braggability info
			if (score < mHighScore)
			{
				if (user.mBragState == FbUserInfo.FB_BRAG_INVALID)
				{
					user.mBragState = FbUserInfo.FB_BRAG_ALREADY_BETTER;
				} else if (user.mBragState == FbUserInfo.FB_BRAG_POTENTIAL)
				{
					user.mBragState = FbUserInfo.FB_BRAG_SCORE_BEATEN;
				}
			} else
			{
				if (!user.mSelf)
				{
					user.mBragState = FbUserInfo.FB_BRAG_POTENTIAL;
				}
			}

			lastUserScore = score;
			user.setRank(rank);
		}
	}

	private void addScoreToUser(String userId, String score)
	{
		int friendsLength = mScoreList.size();
		// A non numeric score throws NumberFormatException, which is not caught here.
		int scoreValue = Integer.parseInt(score);
		for (int i = 0; i < friendsLength; ++i)
		{
			FbUserInfo curUser = mScoreList.get(i);
			String curUserId = curUser.getUserId();
			// Only a higher score replaces the current one, so duplicate entries keep the maximum.
			if (userId.equals(curUserId) && scoreValue > curUser.mScore)
			{
				curUser.setScore(scoreValue);
				if (curUser.isSelf())
				{
					setHighscore(scoreValue);
				}
			}
		}
	}

	private void addSelfToUserList()
	{
		FbUserInfo self = new FbUserInfo(mUserId, mUserNameFirst, mUserUrlPicture, true);
		mScoreList.add(self);
		mUserSelf = self;
	}

	private String getRequestTypeString(int type)
	{
		String result = "";
		switch (type)
		{
			// ID
			case INFO_USER_ID:
				result = "id";
				break;
			// Frequently used first name
			case INFO_USER_FIRSTNAME:
			case INFO_FRIEND_FIRSTNAME:
				result = "first_name";
				break;
			// Profile picture (small version)
			case INFO_USER_URL_PICTURE:
				result = "picture";
				break;
			// ID of friend
			case INFO_FRIEND_ID:
				result = "uid";
				break;
			// Picture of friend (small version)
			case INFO_FRIEND_PICTURE:
				result = "pic_square";
				break;
			// Name of the array in the scores response
			case INFO_ARRAY_NAME:
				result = "data";
				break;
			case INFO_ARRAYPART_USER:
				result = "user";
				break;
			case INFO_ARRAYPART_SCORE:
				result = "score";
				break;
			default:
				break;
		}
		return result;
	}

	String getStoredUsername()
	{
		String text = MainGroup.getInstance().getSharedPreferences(P_FACEBOOK, Context.MODE_PRIVATE).getString(P_FIRST_NAME, FB_NAME_DEFAULT);
		return text;
	}

	String getStoredPictureUrl()
	{
		String text = MainGroup.getInstance().getSharedPreferences(P_FACEBOOK, Context.MODE_PRIVATE).getString(P_PICTURE_URL, "");
		return text;
	}

	public ArrayList<FbUserInfo> getScoreList()
	{
		return mScoreList;
	}

	/**
	 * @return the friends that did not play yet
	 */
	public ArrayList<FbUserInfo> getInviteList()
	{
		return mInviteList;
	}

	public void requestPostScore(int score)
	{
		// Only scores above the best known one are posted, so a lower score after a higher one is
		// never sent.
		if (isActive() && score > mHighScore)
		{
			mHighScore = score;
			CCFacebook.requestPostScore(mHighScore);
			if (null != mUserSelf)
			{
				mUserSelf.mScore = mHighScore;
			}
		}
	}

	// The user class
	public class FbUserInfo implements Comparable<FbUserInfo>
	{
		static final int FB_BRAG_INVALID = -1;
		static final int FB_BRAG_ALREADY_BETTER = 0;
		static final int FB_BRAG_POTENTIAL = 1;
		static final int FB_BRAG_SCORE_BEATEN = 2;
		static final int FB_BRAG_IN_PROGRESS = 3;
		private String mUid, mName, mPicUrl;
		private boolean mSelf;
		private int mScore;
		private int mRank;
		/**
		 * Starts as FB_BRAG_INVALID.
		 */
		private int mBragState = -1;

		public FbUserInfo(String uid, String name, String picUrl, boolean self)
		{
			mUid = uid;
			mName = name;
			mPicUrl = picUrl;
			mSelf = self;
			if (self)
			{
				// Own entry starts at 0 so it is never moved to the invite list; friends start at
				// -1 meaning not played.
				mScore = 0;
			} else
			{
				mScore = -1;
			}
			mRank = -1;
		}

		public void print()
		{
			Log.d("C&S", "UID: " + mUid);
			Log.d("C&S", "NAME: " + mName);
			Log.d("C&S", "PICTURE_URL: " + mPicUrl);
			Log.d("C&S", "SELF: " + mSelf);
			Log.d("C&S", "SCORE: " + mScore);
		}

		public void setScore(int score)
		{
			mScore = score;
		}

		public void setRank(int rank)
		{
			mRank = rank;
		}

		public int getRank()
		{
			return mRank;
		}

		/**
		 * Returns the score as a int >= 0 if the user did set a score before. Returns -1 if the user has
		 * not played yet.
		 * 
		 * @return
		 */
		public int getScore()
		{
			return mScore;
		}

		public String getUserId()
		{
			return mUid;
		}

		public String getName()
		{
			return mName;
		}

		public String getPic()
		{
			return mPicUrl;
		}

		public boolean isSelf()
		{
			return mSelf;
		}

		/**
		 * Returns true if the own high score has beaten this friend's score and the friend can be challenged.
		 * 
		 * @return
		 */
		public boolean isBraggable()
		{
			return mBragState == FB_BRAG_SCORE_BEATEN;
		}

		/**
		 * Returns true if the current user already sent a request to challenge this friend which is not answered yet.
		 * 
		 * @return
		 */
		public boolean isBragInProgress()
		{
			return mBragState == FB_BRAG_IN_PROGRESS;
		}

		public void setBragInProgress()
		{
			mBragState = FB_BRAG_IN_PROGRESS;
		}

		public void setBragged(boolean successful)
		{
			if (successful)
			{
				mBragState = FB_BRAG_ALREADY_BETTER;
			} else
			{
				mBragState = FB_BRAG_SCORE_BEATEN;
			}
		}

		@Override
		public int compareTo(FbUserInfo another)
		{
			// Descending order: higher scores sort first.
			return (mScore < another.getScore()) ? 1 : (mScore > another.getScore()) ? -1 : 0;
		}
	}

	public void createPictureFromUrlString(MainGroup main, FbUserPicture result)
	{
		// An empty tag, the stored default when no picture URL is saved, skips the download.
		if (!"".equals(result.getStringTag()))
		{
			FbDownloadImageTask downloadTask = new FbDownloadImageTask();
			downloadTask.setMain(main);
			downloadTask.execute(result);
			result.setAnchorPoint(0f, 0f);
		}
	}

	/**
	 * Rolls in the friend list if Facebook is on and the data is available.
	 * 
	 * @param scene
	 * @param frameSupply
	 * @param constants
	 * @param height
	 */
	public void showFriendList(CCScene scene, MenuGraphics frameSupply, Constants constants, float height)
	{
		if (isActive() && mScoreList.size() != 0)
		{
			// A node is reused unless new scores flagged it for rebuilding.
			if (null != mFriendListNode && !mRecreateList)
			{
				mFriendListNode.rollIn();
			} else
			{
				mFriendListNode = new FbFriendListNode(scene, frameSupply, constants, height);
				mFriendListNode.init();
				mFriendListNode.rollIn();
				mRecreateList = false;
			}
			// Added at z 100 so the list draws above menu content.
			scene.addChild(mFriendListNode, 100);
		}
	}

	/**
	 * Returns true if an existing friend list node can be rolled into the view.
	 * 
	 * @return
	 */
	public boolean isFriendListAvailable()
	{
		return isActive() && mScoreList.size() != 0 && mFriendListNode != null && !mRecreateList;
	}

	public void hideFriendList()
	{
		if (isActive() && mScoreList.size() != 0 && mFriendListNode != null)
		{
			mFriendListNode.rollOut();
		}
	}

	public FbFriendListNode getFriendListNode()
	{
		return mFriendListNode;
	}

	// Stores the request id of a bragging request together with the touched profile.
	// If the request is successful, the profile can be marked as already bragged.
	public void registerAppRequest(int requestId, FbSingleProfile touchedProfile)
	{
		mAppRequestIds.put(requestId, touchedProfile);
	}

	public void onAppRequestSuccess(int requestIdentifier)
	{
		FbSingleProfile target = mAppRequestIds.get(requestIdentifier);
		// Each request id is answered once; an unknown or repeated id finds no profile and does
		// nothing.
		mAppRequestIds.remove(requestIdentifier);
		if (null != target)
		{
			String targetId = target.getUserId();
			for (int i = mScoreList.size() - 1; i >= 0; --i)
			{
				if (targetId.equals(mScoreList.get(i).mUid))
				{
					mScoreList.get(i).setBragged(true);
				}
			}
		}
	}

	public void onAppRequestFail(int requestIdentifier)
	{
		FbSingleProfile target = mAppRequestIds.get(requestIdentifier);
		mAppRequestIds.remove(requestIdentifier);
		if (null != target)
		{
			String targetId = target.getUserId();
			for (int i = mScoreList.size() - 1; i >= 0; --i)
			{
				if (targetId.equals(mScoreList.get(i).mUid))
				{
					mScoreList.get(i).setBragged(false);
				}
			}
			target.onButtonChanged();
		}
	}

	public FbUserInfo getUserById(String uid)
	{
		if (null != uid)
		{
			for (int i = mScoreList.size() - 1; i >= 0; --i)
			{
				if (uid.equals(mScoreList.get(i).mUid))
				{
					return mScoreList.get(i);
				}
			}
			return null;
		} else
		{
			return null;
		}
	}

	private void updateAvailableData(int flag)
	{
		// Check if the data has not been set before to prevent
		// from double executing the request for scores
		if ((mReceivedData & flag) == 0)
		{
			mReceivedData |= flag;
			if (mReceivedData == DATA_ALL)
			{
				mRequestInProgress = false;
			} else if ((mReceivedData & DATA_ME) != 0 && (mReceivedData & DATA_FRIENDS) != 0)
			{
				// Both data requests were successful -> request scores
				CCFacebook.requestGetScore();
			}
		}
	}

	// Tells if all Data has been received
	public boolean isDataReady()
	{
		return mReceivedData == DATA_ALL;
	}

	public void onRequestFailed()
	{
		mRequestInProgress = false;
	}

	public void startRequests()
	{
		// Nothing starts while a request is in progress or after all data arrived, so a completed
		// cycle is not repeated.
		if (CCFacebook.isSessionValid() && !mRequestInProgress && !isDataReady())
		{
			mRequestInProgress = true;

			// Lists are cleared before the responses refill them, so entries from an earlier cycle
			// are not duplicated.
			getScoreList().clear();
			getInviteList().clear();
			mReceivedData = 0;

			// Request information about "me"
			final String requests = "id, first_name, last_name, username, picture";
			CCFacebook.requestMe(requests);

			// request friends
			CCFacebook.requestFriends();
		}
	}

	// This observer is notified when Facebook is logged out
	public static interface FacebookObserver
	{
		public void onFacebookLogout();
	}

	private ArrayList<FacebookObserver> mObservers = new ArrayList<FacebookObserver>();

	public void registerObserver(FacebookObserver observer)
	{
		if (null != observer && !mObservers.contains(observer))
		{
			mObservers.add(observer);
		}
	}

	public void unregisterObserver(FacebookObserver observer)
	{
		mObservers.remove(observer);
	}

	public void onLogout()
	{
		// The size is read once, so observers registered during notification are not called in
		// this pass.
		int n = mObservers.size();
		for (int i = 0; i < n; i++)
		{
			mObservers.get(i).onFacebookLogout();
		}
	}



}
