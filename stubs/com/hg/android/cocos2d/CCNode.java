// Stand-in for the maker's cocos2d engine: CCNode, the scene graph's node (no drawing).
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGRect;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.support.UITouch;

import java.util.ArrayList;

public class CCNode extends NSObject {

	public static final int kCCNodeTagInvalid = -1;

	/** Position in the parent's space; setPosition keeps it, actions and logic read it. */
	public CGPoint position = new CGPoint();
	protected CGPoint anchorPoint_ = new CGPoint();
	protected CGPoint anchorPointInPixels_ = new CGPoint();
	protected CGSize contentSize_ = new CGSize();
	protected float scaleX_ = 1.0f, scaleY_ = 1.0f;
	protected float rotation_;
	protected float vertexZ_;
	protected boolean visible_ = true;
	protected boolean isRelativeAnchorPoint_ = true;
	protected boolean isRunning_;
	protected int zOrder_;
	protected int tag_ = kCCNodeTagInvalid;
	protected CCNode parent_;
	protected ArrayList<CCNode> children_ = new ArrayList<CCNode>();
	protected Object userData_;

	public static <T extends CCNode> T node(Class<T> clazz) {
		T n = NSObject.alloc(clazz);
		n.init();
		return n;
	}

	@Override
	public void init() {
	}

	// ---- tree ----

	public void addChild(CCNode child) {
		addChild(child, child.zOrder_, child.tag_);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag_);
	}

	public void addChild(CCNode child, int z, int tag) {
		assert child != null : "Argument must be non-nil";
		assert child.parent_ == null : "child already added. It can't be added again";
		insertChild(child, z);
		child.tag_ = tag;
		child.parent_ = this;
		if (isRunning_) {
			child.onEnter();
		}
	}

	/** Keeps children ordered by z, and by insertion within the same z. */
	private void insertChild(CCNode child, int z) {
		int i = children_.size();
		while (i > 0 && children_.get(i - 1).zOrder_ > z) {
			i--;
		}
		children_.add(i, child);
		child.zOrder_ = z;
	}

	public void reorderChild(CCNode child, int z) {
		if (children_.remove(child)) {
			insertChild(child, z);
		}
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child != null && children_.contains(child)) {
			detachChild(child, cleanup);
		}
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		// Unlike cocos2d, which asserts that the tag is valid and logs when no child has it, this
		// stub passes a null child on to removeChild, which ignores it silently.
		removeChild(getChildByTag(tag), cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null) {
			parent_.removeChild(this, cleanup);
		}
	}

	public void removeAllChildrenWithCleanup(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children_)) {
			if (isRunning_) {
				child.onExit();
			}
			if (cleanup) {
				child.cleanup();
			}
			child.parent_ = null;
		}
		children_.clear();
	}

	private void detachChild(CCNode child, boolean cleanup) {
		if (isRunning_) {
			child.onExit();
		}
		if (cleanup) {
			child.cleanup();
		}
		child.parent_ = null;
		children_.remove(child);
	}

	/** The first child with the tag, or null. */
	public CCNode getChildByTag(int tag) {
		// cocos2d asserts that the tag is not kCCNodeTagInvalid; this stub has no such check, so
		// -1 finds the first child whose tag was never set.
		for (CCNode c : children_) {
			if (c.tag_ == tag) {
				return c;
			}
		}
		return null;
	}

	public ArrayList<CCNode> children() {
		// Always a list here, empty before the first child is added, whereas cocos2d leaves its
		// children array nil until then.
		return children_;
	}

	public CCNode parent() {
		return parent_;
	}

	public void setParent(CCNode parent) {
		parent_ = parent;
	}

	public int zOrder() {
		return zOrder_;
	}

	public int tag() {
		return tag_;
	}

	public void setTag(int tag) {
		tag_ = tag;
	}

	public Object userData() {
		return userData_;
	}

	public void setUserData(Object data) {
		userData_ = data;
	}

	// ---- geometry ----

	public void setPosition(float x, float y) {
		position.set(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint positionInPixels() {
		return new CGPoint(position.x * CCMacros.CC_CONTENT_SCALE_FACTOR(), position.y * CCMacros.CC_CONTENT_SCALE_FACTOR());
	}

	public void setPositionInPixels(CGPoint p) {
		setPosition(p.x / CCMacros.CC_CONTENT_SCALE_FACTOR(), p.y / CCMacros.CC_CONTENT_SCALE_FACTOR());
	}

	public CGPoint anchorPoint() {
		return new CGPoint(anchorPoint_);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint_.set(x, y);
		anchorPointInPixels_.set(contentSize_.width * x, contentSize_.height * y);
	}

	public void setAnchorPoint(CGPoint p) {
		setAnchorPoint(p.x, p.y);
	}

	public CGSize contentSize() {
		return new CGSize(contentSize_);
	}

	public void setContentSize(float w, float h) {
		contentSize_.set(w, h);
		anchorPointInPixels_.set(w * anchorPoint_.x, h * anchorPoint_.y);
	}

	public void setContentSize(CGSize s) {
		setContentSize(s.width, s.height);
	}

	public CGSize contentSizeInPixels() {
		return new CGSize(contentSize_.width * CCMacros.CC_CONTENT_SCALE_FACTOR(), contentSize_.height * CCMacros.CC_CONTENT_SCALE_FACTOR());
	}

	public void setContentSizeInPixels(float w, float h) {
		setContentSize(w / CCMacros.CC_CONTENT_SCALE_FACTOR(), h / CCMacros.CC_CONTENT_SCALE_FACTOR());
	}

	public float scale() {
		// cocos2d asserts that scaleX and scaleY are equal before returning scaleX; this stub
		// returns scaleX without checking, so after setScaleY alone the Y scale is ignored.
		return scaleX_;
	}

	public void setScale(float s) {
		scaleX_ = s;
		scaleY_ = s;
	}

	public float scaleX() {
		return scaleX_;
	}

	public void setScaleX(float s) {
		scaleX_ = s;
	}

	public float scaleY() {
		return scaleY_;
	}

	public void setScaleY(float s) {
		scaleY_ = s;
	}

	/** Degrees, clockwise. */
	public float rotation() {
		return rotation_;
	}

	public void setRotation(float degrees) {
		rotation_ = degrees;
	}

	public boolean visible() {
		return visible_;
	}

	public void setVisible(boolean v) {
		visible_ = v;
	}

	public void setVertexZ(float z) {
		vertexZ_ = z;
	}

	public boolean isRelativeAnchorPoint() {
		return isRelativeAnchorPoint_;
	}

	public void setIsRelativeAnchorPoint(boolean relative) {
		isRelativeAnchorPoint_ = relative;
	}

	/** Affine transform {a, b, c, d, tx, ty}: x' = a x + c y + tx, y' = b x + d y + ty. */
	protected float[] nodeToParentTransform() {
		double r = -Math.toRadians(rotation_);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float a = cos * scaleX_, b = sin * scaleX_, c = -sin * scaleY_, d = cos * scaleY_;
		float ax = anchorPointInPixels_.x, ay = anchorPointInPixels_.y;
		float tx = position.x - (a * ax + c * ay), ty = position.y - (b * ax + d * ay);
		if (!isRelativeAnchorPoint_) {
			tx += ax;
			ty += ay;
		}
		return new float[] { a, b, c, d, tx, ty };
	}

	protected float[] nodeToWorldTransform() {
		float[] t = nodeToParentTransform();
		for (CCNode p = parent_; p != null; p = p.parent_) {
			t = concat(p.nodeToParentTransform(), t);
		}
		return t;
	}

	private static float[] concat(float[] p, float[] l) {
		return new float[] { p[0] * l[0] + p[2] * l[1], p[1] * l[0] + p[3] * l[1], p[0] * l[2] + p[2] * l[3],
				p[1] * l[2] + p[3] * l[3], p[0] * l[4] + p[2] * l[5] + p[4], p[1] * l[4] + p[3] * l[5] + p[5] };
	}

	private static CGPoint apply(float[] t, float x, float y) {
		return new CGPoint(t[0] * x + t[2] * y + t[4], t[1] * x + t[3] * y + t[5]);
	}

	private static CGPoint applyInverse(float[] t, float x, float y) {
		float det = t[0] * t[3] - t[1] * t[2];
		if (det == 0) {
			// A node at scale 0 covers no point.
			return new CGPoint(Float.NaN, Float.NaN);
		}
		x -= t[4];
		y -= t[5];
		return new CGPoint((t[3] * x - t[2] * y) / det, (t[0] * y - t[1] * x) / det);
	}

	public CGPoint convertToNodeSpace(CGPoint world) {
		return applyInverse(nodeToWorldTransform(), world.x, world.y);
	}

	public CGPoint convertToWorldSpace(CGPoint local) {
		return apply(nodeToWorldTransform(), local.x, local.y);
	}

	public CGPoint convertToNodeSpaceAR(CGPoint world) {
		CGPoint p = convertToNodeSpace(world);
		p.set(p.x - anchorPointInPixels_.x, p.y - anchorPointInPixels_.y);
		return p;
	}

	public CGPoint convertToWorldSpaceAR(CGPoint local) {
		return convertToWorldSpace(new CGPoint(local.x + anchorPointInPixels_.x, local.y + anchorPointInPixels_.y));
	}

	/** The content rect in the parent's space (the box around it when rotated). */
	public CGRect boundingBox() {
		float[] t = nodeToParentTransform();
		float w = contentSize_.width, h = contentSize_.height;
		CGPoint[] c = { apply(t, 0, 0), apply(t, w, 0), apply(t, 0, h), apply(t, w, h) };
		float minX = c[0].x, maxX = c[0].x, minY = c[0].y, maxY = c[0].y;
		for (CGPoint p : c) {
			minX = Math.min(minX, p.x);
			maxX = Math.max(maxX, p.x);
			minY = Math.min(minY, p.y);
			maxY = Math.max(maxY, p.y);
		}
		return CGGeometry.CGRectMake(minX, minY, maxX - minX, maxY - minY);
	}

	// ---- life cycle ----

	public void onEnter() {
		for (CCNode c : new ArrayList<CCNode>(children_)) {
			c.onEnter();
		}
		resumeSchedulerAndActions();
		isRunning_ = true;
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode c : new ArrayList<CCNode>(children_)) {
			c.onEnterTransitionDidFinish();
		}
	}

	public void onExit() {
		pauseSchedulerAndActions();
		isRunning_ = false;
		for (CCNode c : new ArrayList<CCNode>(children_)) {
			c.onExit();
		}
	}

	/** Stops the node's actions and timers, and those of its children. */
	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode c : new ArrayList<CCNode>(children_)) {
			c.cleanup();
		}
	}

	public void visit() {
		if (!visible_) {
			return;
		}
		// cocos2d's visit also applies the node's transform and visits children with negative z
		// before drawing the node, then the rest; this stub draws the node first, then visits all
		// children in list order, with no transform.
		draw();
		for (CCNode c : new ArrayList<CCNode>(children_)) {
			c.visit();
		}
	}

	/** Nothing is drawn. */
	public void draw() {
	}

	// ---- actions ----

	public CCAction runAction(CCAction action) {
		CCActionManager.sharedManager().addAction(action, this, !isRunning_);
		return action;
	}

	public void stopAllActions() {
		CCActionManager.sharedManager().removeAllActionsFromTarget(this);
	}

	public void stopAction(CCAction action) {
		CCActionManager.sharedManager().removeAction(action);
	}

	public int numberOfRunningActions() {
		return CCActionManager.sharedManager().numberOfRunningActionsInTarget(this);
	}

	// ---- scheduling ----

	public void update(float dt) {
	}

	public void scheduleUpdate() {
		scheduleUpdateWithPriority(0);
	}

	public void scheduleUpdateWithPriority(int priority) {
		CCScheduler.sharedScheduler().scheduleUpdateForTarget(this, priority, !isRunning_);
	}

	public void unscheduleUpdate() {
		CCScheduler.sharedScheduler().unscheduleUpdateForTarget(this);
	}

	public void schedule(String selector) {
		schedule(selector, 0);
	}

	public void schedule(String selector, float interval) {
		CCScheduler.sharedScheduler().scheduleSelector(selector, this, interval, !isRunning_);
	}

	public void unschedule(String selector) {
		CCScheduler.sharedScheduler().unscheduleSelector(selector, this);
	}

	public void unscheduleAllSelectors() {
		CCScheduler.sharedScheduler().unscheduleAllSelectorsForTarget(this);
	}

	public void pauseSchedulerAndActions() {
		CCScheduler.sharedScheduler().pauseTarget(this);
		CCActionManager.sharedManager().pauseTarget(this);
	}

	public void resumeSchedulerAndActions() {
		CCScheduler.sharedScheduler().resumeTarget(this);
		CCActionManager.sharedManager().resumeTarget(this);
	}
}
