/*
 * Keeps one shared haptic state object, created lazily by getInstance, holding the game's main
 * group, a device-handle flag and the player currently tracked as running. The main group is
 * consulted only to check whether vibration is enabled: playEffect and resume return early when it
 * reports vibration off. stop, stopAll and close clear the tracked player, and close also drops
 * the handle flag.
 */
package com.hg.cloudsandsheep.hapticlayer;

import android.content.Context;

import com.hg.cloudsandsheep.MainGroup;

public class HapticLayer {

    private static HapticLayer mInstance;

    private MainGroup mMain = null;
    private boolean mHasDeviceHandle;
    private HapticPlayer mCurrentPlayer;
    private HapticPlayer mButtonPlayer;

    private HapticLayer() {

        mMain = null;
    }

    public void close() {

        mHasDeviceHandle = false;
        mCurrentPlayer = null;
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls, so a
     * main group set through setMain stays in place for every caller.
     */
    public static HapticLayer getInstance() {

        if (mInstance == null) {
            mInstance = new HapticLayer();
        }
        return mInstance;
    }

    public void setMain(MainGroup main) {
        mMain = main;
    }

    public void playEffect(HapticPlayer eff) {

        if (mMain != null) {
            if (!mMain.hasVibration()) {
                return;
            }
        }
    }

    /**
     * Compares by reference and clears the tracked player only when the argument is that exact
     * object, so a different player leaves it in place.
     */
    public void stop(HapticPlayer effect) {

        if (effect == mCurrentPlayer) {
            mCurrentPlayer = null;
        }
    }

    public void stopAll() {

        // stop current effects that might be running
        if (mCurrentPlayer != null) {

            stop(mCurrentPlayer);
            mCurrentPlayer = null;
        }
    }

    public void pause() {
    }

    public void resume() {

        if (mMain != null) {
            if (!mMain.hasVibration()) {
                return;
            }
        }
    }

    public void playDefaultButton() {
    }


    private boolean openDevice() {

        return mHasDeviceHandle;
    }

    private void closeDevice() {

        mHasDeviceHandle = false;
    }


    private native boolean jniIsPlaying(int effectHandle);

    private native boolean jniIsPaused(int effectHandle);

    private native void jniStop(int effectHandle);

    private native void jniPause(int effectHandle);

    private native void jniResume(int effectHandle);

    private native boolean jniOpenDevice(Context context);

    private native void jniCloseDevice();

    private native void jniTerminate();

    private native int jniPlayEffect(int effectId, int iSdkInt, int iFallbackDuration);
}
