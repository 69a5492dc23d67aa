package com.hg.cloudsandsheep.cocos2dextensions;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;

/**
 * ComboAction
 * 
 * allows to combine different action for different targets, running all of them simultaneously, e.g.
 * to make several sprites move together. The ComboAction will finish as soon as there is no
 * action that is not finished any longer.
 * 
 * if an action is prone to keep running endlessly, it should be made finite, e.g. with a CCRepeat
 */
public class ComboAction extends CCAction {
	
	private boolean mDone = false;
	private NSObject[] mTargets;
	private CCAction[] mActions;
	/**
	 * -1 means not started; setters and copy assert on it so targets and actions cannot change
	 * during a run.
	 */
	private int mCount = -1;
	
	/**
	 * Actions still have to be supplied with setActions before running.
	 */
	public static ComboAction actionWithTargets(Class<? extends ComboAction> clazz, NSObject... targets) {
		ComboAction result = NSObject.alloc(clazz);
		result.setTargets(targets);
		return result;
	}
	
	public static ComboAction actionWithTwo(Class<? extends ComboAction> clazz, NSObject t1, CCAction a1, NSObject t2, CCAction a2) {
		ComboAction result = NSObject.alloc(clazz);
		result.setTargets(t1, t2);
		result.setActions(a1, a2);
		return result;
	}
	
	public void setTargets(NSObject... targets) {
		assert(mCount == -1) : "modifying targets during execution!";
		mTargets = targets;
	}
	
	public void setActions(CCAction... actions) {
		assert(mCount == -1) : "modifying actions during execution!";
		mActions = actions;
	}
	
	@Override
	public void startWithTarget(NSObject aTarget) {
		// The combo's own target is not passed on; each inner action runs on its paired target.
		super.startWithTarget(aTarget);
		assert(mActions != null && mTargets != null) : "Attempting to run a combo action without targets or actions!";
		
		mDone = false;
		// Targets and actions pair by index; surplus entries in the longer array are ignored.
		mCount = Math.min(mActions.length, mTargets.length);
		for(int i = 0; i < mCount; i++) {
			mActions[i].startWithTarget(mTargets[i]);
		}
	}
	
	@Override
	public void stop() {
		for(int i = 0; i < mCount; i++) {
			mActions[i].stop();
		}
		
		mDone = true;
		super.stop();
	}
	
	@Override
	public boolean isDone() {
		return mDone;
	}
	
	@Override
	public void step(float dt) {
		// Starts true so the combo counts as done only once every inner action reports done; with
		// zero pairs it ends after the first step.
		boolean done = true;
		for(int i = 0; i < mCount; i++) {
			// Inner actions keep receiving step even after they finish, so each must tolerate
			// extra steps.
			mActions[i].step(dt);
			done &= mActions[i].isDone();
		}
		
		mDone = done;
	}
	
	@Override
	protected void copy(Object zone) {
		assert(mCount == -1) : "trying to do weird copy!";
		super.copy(zone);
		if(zone instanceof ComboAction) {
			// Array clones copy only the references; the inner actions and targets stay shared
			// with the source.
			mActions = ((ComboAction)zone).mActions.clone();
			mTargets = ((ComboAction)zone).mTargets.clone();
		}
	}
	
}
