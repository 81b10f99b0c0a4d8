/*
 * Stores string values under unique keys in the property table of DBService's database, holding
 * that shared database object for its own lifetime. Saving an existing key replaces its value.
 */
package com.jalletor.taxwen.jingxuan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 应用属性（键值）表 property，放在 DBService 的本地库中
 */
public class PropertyDao {
	private final SQLiteDatabase db;

	public PropertyDao(Context context) {
		db = DBService.getHelper(context).getWritableDatabase();
	}

	public void updateProperty(String key, String value) {
		ContentValues v = new ContentValues();
		v.put("key", key);
		v.put("value", value);
		// key is the primary key, so this either adds the key or replaces its value.
		db.insertWithOnConflict("property", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 属性值，没有时为 null */
	public Object getProperty(String key) {
		Cursor c = db.rawQuery("SELECT value FROM property WHERE key = ?", new String[]{key});
		// A key stored with a null value also returns null, the same as a missing key.
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	public void deleteProperty(String key) {
		// Deleting a key that does not exist changes nothing.
		db.delete("property", "key = ?", new String[]{key});
	}

	/** 库由 DBService 共用，这里不关闭 */
	public void dispose() {
	}
}
