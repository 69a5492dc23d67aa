package com.hg.cloudsandsheep.objects;

import com.hg.android.CoreGraphics.CGGeometry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Contract for objects saved with the pasture. read must consume exactly what write produced, in
 * the same order.
 */
public interface IPastureObject {
	
	/**
	 * Returns the screen position of the objects WorldPosition
	 */
	public abstract CGGeometry.CGPoint getScreenPosition();
	
	/**
	 * Serializes the object in its current state.
	 * @param output
	 * @throws IOException 
	 */
	public abstract void write(DataOutputStream output) throws IOException;
	
	/**
	 * Transmits all previously saved data from the save file to the local variables of the object.
	 * @param input
	 * @throws IOException 
	 * @return true if the object should be considered to exist in the game
	 */
	public abstract boolean read(DataInputStream input) throws IOException;

	public abstract void forcePositionUpdate();

	/**
	 * Tags this object in the save data so the matching type can be rebuilt on load.
	 */
	public abstract int getSaveKey();
	
	public abstract CGGeometry.CGSize getSizeOnScreen();
	
}
