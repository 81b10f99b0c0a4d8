/*
 * Ensures the bundled city database has a copy in the app's database directory. The constructor
 * sets the static DB_PATH from the context. openDateBase copies the asset there only when no file
 * exists yet, so a changed asset never replaces an existing copy.
 */
package com.jalletor.taxwen.jingxuan.changecity;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 城市库：随应用附带的 assets/chengshi.db（表 city：id 省份、name 城市、array 区县的 JSON，
 * 如 [{"s":"西湖区"}]），首次使用时复制到 DB_PATH 目录，页面再按 DB_PATH 打开。
 */
public class DBManager {
	private static final String DB_NAME = "chengshi.db";
	/** 城市库所在目录，构造后可用 */
	public static String DB_PATH;

	private final Context context;

	public DBManager(Context context) {
		this.context = context;
		// DB_PATH is static, so it holds the value from the most recently constructed instance.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent();
	}

	/** 库还不在 DB_PATH 时从 assets 复制过去 */
	public void openDateBase() {
		File db = new File(DB_PATH, DB_NAME);
		if (db.exists()) {
			return;
		}
		// Creates the directory, since it may not exist before any database has been opened.
		db.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(db)) {
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read reports no more bytes.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Removes a partial copy, so the next call copies again rather than keeping a
			// truncated file.
			db.delete();
		}
	}
}
