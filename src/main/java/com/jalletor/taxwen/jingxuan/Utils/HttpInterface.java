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

	// 旧版服务商城：横幅、活动、公告、分类、推荐与搜索
	public static final String GET_SERVICE_BANNER_IMAGE = BASE_URL + "mall/banner";
	public static final String GET_HUODONG = BASE_URL + "mall/activity";
	public static final String GET_NOTICE = BASE_URL + "mall/notice";
	public static final String GET_YIJIFENLEI = BASE_URL + "mall/category";
	public static final String GET_TUIJIANSHANGPING = BASE_URL + "mall/product/recommend";
	public static final String GET_TUIJIANSHANGPING2 = BASE_URL + "mall/product/ranking";
	public static final String GET_FUWUYEWUFENLEI = BASE_URL + "mall/class";
	public static final String GET_FUWUYEWUFENLEI_ERJI = BASE_URL + "mall/class/sub";
	public static final String GET_FUWURECIFROMWEB = BASE_URL + "mall/hotword";
	public static final String GET_FUWUSOUSUO = BASE_URL + "mall/product/search";

	/** 商城页（type 0 推荐、1 业务、2 商品）的横幅：data（id、imgurl、contentType、content）；what 133 */
	public static void getServiceBannerImage(Context context, String type, Handler handler) {
		post(GET_SERVICE_BANNER_IMAGE, 133, handler, "type", type);
	}

	/** 商城页（type 同横幅）的活动：data 为组（groupimgurl、rows：style_id、activities）；what 136 */
	public static void gethuodong(Context context, String type, Handler handler) {
		post(GET_HUODONG, 136, handler, "type", type);
	}

	/** 公告：data（noticeid、title、content、infotype、infoUrl 等）；what 128 */
	public static void getnotice(Context context, Handler handler) {
		post(GET_NOTICE, 128, handler);
	}

	/** 商品（type 1）或业务（type 0）的一级分类格子：data（id、name、imgurl、contentType、content）；what 139 */
	public static void getyijifenlei(Context context, String type, Handler handler) {
		post(GET_YIJIFENLEI, 139, handler, "type", type);
	}

	/** 商品（type 1）或业务（type 0）的推荐列表，分页：data（productid、name、imgurl、price 分、selcount）、page.totalPage；what 137 */
	public static void gettuijianshangping(Context context, String type, String page, Handler handler) {
		post(GET_TUIJIANSHANGPING, 137, firstPage(handler, page), "type", type, "page", page);
	}

	/** 同 gettuijianshangping，按销量排行；what 143 */
	public static void gettuijianshangping2(Context context, String type, String page, Handler handler) {
		post(GET_TUIJIANSHANGPING2, 143, firstPage(handler, page), "type", type, "page", page);
	}

	/** 分类页的一级分类（type 1 商品、0 业务）：data（id、name）；what 140 */
	public static void getfuwuyewufenlei(Context context, String type, Handler handler) {
		post(GET_FUWUYEWUFENLEI, 140, handler, "type", type);
	}

	/** 一级分类 id 下的二级分类，按组：data（name、twoclass：id、name、imgurl、content_type、content）；what 141 */
	public static void getfuwuyewufenlei_erji(Context context, String id, Handler handler) {
		post(GET_FUWUYEWUFENLEI_ERJI, 141, handler, "id", id);
	}

	/** 服务搜索的热词：data（name）；what 155 */
	public static void getfuwurecifromweb(Context context, Handler handler) {
		post(GET_FUWURECIFROMWEB, 155, handler);
	}

	/** 按关键字、商品分类或活动找商品，sort（orderindex、selcount、price）与 order（asc、desc）排序，分页，应答同推荐列表；what 142 */
	public static void getfuwusousuo(Context context, String page, String keyword, String producttype, String sort, String order,
			String activityid, Handler handler) {
		post(GET_FUWUSOUSUO, 142, firstPage(handler, page), "page", page, "keyword", keyword, "producttype", producttype,
				"sort", sort, "order", order, "activityid", activityid);
	}

	/** 分页列表的应答交给 handler，第 1 页带 arg1 = 1（调用方据此先清空列表） */
	private static Handler firstPage(final Handler handler, final String page) {
		return new Handler(android.os.Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				handler.obtainMessage(msg.what, "1".equals(page) ? 1 : 0, 0, msg.obj).sendToTarget();
			}
		};
	}
}
