/*
 * Plans a sheep's walk as waypoints ending at its goal, detouring around the nearest solid
 * obstacle across the straight line, and can draw planned paths for debugging. plot fills the
 * parallel X/Y lists with corner points around one obstacle followed by the goal. advanceStep
 * steps through these points and, when the goal entry comes up after a detour, calls plot again
 * from the sheep's position so the next obstacle gets its own detour. mLastCollision carries over
 * between these calls so the same obstacle is not circumvented twice in a row. When DEBUGGING is
 * set, each sloped plot is also handed to the shared DebugNode, which renders recent paths and
 * solid props as GLES 1.0 lines.
 */
package com.hg.cloudsandsheep.objects.sheep;

import android.opengl.GLES10;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.scenes.ICollisionObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps information about a sheep's way to a goal,
 * manages steps in the path and creates new steps
 */
public class SheepWalkPath {
	
	public static boolean DEBUGGING = false;
	
	// distances to keep from obstacles
	private static final float 
		MIN_DISTANCE_X = 22f,
		MIN_DISTANCE_Y = 11f;
	
	/**
	 * Parallel lists of waypoint coordinates; after set or plot the goal is the last entry and any
	 * detour corners come before it.
	 */
	ArrayList<Float>
		mPathX, mPathY;

	/**
	 * Index of the waypoint that mCurrentX/mCurrentY hold; set and plot reset it to 0.
	 */
	int mCurrentStep = 0;
	CGGeometry.CGPoint goal = new CGGeometry.CGPoint();
	float mCurrentX = 0, mCurrentY = 0;
	Sheep mSheep;
	
	/**
	 * Scene node that draws, in a scaled map space, the last few plotted paths as line strips and
	 * each solid prop as a horizontal bar.
	 */
	public static class DebugNode extends CCNode implements CCProtocols.CCRGBAProtocol {
		
		private static final int MAX_NUMBER_OF_PATHS_DISPLAYED = 5;

		private static final float FACTOR_Y = 4f;

		private CCTypes.ccColor3B mColor = new CCTypes.ccColor3B(255, 255, 255); 
		private float mAlpha = 1f;
		
		private float mFactor = 1;
		
		private FloatBuffer mPathStrip = null;
		private int mPathLen = 0;

		private FloatBuffer mPropLines;
		private int mPropCount;
		
		/**
		 * Recent path strips, oldest first, with their vertex counts at matching positions in
		 * mPathLens; generatePath drops the head only once more than five are stored, so at most
		 * six are kept.
		 */
		private LinkedList<FloatBuffer> mPathStrips = new LinkedList<FloatBuffer>();
		private LinkedList<Integer> mPathLens = new LinkedList<Integer>();
		
		
		@Override
		public void setColor(CCTypes.ccColor3B color) {
			mColor.set(color);
		}

		@Override
		public void setColor(int r, int g, int b) {
			mColor.set(r,g,b);
		}
		
		@Override
		public CCTypes.ccColor3B color() {
			return mColor;
		}

		@Override
		public void setOpacity(int opacity) {
			mAlpha = ((float)opacity)/255f;		
		}

		@Override
		public int opacity() {
			return Math.round(mAlpha * 255);
		}

		@Override
		public void setOpacityModifyRGB(boolean o) {;}
		
		/**
		 * One two-vertex segment per solid prop, spanning its radius to either side at its y,
		 * packed as 4 floats (16 bytes) per prop into a direct native-order buffer for
		 * glDrawArrays.
		 */
		public void generatePropMap(ArrayList<PropSprite> props) {
			ArrayList<float[]> points = new ArrayList<float[]>();
			
			CGGeometry.CGPoint pos;
			float r;
			
			for (PropSprite prop : props) {
				if (prop.isSolid()) {
					pos = prop.getWorldPosition();
					r = prop.getRadius();
					float[] newline = {
							transformX(pos.x - r), transformY(pos.y), 
							transformX(pos.x + r), transformY(pos.y)
					};
					points.add(newline);
				}
			}
			
			mPropCount = points.size();
			
			ByteBuffer bb = ByteBuffer.allocateDirect(points.size() * 4 * 4);
			bb.order(ByteOrder.nativeOrder());
			FloatBuffer fb = bb.asFloatBuffer();
			for (float[] line : points) {
				fb.put(line);
			}
			
			fb.position(0);
			mPropLines = fb;
		}
		
		private float transformX(float x) {
			return mFactor * x;
		}
		
		/**
		 * Vertical coordinates get FACTOR_Y on top of the shared scale, so a world y of 10 with
		 * mFactor 1 maps to 40.
		 */
		private float transformY(float y) {
			return FACTOR_Y * y * mFactor;
		}
		
		/**
		 * The strip starts at the sheep's current world position followed by every waypoint, so n
		 * waypoints become n+1 vertices.
		 */
		public void generatePath(SheepWalkPath path) {
			int n = path.mPathX.size();
			float[] points = new float[(n+1)*2];
			points[0] = transformX(path.mSheep.getWorldPosition().x);
			points[1] = transformY(path.mSheep.getWorldPosition().y);
			float x,y;
			for (int i=0; i<n; i++) {
				x = path.mPathX.get(i);
				y = path.mPathY.get(i);
				points[(i+1)*2 + 0] = transformX(x);
				points[(i+1)*2 + 1] = transformY(y);
			}
			mPathStrip = makeFloatBuffer(points);
			mPathLen = n+1;
			
			if (mPathStrips.size() > MAX_NUMBER_OF_PATHS_DISPLAYED) {
				mPathStrips.poll();
				mPathLens.poll();
			}
			mPathStrips.add(mPathStrip);
			mPathLens.add(mPathLen);
		}
		
		protected FloatBuffer makeFloatBuffer(float[] arr) { 
		    ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*4); 
		    bb.order(ByteOrder.nativeOrder());
		    FloatBuffer fb = bb.asFloatBuffer(); 
		    fb.put(arr); 
		    fb.position(0); 
		    return fb; 
		}
		
		@Override
		public void draw() {
			// Texture and colour arrays are switched off so the lines use only the vertex pointer
			// and the flat glColor4f; the end of the method switches them back on for nodes drawn
			// afterwards.
			GLES10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		    GLES10.glDisableClientState(GL10.GL_COLOR_ARRAY);

		    GLES10.glDisable(GL10.GL_TEXTURE_2D);
		    
		    GLES10.glLineWidth(3.0f);
		    
		    float f;
		    int n = mPathStrips.size();
		    for (int i=0; i<n; i++) {
		    	// f goes from 1 for the oldest strip at index 0 towards 0 for newer ones, shifting
		    	// colour from red 0.5/green 0.3 to pure red at index 5.
		    	f = 1 - (1f*i)/(1f*MAX_NUMBER_OF_PATHS_DISPLAYED); 
			    GLES10.glColor4f(
			    		1 - 0.5f * f,
			    		0.3f * f,
			    		0,
			    		mAlpha);
			    GLES10.glVertexPointer(2, GL10.GL_FLOAT, 0, mPathStrips.get(i));
			    GLES10.glDrawArrays(GL10.GL_LINE_STRIP, 0, mPathLens.get(i));
		    }
		    
		    GLES10.glLineWidth(7.0f);
		    // draw props
		    if (mPropLines != null) {
			    GLES10.glColor4f(1,1,0, mAlpha);
			    GLES10.glVertexPointer(2, GL10.GL_FLOAT, 0, mPropLines);
			    GLES10.glDrawArrays(GL10.GL_LINES, 0, mPropCount*2);
		    }

		    GLES10.glLineWidth(1.0f);
		    GLES10.glColor4f(1, 1, 1, 1);
		    GLES10.glEnableClientState(GL10.GL_COLOR_ARRAY);
		    GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		    GLES10.glEnable(GL10.GL_TEXTURE_2D);
		}
		
		/**
		 * Scale is the smaller of the horizontal ratio and the FACTOR_Y-weighted vertical ratio;
		 * the node is offset by half the leftover screen space on each axis.
		 */
		public void initWithSize(CGGeometry.CGSize screenSize, float width, float height) {
			init();
			
			setAnchorPoint(0, 0);
			setPosition(0, 0);
			
			float fx = screenSize.width / width;
			float fy = FACTOR_Y*(screenSize.height / height);

			mFactor = Math.min(fx,fy);
			
			float x = 0.5f * (screenSize.width - width * mFactor);
			float y = 0.5f * (screenSize.height - height * FACTOR_Y * mFactor);
			
			setPosition(x,y);
		}
	}
	
	private static DebugNode sDebugNode = null;
	
	/** 
	 * Collision object that was circumvented
	 * - do not collide with same object twice in a row
	 */
	private ICollisionObject mLastCollision;
	
	/**
	 * Lazily creates one DebugNode shared by all paths.
	 */
	public static DebugNode getDebugNode() {
		if (sDebugNode == null) {
			sDebugNode = new DebugNode();
		}
		return sDebugNode;
	}
	
	public SheepWalkPath(Sheep sheep) {
		mSheep = sheep;
		
		mPathX = new ArrayList<Float>();
		mPathY = new ArrayList<Float>();
	}

	/**
	 * Targets the goal directly without any obstacle check, discarding earlier detours.
	 */
	public void set(float x, float y) {
		goal.set(x,y);
		mPathX.clear();
		mPathY.clear();
		mCurrentStep = 0;
		mPathX.add(x);
		mPathY.add(y);
		mCurrentX = mPathX.get(mCurrentStep);
		mCurrentY = mPathY.get(mCurrentStep);
	}
	
	public void plot(float x1, float y1, float x2, float y2) {
		
		float xa, xb;
		
		// save goal
		goal.set(x2,y2);
		
		// reset listed paths
		mPathX.clear();
		mPathY.clear();
		mCurrentStep = 0;
		
		// add goal as last stop
		mPathX.add(x2);
		mPathY.add(y2);
		
		// The obstacle search needs a finite slope, so a purely vertical walk keeps just the goal.
		if (x1 != x2) {
			
			
			float chunkWidth = mSheep.mScene.collisionCheckerGround.getWorldChunkWidth();
			float smallestX = Math.min(x1, x2);
			float biggestX = Math.max(x1, x2);
			
			// Line through start and goal as y = m*x + b; from (0,10) to (100,60) this gives m =
			// 0.5 and b = 10.
			float m = (y1 - y2) / (x1 - x2);
			float b = y1 - m * x1;
			
			float currentX = x1;
			boolean lookingForObstacles = true;

			
			// Scans ground chunks from the start column towards the goal one chunk width at a
			// time, stopping at the first chunk that holds a colliding obstacle.
			while (lookingForObstacles) {
				
				// find list of collision objects in our way
				// -- step 1, find GroundChunk
				ArrayList<ICollisionObject> chunk = mSheep.mScene.collisionCheckerGround.getChunkFor(currentX,0).get(1);
				
				// Go through list and find objects colliding with the way to go
				float bestValue = Float.MAX_VALUE;
				ICollisionObject bestIco = null;

				float v, w;
				
				for (ICollisionObject ico : chunk) {
					if (ico.isSolid()) {

						CGGeometry.CGPoint currentPos = ico.getWorldPosition();
						
						// Only collision type 1 is tested, as a box 2*MIN_DISTANCE_X wide and
						// 2*MIN_DISTANCE_Y high around the object.
						if (ico.getCollisionType() == 1) {
							
							float x_left  = currentPos.x - MIN_DISTANCE_X;
							float x_right = currentPos.x + MIN_DISTANCE_X;
							// v and w are the line's x where it crosses the box's bottom and top
							// edges; xa and xb are the line's y at its left and right edges. A
							// crossing counts only if it lies on the box edge and between the
							// start and goal x.
							v = ((currentPos.y - MIN_DISTANCE_Y) - b) / m;
							w = ((currentPos.y + MIN_DISTANCE_Y) - b) / m;
							
							// intersection coordinates
							xa = x_left * m + b;
							xb = x_right * m + b;
							
							boolean collides = false;
							// does sheep collide with the obstacle?
							collides |= (v < biggestX && v > smallestX && x_left  < v && v < x_right); // upper intersection
							collides |= (w < biggestX && w > smallestX && x_left  < w && w < x_right); // lower intersection
							collides |= (currentPos.y - MIN_DISTANCE_Y < xa && xa < currentPos.y + MIN_DISTANCE_Y && x_left  < biggestX && x_left  > smallestX); // left side
							collides |= (currentPos.y - MIN_DISTANCE_Y < xb && xb < currentPos.y + MIN_DISTANCE_Y && x_right < biggestX && x_right > smallestX); // right side
							
							// collision found?
							if (collides) {
								
								// add weighted distance between sheep coordinates and collision object
								v = currentPos.x - x1; // y is weighted with factor 2
								w = currentPos.y - y1; 
								// Vertical offset counts double: an obstacle 10 across and 5 up
								// scores 100 + 100 = 200.
								v = v * v + (2 * w) * (2 * w);
								if (v < bestValue) {
									bestValue = v;
									bestIco = ico;
								}
								
							}
							
						}
						
					}
				}
				
				if (bestIco == null) {
					// no obstacle found, retrieve next chunk
					if (x1 > x2) {
						lookingForObstacles = currentX > x2;
						currentX -= chunkWidth;
					} else {
						lookingForObstacles = currentX < x2;
						currentX += chunkWidth;
					}
				} else {
					
					// Meeting the obstacle just circumvented clears the memory and leaves the path
					// straight to the goal, even if other obstacles lie beyond; a later encounter
					// may detour again.
					if (bestIco == mLastCollision) {
						// Do not touch last IcO twice in a row
						mLastCollision = null;
					} else {

						mLastCollision = bestIco;
						
						// OBSTACLE
						// generate path
						CGGeometry.CGPoint currentPos = bestIco.getWorldPosition();
						
						// check coordinates of intersections
						float radius = MIN_DISTANCE_X + bestIco.getRadius();
						
						float x = currentPos.x;
						float y = currentPos.y;
						
						// The walk starts at the corner on the sheep's side (goalX2/goalY2) and
						// ends at the corner on the goal's side (goalX1/goalY1), offset by radius
						// horizontally and MIN_DISTANCE_Y vertically from the obstacle's centre.
						float goalX1 = (x2 < x) ? -radius : radius;
						float goalY1 = (y2 < y) ? -MIN_DISTANCE_Y : MIN_DISTANCE_Y;
						float goalX2 = (x1 < x) ? -radius : radius;
						float goalY2 = (y1 < y) ? -MIN_DISTANCE_Y : MIN_DISTANCE_Y;

						int c = 0;
						float stX = goalX2, stY = goalY2;
						float destX, destY;
						boolean needsAnotherStep = true;
						
						// Each pass records the current corner, then moves one coordinate to the
						// end corner in random order; from (-r,-11) to (r,11) this yields
						// (-r,-11), then (-r,11) or (r,-11), then (r,11), and matching corners
						// yield one point.
						while (needsAnotherStep) {
							needsAnotherStep = !((stX == goalX1) && (stY == goalY1));

							destX = x + stX;
							destY = y + stY;
							
							// randomize up/down, left/right order
							if (Math.random() < 0.5)
								if (stY != goalY1) stY = goalY1;
								else if (stX != goalX1) stX = goalX1;
								else ;
							else
								if (stX != goalX1) stX = goalX1;
								else if (stY != goalY1) stY = goalY1;
								else ;
							
							// add point to path, check bounds
							if (destX < 0) destX += 2*radius;
							// Like the check above, corners outside the pasture are mirrored to
							// the obstacle's opposite side by twice the offset.
							if (destX > mSheep.mScene.getPastureWidth()) destX -= 2*radius;
							if (destY < 0) destY += 2*MIN_DISTANCE_Y;
							if (destY > mSheep.mScene.getPastureHeight()) destY -= 2*MIN_DISTANCE_Y;
							
							// Inserting at c keeps the corners in walking order ahead of the goal,
							// which stays last.
							mPathX.add(c, destX );
							mPathY.add(c, destY );
							c++;
						}
					}
					
					// Only the first chunk with an obstacle is handled per plot; later obstacles
					// are found when advanceStep replots from the last corner.
					break;
				}
			}
			
			mCurrentX = mPathX.get(mCurrentStep);
			mCurrentY = mPathY.get(mCurrentStep);
			
			if (DEBUGGING) {
				getDebugNode().generatePath(this);
			}
			
		} else {
			// x1 == x2, plot straight line
			mCurrentX = mPathX.get(mCurrentStep);
			mCurrentY = mPathY.get(mCurrentStep);
		}
		
	}
	
	/**
	 * Returns false only after moving past the goal entry.
	 */
	public boolean advanceStep() {
		
		boolean result = true;
		
		// check current step
		mCurrentStep++;
		
		if (mCurrentStep < mPathX.size() - 1) {
			// advance in current path
			mCurrentX = mPathX.get(mCurrentStep);
			mCurrentY = mPathY.get(mCurrentStep);
			result = true;
		} else {
			// The sheep reached the last detour corner and the goal is next; replanning from its
			// current position resets mCurrentStep to 0 and may add a detour around the next
			// obstacle.
			if (mCurrentStep < mPathX.size()) {
				// reached last point of prefab'ed path
				// check if there's something in the way
				CGGeometry.CGPoint start = mSheep.getWorldPosition();
				plot(start.x, start.y, goal.x, goal.y);
				result = true;

			} else {
				// arrived at goal
				mLastCollision = null;
				result = false;
			}
		}
		
		// return false if we reached the end of the way
		return result;
	}

}
