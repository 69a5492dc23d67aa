package com.hg.cloudsandsheep.objects;

/**
 * What a sheep of a given type may do; Sheep answers from the permissions table, one row per sheep
 * type (0/1 white lamb, 2/3 white sheep, 4/5 black lamb, 6/7 black sheep, male/female) with the
 * columns: tailshot, be struck by lightning, fall in love, collide, charge with lightning.
 */
public interface ISheepPermissions {

	/**
	 * Rows are sheep types 0..7 and columns follow the order above. Only types 4 to 7 can charge
	 * lightning. Only types 2, 3, 6 and 7 fall in love.
	 */
	boolean[][] permissions = {
		{true, true, false, true, false},
		{true, true, false, true, false},
		{true, true, true, true, false},
		{true, true, true, true, false},
		{true, true, false, true, true},
		{true, true, false, true, true},
		{true, true, true, true, true},
		{true, true, true, true, true},
	};

	public boolean canLove(int partner);

	public boolean canBeFlashed(int tool);

	public boolean canChargeFlash(int tool);

	public boolean canBeTailshotted(int tool);

	public boolean canHaveCollision(int type);
}
