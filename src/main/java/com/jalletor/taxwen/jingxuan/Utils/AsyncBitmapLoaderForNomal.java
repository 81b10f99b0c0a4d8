/*
 * Fetches an image URL on a background thread and decodes it at half size. It stores the bitmap in
 * a URL-keyed soft-reference map and posts it to the caller's callback through a Handler. It then
 * saves the bitmap as a JPEG in an image folder on external storage. clear() empties the map and
 * resets the static folder, which all instances share.
 */
package com.jalletor.taxwen.jingxuan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * @description image加载器：通用，缓存在内存及SD卡中
 */
public class AsyncBitmapLoaderForNomal {
	private HashMap<String, SoftReference<Bitmap>> imageCache = null;
	/**
	 * Five days in milliseconds is 432,000,000, which still fits in an int.
	 */
	private final static int DELETE_TIME_INTERVAL = 5 * 24 * 60 * 60 * 1000;//文件定时删除时间间隔，5天
	/**
	 * Static, so every instance sees the folder set by the latest load that found storage mounted;
	 * clear() sets it back to null.
	 */
	private static File cacheDir;
	Bitmap bitmap = null;

	String DISK_CACHE_DIR = "image";

	public AsyncBitmapLoaderForNomal() {
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	public void clear() {
		cacheDir = null;
		if (imageCache != null) {
			synchronized (imageCache) {
				imageCache.clear();
			}
		}
	}

	/**
	 * 功能：加载指定图片
	 * @param imageView 需要加载背景图的控件
	 * @param imageURL 图片地址
	 * @param imageCallBack 加载成功后的回调
	 * @return 为空值，异步通过imageCallBack回调返回结果
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack) {
		// Built on the thread that calls loadBitmap, which needs a Looper; the callback runs on
		// that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				imageCallBack.imageLoad(imageView, (Bitmap) msg.obj);
			}
		};
		new Thread() {
			@Override
			public void run() {
				InputStream bitmapIs = HttpUtil.getStreamFromURL(imageURL);
				//将输入流转换为位图
				BitmapFactory.Options opts2 = new BitmapFactory.Options();
				opts2.outWidth = 220;
				opts2.outHeight = (220 * opts2.outHeight / opts2.outWidth);
				opts2.inJustDecodeBounds = false;
				opts2.inInputShareable = true;
				opts2.inPurgeable = true;// 同时设置才会有效
				// Halves each side, so an 800x600 image decodes to 400x300.
				opts2.inSampleSize = 2;
				opts2.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = BitmapFactory.decodeStream(bitmapIs, null, opts2);
				try {
					if (bitmapIs != null)
						bitmapIs.close();
				} catch (Exception e) {
				}
				// When decoding fails, nothing is cached, saved or called back.
				if (bitmap != null) {
					synchronized (imageCache) {
						imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
					}
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);

					// Without mounted storage, cacheDir keeps its previous value, which may be
					// null.
					if (Environment.getExternalStorageState().equals(

							Environment.MEDIA_MOUNTED)) {
						cacheDir = new File(Environment

								.getExternalStorageDirectory(), DISK_CACHE_DIR);
					}
					if (cacheDir != null) {
						if (!cacheDir.exists()) {
							cacheDir.mkdirs();
						}
					}

					// Named after the text past the last slash: ".../pics/a.jpg" gives "a.jpg",
					// and a URL without a slash is used whole.
					File bitmapFile = new File(cacheDir,

							imageURL.substring(imageURL
							.lastIndexOf("/") + 1));
					try {
						if (bitmapFile.exists())
							bitmapFile.delete();
						bitmapFile.createNewFile();// 创建文件
					} catch (Exception e) {
					}

					try {
						FileOutputStream fos = new FileOutputStream(bitmapFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		return null;
	}

	public interface ImageCallBack {
		void imageLoad(ImageView imageView, Bitmap bitmap);
	}
}
