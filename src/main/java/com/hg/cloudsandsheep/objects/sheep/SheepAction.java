/*
 * A composite action that animates a sheep's five body parts together. setNodes and setActionLists
 * must be filled in before startWithTarget, which starts each part's list on that part's node, not
 * on the sheep. step advances every list each tick, and the action is done only once every action
 * in every list is done. stop ends them all. copy shares the same nodes and lists, so copies drive
 * the same action objects.
 */
package com.hg.cloudsandsheep.objects.sheep;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCNode;
import com.hg.cloudsandsheep.objects.sheep.gfxsupply.SheepGraphics;

import java.util.List;

/**
 * A composite action that can run a set of actions for each of the {@link Sheep}'s node. It is running
 * on the sheep instance itself and propagates the whole animation setup to the nodes of the sheep.
 */
public class SheepAction extends CCAction {

	protected CCNode mNodeBody;
	protected List<CCAction> mBody;
	protected CCNode mNodeEyes;
	protected List<CCAction> mEyes;
	protected CCNode mNodeHead;
	protected List<CCAction> mHead;
	protected CCNode mNodeHeadFx;
	protected List<CCAction> mHeadFx;
	protected CCNode mNodeTail;
	protected List<CCAction> mTail;
	/**
	 * Set by step once all lists are finished, or by stop; cleared by startWithTarget.
	 */
	private boolean mDone = false;
	
	public void setNodes(CCNode body, CCNode tail, CCNode head, CCNode headFx, CCNode eyes) {
		mNodeBody = body;
		mNodeTail = tail;
		mNodeHead = head;
		mNodeHeadFx = headFx;
		mNodeEyes = eyes;
	}
	
	public void setActionLists(List<CCAction> body, List<CCAction> tail, List<CCAction> head, List<CCAction> headFx, List<CCAction> eyes) {
		mBody = body;
		mTail = tail;
		mHead = head;
		mHeadFx = headFx;
		mEyes = eyes;
	}
	
	public void setActionLists(SheepGraphics.SheepAnimation anim) {
		setActionLists(anim.body, anim.tail, anim.head, anim.headFx, anim.eyes);
	}
	
	@Override
	public void startWithTarget(NSObject aTarget) {
		super.startWithTarget(aTarget);
		// Only checked when Java assertions are enabled; otherwise any target is accepted.
		assert (aTarget instanceof Sheep) : "Can't run SheepAction on anything BUT a sheep!";
		
		startList(mNodeBody, mBody);
		startList(mNodeTail, mTail);
		startList(mNodeEyes, mEyes);
		startList(mNodeHead, mHead);
		startList(mNodeHeadFx, mHeadFx);
		// Reset after the lists start, so a reused instance runs again.
		mDone = false;
	}
	
	protected void startList(CCNode target, List<CCAction> list) {
		// A null list is skipped, so a part may have no animation.
		if (list != null) {
			int n = list.size();
			for (int i=0; i<n; i++) {
				CCAction action = list.get(i);
				action.startWithTarget(target);
			}
		}
	}
	
	protected void stopList(List<CCAction> list) {
		if (list != null) {
			int n = list.size();
			for (int i=0; i<n; i++) {
				CCAction action = list.get(i);
				action.stop();
			}
		}
	}
	
	@Override
	public void stop() {
		super.stop();
		// Marked done before the lists stop, so isDone is already true while they are stopping.
		mDone = true;
		stopList(mBody);
		stopList(mTail);
		stopList(mEyes);
		stopList(mHead);
		stopList(mHeadFx);
	}
	
	@Override
	protected void copy(Object aZone) {
		super.copy(aZone);
		SheepAction source = (SheepAction) aZone;
		
		this.mNodeBody		= source.mNodeBody;
		// References are copied, not the lists, so two SheepActions from one source share action
		// state.
		this.mBody			= source.mBody;
		this.mNodeEyes		= source.mNodeEyes;
		this.mEyes			= source.mEyes;
		this.mNodeHead		= source.mNodeHead;
		this.mHead			= source.mHead;
		this.mNodeHeadFx	= source.mNodeHeadFx;
		this.mHeadFx		= source.mHeadFx;
		this.mNodeTail		= source.mNodeTail;
		this.mTail			= source.mTail;
	}
	
	@Override
	public boolean isDone() {
		return mDone;
	}
	
	protected boolean stepList(float dt, List<CCAction> list) {
		// A null list counts as finished.
		boolean res = true;
		if (list != null) {
			int n = list.size();
			for (int i=0; i<n; i++) {
				CCAction action = list.get(i);
				action.step(dt);
				// The &= does not short-circuit, so every action is stepped even after an
				// unfinished one is found.
				res &= action.isDone();
			}
		}
		return res;
	}
	
	@Override
	public void step(float dt) {
		if (!mDone) {
			boolean res = true;
			// If a list throws, the trace is printed and later lists are not stepped this tick.
			// mDone then takes whatever was gathered so far, which is still true if no unfinished
			// list came first.
			try {
				res &= stepList(dt, mBody);
				res &= stepList(dt, mTail);
				res &= stepList(dt, mEyes);
				res &= stepList(dt, mHead);
				res &= stepList(dt, mHeadFx);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDone = res;
		}
	}

}
