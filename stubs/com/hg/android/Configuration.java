/* Stand-in for the game engine's Configuration (not the real engine; no GL drawing): the app's features, read by
 * init(context) from the data file assets/configuration.plist (a dict whose "features" dict maps each enabled
 * feature's name to a dict of its settings; a feature not listed there is off). */
package com.hg.android;

import android.content.Context;

import com.hg.android.CoreTypes.NSDictionary;

public class Configuration {
	public static final String FILE = "configuration.plist";
	private static NSDictionary sConfiguration;

	public static void init(Context context) {
		sConfiguration = NSDictionary.dictionaryWithAsset(context, FILE);
	}

	/** The whole configuration; null before init. */
	public static NSDictionary getConfigutation() { return sConfiguration; }

	/** The feature's settings, or null if the feature is off (or init did not run). */
	public static NSDictionary getFeature(String name) {
		if (sConfiguration == null) return null;
		Object features = sConfiguration.objectForKey("features");
		Object f = features instanceof NSDictionary ? ((NSDictionary) features).objectForKey(name) : null;
		return f instanceof NSDictionary ? (NSDictionary) f : null;
	}

	public static String getFeatureConfigString(String name, String key) {
		NSDictionary f = getFeature(name);
		return f == null ? null : f.getStringValue(key);
	}
}
