/*
 * Passes the network-state lookup unchanged to getNetworkState in the Utils.utils class and
 * returns its string as is.
 */
package com.jalletor.taxwen.jingxuan.utils;

import android.content.Context;

/**
 * 网络状态
 */
public class InternetUtil {

	/** WIFI、2G、3G、4G、5G，无网络为 NONE */
	public static String getNetworkState(Context context) {
		return com.jalletor.taxwen.jingxuan.Utils.utils.getNetworkState(context);
	}
}
