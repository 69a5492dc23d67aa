package com.hg.android.mg;

public final class R {
    public static final class attr {
        public static final int colorscheme = 0x7f010014;
        public static final int faces = 0x7f010013;
        public static final int layout = 0x7f010012;
        public static final int what = 0x7f010011;
    }
    public static final class drawable {
        public static final int land_moregames_button = 0x7f02003c;
        public static final int moregames_button = 0x7f020042;
    }
    public static final class id {
        public static final int bt_likeonfb_asklater = 0x7f06005e;
        public static final int bt_likeonfb_asknever = 0x7f06005f;
        public static final int bt_likeonfb_buynow = 0x7f06005d;
        public static final int bt_mg_asklater = 0x7f060062;
        public static final int bt_mg_asknever = 0x7f060063;
        public static final int bt_mg_buynow = 0x7f060061;
        public static final int bt_rateme_ratelater = 0x7f060072;
        public static final int bt_rateme_ratenever = 0x7f060073;
        public static final int bt_rateme_ratenow = 0x7f060071;
        public static final int dlc_remove_ads_buy = 0x7f060076;
        public static final int dlc_remove_ads_description = 0x7f060074;
        public static final int dlc_remove_ads_later = 0x7f060077;
        public static final int dlc_remove_ads_sponsorpay = 0x7f060075;
        public static final int land_moregames_button = 0x7f060004;
        public static final int mg_likeonfb_description = 0x7f06005c;
        public static final int mg_moregames_description = 0x7f060060;
        public static final int mg_ratenow_description = 0x7f060070;
        public static final int moregames_button = 0x7f060003;
    }
    public static final class layout {
        public static final int dlg_likeonfacebook = 0x7f030014;
        public static final int dlg_moregames = 0x7f030015;
        public static final int dlg_rateme = 0x7f030019;
        public static final int dlg_remove_ads = 0x7f03001a;
    }
    public static final class string {
        public static final int T_AD_CONTINUE = 0x7f070011;
        public static final int T_AD_MESSAGE = 0x7f070012;
        public static final int T_AD_PURCHASE = 0x7f070013;
        public static final int T_AD_WARNING = 0x7f070014;
        public static final int T_APACHE_LICENSE = 0x7f070015;
        public static final int T_CROSS_PROMO_HEADER = 0x7f070016;
        public static final int T_CROSS_PROMO_LATER = 0x7f070017;
        public static final int T_CROSS_PROMO_NO = 0x7f070018;
        public static final int T_CROSS_PROMO_TEXT = 0x7f070019;
        public static final int T_CROSS_PROMO_YES = 0x7f07001a;
        public static final int T_FB_LIKE_HEADER = 0x7f07001b;
        public static final int T_FB_LIKE_TEXT = 0x7f07001c;
        public static final int T_FLURRY_ANALYTICS_DISCLAIMER = 0x7f07001d;
        public static final int T_GOOGLE_ANALYTICS_DISCLAIMER = 0x7f07001e;
        public static final int T_INAPP_BUY = 0x7f07001f;
        public static final int T_INAPP_BUY_SHORT = 0x7f070020;
        public static final int T_INAPP_OK = 0x7f070021;
        public static final int T_INAPP_PURCHASE_POPUP = 0x7f070022;
        public static final int T_INAPP_THANKS = 0x7f070023;
        public static final int T_INNAPP_REMOVE_ADS = 0x7f070024;
        public static final int T_INTERSTITIAL_COUNTDOWN = 0x7f070025;
        public static final int T_MORE_GAMES = 0x7f070026;
        public static final int T_MORE_GAMES_ASCII = 0x7f070027;
        public static final int T_PRIVACY_POLICY = 0x7f070028;
        public static final int T_RATING_HEADER = 0x7f070029;
        public static final int T_RATING_LATER = 0x7f07002a;
        public static final int T_RATING_NO = 0x7f07002b;
        public static final int T_RATING_TEXT = 0x7f07002c;
        public static final int T_RATING_YES = 0x7f07002d;
        public static final int T_REMOVE_ADS_NO = 0x7f07002e;
        public static final int T_REMOVE_ADS_QUESTION = 0x7f07002f;
        public static final int T_REMOVE_ADS_YES_FREE = 0x7f070030;
        public static final int T_REMOVE_ADS_YES_PAY = 0x7f070031;
        public static final int T_SPONSORPAY_DISCLAIMER = 0x7f070032;
        public static final int moregames_webview_activity_listener = 0x7f070033;
        public static final int moregames_webview_game_activity_class = 0x7f070034;
        public static final int moregames_webview_game_orientation = 0x7f070037;
        public static final int moregames_webview_source_orientation = 0x7f070036;
        public static final int moregames_webview_url_prefix = 0x7f070035;
        public static final int xperiaplay_moregames_webview_activity_orientation = 0x7f070038;
    }
    public static final class styleable {
        public static final int[] FacebookLikeButton = { 
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
        };
        public static final int FacebookLikeButton_colorscheme = 3;
        public static final int FacebookLikeButton_faces = 2;
        public static final int FacebookLikeButton_layout = 1;
        public static final int FacebookLikeButton_what = 0;
    }
}
