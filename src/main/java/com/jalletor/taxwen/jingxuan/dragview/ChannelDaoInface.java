/*
 * Declares cache storage for ChannelItem records: single-row and multi-row reads, add, update and
 * delete filtered by SQL-style selection strings with arguments, plus a call that empties the feed
 * table.
 */
package com.jalletor.taxwen.jingxuan.dragview;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	
	public Map<String, String> viewCache(String selection, String[] selectionArgs);
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs);
	public boolean addCache(ChannelItem bean);
	public boolean updateCache(ContentValues values, String selection, String[] selectionArgs);
	public boolean deleteCache(String selection, String[] selectionArgs);
    public void clearFeedTable();

}
