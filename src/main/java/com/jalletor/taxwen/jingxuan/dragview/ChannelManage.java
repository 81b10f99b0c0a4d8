/*
 * Reads unselected channels from the channel table through a helper the caller supplies. Each
 * getManage call makes a new wrapper. getOtherChannel creates the table if it is absent before
 * querying it.
 */
package com.jalletor.taxwen.jingxuan.dragview;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：本地库 channel 表中的频道，selected 为 0 的是未选的"其他频道"
 */
public class ChannelManage {
	private final SQLiteOpenHelper helper;

	private ChannelManage(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	public static ChannelManage getManage(SQLiteOpenHelper helper) {
		return new ChannelManage(helper);
	}

	/** 未选的频道，按 orderId 排列 */
	public List<ChannelItem> getOtherChannel() {
		// A writable handle is needed because the next statement may create the table.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS channel(id INTEGER, name TEXT, orderId INTEGER, selected INTEGER)");
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		// selected is bound as the string 0. The column's integer affinity converts it, so it
		// matches rows holding integer 0.
		Cursor c = db.rawQuery("SELECT id, name, orderId FROM channel WHERE selected = ? ORDER BY orderId", new String[]{"0"});
		while (c.moveToNext()) {
			list.add(new ChannelItem(c.getInt(0), c.getString(1), c.getInt(2)));
		}
		// Rows are copied into ChannelItem objects first, so the returned list stays usable after
		// the cursor is closed.
		c.close();
		return list;
	}
}
