package com.jalletor.taxwen.jingxuan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 图片缓存目录（外部存储的 image 目录，AsyncBitmapLoaderForNomal 存图处）的大小与清理，以及当前网络类型
 */
public class BitmapCache {
	public BitmapCache(Context context) {
	}

	/** 当前网络类型（ConnectivityManager.TYPE_*），无网络时为 -1 */
	public int getConnectedType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	/** 删去缓存目录中的图片 */
	public void clearSdcardCache() {
		File[] files = new File(Environment.getExternalStorageDirectory(), "image").listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/** 目录下所有文件的字节数 */
	public static long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	/** 字节数显示为 B、KB 或 MB */
	public static String getFormatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		}
		return size < 1024 * 1024 ? df.format(size / 1024.0) + "KB" : df.format(size / 1024.0 / 1024.0) + "MB";
	}
}
