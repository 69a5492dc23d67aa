/* Stand-in for the game engine's NSDictionary (not the real engine; no GL drawing): a map read from Apple plist XML
 * (dict, array, string, integer, real, true, false, date, data). */
package com.hg.android.CoreTypes;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class NSDictionary extends NSObject {
	private final LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

	public static NSDictionary dictionaryWithAsset(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try { return parse(in); } finally { in.close(); }
		} catch (Exception e) {
			return null;
		}
	}

	/** Parses a plist whose root is a dict. */
	public static NSDictionary parse(InputStream in) throws Exception {
		XmlPullParser p = Xml.newPullParser();
		p.setInput(in, null);
		while (p.next() != XmlPullParser.START_TAG) {}
		if ("plist".equals(p.getName())) while (p.next() != XmlPullParser.START_TAG) {}
		Object o = readValue(p);
		return o instanceof NSDictionary ? (NSDictionary) o : new NSDictionary();
	}

	/** Reads the value whose start tag the parser is on; leaves the parser on its end tag. */
	private static Object readValue(XmlPullParser p) throws Exception {
		String tag = p.getName();
		if (tag.equals("dict")) {
			NSDictionary d = new NSDictionary();
			String key = null;
			while (next(p)) {
				if (p.getName().equals("key")) key = p.nextText();
				else { d.map.put(key, readValue(p)); key = null; }
			}
			return d;
		}
		if (tag.equals("array")) {
			ArrayList<Object> a = new ArrayList<Object>();
			while (next(p)) a.add(readValue(p));
			return a;
		}
		if (tag.equals("true") || tag.equals("false")) {
			p.next();
			return Boolean.valueOf(tag.equals("true"));
		}
		String text = p.nextText().trim();
		if (tag.equals("integer")) return Integer.valueOf(text);
		if (tag.equals("real")) return Float.valueOf(text);
		return text;
	}

	/** Moves to the next start tag inside the current element; false at its end tag. */
	private static boolean next(XmlPullParser p) throws Exception {
		int t;
		while ((t = p.next()) != XmlPullParser.START_TAG) if (t == XmlPullParser.END_TAG || t == XmlPullParser.END_DOCUMENT) return false;
		return true;
	}

	public Object objectForKey(String key) { return map.get(key); }
	public boolean hasKey(String key) { return map.containsKey(key); }
	public Set<String> getKeys() { return map.keySet(); }

	public String getStringValue(String key) {
		Object o = map.get(key);
		return o == null ? null : o.toString();
	}

	public int getIntValue(String key) {
		Object o = map.get(key);
		if (o instanceof Number) return ((Number) o).intValue();
		if (o instanceof Boolean) return ((Boolean) o) ? 1 : 0;
		try { return o == null ? 0 : (int) Float.parseFloat(o.toString()); } catch (NumberFormatException e) { return 0; }
	}

	public float getFloatValue(String key) {
		Object o = map.get(key);
		if (o instanceof Number) return ((Number) o).floatValue();
		try { return o == null ? 0 : Float.parseFloat(o.toString()); } catch (NumberFormatException e) { return 0; }
	}

	public boolean getBoolValue(String key) {
		Object o = map.get(key);
		return o instanceof Boolean ? (Boolean) o : getIntValue(key) != 0;
	}
}
