/* Stand-in for the in-app billing library's PurchaseDatabase (com.hg.android.dlc, outside code that
 * can't be had here): a local SQLite table of the items owned, written only when the stand-in
 * BillingService reports a purchase that a test has set. */
package com.hg.android.dlc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PurchaseDatabase {

	private static final String TABLE = "purchased";
	private final SQLiteOpenHelper mHelper;

	public PurchaseDatabase(Context context) {
		mHelper = new SQLiteOpenHelper(context, "purchase.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id TEXT PRIMARY KEY, quantity INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * @return the owned items, one row each: _id (the product id) and quantity
	 */
	public Cursor queryAllPurchasedItems() {
		return mHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
	}

	/** A purchase adds the item, a refund or cancel removes it. */
	synchronized void updatePurchase(String productId, Consts.PurchaseState state) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		if (state == Consts.PurchaseState.PURCHASED) {
			ContentValues values = new ContentValues();
			values.put("_id", productId);
			values.put("quantity", 1);
			db.replace(TABLE, null, values);
		} else {
			db.delete(TABLE, "_id=?", new String[] { productId });
		}
	}

	public void close() {
		mHelper.close();
	}
}
