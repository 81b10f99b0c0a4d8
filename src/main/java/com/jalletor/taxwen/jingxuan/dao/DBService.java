/*
 * Keeps local data in taxwen_old.db, version 1, opened through a static helper that is created
 * lazily; its onCreate creates every table in TABLES. The data methods each take a Context only to
 * reach that helper, then run one or more statements with no transaction. banner, custommsg and
 * liulan share the MSG columns, so values and msgs serve all three. Uniqueness comes from two
 * sources. gzh, chakan and property use a PRIMARY KEY with replace on conflict. custommsg, liulan,
 * searchkey and chatlist delete the matching rows before inserting. Ordering by rowid DESC then
 * lists the newest row first.
 */
package com.jalletor.taxwen.jingxuan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalletor.taxwen.jingxuan.entity.CalendarItem;
import com.jalletor.taxwen.jingxuan.entity.ChatInfo;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.entity.SearchKey;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 旧版本地库：纳税日历、订阅的公众号、横幅、公众号消息缓存、已读状态、浏览与搜索记录、客服聊天记录、应用属性（PropertyDao）
 */
public class DBService {

	/** 横幅、公众号消息缓存与浏览记录共用的列 */
	private static final String MSG = "id TEXT, title TEXT, imgurl TEXT, url TEXT, type INTEGER, date TEXT, login INTEGER, openid TEXT, content TEXT, img BLOB, commcount INTEGER";

	/**
	 * Each entry is a table name with its columns, placed after CREATE TABLE IF NOT EXISTS.
	 * Readers that use positions (getCalendarItem, gzh, getChatList) depend on this column order.
	 */
	private static final String[] TABLES = {
			"calendar(id TEXT, title TEXT, year_start TEXT, month_start TEXT, day_start TEXT, year_end TEXT, month_end TEXT, day_end TEXT)",
			"gzh(openid TEXT PRIMARY KEY, title TEXT, img TEXT, avatar BLOB)",
			"banner(" + MSG + ")",
			"custommsg(owner TEXT, " + MSG + ")",
			"chakan(id TEXT PRIMARY KEY, status INTEGER)",
			"liulan(" + MSG + ")",
			"searchkey(kind TEXT, name TEXT, time TEXT)",
			"chat(yh_userid TEXT, kf_userid TEXT, name TEXT, content TEXT, link TEXT, imglink TEXT, time TEXT, type INTEGER, fromorto INTEGER, latest_chat TEXT)",
			"chatlist(yh_userid TEXT, kf_userid TEXT, name TEXT, content TEXT, link TEXT, imglink TEXT, time TEXT, type INTEGER, fromorto INTEGER, latest_chat TEXT)",
			"property(key TEXT PRIMARY KEY, value TEXT)",
			"products(city TEXT, title TEXT, img TEXT, url TEXT, originalprice TEXT, baseprice TEXT, buycount TEXT, color TEXT)",
			"master(city TEXT, title TEXT, img TEXT, url TEXT, color TEXT)",
			"recommend(city TEXT, title TEXT, img TEXT, url TEXT, color TEXT)"};

	/**
	 * Created at most once per process, under the lock of the synchronized getHelper.
	 */
	private static SQLiteOpenHelper helper;

	/** 本库的 SQLite 帮助类，表在首次打开时建立 */
	public static synchronized SQLiteOpenHelper getHelper(Context context) {
		if (helper == null) {
			// Uses the application context, so the helper does not keep an activity alive.
			helper = new SQLiteOpenHelper(context.getApplicationContext(), "taxwen_old.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					for (String table : TABLES) {
						db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
					}
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper;
	}

	private static SQLiteDatabase db(Context context) {
		return getHelper(context).getWritableDatabase();
	}

	private static Cursor query(Context context, String sql, String... args) {
		// The varargs bind to the ? marks in order; the caller closes the cursor.
		return db(context).rawQuery(sql, args);
	}

	// ---------- 纳税日历 ----------

	public static void saveCalendarItem(Context context, CalendarItem item) {
		ContentValues v = new ContentValues();
		v.put("id", item.getId());
		v.put("title", item.getTitle());
		v.put("year_start", item.getYear_start());
		v.put("month_start", item.getMonth_start());
		v.put("day_start", item.getDay_start());
		v.put("year_end", item.getYear_end());
		v.put("month_end", item.getMonth_end());
		v.put("day_end", item.getDay_end());
		// A plain insert: saving the same item twice stores two rows, and getCalendarItem returns
		// both of them.
		db(context).insert("calendar", null, v);
	}

	/** 某税种在某年开始或结束的日历项 */
	public static List<CalendarItem> getCalendarItem(Context context, String year, String id) {
		List<CalendarItem> list = new ArrayList<CalendarItem>();
		// Matches items that start or end in the given year, so an item spanning two years appears
		// in both; year is bound twice.
		Cursor c = query(context, "SELECT * FROM calendar WHERE id = ? AND (year_start = ? OR year_end = ?)", id, year, year);
		while (c.moveToNext()) {
			CalendarItem item = new CalendarItem();
			// Reads by position, following the calendar column order in TABLES.
			item.setId(c.getString(0));
			item.setTitle(c.getString(1));
			item.setYear_start(c.getString(2));
			item.setMonth_start(c.getString(3));
			item.setDay_start(c.getString(4));
			item.setYear_end(c.getString(5));
			item.setMonth_end(c.getString(6));
			item.setDay_end(c.getString(7));
			list.add(item);
		}
		c.close();
		return list;
	}

	// ---------- 订阅的公众号 ----------

	public static void saveGZH(Context context, GridViewItem item) {
		ContentValues v = new ContentValues();
		v.put("openid", item.getOpenID());
		v.put("title", item.getTitle());
		v.put("img", item.getImg());
		v.put("avatar", item.getAvatar());
		// openid is the primary key, so saving a known account replaces its row; updateGZH makes
		// this same call.
		db(context).insertWithOnConflict("gzh", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void updateGZH(Context context, GridViewItem item) {
		saveGZH(context, item);
	}

	public static void delGZH(Context context, GridViewItem item) {
		db(context).delete("gzh", "openid = ?", new String[]{item.getOpenID()});
	}

	public static GridViewItem getGZHByOpenID(Context context, String openid) {
		List<GridViewItem> list = gzh(context, "SELECT openid, title, img, avatar FROM gzh WHERE openid = ?", openid);
		// The primary key allows at most one row; the result is null when the account is not
		// saved.
		return list.isEmpty() ? null : list.get(0);
	}

	public static List<GridViewItem> getGZHFromLocal(Context context) {
		return gzh(context, "SELECT openid, title, img, avatar FROM gzh");
	}

	private static List<GridViewItem> gzh(Context context, String sql, String... args) {
		List<GridViewItem> list = new ArrayList<GridViewItem>();
		Cursor c = query(context, sql, args);
		while (c.moveToNext()) {
			GridViewItem item = new GridViewItem();
			item.setOpenID(c.getString(0));
			item.setTitle(c.getString(1));
			item.setImg(c.getString(2));
			item.setAvatar(c.getBlob(3));
			list.add(item);
		}
		c.close();
		return list;
	}

	// ---------- 横幅 ----------

	public static void saveBanners2(Context context, List<GzhMsgItem> list) {
		for (GzhMsgItem item : list) {
			// Does not de-duplicate: saving the same banners twice stores them twice. delBannerImg
			// and delNoDisplayImg are what remove them.
			db(context).insert("banner", null, values(item));
		}
	}

	public static List<GzhMsgItem> getBanners(Context context) {
		return msgs(context, "SELECT * FROM banner");
	}

	public static void delBannerImg(Context context) {
		db(context).delete("banner", null, null);
	}

	/** 删去不在 list 中的横幅 */
	public static void delNoDisplayImg(Context context, List<GzhMsgItem> list) {
		// Keeps a saved banner only if some item in list has the same imgurl. For example, saved A
		// and B with list B and C deletes A and keeps B; C is not added here. An empty list
		// deletes every banner.
		for (GzhMsgItem saved : getBanners(context)) {
			boolean shown = false;
			for (GzhMsgItem item : list) {
				// Using |= keeps the loop going; shown becomes true once any item matches.
				shown |= saved.getImgUrl() != null && saved.getImgUrl().equals(item.getImgUrl());
			}
			if (!shown) {
				db(context).delete("banner", "imgurl = ?", new String[]{saved.getImgUrl()});
			}
		}
	}

	// ---------- 公众号消息缓存（owner 为所属公众号） ----------

	/** 存入公众号的消息；已缓存的同一条消息被替换 */
	public static void saveCustomGZHMsg(Context context, String openid, List<GzhMsgItem> list) {
		for (GzhMsgItem item : list) {
			// Deleting by owner and id first keeps one row per message for each account, and the
			// new copy goes last in rowid order.
			db(context).delete("custommsg", "owner = ? AND id = ?", new String[]{openid, item.getId()});
			ContentValues v = values(item);
			v.put("owner", openid);
			db(context).insert("custommsg", null, v);
		}
	}

	/** 公众号的缓存消息，带各自的已读状态 */
	public static List<GzhMsgItem> getCustomGZHMsg(Context context, String openid) {
		List<GzhMsgItem> list = msgs(context, "SELECT * FROM custommsg WHERE owner = ?", openid);
		for (GzhMsgItem item : list) {
			// Runs one extra query per message; a message with no stored status gets 0.
			item.setStatus(getChakanStatus(context, item.getId()));
		}
		return list;
	}

	public static void deletehuancunCustomGZHMsg(Context context, String openid) {
		db(context).delete("custommsg", "owner = ?", new String[]{openid});
	}

	/**
	 * Fills the MSG columns only; saveCustomGZHMsg adds owner itself.
	 */
	private static ContentValues values(GzhMsgItem item) {
		ContentValues v = new ContentValues();
		v.put("id", item.getId());
		v.put("title", item.getTitle());
		v.put("imgurl", item.getImgUrl());
		v.put("url", item.getUrl());
		v.put("type", item.getType());
		v.put("date", item.getDate());
		v.put("login", item.getLogin());
		v.put("openid", item.getOpenid());
		v.put("content", item.getContent());
		v.put("img", item.getImg());
		v.put("commcount", item.getCommCount());
		return v;
	}

	private static List<GzhMsgItem> msgs(Context context, String sql, String... args) {
		List<GzhMsgItem> list = new ArrayList<GzhMsgItem>();
		Cursor c = query(context, sql, args);
		while (c.moveToNext()) {
			GzhMsgItem item = new GzhMsgItem();
			// Columns are looked up by name, so the same reader works for custommsg, whose extra
			// owner column comes first.
			item.setId(c.getString(c.getColumnIndex("id")));
			item.setTitle(c.getString(c.getColumnIndex("title")));
			item.setImgUrl(c.getString(c.getColumnIndex("imgurl")));
			item.setUrl(c.getString(c.getColumnIndex("url")));
			item.setType(c.getInt(c.getColumnIndex("type")));
			item.setDate(c.getString(c.getColumnIndex("date")));
			item.setLogin(c.getInt(c.getColumnIndex("login")));
			item.setOpenid(c.getString(c.getColumnIndex("openid")));
			item.setContent(c.getString(c.getColumnIndex("content")));
			item.setImg(c.getBlob(c.getColumnIndex("img")));
			item.setCommCount(c.getInt(c.getColumnIndex("commcount")));
			list.add(item);
		}
		c.close();
		return list;
	}

	// ---------- 已读状态（1 为已读） ----------

	public static int getChakanStatus(Context context, String id) {
		Cursor c = query(context, "SELECT status FROM chakan WHERE id = ?", id);
		// No row counts as 0.
		int status = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return status;
	}

	public static void saveChakanStatus(Context context, String id, int status) {
		ContentValues v = new ContentValues();
		v.put("id", id);
		v.put("status", status);
		// id is the primary key, so a later status replaces the earlier one.
		db(context).insertWithOnConflict("chakan", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * This method, setCustomGZHMsgStatus and setDocumentStatus all write 1 into the same chakan
	 * table, so their ids share one read-state space.
	 */
	public static void setChakanStatus(Context context, String id) {
		saveChakanStatus(context, id, 1);
	}

	public static void setCustomGZHMsgStatus(Context context, String id) {
		saveChakanStatus(context, id, 1);
	}

	public static void setDocumentStatus(Context context, String id) {
		saveChakanStatus(context, id, 1);
	}

	// ---------- 浏览记录 ----------

	public static void saveGZHliulanlishi(Context context, GzhMsgItem item) {
		// Removes any earlier visit with the same id, so a repeat visit moves to the newest
		// position.
		db(context).delete("liulan", "id = ?", new String[]{item.getId()});
		db(context).insert("liulan", null, values(item));
	}

	/** 浏览记录，最近的在前 */
	public static List<GzhMsgItem> getGZHliulanlishi(Context context) {
		// A new row gets a rowid above the current largest, so descending rowid puts the latest
		// visit first.
		return msgs(context, "SELECT * FROM liulan ORDER BY rowid DESC");
	}

	public static void delGZHliulanlishi(Context context) {
		db(context).delete("liulan", null, null);
	}

	// ---------- 搜索记录：资讯与服务各一组 ----------

	public static void savesearchkey(Context context, SearchKey key) {
		saveKey(context, "sousuo", key);
	}

	public static List<SearchKey> getsearchkeys(Context context) {
		return keys(context, "sousuo");
	}

	public static void deletesearchkeys(Context context) {
		db(context).delete("searchkey", "kind = ?", new String[]{"sousuo"});
	}

	public static void savefuwusearchkey(Context context, SearchKey key) {
		saveKey(context, "fuwu", key);
	}

	public static List<SearchKey> getfuwusearchkeys(Context context) {
		return keys(context, "fuwu");
	}

	public static void deletefuwusearchkeys(Context context) {
		db(context).delete("searchkey", "kind = ?", new String[]{"fuwu"});
	}

	/** 同一关键字只留最近一次 */
	private static void saveKey(Context context, String kind, SearchKey key) {
		// Deleting and then inserting moves a repeated keyword to the top; for example, searching
		// a, b, a lists a then b.
		db(context).delete("searchkey", "kind = ? AND name = ?", new String[]{kind, key.getName()});
		ContentValues v = new ContentValues();
		v.put("kind", kind);
		v.put("name", key.getName());
		v.put("time", key.getTime());
		db(context).insert("searchkey", null, v);
	}

	private static List<SearchKey> keys(Context context, String kind) {
		List<SearchKey> list = new ArrayList<SearchKey>();
		Cursor c = query(context, "SELECT name, time FROM searchkey WHERE kind = ? ORDER BY rowid DESC", kind);
		while (c.moveToNext()) {
			SearchKey key = new SearchKey();
			key.setName(c.getString(0));
			key.setTime(c.getString(1));
			list.add(key);
		}
		c.close();
		return list;
	}

	// ---------- 客服聊天：chat 存每条消息，chatlist 每位客服一行 ----------

	public static void saveChatInfo(Context context, ChatInfo info) {
		// Appends every message; chat has no key, so duplicate rows are kept.
		db(context).insert("chat", null, values(info));
	}

	public static void saveChatList(Context context, ChatInfo info) {
		// One summary row per user and agent pair: the old row is removed, and the new one goes
		// last, which puts it first in getChatList.
		db(context).delete("chatlist", "yh_userid = ? AND kf_userid = ?", new String[]{info.getYh_userid(), info.getKf_userid()});
		db(context).insert("chatlist", null, values(info));
	}

	/** 与各位客服的最近一条消息，最近的在前 */
	public static LinkedList<ChatInfo> getChatList(Context context, String userid) {
		LinkedList<ChatInfo> list = new LinkedList<ChatInfo>();
		// The positions below follow chatlist's column order in TABLES.
		Cursor c = query(context, "SELECT * FROM chatlist WHERE yh_userid = ? ORDER BY rowid DESC", userid);
		while (c.moveToNext()) {
			ChatInfo info = new ChatInfo();
			info.setYh_userid(c.getString(0));
			info.setKf_userid(c.getString(1));
			info.setName(c.getString(2));
			info.setContent(c.getString(3));
			info.setLink(c.getString(4));
			info.setImglink(c.getString(5));
			info.setTime(c.getString(6));
			info.setType(c.getInt(7));
			info.setFromOrTo(c.getInt(8));
			info.setLatest_chat(c.getString(9));
			list.add(info);
		}
		c.close();
		return list;
	}

	/** 与这位客服的上一条消息内容，没有时为空串 */
	public static String getlatestchat(Context context, String userid, String kfUserid) {
		// Reads the full chat log, not chatlist, and takes the pair's row with the largest rowid.
		Cursor c = query(context, "SELECT content FROM chat WHERE yh_userid = ? AND kf_userid = ? ORDER BY rowid DESC LIMIT 1", userid, kfUserid);
		String content = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return content;
	}

	public static void deleteChatInfo(Context context, ChatInfo info) {
		String[] args = {info.getYh_userid(), info.getKf_userid()};
		db(context).delete("chat", "yh_userid = ? AND kf_userid = ?", args);
		// Clears both the message log and the summary row for the pair.
		db(context).delete("chatlist", "yh_userid = ? AND kf_userid = ?", args);
	}

	/**
	 * Serves both chat and chatlist, whose columns are identical.
	 */
	private static ContentValues values(ChatInfo info) {
		ContentValues v = new ContentValues();
		v.put("yh_userid", info.getYh_userid());
		v.put("kf_userid", info.getKf_userid());
		v.put("name", info.getName());
		v.put("content", info.getContent());
		v.put("link", info.getLink());
		v.put("imglink", info.getImglink());
		v.put("time", info.getTime());
		v.put("type", info.getType());
		v.put("fromorto", info.getFromOrTo());
		v.put("latest_chat", info.getLatest_chat());
		return v;
	}
}
