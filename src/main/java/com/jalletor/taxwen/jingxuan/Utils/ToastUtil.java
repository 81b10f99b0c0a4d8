package com.jalletor.taxwen.jingxuan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义提示
 */
public class ToastUtil {

	/**
	 * @param type 0 成功提示，1 错误或警告提示
	 */
	public static void showzidingyiToast(Context context, int type, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
