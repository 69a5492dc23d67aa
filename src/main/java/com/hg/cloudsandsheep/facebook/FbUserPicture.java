/*
 * Holds a URL in the string tag, a ready flag and a spinner reference for FbDownloadImageTask.
 * That task reads the tag as the image address, adds a spinner while the image is missing, and
 * sets ready once a texture is assigned.
 */
package com.hg.cloudsandsheep.facebook;

import com.hg.android.cocos2d.CCSprite;

public class FbUserPicture extends CCSprite {
	
	public static final float SIZE_PICTURE = 25f;
	
	private String mStringTag = "";
	
	private boolean mReady = false;
	
	private FbSpinner mSpinner;
	
	public void setStringTag( String tag ) {
		mStringTag = tag;
	}
	
	public String getStringTag() {
		return mStringTag;
	}
	
	public void setReady( boolean ready ) {
		mReady = ready;
	}
	
	public boolean isReady() {
		return mReady;
	}
	
	public void setSpinner( FbSpinner spinner ) {
		mSpinner = spinner;
	}
	
	public FbSpinner getSpinner() {
		return mSpinner;
	}
}
