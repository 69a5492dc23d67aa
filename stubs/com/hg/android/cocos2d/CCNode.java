/* Stand-in for the game engine's CCNode (not the real engine; no GL drawing): the scene graph's node with children by
 * z order and tag, transform (position, anchor, scale, rotation), visibility, enter/exit/cleanup, scheduling, actions. */
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;

import java.util.ArrayList;

public class CCNode extends NSObject {
	public static final int kCCNodeTagInvalid = -1;

	/** The position in the parent (set in place by setPosition). */
	public final CGPoint position = new CGPoint();
	protected CGPoint anchorPoint_ = new CGPoint();
	protected CGSize contentSize_ = new CGSize();
	protected float scaleX_ = 1, scaleY_ = 1, rotation_;
	protected boolean visible_ = true, isRunning_, isRelativeAnchorPoint_ = true;
	protected int zOrder_, tag_ = kCCNodeTagInvalid;
	protected CCNode parent_;
	protected ArrayList<CCNode> children_ = new ArrayList<CCNode>();

	public static <T extends CCNode> T node(Class<T> clazz) {
		T n = NSObject.alloc(clazz);
		n.init();
		return n;
	}

	public void init() {}

	// --- properties
	public CGPoint position() { return position; }
	public void setPosition(CGPoint p) { setPosition(p.x, p.y); }
	public void setPosition(float x, float y) { position.set(x, y); }
	public CGPoint anchorPoint() { return anchorPoint_; }
	public void setAnchorPoint(CGPoint p) { setAnchorPoint(p.x, p.y); }
	public void setAnchorPoint(float x, float y) { anchorPoint_ = new CGPoint(x, y); }
	public CGPoint anchorPointInPixels() { return new CGPoint(contentSize_.width * anchorPoint_.x, contentSize_.height * anchorPoint_.y); }
	public CGSize contentSize() { return contentSize_; }
	public CGSize contentSizeInPixels() { return new CGSize(contentSize_.width * CCMacros.CC_CONTENT_SCALE_FACTOR(), contentSize_.height * CCMacros.CC_CONTENT_SCALE_FACTOR()); }
	public void setContentSize(CGSize s) { setContentSize(s.width, s.height); }
	public void setContentSize(float w, float h) { contentSize_ = new CGSize(w, h); }
	public float scale() { return scaleX_; }
	public void setScale(float s) { scaleX_ = scaleY_ = s; }
	public float scaleX() { return scaleX_; }
	public void setScaleX(float s) { scaleX_ = s; }
	public float scaleY() { return scaleY_; }
	public void setScaleY(float s) { scaleY_ = s; }
	public float rotation() { return rotation_; }
	public void setRotation(float r) { rotation_ = r; }
	public boolean visible() { return visible_; }
	public void setVisible(boolean v) { visible_ = v; }
	public CCNode parent() { return parent_; }
	public ArrayList<CCNode> children() { return children_; }

	// --- children
	public CCNode addChild(CCNode child) { return addChild(child, child.zOrder_, child.tag_); }
	public CCNode addChild(CCNode child, int z) { return addChild(child, z, child.tag_); }
	public CCNode addChild(CCNode child, int z, int tag) {
		if (child == null) throw new IllegalArgumentException("child is null");
		if (child.parent_ != null) throw new IllegalStateException("child already added");
		child.tag_ = tag;
		insertChild(child, z);
		child.parent_ = this;
		if (isRunning_) child.onEnter();
		return this;
	}

	private void insertChild(CCNode child, int z) {
		int i = 0;
		while (i < children_.size() && children_.get(i).zOrder_ <= z) i++;
		children_.add(i, child);
		child.zOrder_ = z;
	}

	public void reorderChild(CCNode child, int z) {
		if (children_.remove(child)) insertChild(child, z);
	}

	public CCNode getChildByTag(int tag) {
		// A lookup of kCCNodeTagInvalid returns the first untagged child here, while cocos2d
		// asserts that the tag is valid.
		for (CCNode c : children_) if (c.tag_ == tag) return c;
		return null;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null) parent_.removeChild(this, cleanup);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children_.contains(child)) return;
		detachChild(child, cleanup);
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		CCNode c = getChildByTag(tag);
		if (c != null) removeChild(c, cleanup);
	}

	public void removeAllChildrenWithCleanup(boolean cleanup) {
		for (CCNode c : new ArrayList<CCNode>(children_)) detachChild(c, cleanup);
	}

	/** Off the list first, so a removal asked for again from the child's onExit or cleanup does nothing. */
	private void detachChild(CCNode child, boolean cleanup) {
		children_.remove(child);
		// onExit goes to the child only if the child itself is running, while cocos2d checks only
		// whether this node runs.
		if (isRunning_ && child.isRunning_) child.onExit();
		if (cleanup) child.cleanup();
		child.parent_ = null;
	}

	// --- life cycle
	public void onEnter() {
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnter();
		resumeSchedulerAndActions();
		isRunning_ = true;
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnterTransitionDidFinish();
	}

	public void onExit() {
		pauseSchedulerAndActions();
		isRunning_ = false;
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onExit();
	}

	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode c : new ArrayList<CCNode>(children_)) c.cleanup();
	}

	// --- drawing (nothing is drawn; visit walks the visible tree)
	public void draw() {}
	public void visit() {
		if (!visible_) return;
		int i = 0, n = children_.size();
		for (; i < n && children_.get(i).zOrder_ < 0; i++) children_.get(i).visit();
		draw();
		for (; i < children_.size(); i++) children_.get(i).visit();
	}

	// --- actions
	public CCAction runAction(CCAction action) {
		CCActionManager.sharedManager().addAction(action, this, !isRunning_);
		return action;
	}
	public void stopAllActions() { CCActionManager.sharedManager().removeAllActionsFromTarget(this); }
	public void stopAction(CCAction action) { CCActionManager.sharedManager().removeAction(action); }
	public void stopActionByTag(int tag) { CCActionManager.sharedManager().removeActionByTag(tag, this); }
	public CCAction getActionByTag(int tag) { return CCActionManager.sharedManager().getActionByTag(tag, this); }
	public int numberOfRunningActions() { return CCActionManager.sharedManager().numberOfRunningActionsInTarget(this); }

	// --- scheduling
	public void scheduleUpdate() { scheduleUpdateWithPriority(0); }
	public void scheduleUpdateWithPriority(int priority) { CCScheduler.sharedScheduler().scheduleUpdateForTarget(this, priority, !isRunning_); }
	public void unscheduleUpdate() { CCScheduler.sharedScheduler().unscheduleUpdateForTarget(this); }
	public void schedule(String selector, float interval) { CCScheduler.sharedScheduler().scheduleSelector(selector, this, interval, !isRunning_); }
	public void unschedule(String selector) { CCScheduler.sharedScheduler().unscheduleSelector(selector, this); }
	public void unscheduleAllSelectors() { CCScheduler.sharedScheduler().unscheduleAllSelectorsForTarget(this); }
	public void pauseSchedulerAndActions() {
		CCScheduler.sharedScheduler().pauseTarget(this);
		CCActionManager.sharedManager().pauseTarget(this);
	}
	public void resumeSchedulerAndActions() {
		CCScheduler.sharedScheduler().resumeTarget(this);
		CCActionManager.sharedManager().resumeTarget(this);
	}
	/** Called each frame once scheduleUpdate was called. */
	public void update(float dt) {}

	// --- transforms: affine {a, b, c, d, tx, ty}, x' = a*x + c*y + tx, y' = b*x + d*y + ty
	public float[] nodeToParentTransform() {
		double r = Math.toRadians(-rotation_);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float a = cos * scaleX_, b = sin * scaleX_, c = -sin * scaleY_, d = cos * scaleY_;
		CGPoint ap = anchorPointInPixels();
		float ox = isRelativeAnchorPoint_ ? 0 : ap.x, oy = isRelativeAnchorPoint_ ? 0 : ap.y;
		return new float[] { a, b, c, d, position.x + ox - (a * ap.x + c * ap.y), position.y + oy - (b * ap.x + d * ap.y) };
	}

	public float[] nodeToWorldTransform() {
		float[] m = nodeToParentTransform();
		for (CCNode p = parent_; p != null; p = p.parent_) {
			float[] q = p.nodeToParentTransform();
			m = new float[] { q[0] * m[0] + q[2] * m[1], q[1] * m[0] + q[3] * m[1], q[0] * m[2] + q[2] * m[3], q[1] * m[2] + q[3] * m[3],
					q[0] * m[4] + q[2] * m[5] + q[4], q[1] * m[4] + q[3] * m[5] + q[5] };
		}
		return m;
	}

	public float[] worldToNodeTransform() {
		float[] m = nodeToWorldTransform();
		float det = m[0] * m[3] - m[1] * m[2];
		if (det == 0) return new float[] { 1, 0, 0, 1, 0, 0 };
		return new float[] { m[3] / det, -m[1] / det, -m[2] / det, m[0] / det, (m[2] * m[5] - m[3] * m[4]) / det, (m[1] * m[4] - m[0] * m[5]) / det };
	}

	private static CGPoint apply(float[] m, float x, float y) { return new CGPoint(m[0] * x + m[2] * y + m[4], m[1] * x + m[3] * y + m[5]); }

	public CGPoint convertToNodeSpace(CGPoint world) { return apply(worldToNodeTransform(), world.x, world.y); }
	public CGPoint convertToWorldSpace(CGPoint p) { return apply(nodeToWorldTransform(), p.x, p.y); }
}
