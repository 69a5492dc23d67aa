/*
 * A text view that, once bound to a screenshot scene, plays a one-time highlight animation on the
 * share button and lets a tap on that button share the picture and hide this view. initWithScene
 * must run before the first update, because the posted runnable loads the animation with the
 * context that initWithScene takes from the scene's parent pasture scene. Each update call
 * forwards its time step, and resetAnimation clears the running flag so that the next update
 * starts the animation again.
 */
package com.hg.cloudsandsheep.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.scenes.ScreenshotScene;
import com.welrivel.ido360.cloudsandsheep.R;

public class UserButtonHighlight extends TextView{
	private ScreenshotScene mGrabScene;
	/**
	 * Set before the runnable is posted, so later update calls queue no more animations until
	 * resetAnimation clears it.
	 */
	private boolean mAnimationRunning;
	private Context mContext;
	Animation mAnimation;
	
	public UserButtonHighlight(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public UserButtonHighlight(Context context) {
		super(context);
	}
	
	public void initWithScene(ScreenshotScene scene){
		mAnimationRunning = false;
		mGrabScene = scene;
		PastureScene pasScene = mGrabScene.getParentScene();
		mContext = pasScene.getMain();
	}
	
	public void update(float timeStep){
		updateMovement(timeStep);
	}
	
	// Starts the highlight animation once; the share click is only active while it runs.
	private void updateMovement(float timeStep){
		if(!mAnimationRunning){
			mAnimationRunning = true;
			// Posting moves the view lookup and animation start onto the UI thread, after the
			// current update call has returned.
			post(new Runnable() {
				
				@Override
				public void run() {
					Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.screenshot_user_help_move);
					mAnimation = anim;
					
					final View v = findViewById(com.welrivel.ido360.cloudsandsheep.R.id.btn_scr_share_highlight);
					v.setAnimation(anim);
					anim.startNow();
					// The listener is attached after startNow, so it catches only callbacks that
					// come after this call.
					anim.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
								v.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										mGrabScene.sharePicture();
										// The view hides itself after sharing, so the highlight is
										// gone until something makes it visible again.
										setVisibility(View.GONE);
										
									}
								});
							
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							//Empty
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							v.setOnClickListener(null);
							
						}
					});
				}
			});
		}
		
	}
	public void resetAnimation() {
		mAnimationRunning = false;		
	}
}
