package com.hg.cloudsandsheep.facebook;

import android.graphics.Paint;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.android.cocos2d.CCTouchDelegateProtocol;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.support.UITouch;
import com.hg.cloudsandsheep.Constants;
import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.cocos2dextensions.LabelTTF;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.menu.MenuGraphics;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This screen displays a question screen during app start. Two buttons
 * are displayed, one for the login and one for playing as a guest.
 */
public class FbLoginQuestionScreen extends CCScene implements
		CCTouchDelegateProtocol.CCTargetedTouchDelegate {
	
	/** Size of the font. */
	private static final int FONT_SIZE = 20;

	/** Height of the background. */
	private static final float NODE_HEIGHT = 150f;

	/** Width of the background. */
	private static final float NODE_WIDTH = 304f;

	/** Width of one button. */
	private static final float BUTTON_WIDTH = 148f;

	/** Height of one button. */
	private static final float BUTTON_HEIGHT = 45f;

	/** Width of the body sprite in black sheep button. */
	private static final float WIDTH_BLACK_BODY = 100f;

	/** Height of the text in black sheep button. */
	private static final float HEIGHT_TEXT_LOGIN = 35f;

	/** Height of the text in white sheep button. */
	private static final float HEIGHT_TEXT_GUEST = 35f;

	/** Width of the text in black sheep button. */
	private static final float WIDTH_TEXT_LOGIN = 99f;

	/** Width of the text in white sheep button. */
	private static final float WIDTH_TEXT_GUEST = 138f;

	/** Height of the question text. */
	private static final float HEIGHT_QUESTION = 45f;

	/** Width of the question text. */
	private static final float WIDTH_QUESTION = 242f;

	/** X position of the background. */
	private static final float POSITION_X_BACKGROUND = 152f;

	/** Y position of the background. */
	private static final float POSITION_Y_BACKGROUND = 65.5f;

	/** X position of the login button. */
	private static final float POSITION_X_BUTTON_LOGIN = 1.5f;

	/** Y position of the login button. */
	private static final float POSITION_Y_BUTTON = 12f;

	/** X position of the guest button. */
	private static final float POSITION_X_BUTTON_GUEST = 2f;

	/** X position of the login text. */
	private static final float POSITION_X_LOGIN = 95f;

	/** Y position of the login text. */
	private static final float POSITION_Y_LOGIN = 25f;

	/** X position of the guest text. */
	private static final float POSITION_X_GUEST = 74f;

	/** Y position of the guest text. */
	private static final float POSITION_Y_GUEST = 25f;

	/** X position of the question text. */
	private static final float POSITION_X_QUESTION = 151f;
	
	/** Y position of the question text. */
	private static final float POSITION_Y_QUESTION = 17f;

	/** Button ids. */
	private static final int BUTTON_LOGIN = 0;

	/**
	 * The ids double as indexes into mButtonList. The buttons must be added in this order, login
	 * at 0 and guest at 1.
	 */
	private static final int BUTTON_GUEST = 1;

	/** Touch states. */
	protected static final int TOUCH_UNDEFINED = -1;

	/** Parameters for login, check Facebook doc for more */
	public static final String FACEBOOK_PERMISSIONS = "publish_stream , user_photos";
	public static final boolean FACEBOOK_FORCE_DIALOG_AUTH = false;

	private CCNode mMainNode;
	
	private CCSprite mBackground;

	private CCSprite mButtonLogin;

	private CCSprite mButtonGuest;

	protected CGGeometry.CGPoint mTouchStart = new CGGeometry.CGPoint();

	/**
	 * Holds a button id while a press is being tracked, and TOUCH_UNDEFINED otherwise.
	 */
	protected int mTouchState = TOUCH_UNDEFINED;
	
	private MainMenuScene mMenuScene;

	private String mQuestion;

	private MenuGraphics mFrameSupply;
	
	private Constants mConstants;
	
	protected ArrayList< CCSprite > mButtonList;

	/**
	 * Creates a new question screen. Shows a question and gives the user two
	 * buttons.
	 * 
	 */
	public FbLoginQuestionScreen( MainMenuScene oldScene,
			MenuGraphics frameSupply ) {
		mMenuScene = oldScene;
		mFrameSupply = frameSupply;
		mQuestion = ResHandler.getString( R.string.T_FB_QUESTION );
		mConstants = mMenuScene.getConstants();
		mButtonList = new ArrayList< CCSprite >();
	}

	public void init() {
		super.init();

		// layer that makes the rest of the screen sleep
		CCLayer.CCLayerColor layerGrey = CCLayer.CCLayerColor.layerWithColor( CCLayer.CCLayerColor.class,
				new CCTypes.ccColor4B( 0, 0, 0, 124 ), CCDirector.sharedDirector().winSize().width,
				CCDirector.sharedDirector().winSize().height );
		layerGrey.setAnchorPoint( 0f, 0f );
		// The negative z order keeps the grey overlay behind the dialog node added at z 0.
		addChild( layerGrey, -100 );

		// node that contains all stuff of this screen
		mMainNode = CCNode.node( CCNode.class );
		mMainNode.setContentSize( NODE_WIDTH, NODE_HEIGHT );
		mMainNode.setAnchorPoint( 0.5f, 0.5f );
		float x = mMenuScene.getScreenSize().width * 0.5f;
		float y = mMenuScene.getScreenSize().height * 0.5f;
		mMainNode.setPosition( x, y );
		addChild( mMainNode, 0 );

		// load background and question text
		initBackground();

		// load button sprites and texts
		initButtons();
	}

	private void initButtons() {
		// load button sprites and texts
		initButtonLogin();
		initButtonGuest();
	}

	private void initBackground() {
		CCSpriteFrame background = mFrameSupply.getMenuPopupBackground();
		mBackground = CCSprite.spriteWithSpriteFrame( background );
		mBackground.setAnchorPoint( 0.5f, 0 );
		mBackground.setPosition( POSITION_X_BACKGROUND, POSITION_Y_BACKGROUND );
		mMainNode.addChild( mBackground );
		
		// question text
		CCTypes.ccColor3B color = new CCTypes.ccColor3B( 42, 67, 116 );
		CCTypes.ccColor3B outlineColor = new CCTypes.ccColor3B( 255, 255, 255 );
		createText( mQuestion, mBackground, 0f, FONT_SIZE,
				WIDTH_QUESTION, HEIGHT_QUESTION, POSITION_X_QUESTION,
				POSITION_Y_QUESTION, color, outlineColor );
	}

	private void initButtonLogin() {
		CCSpriteFrame frameLogin = mFrameSupply.getFacebookFrameButtonLogin();
		mButtonLogin = CCSprite.spriteWithSpriteFrame( frameLogin );
		mButtonLogin.setAnchorPoint( 0f, 0f );
		mButtonLogin.setPosition( POSITION_X_BUTTON_LOGIN, POSITION_Y_BUTTON );
		mButtonList.add( BUTTON_LOGIN, mButtonLogin );
		mMainNode.addChild( mButtonLogin );
		
		// button text
		String textLogin = ResHandler.getString( R.string.T_FB_LOGIN );
		CCTypes.ccColor3B color = new CCTypes.ccColor3B( 255, 255, 255 );
		CCTypes.ccColor3B outlineColor = new CCTypes.ccColor3B( 26, 48, 90 );
		createText( textLogin, mButtonLogin, 0.5f, FONT_SIZE,
				WIDTH_TEXT_LOGIN, HEIGHT_TEXT_LOGIN, POSITION_X_LOGIN, POSITION_Y_LOGIN, color,
				outlineColor );

		initBlackSheep();
	}
	
	private void initButtonGuest() {
		CCSpriteFrame frameGuest = mFrameSupply.getFacebookFramePlayAsGuestBackground();
		mButtonGuest = CCSprite.spriteWithSpriteFrame( frameGuest );
		mButtonGuest.setAnchorPoint( 1f, 0f );
		// With anchor x at 1, the guest button's right edge sits 2 units past the node's right
		// border, which mirrors the login button at the left.
		mButtonGuest.setPosition( NODE_WIDTH + POSITION_X_BUTTON_GUEST, POSITION_Y_BUTTON );
		mButtonList.add( BUTTON_GUEST, mButtonGuest );
		mMainNode.addChild( mButtonGuest );
		
		// button text
		String textGuest = ResHandler.getString( R.string.T_FB_GUEST );
		CCTypes.ccColor3B color = new CCTypes.ccColor3B( 255, 255, 255 );
		CCTypes.ccColor3B outlineColor = new CCTypes.ccColor3B( 64, 64, 64 );
		createText( textGuest, mButtonGuest, 0.5f, FONT_SIZE,
				WIDTH_TEXT_GUEST, HEIGHT_TEXT_GUEST, POSITION_X_GUEST, POSITION_Y_GUEST,
				color, outlineColor );

		initWhiteSheep();
	}
	
	/**
	 * Adds the lying black sheep on the login button.
	 */
	private void initBlackSheep() {
		// sheep body
		CCSpriteFrame bodyFrame = mFrameSupply.getFacebookFrameSheepBlackBody();
		CCSprite body = CCSprite.spriteWithSpriteFrame( bodyFrame );
		// A negative x scale mirrors the sprite horizontally. Anchor x at 0.5 keeps it mirrored
		// about its own center.
		body.setScaleX( -1 );
		body.setAnchorPoint( 0.5f, 0 );
		body.setPosition( WIDTH_BLACK_BODY + 7f, 16f );
		mButtonLogin.addChild( body, -1 );
		// sheep tail
		CCSpriteFrame tailFrame = mFrameSupply.getFacebookFrameSheepBlackTail();
		CCSprite tail = CCSprite.spriteWithSpriteFrame( tailFrame );
		tail.setAnchorPoint( 1.0f, 0 );
		tail.setPosition( WIDTH_BLACK_BODY, 16f );
		body.addChild( tail, -1 );
		// sheep head
		CCSpriteFrame headFrame = mFrameSupply.getFacebookFrameSheepBlackHead();
		CCSprite head = CCSprite.spriteWithSpriteFrame( headFrame );
		head.setScaleX( -1 );
		head.setAnchorPoint( 0.5f, 0 );
		head.setPosition( WIDTH_BLACK_BODY + 7f + 20f, 7f + 16f );
		mButtonLogin.addChild( head, 1 );
		// sheep eyes
		CCSpriteFrame eyeFrame = mFrameSupply.getFacebookFrameSheepBlackEyes();
		CCSprite eyes = CCSprite.spriteWithSpriteFrame( eyeFrame );
		eyes.setAnchorPoint( 0, 0 );
		eyes.setPosition( 0, 0 );
		head.addChild( eyes, 1 );
	}
	
	/**
	 * Adds the white sheep on the guest button.
	 */
	private void initWhiteSheep() {
		// sheep body
		CCSpriteFrame bodyFrame = CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName( "menu_standing01.png" );
		CCSprite body = CCSprite.spriteWithSpriteFrame( bodyFrame );
		body.setAnchorPoint( 0.5f, 0 );
		body.setPosition( 35.5f, 16f );
		mButtonGuest.addChild( body, -1 );
		// sheep tail
		CCSpriteFrame tailFrame = CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName( "pause_tail01_normal.png" );
		CCSprite tail = CCSprite.spriteWithSpriteFrame( tailFrame );
		tail.setAnchorPoint( 1.0f, 0 );
		// This reuses the black body's width for the tail offset inside the white body.
		tail.setPosition( WIDTH_BLACK_BODY, 16f );
		body.addChild( tail, -1 );
		// sheep head
		CCSpriteFrame headFrame = mFrameSupply.getFacebookFrameSheepWhiteHead();
		CCSprite head = CCSprite.spriteWithSpriteFrame( headFrame );
		head.setAnchorPoint( 0.5f, 0 );
		head.setPosition( 24f, 22f );
		mButtonGuest.addChild( head, 1 );
		// sheep eyes
		CCSpriteFrame eyeFrame = mFrameSupply.getFacebookFrameSheepWhiteEyes();
		CCSprite eyes = CCSprite.spriteWithSpriteFrame( eyeFrame );
		eyes.setAnchorPoint( 0, 0 );
		eyes.setPosition( 0, 0 );
		head.addChild( eyes, 1 );
	}

	public void visit() {
		// Draws the menu scene underneath first, so this screen looks like an overlay on top of
		// it.
		mMenuScene.visit();
		super.visit();
	}
	
	protected LabelTTF createText( String text, CCNode parent, float anchorY,
			int fontSize, float textWidth, float textHeight, float positionX, float positionY,
			CCTypes.ccColor3B color, CCTypes.ccColor3B outlineColor ) {
		// make text
		LabelTTF result = LabelTTF.labelRect( text, textWidth, textHeight, Paint.Align.CENTER,
				mConstants.fontRegular, fontSize, outlineColor );
		result.setAnchorPoint( 0.5f, anchorY );
		result.setPosition( positionX, positionY );
		result.setColor( color );

		LabelTTF titleShadow = LabelTTF.labelRect( text, textWidth, textHeight,
				Paint.Align.CENTER, mConstants.fontRegular, fontSize );
		// The shadow is a child of the label, so its position is relative to the label. Here it
		// sits 0.5 right and 1.5 down, with z -1 putting it behind the text.
		titleShadow.setAnchorPoint( 0f, 0f );
		titleShadow.setPosition( 1f * .5f, -1.5f * 1f );
		titleShadow.setColor( 0, 0, 0 );
		titleShadow.setOpacity( 64 );
		parent.addChild( result );
		result.addChild( titleShadow, -1 );

		return result;
	}

	/**
	 * Checks whether one of the buttons was touched.
	 * 
	 * @param pos
	 *            The position to check.
	 * @return The id of the touched button. -1 if no button was touched.
	 */
	protected int getTouchedButtonId( CGGeometry.CGPoint pos ) {
		for ( CCSprite button : mButtonList ) {
			if ( onPress( button, pos ) ) {
				// Returns the list index, which equals the BUTTON_ ids only while the buttons are
				// added in id order.
				return mButtonList.indexOf( button );
			}
		}
		return TOUCH_UNDEFINED;
	}

	/**
	 * Checks whether a sprite is touched.
	 * 
	 * @param button
	 * @param pos
	 * @return
	 */
	protected boolean onPress( CCSprite button, CGGeometry.CGPoint pos ) {
		// Every button uses the same fixed hit box, not the sprite's real size, so the hit test
		// ignores the frame dimensions.
		float width = BUTTON_WIDTH;
		float height = BUTTON_HEIGHT;
		// The bounds are exclusive, so a touch exactly on an edge misses. The anchor moves the
		// box: with anchor x at 1 and x at 306, the box spans x from 158 to 306.
		return pos.x > button.position.x - button.anchorPoint().x * width
				&& pos.x < button.position.x + ( 1f - button.anchorPoint().x ) * width
				&& pos.y > button.position.y - button.anchorPoint().y * height
				&& pos.y < button.position.y + ( 1f - button.anchorPoint().y ) * height;
	}

	@Override
	/**
	 * Makes the scene responsible for touch events.
	 */
	public void onEnter() {
		super.onEnter();
		// Priority 0, and true swallows the touches this delegate claims, so layers below do not
		// also get them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate( this, 0, true );
	}

	/**
	 * Unregisters the scene from touch events.
	 */
	public void onExit() {
		super.onExit();
		CCTouchDispatcher.sharedDispatcher().removeDelegate( this );
	}

	/**
	 * Handles a touch event. Checks which of the buttons was touched.
	 */
	public boolean ccTouchBegan( UITouch event ) {
		boolean result = false;
		if ( mTouchState == TOUCH_UNDEFINED ) {
			CGGeometry.CGPoint location = event.locationInView();
			// convert position to gl position
			location = CCDirector.sharedDirector().convertToGL( location );

			// convert the position to this nodes space
			CGGeometry.CGPoint nodeBoundedPoint = mMainNode.convertToNodeSpace( location );

			// save the absolute touch position that started this touch event
			mTouchStart.set( location );

			// check which button had been touched
			int buttonId = getTouchedButtonId( nodeBoundedPoint );
			// if a valid button was touched ...
			if ( buttonId != TOUCH_UNDEFINED ) {
				// ... remember this state
				mTouchState = buttonId;
				// Returning true claims the touch, so the moved, ended and cancelled events follow
				// only for presses that started on a button.
				result = true;
			} else {
				// otherwise forget about the touch event as soon as possible
				mTouchState = TOUCH_UNDEFINED;
			}
		}
		return result;
	}

	public void ccTouchMoved( UITouch event ) {
		if ( mTouchState != TOUCH_UNDEFINED ) {
			CGGeometry.CGPoint location = event.locationInView();
			// convert position to gl position
			location = CCDirector.sharedDirector().convertToGL( location );

			// make sure that dragging has no effect
			float xd = location.x - mTouchStart.x;
			float yd = location.y - mTouchStart.y;
			// The press is dropped once the finger moves more than 30 units from where it started
			// (30 squared is 900). A later release then does nothing.
			if ( xd * xd + yd * yd > 900f ) {
				mTouchState = TOUCH_UNDEFINED;
			}
		}
	}

	public void ccTouchEnded( UITouch event ) {
		if ( mTouchState != TOUCH_UNDEFINED ) {
			switch ( mTouchState ) {
			case BUTTON_LOGIN: {
				HashMap<String, String> loginEvent = new HashMap<String, String>();
				String triggerLogin = "Logged in on login question!";
				loginEvent.put("LOGINS", triggerLogin);
				mMenuScene.getMainActivity().trackEvent("EVENT_FACEBOOK", loginEvent);
				
				HashMap<String, String> tracking = new HashMap<String, String>();
				tracking.put("LOGIN_TYPE", "LOGIN_AT_START");
				mMenuScene.getMainActivity().trackEvent("EVENT_FACEBOOK_LOGIN_USER_CHOICE", tracking);
				
				CCFacebook.requestAuthorize( FACEBOOK_FORCE_DIALOG_AUTH, FACEBOOK_PERMISSIONS );
				CCDirector.sharedDirector().popScene();
				break;
			}
			case BUTTON_GUEST: {
				HashMap<String, String> tracking = new HashMap<String, String>();
				tracking.put("LOGIN_TYPE", "PLAY_AS_GUEST");
				mMenuScene.getMainActivity().trackEvent("EVENT_FACEBOOK_LOGIN", tracking);
				
				HashMap<String, String> loginChoice = new HashMap<String, String>();
				loginChoice.put("LOGIN_TYPE", "PLAY_AS_GUEST");
				mMenuScene.getMainActivity().trackEvent("EVENT_FACEBOOK_LOGIN_USER_CHOICE", loginChoice);
				
				CCDirector.sharedDirector().popScene();
				break;
			}
			}
			mTouchState = TOUCH_UNDEFINED;
		}
	}

	public void ccTouchCancelled( UITouch event ) {
		// A cancelled touch is handled like a release, so a cancel on a button still triggers that
		// button's action.
		ccTouchEnded( event );
	}

	/**
	 * Handles key events. If the back key is pressed this screen is
	 * closed.
	 */
	public void ccKeyUp( KeyEvent event, int keyCode ) {
		switch ( keyCode ) {
		// Key code 4 is the Android BACK key, and it closes the screen the same way as guest does,
		// but without tracking.
		case 4: // BACK
			CCDirector.sharedDirector().popScene();
			return;
		default:
			break;
		}
	}
}
