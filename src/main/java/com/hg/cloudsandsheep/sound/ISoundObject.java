/*
 * Contract for objects that emit sound: getScreenPosition supplies the x that AbstractAudioPlayer
 * uses for stereo panning, and releaseSound receives a player being let go. The PRIORITY constants
 * rank sound kinds from 10 to 100, with cloud feedback and sleeping sheep sharing 50.
 */
package com.hg.cloudsandsheep.sound;

import com.hg.android.CoreGraphics.CGGeometry;

public interface ISoundObject {

	public static final int PRIORITY_OUTSIDE_SCREEN		= 10;
	public static final int PRIORITY_IDLE				= 30;
	public static final int PRIORITY_CLOUD_THUNDER		= 40;
	public static final int PRIORITY_CLOUD_FEEDBACK		= 50;
	public static final int PRIORITY_SHEEP_SLEEPING		= 50;
	public static final int PRIORITY_SHEEP_FEEDBACK		= 60;
	public static final int PRIORITY_ATMO				= 70;
	public static final int PRIORITY_BREEDING			= 80;
	public static final int PRIORITY_SIGN				= 83;
	public static final int PRIORITY_DYING				= 85;
	public static final int PRIORITY_HAPPYPOINT			= 87;
	public static final int PRIORITY_USER_INPUT			= 90;
	public static final int PRIORITY_ALWAYS				= 100;
	
	public CGGeometry.CGPoint getScreenPosition();
	
	public void releaseSound(AbstractAudioPlayer player);
}
