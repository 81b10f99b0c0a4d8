package com.jalletor.taxwen.jingxuan.utils;

import android.content.Context;

import com.jalletor.taxwen.jingxuan.dao.PropertyDao;

public class PropertyUtil {
	public PropertyUtil() {
	}
	
	/**
	 * 设置应用属性
	 * @param con
	 * @param key
	 * @param value
	 */
	public static void setProperty(Context con,String key,String value){
		// Each call opens its own PropertyDao and disposes it before returning.
		PropertyDao pDao =new PropertyDao(con);		
		pDao.updateProperty(key, value);
		pDao.dispose();
	}
	
	/**
	 * 获取应用属性
	 * @param con
	 * @param key
	 * @return
	 */
	public static String getProperty(Context con,String key){
		PropertyDao pDao =new PropertyDao(con);		
		// The stored value is cast to String.
		String value=(String)pDao.getProperty(key);
		pDao.dispose();
		return value;
	}
	
	/**
	 * 删除属性值
	 * @param con
	 * @param key
	 */
	public static void deleteProperty(Context con,String key){
		PropertyDao pDao =new PropertyDao(con);		
		pDao.deleteProperty(key);
		pDao.dispose();
	}
}
