/*
 * Local SQLite store for invoice details. The helper opens dengbao_kaipiao.db at version 1,
 * creates the kaipiao table on first open, and offers an append and a read of all rows.
 */
package com.jalletor.taxwen.jingxuan.dengbao.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 登报开票时填过的发票信息，存在本机：抬头 name、税号 daima、电话 phone、邮箱 email，按填写先后列出
 */
public class dfDBHelper extends SQLiteOpenHelper {

	private static final String TABLE = "kaipiao";

	public dfDBHelper(Context context) {
		super(context, "dengbao_kaipiao.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because _id autoincrements, ordering by it in query returns rows in the order they were
		// inserted.
		db.execSQL("CREATE TABLE " + TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, daima TEXT, phone TEXT, email TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Keys in values must match the column names above, and the new row id that insert returns is
	 * not kept.
	 */
	public void insert(ContentValues values) {
		getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor query() {
		return getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
	}
}
