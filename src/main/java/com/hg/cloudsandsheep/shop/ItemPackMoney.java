/*
 * Defines the paid and offer-wall entries of the shop: star bundles, an ad-removal purchase and
 * two sponsor walls, all built on ShopMarketItem. A star bundle ties its purchase to the current
 * pasture: buildPayload writes "#" followed by the pasture id, and onPaid parses that id back and
 * adds the bundle's amount to a counter for that pasture in the activity's private preferences.
 * The two ad-removal items decide in onChange whether they are offered, using a preference flag
 * and the IAP helper. The two wall items bypass the market flow by overriding requestPayment to
 * open a wall through MainGroup.
 */
package com.hg.cloudsandsheep.shop;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.hg.cloudsandsheep.MainGroup;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.welrivel.ido360.cloudsandsheep.R;

import java.util.HashMap;

public class ItemPackMoney
{
	/**
	 * Equals the mId that the 2500 bundle is given in the constructor.
	 */
	public static final int PRESELECTED_PACKAGE = 1004;
	public static final String ID_BUNDLE_2500 = "bundle_stars_2500";
	public static final boolean DEBUG_FAKE = false;

	public static final String ID_REMOVE_ADS = "remove_ads";
	
	
	/**
	 * Equals the mId of SponsorPayWall.
	 */
	public static final int PRESELECTED_PACKAGE_FREE = 1020;
	
	static final String ID_BUNDLE_200 = "bundle_stars_200";
	static final String ID_BUNDLE_450 = "bundle_stars_450";
	static final String ID_BUNDLE_1000 = "bundle_stars_1000";
	static final String ID_BUNDLE_7500 = "bundle_stars_7500";
	static final String ID_BUNDLE_20000 = "bundle_stars_20000";
	static final String ID_BUNDLE_50000 = "bundle_stars_50000";
	
	/**
	 * Star amounts; the HappyStarBundle constructor switches on these same values to pick each
	 * bundle's id, market code, art and analytics data.
	 */
	static final int BUNDLE_01 = 200;
	static final int BUNDLE_02 = 450;
	static final int BUNDLE_03 = 1000;
	static final int BUNDLE_04 = 2500;

	/**
	 * Preference key of the boolean that marks ads as removed; both ad-removal items read it in
	 * onChange.
	 */
	public static final String P_NAME_ADS = "CNS_A";

	public static void enable(MainGroup mainGroup)
	{
		ItemContainer ic = ItemContainer.getInstance();

		// Only the 200 and 450 bundles are registered by this method; the 1000 and 2500 bundles
		// are not added here.
		ic.addItem(new HappyStarBundle(BUNDLE_01), 4, 1);
		ic.addItem(new HappyStarBundle(BUNDLE_02), 4, 2);
	}

	public static class HappyStarBundle extends ShopMarketItem
	{
		private int mAmount;
		/**
		 * Payload from the last buildPayload call on this instance; onPaid falls back to it when
		 * it receives null.
		 */
		private String mBufferedLoad = null;
		/**
		 * Returned by getExtraType: 0 to 3 for the four known amounts, and 0 for any other amount.
		 */
		private int mExtra = 0;
		
		
		public HappyStarBundle(int amount)
		{
			mAmount = amount;
			mAvailable = true;

			// An amount other than the four constants takes the default branch, which sets art,
			// texts and analytics values but does not assign mId or mMarketCode.
			switch (amount)
			{
			case BUNDLE_01:
				//ido360
				Drateno4GameBasic drateno = Drateno4GameBasic.getInstance();

   				String PublishChannelName_360 = drateno.getPublishChannelName(MainGroup.getInstance());

				// Only on the "360" publish channel does the 200 bundle take the 300-star art and
				// texts; on any other channel those three fields are not set here.
				if("360".equals(PublishChannelName_360)) {
				    mDefaultFrameName = "purchases_300.png";
				    mNameResId = R.string.T_SHOP_NAME_STARS_300;
				    mDescResId = R.string.T_SHOP_DESC_STARS_300;
				}
				mId = 1001;
				mAnalyticsDummyPrice = 0.990f;
				mAnalyticsName = "200_happy_stars";
				mMarketCode = ID_BUNDLE_200;
				mExtra = 0;
				break;
			case BUNDLE_02:
				//ido360
				Drateno4GameBasic drateno_450 = Drateno4GameBasic.getInstance();

   				String PublishChannelName_450 = drateno_450.getPublishChannelName(MainGroup.getInstance());

				// On the same channel the 450 bundle takes the 1000-star art and texts; otherwise
				// they are not set here.
				if("360".equals(PublishChannelName_450)) {
				    mDefaultFrameName = "purchases_1000.png";
				    mNameResId = R.string.T_SHOP_NAME_STARS_1000;
				    mDescResId = R.string.T_SHOP_DESC_STARS_1000;
				}
				mId = 1002;
				mAnalyticsDummyPrice = 1.990f;
				mAnalyticsName = "450_happy_stars";
				mMarketCode = ID_BUNDLE_450;
				mExtra = 1;
				break;
			case BUNDLE_03:
				mDefaultFrameName = "purchases_1000.png";
				mNameResId = R.string.T_SHOP_NAME_STARS_1000;
				mDescResId = R.string.T_SHOP_DESC_STARS_1000;
				mId = 1003;
				mAnalyticsDummyPrice = 3.990f;
				mAnalyticsName = "1000_happy_stars";
				mMarketCode = ID_BUNDLE_1000;
				mExtra = 2;
				break;
			case BUNDLE_04:
				mDefaultFrameName = "purchases_2500.png";
				mNameResId = R.string.T_SHOP_NAME_STARS_2500;
				mDescResId = R.string.T_SHOP_DESC_STARS_2500;
				mId = 1004;
				mAnalyticsDummyPrice = 7.990f;
				mAnalyticsName = "2500_happy_stars";
				mMarketCode = ID_BUNDLE_2500;
				mExtra = 3;
				break;
			default:
				mDefaultFrameName = "purchases_allitems.png";
				mNameResId = R.string.T_SHOP_NAME_STARS_200;
				mDescResId = R.string.T_SHOP_DESC_STARS_200;
				mAnalyticsDummyPrice = 0.990f;
				mAnalyticsName = "200_happy_stars";
				break;
			}
		}

		
		@Override
		protected String buildPayload(MainGroup mainGroup)
		{
			// we add the id to the payload
			int idp = mainGroup.getPastureId();

			// Example: pasture id 7 gives "#7", which is both kept in mBufferedLoad and returned.
			StringBuffer payload = new StringBuffer();
			payload.append("#");
			payload.append(idp);
			mBufferedLoad = payload.toString();

			return payload.toString();
		}

		@Override
		public void onPaid(MainGroup mainGroup, String purchaseData)
		{
			// A null here means the store returned no payload; the buffered one is used, and it is
			// null only if buildPayload has never run on this instance.
			if (purchaseData == null)
			{
				purchaseData = mBufferedLoad;
			}

			// With no payload at all, the failure is tracked and logged and no points are
			// credited.
			if (purchaseData == null)
			{
				// warn
				HashMap<String, String> reply = new HashMap<String, String>();
				reply.put("KIND_OF_IAP_REPLY", "EVENT_BUY_FAIL");
				mainGroup.trackEvent("EVENT_IAP_REPLY", reply);


				Log.e("C&S", "Bad payload!", new NullPointerException());
				return;
			}
			
			// find ids after #
			String purchaseId = purchaseData.substring(1); // just cut the #
			int id = 0;

			try
			{
				// Example: "#7" is cut to "7" and decodes to 7; Integer.decode also accepts hex
				// and octal forms, and a non-numeric id is tracked as a failed purchase with
				// nothing credited.
				id = Integer.decode(purchaseId);
			}
			catch (NumberFormatException e)
			{
				// warn
				HashMap<String, String> reply = new HashMap<String, String>();
				reply.put("KIND_OF_IAP_REPLY", "EVENT_BUY_FAIL");
				mainGroup.trackEvent("EVENT_IAP_REPLY", reply);

				Log.e("C&S", "Bad purchase information!", e);
				return;
			}


			// find out how much happy points we got
			SharedPreferences sp = mainGroup.getPreferences(Activity.MODE_PRIVATE);
			// Points are stored per pasture: id 7 uses the key "TutorialValue7", and buying the
			// 450 bundle with 100 already stored writes 550.
			String stringId = "TutorialValue" +  Integer.toString(id);

			int currenthPoints = sp.getInt(stringId, 0);
			int newHappyPoints = currenthPoints + mAmount;

			// update happy points
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(stringId, newHappyPoints);
			// commit writes synchronously, so the new total is stored before the HUD is told to
			// refresh.
			editor.commit();

			PastureScene paScene = mainGroup.getPastureScene();
			// When there is no pasture scene, only the stored value changes.
			if (paScene != null) {paScene.hud.updateBoughtHappyPoints();}
			
			// finally track to analytics
			HashMap<String, String> reply = new HashMap<String, String>();
			// Success events are sent only after the points have been credited.
			reply.put("KIND_OF_IAP_REPLY", "EVENT_BUY_SUCCESS");
			mainGroup.trackEvent("EVENT_IAP_REPLY", reply);

			// more info
			HashMap<String, String> items = new HashMap<String, String>();
			items.put("KIND_OF_ITEM", mAnalyticsName);
			mainGroup.trackEvent("EVENT_IAP_ITEMS_PURCHASED", items);
		}

		@Override
		public void onRefunded(MainGroup mainGroup, String purchaseData)
		{
			// we do nothing
		}

		@Override
		public int getExtraType()
		{
			return mExtra ;
		}

	}
	
	public static class RemoveAds extends ShopMarketItem
	{
		
		public RemoveAds ()
		{
			// Stays hidden until onChange finds no record of the purchase.
			mAvailable = false;
			mMarketCode = ID_REMOVE_ADS;
			
			mDefaultFrameName = "purchases_noadvertising.png";
			mNameResId = R.string.T_SHOP_NAME_REMOVEADS;
			mDescResId = R.string.T_SHOP_DESC_REMOVEADS;

			mAnalyticsDummyPrice = 0.990f;
			mAnalyticsName = "remove_ads";
			mId = 1010;
		}

		@Override
		public void onChange (PastureScene currentPastureScene)
		{
			MainGroup mainGroup = currentPastureScene.getMain();
			// Without a MainGroup the previous availability is kept unchanged.
			if (mainGroup == null) return;
			SharedPreferences sp = mainGroup.getPreferences(Activity.MODE_PRIVATE);
			boolean hasPurchased = sp.getBoolean(P_NAME_ADS, false);
			
			boolean isPurchased = mainGroup.iapHelper.isItemPurchased(mMarketCode);
			
			// Offered only while neither the stored flag nor the IAP helper reports a purchase.
			mAvailable = !hasPurchased && !isPurchased;
		}

		@Override
		protected String buildPayload(MainGroup mainGroup)
		{
			return "Clouds & Sheep";
		}

		/**
		 * Only analytics are sent here; this method does not write the P_NAME_ADS flag.
		 */
		@Override
		public void onPaid (MainGroup mainGroup, String purchaseData)
		{			
			HashMap<String, String> payload = new HashMap<String, String>();
			String kindOfSource;
			// The source is inferred from the payload: "Clouds & Sheep X" counts as the X button,
			// any other non-null payload, such as the "Clouds & Sheep" that buildPayload returns,
			// counts as the shop, and null counts as unknown.
			if ("Clouds & Sheep X".equals(purchaseData))
			{
				kindOfSource = "X_Button";
			}
			else if (purchaseData != null)
			{
				kindOfSource = "Shop";
			}
			else
			{
				kindOfSource = "Unknown";
			}
			payload.put("SOURCE", kindOfSource);
			mainGroup.trackEvent("EVENT_IAP_REMOVEADS_SOURCE", payload);
		}

		@Override
		public void onRefunded (MainGroup mainGroup, String purchaseData)
		{
			// we do nothing
		}
		
	}
	
	
	
	public static class SponsorPayWall extends ShopMarketItem
	{
		
		public SponsorPayWall()
		{
			mAvailable = true;
			mMarketCode = "";
			
			mDefaultFrameName = "purchases_free.png";
			mNameResId = R.string.T_SHOP_NAME_SPONSORPAY;
			mDescResId = R.string.T_SHOP_DESC_SPONSORPAY;

			mId = 1020;
		}

		@Override
		public int getExtraType()
		{
			// Both wall items report extra type 7, separate from the 0 to 3 that the bundles
			// return.
			return 7;
		}
		
		@Override
		protected String buildPayload(MainGroup mainGroup)
		{
			return "Clouds & Sheep";
		}

		@Override
		public void onPaid (MainGroup mainGroup, String purchaseData)
		{			
		}

		@Override
		public void onRefunded (MainGroup mainGroup, String purchaseData)
		{
			// we do nothing
		}

		@Override
		public void requestPayment (MainGroup mainGroup)
		{
			// Opens the sponsor wall in place of the market purchase flow; onPaid does nothing for
			// this item.
			mainGroup.triggerSponsorPayWall();
		}
		
	}
	
	public static final String SPONSORPAY_REMOVE_ADS = "REMOVE_ADS";
	public static class SponsorPayRemoveAdsWall extends ShopMarketItem
	{
		
		public SponsorPayRemoveAdsWall()
		{
			mAvailable = true;
			mMarketCode = "";
			
			mDefaultFrameName = "purchases_noadvertising_free.png";
			mNameResId = R.string.T_SHOP_NAME_REMOVEADS_FREE;
			mDescResId = R.string.T_SHOP_DESC_REMOVEADS_FREE;

			mId = 1021;
		}

		@Override
		public int getExtraType()
		{
			return 7;
		}
		
		@Override
		public void onChange (PastureScene currentPastureScene)
		{
			MainGroup mainGroup = currentPastureScene.getMain();
			if (mainGroup == null) return;
			SharedPreferences sp = mainGroup.getPreferences(Activity.MODE_PRIVATE);
			boolean hasPurchased = sp.getBoolean(P_NAME_ADS, false);
			
			boolean isPurchased = mainGroup.iapHelper.isItemPurchased(mMarketCode);
			
			// Same rule as RemoveAds, but the helper is asked about this item's empty market code.
			mAvailable = !hasPurchased && !isPurchased;
		}

		@Override
		protected String buildPayload(MainGroup mainGroup)
		{
			return "Clouds & Sheep";
		}

		@Override
		public void onPaid (MainGroup mainGroup, String purchaseData)
		{			
		}

		@Override
		public void onRefunded (MainGroup mainGroup, String purchaseData)
		{
			// we do nothing
		}

		@Override
		public void requestPayment (MainGroup mainGroup)
		{
			// Opens the unlock wall with the REMOVE_ADS key and the ordinary remove-ads name
			// string.
			mainGroup.triggerSponsorPayUnlockWall(SPONSORPAY_REMOVE_ADS, R.string.T_SHOP_NAME_REMOVEADS);
		}
		
	}
}
