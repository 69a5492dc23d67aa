/* Stand-in for the game engine's CCParticleSystem (not the real engine; no GL drawing): a node that emits particles at
 * its emission rate while active, moves them by speed and gravity and ages them out; settings read from an asset
 * plist when one ships (else defaults). */
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.support.CCFileUtils;

import java.util.ArrayList;
import java.util.Random;

public class CCParticleSystem extends CCNode {
	public enum tCCPositionType { kCCPositionTypeFree, kCCPositionTypeRelative, kCCPositionTypeGrouped }

	public static class tCCParticle {
		public CGPoint pos = new CGPoint(), dir = new CGPoint();
		public float timeToLive;
	}

	public static final int kCCParticleDurationInfinity = -1;
	/**
	 * Runs repeat from one seed.
	 */
	private static final Random RAND = new Random(1);

	public CGPoint sourcePosition = new CGPoint(), posVar = new CGPoint(), gravity = new CGPoint();
	protected float life_ = 1, lifeVar_, speed_ = 50, speedVar_, angle_ = 270, angleVar_, emissionRate_ = 10, duration_ = kCCParticleDurationInfinity;
	protected float emitCounter_, elapsed_;
	protected int totalParticles_ = 50;
	protected boolean active_ = true;
	protected tCCPositionType positionType_ = tCCPositionType.kCCPositionTypeFree;
	protected final ArrayList<tCCParticle> particles_ = new ArrayList<tCCParticle>();

	public static <T extends CCParticleSystem> T particleWithFile(Class<T> clazz, String plist) {
		T p = NSObject.alloc(clazz);
		p.initWithFile(plist);
		return p;
	}

	/**
	 * Only counts, life, speed, angle, duration, gravity and position variance are read; colours,
	 * sizes, radial and tangential acceleration and the texture are not, unlike cocos2d.
	 */
	public void initWithFile(String plist) {
		NSDictionary d = ResHandler.getContext() == null ? null : NSDictionary.dictionaryWithAsset(ResHandler.getContext(), CCFileUtils.fullPathFromRelativePath(plist));
		if (d != null) {
			if (d.hasKey("maxParticles")) totalParticles_ = d.getIntValue("maxParticles");
			if (d.hasKey("particleLifespan")) life_ = d.getFloatValue("particleLifespan");
			lifeVar_ = d.getFloatValue("particleLifespanVariance");
			if (d.hasKey("speed")) speed_ = d.getFloatValue("speed");
			speedVar_ = d.getFloatValue("speedVariance");
			if (d.hasKey("angle")) angle_ = d.getFloatValue("angle");
			angleVar_ = d.getFloatValue("angleVariance");
			if (d.hasKey("duration")) duration_ = d.getFloatValue("duration");
			gravity.set(d.getFloatValue("gravityx"), d.getFloatValue("gravityy"));
			posVar.set(d.getFloatValue("sourcePositionVariancex"), d.getFloatValue("sourcePositionVariancey"));
		}
		emissionRate_ = life_ > 0 ? totalParticles_ / life_ : totalParticles_;
		scheduleUpdateWithPriority(1);
	}

	public float life() { return life_; }
	public void setEmissionRate(float r) { emissionRate_ = r; }
	public void setTotalParticles(int n) { totalParticles_ = n; }
	public int particleCount() { return particles_.size(); }
	public boolean active() { return active_; }
	public void setPosVar(CGPoint p) { posVar.set(p); }
	public void setPositionType(tCCPositionType t) { positionType_ = t; }

	public void stopSystem() {
		active_ = false;
		elapsed_ = duration_;
		emitCounter_ = 0;
	}

	public void resetSystem() {
		active_ = true;
		elapsed_ = 0;
		particles_.clear();
	}

	private float rnd() { return RAND.nextFloat() * 2 - 1; }

	protected void addParticle() {
		tCCParticle p = new tCCParticle();
		p.timeToLive = Math.max(0, life_ + lifeVar_ * rnd());
		p.pos.set(sourcePosition.x + posVar.x * rnd(), sourcePosition.y + posVar.y * rnd());
		float a = (float) Math.toRadians(angle_ + angleVar_ * rnd()), s = speed_ + speedVar_ * rnd();
		p.dir.set((float) Math.cos(a) * s, (float) Math.sin(a) * s);
		particles_.add(p);
	}

	@Override
	public void update(float dt) {
		if (active_ && emissionRate_ > 0) {
			float rate = 1 / emissionRate_;
			emitCounter_ += dt;
			while (particles_.size() < totalParticles_ && emitCounter_ > rate) {
				addParticle();
				emitCounter_ -= rate;
			}
			elapsed_ += dt;
			if (duration_ != kCCParticleDurationInfinity && duration_ < elapsed_) stopSystem();
		}
		CGPoint newPos = new CGPoint();
		for (int i = particles_.size() - 1; i >= 0; i--) {
			tCCParticle p = particles_.get(i);
			p.timeToLive -= dt;
			if (p.timeToLive <= 0) { particles_.remove(i); continue; }
			p.dir.set(p.dir.x + gravity.x * dt, p.dir.y + gravity.y * dt);
			p.pos.set(p.pos.x + p.dir.x * dt, p.pos.y + p.dir.y * dt);
			// The position passed on is the particle's own whatever positionType_ says, unlike
			// cocos2d, which shifts it for free and relative systems.
			newPos.set(p.pos);
			updateQuadWithParticle(p, newPos);
		}
	}

	/** Called for each live particle every update with its position (subclasses may shift it). */
	public void updateQuadWithParticle(tCCParticle particle, CGPoint newPos) {}
}
