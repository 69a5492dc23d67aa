/*
 * Contract for objects that report a world position and react to tornado and lightning strikes.
 */
package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;

public interface IAlterableObject {
	
	public CGGeometry.CGPoint getWorldPosition();
	
	public boolean canBeStruckByTornado();
	public void strikeByTornado();
	
	public void strikeByLightning(int groundGroupId, int attachedSheepId, int cloudStickyness);
}
