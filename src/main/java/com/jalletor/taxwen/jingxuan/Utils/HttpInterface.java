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

	// 旧版发票夹：公司、发票（列表、录入、删除、导出、详情）、查验、项目
	public static final String GET_COMPANY_LIST = BASE_URL + "tools/receipt/company_list";
	public static final String COMPANY_ADD = BASE_URL + "tools/receipt/company_add";
	public static final String COMPANY_EDIT = BASE_URL + "tools/receipt/company_edit";
	public static final String GET_RECEIPT_LIST = BASE_URL + "tools/receipt/receipt_list";
	public static final String RECEIPT_SAVE = BASE_URL + "tools/receipt/receipt_save";
	public static final String RECEIPT_DELETE = BASE_URL + "tools/receipt/receipt_delete";
	public static final String RECEIPT_EMAIL = BASE_URL + "tools/receipt/receipt_email";
	public static final String RECEIPT_DETAIL = BASE_URL + "tools/receipt/receipt_detail";
	public static final String GET_YANZHEN_IMAGE = BASE_URL + "tools/receipt/yzm_image";
	public static final String GET_YANZHENG_QUERY = BASE_URL + "tools/receipt/yzm_query";
	public static final String PROJECT_RECEIPT_LIST = BASE_URL + "tools/receipt/project_receipt_list";
	public static final String PROJECT_RECEIPT_ADD = BASE_URL + "tools/receipt/project_receipt_add";
	public static final String PROJECT_RECEIPT_DELETE = BASE_URL + "tools/receipt/project_receipt_delete";

	/** 列表应答另带页码（msg.arg1），调用方凭 arg1 == 1 认出第一页 */
	private static Handler paged(final Handler handler, final String page) {
		return new Handler(handler.getLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				handler.obtainMessage(msg.what, Integer.parseInt(page), 0, msg.obj).sendToTarget();
			}
		};
	}

	/** 用户的公司：data（id、name、taxid、main）；what 156 */
	public static void get_company_list(Context context, String userid, Handler handler) {
		post(GET_COMPANY_LIST, 156, handler, "userid", userid);
	}

	/** 添加公司，main 为 "1" 时设为默认公司；what 157 */
	public static void company_add(String name, String taxid, String userid, String main, Context context, Handler handler) {
		post(COMPANY_ADD, 157, handler, "name", name, "taxid", taxid, "userid", userid, "main", main);
	}

	/** 改公司：name 非空时改名，main 为 "1" 时设为默认，del 为 "1" 时删除；what 159 */
	public static void company_edit(Context context, String id, String userid, String name, String main, String del,
			Handler handler) {
		post(COMPANY_EDIT, 159, handler, "id", id, "userid", userid, "name", name, "main", main, "del", del);
	}

	/**
	 * 公司的发票，筛选（start、end 为开票日期，startCreat、endCreat 为录入日期，name 为购方或销方名称）、排序、分页：
	 * data、page（totalCount、pageSize）；what 160，arg1 为页码
	 */
	public static void get_receipt_list(Context context, String companyId, String open, String status, String name,
			String start, String end, String startCreat, String endCreat, String low, String high, String sort,
			String order, String userid, String page, Handler handler) {
		post(GET_RECEIPT_LIST, 160, paged(handler, page), "companyId", companyId, "open", open, "status", status,
				"name", name, "start", start, "end", end, "start_creat", startCreat, "end_creat", endCreat, "low", low,
				"high", high, "sort", sort, "order", order, "userid", userid, "pageNo", page);
	}

	/** 录入发票（receiptId 非空时为修改）；what 161 */
	public static void receipt_save(Context context, String companyId, String receiptId, String userid,
			String receiptCode, String receiptNumber, String receiptType, String receiptDate, String receiptMoney,
			String receiptCheck, String receiptOpen, Handler handler) {
		post(RECEIPT_SAVE, 161, handler, "companyId", companyId, "receiptId", receiptId, "userid", userid,
				"receiptCode", receiptCode, "receiptNumber", receiptNumber, "receiptType", receiptType, "receiptDate",
				receiptDate, "receiptMoney", receiptMoney, "receiptCheck", receiptCheck, "receiptOpen", receiptOpen);
	}

	/** 删除发票，receiptIds 以逗号分隔；what 162 */
	public static void receipt_delete(Context context, String userid, String receiptIds, Handler handler) {
		post(RECEIPT_DELETE, 162, handler, "userid", userid, "receiptIds", receiptIds);
	}

	/** 把发票导出到邮箱；what 163 */
	public static void receipt_email(Context context, String userid, String receiptIds, String email, Handler handler) {
		post(RECEIPT_EMAIL, 163, handler, "userid", userid, "receiptIds", receiptIds, "email", email);
	}

	/** 发票详情：data（查验后另有 je、se、sl、content、fpcc 与购销方）；what 171 */
	public static void receipt_detail(Context context, String companyId, String userid, String receiptId,
			Handler handler) {
		post(RECEIPT_DETAIL, 171, handler, "companyId", companyId, "userid", userid, "receiptId", receiptId);
	}

	/** 查验用的验证码图片：dat（图片的 Base64）、state、yzmSj、jmmy、oldweb；what 180 */
	public static void getYanzhenImage(Context context, String fpdm, String time, Handler handler) {
		post(GET_YANZHEN_IMAGE, 180, handler, "fpdm", fpdm, "time", time);
	}

	/** 以验证码查验发票：失败时有 error 与 msg；通过时有 fpdm、fphm、kprq、xfmc、gfmc、je、se、sl、hwxx；what 181 */
	public static void get_yanzheng_query(Context context, String fpdm, String fphm, String kprq, String fpje,
			int oldweb, String yzm, String yzmSj, String jmmy, String userid, Handler handler) {
		post(GET_YANZHENG_QUERY, 181, handler, "fpdm", fpdm, "fphm", fphm, "kprq", kprq, "fpje", fpje, "oldweb",
				oldweb, "yzm", yzm, "yzmSj", yzmSj, "jmmy", jmmy, "userid", userid);
	}

	/** 公司的发票，inProject 为 "0" 时是未加入该项目的，"1" 时是已加入的，分页同 get_receipt_list；what 166，arg1 为页码 */
	public static void project_receipt_list(Context context, String companyId, String inProject, String projectId,
			String open, String start, String end, String startCreat, String endCreat, String low, String high,
			String sort, String order, String userid, String page, Handler handler) {
		post(PROJECT_RECEIPT_LIST, 166, paged(handler, page), "companyId", companyId, "inProject", inProject,
				"projectId", projectId, "open", open, "start", start, "end", end, "start_creat", startCreat,
				"end_creat", endCreat, "low", low, "high", high, "sort", sort, "order", order, "userid", userid,
				"pageNo", page);
	}

	/** 把发票加入项目，receiptIds 以逗号分隔；what 167 */
	public static void project_receipt_add(Context context, String userid, String companyId, String projectId,
			String receiptIds, Handler handler) {
		post(PROJECT_RECEIPT_ADD, 167, handler, "userid", userid, "companyId", companyId, "projectId", projectId,
				"receiptIds", receiptIds);
	}

	/** 把发票移出项目；what 168 */
	public static void project_receipt_delete(Context context, String userid, String projectId, String receiptId,
			Handler handler) {
		post(PROJECT_RECEIPT_DELETE, 168, handler, "userid", userid, "projectId", projectId, "receiptId", receiptId);
	}
}
