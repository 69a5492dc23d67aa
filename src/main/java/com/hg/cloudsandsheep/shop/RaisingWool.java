package com.hg.cloudsandsheep.shop;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.cloudsandsheep.objects.CloudGraphics;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.sound.AbstractAudioPlayer;
import com.hg.cloudsandsheep.sound.ISoundObject;
import com.hg.cloudsandsheep.sound.Sounds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A bunch of shorn wool that rises from a sheep to the sky; once every puff has arrived, it hands
 * itself to the scene to merge into the cloud.
 */
public class RaisingWool extends CCNode implements IPastureObject, ISoundObject {

    PastureScene mScene = null;

    private CloudGraphics mSpriteFrameList = null; 

    // we represent the pieces of the cloud as array of values
    // { time when the part rises, offset x, offset y, size cathegory }
    /** The array holding all information on raising wool*/
    private static final float[][] RAISING_WOOL_VALUES  = {
            {0.2379f, 13, 30, 1},
            {0.47709998f, 23, 37, 1},
            {1.3325f, 20, 30, 2},
            {2.1878998f, 22.5f, 30, 1},
            {2.4271f, 8, 28, 1}
    };

    private static final float WOOLBUNCH_GRAPHIC_OFFSET_Y = -20;
    
    private static final float TIME_MAX_STAY_AT_SKY = 0.01f;
        
    
    /** Index of rising time in the created array */
    private static final int T_RISING = 0;

    /** Index of horizontal offset in the created array */
    private static final int OFFSET_X = 1; 

    /** Index of vertical offset in the created array */
    private static final int OFFSET_Y = 2; 

    /** Constant of category to get the random cloud sprite */
    private static final int CLOUD_SIZE_CAT = 3; 

    private static final int STATE_UNKNOWN = 0;
    private static final int STATE_ASCENDING = 1;
    private static final int STATE_AT_SKY = 2;
    private static final int STATE_DONE = 3;

    private static final float SCISSORS_SOUND_TIMING = 0.97499996f;

    private static final int SCISSORS_MAX_PLAYED = 3;

    
    
    private int mState = STATE_UNKNOWN;

    /** Additional vertical offset applied to the screen position */
    private float mScreenOffsetY = 0.0f;

    /** World position this bunch was spawned at */
    private CGGeometry.CGPoint mWorldPosition;
    
    /** Screen rendering position */
    private CGGeometry.CGPoint mScreenPosition;



    /** Time in seconds this object exists yet */
    float mTimeInExistence = 0.0f;

    /** Time in seconds since last state change */
    private float mTimeInState = 0.0f;

    private int mDirection = 0;

    /** Sheep this wool comes from */
    private Sheep mSheep;


    /** List of objects inside the created bunch*/
    private ArrayList<WoolPart> mListOfParts;
    private AbstractAudioPlayer mSound;

    /** For triggering the scissor sound at a certain time */
    private float mTimeStartNextSound = SCISSORS_SOUND_TIMING;
    private int mScissorsPlayed = 0;
    
    /** Used zoom influence on this object */
    float mScaleFactor;
        

    /**
     * One puff of the bunch; its timing and offsets come from one row of RAISING_WOOL_VALUES, with
     * the row picked by id.
     */
    private class WoolPart{
        
        private static final int STATE_HIDDEN = 0;
        private static final int STATE_START = 1;
        private static final int STATE_RISE = 2;
        private static final int STATE_READY = 3;
        
        private static final float ACCELERATION_RANDOM = 20; 
        private static final float ACCELERATION = 60;
        
        int id;
        /** The frame that belongs to this wool part */
        CCSpriteFrame frame;
        /** The graphic holding the wool frame */
        CCSprite sprite;
        /** Relative position to the owner 
         * (treats the owner case as origin if owner is not rotated*/
        CGGeometry.CGPoint position = new CGGeometry.CGPoint();
        
        /** Anchor of part in part local, 0.5/0.5 is center of the part */
        CGGeometry.CGPoint anchor = new CGGeometry.CGPoint();
        
        /** Time the part becomes visible */
        float timeStart;
        /** Time the part starts rising */
        float timeRise;
        
        
        /** Current speed for rising */
        float riseSpeed = 0;
        
        /** Acceleration being pushed upwards*/
        float riseAcceleration = ACCELERATION; 
        
        int state = STATE_HIDDEN;
        
        
        boolean dissolved = false;
        
        
        
        private void setPositionWithOffsets(){
            // Shifts the sprite so that the stored position is the part's center, whatever anchor
            // it has; with anchor 0.5/0.5 the offset is zero.
            float offsetX = (sprite.contentSize().width * (anchor.x - 0.5f));
            float offsetY = (sprite.contentSize().height * (anchor.y - 0.5f));
            sprite.setPosition(position.x + offsetX, position.y + offsetY);
        }
        
        private void startBounce(){
            //short delay, then squash and stretch back
            final CCActionInterval.CCDelayTime delay = CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0.05f);
            final CCActionInterval.CCScaleBy scale = CCActionInterval.CCScaleBy.actionWithDuration(CCActionInterval.CCScaleBy.class, 0.12f,
                    1.15f, 0.85f);
            // Scaling by 1.15/0.85 and then by its reverse returns the sprite to its original
            // scale.
            final CCActionInterval.CCSequence scaleSeq = CCActionInterval.CCSequence.actions(delay, scale, scale.reverse());
            scaleSeq.setTag(0);
            sprite.runAction(scaleSeq);
        }
        
        
        void update(float dt){
            // Parts move one way only: hidden, started, rising, then ready, where they are marked
            // dissolved.
            switch(state){
            case STATE_HIDDEN:
                //hide contents until now
                if(mTimeInExistence >= timeStart){
                    state = STATE_START;
                    sprite.setDisplayFrame(frame);
                    setPositionWithOffsets();
                }
                break;
                
            case STATE_START:
                if(mTimeInExistence >= timeRise){
                    //animation starts now.
                    state = STATE_RISE;
                    setPositionWithOffsets();
                    // Uniform roll from 0 to 99990 inclusive, handed to the frame lookup to pick
                    // one random frame of the size category.
                    int dice = mScene.random.nextInt(99990+1);
                    // The fourth column of the row is the size category, stored as a float and
                    // rounded to an int.
                    int catId = Math.round(RAISING_WOOL_VALUES[id][CLOUD_SIZE_CAT]);

                    //use black sprite frame if required.
                    if(mSheep.isBlack() ){
                        frame = mSpriteFrameList.getBlackWoolFrames(catId, dice);
                    }else{
                        frame = mSpriteFrameList.getDefaultFrame(catId, dice);
                    }
                    
                    sprite.setDisplayFrame(frame);
                    
                    //bounce!
                    startBounce();
                }
                break;
                
            case STATE_RISE:{
                riseSpeed += riseAcceleration * dt;
                //change the position y coordinate by adding the rising
                position.y += riseSpeed * dt;
                setPositionWithOffsets();
                
                //still rising? then check if in the sky now?
                if(position.y >=  (mScene.getSkyScreenOffsetY() - mScaleFactor * WOOLBUNCH_GRAPHIC_OFFSET_Y) ){
                        state = STATE_READY;
                }
                break;    
            }
            case STATE_READY:
                dissolved = true;
                break;
            }
        } 
    }
 


    /**
     * Constructor
     * @param graphics - look-up table
     * @param scene - the PastureScene this bunch appears in
     * @param sheep - the sheep this bunch comes from.
     *
     */
    public RaisingWool(CloudGraphics graphics, PastureScene scene, Sheep sheep) {
        super();

        mSpriteFrameList = graphics;
        mScene = scene;
        mSheep = sheep;
        mListOfParts = new ArrayList<WoolPart>();

        
        mWorldPosition = new CGGeometry.CGPoint();
        mScreenPosition = new CGGeometry.CGPoint();
    }


    /**
     * Add all items from the array to our listed parts
     */
    private void addPartsToList(){
        final int directionMultiplicator;

        //direction 1 is mirrored
        if (mDirection == 1)
        {
            directionMultiplicator = -1;
        } else
        {
            directionMultiplicator = 1;
        }
        
        for(int i=0; i < RAISING_WOOL_VALUES.length; i++){
            CCSpriteFrame raisingCloudFrame = mSpriteFrameList.getEmptyFrame();
            mListOfParts.add(
                createWoolPart(i, raisingCloudFrame, RAISING_WOOL_VALUES[i][T_RISING],
                        RAISING_WOOL_VALUES[i][OFFSET_X] * directionMultiplicator,
                        RAISING_WOOL_VALUES[i][OFFSET_Y]));
        }
    }

    
    private WoolPart createWoolPart(int id, CCSpriteFrame frame, float timeRise, float offset_x, float offset_y){
        WoolPart part = new WoolPart();
        part.id = id;
        part.frame = frame;
        part.timeStart = 0;
        part.timeRise = timeRise;
        //parts rotate at their center position
        part.anchor.set(0.5f, 0.5f);
        part.position.set(offset_x, offset_y);
        //randomize rising acceleration a bit
        part.riseAcceleration += Math.random() * WoolPart.ACCELERATION_RANDOM/2.0f - WoolPart.ACCELERATION_RANDOM;
        return part;
    }

    
    /**
     * Arranges this wool bunch to spawn at a certain position.
     * Takes care of readding all wool bits
     * 
     * @param worldX - x position
     * @param worldY - y position
     * @param direction - direction for beeing mirrored
     */
    public void spawnAt(final float worldX, final float worldY, final int direction){
        init();
        setAnchorPoint(0.5f, 0);        
        mWorldPosition.set(worldX,worldY);

        //apply a zoom factor depending on the depth on the pasture
        mScaleFactor = 1.1f;            //max
        // Deeper on the pasture means smaller: y = 0 gives 1.1, y = pasture height gives 0.85,
        // halfway gives 0.975.
        mScaleFactor -= 0.25f * (mWorldPosition.y / mScene.getPastureHeight());  //min

        mDirection = direction;
        if (mDirection == 1) {
            // Direction 1 is drawn mirrored by a negative horizontal scale; the part offsets are
            // also negated in addPartsToList.
            setScaleX(-mScaleFactor);
        } else {
            setScaleX(mScaleFactor);
        }
        setScaleY(mScaleFactor);
        

        //fill the list with sprite data that is then generated during the rising
        //before we add it, make sure all items are in correct position
        addPartsToList();
        // Positions and scale must be settled before the sprites are created, so that their first
        // frame is drawn in place.
        forcePositionUpdate();
        
        //add all items
        for(WoolPart part : mListOfParts){
            part.sprite = CCSprite.spriteWithSpriteFrame(part.frame);
            part.sprite.setPosition(part.position.x, part.position.y);
            part.sprite.setAnchorPoint(part.anchor);
            addChild(part.sprite);
            // A zero-length step with a start time of 0 switches each part straight to STATE_START
            // and shows its frame.
            part.update(0); //update once to set for a valid resume
        }
    }

    
    /** like update, but forces it to calculate the screen positions (for initializations) */
    @Override
    public void forcePositionUpdate() {
        //translate world coordinates into screen coordinates
        mScene.camera.worldToScene(mWorldPosition, mScreenPosition);
        mScaleFactor = 1.1f;
        mScaleFactor -= 0.25f * (mWorldPosition.y / mScene.getPastureHeight());
        // Uniform scale here replaces the mirrored X scale set in spawnAt.
        setScale(mScaleFactor);
        
        doPositionUpdate();
    }

    
    private void doPositionUpdate(){
        //only correct the final screen position as the position should stay the
        //same in the world.
        mScreenPosition.set(mScreenPosition.x, mScreenPosition.y + mScreenOffsetY);
        super.setPosition(mScreenPosition);
    }
    

    @Override
    public void init() {        
        super.init();
        setState(STATE_ASCENDING);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Updates run only while the node is on stage; onExit stops them again.
        scheduleUpdate();
    }

    @Override
    public void onExit() {
        super.onExit();
        unscheduleUpdate();
    }

    @Override
    public void cleanup() {
        super.cleanup();        
    }


    public void setState(int nextState) {
        mState = nextState;
        mTimeInState = 0;
    }
    

    @Override
    public void update(float dt) {
        mTimeInExistence += dt;
        mTimeInState += dt;
        mTimeStartNextSound += dt;

        soundUpdate();
        
        updateStateBased(dt);
    }
    
    private void soundUpdate(){
        if(mSound != null){
            mSound.updateSoundFadeOut();
            mSound.updateSoundPosition();
        }
    }
    
    /**
     * Let the bought wool raise and animate its growing
     * @param dt - deltatime
     */
    public void updateStateBased(float dt){
        //#state dependent
        switch(mState){
        case STATE_ASCENDING:{
            int doneCounter = 0;
            
            //let the parts do their thing -> animate and rise them
            for(WoolPart part : mListOfParts){
                part.update(dt);
                if(part.dissolved){
                    doneCounter++;
                }
            }

            // The timer starts at SCISSORS_SOUND_TIMING, so the first snip plays on the first
            // ascending update; later ones come at least that long apart, and no more than
            // SCISSORS_MAX_PLAYED times per spawn.
            if(mTimeStartNextSound >= SCISSORS_SOUND_TIMING && mScissorsPlayed < SCISSORS_MAX_PLAYED){
                //start scissor sound at a certain time and pause duration between repeats
                Sounds.getInstance().playSoundRandom(Sounds.LIST_SCISSORS,
                        false, mSheep, 1.0f, 0, 60);
                mScissorsPlayed++;
                // Reset to zero rather than subtracting the timing, so any overshoot of the frame
                // is dropped before the next snip.
                mTimeStartNextSound = 0;
            }

            //check if finished rainsing all parts object and then walk on
            if(doneCounter == mListOfParts.size()){
                setState(STATE_AT_SKY);
            }
            break;

        }
        case STATE_AT_SKY:
            //finish once it has stayed in the sky long enough
            if(mTimeInState >= TIME_MAX_STAY_AT_SKY){
                setState(STATE_DONE);
            }
            break;
            
        case STATE_DONE:
            //bring the part to the cloud which belongs to the sheep
            Sounds snds = Sounds.getInstance();
            final int prio = snds.calculatePriority(this, 50);
            final AbstractAudioPlayer player = snds.playSoundRandom(Sounds.LIST_SMALL_MERGE,
                    false, this, 0.75f, 0, prio);
            if(player != null){
                player.updateSoundPosition();
            }
            // This runs on every update while in STATE_DONE, so the merge sound repeats until the
            // scene removes this object.
            mScene.removeWoolPartsToCloud(this);
            break;
        }
    }


    @Override
    public int getSaveKey() {
        return 0;
    }


    @Override
    public void write(DataOutputStream stream) throws IOException {
    }

    @Override
    public boolean read(DataInputStream stream) throws IOException {
        return false;
    }

    @Override
    public CGGeometry.CGPoint getScreenPosition() {
        return mScreenPosition;
    }


    @Override
    public void releaseSound(AbstractAudioPlayer player) {}

    public CGGeometry.CGPoint getWorldPosition(){
        return mWorldPosition;
    }
    
    @Override
    public CGGeometry.CGSize getSizeOnScreen(){
        return contentSize();
    }
    
    public Sheep getSheepType() {
        return mSheep;
    }
}
