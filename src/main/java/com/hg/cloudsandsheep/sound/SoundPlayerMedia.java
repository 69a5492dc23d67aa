/*
 * Wraps an Android MediaPlayer as an AbstractAudioPlayer, turning IllegalStateException from the
 * player into quiet no-ops or false results. pause and resume pair through mPaused. After stop the
 * MediaPlayer is released and nulled, and the wrapper is queued on Sounds for later removal.
 */
package com.hg.cloudsandsheep.sound;

import android.media.MediaPlayer;

/**
 * This class holds instances of the Android class {@link MediaPlayer}.
 *
 */
public class SoundPlayerMedia extends AbstractAudioPlayer {

	MediaPlayer mMediaPlayer;
	
	/**
	 * Set only by a successful pause, so resume restarts just the players this class paused
	 * itself.
	 */
	private boolean mPaused = false;
	
	public SoundPlayerMedia(MediaPlayer player, ISoundObject soundObject, float volume) {
		setMediaPlayer(player);
		setSoundObject(soundObject);
		setVolume(volume);
	}
	
	public void setMediaPlayer(MediaPlayer player) {
		mMediaPlayer = player;
	}
	
	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}
	
	@Override
	public boolean isPlaying() {
		if(mMediaPlayer != null) {
			try {
				return mMediaPlayer.isPlaying();
			} catch (IllegalStateException e) {
				
			}
		}
		return false;
	}

	@Override
	public boolean isLooping() {
		try {
			return mMediaPlayer.isLooping();
		} catch (IllegalStateException e) {
			return false;
		}
	}
	
	@Override
	public void start() {
		try {
			float normalVolume = Sounds.getInstance().getVolumeFactor();
			mMediaPlayer.start();
			// Starts at the global volume factor alone; mVolume and fading apply only once
			// updateCurrentVolume runs. A failed start is reported to Sounds.onStartError.
			mMediaPlayer.setVolume(normalVolume, normalVolume);
		} catch (IllegalStateException e) {
			Sounds.getInstance().onStartError();
		}
	}

	@Override
	public boolean pause() {
		try {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mPaused = true;
				return true;
			}
		} catch (IllegalStateException e) {
			// Do nothing
		}
		return false;
	}

	@Override
	public void resume() {
		if (mMediaPlayer == null) mPaused = false;
		if (mPaused) {
			try {
				mMediaPlayer.start();
			} catch (IllegalStateException e) {
				// Do nothing;
			}
			mPaused = false;
		}
	}

	@Override
	public void stop() {
		if(mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			} catch (IllegalStateException e) {
				// Do nothing
			}
			// Nulling the player makes a second stop a no-op and makes isPlaying return false.
			mMediaPlayer = null;
			// Queue for later removal
			Sounds.getInstance().mSoundsScheduledRemoval.add(this);
		}
	}

	@Override
	public void updateCurrentVolume(float leftVolume, float rightVolume) {
		try {
			float normalVolume = Sounds.getInstance().getVolumeFactor();
			mMediaPlayer.setVolume(leftVolume * normalVolume, rightVolume * normalVolume);
		} catch (IllegalStateException e) {
			// Do nothing
		}
	}
}
