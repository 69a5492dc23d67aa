/*
 * Counts the sheep, cakes, tombstones and bats that are visible in the pasture viewport, passes
 * those counts to the scene's challenge controller, and picks a caption for a screenshot. Call
 * analyseScreen first: it rebuilds the visibility lists, resets and refills the counters, then
 * updates challenge progress. getScreenshotDescription only reads those lists and counters, so it
 * describes whatever the last analysis found. Before any analysis the sheep lists are empty, which
 * gives the no-sheep captions. The lists and counters are fields reused on every call rather than
 * rebuilt.
 */
package com.hg.cloudsandsheep.scenes;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ItemTombStone;
import com.hg.cloudsandsheep.objects.props.CakeProp;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.objects.specials.HalloweenBat;
import com.hg.cloudsandsheep.player.challenges.ChallengeController;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.ArrayList;

public class ScreenshotAnalyser {
	
	// number of sheep
	private int mNumberOfHappySheep = 0;
	private int mNumberOfAngrySheep = 0;
	private int mNumberOfDrenchedSheep = 0;
	private int mNumberOfEatingSheep = 0;
	private int mNumberOfSleepingSheep = 0;
	private int mNumberOfFlyingSheep = 0;
	private int mNumberOfRollingSheep = 0;
	private int mNumberOfPoisonedSheep = 0;
	private int mNumberOfCameraLookSheep = 0;
	private int mNumberOfLovingSheep = 0;
	private int mNumberOfBabySheep = 0;
	private int mNumberOfDancingSheep = 0;
	private int mNumberOfBlackSheep = 0;
	private int mNumberOfWhiteSheep = 0;
	private int mNumberOfLightningStruckSheep = 0;
	private int mNumberOfNamedSheep = 0;
	private int mNumberOfWitches = 0;
	private int mNumberOfSleddingSheep = 0;
	
	// sheep and objects
	private ArrayList<Sheep> mSheepListHead;
	private ArrayList<Sheep> mSheepListHalf;
	private ArrayList<Sheep> mSheepListQuarter;
	private ArrayList<Sheep> mSheepListFull;
	private ArrayList<CakeProp> mCakeList;
	private ArrayList<ItemTombStone> mTombstoneList;
	private ArrayList<HalloweenBat> mBatList;
	private ArrayList<HalloweenBat> mStarBatList;
	
	/**
	 * The scene supplies the objects, sheep, tombstones, haunted house, viewport size, random
	 * generator and challenge controller that all the methods below read.
	 */
	private PastureScene mScene;
	
	/**
	 * The lists are created once here and later cleared and refilled on each analysis, so their
	 * contents always reflect the most recent fill call.
	 */
	public ScreenshotAnalyser(PastureScene scene) {
		mScene = scene;
		
		mSheepListHead = new ArrayList<Sheep>();
		mSheepListHalf = new ArrayList<Sheep>();
		mSheepListQuarter = new ArrayList<Sheep>();
		mSheepListFull = new ArrayList<Sheep>();
		mCakeList = new ArrayList<CakeProp>();
		mTombstoneList = new ArrayList<ItemTombStone>();
		mBatList = new ArrayList<HalloweenBat>();
		mStarBatList = new ArrayList<HalloweenBat>();
	}
	
	/**
	 * Refills the cake and tombstone lists with only the props that pass the full-visibility test.
	 * Bats are handled separately in fillBatLists.
	 */
	public void fillObjectLists() {
		mCakeList.clear();
		mTombstoneList.clear();
		
		ArrayList<IPastureObject> objectList = mScene.getPastureObjects();
		for (int i=0, n=objectList.size(); i<n; ++i) {
			IPastureObject object = objectList.get(i);
			if (object instanceof PropSprite) {
				PropSprite propSprite = (PropSprite) objectList.get(i);
				if (propSprite != null) {
					// type 9: cake
					if (propSprite.prop.getType() == 9) {
						// The cast assumes that any prop reporting type 9 is a CakeProp; another
						// prop class with that type would throw ClassCastException here.
						CakeProp cake = (CakeProp) propSprite.prop;
						if (isObjectFullyVisible(propSprite)) {
							mCakeList.add(cake);
						}
					}
				}
			}
		}
		
		ArrayList<ItemTombStone> tombstonesInScene = mScene.getPastureTombstones();
		for (int i=0, n=tombstonesInScene.size(); i<n; ++i) {
			ItemTombStone stone = tombstonesInScene.get(i);
			// Visibility of a tombstone is judged by its sprite's screen position and size, not by
			// the stone object itself.
			if (isObjectFullyVisible(stone.getSprite())) {
				mTombstoneList.add(stone);
			}
		}
	}
	
	/**
	 * Keeps a bat when its x lies strictly inside the viewport width and its y is below viewport
	 * height minus half the bat's height. For example, with a 480 high viewport and a 40 high bat,
	 * y must be under 460. Star bats are a subset of mBatList.
	 */
	public void fillBatLists() {
		mBatList.clear();
		mStarBatList.clear();
		
		// With no haunted house, both bat lists stay empty, so challenge 73 is later set to 0 and
		// 74 is not awarded.
		if (mScene.hauntedHouse != null) {
			ArrayList<HalloweenBat> batList = mScene.hauntedHouse.getBats();
			for (int i=0, n=batList.size(); i<n; ++i) {
				HalloweenBat bat = batList.get(i);
				if (bat.getScreenPosition().x > 0 && bat.getScreenPosition().x < mScene.getViewPortSize().width
						&& bat.getScreenPosition().y < mScene.getViewPortSize().height - bat.getSizeOnScreen().height / 2) {
					mBatList.add(bat);
				
					if (bat.hasStar()) {
						mStarBatList.add(bat);
					}
				}
			}
		}
	}
	
	/**
	 * True when x lies strictly between half the object's width and viewport width minus half its
	 * width, and y is below viewport height minus the full object height. For example, with an
	 * 800x480 viewport and a 100x60 object, x must be in (50, 750) and y under 420. No lower bound
	 * on y is checked.
	 */
	private boolean isObjectFullyVisible(IPastureObject object) {
		return object.getScreenPosition().x > object.getSizeOnScreen().width / 2
				&& object.getScreenPosition().x < mScene.getViewPortSize().width - object.getSizeOnScreen().width / 2
				&& object.getScreenPosition().y < mScene.getViewPortSize().height - object.getSizeOnScreen().height;
	}
	
	/**
	 * Sorts each sheep into four overlapping lists, so one sheep can appear in several. Full uses
	 * the strict test. Half needs x inside the viewport. Quarter allows x up to a quarter width
	 * outside either edge. Head depends on facing direction.
	 */
	private void fillSheepLists() {
		mSheepListHead.clear();
		mSheepListHalf.clear();
		mSheepListQuarter.clear();
		mSheepListFull.clear();
		
		for (int i=0, n=mScene.mSheep.size(); i<n; ++i) {
			Sheep sheep = mScene.mSheep.get(i);
			
			// fully in viewport
			if (isObjectFullyVisible(sheep)) {
				mSheepListFull.add(sheep);
			}
			
			// half in viewport
			if (sheep.getScreenPosition().x > 0 && sheep.getScreenPosition().x < mScene.getViewPortSize().width) {
				if (sheep.getScreenPosition().y < mScene.getViewPortSize().height - sheep.getSizeOnScreen().height / 2) {
					mSheepListHalf.add(sheep);
				}
			}
			
			// almost in viewport
			if (sheep.getScreenPosition().x > -(sheep.getSizeOnScreen().width / 4) && sheep.getScreenPosition().x < mScene.getViewPortSize().width + sheep.getSizeOnScreen().width / 4) {
				if (sheep.getScreenPosition().y < mScene.getViewPortSize().height - sheep.getSizeOnScreen().height / 4) {
					mSheepListQuarter.add(sheep);
				}
			}
			
			// head on view only
			if (sheep.getScreenPosition().y < mScene.getViewPortSize().height - sheep.getSizeOnScreen().height) {
				if (sheep.getDirection() == -1) {
					if (sheep.getScreenPosition().x > sheep.getSizeOnScreen().width * 3/8 && sheep.getScreenPosition().x < mScene.getViewPortSize().width + sheep.getSizeOnScreen().width / 4) {
						mSheepListHead.add(sheep);
					}
				}
				else {
					if (sheep.getScreenPosition().x > -(sheep.getSizeOnScreen().width / 4) && sheep.getScreenPosition().x < mScene.getViewPortSize().width - sheep.getSizeOnScreen().width * 3/8) {
						mSheepListHead.add(sheep);
					}
				}
			}
		}
	}
	
	/**
	 * The order matters: all lists are filled before counting. Counters are zeroed so that
	 * repeated calls don't accumulate. Each counter then comes from one list: mood, eating,
	 * dancing, kissing, poison and camera come from head; wetness, colour, sleep, flight and
	 * lightning from quarter; rolling, names, witches and sledding from half; babies from full.
	 */
	public void analyseScreen() {
		// fill in lists
		fillSheepLists();
		fillObjectLists();
		fillBatLists();
		
		// reset counter
		mNumberOfHappySheep = 0;
		mNumberOfAngrySheep = 0;
		mNumberOfDrenchedSheep = 0;
		mNumberOfEatingSheep = 0;
		mNumberOfSleepingSheep = 0;
		mNumberOfFlyingSheep = 0;
		mNumberOfRollingSheep = 0;
		mNumberOfPoisonedSheep = 0;
		mNumberOfCameraLookSheep = 0;
		mNumberOfLovingSheep = 0;
		mNumberOfBabySheep = 0;
		mNumberOfDancingSheep = 0;
		mNumberOfBlackSheep = 0;
		mNumberOfWhiteSheep = 0;
		mNumberOfLightningStruckSheep = 0;
		mNumberOfNamedSheep = 0;
		mNumberOfWitches = 0;
		mNumberOfSleddingSheep = 0;
		
		// general analysis
		for (int i=0, n=mSheepListHead.size(); i<n; ++i) {
			Sheep sheep = mSheepListHead.get(i);
			
			// sheep heads seen
			if (sheep.isHappy() && !sheep.isSleeping()) {
				mNumberOfHappySheep += 1;
			}
			else if (sheep.isAngry() && !sheep.isSleeping()) {
				mNumberOfAngrySheep += 1;
			}
			if (sheep.isDancing()) {
				mNumberOfDancingSheep += 1;
			}
			if (sheep.showsChewingAnimation()) {
				mNumberOfEatingSheep += 1;
			}
			if (sheep.isKissing()) {
				mNumberOfLovingSheep += 1;
			}
			if (sheep.isPoisoned()) {
				mNumberOfPoisonedSheep += 1;
			}
			if (sheep.isLookingIntoCamera()) {
				mNumberOfCameraLookSheep += 1;
			}
		}
		
		for (int i=0, n=mSheepListQuarter.size(); i<n; ++i) {
			Sheep sheep = mSheepListQuarter.get(i);
			
			if (sheep.isDrenched()) {
				mNumberOfDrenchedSheep += 1;
			}
			// Every quarter sheep counts as exactly one of black or white, so the two counters sum
			// to the quarter list size.
			if (sheep.isBlack()) {
				mNumberOfBlackSheep += 1;
			}
			else {
				mNumberOfWhiteSheep += 1;
			}
			if (sheep.isSleeping()) {
				mNumberOfSleepingSheep += 1;
			}
			if (sheep.isFlying()) {
				mNumberOfFlyingSheep += 1;
			}
			if (sheep.isStruckByLightning()) {
				mNumberOfLightningStruckSheep += 1;
			}
		}
		
		for (int i=0, n=mSheepListHalf.size(); i<n; ++i) {
			Sheep sheep = mSheepListHalf.get(i);
			
			if (sheep.isRolling()) {
				mNumberOfRollingSheep += 1;
			}
			if (sheep.isNameVisible()) {
				mNumberOfNamedSheep += 1;
			}
			if (sheep.isWitch()) {
				mNumberOfWitches += 1;
			}
			if (sheep.isSledding()) {
				mNumberOfSleddingSheep += 1;
			}
		}
		
		for (int i=0, n=mSheepListFull.size(); i<n; ++i) {
			Sheep sheep = mSheepListFull.get(i);
			
			if (sheep.isBaby()) {
				mNumberOfBabySheep += 1;
			}
		}
		
		// setSuccess reports a count for a challenge number, while the addSuccess calls below fire
		// only when their condition holds on this screen.
		ChallengeController cc = mScene.challengeController;
		cc.setSuccess(34, mSheepListQuarter.size());
		cc.setSuccess(36, mNumberOfHappySheep);
		cc.setSuccess(37, mNumberOfAngrySheep);
		cc.setSuccess(38, mNumberOfFlyingSheep);
		cc.setSuccess(39, mNumberOfSleepingSheep);
		cc.setSuccess(41, mNumberOfEatingSheep);
		cc.setSuccess(42, mNumberOfDrenchedSheep);
		cc.setSuccess(47, mNumberOfDancingSheep);
		cc.setSuccess(73, mBatList.size());
		
		// Awarded when no sheep is even within the loosest quarter bounds.
		if (mSheepListQuarter.size() == 0) {
			cc.addSuccess(35);
		}
		if (mNumberOfRollingSheep > 0) {
			cc.addSuccess(40);
		}
		if (mNumberOfPoisonedSheep > 0) {
			cc.addSuccess(43);
		}
		if (mNumberOfCameraLookSheep > 0) {
			cc.addSuccess(44);
		}
		// Needs at least two kissing sheep among the visible heads.
		if (mNumberOfLovingSheep > 1) {
			cc.addSuccess(45);
		}
		if (mNumberOfBabySheep > 0) {
			cc.addSuccess(46);
		}
		// Needs equal, nonzero numbers of black and white sheep; for example, 2 and 2 qualifies,
		// but 0 and 0 does not.
		if (mNumberOfWhiteSheep > 0 && mNumberOfWhiteSheep == mNumberOfBlackSheep) {
			cc.addSuccess(48);
		}
		if (mNumberOfLightningStruckSheep > 0) {
			cc.addSuccess(49);
		}
		if (mNumberOfNamedSheep > 0) {
			cc.addSuccess(50);
		}
		// Needs both a fully visible cake and a fully visible baby sheep.
		if (mCakeList.size() > 0 && mNumberOfBabySheep > 0) {
			cc.addSuccess(51);
		}
		if (mTombstoneList.size() > 0) {
			cc.addSuccess(52);
		}
		if (mNumberOfWitches > 0) {
			cc.addSuccess(72);
		}
		if (mStarBatList.size() > 0) {
			cc.addSuccess(74);
		}
		if (mNumberOfSleddingSheep > 0) {
			cc.addSuccess(76);
		}
	}
	
	/**
	 * Chooses a candidate caption array from the first matching branch, so earlier branches take
	 * precedence, then returns one entry at random. Ratio thresholds use integer division on list
	 * sizes.
	 */
	public String getScreenshotDescription() {
		String[] answers;
		
		// Checked first, so every later branch has at least one sheep in the quarter list.
		if (mSheepListQuarter.size() == 0) {
			// silence of the sheep
			answers = new String[] { 
					ResHandler.getString(R.string.T_SCREENSHOT_SILENCE_01),
					ResHandler.getString(R.string.T_SCREENSHOT_SILENCE_02),
					ResHandler.getString(R.string.T_SCREENSHOT_SILENCE_03),
					ResHandler.getString(R.string.T_SCREENSHOT_SILENCE_04)
			};
		}
		else if (mNumberOfLightningStruckSheep > 0) {
			// lightning -> no witches here
			answers = new String[] { 
					ResHandler.getString(R.string.T_SCREENSHOT_LIGHTNING_01),
					ResHandler.getString(R.string.T_SCREENSHOT_LIGHTNING_02),
					ResHandler.getString(R.string.T_SCREENSHOT_LIGHTNING_03)
			};
		}
		else if (mSheepListQuarter.size() > 14) {
			// many sheep
			if (mNumberOfNamedSheep > 0 && mScene.random.nextBoolean()) {
				// find a sheep
				ArrayList<Sheep> sheepWithNames = new ArrayList<Sheep>();
				// Filters the same half list and flag that produced mNumberOfNamedSheep. As long
				// as the names haven't changed since analyseScreen, the list is non-empty and
				// nextInt gets a positive bound.
				for (Sheep sheep : mSheepListHalf) {
					if (sheep.isNameVisible()) {
						sheepWithNames.add(sheep);
					}
				}
				
				int rnd = mScene.random.nextInt(sheepWithNames.size());
				// Both candidates use the same randomly chosen sheep, so only the wording varies.
				answers = new String[] { 
						ResHandler.getString(R.string.T_SCREENSHOT_FIND_01_A) + sheepWithNames.get(rnd).getName() + ResHandler.getString(R.string.T_SCREENSHOT_FIND_01_B),
						ResHandler.getString(R.string.T_SCREENSHOT_FIND_02_A) + sheepWithNames.get(rnd).getName() + ResHandler.getString(R.string.T_SCREENSHOT_FIND_02_B)
				};
			}
			else {
				answers = new String[] { 
						ResHandler.getString(R.string.T_SCREENSHOT_LARGE_01),
						ResHandler.getString(R.string.T_SCREENSHOT_LARGE_02),
						ResHandler.getString(R.string.T_SCREENSHOT_LARGE_03),
						ResHandler.getString(R.string.T_SCREENSHOT_LARGE_04)
				};
			}
		}
		
		// area analysis done
		
		// sheep must be at least partially on screen
		else if (mNumberOfLovingSheep == 2) {
			// mNumberOfLovingSheep counts kissing heads. The personal caption also needs both of
			// them to show names, and then uses the names in both orders.
			ArrayList<Sheep> lovingSheepWithNames = new ArrayList<Sheep>();
			for (Sheep sheep : mSheepListHead) {
				if (sheep.isNameVisible() && sheep.isKissing()) {
					lovingSheepWithNames.add(sheep);
				}
			}
			
			if (lovingSheepWithNames.size() == 2) {
				answers = new String[] { 
						lovingSheepWithNames.get(0).getName() + " + " + lovingSheepWithNames.get(1).getName(),
						lovingSheepWithNames.get(1).getName() + " + " + lovingSheepWithNames.get(0).getName()
				};
			}
			else {
				answers = new String[] { 
						ResHandler.getString(R.string.T_SCREENSHOT_LOVE_01),
						ResHandler.getString(R.string.T_SCREENSHOT_LOVE_02),
						ResHandler.getString(R.string.T_SCREENSHOT_LOVE_03),
						ResHandler.getString(R.string.T_SCREENSHOT_LOVE_04)
				};
			}
		}
		else if (mNumberOfBabySheep >= mSheepListQuarter.size() / 4 && mNumberOfBabySheep > 0) {
			// Babies are counted from the full list but compared with a quarter of the quarter
			// list. With 10 sheep the threshold is 10/4 = 2. The > 0 check matters because with
			// fewer than 4 sheep the threshold is 0.
			answers = new String[] { 
					ResHandler.getString(R.string.T_SCREENSHOT_BABY_01),
					ResHandler.getString(R.string.T_SCREENSHOT_BABY_02),
					ResHandler.getString(R.string.T_SCREENSHOT_BABY_03)
			};
		}
		else if (mNumberOfDancingSheep >= mSheepListHead.size() / 3 && mNumberOfDancingSheep > 1) {
			// With 7 visible heads the threshold is 7/3 = 2. At least two dancers are always
			// needed, whatever the ratio.
			answers = new String[] { 
					ResHandler.getString(R.string.T_SCREENSHOT_DANCE_01),
					ResHandler.getString(R.string.T_SCREENSHOT_DANCE_02),
					ResHandler.getString(R.string.T_SCREENSHOT_DANCE_03)
			};
		}
		else if (mNumberOfFlyingSheep >= mSheepListHead.size() / 4 && mNumberOfFlyingSheep > 1) {
			// Flying sheep come from the quarter list but are compared with a quarter of the head
			// list size.
			answers = new String[] { 
					ResHandler.getString(R.string.T_SCREENSHOT_FLY_01),
					ResHandler.getString(R.string.T_SCREENSHOT_FLY_02)
			};
		}
		else if (mNumberOfCameraLookSheep > 0) {
			// search for sheep
			Sheep cameraSheep = null;
			// Keeps the last named camera-looking sheep in the half list. The named caption is
			// used only when exactly one head looks at the camera and such a sheep was found.
			for (int i=0, n=mSheepListHalf.size(); i<n; ++i) {
				Sheep sheep = mSheepListHalf.get(i);
				if (sheep.isNameVisible() && sheep.isLookingIntoCamera()) {
					cameraSheep = sheep;
				}
			}
			
			if (cameraSheep != null && mNumberOfCameraLookSheep == 1) {
				answers = new String[] { 
						ResHandler.getString(R.string.T_SCREENSHOT_CHEESE_02_A) + cameraSheep.getName() + ResHandler.getString(R.string.T_SCREENSHOT_CHEESE_02_B)
				};
			}
			else {
				answers = new String[] { 
						ResHandler.getString(R.string.T_SCREENSHOT_CHEESE_01)
				};
			}
		}
		else if (mNumberOfWitches > 0) {
			answers = new String[] { 
					ResHandler.getString(R.string.T_SCREENSHOT_WITCH_01),
					ResHandler.getString(R.string.T_SCREENSHOT_WITCH_02)
			};
		}
		else if (mNumberOfEatingSheep >= mSheepListHead.size() / 2 && mNumberOfEatingSheep > 0) {
			// With 5 visible heads, 5/2 = 2 eating sheep are enough.
			answers = new String[] { 
					ResHandler.getString(R.string.T_SCREENSHOT_EAT_01),
					ResHandler.getString(R.string.T_SCREENSHOT_EAT_02),
					ResHandler.getString(R.string.T_SCREENSHOT_EAT_03)
			};
		}
		else if (mNumberOfHappySheep >= mSheepListHead.size() / 2 && mNumberOfHappySheep > 0) {
			answers = new String[] { 
					ResHandler.getString(R.string.T_SCREENSHOT_HAPPY_01),
					ResHandler.getString(R.string.T_SCREENSHOT_HAPPY_02),
					ResHandler.getString(R.string.T_SCREENSHOT_HAPPY_03),
					ResHandler.getString(R.string.T_SCREENSHOT_HAPPY_04)
			};
		}
		else if (mNumberOfAngrySheep >= mSheepListHead.size() / 2 && mNumberOfAngrySheep > 0) {
			answers = new String[] { 
					ResHandler.getString(R.string.T_SCREENSHOT_ANGRY_01),
					ResHandler.getString(R.string.T_SCREENSHOT_ANGRY_02),
					ResHandler.getString(R.string.T_SCREENSHOT_ANGRY_03)
			};
		}
		else if (mNumberOfDrenchedSheep >= mSheepListQuarter.size() / 2 && mNumberOfDrenchedSheep > 0) {
			// Drenched sheep must make up at least half the quarter list, rounded down.
			answers = new String[] { 
					ResHandler.getString(R.string.T_SCREENSHOT_WET_01),
					ResHandler.getString(R.string.T_SCREENSHOT_WET_02),
					ResHandler.getString(R.string.T_SCREENSHOT_WET_03)
			};
		}
		else if (mNumberOfSleepingSheep >= mSheepListQuarter.size() / 2 && mNumberOfSleepingSheep > 0) {
			// find sheep
			ArrayList<Sheep> sleepingSheepWithNames = new ArrayList<Sheep>();
			// Names are taken from the half list. If no sleeping sheep shows a name, the generic
			// sleep captions are used instead.
			for (Sheep sheep : mSheepListHalf) {
				if (sheep.isNameVisible() && sheep.isSleeping()) {
					sleepingSheepWithNames.add(sheep);
				}
			}
			
			if (sleepingSheepWithNames.size() > 0) {
				int rnd = mScene.random.nextInt(sleepingSheepWithNames.size());
				String name = sleepingSheepWithNames.get(rnd).getName();
				answers = new String[] { 
						name + ResHandler.getString(R.string.T_SCREENSHOT_SLEEP_01),
						name + ResHandler.getString(R.string.T_SCREENSHOT_SLEEP_02)
				};
			}
			else {
				answers = new String[] { 
						ResHandler.getString(R.string.T_SCREENSHOT_SLEEP_03),
						ResHandler.getString(R.string.T_SCREENSHOT_SLEEP_04)
				};
			}
		}
		else if (mNumberOfNamedSheep > 1 && mNumberOfNamedSheep < 4) {
			// Joins the visible names into one caption: with 3 names, ", " follows the first, the
			// NAME_01 string follows the second and "!" follows the third; with 2 names, NAME_01
			// then "!". The single entry makes the random pick below deterministic.
			answers = new String[] { "" };
			int names = 0;
			for (int i=0, n=mSheepListHalf.size(); i<n; ++i) {
				if (mSheepListHalf.get(i).isNameVisible()) {
					String name = mSheepListHalf.get(i).getName();
					answers[0] += name;
					names += 1;
					if (names < mNumberOfNamedSheep - 1) {
						answers[0] += ", ";
					}
					else if (names < mNumberOfNamedSheep) {
						answers[0] += ResHandler.getString(R.string.T_SCREENSHOT_NAME_01);
					}
					else if (names == mNumberOfNamedSheep) {
						answers[0] += "!";
					}
				}
			}
		}
		else if (mNumberOfBlackSheep == 1 && mNumberOfWhiteSheep > 2) {
			// Exactly one black sheep among at least three white ones.
			answers = new String[] { 
					ResHandler.getString(R.string.T_SCREENSHOT_BLACK_01),
					ResHandler.getString(R.string.T_SCREENSHOT_BLACK_02)
			};
		}
		else if (mSheepListQuarter.size() > 6) {
			// Reached with 7 to 14 quarter sheep, since more than 14 was handled earlier.
			answers = new String[] { 
					ResHandler.getString(R.string.T_SCREENSHOT_MEDIUM_01),
					ResHandler.getString(R.string.T_SCREENSHOT_MEDIUM_02),
					ResHandler.getString(R.string.T_SCREENSHOT_MEDIUM_03),
					ResHandler.getString(R.string.T_SCREENSHOT_MEDIUM_04)
			};
		}
		else {
			// The fallback for every remaining case, including any sheep count under 7 that
			// matched no earlier branch.
			answers = new String[] { 
					ResHandler.getString(R.string.T_SCREENSHOT_SMALL_01),
					ResHandler.getString(R.string.T_SCREENSHOT_SMALL_02),
					ResHandler.getString(R.string.T_SCREENSHOT_SMALL_03),
					ResHandler.getString(R.string.T_SCREENSHOT_SMALL_04),
					ResHandler.getString(R.string.T_SCREENSHOT_SMALL_05),
					ResHandler.getString(R.string.T_SCREENSHOT_SMALL_06)
			};
		}
		
		// pick an answer
		int rnd = mScene.random.nextInt(answers.length);
		// Every branch builds at least one entry, so the bound is positive. A chosen caption
		// longer than 50 characters, such as one with a long sheep name, is replaced by SMALL_01.
		return answers[rnd].length() <= 50 ? answers[rnd] : ResHandler.getString(R.string.T_SCREENSHOT_SMALL_01);
	}

}
