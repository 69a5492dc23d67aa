/*
 * Sends gameplay events to the scene's sign and challenge systems, passes Facebook app requests to
 * the notification display, and turns the display's queued popups into a byte block and back.
 * saveBlock walks the chain from the current popup through next() and writes, for each, a true
 * flag, the payload length, the type and the payload. readBlock reads the same fields in that
 * order, picks a popup class by type, lets its read rebuild the state, then appends it to the
 * display.
 */
package com.hg.cloudsandsheep.player.achievements;

import com.hg.cloudsandsheep.cocos2dextensions.CCFacebook;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationController {

	PastureScene mScene;
	
	public NotificationDisplay display;

	public NotificationController(PastureScene scene) {
		mScene = scene;
		display = new NotificationDisplay(scene);
	}

	public void clear() {
	}

	public void updateFlockSize(int count) {
		
		// The bar is refreshed on every call, before either count check.
		this.mScene.qBar.onChange();
		// unlock sign for an empty flock
		if(count == 0) {
			this.mScene.signManager.unlockSign(17);
		}
		
		// unlock sign for a flock of at least 8
		if(count >= 8) {
			this.mScene.signManager.unlockSign(4);
		}
	}
	
	public void updateToss(float fXSpeed, float fYSpeed, float fX, float fY, float currentHeight) {

		// unlock tossed sign
		if(Math.abs(fXSpeed) > 50 && currentHeight > 10) {
			this.mScene.signManager.solveSign(1, fX, fY, currentHeight);
		}
		
		//mastered toss things
		if(Math.abs(fXSpeed) > 70 && currentHeight > 20) {
			this.mScene.challengeController.addSuccess(1);
		}
	}
	
	public void parseAppRequests(JSONArray requests) {
		// Walks the array from last to first; a request whose data fails to parse after its id was
		// read is deleted.
		for(int i = requests.length() - 1; i>=0; i--) {

			String requestId = null;
			try {
				JSONObject jsonreq = requests.getJSONObject(i);
				JSONObject data = null;
				
				requestId = jsonreq.getString("request_id");
				String dataStr = jsonreq.getString("data");
				data = new JSONObject(dataStr);
				
				display.showFacebookBrag(requestId, data);
			} catch(JSONException e) {
				if (requestId != null) {
					CCFacebook.requestDeleteAppRequest(requestId);
				}
			}
		}
	}
	
	public void readBlock(byte[] blockData) throws IOException {
		ByteArrayInputStream bytes = new ByteArrayInputStream(blockData);
		DataInputStream in = new DataInputStream(bytes);

		// Protocol:
		// Read individual data until there's no more notification
		// [single byte]			True (continue), false (no new popup)
		// [int]					Length of the data
		// [short]					Type (based on passed data)
		// [byte array with size]	The actual data
		while (in.readBoolean()) {
			int len = in.readInt();
			short type = in.readShort();
			byte[] curBuf = new byte[len];
			// The payload is consumed even for skipped types, so the outer stream stays aligned on
			// the next flag.
			in.read(curBuf);
			
			NotificationPopup noti;
			
			switch (type) {
			case 1:
				noti = new NotificationChallengeWin(this, mScene);
				break;
			case 2:
				noti = new NotificationItemUnlock(this);
				break;
			case 3:
				noti = new NotificationGiftReceived(this);
				break;
			case 4:
				noti = new NotificationPremiumGift(this);
				break;
			case 5:
				// Type 5 entries are dropped on load.
				noti = null;
				break;
			default:
				noti = new NotificationPopup(this);
			}
			
			if (noti != null) {
				// Each popup reads from its own stream over its buffer, so its reads stay inside
				// its payload.
				ByteArrayInputStream curBytes = new ByteArrayInputStream(curBuf);
				DataInputStream curIn = new DataInputStream(curBytes);
				
				noti.read(curIn);
				
				display.appendNotification(noti);
			}
		}
	}
	
	public byte[] saveBlock() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		
		NotificationPopup current = display.getCurrentNotification();
		while (current != null) {
			out.writeBoolean(true);
			
			// The payload is buffered first because its length must be written before it.
			ByteArrayOutputStream curBytes = new ByteArrayOutputStream();
			DataOutputStream curOut = new DataOutputStream(curBytes);
			
			current.store(curOut);
			
			byte[] curBuf = curBytes.toByteArray();
			out.writeInt(curBuf.length);
			out.writeShort(current.getType());
			out.write(curBuf);
			
			current = current.next();
		}
		out.writeBoolean(false);
		
		return bytes.toByteArray();
	}
	
}
