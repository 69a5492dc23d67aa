/*
 * Runs a prop that shows one of five random looks and switches to a different look when tapped, at
 * most once per level-time value. updateFrame applies the index to the display and redraws the
 * shadow, and write and read persist that index.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SnowmanProp extends ProtoProp {

	/**
	 * A tap at the same level time as this one does not switch again.
	 */
	private float mTimeOfLastTap = 0.0f;	// in level time
	private int mFrameIndex = 0;
	private ArrayList<CCSpriteFrame> mFrames;

	public SnowmanProp(PropSprite sprite) {
		super(sprite, true);

		mFrames = new ArrayList<CCSpriteFrame>();
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();

		mFrames.add(frameCache.spriteFrameByName("snowman01.png"));
		mFrames.add(frameCache.spriteFrameByName("snowman02.png"));
		mFrames.add(frameCache.spriteFrameByName("snowman03.png"));
		mFrames.add(frameCache.spriteFrameByName("snowman04.png"));
		mFrames.add(frameCache.spriteFrameByName("snowman05.png"));

		// nextInt(5) gives a start index from 0 to 4.
		mFrameIndex = sprite.mScene.random.nextInt(mFrames.size());
		setDefaultFrame(mFrames.get(mFrameIndex));
	}

	@Override
	public void onSpawn() {
		super.onSpawn();
		this.updateFrame();
	}

	private void switchFrame() {
		// Draws from 0 to 3 and bumps a match up by one, so the result always differs from the
		// current index and stays within 0 to 4; for example, current 2 with a draw of 2 gives 3.
		int newIndex = mSprite.mScene.random.nextInt(mFrames.size() - 1);
		if(newIndex == mFrameIndex) {
			newIndex += 1;
		}
		mFrameIndex = newIndex;
		this.updateFrame();
	}

	private void updateFrame() {
		setDefaultFrame(mFrames.get(mFrameIndex));
		mSprite.setDisplayFrame(mDefaultFrame);
		mSprite.addShadow(mDefaultFrame, 0.5f, 0.1f, 0);
	}

	@Override
	public boolean onTouchTap(float screenX, float screenY) {
		float timeInLevel = mSprite.mScene.getTimeInLevel();
		if(timeInLevel != mTimeOfLastTap) {
			this.switchFrame();
		}
		mTimeOfLastTap = timeInLevel;
		return super.onTouchTap(screenX, screenY);
	}

	@Override
	public int getType() {
		return 20;
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		out.writeInt(mFrameIndex);
	}

	@Override
	public void read(DataInputStream in) throws IOException {
		// The index is only stored; it appears once updateFrame runs, as onSpawn does.
		int index = in.readInt();
		mFrameIndex = index;
	}

}
