package com.jalletor.taxwen.jingxuan.utils;

import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 旧版页面的接口。每个方法把参数 POST 到它的地址（BASE_URL 下，一个方法一个常量），
 * 应答的正文（String）作为 msg.obj、以该方法的 what 交给调用方的 Handler；请求失败时 msg.obj 为空串 ""，
 * 调用方按空串处理。请求走应用的 OkHttp 客户端（MyApplication 设置），遵循 taxwen.server 设置。
 */
public class HttpInterface {

	/** 旧版接口的地址 */
	public static final String BASE_URL = "https://api.taxtools.example/v3/";

	/**
	 * 发请求：params 为成对的参数名与值；值为 File 时以 multipart 上传，null 按空串发。
	 * 应答交给 handler（可为 null）的 what 消息。
	 */
	static void post(String url, final int what, final Handler handler, Object... params) {
		RequestBody body;
		if (hasFile(params)) {
			MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (int i = 0; i + 1 < params.length; i += 2) {
				if (params[i + 1] instanceof File) {
					File file = (File) params[i + 1];
					multipart.addFormDataPart((String) params[i], file.getName(),
							RequestBody.create(MediaType.parse("application/octet-stream"), file));
				} else {
					multipart.addFormDataPart((String) params[i], text(params[i + 1]));
				}
			}
			body = multipart.build();
		} else {
			FormBody.Builder form = new FormBody.Builder();
			for (int i = 0; i + 1 < params.length; i += 2) {
				form.add((String) params[i], text(params[i + 1]));
			}
			body = form.build();
		}
		OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				reply(handler, what, "");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				reply(handler, what, response.isSuccessful() ? response.body().string() : "");
			}
		});
	}

	private static boolean hasFile(Object[] params) {
		for (Object p : params) {
			if (p instanceof File) {
				return true;
			}
		}
		return false;
	}

	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	private static void reply(Handler handler, int what, String body) {
		if (handler != null) {
			handler.obtainMessage(what, body).sendToTarget();
		}
	}

	// ---------- 各部分的接口：一个地址常量、一个方法 ----------

	// 旧版工具：纳税日历、税收优惠、定位
	public static final String GET_TAX_TITLE = BASE_URL + "tools/taxcalendar/title";
	public static final String GET_TAX_RILI = BASE_URL + "tools/taxcalendar/datelist";
	public static final String GET_TAX_YOUHUI = BASE_URL + "tools/taxdiscount/classlist";
	public static final String GET_TAX_YOUHUI_SUB = BASE_URL + "tools/taxdiscount/list";
	public static final String GET_TAX_FIND = BASE_URL + "tools/taxdiscount/find";
	public static final String GET_TAX_YOUHUI_SUB_T = BASE_URL + "tools/taxdiscount/detail";
	public static final String UPLOAD_LOCATION = BASE_URL + "user/uploadlocation";

	/** 省份（prov）的纳税日历税种：data.supplement、data.gs（国税）、data.ds（地税）；what 89 */
	public static void getTaxTitle(Context context, String prov, Handler handler) {
		post(GET_TAX_TITLE, 89, handler, "prov", prov);
	}

	/** 税种的申报期：data.id、data.datelist（title、start、end，如 2020-1-15）；what 88 */
	public static void getTaxRili(Context context, String id, Handler handler) {
		post(GET_TAX_RILI, 88, handler, "id", id);
	}

	/** 税收优惠分类：data 为分类（id、classname、childDiscountClassList）；what 85 */
	public static void getTaxYouhui(Context context, Handler handler) {
		post(GET_TAX_YOUHUI, 85, handler);
	}

	/** 子分类下的优惠条目，分页：data（id、reductionname）、page.totalPage；what 86 */
	public static void getTaxYouhuiSub(Context context, String classid, String page, Handler handler) {
		post(GET_TAX_YOUHUI_SUB, 86, handler, "classid", classid, "page", page);
	}

	/** 按关键字查优惠条目，分页，应答同 getTaxYouhuiSub；what 95 */
	public static void getTaxfind(Context context, String keywords, String page, Handler handler) {
		post(GET_TAX_FIND, 95, handler, "keywords", keywords, "page", page);
	}

	/** 优惠条目详情：data（id、reductioncode、name、reductionname、relatednumber）；what 87 */
	public static void getTaxYouhuiSubT(Context context, String id, Handler handler) {
		post(GET_TAX_YOUHUI_SUB_T, 87, handler, "id", id);
	}

	/** 上报用户所在位置；用户已不存在时 status 为 201；what 66 */
	public static void uploadlocation(Context context, String prov, String city, String area, String longitude,
			String latitude, String userid, Handler handler) {
		post(UPLOAD_LOCATION, 66, handler, "prov", prov, "city", city, "area", area, "longitude", longitude,
				"latitude", latitude, "userid", userid);
	}
}
