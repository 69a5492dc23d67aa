/*
 * Checks that every resource listed in USED resolves through its R constant in the packaged
 * resources and comes back with the same type and entry name. Names are written as compact
 * patterns, which expand turns into full lists. The test looks up each name by reflection on the
 * nested R classes, compares a second R class field by field with the app's R, and opens two font
 * assets. A missing field, an unknown id or a mismatched name fails the test at that entry.
 */
package com.welrivel.ido360.cloudsandsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The packaged resource table: every resource that the code, the shipped layouts and menus or the
 * manifest name resolves, by its committed R number, to a resource of that type and name.
 * Names are listed per R class; "pre[01-56]" stands for pre01..pre56, "pre{a,b}" for prea, preb.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

	/**
	 * Each row pairs the name of an R nested class with a space-separated list of name patterns.
	 * The first element must match the nested class exactly, because it is joined to R's name with
	 * "$" to load that class. Tokens must be separated by a single space: two spaces would yield
	 * an empty token, which is looked up as a field named "" and fails.
	 */
	private static final String[][] USED = {
		{"string", "T_CAUSE_OF_DEATH_{COLD,HEAT,HUNGER,LIGHTNING,POISON,THIRST} T_CHALLENGE_DESC_[01-56] "
				+ "T_CHALLENGE_NAME_[01-56] T_CHALLENGE_PHOTO_DESC_[01-23] T_CHALLENGE_PHOTO_NAME_[01-23] "
				+ "T_CROSS_PROMO_{LATER,NO,TEXT,YES} T_FB_BRAG_{FAIL,SCORE,TEXT,YOU} "
				+ "T_FB_SHARE_{CAPTION,CHALLENGE,CHALLENGE_REWARD,PICTURE,PICTURE_ERROR,PICTURE_SUCCESS} "
				+ "T_FB_{BRAG,CONNECTION_ERROR,FRIENDS,GUEST,INVITE,INVITE_DESC,LIKE_HEADER,LIKE_TEXT,LOGIN,LOGOUT,QUESTION,SHARE,SIGN_INVITE,WELCOME_BACK_1,WELCOME_BACK_2} "
				+ "T_GOAL_{CHALLENGES,CHOOSE,HEADLINE,SUCCESS} "
				+ "T_ITEM_DESC_{APPLES,APPLE_TREE,BALL,BALLOONS,BALL_VOODOO,BRANDING_IRON,BROOM,CAKE,CAMPFIRE,CANDY,COFFEE,COOL_DRINK,FLOWER_SEEDS,GRAMOPHONE,GRASS_SEEDS,HOT_WATER_BOTTLE,HYPNO_GLASSES,ICE_CUBES,INJECTION,LIGHTNING_ROD,LOVE_PERFUME,NEW_SHEEP,PADDLING_POOL,PEAR_TREE,PESTICIDE,PUMPKIN,RASPBERRY_BUSH,RING_OF_FIRE,SLED,STRAWBERRY,SUNSHADE,TORNADO,TRADE_SHEEP,TRAMPOLINE,WATERING_CAN,WATER_PUMP} "
				+ "T_ITEM_NAME_{APPLES,APPLE_TREE,BALL,BALLOONS,BALL_VOODOO,BRANDING_IRON,BROOM,CAKE,CAMPFIRE,CANDY,COFFEE,COOL_DRINK,FLOWER_SEEDS,GRAMOPHONE,GRASS_SEEDS,HOT_WATER_BOTTLE,HYPNO_GLASSES,ICE_CUBES,INJECTION,LIGHTNING_ROD,LOVE_PERFUME,NEW_SHEEP,PADDLING_POOL,PEAR_TREE,PESTICIDE,PUMPKIN,RASPBERRY_BUSH,RING_OF_FIRE,SLED,STRAWBERRY,SUNSHADE,TORNADO,TRADE_SHEEP,TRAMPOLINE,WATERING_CAN,WATER_PUMP} "
				+ "T_MENU_LOADING_[01-11] T_MENU_OPTIONS_SOUND_{ON,SLIDER,STEREO} T_MENU_OPTIONS_{DEBUG,MOTION,SOUND} "
				+ "T_MENU_{BACK,EXIT_QUESTION,HELP,INAPP_DELETE,INFO,INFO_VENDOR,OK,PAUSE_QUESTION,PROFILE_DELETE,PROFILE_NEW,START} "
				+ "T_NAME_FEMALE_[01-50] T_NAME_MALE_[01-50] "
				+ "T_NOTIFICATION_{CHALLENGE_SUCCESS,GIFT,GIFT_DESC,NEW_ITEM} T_RATING_{HEADER,LATER,NO,TEXT,YES} "
				+ "T_REMOVE_ADS_{NO,QUESTION,YES_FREE,YES_PAY} T_SCREENSHOT_ANGRY_[01-03] T_SCREENSHOT_BABY_[01-03] "
				+ "T_SCREENSHOT_BLACK_[01-02] T_SCREENSHOT_CHEESE_{02_A,02_B,01} T_SCREENSHOT_DANCE_[01-03] "
				+ "T_SCREENSHOT_EAT_[01-03] T_SCREENSHOT_FIND_{01_A,01_B,02_A,02_B} T_SCREENSHOT_FLY_[01-02] "
				+ "T_SCREENSHOT_HAPPY_[01-04] T_SCREENSHOT_LARGE_[01-04] T_SCREENSHOT_LIGHTNING_[01-03] "
				+ "T_SCREENSHOT_LOVE_[01-04] T_SCREENSHOT_MEDIUM_[01-04] T_SCREENSHOT_SILENCE_[01-04] "
				+ "T_SCREENSHOT_SLEEP_[01-04] T_SCREENSHOT_SMALL_[01-06] T_SCREENSHOT_WET_[01-03] "
				+ "T_SCREENSHOT_WITCH_[01-02] T_SCREENSHOT_{SAVE_FAIL,SHARE,NAME_01} "
				+ "T_SHOP_DESC_STARS_{1000,200,2500,300} T_SHOP_DESC_{REMOVEADS,REMOVEADS_FREE,SPONSORPAY} "
				+ "T_SHOP_HEADLINE_[01-06] T_SHOP_NAME_STARS_{1000,200,2500,300} "
				+ "T_SHOP_NAME_{REMOVEADS,REMOVEADS_FREE,SPONSORPAY} T_SHOP_TOO_EXPENSIVE_[01-02] "
				+ "T_SHOP_TUTORIAL_[01-05] T_SHOP_{SUCCESS} T_SIGN_HELP_{03,06,08} T_SIGN_[00-34] "
				+ "T_STATISTICS_{BONUS,BONUS_SHEEP,H,HEADLINE,MIN,SHEEP} "
				+ "T_{ACTION_NAME_SHEEP,APPNAME,CHALLENGE_TITLE,CMCC_ABOUT,COPYRIGHT,INNAPP_REMOVE_ADS,INTERSTITIAL_COUNTDOWN,MORE_GAMES,OPTIONS,OPTIONS_NOTIFICATION,OPTIONS_VIBRATION,PREMIUM_NOTIFICATION,PREMIUM_NOTIFICATION_DESC,RESURRECT_HER,RESURRECT_HIM,SCORE_TOTAL_SCORE,SYSTEM_NOTIFICATION_GIFT,SYSTEM_NOTIFICATION_GIFT_DESC,TELECOM_ABOUT1,TELECOM_ABOUT2,TOMB_TITLE,UNICOM_ABOUT} "
				+ "moregames_webview_{activity_listener,game_activity_class,game_orientation,source_orientation,url_prefix} "
				+ "url_bluestacks xperiaplay_moregames_webview_activity_orientation"},
		{"raw", "achievement_popup ambience_stadium_{loop,random_vuvuzela,random_whistlestomp} "
				+ "ambience_{jungle,mountains,prairie,train_loop,wiese,winter_loop} angry_1_[01-10] atmo_helloween "
				+ "baby_baa_{1,2,3,4,5} balloon_pop bat branding_iron breeding camera_click campfire_loop "
				+ "campfire_put_out charge_cloud_1 charge_cloud_2 chewing1 chewing2 chewing3 chewing4 chewing5 coffee "
				+ "coin cool_drink "
				+ "drateno_4_game_{common_config,community_config_cmcc,pay_config_cmcc,pay_config_unicom,basic_config_360} "
				+ "drinking dying eyeblink flying_{1,2,3,4,5,6,7,8,9} fungicide "
				+ "grammophone_{country,funky,start,stop,waltz} happy_1_[01-14] happy_point_jump hungry injection "
				+ "item_{hot_water_bottle,hypnosis,icecubes,sledge_driveoff,sledge_jump,tornado} lightning_{1,2,3} "
				+ "love_perfume lovemaking menu_loop merge_clouds overheated paddling_pool_enter "
				+ "panicking_{sheep1,sheep2,sheep3,sheep4} place_item_on_ground poisoned pop_plants rain_loop "
				+ "scissors_1 scissors_2 sfx_goblet_of_health sfx_resurrect sheep_hit_by_lightning_{1,2,3,4} "
				+ "sheep_{notify,snort} shivering shocked_1_[01-15] shop_item_{buy,cant_buy,select} sign_appear "
				+ "sign_disappear sleeping_{1,2,3} small_merge sneeze split_clouds sunshade_close sunshade_open "
				+ "swallow1 swallow2 swallow3 swallow4 tailshot_{charge_1,charge_2,sheep_land,shoot,snapback} thunder1 "
				+ "thunder2 touch_tree trade_sheep trampoline_jump unhappy_1_[01-11] unwrap_gift "
				+ "watering_{can,pump,pump_empty} wind_loop witch"},
		{"id", "Default GLSurface bt_likeonfb_{asklater,asknever,buynow} bt_mg_{asklater,asknever,buynow} "
				+ "bt_rateme_{ratelater,ratenever,ratenow} btn_scr_{continue,delete,share,share_highlight,text} "
				+ "config_options_checkbox_{accelerometer,notifications,vibration} "
				+ "config_sound_{bar_slider,checkbox_status,checkbox_stereo,text_slider} config_{options,sound} debug "
				+ "debug_cloud_split_{clouds_max,clouds_min,dir_changes,last_move,reset,reset_counter,time_max,time_min} "
				+ "debug_cloud_{air_friction,has_windloop,merge_min_time_to_exist,speed_limit} "
				+ "debug_controls_lift_{finger_distance,ground_factor,speed_limit} "
				+ "debug_controls_{accel_factor,accel_scale} debug_pasture_prop_{count,odds_per_screen,spawn_trees} "
				+ "debug_pasture_spawn_chance_{big_sat,rain,shadow,small_sat,thunder} "
				+ "debug_pasture_{cloud_count,sheep_count,width,wind_speed} "
				+ "debug_sheep_roll_speed_{min,start_constant,start_factor} debug_sheep_roll_{friction} "
				+ "debug_sheep_{energy_loss,flash_time,heat_gain,hunger_loss,lightning_radius,max_lightning_charges,names_visible,social_loss,time_lightning_pass_factor} "
				+ "debug_sound_{group_placeholder,group_spinner,reverse_stereo,shocked_sounds_only_on_release} "
				+ "debug_tab_{animations,controls,device,sheep,sound,world} "
				+ "debug_{achievements_always,animation_pause_controls,cancel,device,display_fps,frame_factor,ok,pathfinding,tabhost} "
				+ "dlc_remove_ads_{buy,description,later,sponsorpay} edit_scr_text image_item_name_sheep_female "
				+ "image_item_name_sheep_male info land_moregames_button "
				+ "layoutId_{config_options,config_sound,item_name_sheep} logout_facebook "
				+ "mg_{likeonfb_description,moregames_description,ratenow_description} moregames_button "
				+ "screenshot_controls screenshot_view text_item_name_sheep"},
		{"layout", "debug debug_{animations,controls,device,pasture,sheep,sound} "
				+ "dlg_{likeonfacebook,moregames,rateme,remove_ads} "
				+ "layout_{config_options,config_sound,item_name_sheep} main"},
		{"drawable", "button_{delete,ok,share,text} drateno_logo happymaeh_female happymaeh_male icon "
				+ "land_moregames_button loader logo_high moregames_button"},
		{"menu", "options_menu options_menu_no_actions"},
		{"style", "ActionBar MainActivityStyle Theme_billing_dialog"},
		{"anim", "screenshot_user_help_move"},
	};

	/**
	 * Matches a token that ends in a bracketed numeric range; the greedy first group takes
	 * everything before the last "[", so only the final range is expanded.
	 */
	private static final Pattern RANGE = Pattern.compile("(.*)\\[(\\d+)-(\\d+)\\]");
	/**
	 * Matches a token that ends in braces holding comma-separated alternatives, each appended to
	 * the prefix; a single alternative, as in T_SHOP_{SUCCESS}, gives one name.
	 */
	private static final Pattern ALTS = Pattern.compile("(.*)\\{(.*)\\}");

	/**
	 * Expands a pattern string into full names in order of appearance; a range is tried before
	 * alternatives, and a token that matches neither is kept as it is.
	 */
	private static List<String> expand(String names) {
		List<String> out = new ArrayList<String>();
		for (String tok : names.split(" ")) {
			Matcher r = RANGE.matcher(tok);
			Matcher a = ALTS.matcher(tok);
			if (r.matches()) {
				String from = r.group(2);
				// Numbers are zero-padded to the width of the range's start, so "T_SIGN_[00-34]"
				// gives T_SIGN_00 through T_SIGN_34, 35 names; a range written as "[1-10]" would
				// come out unpadded, because only the start sets the width.
				for (int i = Integer.parseInt(from); i <= Integer.parseInt(r.group(3)); i++) {
					out.add(r.group(1) + String.format("%0" + from.length() + "d", i));
				}
			} else if (a.matches()) {
				// For example, "lightning_{1,2,3}" yields lightning_1, lightning_2 and
				// lightning_3.
				for (String alt : a.group(2).split(",")) out.add(a.group(1) + alt);
			} else {
				out.add(tok);
			}
		}
		return out;
	}

	@Test
	public void everyUsedResourceResolvesByItsRNumber() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (String[] type : USED) {
			// Loads a nested class such as R$string by its binary name; a type with no such class
			// fails with ClassNotFoundException.
			Class<?> rClass = Class.forName(R.class.getName() + "$" + type[0]);
			for (String name : expand(type[1])) {
				// The committed constant is read as a static field. A name with no field throws
				// NoSuchFieldException, and an id the packaged table does not know makes the
				// Resources lookups below throw.
				int id = rClass.getField(name).getInt(null);
				// Type and entry name must both match, so an R number that now points at a
				// different resource of the same or another type is caught; the message names the
				// failing type/name pair.
				assertEquals(type[0] + "/" + name, type[0], res.getResourceTypeName(id));
				assertEquals(type[0] + "/" + name, name, res.getResourceEntryName(id));
			}
		}
		// com.hg.android.mg.R gives the same numbers as the app's R
		for (Class<?> mgClass : com.hg.android.mg.R.class.getClasses()) {
			// Each public nested class of the library's R is matched to the app's R class with the
			// same simple name, and every int field must hold the same number; array fields are
			// skipped by the type check below.
			Class<?> rClass = Class.forName(R.class.getName() + "$" + mgClass.getSimpleName());
			for (Field f : mgClass.getFields()) {
				if (f.getType() == int.class) {
					// A field that exists in the library class but not in the app's class fails
					// here with NoSuchFieldException.
					assertEquals(f.toString(), rClass.getField(f.getName()).getInt(null), f.getInt(null));
				}
			}
		}
		// Both font files must exist under assets/fonts and be non-empty: read returns -1 only at
		// the end of the stream, so reading one byte proves there is content.
		for (String font : new String[] {"komika.ttf", "suplexmentary_comic_nc.ttf"}) {
			InputStream in = res.getAssets().open("fonts/" + font);
			assertTrue(font, in.read() >= 0);
			in.close();
		}
	}
}
