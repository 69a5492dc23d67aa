/*
 * Plays a preloaded SoundPool sample through a single stream whose id is kept in mStreamId, where
 * 0 means no live stream. isPlaying is therefore true only for a stream that exists and is not
 * paused.
 */
package com.hg.cloudsandsheep.sound;

import android.media.SoundPool;

public class SoundPlayerPooled extends AbstractAudioPlayer {

	protected SoundPool mPool;
	protected Sounds.PoolInfo mInfo;
	protected int mStreamId = 0;
	/**
	 * Passed straight to SoundPool.play; -1 loops forever, which is what isLooping tests.
	 */
	protected int mLoopCount = 0;
	protected boolean mPaused = false;
	
	public SoundPlayerPooled(SoundPool pool, Sounds.PoolInfo info, float volume, int loopCount) {
		mPool = pool;
		mInfo = info;
		setVolume(volume);
		mLoopCount = loopCount;
	}
	
	@Override
	public boolean isPlaying() {
		return mStreamId != 0 && !mPaused;
	}

	@Override
	public boolean isLooping() {
		return mLoopCount == -1;
	}

	@Override
	public void start() {
		float volume = mVolume * Sounds.getInstance().getVolumeFactor();
		// SoundPool.play returns 0 when it fails, which leaves the player reporting not playing;
		// playback rate is fixed at 1.
		mStreamId = mPool.play(mInfo.streamId, volume, volume, mPriority, mLoopCount, 1);
	}

	@Override
	public void resume() {
		mPool.resume(mStreamId);
		mPaused = false;
	}

	@Override
	public boolean pause() {
		// Pause sets the flag and resume clears it again.
		mPool.pause(mStreamId);
		mPaused = true;
		return true;
	}

	@Override
	public void stop() {
		mPool.stop(mStreamId);
		mStreamId = 0;
	}

	@Override
	public void updateCurrentVolume(float leftVolume, float rightVolume) {
		float normalVolume = Sounds.getInstance().getVolumeFactor();
		mPool.setVolume(mStreamId, leftVolume * normalVolume, rightVolume * normalVolume);
	}
}
