package com.hg.cloudsandsheep.saves;

import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.scenes.PastureScene;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SaveGame {
	
	public static final int VERSION_CODE_VANILLA = 1;
	public static final int VERSION_CODE_GOBLET = 2;
	public static final int VERSION_CODE_EM = 4;
	
	/*
	 * Savekeys for identifying a block of savegame
	 * data. Do NOT overwrite or remove any of the
	 * keys for compatibility.
	 */
	
	public static final int KEY_NONE 				= 0x00;
	public static final int KEY_SHEEP 				= 0x01;
	public static final int KEY_PROP 				= 0x02;
	public static final int KEY_CLOUD				= 0x03;
	public static final int KEY_SUNRAY				= 0x04;
	public static final int KEY_BACKGROUND			= 0x05;
	public static final int KEY_BREEDSHEEP			= 0x07;
	public static final int KEY_DYINGSHEEP			= 0x08;
	public static final int KEY_SCENE				= 0x09;
	public static final int KEY_OBJECTLIST			= 0x0A;
	public static final int KEY_SHEEPMIND			= 0x0B;
	public static final int KEY_ACHIEVEMENT_CONTROL	= 0x0C;
	public static final int KEY_SIGNS				= 0x0D;
	public static final int KEY_ITEM				= 0x0E;
	public static final int KEY_FLOCK_PERMISSIONS	= 0x0F;
	public static final int KEY_QUICKBAR			= 0x10;
	public static final int KEY_ITEMS_PERMISSIONS	= 0x11;
	public static final int KEY_CHALLENGE			= 0x12;
	public static final int KEY_HAPPYPOINTS			= 0x13;
	public static final int KEY_LEVELCONTROL		= 0x14;
	public static final int KEY_SHEEP_TRACKER		= 0x15;
	public static final int KEY_SHOPGUI				= 0x16;
	public static final int KEY_HALLOWEEN_BAT		= 0x17;
	
	/**
	 * Reads the data from saveGameData and creates objects
	 * according to it. The objects are added to objectList
	 * immediately.
	 * @param saveGameData binary save game data.
	 * @param scene this serves as a source to create instances of
	 * objects.
	 * @param objectList the objects read are stored in this list
	 * immediately
	 * @throws IOException in case errors occur during reading.
	 */
	public void read(byte[] saveGameData, PastureScene scene, ArrayList<IPastureObject> objectList) throws IOException {
		
		// First create instances of the objects.
		
		ByteArrayInputStream reader = new ByteArrayInputStream(saveGameData);
		
		// Every block is read and its object created before any object reads its data, so an
		// object may look up others created from the same save while loading.
		ArrayList<SaveBlock> tempList = new ArrayList<SaveBlock>();
		while (reader.available() > 0) {
			tempList.add(readBlock(reader, scene));
		}
		
		// Now load the objects from the data
		
		for(SaveBlock b : tempList) {
			// Blocks whose key yields no instance are skipped; their bytes are read anyway, so the
			// stream stays aligned for the following blocks.
			if (b.object != null) {
				// A failure in one object's data only drops that object; the rest of the save
				// still loads.
				try {
					DataInputStream objectStream = new DataInputStream(new ByteArrayInputStream(b.data));
					// An object returning false from read is left out of objectList.
					boolean loaded = b.object.read(objectStream);
					if (loaded) {
						objectList.add(b.object);
					}
				} catch (IOException e) {
				}			
				// The raw bytes are released once the object has consumed them.
				b.data = null;
			}
		}
		
		tempList.clear();
		
	}
	
	public static class SaveBlock {
		IPastureObject object;
		byte[] data;
	}
	
	private SaveBlock readBlock(InputStream input, PastureScene scene) throws IOException {
		SaveBlock result = new SaveBlock();
		
		int[] buffer = new int[2];
		
		// Load length of data
		for (int i=0; i<buffer.length; ++i) {
			buffer[i] = input.read();
		}
		// Length is two bytes, low byte first, so one block holds at most 65535 bytes; e.g. bytes
		// 0x10, 0x01 give 16 + 256 = 272.
		int length = buffer[0] + (buffer[1] << 8);
		
		// Load type key
		for (int i=0; i<buffer.length; ++i) {
			buffer[i] = input.read();
		}
		// The save key uses the same two-byte, low-byte-first layout as the length.
		int key = buffer[0] + (buffer[1] << 8);
		
		// Load data
		result.data = new byte[length];
		// A single read call fills the array here; the block header must state the exact payload
		// length or the next header is read from the wrong place.
		input.read(result.data);
		
		// Create correct objects
		result.object = scene.createProperInstance(key);
		
		return result;
	}
	
	/**
	 * Writes the given list of {@link IPastureObject} into an array of bytes.
	 * These objects are grouped into blocks, each block has a heading
	 * with the data length and the save key.
	 * @param scene the current scene
	 * @param objectList the objects to write
	 * @return the written data
	 */
	public byte[] write(PastureScene scene, ArrayList<IPastureObject> objectList) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		try {
			for(IPastureObject freeObj : objectList) {
				// Blocks are written in list order, and read returns loaded objects in that same
				// order.
				writeBlock(out, freeObj);
			}
		} catch (IOException e) {
		}
		
		return out.toByteArray();
	}
	
	private void writeBlock(OutputStream out, IPastureObject freeObj) throws IOException {
		ByteArrayOutputStream temp = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(temp);
		
		// Store object data
		freeObj.write(data);
		
		// Store total data
		byte[] objData = temp.toByteArray();
		int length = objData.length;
		// Only the low 16 bits of the length are stored, so a single object's data must stay below
		// 65536 bytes to be read back correctly.
		out.write(length);
		out.write(length >> 8);
		
		// Write save key
		int saveKey = freeObj.getSaveKey();
		// The key goes after the length, matching the order readBlock expects.
		out.write(saveKey);
		out.write((saveKey >> 8));
		
		out.write(objData);
	}
}
