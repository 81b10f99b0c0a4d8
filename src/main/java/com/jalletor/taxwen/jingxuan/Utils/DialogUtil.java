/*
 * Shows an AlertDialog in one of two forms: with two buttons, or as a buttonless message that
 * closeLoad() later dismisses through the shared static field.
 */
package com.jalletor.taxwen.jingxuan.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 自定义弹出框组件
 */

public class DialogUtil {
	private static AlertDialog.Builder builder = null;
	public static AlertDialog dialog = null;

	/**
	 * 功能：弹出框
	 */
	public static void showDialog(Context context,String title,String content,DialogInterface.OnClickListener sureListener,DialogInterface.OnClickListener cancelListener) {
		builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(content);
		// The positive slot holds the cancel label and listener, and the negative slot holds the
		// confirm ones.
		builder.setPositiveButton("取消", cancelListener);
		builder.setNegativeButton("确定", sureListener);
		builder.show();
	}

	public static void load(Context context,String title,String content) {
		builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(content);

		// A second load() overwrites this reference, so closeLoad() dismisses only the latest
		// dialog.
		dialog = builder.show();
	}

	public static void closeLoad() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
			builder = null;
		}
	}
}
