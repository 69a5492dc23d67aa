/* Stand-in for the game engine's CCAnimation (not the real engine; no GL drawing): a named list of sprite frames with
 * a delay between them. */
package com.hg.android.cocos2d;

import com.hg.android.CoreTypes.NSObject;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation extends NSObject {
	protected String name_;
	protected float delay_;
	protected ArrayList<CCSpriteFrame> frames_ = new ArrayList<CCSpriteFrame>();

	public static <T extends CCAnimation> T animationWithFrames(Class<T> clazz, List<CCSpriteFrame> frames, float delay) {
		T a = NSObject.alloc(clazz);
		a.initWithFrames(frames, delay);
		return a;
	}

	public void initWithFrames(List<CCSpriteFrame> frames, float delay) {
		frames_ = frames == null ? new ArrayList<CCSpriteFrame>() : new ArrayList<CCSpriteFrame>(frames);
		delay_ = delay;
	}

	public String name() { return name_; }
	public void setName(String n) { name_ = n; }
	public float delay() { return delay_; }
	public ArrayList<CCSpriteFrame> frames() { return frames_; }
}
