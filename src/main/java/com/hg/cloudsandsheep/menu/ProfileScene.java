package com.hg.cloudsandsheep.menu;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInstant.CCHide;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCScaleTo;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLabelTTF;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDelegateProtocol.CCTargetedTouchDelegate;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTransition.CCTransitionFade;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.facebook.FbController;
import com.hg.cloudsandsheep.hapticlayer.HapticLayer;
import com.hg.cloudsandsheep.levelchange.LevelScenarioButton;
import com.hg.cloudsandsheep.menu.MenuTransitions.TransitionProfileToMain;
import com.hg.cloudsandsheep.objects.ItemGraphics;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.welrivel.ido360.cloudsandsheep.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Menu scene for choosing, starting or deleting one of the save profiles. It also handles its own
 * touches as a targeted touch delegate.
 */
public class ProfileScene extends CCScene implements CCTargetedTouchDelegate {
    
    /** State when no touch is being tracked */
    private static final int TOUCH_NONE = 0;
    
    // Touch IDS for buttons and sheep pen slots
    private static final int TOUCH_BUTTON_0 = TOUCH_NONE + 10;
    /**
     * Button touch states run from 10 to 19 and slot touch states from 50 to 59. ccTouchEnded maps
     * a state back to an index by subtracting the range start, so BUTTON_COUNT must stay at 10 or
     * less and SLOT_COUNT at 10 or less.
     */
    private static final int TOUCH_BUTTON_X = TOUCH_BUTTON_0 + 9;
    private static final int TOUCH_SLOT_0 = TOUCH_NONE + 50;
    private static final int TOUCH_SLOT_X = TOUCH_NONE + 59;

    /** Number of profiles available for saving */
    private static final int SLOT_COUNT = 3;

    // Button indices
    private static final int BUTTON_BACK = 0;
    /**
     * ccTouchEnded switches on these indices, and prepareButtons lays out indices 1 and up from
     * the right edge. Index 1 (delete) sits rightmost and index 2 (start) sits to its left.
     */
    private static final int BUTTON_DELETE = 1;
    private static final int BUTTON_START = 2;
    
    /**
     * This must match the number of indices above, because it sizes mButtons and ccTouchBegan
     * loops over every entry.
     */
    private static final int BUTTON_COUNT  = 3;

    /**
     * Offsets of icons in slots
     */
    private static final float ICON_OFFSET_X = 53.0f;
    /**
     * Star row sits above the sheep row inside a slot that is SLOT_HEIGHT tall. Labels and icons
     * share these Y offsets.
     */
    private static final float STAR_OFFSET_Y = 34.0f;
    private static final float SHEEP_OFFSET_Y = 17.0f;

    /**
     * Paddings of buttons
     */
    private static final float PADDING_BUTTON_LEFT = 5.0f;
    private static final float PADDING_BUTTON_RIGHT = 5.0f;
    private static final float PADDING_BUTTON_BOTTOM = 5.0f;
    private static final float PADDING_BUTTON_BETWEEN = 10.0f;
    
    /**
     * The tag of the scale-action
     */
    private static final int TAG_SCALE = 42;

    /**
     * The possible move-distance of a touch in a button or slot event to still
     * be counted as click
     */
    private static final float TOUCH_TAP_LIMIT = 400.0f; // squared distance, i.e. 20 pixels
    
    /**
     * prepareSlots steps slots by 72, which leaves a 12 pixel gap between slots of this height.
     */
    private static final float SLOT_HEIGHT = 60.0f;
    
    private static final float BUTTON_OFFSET_X = 15.0f;
    /**
     * Offset of the start button from the right edge and the vertical centre of the active slot.
     * It is applied in setActiveSlot.
     */
    private static final float BUTTON_OFFSET_Y = 4.25f;
    /**
     * The hit area is fixed, not the sprite size, so a small button can still be tapped on a 70x70
     * square around its anchor.
     */
    private static final float BUTTON_TOUCH_WIDTH = 70.0f;
    private static final float BUTTON_TOUCH_HEIGHT = 70.0f;
    
    // Fields
    private CCSprite[] mButtons = new CCSprite[BUTTON_COUNT];
    private CCSprite[] mSlotBackLeft;
    private CCSprite[] mSlotBackRight;
    private CCSprite[] mSlotBackMiddle;
    private CCNode[] mSlots;
    private SaveInformation[] mInfos;
    private CCSprite[] mStar;
    private CCSprite[] mSheep;
    private CCSprite[] mScenario;

    private MenuGraphics mFrameSupply;
    MainGroup mActivity;
    private MenuBackground mBackground;
    private Constants mConstants;
    
    /**
     * -1 means no slot is selected. Otherwise it is an index into the slot arrays, valid only
     * after prepareSlots has filled them.
     */
    int mCurrentSlot = -1;
    
    /** Counter for number of used profiles, reported to analytics */
    private int mUsedProfiles = 0;

    /** Current state of touch-actions */
    private int mTouchState = TOUCH_NONE;
    
    /** Origin of touch, to track move-offset and distinguish real press from dragging */
    private CGPoint mTouchOrigin = new CGPoint();
    
    /** Node that is concerned by touch */
    private CCNode mTouchNode = null;
    
    
    /**
     * Provide an instance of ProfileScene.
     * 
     * @param activity  The main activity
     * @param frameSupply  Holder for graphic resources
     * @return  initialized instance of ProfileScene
     */
    public static ProfileScene create(MainGroup activity, Constants constants, MenuGraphics frameSupply,
            MenuBackground background) {
        // Loads a fresh graphics holder when none is passed in. init needs the frames, so every
        // field is set before init runs.
        ProfileScene result = new ProfileScene();

        if(frameSupply == null) {
            frameSupply = new MenuGraphics();
            frameSupply.loadTextures();
        }
        
        result.mFrameSupply = frameSupply;
        result.mActivity = activity;
        result.mConstants = constants;
        result.mBackground = background;
        
        result.init();
        
        return(result);
    }
    
    /**
     * Used by cocos2d for initialisation called after instantiation
     */
    @Override
    public void init() {
        super.init();
        prepareButtons();
    }
    
    /**
     * Create the back-button and other important buttons.
     * All buttons are placed and added to stage.
     */
    private void prepareButtons() {
        
        // All three sprites must exist before the layout loop, which indexes them from 1 upward.
        mButtons[BUTTON_BACK] = CCSprite.spriteWithSpriteFrame(mFrameSupply.getProfileButtonBack());
        mButtons[BUTTON_START] = CCSprite.spriteWithSpriteFrame(mFrameSupply.getProfileButtonOk());
        mButtons[BUTTON_DELETE] = CCSprite.spriteWithSpriteFrame(mFrameSupply.getProfileButtonDelete());

        CGSize winSize = CCDirector.sharedDirector().winSize();
        
        // Example: with a width of 480, delete is centred at 475 minus half its width. Start then
        // ends PADDING_BUTTON_BETWEEN further left than delete's left edge.
        float x = winSize.width - PADDING_BUTTON_LEFT;
        // Other buttons are placed from the right edge leftwards
        for(int i = 1; i < BUTTON_COUNT; ++i) {
            mButtons[i].setAnchorPoint(0.5f, 0.5f);
            CGSize buttonSize = mButtons[i].contentSize();
            mButtons[i].setPosition(x - 0.5f * buttonSize.width, PADDING_BUTTON_BOTTOM + 0.5f * buttonSize.height);
            x -= mButtons[i].contentSize().width + PADDING_BUTTON_BETWEEN;
            addChild(mButtons[i]);
            // These begin at scale 0 and appear only through setActiveSlot.
            mButtons[i].setScale(0);
        }

        // Back-button is scaled in once the transition has finished
        CGSize buttonSize = mButtons[BUTTON_BACK].contentSize();
        mButtons[BUTTON_BACK].setAnchorPoint(0.5f, 0.5f);
        mButtons[BUTTON_BACK].setPosition(0.5f * buttonSize.width + PADDING_BUTTON_LEFT, 0.5f * buttonSize.height + PADDING_BUTTON_BOTTOM);
        addChild(mButtons[BUTTON_BACK]);

        // Starts invisible at scale 0 and is grown in by onEnterTransitionDidFinish.
        mButtons[BUTTON_BACK].setScale(0);
        
        // This is always true during init, so delete and start begin hidden. Because they are not
        // visible, onPress rejects taps on them until a slot activates them.
        if(mCurrentSlot == -1) {
            // Remove delete-button as no slot is active
            mButtons[BUTTON_DELETE].setScale(0);
            mButtons[BUTTON_DELETE].setVisible(false);

            // ... same for start button
            mButtons[BUTTON_START].setScale(0);
            mButtons[BUTTON_START].setVisible(false);
        }
    }

    /**
     * Creates sprites for how much slot-items are configured.
     */
    private void prepareSlots() {
        // The arrays are rebuilt on every call. Any sprite references kept from an earlier call
        // belong to nodes that updateSlots has already removed.
        mSlots = new CCNode[SLOT_COUNT];
        mInfos = new SaveInformation[SLOT_COUNT];
        
        mSlotBackLeft = new CCSprite[SLOT_COUNT];
        mSlotBackRight = new CCSprite[SLOT_COUNT];
        mSlotBackMiddle = new CCSprite[SLOT_COUNT];
        mStar = new CCSprite[SLOT_COUNT];
        mSheep = new CCSprite[SLOT_COUNT];
        mScenario = new CCSprite[SLOT_COUNT];
        
        CGSize winSize = CCDirector.sharedDirector().winSize();
        
        // Slots take half the screen width but are never narrower than 250. Example: a width of
        // 480 gives 250, and 800 gives 400.
        float width = Math.max(winSize.width * 0.5f, 250.0f);
        
        // Three slots spaced 72 apart span 216, so this centres the block vertically. Example: a
        // height of 320 gives topY 268, and the slot centres are 232, 160 and 88.
        float topY = 0.5f * (winSize.height + 216.00002f);

        for(int i = 0; i < SLOT_COUNT; ++i) {
            mSlots[i] = prepareSlot(i, width);
            mSlots[i].setAnchorPoint(0.5f, 0.5f);
            mSlots[i].setPosition(winSize.width / 2, topY - 36);
            addChild(mSlots[i]);
            topY -= 72;
        }
    }
    
    /**
     * Rebuilds all slots from the current savegames and re-selects a slot. It keeps the previous
     * selection, otherwise it picks the most recently saved profile, otherwise slot 0.
     */
    private void updateSlots() {
        if(mSlots != null) {
            for(int i = 0; i < SLOT_COUNT; ++i) {
                if(mSlots[i] != null) {
                    // Old slot nodes are removed first, otherwise rebuilding would stack
                    // duplicates on each scene entry.
                    mSlots[i].removeFromParentAndCleanup(true);
                }
            }
        }
        prepareSlots();

        int newSlot = mCurrentSlot;
        // This is cleared before setActiveSlot, so setActiveSlot does not try to reset the old
        // slot's graphics through the new arrays.
        mCurrentSlot = -1;
        // Choose newest profile (if any is available at all to select)
        if(newSlot == -1) {
            // If no profile has a savegame, no lastModified exceeds 0 and slot 0 (an empty "new
            // game" slot) is selected.
            newSlot = 0;
            long lastUsed = 0;
            for(int i = 0; i < SLOT_COUNT; ++i) {
                if(mInfos[i] != null && mInfos[i].lastModified > lastUsed) {
                    newSlot = i;
                    lastUsed = mInfos[i].lastModified;
                }
            }
        }
        
        setActiveSlot(newSlot);
    }

    
    /**
     * Fill a slot with level, scenario, sheep count, happy points and last save date.
     * 
     * @param slot  The index to slot the result stands for
     * @return  Sprite with given content
     */
    private CCNode prepareSlot(int slot, float width) {
       
        // Builds one slot node of the given width. It also fills the per-slot sprite arrays and
        // mInfos, which setActiveSlot and askDestroyGame rely on.
        CCNode result = CCNode.node(CCNode.class);
        result.setContentSize(width, SLOT_HEIGHT);
        result.setAnchorPoint(0.5f, 0.5f);
        
        
        // Add parts of background frame
        float leftX = 0;
        // The left cap keeps its natural width. The middle piece starts where the cap ends.
        CCSprite backLeft = CCSprite.spriteWithSpriteFrame(mFrameSupply.getProfileSlotBgLeftInactive());
        backLeft.setAnchorPoint(0, 0);
        backLeft.setPosition(leftX, 0);
        mSlotBackLeft[slot] = backLeft;
        leftX += backLeft.contentSize().width;
        result.addChild(backLeft, 5);
        
        CCSprite backRight = CCSprite.spriteWithSpriteFrame(mFrameSupply.getProfileSlotBgRightInactive());
        backRight.setAnchorPoint(1, 0);
        backRight.setPosition(width, 0);
        mSlotBackRight[slot] = backRight;
        result.addChild(backRight, 6);
        // Example: with a width of 250, caps 20 wide on each side leave 210 for the middle piece,
        // which is then stretched by availX divided by its own width.
        float availX = width - backRight.contentSize().width - leftX;
        
        CCSprite backMiddle = CCSprite.spriteWithSpriteFrame(mFrameSupply.getProfileSlotBgMiddleInactive());
        backMiddle.setAnchorPoint(0, 0);
        backMiddle.setPosition(leftX, 0);
        // A negative z keeps the stretched middle behind both caps, whose z values are 5 and 6.
        result.addChild(backMiddle, -1);
        float scaleX = availX / backMiddle.contentSize().width;
        backMiddle.setScaleX(scaleX);
        mSlotBackMiddle[slot]= backMiddle;
        
        // Add decoration for amount of sheep
        mSheep[slot] = CCSprite.spriteWithSpriteFrame(mFrameSupply.getProfileIconSheepInactive());
        mSheep[slot].setPosition(width - ICON_OFFSET_X, SHEEP_OFFSET_Y);
        mSheep[slot].setAnchorPoint(1, 0);
        result.addChild(mSheep[slot], 10);
        
        // Add decoration for amount of balance
        mStar[slot] = CCSprite.spriteWithSpriteFrame(mFrameSupply.getProfileIconStarInactive());
        mStar[slot].setPosition(width - ICON_OFFSET_X, STAR_OFFSET_Y);
        mStar[slot].setAnchorPoint(1, 0);
        result.addChild(mStar[slot], 12);
        
        
        
        // A value above 0 means a savegame exists for this slot. Otherwise mInfos[slot] stays
        // null, and askDestroyGame uses that null to skip deletion.
        long lastModified = mActivity.savegameLastModified(slot);
        if(lastModified > 0) {
            // Values acquired from savegame
            ++mUsedProfiles;
            mInfos[slot] = SaveInformation.read(slot, mActivity.getPreferences(0));
            mInfos[slot].lastModified = lastModified;
            
            float offsetX = 20.0f;
            float offsetTextX = ICON_OFFSET_X + 5.0f;
            // Text: Date of save
            Date modified = new Date(lastModified);
            DateFormat format = DateFormat.getDateTimeInstance();
            String modifiedText = format.format(modified);
            CCLabelTTF modifiedLabel = CCLabelTTF.labelWithString(modifiedText, mConstants.fontRegular, 12);
            modifiedLabel.setColor(80, 60, 20);
            modifiedLabel.setAnchorPoint(0, 0);
            modifiedLabel.setPosition(offsetTextX, SHEEP_OFFSET_Y);
            result.addChild(modifiedLabel, 20);
            
            // The date label gets the space between the text start and the icon column, and is
            // scaled down uniformly if it is wider.
            float maxSize = width - offsetTextX - ICON_OFFSET_X - offsetX - 2.0f;
            if(modifiedLabel.contentSize().width > maxSize) {
                float scale = maxSize / modifiedLabel.contentSize().width;
                modifiedLabel.setScale(scale);
            }
            
            // Preview of scenario
            ItemGraphics gfx = new ItemGraphics();
            mScenario[slot] = new LevelScenarioButton(gfx, mInfos[slot].scenario, false);
            mScenario[slot].init();
            mScenario[slot].setPosition(18.0f, SHEEP_OFFSET_Y);
            result.addChild(mScenario[slot], 21);

            // Headline with current level (1-based)
            String headLineText = ResHandler.getString(R.string.T_STATISTICS_HEADLINE) + " " + (mInfos[slot].levelId + 1);
            
            LabelTTF headLine = LabelTTF.labelWithString(headLineText, mConstants.fontBold, 16, new ccColor3B(0, 0, 0));
            headLine.setAnchorPoint(0, 0);
            headLine.setPosition(offsetTextX, STAR_OFFSET_Y);
            result.addChild(headLine, 22);

            // Display amount of sheep currently owned
            String sheepText = "" + mInfos[slot].sheepcount;
            CCLabelTTF sheepLabel = CCLabelTTF.labelWithString(sheepText, mConstants.fontRegular, 12);
            sheepLabel.setColor(80, 60, 20);
            sheepLabel.setAnchorPoint(1, 0);
            sheepLabel.setPosition(width - offsetX, SHEEP_OFFSET_Y);
            result.addChild(sheepLabel, 24);
            
            // Display balance of happy points
            String starText = "" + mInfos[slot].happystars;
            CCLabelTTF starLabel = CCLabelTTF.labelWithString(starText, mConstants.fontRegular, 12);

            starLabel.setColor(80, 60, 20);
            starLabel.setAnchorPoint(1, 0);
            starLabel.setPosition(width - offsetX, STAR_OFFSET_Y);
            
            // The star count is limited to 31 pixels so it does not run into the star icon.
            // Example: a 62 wide label is scaled to 0.5.
            if(starLabel.contentSize().width > 31.0f) {
                float scale = 31.0f / starLabel.contentSize().width;
                starLabel.setScale(scale);
            }
            
            result.addChild(starLabel, 25);
        } else {
            // No savegame available, display 'new game' and do not display icons and labels
            // regular to filled slot
            mStar[slot].setVisible(false);
            mSheep[slot].setVisible(false);
            
            String text = ResHandler.getString(R.string.T_MENU_PROFILE_NEW);
            LabelTTF startText = LabelTTF.labelWithString(text, mConstants.fontBold, 16, new ccColor3B(0, 0, 0));
            startText.setAnchorPoint(0.5f, 0.5f);
            startText.setPosition(width / 2.0f, 34.25f);
            
            // This leaves a 22.5 pixel margin on each side of the centred "new game" text.
            float maxSize = width - 45.0f;
            if(startText.contentSize().width > maxSize) {
                float scale = maxSize / startText.contentSize().width;
                startText.setScale(scale);
            }
            
            result.addChild(startText, 20);
        }
        
        return(result);
    }
 
    /**
     * This scene is becoming active, get ready to receive input
     */
    @Override
    public void onEnter() {
        super.onEnter();
        
        // This must be zeroed before updateSlots, which increments it through prepareSlot.
        mUsedProfiles = 0;
        
        // Priority 0 with swallowing, so touches this scene claims are not passed to other
        // delegates. onExit removes the registration again.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        
        updateSlots();
        
        HashMap<String, String> params = new HashMap<String, String>();
        String value = "" + mUsedProfiles;     
        params.put("LEVEL_NAME", value);
        FlurryAgent.logEvent("EVENT_USED_PROFILES", params);
    }
    
    /**
     * Transition into this stage has finished so start the intro-animation for
     * scene-buttons.
     */
    @Override
    public void onEnterTransitionDidFinish() {
        super.onEnterTransitionDidFinish();

        // Reset view always to regular
        setScale(1);
        setPosition(0, 0);
        
        // Stop running actions that may still move other buttons
        while(getActionByTag(TAG_SCALE) != null) {
            stopActionByTag(TAG_SCALE);
        }

        // Moves the shared background under this scene. Passing false keeps its running actions,
        // since it is reused across menu scenes.
        mBackground.removeFromParentAndCleanup(false);
        this.addChild(mBackground, -1);

        
        // Bring back-button only to show on its own
        startScaleNormal(mButtons[BUTTON_BACK]);
    }
    
    /**
     * This scene is being left, stop receiving input
     */
    @Override
    public void onExit() {
        // This is deregistered before the base class exits, so no touches arrive while another
        // scene is on top.
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        
        super.onExit();
    }
    
    /**
     * Touch event started. Checks whether a button or a slot was touched
     * and starts the scale-up animation on it.
     * 
     * @param touch  Touch-instance with touch data
     * @return  Whether this touch was processed
     */
    @Override
    public boolean ccTouchBegan(UITouch touch) {

        // Ignore new touches while one is already being tracked
        boolean result = true;
        // Only one touch is tracked at a time. Returning false leaves extra fingers to other
        // delegates.
        if(mTouchState != TOUCH_NONE) {
            result = false;
        } else {

            // Something is allowed to be tapped, remember touch-origin
            CGPoint touchPoint = touch.locationInView();
            // Translate from screen-coordinates
            touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
            
            CGSize winSize = CCDirector.sharedDirector().winSize();
            
            mTouchOrigin.set(touchPoint);
            // Check whether a button was touched
            for(int i = 0; i < mButtons.length; ++i) {
                // No break, so a later match overwrites an earlier one. Slots are tested after
                // buttons, so a slot wins where the two overlap.
                if(onPress(touchPoint, mButtons[i], BUTTON_TOUCH_WIDTH, BUTTON_TOUCH_HEIGHT)) {
                    mTouchNode = mButtons[i];
                    mTouchState = TOUCH_BUTTON_0 + i;
                }
            }
            
            // Slots are only touchable in the middle half of the screen
            if(0.25f * winSize.width <= touchPoint.x && touchPoint.x <= 0.75f * winSize.width) {
                for(int i = 0; i < mSlots.length; ++i) {
                    CGSize nodeSize = mSlots[i].contentSize();
                    if(onPress(touchPoint, mSlots[i], nodeSize.width, nodeSize.height)) {
                        mTouchState = TOUCH_SLOT_0 + i;
                        mTouchNode = mSlots[i];
                    }
                }
            }
            
            // Returning true claims the touch, so moved and ended events come back to this
            // delegate.
            if(mTouchState != TOUCH_NONE && mTouchNode != null) {
                HapticLayer.getInstance().playDefaultButton();
                startScaleUp(mTouchNode);
            } else if(mTouchState == TOUCH_NONE) {
                // Touch was somewhere not on an active node
                result = false;
            }
        }

        return(result);
    }

    /**
     * Test whether touched coordinate is inside a button.
     * The button may be allowed to overlap the area they are
     * actually placed on but in this case button width and
     * height are provided as sizes.<br>
     * Non-visible buttons are always rejected.
     * 
     * @param point  Coordinate in GL-coordinates that was tapped
     * @param node  Node that should be tested for tap
     * @param width  Width of area the button may be tapped on
     * @param height  Height of area the button may be tapped on
     * @return  True if touched point concerns button, false otherwise
     */
    private boolean onPress(CGPoint point, CCNode node, float width, float height) {

        boolean result = false;
        if(node.visible()) {
            float sizeX = width;
            float sizeY = height;
            float botLeftX = node.position.x - node.anchorPoint().x * sizeX;
            float botLeftY = node.position.y - node.anchorPoint().y * sizeY;
            
            if(botLeftX <= point.x && point.x <= botLeftX + sizeX && botLeftY <= point.y && point.y <= botLeftY + sizeY) {
                result = true;
            }
        }
        return(result);
    }
    
    
    /**
     * Touch moved, check whether it was too far away to be counted as 'clicked'
     * @param touch instance with touch data
     */
    @Override
    public void ccTouchMoved(UITouch touch) {

        // Only do that when some touched sprite was detected
        if(mTouchState != TOUCH_NONE) {

            CGPoint touchPoint = touch.locationInView();
            
            // Translate to cocos2d/OpenGL coordinates
            touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
            float diffX = (touchPoint.x - mTouchOrigin.x);
            float diffY = (touchPoint.y - mTouchOrigin.y);
            // Dragging more than 20 pixels from the origin (400 is 20 squared) cancels the tap.
            // The node shrinks back and the later touch end does nothing.
            if(diffX * diffX + diffY * diffY > TOUCH_TAP_LIMIT) {
                if(mTouchNode != null) {
                    startScaleNormal(mTouchNode);
                }
                mTouchState = TOUCH_NONE;
                mTouchNode = null;
            }
        }
        
    }
    
    /**
     * Touch finished. React on what was touched in ccTouchBegan.
     * @param touch  Instance with touch data
     */
    @Override
    public void ccTouchEnded(UITouch touch) {
        
        // This state was set in ccTouchBegan. It is cleared below so the next touch can begin.
        if(mTouchState != TOUCH_NONE) {

            if(mTouchNode != null) {
                // startScaleNormal also makes the node visible again.
                startScaleNormal(mTouchNode);
                HapticLayer.getInstance().playDefaultButton();
            }
            
            if(mTouchState >= TOUCH_BUTTON_0 && mTouchState <= TOUCH_BUTTON_X) {
                int touchId = mTouchState - TOUCH_BUTTON_0;
                
                switch(touchId) {
                case BUTTON_BACK:
                    goBack();
                    break;
                case BUTTON_DELETE:
                    askDestroyGame();
                    break;
                case BUTTON_START:
                    startGame();
                    // Runs only for the start button. A slot tapped again calls startGame without
                    // this.
                    FbController.getInstance().setFriendListRecreate();
                    break;
                }
            } else if(mTouchState >= TOUCH_SLOT_0 && mTouchState <= TOUCH_SLOT_X) {
                
                int touchId = mTouchState - TOUCH_SLOT_0;
                
                // Out-of-range slot ids clear the selection.
                if(touchId >= mSlots.length) {
                    setActiveSlot(-1);
                } else if(mCurrentSlot != touchId) {
                    setActiveSlot(touchId);
                } else {
                    // Chosen slot already active, treat it like 'play now'
                    startGame();
                }
            }
            
            mTouchState = TOUCH_NONE;
            mTouchNode = null;
        }
    }
    
    
    /**
     * A touch was cancelled, handled like a finished touch.
     * @param touch  Instance with touch data
     */
    @Override
    public void ccTouchCancelled(UITouch touch) {
        // A cancelled touch triggers the same action as a finished one.
        ccTouchEnded(touch);
    }
    
    /**
     * Key pressed and released, check whether back-key is concerned
     * @param event  Event with key-data
     * @param keyCode code of key pressed
     */
    @Override
    public void ccKeyUp(KeyEvent event, int keyCode) {
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
            goBack();
            break;
        }
        
    }
    
    /**
     * Start an increase of size of given node to become bigger.
     * Existing actions upon this node are overridden.
     * 
     * @param node  Node that should be rescaled
     */
    private void startScaleUp(CCNode node) {
        // Stops any earlier tagged scale, so actions do not fight over the node's scale.
        node.stopActionByTag(TAG_SCALE);
        
        CCScaleTo grow = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, 1.2f);
        grow.setTag(TAG_SCALE);
        node.runAction(grow);
    }

    /**
     * Start a change of size of given node to become regular again.
     * Existing actions upon this node are overridden.
     * 
     * @param node  Node that should be rescaled
     */
    private void startScaleNormal(CCNode node) {
        // Visibility is restored first, because startScaleAway ends with a hide.
        node.setVisible(true);
        node.stopActionByTag(TAG_SCALE);
        
        CCScaleTo growBack = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.1f, 1.0f);
        growBack.setTag(TAG_SCALE);
        node.runAction(growBack);
    }

    /**
     * Start shrinking given node until it vanishes, then hide it.
     * Existing actions upon this node are overridden.
     * 
     * @param sprite  Node that should be rescaled
     * @param delay  Seconds the tiny animation should wait before being started
     */
    private void startScaleAway(CCNode sprite, float delay) {
        sprite.stopActionByTag(TAG_SCALE);
            
        // The node ends hidden as well as at scale 0, so onPress rejects it afterwards.
        CCScaleTo growAway = CCScaleTo.actionWithDuration(CCScaleTo.class, 0.3f, 0.0f);
        CCHide hide = CCActionInstant.CCHide.action(CCHide.class);
        
        CCSequence actions;
        // With no delay the sequence has no wait step.
        if(delay > 0) {
            CCDelayTime wait = CCDelayTime.actionWithDuration(CCDelayTime.class, delay);
            actions = CCSequence.actions(wait, growAway, hide);
        } else {
            actions = CCSequence.actions(growAway, hide);
        }
        actions.setTag(TAG_SCALE);
        sprite.runAction(actions);
    }

    /**
     * Make the sheep pen slot with given index active: switch its graphics to
     * the active ones, show the delete-button (if a savegame exists) and the
     * start-button next to the slot.
     * A value of '-1' may be provided to erase all visual hints of any selected
     * slot and hide all related buttons.
     * 
     * @param slot  Index of the slot to activate
     */
    private void setActiveSlot(int slot) {

        // First, reset image of current slot when available
        if(mCurrentSlot != -1) {
            // The slot that was active before switches back to its inactive frames, so only one
            // slot ever shows as active.
            mSlotBackLeft[mCurrentSlot].setDisplayFrame(mFrameSupply.getProfileSlotBgLeftInactive());
            mSlotBackRight[mCurrentSlot].setDisplayFrame(mFrameSupply.getProfileSlotBgRightInactive());
            mSlotBackMiddle[mCurrentSlot].setDisplayFrame(mFrameSupply.getProfileSlotBgMiddleInactive());
            
            mSheep[mCurrentSlot].setDisplayFrame(mFrameSupply.getProfileIconSheepInactive());
            mStar[mCurrentSlot].setDisplayFrame(mFrameSupply.getProfileIconStarInactive());
        }
        
        mCurrentSlot = slot;
        
        if(mCurrentSlot != -1) {

            mSlotBackLeft[mCurrentSlot].setDisplayFrame(mFrameSupply.getProfileSlotBgLeftActive());
            mSlotBackRight[mCurrentSlot].setDisplayFrame(mFrameSupply.getProfileSlotBgRightActive());
            mSlotBackMiddle[mCurrentSlot].setDisplayFrame(mFrameSupply.getProfileSlotBgMiddleActive());
            
            mSheep[mCurrentSlot].setDisplayFrame(mFrameSupply.getProfileIconSheepActive());
            mStar[mCurrentSlot].setDisplayFrame(mFrameSupply.getProfileIconStarActive());
            
            
            // A visible star means the slot holds a savegame. Empty slots offer start but not
            // delete.
            if(mStar[mCurrentSlot].visible()) {
                startScaleNormal(mButtons[BUTTON_DELETE]);
            } else {
                startScaleAway(mButtons[BUTTON_DELETE], 0);
            }
            startScaleNormal(mButtons[BUTTON_START]);
            
            // Reset position of start-button to fit nicely with active slot
            
            // Get regular offset from active slot
            float posX = mSlots[mCurrentSlot].position.x + 0.5f * mSlots[mCurrentSlot].contentSize().width;
            float posY = mSlots[mCurrentSlot].position.y;

            mButtons[BUTTON_START].setPosition(posX + BUTTON_OFFSET_X, posY + BUTTON_OFFSET_Y);
        } else {
            // No pen active anymore, reset buttons to invisible
            startScaleAway(mButtons[BUTTON_DELETE], 0.1f);
            startScaleAway(mButtons[BUTTON_START], 0);
        }
    }
    
    /**
     * Start the game. This requires a selected slot to assign the profile
     */
    private void startGame() {
        // Does nothing while no slot is selected.
        if(mCurrentSlot != -1) {
            mBackground.fadeOutLoop();
            // The scene switch is queued to the GL thread. mCurrentSlot is read when the queued
            // code runs, not when it is queued.
            CCDirector.sharedDirector().openGLView().queueEvent(new Runnable() {
                public void run() {

                    LoadingScreen ls = LoadingScreen.createWithTargetSlot(mCurrentSlot, mActivity, mConstants);
                    ccColor3B white = new ccColor3B(255, 255, 255);
                    CCTransitionFade transition = CCTransitionFade.transitionWithDuration(CCTransitionFade.class, 0.5f, ls, white);
                    CCDirector.sharedDirector().replaceScene(transition);
                }
            });
        }
    }
    
    /**
     * Return to main menu.
     * This will do nothing when the scene itself isn't active.
     */
    private void goBack() {
        CCDirector director = CCDirector.sharedDirector();
        // We allow both back-buttons to work, one from screen and from device
        if(director.runningScene() == this) {
            // Clears the selection first, so the delete and start buttons scale away as the scene
            // leaves.
            setActiveSlot(-1);
            TransitionProfileToMain menu = TransitionProfileToMain.createWithScenes(this, mActivity.getMenuScene(), 0.5f);
            director.replaceScene(menu);
        }
    }
    
    /**
     * Ask whether the save game should be destroyed
     */
    private void askDestroyGame() {
        // Do not question for non-existent savegame
        if(mInfos[mCurrentSlot] != null) {
            // Question type: 1 = regular, 2 = points were bought for this profile
            int destroyReason = 1;
            // A different question is asked for profiles where points were bought.
            if(mActivity.hasBoughtPoints(mCurrentSlot)) {
                destroyReason = 2;
            }
            DeleteGameScreen delete = new DeleteGameScreen(mActivity, this, mFrameSupply, mConstants, ResHandler.getString(R.string.T_MENU_PROFILE_DELETE),
                                                                mActivity, mCurrentSlot, destroyReason);
            delete.init();
            // Pushed rather than replaced, so this scene resumes once the dialog is popped.
            CCDirector.sharedDirector().pushScene(delete);
        }
    }
    
    /**
     * Hide the back-button
     */
    public void hideExtraButtons() {
        startScaleAway(mButtons[BUTTON_BACK], 0);
    }
    
    
    
    /**
     * Gives access to information on savegame from profile scene.
     * The value is inserted directly into SharedPreferences under a
     * profile key but still this class provides a transparent way to
     * set the values with constants and convenient methods.
     */
    public static class SaveInformation {
        
        /** Prefix used to mark values as belonging to a specific profile */
        private static final String PREFIX = "Profile";
        
        /**
         * Keys are built as PREFIX, then the profile id, then one of these names, for example
         * "Profile0Level". read and store must use the same names.
         */
        private static final String SHEEP_COUNT = "FlockSize";
        
        private static final String HAPPYSTARS = "Balance";
        
        private static final String SCENARIO = "Scenario";
        
        private static final String LEVEL_ID = "Level";

        /** Number of sheep in pen for this profile */
        int sheepcount;
        
        /** Balance of happy points for this profile */
        int happystars;
        
        /** Chosen scenario for given profile */
        int scenario;
        
        /** Currently reached level for given profile */
        int levelId;

        /** Time when this profile was saved last, needed for correct last-used save-time */
        long lastModified;
        
        /**
         * Save the meaningful display information for a savegame of pasture level
         * @param scene  The scene which provides interesting results
         * @return  Holder for displayable information
         */
        public static SaveInformation extract(PastureScene scene) {
            // Only the display values are set here. lastModified stays 0 until prepareSlot fills
            // it from the savegame time.
            SaveInformation result = new SaveInformation();
            
            result.happystars = scene.hud.getHappyPoints();
            
            result.scenario = scene.getScenario();
            
            result.levelId = scene.levelControl.getLevel();
            
            result.sheepcount = scene.sheepTracker.getFlockSize();
            
            return(result);
        }
        
        /**
         * Read all displayed data from shared preferences.
         * Used to display correct infos in savegames picker.
         * @param id  Profile for which data should be acquired
         * @param prefs  Accesser to shared preferences
         * @return Container with information
         */
        public static SaveInformation read(int id, SharedPreferences prefs) {
            SaveInformation result = new SaveInformation();
            
            String prefix = PREFIX + id;
            
            // Missing keys read as 0, so an unsaved profile shows scenario 0, level 0 and zero
            // counts.
            result.scenario = prefs.getInt(prefix + SCENARIO, 0);
            result.levelId = prefs.getInt(prefix + LEVEL_ID, 0);
            result.happystars = prefs.getInt(prefix + HAPPYSTARS, 0);
            result.sheepcount = prefs.getInt(prefix + SHEEP_COUNT, 0);
            
            return(result);
        }
        

        /**
         * Write display data into given shared preferences and add value concering
         * only the profile with given id.
         * @param id  Profile for which data should be inserted
         * @param prefs  Accesser to shared preferences
         */
        public void store(int id, SharedPreferences prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            
            String prefix = PREFIX + id;

            editor.putInt(prefix + SCENARIO, scenario);
            editor.putInt(prefix + LEVEL_ID, levelId);
            editor.putInt(prefix + HAPPYSTARS, happystars);
            editor.putInt(prefix + SHEEP_COUNT, sheepcount);
            
            // commit writes synchronously before returning.
            editor.commit();
        }
    }

}
