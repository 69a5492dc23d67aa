/*
 * Acts as a single shared lookup point for menu artwork. Each getter resolves a fixed frame name
 * against the shared CCSpriteFrameCache on every call, and the list getters repeat that for a
 * static name array. The two animation getters go through animationBuild, which keeps one
 * CCAnimation per name in the shared CCAnimationCache. No getter here loads anything itself, so
 * frames must already be registered in the cache, for example by the TextureWatch loads in
 * loadTextures.
 */
package com.hg.cloudsandsheep.menu;

import com.hg.android.cocos2d.CCAnimation;
import com.hg.android.cocos2d.CCAnimationCache;
import com.hg.android.cocos2d.CCSpriteFrame;
import com.hg.android.cocos2d.CCSpriteFrameCache;
import com.hg.cloudsandsheep.TextureWatch;

import java.util.ArrayList;

/**
 * Provides functionality to easily load all main menu graphics into the
 * shared sprite frame cache.
 */
public class MenuGraphics {

	/**
	 * Filled lazily by getInstance. Because the field is public and non-final, other code can
	 * replace it or set it back to null, and the next getInstance call then creates a fresh
	 * object.
	 */
	public static MenuGraphics instance = null;

	/**
	 * Per-frame delay shared by both sheep animations. With 12 dancing frames one cycle takes 12 ×
	 * 0.0990099 ≈ 1.19, and with 6 blinking frames 6 × 0.0990099 ≈ 0.59.
	 */
	public static final float ANIMATION_FRAME_DURATION = 0.0990099f;
	public static final float ANIMATION_FRAME_MIN_DURATION = 0.00001f;

	/**
	 * getMenuClouds resolves these four names in order, so list index i always corresponds to
	 * element i here.
	 */
	private static final String[] MENU_CLOUDS = new String[] { "menu_clouds1.png", "menu_clouds2.png",
			"menu_clouds3.png", "menu_clouds4.png" };
	
	/**
	 * Fourteen prop names. getMenuProps keeps this order, so callers that pick by index depend on
	 * it.
	 */
	private static final String[] MENU_PROPS = new String[] { "flower_1.png", "flower_2.png", "grass_1.png",
			"grass_2.png", "grass_3.png", "grass_4.png", "stonesmall_1.png", "stonesmall_2.png", "stonesmall_3.png",
			"stonesmall_4.png", "stonesmall_5.png", "stonesmall_6.png", "stonesmall_7.png", "stonesmall_8.png" };
	
	/**
	 * Eyes run 1 to 4 and back through 2 to 1, skipping a second 3. Because eyes1 is both first
	 * and last, a looping playback shows it for two frames in a row between blinks.
	 */
	private static final String[] MENU_SHEEP_EYES_BLINKING = new String[] {"menu_main_sheep_body_eyes1.png",
			"menu_main_sheep_body_eyes2.png",
			"menu_main_sheep_body_eyes3.png",
			"menu_main_sheep_body_eyes4.png",
			"menu_main_sheep_body_eyes2.png",
			"menu_main_sheep_body_eyes1.png"
    											};
	
	/**
	 * The body sways out left1 to left3 and back, passes through center, does the same on the
	 * right, and ends on center. The result is 12 slots that need only 7 distinct names. Repeated
	 * names are looked up again for each slot.
	 */
	private static final String[] MENU_SHEEP_BODY_DANCING = new String[] { "menu_main_sheep_body_left1.png",
			"menu_main_sheep_body_left2.png",
			"menu_main_sheep_body_left3.png",
			"menu_main_sheep_body_left2.png",
			"menu_main_sheep_body_left1.png",
			"menu_main_sheep_body_center.png",
			"menu_main_sheep_body_right1.png",
			"menu_main_sheep_body_right2.png",
			"menu_main_sheep_body_right3.png",
			"menu_main_sheep_body_right2.png",
			"menu_main_sheep_body_right1.png",
			"menu_main_sheep_body_center.png"  };

	protected ArrayList<CCSpriteFrame> mBodySleeping = null;
	protected ArrayList<CCSpriteFrame> mHeadSleeping = null;

	/**
	 * Creates the instance on first use and returns the same object afterwards, unless the public
	 * field has been changed from outside.
	 */
	public static MenuGraphics getInstance() {
		if (instance == null) {
			instance = new MenuGraphics();
		}
		return instance;
	}

	/**
	 * Asks TextureWatch to load five textures identified only by index, in the order written. The
	 * indices are passed through unchanged.
	 */
	public void loadTextures() {
		TextureWatch tw = TextureWatch.getInstance();

		tw.load(0);
		tw.load(9);
		tw.load(10);
		tw.load(7);
		tw.load(16);
	}

	/**
	 * As with every single-frame getter below, the cache lookup runs on each call and nothing is
	 * stored in this object.
	 */
	public CCSpriteFrame getMenuPopupBackground() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_panel.png");
	}

	public CCSpriteFrame getPauseBackground() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_panel2.png");
	}

	public CCSpriteFrame getMenuTitle() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("logo_high.png");
	}

	public CCSpriteFrame getPauseButtonMenu() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_shop_button_menu.png");
	}
	
	public CCSpriteFrame getPauseButtonStats() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_shop_button_stats.png");
	}
	
	public CCSpriteFrame getPauseButtonOptions() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_shop_button_options.png");
	}

	public CCSpriteFrame getPauseButtonPlay() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_shop_button_play.png");
	}
	
	/**
	 * Same frame name as getProfileButtonOk, so both buttons always show the same image.
	 */
	public CCSpriteFrame getPauseButtonOk() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_shop_button_ok1.png");
	}
	
	/**
	 * Cancel and Deny resolve the identical frame name, so a change to one image affects both.
	 */
	public CCSpriteFrame getPauseButtonCancel() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_shop_button_no.png");
	}
	
	public CCSpriteFrame getPauseButtonDeny() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_shop_button_no.png");
	}
	
	public CCSpriteFrame getPauseSheepShadow() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_shadow.png");
	}
	
	public CCSpriteFrame getPauseSheepBody() {		
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_sleepdefault01.png");
	}
	
	public CCSpriteFrame getPauseSheepHead() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_sleep_h01.png");
	}
	
	public CCSpriteFrame getPauseSheepHeadFx() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_zzz1.png");
	}
	
	public CCSpriteFrame getPauseSheepTail() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_tail01_normal.png");
	}
	
	/**
	 * Builds a new list on every call, so callers may modify it without affecting other callers.
	 * The contained frames come from the shared cache.
	 */
	public ArrayList<CCSpriteFrame> getMenuClouds() {
		ArrayList<CCSpriteFrame> result = new ArrayList<CCSpriteFrame>();
		for (int i = 0; i < MENU_CLOUDS.length; i++) {
			result.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(MENU_CLOUDS[i]));
		}		
		return result;
	}
	
	/**
	 * Same pattern as getMenuClouds, over the fourteen prop names.
	 */
	public ArrayList<CCSpriteFrame> getMenuProps() {
		ArrayList<CCSpriteFrame> result = new ArrayList<CCSpriteFrame>();
		for (int i = 0; i < MENU_PROPS.length; i++) {
			result.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(MENU_PROPS[i]));
		}		
		return result;
	}

	public CCSpriteFrame getHelpArrowLeft() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_help_arrow_left.png");
	}

	public CCSpriteFrame getHelpArrowRight() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_help_arrow_right.png");
	}
	
	public CCSpriteFrame getMenuBannerBluestacks() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bluestacks_cloudsandsheep.png");
	}
	
	public CCSpriteFrame getMenuHill() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_main_hill.png");
	}
	
	public CCSpriteFrame getMenuSheepShadow() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_main_shadow.png");
	}
	
	/**
	 * This name is also the sixth and twelfth entry of the dancing sequence, so the idle body
	 * matches the dance's resting pose.
	 */
	public CCSpriteFrame getMenuSheepBodyDefault() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_main_sheep_body_center.png");
	}
	
	public CCSpriteFrame getMenuSheepHead() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_main_sheep_body_head1.png");
	}
	
	/**
	 * The animation is built once under this cache name. Later calls reuse the cached animation
	 * through animationBuild.
	 */
	public CCAnimation getAnimMenuSheepDancing() {
		return animationBuild("menu_anim_sheep_body_dancing", ANIMATION_FRAME_DURATION, MENU_SHEEP_BODY_DANCING);
	}
	
	/**
	 * The same frame opens and closes the blinking sequence, so switching between the still eyes
	 * and the animation needs no visual jump.
	 */
	public CCSpriteFrame getMenuSheepEyesOpen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_main_sheep_body_eyes1.png");
	}
	
	/**
	 * Cached under its own name, separate from the dancing animation, even though both use the
	 * same frame duration.
	 */
	public CCAnimation getAnimMenuSheepBlinking() {
		return animationBuild("menu_anim_sheep_eyes_blinking", ANIMATION_FRAME_DURATION, MENU_SHEEP_EYES_BLINKING);
	}
	
	public CCSpriteFrame getMenuSign() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_main_sign.png");
	}

	public CCSpriteFrame getMenuSun() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_main_sun.png");
	}
	
	public CCSpriteFrame getProfileButtonDelete() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_start_button_delete.png");
	}
	
	public CCSpriteFrame getProfileButtonOk() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_shop_button_ok1.png");
	}
	
	public CCSpriteFrame getProfileButtonBack() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("pause_shop_button_exit.png");
	}

	public CCSpriteFrame getProfileIconSheepActive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_start_sheep_on.png");
	}
	
	public CCSpriteFrame getProfileIconSheepInactive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_start_sheep_off.png");
	}
	
	public CCSpriteFrame getProfileIconStarActive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_start_star_on.png");
	}
	
	public CCSpriteFrame getProfileIconStarInactive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_start_star_off.png");
	}
	
	public CCSpriteFrame getProfileSlotBgLeftActive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_start_slot_on1.png");
	}
	
	public CCSpriteFrame getProfileSlotBgMiddleActive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_start_slot_on2.png");
	}
	
	public CCSpriteFrame getProfileSlotBgRightActive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_start_slot_on3.png");
	}
	
	public CCSpriteFrame getProfileSlotBgLeftInactive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_start_slot_off1.png");
	}
	
	public CCSpriteFrame getProfileSlotBgMiddleInactive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_start_slot_off2.png");
	}
	
	public CCSpriteFrame getProfileSlotBgRightInactive() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("menu_start_slot_off3.png");
	}
	
	public CCSpriteFrame getButtonMoreGame() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("button_moregame.png");		
	}

	/* ********************************************************
	 * Facebook Section
	 * ******************************************************/
	
	public CCSpriteFrame getFacebookFrameButtonLogin() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_login1.png");
	}

	public CCSpriteFrame getFacebookFrameButtonProfile() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_profile1.png");
	}
	
	public CCSpriteFrame getFacebookFrameDefaultPicture() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("default_picture.png");
	}
		
	public CCSpriteFrame getFacebookFrameSheepBlackBody() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_standing01.png");
	}
	
	public CCSpriteFrame getFacebookFrameSheepBlackTail() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("black_tail01_normal.png");
	}

	public CCSpriteFrame getFacebookFrameFriendAdd() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_add.png");
	}
	
	public CCSpriteFrame getFacebookFrameInviteBackground() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_invite.png");
	}
	
	public CCSpriteFrame getFacebookFramePlayAsGuestBackground() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_login2.png");
	}
	
	public CCSpriteFrame getFacebookFrameButtonProfileGreen() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_profile2.png");
	}
	
	public CCSpriteFrame getFacebookFrameButtonLoggedIn() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_profile3.png");
	}
	
	public CCSpriteFrame getFacebookFrameRankBg1() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_push1.png");
	}
	
	public CCSpriteFrame getFacebookFrameRankBg2() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_push2.png");
	}
	
	public CCSpriteFrame getFacebookFrameRankBg3() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_push3.png");
	}
	
	public CCSpriteFrame getFacebookFrameFriendlistBackground() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("friendlist_background1.png");
	}
		
	/**
	 * The frame numbers do not follow the method order: top uses 2, main uses 3 and bottom uses 4.
	 */
	public CCSpriteFrame getFacebookFrameFriendlistScrollTop() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("friendlist_background2.png");
	}
	
	public CCSpriteFrame getFacebookFrameFriendlistScrollBottom() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("friendlist_background4.png");
	}
	
	public CCSpriteFrame getFacebookFrameFriendlistScrollMain() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("friendlist_background3.png");
	}
	
	public CCSpriteFrame getFacebookFrameFriendlistScroller() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("friendlist_background5.png");
	}
	
	public CCSpriteFrame getFacebookFrameSpinner() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("facebook_spinner.png");
	}

	public CCSpriteFrame getFacebookFrameSheepBlackHead() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happycamera_h02.png");
	}
	
	public CCSpriteFrame getFacebookFrameSheepBlackEyes() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happycamera_e01_open.png");
	}	
	
	public CCSpriteFrame getFacebookFrameSheepWhiteHead() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("happy_h01.png");
	}
	
	public CCSpriteFrame getFacebookFrameSheepWhiteEyes() {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("standing_e05_right.png");
	}
	
	/* ********************************************************
	 * Animations
	 * ********************************************************/
	
	CCAnimation animationBuild(String name, float frameDuration, String[] frameNames) {	
		// if we have already a named animation in cache, don't create another one
		CCAnimation result = CCAnimationCache.sharedAnimationCache()
				.animationByName(name);		
		// The cache is keyed only by name. A later call with the same name returns the first
		// animation even if different frames or a different duration are passed.
		if (result == null) {
			// Sized to the number of names, so nothing needs to be reallocated while the frames
			// are added.
			ArrayList<CCSpriteFrame> frameList = new ArrayList<CCSpriteFrame>(
					frameNames.length);
			// Keeps sequence order and duplicates. A repeated name such as eyes2 becomes a second
			// slot in the animation.
			for (String frameName : frameNames) {
				frameList.add(CCSpriteFrameCache.sharedSpriteFrameCache()
						.spriteFrameByName(frameName));
			}
			// Builds one animation in which every frame gets the same frameDuration delay.
			result = CCAnimation.animationWithFrames(CCAnimation.class,
					frameList, frameDuration);
			// Registering the new animation under the given name makes every later call for that
			// name take the cached branch.
			CCAnimationCache.sharedAnimationCache().addAnimation(result, name);
		} else {
			// the cached animation is shared, so take an extra reference
			result.retain();
		}
		// On the first call for a name this method adds no retain of its own. Every later call for
		// the same name has already added one retain before returning.
		return result;
	}
	
	
}
