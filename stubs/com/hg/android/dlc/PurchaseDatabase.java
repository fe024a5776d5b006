// Stand-in for the maker's market billing library: the SQLite store of owned items.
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

	/** Owned product ids in column "_id"; the caller closes the cursor. */
	public Cursor queryAllPurchasedItems() {
		return mHelper.getReadableDatabase().query(TABLE, new String[] { "_id", "quantity" }, null, null, null, null, null);
	}

	void addPurchasedItem(String productId) {
		ContentValues values = new ContentValues();
		values.put("_id", productId);
		values.put("quantity", 1);
		mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void close() {
		mHelper.close();
	}
}
