/*
 * Runs in-game purchases through an SMS payment SDK: code posts a Message whose what is the level,
 * star or prop code to mHandler, which starts the matching payment. Level and prop payments start
 * only on the "360" publish channel; the star case calls PaymentStar on any channel. Each listener
 * clears selectPayment, and on success grants its reward: the level purchase unlocks the level and
 * adds levelStar happy points, a star purchase adds productCount[paymentId] points, a prop
 * purchase unlocks all shop items. The three level flags persist in the private file "serialShop"
 * through saveSerial() and loadSerial(), which must keep the same field order.
 */
package com.hg.cloudsandsheep;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hg.android.cocos2d.CCDirector;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.shop.ItemContainer;
import com.hg.cloudsandsheep.sound.Sounds;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameSmsPay;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class paymentInform {
    private MainGroup maingroup;
    
	/**
	 * Point amounts per star product, indexed by paymentId; the constructor assigns the first
	 * array only on the "360" channel, so on any other channel productCount keeps its null
	 * default.
	 */
	private int[] productCount_cmcc = new int[]{300, 1000};
	private int[] productCount_unicom = new int[]{300, 1000};
	private int[] productCount_telecom = new int[]{200, 500, 1000};
	
	public int[] productCount;
	
	/**
	 * Happy points granted when the level purchase succeeds, unless menuFinishLevel is set.
	 */
	public int levelStar = 300;
	
	public static final int Message_PaymentLevel = 3;
	public static final int Message_PaymentStar = 4;
	public static final int Message_PaymentProp = 6;
	
	public boolean unlockLevel = false;
	public boolean finishFirstLevel = false;
	public boolean menuFinishLevel = false;
	
	public boolean checkUpdateFinish = false;
	
	private boolean selectPayment = false;
	
	/**
	 * Static index of the chosen star product, read by both the handler and the success callback;
	 * for example 1 selects "product_star_1000" and, on success, adds productCount[1], which is
	 * 1000.
	 */
	public static int paymentId = 0;
	
	public void setSelectPayment(boolean isselect)
	{
		selectPayment = isselect;
		Log.e("tyh","selectPayment===" + isselect);
	}
	
	public boolean getSelectPayment()
	{
		return selectPayment;
	}
	
	public paymentInform(MainGroup mgp)
	{
		maingroup = mgp;
		
        String cm = Drateno4GameBasic.getInstance().getPublishChannelName(maingroup);
        if("360".equals(cm))
        {
        	productCount = productCount_cmcc;
        }
	}
	
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates this object, and handleMessage runs on that thread.
     */
    public Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
			switch(msg.what)
			{
				case Message_PaymentLevel:
					//付第一关关卡
					MainGroup.getInstance().enterTeleInterface = true;
		            String cm1 = Drateno4GameBasic.getInstance().getPublishChannelName(maingroup);
		            if("360".equals(cm1))
		            {
		            	PaymentLevel_cmcc();
		            }
					break;
					
				case Message_PaymentStar:
					//付星星
					MainGroup.getInstance().enterTeleInterface = true;
					// Stays empty when the channel is not "360" or paymentId is neither 0 nor 1,
					// and is still passed to PaymentStar.
					String productId = "";
		            String cm2 = Drateno4GameBasic.getInstance().getPublishChannelName(maingroup);
		            if("360".equals(cm2))
		            {
		            	switch(paymentId)
		            	{
		            		case 0:productId = "product_star_300";break;
		            		case 1:productId = "product_star_1000";break;
		            	}
		            }
		            PaymentStar(productId);
					break;
					
				case Message_PaymentProp:
					//付道具
					MainGroup.getInstance().enterTeleInterface = true;
		            String cm3 = Drateno4GameBasic.getInstance().getPublishChannelName(maingroup);
		            if("360".equals(cm3))
		            {
		            	PaymentProp_cmcc();
		            }
					break;
			}
         }   
    };
	
	/**
	 * On cancel or failure the first level is still marked finished and saved, the pause and game
	 * flags are reset, and the menu scene is pushed, so the player leaves the level either way; on
	 * success points are added only while menuFinishLevel is false.
	 */
	private void PaymentLevel_cmcc()
	{
		Drateno4GameSmsPay.getInstance().startPay(maingroup, "product_level",
				new Drateno4GameSmsPayListener() {

					@Override
					public void onCanceled() {
						System.out.println("cmcc level cancel");
						setSelectPayment(false);
						
			    		finishFirstLevel = true;
			    		menuFinishLevel = false;
			    		paymentInform.this.saveSerial();
			    		
			    		MainGroup.getInstance().isPauseGame = false;
			    	    MainGroup.getInstance().enterPauseMenu = false;
			    	    MainGroup.getInstance().enterGameInterface = false;
			    	    Sounds.getInstance().onGamePause();
			    	    
						MainMenuScene menuScene = maingroup.getMenuScene();
						CCDirector.sharedDirector().pushScene(menuScene);
					}

					@Override
					public void onFailed() {
						System.out.println("cmcc level fail");
						setSelectPayment(false);
						
			    		finishFirstLevel = true;
			    		menuFinishLevel = false;
			    		paymentInform.this.saveSerial();
			    		
			    		MainGroup.getInstance().isPauseGame = false;
			    	    MainGroup.getInstance().enterPauseMenu = false;
			    	    MainGroup.getInstance().enterGameInterface = false;
			    	    Sounds.getInstance().onGamePause();
			    	    
						MainMenuScene menuScene = maingroup.getMenuScene();
						CCDirector.sharedDirector().pushScene(menuScene);
					}

					@Override
					public void onSuccess() {
						System.out.println("cmcc level success");
						setSelectPayment(false);
						
						unlockLevel = true;
						finishFirstLevel = true;
						if(!menuFinishLevel)
						{
							maingroup.getPastureScene().hud.addHappyPoints(levelStar);
						}
						paymentInform.this.saveSerial();
					}
				});		
	}
		
	private void PaymentStar(final String productId)
	{
		Drateno4GameSmsPay.getInstance().startPay(maingroup, productId,
				new Drateno4GameSmsPayListener() {

					@Override
					public void onCanceled() {
						System.out.println("PaymentStar star cancel==" + paymentId);
						setSelectPayment(false);
					}

					@Override
					public void onFailed() {
						System.out.println("PaymentStar star fail==" + paymentId);	
						setSelectPayment(false);
					}

					@Override
					public void onSuccess() {
						System.out.println("PaymentStar star success==" + paymentId);
						setSelectPayment(false);
						// Reads paymentId when the callback runs, not when the payment began, so
						// the index must not change while a payment is open.
						maingroup.getPastureScene().hud.addHappyPoints(productCount[paymentId]);
						paymentInform.this.saveSerial();
					}
				});	
	}

	
	private void PaymentProp_cmcc()
	{
		Drateno4GameSmsPay.getInstance().startPay(maingroup, "product_prop",
				new Drateno4GameSmsPayListener() {

					@Override
					public void onCanceled() {
						System.out.println("cmcc prop cancel");
						setSelectPayment(false);
					}

					@Override
					public void onFailed() {
						System.out.println("cmcc prop fail");
						setSelectPayment(false);
					}

					@Override
					public void onSuccess() {
						System.out.println("unicom prop success");
						setSelectPayment(false);
						
						// Unlocks every shop item, clears the quick-bar selection with -1 and
						// closes the shop.
						ItemContainer.getInstance().unlockAllItems();
						maingroup.getPastureScene().qBar.selectSlot(-1);
            			maingroup.getPastureScene().shopGui.closeShop();
					}
				});		
	}
	
	/**
	 * Reads the three flags in the order saveSerial writes them; any exception, such as a missing
	 * file, is swallowed and leaves the unread flags at their current values.
	 */
	public void loadSerial()
	{
		try
		{
			FileInputStream fis = MainGroup.getInstance().openFileInput("serialShop");
			DataInputStream in = new DataInputStream(fis);
			unlockLevel = in.readBoolean();
			finishFirstLevel = in.readBoolean();
			menuFinishLevel = in.readBoolean();
			fis.close();
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * Mode 0 is MODE_PRIVATE, which replaces the file; errors are swallowed, so a failed save
	 * gives no sign.
	 */
	public void saveSerial()
	{
		try
		{
			FileOutputStream fos = MainGroup.getInstance().openFileOutput("serialShop", 0);
			DataOutputStream out = new DataOutputStream(fos);
			out.writeBoolean(unlockLevel);
			out.writeBoolean(finishFirstLevel);
			out.writeBoolean(menuFinishLevel);
			fos.close();
		}
		catch(Exception e)
		{}
	}
}
