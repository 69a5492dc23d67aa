/*
 * Holds the settings of one haptic effect (its id, priority and fallback vibration time) plus an
 * integer handle that callers set and read back. Instances come only from createWithEffectId
 * because the constructor is private.
 */
package com.hg.cloudsandsheep.hapticlayer;

public class HapticPlayer {

    private int       mEffectId;
    /**
     * Starts at zero, the int default, until setEffectHandle is called.
     */
    private int       mEffectHandle;
    private int       mPriority;
    private float     mVibraFallbackTime;

    /**
     * Returns null when initialisation fails, though initWithEffectId as written returns true in
     * every case.
     */
    public static HapticPlayer createWithEffectId(int effectId, int prio, float vibraFallbackTime) {

        HapticPlayer effect = new HapticPlayer();
        if (!effect.initWithEffectId(effectId, prio, vibraFallbackTime))
            effect = null;

        return effect;
    }

    public boolean initWithEffectId(int effectId, int prio, float vibraFallbackTime) {

        mPriority          = prio;
        mEffectId          = effectId;
        mVibraFallbackTime = vibraFallbackTime;

        return true;
    }

    public void play() {

    }

    public void stop() {

    }

    public int getPriority() {
        return mPriority;
    }


    public int getEffectHandle() {
        return mEffectHandle;
    }

    public void setEffectHandle(int handle) {
        mEffectHandle = handle;
    }

    public int getEffectId() {
        return mEffectId;
    }

    public float getVibraFallbackTime()
    {
        return mVibraFallbackTime;
    }

    private HapticPlayer() {
    }
}
