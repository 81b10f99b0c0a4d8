/*
 * Thin wrappers that open a named private SharedPreferences file on each call and either read or
 * write one typed value or clear the whole file. Every write uses commit(), which saves
 * synchronously on the calling thread; its success result is ignored. Readers return a fixed
 * default when the key is absent.
 */
package com.jalletor.taxwen.jingxuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用SharedPreferences缓存存储信息工具类
 */

public class SharedPreferencesUtil {
	
    /**
     * 
     * @param con : 当前的上下文
     * @param configName	：配置文件名称
     */
	public static void deleteAll(Context con, String configName) {
		// Context returns the same SharedPreferences instance for a given name, so repeated calls
		// share state.
		SharedPreferences sp = con.getSharedPreferences(configName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removes only the keys in this one file; files under other configNames are untouched.
		editor.clear();
		editor.commit();
	}
	/**
	 * 
	 * @param con : 当前的上下文
	 * @param configName	：配置文件名称
	 * @param itemName	: 提交的属性名称
	 * @param info : 提交的属性值
	 */
	public static void saveString(Context con, String configName, String itemName, String info) {
		SharedPreferences sp = con.getSharedPreferences(configName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(itemName, info);
		editor.commit();
	}

	public static String getString(Context con,String configName,String itemName){
		SharedPreferences sp = con.getSharedPreferences(configName, Context.MODE_PRIVATE);
		// A missing key reads as an empty string.
		String state = sp.getString(itemName,"");
		return state;
	}

	public static void saveLong(Context con, String configName, String itemName, long obj) {
		SharedPreferences sp = con.getSharedPreferences(configName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(itemName, obj);
		editor.commit();
	}

	public static long getLong(Context con,String configName,String itemName){
		SharedPreferences sp = con.getSharedPreferences(configName, Context.MODE_PRIVATE);
		// An absent key reads as 0, the same as a stored 0, so the two cannot be told apart.
		long state = sp.getLong(itemName,0);
		return state;
	}

	public static void saveInteger(Context con, String configName, String itemName, int obj) {
		SharedPreferences sp = con.getSharedPreferences(configName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(itemName, obj);
		editor.commit();
	}

	public static int getInteger(Context con,String configName,String itemName){
		SharedPreferences sp = con.getSharedPreferences(configName, Context.MODE_PRIVATE);
		// Reading a key that was saved with a different type, such as by saveLong, throws
		// ClassCastException.
		int state = sp.getInt(itemName,0);

		return state;
	}


	public static void saveBoolean(Context con, String configName, String itemName, boolean obj) {
		SharedPreferences sp = con.getSharedPreferences(configName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(itemName, obj);
		editor.commit();
	}

	public static boolean getBoolean(Context con,String configName,String itemName){
		SharedPreferences sp = con.getSharedPreferences(configName, Context.MODE_PRIVATE);
		// Unlike the other getters, this defaults to true, so an unset flag reads as on.
		boolean state = sp.getBoolean(itemName,true);
		return state;
	}

}
