package com.hg.cloudsandsheep.scenes;

import android.util.FloatMath;

import com.hg.android.CoreGraphics.CGGeometry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class CollisionChecker {
	
	/**
	 * Interface used internally to check for each surface if 
	 * there is a collision with a reference surface.
	 */
	private static interface ICollisionCheck {
		/**
		 * Prepare the check by storing relevant information
		 * about base.
		 * @param base reference object
		 */
		void prepare(ICollisionObject base);
		/**
		 * Is called after prepare() to check if obj collides with the
		 * reference surface. To avoid the need for prepare, the base 
		 * parameter is missing here.
		 * @param obj target object
		 * @return true  if there is a collision, false otherwise
		 */
		boolean collides(ICollisionObject obj);
	}
	
	/**
	 * This helper checks is used to find any collision with a base
	 * circle.
	 */
	private ICollisionCheck mCircleBase = new ICollisionCheck() {
		
		CGGeometry.CGPoint mBasePos;
		float mBaseSqR;
		float mBaseR;

		@Override
		public void prepare(ICollisionObject base) {
			mBasePos = base.getWorldPosition();
			mBaseSqR = base.getSquareRadius();
			mBaseR = base.getRadius();
		}

		@Override
		public boolean collides(ICollisionObject obj) {
			boolean result = false;
			
			CGGeometry.CGPoint pos = obj.getWorldPosition();
			float radius = obj.getRadius();
			
			float dx = pos.x - mBasePos.x;
			// Y distances are doubled so flat ellipses on the ground are compared as circles.
			float dy = (pos.y - mBasePos.y) * COLLISION_Y_WEIGHT;
			
			// check circle among circle
			switch (obj.getCollisionType()) {
			case 0: // circle
				float squareRadius = obj.getSquareRadius();
				float squareDistance = dx*dx + dy*dy;
				
				// Equivalent to distance < baseR + radius without a square root: (R + r)^2 = R^2 +
				// 2Rr + r^2.
				if (squareDistance < (mBaseSqR + 2*mBaseR*radius + squareRadius) ) {
					result = true;
				} else {
					result = false;
				}
				
				break;
			// For a line, radius is its half-length along x; the line has no extent in y.
			case 1: // line
				boolean hit = false;
				if (Math.abs(dy) < mBaseR) {
					// base and line have intersect in y-direction
					if (Math.abs(dx) < radius) {
						hit = true;
					} else if (Math.abs(dx) < mBaseR + radius) {
						// base to the left or right side of the line
						if (dx < 0) {
							// Moves dx to the nearer end of the line so the base circle is tested
							// against that endpoint.
							dx += radius;
						} else {
							dx -= radius;
						}
						
						if (dx*dx + dy*dy < mBaseSqR) hit = true;
					}
				}
				
				if (hit) {
					result = true;
				} else {
					result = false;
				}
				
				break;
			}
			
			return result;
		}
	};
	
	/**
	 * This helper checks is used to find any collision with a base
	 * line.
	 */
	private ICollisionCheck mLineBase = new ICollisionCheck() {
				
		CGGeometry.CGPoint mBasePos;
		float mBaseRadius;
		
		public void prepare(ICollisionObject obj) {
			mBasePos = obj.getWorldPosition();
			mBaseRadius = obj.getRadius();
		}
		
		public boolean collides(ICollisionObject obj) {
			boolean result = false;
			CGGeometry.CGPoint pos = obj.getWorldPosition();
			float radius = obj.getRadius();
			float dy = (pos.y - mBasePos.y) * COLLISION_Y_WEIGHT;
			float dx;
			switch (obj.getCollisionType()) {
			case 0: // circle
				boolean hit = false;
				// The circle's own radius bounds the y distance here, since the base line has no
				// height.
				if (Math.abs(dy) < radius) {
					dx = pos.x - mBasePos.x;
					if (Math.abs(dx) < mBaseRadius) {
						hit = true;
					} else if (Math.abs(dx) < mBaseRadius + radius) {
						// base to the left or right side of the line
						if (dx < 0) {
							// dx becomes the distance from the circle centre to the nearer end of
							// the base line.
							dx += mBaseRadius;
						} else {
							dx -= mBaseRadius;
						}
						
						if (dx*dx + dy*dy < obj.getSquareRadius()) {
							hit = true;
						}
					}
				}
				if (hit) {
					result = true;
				} else {
					result = false;
				}
				
				break;
			case 1: // line
				// Base is line on ground, check if there is any horizontal intersection.
				// Consider a small "error" to reduce effect of cumulated rounding problems
				if (Math.abs(pos.y - mBasePos.y) < 1) {
					// any overlap is counted.
					if (Math.abs(pos.x - mBasePos.x) < (mBaseRadius + radius)) {
						result = true;
					} else {
						result = false;
					}
				}
				break;
			}
			
			return result;
		}
		
	};

	private ArrayList<ArrayList<ArrayList<ICollisionObject>>> mWorldChunks;
	
	/** number of chunks used to store content of the world. */
	int mChunkCount;
	final float mWorldChunkWidth;
	private PastureScene mScene;

	private SecondaryLayer mShadowLayer;

	/** layer of the current main chunk */
	public static final int LAYER_DEFAULT = 0;

	/**
	 * Weight of the y coordinates for collision detection in the 
	 * world. Flat-layed cylinders in the world are transformed to
	 * a circular shape through the scaling of the y-axis.
	 */
	public static final float COLLISION_Y_WEIGHT = 2.f;

	public static final CollisionInfo JUST_SPAWNED = new CollisionInfo();
	public static final CollisionInfoExtended JUST_SPAWNED_EXT = new CollisionInfoExtended();
	
	public CollisionChecker(PastureScene scene, float worldChunkWidth, int layerCount) {
		mWorldChunkWidth = worldChunkWidth;
		mScene = scene;
		
		// Two extra chunks pad the pasture, one on each side, so clamped ids 1 .. mChunkCount-2
		// always have a neighbour; e.g. width 1000, chunk 100 gives 10 + 2 = 12 chunks.
		mChunkCount = Math.round(FloatMath.ceil(mScene.getPastureWidth()/getWorldChunkWidth())) + 2;
		
		mWorldChunks = new ArrayList<ArrayList<ArrayList<ICollisionObject>>>(mChunkCount);
		for (int i=0; i<mChunkCount; ++i) {
			ArrayList<ArrayList<ICollisionObject>> chunk = new ArrayList<ArrayList<ICollisionObject>>();
			mWorldChunks.add(chunk);
			for (int l=0; l<layerCount; ++l) {
				chunk.add(new ArrayList<ICollisionObject>());
			}
		}
		
		mShadowLayer = new SecondaryLayer();
	}
	
	public SecondaryLayer getShadowLayer() {
		return mShadowLayer;
	}
	
	/**
	 * Checks all objects of each chunk against each other, against the
	 * other layers and against the shadow layer, and notifies colliding
	 * objects.
	 */
	public void checkCollisions() {
		
		int wc_i = 0;
		int wc_n = mWorldChunks.size();
		int i = 0, n = 0;
		while (wc_i < wc_n) {
			ArrayList<ArrayList<ICollisionObject>> layeredChunk = mWorldChunks.get(wc_i);
			ArrayList<ICollisionObject> chunk = layeredChunk.get(LAYER_DEFAULT);
			// The shadow layer has one list per world chunk, so the same index addresses both.
			ArrayList<ICollisionObject> shadowChunk = mShadowLayer.mSubWorldChunks.get(wc_i);
			// the first and the last chunk are skipped
			if (++wc_i == 1 || wc_i == mShadowLayer.mSubWorldChunks.size()) continue;
			
			// 1. check for standard layer collision in equally sized buckets
			
			i = chunk.size()-1;
			while (i >= 0) {
				
				ICollisionObject obj = chunk.get(i);
				int targetType = obj.getCollisionType();

				ICollisionCheck helper = null;
				switch (targetType) {
				case 0: // circle
					helper = mCircleBase;
					break;
				case 1: // line
					helper = mLineBase;
					break;
				default:
					break;
				}
				
				if (helper != null) {
					helper.prepare(obj);
					// Only earlier indices are tested, so each pair in the main layer is checked
					// once and both objects are notified.
					int j = i-1;
					while (j >= 0) {
						ICollisionObject obj2 = chunk.get(j);
						if (helper.collides(obj2)) {
							obj.onCollide(obj2);
							obj2.onCollide(obj);
						}
						--j;
					}
					
					// 2. check for main chunk collision with layers other as the main layer
					
					// The main layer is not compared with because it
					// was checked in step 1.

					n = layeredChunk.size();
					for (j = LAYER_DEFAULT + 1; j < n; ++j) {
						ArrayList<ICollisionObject> layer = layeredChunk.get(j);
						int ii = 0, nn = layer.size();
						while (ii < nn) {
							ICollisionObject obj2 = layer.get(ii);
							if (helper.collides(obj2)) {
								obj.onCollide(obj2);
								obj2.onCollide(obj);
							}
							++ii;
						}
					}
					
					// 3. check main chunk collision with sub chunks (shadow layer)

					int ii = 0;
					int nn = shadowChunk.size();
					while (ii < nn) {
						ICollisionObject obj2 = shadowChunk.get(ii);
						if (helper.collides(obj2)) {
							obj.onCollide(obj2);
							obj2.onCollide(obj);
						}
						++ii;
					}
				}

				--i;
			}
			
			// 4. check the other layers for collision with the shadow layer. 
			
			n = layeredChunk.size();
			for (i = LAYER_DEFAULT + 1; i < n; ++i) {
				ArrayList<ICollisionObject> layer = layeredChunk.get(i);
				
				// iterate over the smaller of both lists
				
				int i2 = 0;
				ArrayList<ICollisionObject> list1, list2;
				
				// Only the loop order changes with the swap; the same pairs are tested.
				if (layer.size() > shadowChunk.size()) {
					// Permute
					list1 = shadowChunk;
					list2 = layer;
				} else {
					list1 = layer;
					list2 = shadowChunk;
				}
				
				i2 = 0;
				int n2 = list1.size(), n3;
				while (i2 < n2) {
					ICollisionObject obj = list1.get(i2);
					int targetType = obj.getCollisionType();
	
					ICollisionCheck helper2 = null;
					switch (targetType) {
					case 0: // circle
						helper2 = mCircleBase;
						break;
					case 1: // line
						helper2 = mLineBase;
						break;
					default:
						break;
					}
					
					if (helper2 != null) {
						helper2.prepare(obj);
						int i3 = 0;
						n3 = list2.size();
						while (i3 < n3) {
							ICollisionObject obj2 = list2.get(i3);

							if (helper2.collides(obj2)) {
								obj.onCollide(obj2);
								obj2.onCollide(obj);
							}

							++i3;
						}
					}
					
					++i2;
				}
				
			}
		}
	}
	
	
	/**
	 * Checks if the given worldX and worldY coordinates collide in a circle 
	 * with the radius provided. The collision is checked for the layer given.
	 * @param worldX
	 * @param worldY
	 * @param radius
	 * @param Ycfactor additional weight of the y distance
	 * @param layer
	 * @return list of colliding objects. May be empty, but never null.
	 */
	public ArrayList<ICollisionObject> externalCollision(
			float worldX,
			float worldY,
			float radius,
			float Ycfactor,
			int layer) {
		
		ArrayList<ICollisionObject> result = new ArrayList<ICollisionObject>();
		
		// use neighbour chunks when near at the border.
		float current = worldX - radius - getWorldChunkWidth();
		
		do {
			// Each chunk from one chunk left of the circle's left edge to one right of its right
			// edge is scanned; getChunkFor clamps out-of-range positions to the border chunks.
			ArrayList<ICollisionObject> currentChunk = getChunkFor(current, 0).get(layer);
			
			float squareRadius = radius*radius;
			
			int i = currentChunk.size()-1;
			while (i >= 0) {
				
				ICollisionObject obj = currentChunk.get(i);
				
				CGGeometry.CGPoint pos = obj.getWorldPosition();
				float otherSquareRadius = obj.getSquareRadius();
				float otherRadius = obj.getRadius();
				float dx = pos.x - worldX;
				float dy = (pos.y - worldY) * COLLISION_Y_WEIGHT * Ycfactor;
				
				boolean hit = false;
				
				// check circle among circle
				switch (obj.getCollisionType()) {
				case 0: // circle
					float squareDistance = dx*dx + dy*dy;
					
					if (squareDistance < (squareRadius + 2*radius*otherRadius + otherSquareRadius) ) {
						hit = true;
					} else {
						hit = false;
					}
					
					break;
				case 1: // line
					if (Math.abs(dy) < radius) {
						// radius and line have intersect in y-direction
						if (Math.abs(dx) < otherRadius) {
							hit = true;
						} else if (Math.abs(dx) < radius + otherRadius) {
							// radius to the left or right side of the line
							if (dx < 0) {
								dx += otherRadius;
							} else {
								dx -= otherRadius;
							}
							
							if (dx*dx + dy*dy < squareRadius) hit = true;
						}
					}
					
					if (hit) {
						hit = true;
					} else {
						hit = false;
					}
					
					break;
				}
				
				// An object stored in several chunks would otherwise be reported once per chunk.
				if (hit && !result.contains(obj)) {
					result.add(obj);
				}
				--i;
			}
			
			current += getWorldChunkWidth();
		} while (current <= worldX + radius + getWorldChunkWidth());
		
		return result;
	}
	
	/**
	 * Returns the chunk position for the best space of numElements free chunks.
	 * @param numElements
	 * @param layer
	 * @return center of the free space in chunk units. If the
	 * 			numElements free chunks do not exist, or if numElements < 1, -1 is returned.
	 */
	public float getBestFreeChunkId(int numElements, int layer) {
		// Returns -1 for fewer than one element so callers can treat -1 uniformly as "no space".
		if (numElements < 1) return -1;
		
		// Rank available free chunks 
		int currentRangeStart = -1;
		int currentRangeLength = 0;
		int bestRangeStart = -1;
		int bestRangeLength = -1;
		
		int max = mWorldChunks.size();
		for (int i=0; i<max; ++i) {
			ArrayList<ICollisionObject> coll = mWorldChunks.get(i).get(layer);
			if (coll.isEmpty()) {
				if (currentRangeStart != -1) {
					// increment length only
					++currentRangeLength;
				} else {
					// new free unique range
					currentRangeStart = i;
					currentRangeLength = 1;
				}
			} else {
				// occupied chunk, check which range has greater length
				if (currentRangeLength > bestRangeLength) {
					bestRangeStart = currentRangeStart;
					bestRangeLength = currentRangeLength;
				}
				currentRangeStart = -1;
				currentRangeLength = 0;
			}
		}
		
		// check last range also
		if (currentRangeLength > bestRangeLength) {
			bestRangeStart = currentRangeStart;
			bestRangeLength = currentRangeLength;
		}
		
		if (bestRangeLength >= numElements) {
			// center of enough elements found. Array offset included.
			// i.e., occupied = {1 0 1 1 0 0 0 1} => OUTPUT: 5.5.
			return bestRangeStart + bestRangeLength * 0.5f;
		}
		
		return -1;
		
	}
	
	public static class CollisionInfo {
		static final int NON_ID = -1;
		
		int mainChunkId = NON_ID;
		int offChunkId = NON_ID;
	}
	
	public static class CollisionInfoExtended {
		HashSet<Integer> chunkIds = new HashSet<Integer>();
		float worldX;
		float worldY;
		float radius;
		int type;
	}
	
	/**
	 * Provisorical implementation a very rough estimation.
	 * @param worldX
	 * @return offset index
	 */
	public int getChunkId(float worldX) {
		int newMainId = Math.round(FloatMath.floor(worldX / getWorldChunkWidth())) + 1;
		// Ids are kept away from the padding chunks 0 and mChunkCount-1.
		return Math.max(1, Math.min(newMainId, mChunkCount - 2));	// 1 width chunks on both sides
	}
	
	/**
	 * Updates an objects collision info (the chunk
	 * positions). Best pass a previous result as infos
	 * or use the JUST_SPAWNED constant.
	 * @param obj
	 * @param infos
	 * @param layer
	 * @return the updated collision info
	 */
	public CollisionInfo positionUpdate(ICollisionObject obj, CollisionInfo infos, int layer) {
		// JUST_SPAWNED is shared, so it is replaced by a fresh instance instead of being written
		// to.
		if (infos == JUST_SPAWNED) {
			infos = new CollisionInfo();
		}
		
		int oldMainId = infos.mainChunkId;
		int oldOffId = infos.offChunkId;
		
		// main chunk id
		CGGeometry.CGPoint pos = obj.getWorldPosition();
		int newMainId = Math.round(FloatMath.floor(pos.x / getWorldChunkWidth())) + 1;
		newMainId = Math.max(1, Math.min(newMainId, mChunkCount - 2)); // 1 width chunks on both sides
		// offset progress
		float remains = (pos.x) % getWorldChunkWidth();
		// add id to new chunk (if any)
		if (newMainId != oldMainId && newMainId != oldOffId) {
			ArrayList<ICollisionObject> curChunk = mWorldChunks.get(newMainId).get(layer);
			curChunk.add(obj);
		}
		
		// offset chunk id
		int newOffId = -1;
		float r = obj.getRadius();
		if (remains < r) {
			// Near the left edge of a chunk the off chunk is the left neighbour.
			newOffId = newMainId - 1;
		} else if (remains > getWorldChunkWidth() - r) {
			newOffId = newMainId + 1;
		}
		// add new offset id to new offset chunk id.
		if (newOffId != -1 && newOffId != oldMainId && newOffId != oldOffId) {
			ArrayList<ICollisionObject> curChunk = mWorldChunks.get(newOffId).get(layer);
			curChunk.add(obj);
		}
		
		infos.mainChunkId = newMainId;
		infos.offChunkId = newOffId;
		
		// check obsolete chunks
		if (oldMainId != -1 && oldMainId != newMainId && oldMainId != newOffId && oldMainId < mChunkCount) {
			// remove from old chunk(s) if they are obsolete
			ArrayList<ICollisionObject> curChunk = mWorldChunks.get(oldMainId).get(layer);
			curChunk.remove(obj);
		}
		if (oldOffId != -1 && oldOffId != newMainId && oldOffId != newOffId && oldOffId < mChunkCount) {
			ArrayList<ICollisionObject> curChunk = mWorldChunks.get(oldOffId).get(layer);
			curChunk.remove(obj);
		}
		
		return infos;
	}
	public void remove(ICollisionObject obj, CollisionInfo infos, int layer) {

		// The shared JUST_SPAWNED marker was never registered in any chunk.
		if (infos == JUST_SPAWNED) return;
		
		if (infos.mainChunkId != -1) {
			ArrayList<ICollisionObject> curChunk = mWorldChunks.get(infos.mainChunkId).get(layer);
			curChunk.remove(obj);
		}
		if (infos.offChunkId != -1) {
			ArrayList<ICollisionObject> curChunk = mWorldChunks.get(infos.offChunkId).get(layer);
			curChunk.remove(obj);
		}
		
		infos.mainChunkId = -1;
		infos.offChunkId = -1;
		
	}
	
	public CollisionInfoExtended positionUpdate(ICollisionObject obj, CollisionInfoExtended infos, int layer) {
		
		if (infos == null || infos == JUST_SPAWNED_EXT) {
			infos = new CollisionInfoExtended();
		}
		
		// "cache" parameters
		CGGeometry.CGPoint pos = obj.getWorldPosition();
		infos.worldX = pos.x;
		infos.worldY = pos.y;
		infos.radius = obj.getRadius();
		infos.type = obj.getCollisionType();
		
		// compute chunk offsets
		int firstId = Math.round(FloatMath.floor((infos.worldX - infos.radius) / getWorldChunkWidth())) + 1;
		int lastId = Math.round(FloatMath.floor((infos.worldX + infos.radius) / getWorldChunkWidth())) + 1;
		firstId = Math.max(1, Math.min(firstId, mChunkCount - 2));			// 1 width chunks on both sides
		lastId = Math.max(1, Math.min(lastId, mChunkCount - 2));
		
		// remove from obsolete (bucket) chunks
		Iterator<Integer> iterate = infos.chunkIds.iterator();
		while (iterate.hasNext()) {
			int id = iterate.next();
			// Ids at or beyond mChunkCount stay in the set since they have no list to remove from.
			if (id < firstId || id > lastId) {
				if (id < mChunkCount) {
					ArrayList<ICollisionObject> curChunk = mWorldChunks.get(id).get(layer);
					curChunk.remove(obj);
					iterate.remove();
				}
			}
		}
		// add to new (bucket) chunks
		for (int i=firstId; i<=lastId; ++i) {
			if (!infos.chunkIds.contains(i)) {
				infos.chunkIds.add(i);
				ArrayList<ICollisionObject> curChunk = mWorldChunks.get(i).get(layer);
				curChunk.add(obj);
			}
		}
		return infos;
	}
	public void remove(ICollisionObject obj, CollisionInfoExtended infos, int layer) {

		for (int id : infos.chunkIds) {			// remove from all associated chunks
			ArrayList<ICollisionObject> curChunk = mWorldChunks.get(id).get(layer);
			curChunk.remove(obj);
		}
		infos.chunkIds.clear();
		
	}
	
	/**
	 * Please make sure, the array passed is correct according to the info.
	 * This is _NOT_ verified!
	 */
	public ArrayList<ArrayList<ICollisionObject>> getMainChunk(CollisionInfo info) {
		if (info.mainChunkId != -1) {
			return mWorldChunks.get(info.mainChunkId);
		} else {
			return null;
		}
	}
	/**
	 * Please make sure, the array passed is correct according to the info.
	 * This is _NOT_ verified!
	 */
	public ArrayList<ArrayList<ICollisionObject>> getOffChunk(CollisionInfo info) {
		if (info.offChunkId != -1) {
			return mWorldChunks.get(info.offChunkId);
		} else {
			return null;
		}
	}
	

	/**
	 * Get the chunk that fits best at the given position.
	 * @param worldX x position on ground level
	 * @param offset offset added to the chunk index: 0 for default
	 * @return the layered chunk
	 */
	public ArrayList<ArrayList<ICollisionObject>> getChunkFor(float worldX, int offset) {
		// The +1 skips the left padding chunk; e.g. x 250 with chunk width 100 gives index 3.
		int i = Math.round(FloatMath.floor(worldX / getWorldChunkWidth())) + 1 + offset;

		// Clamped to the full range including the padding chunks, unlike positionUpdate.
		i = Math.max(0, Math.min(i, mChunkCount - 1));	// saturation arithmetics
		
		return mWorldChunks.get(i);
	}

	public float getWorldChunkWidth() {
		return mWorldChunkWidth;
	}
	
	/**
	 * Stores the objects for a secondary (shadow) layer, which
	 * is checked against the objects of the world chunks.
	 */
	public class SecondaryLayer {
		/** array of size CollisionChecker.mChunkCount. */
		ArrayList<ArrayList<ICollisionObject>> mSubWorldChunks;
		
		SecondaryLayer() {
			mSubWorldChunks = new ArrayList<ArrayList<ICollisionObject>>(mChunkCount);
			for (int i=0; i<mChunkCount; ++i) {
				mSubWorldChunks.add(new ArrayList<ICollisionObject>());
			}
		}
		
		/**
		 * Updates the chunks the object is stored in on this layer.
		 * @param obj
		 * @param worldX
		 * @param worldY
		 * @param radius 
		 * @param type
		 * @param infos
		 * @return the updated collision info
		 */
		public CollisionInfoExtended positionUpdate(ICollisionObject obj,
				float worldX, float worldY, float radius, int type,
				CollisionInfoExtended infos) {
			
			if (infos == null) {
				infos = new CollisionInfoExtended();
			}
			
			// "cache" parameters
			infos.worldX = worldX;
			infos.worldY = worldY;
			infos.radius = radius;
			infos.type = type;
			
			// compute chunk offsets
			int firstId = Math.round(FloatMath.floor((worldX - radius) / CollisionChecker.this.getWorldChunkWidth())) + 1;
			int lastId = Math.round(FloatMath.floor((worldX + radius) / CollisionChecker.this.getWorldChunkWidth())) + 1;
			// Same chunk id mapping as the world chunks, so checkCollisions can pair them by
			// index.
			firstId = Math.max(1, Math.min(firstId, CollisionChecker.this.mChunkCount - 2));			// 1 width chunks on both sides
			lastId = Math.max(1, Math.min(lastId, CollisionChecker.this.mChunkCount - 2));
			
			// remove from obsolete (bucket) chunks
			Iterator<Integer> iterate = infos.chunkIds.iterator();
			while (iterate.hasNext()) {
				int id = iterate.next();
				if (id < firstId || id > lastId) {
					ArrayList<ICollisionObject> curChunk = mSubWorldChunks.get(id);
					curChunk.remove(obj);
					iterate.remove();
				}
			}
			// add to new (bucket) chunks
			for (int i=firstId; i<=lastId; ++i) {
				if (!infos.chunkIds.contains(i)) {
					infos.chunkIds.add(i);
					ArrayList<ICollisionObject> curChunk = mSubWorldChunks.get(i);
					curChunk.add(obj);
				}
			}
			
			return infos;
		}

		public void remove(ICollisionObject obj, CollisionInfoExtended infos) {
	
			for (int id : infos.chunkIds) {			// remove from all associated chunks
				// Ids outside the list are skipped, so stale or foreign ids in infos cannot cause
				// an index error.
				if (id < 0) continue;
				if (id >= mSubWorldChunks.size()) continue;
				
				ArrayList<ICollisionObject> curChunk = mSubWorldChunks.get(id);	
				curChunk.remove(obj);
			}
			infos.chunkIds.clear();
			
		}
		
		/**
		 * Get the chunk that fits best at the given position.
		 * @param worldX x position on ground level
		 * @param offset offset added to the chunk index: 0 for default
		 * @return the chunk
		 */
		public ArrayList<ICollisionObject> getChunkFor(float worldX, int offset) {
			int i = Math.round(FloatMath.floor(worldX / CollisionChecker.this.mWorldChunkWidth)) + 1 + offset;
	
			i = Math.max(0, Math.min(i, CollisionChecker.this.mChunkCount - 1));	// saturation arithmetics
			
			return mSubWorldChunks.get(i);
		}

	}
	
}
