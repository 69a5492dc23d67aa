/* Stand-in for the China Mobile billing SDK's OpeningAnimation (outside code that can't be had here):
 * an empty view that reports its animation complete DURATION_MS after it is made, passing on the
 * music flag it was given; destroySplash stops a report not yet made. */
package cn.cmgame.billing.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

public class OpeningAnimation extends View {
	public static final long DURATION_MS = 2000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable complete;

	public OpeningAnimation(Context context, final boolean musicEnabled, final GameInterface.AnimationCompleteCallback callback) {
		super(context);
		complete = new Runnable() {
			@Override
			public void run() {
				callback.onAnimationCompleted(musicEnabled);
			}
		};
		handler.postDelayed(complete, DURATION_MS);
	}

	public void destroySplash() {
		handler.removeCallbacks(complete);
	}
}
