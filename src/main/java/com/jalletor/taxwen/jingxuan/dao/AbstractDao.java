/*
 * Gives subclasses direct access to DBService's shared writable database for raw queries, inserts
 * and SQL statements.
 */
package com.jalletor.taxwen.jingxuan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地库（DBService 的库，如商城缓存表 products、master、recommend）上的 DAO 基类：查询、插入、执行语句
 */
public abstract class AbstractDao {
	private final SQLiteDatabase db;

	protected AbstractDao(Context ctx) {
		// The helper is a single instance for the process, so every DAO uses the same database
		// object.
		db = DBService.getHelper(ctx).getWritableDatabase();
	}

	protected Cursor query(String sql, String[] args) {
		// The caller owns the returned cursor and must close it.
		return db.rawQuery(sql, args);
	}

	protected long insert(String table, String nullColumnHack, ContentValues values) {
		// Returns the new row id, or -1 when the insert fails.
		return db.insert(table, nullColumnHack, values);
	}

	protected void execute(String sql) {
		db.execSQL(sql);
	}

	/** 撤销进行中的事务（没有事务时什么也不做） */
	protected void rollback() {
		if (db.inTransaction()) {
			// Ending without setTransactionSuccessful discards the transaction's changes.
			db.endTransaction();
		}
	}
}
