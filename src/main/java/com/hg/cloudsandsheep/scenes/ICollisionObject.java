/*
 * Collision contract: size as radius and squared radius, height, solidity, world position, a
 * contact callback and a shape-type constant.
 */
package com.hg.cloudsandsheep.scenes;

import com.hg.android.CoreGraphics.CGGeometry;

public interface ICollisionObject {

	float getRadius();

	float getSquareRadius();

	float getCollisionHeight();

	boolean isSolid();

	CGGeometry.CGPoint getWorldPosition();

	void onCollide(ICollisionObject object);

	int getCollisionType();

	static final int TYPE_CIRLCE = 0;

	static final int TYPE_LINE = 1;
}
