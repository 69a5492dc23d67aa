package com.hg.cloudsandsheep.objects;

/**
 * What a sheep of a given type (or touched by a given tool) may do; Sheep answers from its
 * permission table.
 */
public interface ISheepPermissions {

	public boolean canLove(int partner);

	public boolean canBeFlashed(int tool);

	public boolean canChargeFlash(int tool);

	public boolean canBeTailshotted(int tool);

	public boolean canHaveCollision(int type);
}
