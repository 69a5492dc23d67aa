/*
 * Tracks, per texture ID, whether its atlas is in the cocos2d texture and sprite-frame caches, and
 * defers releasing it. load() loads an atlas at once when its state is none, or revives one whose
 * release is still pending; unload() only marks an available atlas as pending, and
 * unloadAsRequested() removes the pending ones later. That pass only removes background IDs from
 * the caches; other pending IDs stay pending. unloadAll() drops the singleton, so the next
 * getInstance() starts with every ID in state none.
 */
package com.hg.cloudsandsheep;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTextureCache;
import com.hg.android.cocos2d.support.CCFileUtils;

import java.util.Set;

/**
 * Monitors which texture is loaded into memory and provides methods to
 * load/unload textures as needed.
 */
public class TextureWatch
{
	public static final int ID_MENU = 0;
	public static final int ID_HUD = 1;
	public static final int ID_OBJECTS = 2;
	public static final int ID_SHEEP = 3;
	public static final int ID_CLOUDS = 4;
	public static final int ID_SIGN = 5;
	public static final int ID_CHALLENGE = 6;
	public static final int ID_CONTENT = 7;
	public static final int ID_FX = 8;
	public static final int ID_PAUSE = 9;

	public static final int ID_BACKGROUND_1 = 10;
	public static final int ID_BACKGROUND_3 = 11;
	public static final int ID_BACKGROUND_4 = 12;

	public static final int ID_LOADING = 13;
	public static final int ID_BACKGROUND_5 = 14;
	public static final int ID_BACKGROUND_6 = 15;

	public static final int ID_FACEBOOK = 16;

	public static final int ID_HALLOWEEN = 17;

	public static final int ID_BACKGROUND_7 = 18;
	public static final int ID_BACKGROUND_8 = 19;

	/**
	 * Size of mTextureState; must stay one above the highest ID so that every ID indexes the
	 * array.
	 */
	private static final int TEXTURE_COUNT = 20;

	/* state of each texture */
	private int[] mTextureState;

	/* state values */
	private static final int STATE_NONE = 0;
	private static final int STATE_REQUEST_LOAD = 1;
	private static final int STATE_REQUEST_UNLOAD = 2;
	private static final int STATE_AVAILABLE = 3;

	/* singleton instance */
	private static TextureWatch sInstance;

	private TextureWatch()
	{
		mTextureState = new int[TEXTURE_COUNT];
		for(int i = 0; i < mTextureState.length; i++) 
		{
			mTextureState[i] = STATE_NONE;
		}
	}
	
	/**
	 * Creates the instance on the first call, and again after unloadAll() has cleared it.
	 */
	public static TextureWatch getInstance()
	{
		if(sInstance == null) {
			sInstance = new TextureWatch();
		}
		
		return sInstance;
	}
	
	private void textureLoad(String name)
	{
		// Dropping any texture cached under the same key first makes addImage build the texture
		// anew, and the plist's frames are then bound to that new texture.
		CCTextureCache.sharedTextureCache().removeTextureForKey(name + ".png");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFramesWithFile(name + ".plist", CCTextureCache.sharedTextureCache().addImage(name + ".png"));
	}
	
	private void textureUnload(String name)
	{
		// Reads the atlas plist for its frame names and removes each from the sprite-frame cache
		// before dropping the texture those frames refer to.
		String path = CCFileUtils.fullPathFromRelativePath(name + ".plist");
		NSDictionary dict = NSDictionary.dictionaryWithAsset(ResHandler.getContext(), path);
		NSDictionary framesDict = (NSDictionary) dict.objectForKey("frames");
		Set<String> keySet = framesDict.getKeys();
		
		for(String key: keySet) 
		{
			CCSpriteFrameCache.sharedSpriteFrameCache().removeSpriteFrameByName(key);
		}
		
		CCTexture2D tex = CCTextureCache.sharedTextureCache().textureForKey(name + ".png");
		CCTextureCache.sharedTextureCache().removeTexture(tex);
	}

	/**
	 * Sheep and clouds each load two atlases; an unknown ID returns without touching state, any
	 * other ID becomes available.
	 */
	private void forceLoad(int textureId)
	{
		switch(textureId)
		{
			case ID_MENU:
				textureLoad("menu1");
				break;
			case ID_HUD:
				textureLoad("hud1");
				break;
			case ID_OBJECTS:
				textureLoad("objects1");
				break;
			case ID_SHEEP:
				textureLoad("sheep1");
				textureLoad("sheep2");
				break;
			case ID_CLOUDS:
				textureLoad("clouds1");
				textureLoad("clouds2");
				break;
			case ID_SIGN:
				textureLoad("sign1");
				break;
			case ID_CHALLENGE:
				textureLoad("challenge1");
				break;
			case ID_CONTENT:
				textureLoad("content1");
				break;
			case ID_FX:
				textureLoad("fx1");
				break;
			case ID_PAUSE:
				textureLoad("pause1");
				break;
				
			case ID_BACKGROUND_1:
				textureLoad("bg1");
				break;
			case ID_BACKGROUND_3:
				textureLoad("bg3");
				break;
			case ID_BACKGROUND_4:
				textureLoad("bg4");
				break;

			case ID_LOADING:
				textureLoad("loading_1");
				break;
			case ID_BACKGROUND_5:
				textureLoad("bg5");
				break;
			case ID_BACKGROUND_6:
				textureLoad("bg6");
				break;
			case ID_BACKGROUND_7:
				textureLoad("bg7");
				break;
			case ID_BACKGROUND_8:
				textureLoad("bg8");
				break;
			case ID_FACEBOOK:
				textureLoad("facebook");
				break;
			case ID_HALLOWEEN:
				textureLoad("update1");
				break;
			default:
				return;
		}
		mTextureState[textureId] = STATE_AVAILABLE;
	}
	
	/**
	 * For any non-background ID the default branch returns and leaves the state unchanged, so a
	 * pending unload of, say, ID_HUD stays pending and its texture stays cached.
	 */
	private void forceUnload(int textureId)
	{
		switch(textureId)
		{
			case ID_BACKGROUND_1:
				textureUnload("bg1");
				break;
			case ID_BACKGROUND_3:
				textureUnload("bg3");
				break;
			case ID_BACKGROUND_4:
				textureUnload("bg4");
				break;
			case ID_BACKGROUND_5:
				textureUnload("bg5");
				break;
			case ID_BACKGROUND_6:
				textureUnload("bg6");
				break;
			case ID_BACKGROUND_7:
				textureUnload("bg7");
				break;
			case ID_BACKGROUND_8:
				textureUnload("bg8");
				break;
			default:
				return;
		}
		mTextureState[textureId] = STATE_NONE;
	}
	
	public void unloadAsRequested()
	{
		for(int i = 0; i < mTextureState.length; i++) 
		{
			if(mTextureState[i] == STATE_REQUEST_UNLOAD)
			{
				forceUnload(i);
			}
		}
	}

	/**
	 * From pending-unload the atlas is still cached, so it is only marked available:
	 * unload(ID_BACKGROUND_1) then load(ID_BACKGROUND_1) before unloadAsRequested() never touches
	 * the caches. An ID outside 0..19 throws ArrayIndexOutOfBoundsException.
	 */
	public void load(int textureId)
	{
		switch(mTextureState[textureId]) 
		{
			case STATE_NONE:
				forceLoad(textureId);
				break;
			case STATE_REQUEST_UNLOAD:
				mTextureState[textureId] = STATE_AVAILABLE;
				break;
		}
	}

	/**
	 * Changes state only: available becomes pending-unload, a load request is cancelled, and none
	 * or pending-unload are left as they are.
	 */
	public void unload(int textureId)
	{
		switch(mTextureState[textureId]) 
		{
			case STATE_REQUEST_LOAD:
				mTextureState[textureId] = STATE_NONE;
				break;
			case STATE_AVAILABLE:
				mTextureState[textureId] = STATE_REQUEST_UNLOAD;
				
				/* NOTE: Do not unload textures here */
				break;
		}
	}
	
	
	public static void unloadAll()
	{
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
		
		sInstance = null;
	}
}
