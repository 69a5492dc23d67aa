/*
 * Base for the game's audio players: it holds a base volume, a priority and a fade factor, and
 * subclasses receive the resulting channel volumes through updateCurrentVolume. Each tick,
 * updateSoundFadeOut steps the fade once, then updateSoundWithoutPosition or updateSoundPosition
 * multiplies volume by the fade factor and pushes it out. The positional variant also pans by the
 * sound object's screen x. Both return whether the player is still playing, so the caller can drop
 * it from its update cycle.
 */
package com.hg.cloudsandsheep.sound;

public abstract class AbstractAudioPlayer {
	
	public static final int FADE_NONE = 0;
	public static final int FADE_IN = 1;
	public static final int FADE_OUT = 2;
	public static final int FADE_GONE = 3;
	
	/**
	 * Amount the fade factor moves per updateSoundFadeOut call; at 0.05 a full fade between 1.0
	 * and 0.0 takes 20 calls.
	 */
	public static final float FADE_DIFF = 0.05f;
	
	protected ISoundObject mSoundObject;
	protected float mVolume;
	protected int mPriority = 0;
	
	// Fading in and out
	private int mFade = FADE_NONE;
	private float mFadeFactor = 1.0f;
	private float mFadeSpeed = FADE_DIFF;
	
	public void setSoundObject(ISoundObject soundObject) {
		mSoundObject = soundObject;
	}

	public ISoundObject getSoundObject() {
		return mSoundObject;
	}

	public void setVolume(float volume) {
		mVolume = volume;
	}

	public float getVolume() {
		return mVolume;
	}
	
	public void setFade(int fade) {
		mFade = fade;
	}
	
	public int getFade() {
		return mFade;
	}
	
	public void setFadeFactor(float fadeFactor) {
		mFadeFactor = fadeFactor;
	}

	public float getFadeFactor() {
		return mFadeFactor;
	}

	public void setFadeSpeed(float fadeSpeed) {
		mFadeSpeed = fadeSpeed;
	}

	public float getFadeSpeed() {
		return mFadeSpeed;
	}

	public void setPriority(int prio) {
		mPriority = prio;
	}
	
	public abstract boolean isPlaying();
	
	public abstract boolean isLooping();
	
	public abstract void start();
	
	public abstract void resume();

	public abstract boolean pause();
	
	public abstract void stop();
	
	public abstract void updateCurrentVolume(float leftVolume, float rightVolume);
	
	public void updateSoundFadeOut() {
		switch(mFade) {
			case FADE_IN:
				// Snaps to exactly 1.0 instead of adding past it: with speed 0.05 the factor
				// climbs 0.0, 0.05 … 0.95, then jumps to 1.0 and the fade ends. FADE_NONE and
				// FADE_GONE leave the factor untouched.
				if(mFadeFactor < 1.0f - mFadeSpeed) {
					mFadeFactor += mFadeSpeed;
				} else {
					mFadeFactor = 1.0f;
					mFade = FADE_NONE;
				}
				break;
			case FADE_OUT:
				if(mFadeFactor > mFadeSpeed) {
					mFadeFactor -= mFadeSpeed;
				} else {
					mFadeFactor = 0.0f;
					mFade = FADE_GONE;
					// Looping sounds never end by themselves, so a finished fade-out has to ask
					// Sounds to stop the loop.
					if(isLooping()) {
						Sounds.getInstance().stopLoop(this);
					}
				}
				break;
		}
	}
	
	public boolean updateSoundWithoutPosition() {
		// Calculate volume
		float volume = mVolume * mFadeFactor;
		
		if(isPlaying()) {
			
			// Update volume
			updateCurrentVolume(volume, volume);
			return true;
		}
		
		// Stop my update cycle
		return false;
	}
	
	public boolean updateSoundPosition() {

		Sounds sounds = Sounds.getInstance();
		float stereoFieldWidth = sounds.getScreenWidth();
		
		// Calculate volume
		float volumeFactor = mVolume * mFadeFactor;
		float currentXPosition = mSoundObject.getScreenPosition().x;
		
		float volumeRight = 1.0f;
		float volumeLeft = 1.0f;
		// Each channel falls off as 1/(distance/decayRate + 1). Example with width 960: decay rate
		// 50; a source at x = 1010 gives right 1/(50/50 + 1) = 0.5 and, being right of centre,
		// left 1/(530/50 + 1) ≈ 0.086. Between 480 and 960 the right channel stays at 1.0.
		float volumeDecayRate = stereoFieldWidth / 19.2f; 
		
		// Check if sound source to the right off screen or to the left
		if(currentXPosition > stereoFieldWidth) {
			// Sound source is right off screen
			volumeRight = 1.0f / 
					(Math.abs(stereoFieldWidth - currentXPosition) / volumeDecayRate + 1.0f);
		} else if (currentXPosition < stereoFieldWidth / 2) {
			// Sound source is left of center
			volumeRight = 1.0f /
					(Math.abs(stereoFieldWidth / 2 - currentXPosition) / volumeDecayRate + 1.0f);
		}
		if(currentXPosition < 0) {
			// Sound source is left off screen
			volumeLeft = 1.0f /
					(Math.abs(currentXPosition) / volumeDecayRate + 1.0f);
		} else if(currentXPosition > stereoFieldWidth / 2) {
			// Sound source is right of center
			volumeLeft = 1.0f /
					(Math.abs(stereoFieldWidth / 2 - currentXPosition) / volumeDecayRate + 1.0f);
		}
		
		if(isPlaying()) {
			if(Sounds.getInstance().isReverseStereo()) {
				// Update volume
				updateCurrentVolume(volumeRight * volumeFactor, volumeLeft * volumeFactor);
			} else {
				// Update volume
				updateCurrentVolume(volumeLeft * volumeFactor, volumeRight * volumeFactor);
			}
			return true;
		}
		
		// Stop my update cycle
		return false;
	}
}
