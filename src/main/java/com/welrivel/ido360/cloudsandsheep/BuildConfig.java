package com.welrivel.ido360.cloudsandsheep;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
