/*
 * Draws a stacked area chart of sheep mood counts over time as a cocos2d node, using raw OpenGL ES
 * 1.0 calls for the curves and sprites for the frame and axis labels. The static factory thins the
 * tracker history with prepareList, turns each kept sample into three cumulative heights in
 * makeList, and picks an axis maximum. setContentSize then builds the frame and one direct float
 * buffer holding all three series. draw renders from that buffer limited by mCurrentPoints and
 * mCurrentLinePoints, which update grows over TIME_TO_SHOW seconds and showFully sets to the full
 * counts, while the owning StatisticsScreen receives the shown counts through setNumbers.
 */
package com.hg.cloudsandsheep.menu;

import android.opengl.GLES10;

import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTypes;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.scenes.SheepTracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class StatisticsView extends CCNode implements CCProtocols.CCRGBAProtocol {

	/**
	 * Chooses between the sloped chart from buildPoints and the stair chart from buildPointsSteps;
	 * update reads it too, so the reveal counts match the vertex layout that was built.
	 */
	private static boolean USE_STEPS_VIEW = false;
	
	/**
	 * Cumulative heights per sample, newest at index 0: mHappy holds the flock total, mIndifferent
	 * the total minus happy, mAngry the angry count. Drawing them in that order over each other
	 * leaves bands of the right size, e.g. total 10, happy 4, angry 2 gives tops 10, 6, 2, so the
	 * happy band spans 6 to 10.
	 */
	private int[] mHappy;
	private int[] mIndifferent;
	private int[] mAngry;

	/**
	 * Y values that get a guide line and a label, chosen by correctMaxNumber.
	 */
	private int[] mAxisMarks;

	private StatisticsScreen mScreen;
	/**
	 * All three series back to back, each being mPointCount fill-strip vertices then
	 * mLinePointCount outline vertices (mFullPointCount in all), followed by ADDITIONAL_POINTS
	 * extra vertices.
	 */
	private FloatBuffer mPoints;
	private int mPointCount;
	private int mFullPointCount;
	private int mLinePointCount;
	/**
	 * Vertex counts draw actually renders per series; because vertices are stored oldest first,
	 * raising these reveals the chart from the left.
	 */
	private int mCurrentPoints;
	private int mCurrentLinePoints;
	private int mMaxFlockSize;
	/**
	 * Reveal index last reported to the screen; -1 makes the first animated update report.
	 */
	private int mLastIndex = -1;
	/**
	 * Time span between the newest and oldest kept sample, used to map timestamps to x.
	 */
	private float mTimeStretch;

	// Time values
	private float mTime = 0.0f;
	/**
	 * Sample times, newest first, parallel to the count arrays.
	 */
	private float[] mTimestamp;
	/**
	 * Seconds the reveal animation lasts; mTime counts up towards it.
	 */
	private static final float TIME_TO_SHOW = 1.5f;
	private static final float DEFAULT_BACK_TIME = 3600.0f;   // = 60min
	private static final int DEFAULT_STEPS = 100; // one point every 36 seconds

	private static final float INSET_ENDLINE_X = 25.0f;
	private static final float INSET_STARTLINE_X = 17.0f;
	private static final float INSET_STARTLINE_Y = 20.5f;

	// The colors of the charts
	static final float COLOR_HAPPY_R = 0.73333335f;
	static final float COLOR_HAPPY_G = 1.0f;
	static final float COLOR_HAPPY_B = 0.6039216f;

	static final float COLOR_NORMAL_R = 1.0f;
	static final float COLOR_NORMAL_G = 0.96862745f;
	static final float COLOR_NORMAL_B = 0.6039216f;

	static final float COLOR_ANGRY_R = 1.0f;
	static final float COLOR_ANGRY_G = 0.69411767f;
	static final float COLOR_ANGRY_B = 0.6039216f;

	/**
	 * Darker outline colors drawn over the matching pale fills above, given as byte values divided
	 * by 255.
	 */
	private static final float COLOR_HAPPY_L_R = 0x41 / (float) 0xff;
	private static final float COLOR_HAPPY_L_G = 0xC3 / (float) 0xff;
	private static final float COLOR_HAPPY_L_B = 0x00 / (float) 0xff;

	private static final float COLOR_NORMAL_L_R = 0xB5 / (float) 0xff;
	private static final float COLOR_NORMAL_L_G = 0xA7 / (float) 0xff;
	private static final float COLOR_NORMAL_L_B = 0x00 / (float) 0xff;

	private static final float COLOR_ANGRY_L_R = 0xC2 / (float) 0xff;
	private static final float COLOR_ANGRY_L_G = 0x2E / (float) 0xff;
	private static final float COLOR_ANGRY_L_B = 0x00 / (float) 0xff;

	// Some constants
	private static final int ADDITIONAL_POINTS = 18;
	
	/**
	 * Order matters: makeList must fill the arrays and the axis maximum before setContentSize
	 * builds the frame and vertices from them, and buildPoints reads mHappy.length, so the list
	 * needs at least one entry. mTime starts at TIME_TO_SHOW, so the first update after onEnter
	 * goes straight to showFully.
	 */
	public static StatisticsView createWithList(StatisticsScreen screen, ArrayList<SheepTracker.InfoStruct> list, float boundsWidth, float boundsHeight) {
		StatisticsView result = new StatisticsView();
		result.mScreen = screen;
		result.init();
		
		result.makeList(list, DEFAULT_BACK_TIME, DEFAULT_STEPS);
		
		result.setContentSize(boundsWidth, boundsHeight);
		result.mCurrentLinePoints = 0;
		result.mCurrentPoints = 0;
		result.mTime = TIME_TO_SHOW;
		result.mLastIndex = -1;
		
		return result;
	}
	
	/**
	 * Sets the given list of InfoStructs as the base to display a diagram.
	 */
	public void makeList(ArrayList<SheepTracker.InfoStruct> list, float specialBackTime, int maxSteps) {
		// An empty list leaves the arrays and the axis maximum as they were.
		if (list.size() > 0) {
			ArrayList<SheepTracker.InfoStruct> validInfo = prepareList(list, specialBackTime, maxSteps);
			
			int size = validInfo.size();
			// Arrays are reallocated only when the sample count changes; otherwise the loop below
			// overwrites every slot.
			if (mHappy == null || mHappy.length != size) {
				mHappy = new int[size];
				mIndifferent = new int[size];
				mAngry = new int[size];
				mTimestamp = new float[size];				
			}
			
			// Starts at 1; any maximum below 7 yields the same axis of 7 anyway.
			int biggestNumber = 1;
			int i = 0;
			for (SheepTracker.InfoStruct info : validInfo) {
				mHappy[i] = info.total;
				mIndifferent[i] = info.total - info.happy;
				mAngry[i] = info.angry;
				mTimestamp[i] = info.time;
				biggestNumber = Math.max(biggestNumber, info.total);
				i++;
			}
			
			mMaxFlockSize = correctMaxNumber(biggestNumber);
		}		
	}

	/**
	 * Corrects the given maximum of the chart to display sensible axis.
	 */
	private int correctMaxNumber(int max) {
		int maxFlockSize;
		// Picks the first fixed step above max, e.g. 30 gives 33 with marks at 10, 20 and 30.
		if (max < 7) {
			maxFlockSize = 7;
			mAxisMarks = new int[] {1, 3, 5};
		} else if (max < 12) {
			maxFlockSize = 12;
			mAxisMarks = new int[] {5, 10};
		} else if (max < 17) {
			maxFlockSize = 17;
			mAxisMarks = new int[] {5, 10, 15};
		} else if (max < 22) {
			maxFlockSize = 22;
			mAxisMarks = new int[] {10, 20};
		} else if (max < 33) {
			maxFlockSize = 33;
			mAxisMarks = new int[] {10, 20, 30};			
		} else if (max < 44) {
			maxFlockSize = 44;
			mAxisMarks = new int[] {20, 40};			
		} else if (max < 49) {
			maxFlockSize = 49;
			mAxisMarks = new int[] {15, 30, 45};
		} else if (max < 55) {
			maxFlockSize = 55;
			mAxisMarks = new int[] {25, 50};			
		} else if (max < 75) {
			maxFlockSize = 75;
			mAxisMarks = new int[] {20, 40, 60};
		} else if (max < 110) {
			maxFlockSize = 110;
			mAxisMarks = new int[] {50, 100};			
		} else {
			// Adds 20, truncates to hundreds and adds one hundred: 150 gives (170 / 100 + 1) * 100
			// = 200, 185 gives 300, with marks at half and full.
			maxFlockSize = ((max + 20) / 100 + 1) * 100;
			mAxisMarks = new int[] {maxFlockSize / 2, maxFlockSize};
		}
		return maxFlockSize;
	}
	
	/**
	 * Returns the highest y axis value.
	 */
	public int getMaxNumber() {
		return mMaxFlockSize;
	}
	
	/**
	 * Returns the timestamp of the last point in the diagram or zero if it is empty.
	 */
	public float getLastTimestamp() {
		// Index 0 is the newest kept sample, because prepareList adds entries newest first.
		return mTimestamp == null ? 0 : mTimestamp[0];
	}
	
	/**
	 * Walks the list backwards from its last entry, treated as the newest, keeping samples within
	 * backTime of it that are more than backTime / maxSteps apart; with the defaults that is 3600
	 * / 100 = 36. The result runs newest first, and mTimeStretch and the screen numbers are set on
	 * the way.
	 */
	private ArrayList<SheepTracker.InfoStruct> prepareList(ArrayList<SheepTracker.InfoStruct> list, float backTime, int maxSteps) {
		ArrayList<SheepTracker.InfoStruct> result = new ArrayList<SheepTracker.InfoStruct>();
		
		// calculate steps, etc
		int maxBackSteps = maxSteps;
		
		SheepTracker.InfoStruct youngest = list.get(list.size() - 1);
		// A limit below zero becomes zero.
		float timeLimit = Math.max(0, youngest.time - backTime);
		// time between two data points
		float epsilon = backTime / maxBackSteps;
		
		SheepTracker.InfoStruct last = new SheepTracker.InfoStruct(youngest);
		for (int i = list.size() - 2; i >= 0; i--) {
			SheepTracker.InfoStruct curr = list.get(i);
			if (curr.time >= timeLimit) {
				// The gap is measured to the kept reference, not to the previous entry, so samples
				// 10 apart starting at 100 keep 100, 60, 20 and so on.
				if (last.time - curr.time > epsilon) {
					// points are far enough apart, use this point and save the last reference
					// as next inspected point
					result.add(last);
					last = new SheepTracker.InfoStruct(curr);
				}
				// else, points are too close together, ignore this point, 
				// its area will be covered by the last point which was inserted earlier 
			} else {
				// we have finished our list
				break;
			}
		}
		// insert the last point on top
		result.add(last);
		
		// in case the list is too short, we have to add dummy data to get other calculations to work
		if (result.size() <= 1) {
			// With only one kept sample the chart needs a second point, so the oldest list entry
			// is added even if it lies before timeLimit.
			if (list.size() > 1) {
				SheepTracker.InfoStruct curr = list.get(0);
				last = new SheepTracker.InfoStruct(curr);
				result.add(last);
			} else if (list.size() == 1) {
				SheepTracker.InfoStruct curr = list.get(0);
				last = new SheepTracker.InfoStruct(curr);
				last.time += 0.5f; // change time to be off but not off by more than a few seconds
				// Goes after the youngest copy and is 0.5 later, so mTimeStretch below comes out
				// as -0.5 for a one-entry list.
				result.add(1, last);
			}
		}
		
		// last is the oldest kept sample here, so this is the span the x axis covers.
		mTimeStretch = youngest.time - last.time;
		
		// Reports the newest sample as happy, the remainder, and angry counts.
		mScreen.setNumbers(youngest.happy, youngest.total - youngest.happy - youngest.angry, youngest.angry);
				
		return result;
	}
	
	/**
	 * Works in points, while the vertex builders work in pixels.
	 */
	private void buildChartBorder(float width, float height) {
		
		if (mAxisMarks != null) {
			CCTypes.ccColor3B colOutline = new CCTypes.ccColor3B(0xff, 0xf5, 0xd9);
			
			for (int i = 0; i < mAxisMarks.length;i++) {
				
				// Same mapping as the vertices, above a bottom inset: height 112, max 33, mark 10
				// gives 20.5 + 10 * 91.5 / 33 ≈ 48.2.
				float markY = INSET_STARTLINE_Y + mAxisMarks[i] * (height - INSET_STARTLINE_Y) / mMaxFlockSize;
				LabelTTF number = LabelTTF.labelWithString("" + mAxisMarks[i], 
						mScreen.mPastureScene.constants.fontRegular,
						12,
						colOutline);
				number.setAnchorPoint(1, 0.5f);
				number.setColor(75, 65, 40);

				CCSprite line = CCSprite.spriteWithSpriteFrameName("statistic_chart04.png");
				line.setAnchorPoint(0, 0.5f);
				line.setPosition(0, markY);
				
				
				number.setPosition(0 + 7.5f, markY);
				
				// Z orders stack the middle piece at 1, caps at 2 and 3, end line at 4, guide
				// lines at 5 and labels at 7, so labels sit over lines and lines over the frame.
				addChild(line, 5);
				addChild(number, 7);
			}			
		}
				
		CCSprite borderLeft = CCSprite.spriteWithSpriteFrameName("statistic_chart01.png");
		borderLeft.setAnchorPoint(0, 0);
		borderLeft.setPosition(0, 0);
		addChild(borderLeft, 2);
		
		CCSprite borderRight = CCSprite.spriteWithSpriteFrameName("statistic_chart03.png");
		borderRight.setAnchorPoint(1, 0);
		borderRight.setPosition(width, 0);
		addChild(borderRight, 3);
		
		// Room left between the caps, which the middle piece is scaled horizontally to fill.
		float stretchW = width - borderLeft.contentSize().width - 
				borderRight.contentSize().width;
		
		CCSprite borderMiddle = CCSprite.spriteWithSpriteFrameName("statistic_chart02.png");
		borderMiddle.setAnchorPoint(0, 0);
		borderMiddle.setPosition(borderLeft.contentSize().width, 0);
		borderMiddle.setScaleX(stretchW / borderMiddle.contentSize().width);
		addChild(borderMiddle, 1);
		
		CCSprite borderEndline = CCSprite.spriteWithSpriteFrameName("statistic_chart05.png");
		borderEndline.setAnchorPoint(0, 0);
		borderEndline.setPosition(width - INSET_ENDLINE_X, 0);
		addChild(borderEndline, 4);
	}
	
	@Override
	public void setContentSize(float w, float h) {
		// Height is fixed at 112 whatever h is, and the frame and marks are laid out for it.
		super.setContentSize(w, 112.0f);
		
		buildChartBorder(contentSize().width, contentSize().height);
		
		// Vertices go straight to OpenGL, so they are built in pixels and the insets are scaled by
		// the content scale factor.
		float width = contentSizeInPixels().width;
		float height = contentSizeInPixels().height;
				
		if (USE_STEPS_VIEW) {
			buildPointsSteps(width, height);
		} else {
			buildPoints(width, height);
		}
	}

	/**
	 * Fills 36 floats, 18 vertices taken in pairs as line segments: bottom and left axes,
	 * arrowheads at their far ends, and ticks at 25, 50 and 75 per cent height.
	 */
	private void makeAdditionalPoints(float[] points, int idx, float width,
			float height) {
		// bottom line
		points[idx + 0] = 0;
		points[idx + 1] = 0;
		points[idx + 2] = width;
		points[idx + 3] = 0;
		// end line
		points[idx + 4] = width;
		points[idx + 5] = 0;
		points[idx + 6] = width - 10;
		points[idx + 7] = 10;
		points[idx + 8] = width;
		points[idx + 9] = 0;
		points[idx + 10] = width - 10;
		points[idx + 11] = -10;
		// left line
		points[idx + 12] = 0;
		points[idx + 13] = 0;
		points[idx + 14] = 0;
		points[idx + 15] = height;
		// top line
		points[idx + 16] = 0;
		points[idx + 17] = height;
		points[idx + 18] = -10;
		points[idx + 19] = height - 10;
		points[idx + 20] = 0;
		points[idx + 21] = height;
		points[idx + 22] = 10;
		points[idx + 23] = height - 10;
		// 25,50,75 per cent line
		points[idx + 24] = 0;
		points[idx + 25] = height * 0.25f;
		points[idx + 26] = -10;
		points[idx + 27] = height * 0.25f;
		points[idx + 28] = 0;
		points[idx + 29] = height * 0.5f;
		points[idx + 30] = -10;
		points[idx + 31] = height * 0.5f;
		points[idx + 32] = 0;
		points[idx + 33] = 0.75f * height;
		points[idx + 34] = -10;
		points[idx + 35] = 0.75f * height;
	}
		
	/**
	 * Two fill vertices (curve and baseline) and one outline vertex per sample. For 10 samples:
	 * mPointCount 20, mLinePointCount 10, mFullPointCount 30, and 3 * 30 * 2 + 36 = 216 floats,
	 * with series at floats 0, 60 and 120 and the extra segments at 180.
	 */
	private void buildPoints(float width, float height) {
		
		mPointCount = mHappy.length * 2;
		mLinePointCount = mHappy.length;
		mFullPointCount = mPointCount + mLinePointCount;
		float[] points = new float[3 * mFullPointCount * 2 + ADDITIONAL_POINTS * 2];
		// The newest time marks the right end of the x axis.
		float timeLimit = mTimestamp[0];
		
		// Leaves room on the right for the frame's end line; placePoints adds the left inset
		// itself.
		float specialWidth = width - 42 * CCMacros.CC_CONTENT_SCALE_FACTOR();
		
		placePoints(mHappy, specialWidth, height, points, timeLimit, 0);
		placePoints(mIndifferent, specialWidth, height, points, timeLimit, 
				mFullPointCount * 2);
		placePoints(mAngry, specialWidth, height, points, timeLimit, 
				mFullPointCount * 2 * 2);
		makeAdditionalPoints(points, mFullPointCount * 3 * 2, width, height);
		
		// prepare buffer
		mPoints = makeFloatBuffer(points);
	}
	
	/**
	 * Writes back to front, so sample i, newest first, lands just below topIndex and the oldest
	 * sits at startIdx, giving left-to-right vertex order. The newest time maps to insetX + width
	 * and the oldest to insetX, since mTimeStretch is their difference; y maps 0 to insetY and
	 * mMaxFlockSize to height.
	 */
	private void placePoints(int[] data, float width, float height,
			float[] points, float timeLimit, int startIdx) {
		
		int topIndex = startIdx + data.length * 2 * 2;
		int middleIndex = topIndex + data.length * 2;
		
		float insetX = INSET_STARTLINE_X * CCMacros.CC_CONTENT_SCALE_FACTOR();
		float insetY = INSET_STARTLINE_Y * CCMacros.CC_CONTENT_SCALE_FACTOR();
		
		float usedHeight = height - insetY;
		
		for (int i = 0; i < data.length; i++) {
			float x = insetX + width + (mTimestamp[i] - timeLimit) * width / mTimeStretch;
			float y = insetY + data[i] * usedHeight / mMaxFlockSize;
			
			// The strip alternates curve point and baseline point, filling the area under the
			// curve.
			points[topIndex - i * 2 * 2 - 4] = x;
			points[topIndex - i * 2 * 2 - 3] = y;
			points[topIndex - i * 2 * 2 - 2] = x;
			points[topIndex - i * 2 * 2 - 1] = insetY;
			
			// Outline vertices follow the strip's 2n vertices.
			points[middleIndex - i * 2 - 2] = x;
			points[middleIndex - i * 2 - 1] = y;
		}
		
	}

	/**
	 * Stair variant: four fill and two outline vertices per sample, no insets, 95 per cent of the
	 * width.
	 */
	private void buildPointsSteps(float width, float height) {
		
		mPointCount = mHappy.length * 4;
		mLinePointCount = mHappy.length * 2;
		mFullPointCount = mPointCount + mLinePointCount;
		float[] points = new float[3 * mFullPointCount * 2 + ADDITIONAL_POINTS * 2];
		float timeLimit = mTimestamp[0];
		
		float specialWidth = width * 0.95f;
		
		placePointsSteps(mHappy, specialWidth, height, points, timeLimit, 0);
		placePointsSteps(mIndifferent, specialWidth, height, points, timeLimit, 
				mFullPointCount * 2);
		placePointsSteps(mAngry, specialWidth, height, points, timeLimit, 
				mFullPointCount * 2 * 2);
		makeAdditionalPoints(points, mFullPointCount * 3 * 2, width, height);
		
		// prepare buffer
		mPoints = makeFloatBuffer(points);
	}
	
	/**
	 * Each sample becomes a flat step from its own x to oldx, the x of the next newer sample,
	 * starting at the right edge, so the newest step has zero width. The outline holds both step
	 * ends, so the line strip joins them with vertical risers.
	 */
	private void placePointsSteps(int[] data, float width, float height,
			float[] points, float timeLimit, int startIdx) {
		
		float oldx = width;

		int topIndex = startIdx + data.length * 2 * 4;
		int middleIndex = topIndex + data.length * 2 * 2;
		
		for (int i = 0; i < data.length; i++) {
			float x = width + (mTimestamp[i] - timeLimit) * width / mTimeStretch;
			float y = data[i] * height / mMaxFlockSize;
			
			points[topIndex - i * 2 * 4 - 8] = x;
			points[topIndex - i * 2 * 4 - 7] = y;
			points[topIndex - i * 2 * 4 - 6] = x;
			points[topIndex - i * 2 * 4 - 5] = 0;
			points[topIndex - i * 2 * 4 - 4] = oldx;
			points[topIndex - i * 2 * 4 - 3] = y;
			points[topIndex - i * 2 * 4 - 2] = oldx;
			points[topIndex - i * 2 * 4 - 1] = 0;
			
			points[middleIndex - i * 2 * 2 - 4] = x;
			points[middleIndex - i * 2 * 2 - 3] = y;
			points[middleIndex - i * 2 * 2 - 2] = oldx;
			points[middleIndex - i * 2 * 2 - 1] = y;
			
			oldx = x;
		}
		
	}
	
	/**
	 * OpenGL reads client vertex arrays from a direct, native-order buffer at 4 bytes per float;
	 * rewinding lets glVertexPointer start at the first vertex.
	 */
	protected FloatBuffer makeFloatBuffer(float[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		fb.position(0);
		return fb;
	}
	
	@Override
	public void draw() {
		// Texturing and per-vertex colors are off so glColor4f alone colors this untextured
		// geometry.
		GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glDisableClientState(GLES10.GL_COLOR_ARRAY);
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0,
				mPoints);
		
		int offset;

		GLES10.glLineWidth(3.0f);
		
		// highlighted parts
		GLES10.glColor4f(COLOR_HAPPY_R, COLOR_HAPPY_G, COLOR_HAPPY_B, mAlphaValue);
		// Offsets count vertices: series k starts at k * mFullPointCount, its outline mPointCount
		// later.
		offset = 0;		
		// Series draw happy, normal, angry, each filling over the previous one, which is why the
		// arrays hold cumulative heights.
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, offset, mCurrentPoints);
		
		GLES10.glColor4f(COLOR_HAPPY_L_R, COLOR_HAPPY_L_G, COLOR_HAPPY_L_B, mAlphaValue);		
		offset = mPointCount;
		GLES10.glDrawArrays(GLES10.GL_LINE_STRIP, offset, mCurrentLinePoints);

		GLES10.glColor4f(COLOR_NORMAL_R, COLOR_NORMAL_G, COLOR_NORMAL_B, mAlphaValue);		
		offset = mFullPointCount;
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, offset, mCurrentPoints);
		
		GLES10.glColor4f(COLOR_NORMAL_L_R, COLOR_NORMAL_L_G, COLOR_NORMAL_L_B, mAlphaValue);		
		offset = mFullPointCount + mPointCount;
		GLES10.glDrawArrays(GLES10.GL_LINE_STRIP, offset, mCurrentLinePoints);

		GLES10.glColor4f(COLOR_ANGRY_R, COLOR_ANGRY_G, COLOR_ANGRY_B, mAlphaValue);		
		offset = mFullPointCount * 2;
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, offset, mCurrentPoints);
		
		GLES10.glColor4f(COLOR_ANGRY_L_R, COLOR_ANGRY_L_G, COLOR_ANGRY_L_B, mAlphaValue);		
		offset = mFullPointCount * 2 + mPointCount;
		GLES10.glDrawArrays(GLES10.GL_LINE_STRIP, offset, mCurrentLinePoints);
		
		GLES10.glLineWidth(1.0f);
		
		// Puts back what was changed at the start, with white color and the ONE,
		// ONE_MINUS_SRC_ALPHA blend, for the nodes drawn after this one.
		GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);
		GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		
	}

	//
	// CCRGBAProtocol
	//
	protected float mAlphaValue = 1.0f;
	
	/**
	 * Only opacity takes effect; the color setters ignore their input and color() returns null.
	 */
	@Override
	public void setColor(CCTypes.ccColor3B color) {
	}

	@Override
	public void setColor(int r, int g, int b) {
	}

	@Override
	public CCTypes.ccColor3B color() {
		return null;
	}

	@Override
	public void setOpacity(int opacity) {
		// Maps 0 to 255 onto the alpha draw uses; opacity() rounds back, so 128 becomes 0.502 and
		// then 128.
		mAlphaValue = opacity / 255.0f;
	}

	@Override
	public int opacity() {
		return Math.round(mAlphaValue * 255);
	}

	@Override
	public void setOpacityModifyRGB(boolean yes) {
	}
	
	//
	// CCScheduler callback
	//

	@Override
	public void onEnter() {
		super.onEnter();
		// Updates run only while the node is on stage.
		scheduleUpdate();
	}

	@Override
	public void onExit() {
		super.onExit();
		unscheduleUpdate();
	}

	//
	// CCScheduleUpdate
	//

	@Override
	public void update(float dt) {
		mTime += dt;
		
		if (mTime >= TIME_TO_SHOW) {
			showFully();
		} else {
		
			// Sweeps from the oldest kept time to the newest as mTime runs from 0 to TIME_TO_SHOW;
			// halfway it is the newest time minus half the span.
			float tnow = mTimestamp[0] - 
					mTimeStretch * (1 - mTime / TIME_TO_SHOW);
			
			// Scans from the oldest for the first sample newer than tnow; idx counts the older
			// ones, which are shown. With 10 samples and i = 6, idx is 3.
			for (int i = mTimestamp.length - 1; i >= 0; i--) {
				if (mTimestamp[i] > tnow) {
					int idx = mTimestamp.length - i - 1;
					if (USE_STEPS_VIEW) {
						mCurrentLinePoints = idx * 2;
						mCurrentPoints = idx * 4;						
					} else  {
						mCurrentLinePoints = idx;
						mCurrentPoints = idx * 2;
					}
					
					// The screen hears only when the visible count changes, using the values
					// stored for sample i.
					if (idx != mLastIndex) {
						mScreen.setNumbers(mHappy[i], 
								mIndifferent[i] - mHappy[i],
								mAngry[i] - mIndifferent[i]);
					}
					
					mLastIndex = idx;
					
					break;
				}
			}
		}
	}

	/**
	 * Stops the animation, shows every vertex and reports the newest sample by undoing the
	 * cumulative heights: total 10, happy 4, angry 2 are stored as 10, 6, 2 and give 4, 4, 2.
	 */
	public void showFully() {
		unscheduleUpdate();
		mCurrentLinePoints = mLinePointCount;
		mCurrentPoints = mPointCount;
		mScreen.setNumbers(mHappy[0] - mIndifferent[0], mIndifferent[0] - mAngry[0], mAngry[0]);
	}
}
