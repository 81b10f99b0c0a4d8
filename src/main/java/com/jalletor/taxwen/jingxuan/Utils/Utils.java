package com.jalletor.taxwen.jingxuan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 旧版通用工具：网络、键盘、格式校验、日期显示、脱敏与拼接
 */
public class Utils {

	/** 当前是否有可用网络 */
	public static boolean isConnect(Context context) {
		return !"NONE".equals(com.jalletor.taxwen.jingxuan.Utils.utils.getNetworkState(context));
	}

	/** 收起软键盘 */
	public static void hidejianpan(Activity activity) {
		View focus = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (focus != null && imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static String replaceBlank(String str) {
		return Util.replaceBlank(str);
	}

	public static boolean isMobileNO(String mobile) {
		return Util.isMobileNO(mobile);
	}

	/** 昵称是否为手机号（显示时打码） */
	public static boolean isMobile(String str) {
		return str != null && Util.isMobileNO(str);
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	public static String getdevicetype() {
		return com.jalletor.taxwen.jingxuan.Utils.utils.getdevicetype();
	}

	/** 账号中间四位打码，如 138****8000 */
	public static String getjiamiString(String str) {
		return str.length() < 11 ? str : str.substring(0, 3) + "****" + str.substring(7);
	}

	/** 邮箱 @ 前只留首字，如 a***@example.com */
	public static String getjiamiphoneString(String email) {
		int at = email.indexOf('@');
		return at < 1 ? email : email.charAt(0) + "***" + email.substring(at);
	}

	public static String join(List<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	/** 去掉首尾的逗号 */
	public static String qudouhao(String str) {
		return str.replaceAll("^,+|,+$", "");
	}

	/** 毫秒时间（或已是日期的文字）显示为 yyyy-MM-dd */
	public static String StringToDate(String time) {
		if (time == null || !time.matches("\\d{10,}")) {
			return time;
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time)));
	}

	/** 聊天时间：当天显示时分，其余显示月日 */
	public static String Stringtodatechat(String time) {
		Date date = new Date(Long.parseLong(time));
		String day = new SimpleDateFormat("yyyy-MM-dd").format(date);
		boolean today = day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd").format(date);
	}

	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static Drawable getdrawablefrombitmap(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/** 文章网页的第一张图片地址，取不到时为空串（须在后台线程调用） */
	public static String getdocimg(String url) {
		try {
			Element img = Jsoup.connect(url).get().select("img[src]").first();
			return img == null ? "" : img.absUrl("src");
		} catch (Exception e) {
			return "";
		}
	}
}
