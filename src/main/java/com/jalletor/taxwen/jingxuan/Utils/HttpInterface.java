package com.jalletor.taxwen.jingxuan.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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

	// 旧版客服聊天：身份、客服账号、注册聊天账号、订单群、群成员、头像、订单进度、聊天记录搜索
	public static final String MI_CHECK_SHENFEN = BASE_URL + "kefu/checkshenfen";
	public static final String MI_GET_CUSTOM = BASE_URL + "kefu/getcustom";
	public static final String MI_REGISTER = BASE_URL + "kefu/register";
	public static final String MI_CREATE_GROUP = BASE_URL + "kefu/creategroup";
	public static final String NEW_FLAG = BASE_URL + "kefu/newflag";
	public static final String GET_USER_PRODUCT_CHAT_CUSTOM = BASE_URL + "kefu/product";
	public static final String GET_CUSTOM_PRODUCT_CHAT_USER = BASE_URL + "kefu/userproduct";
	public static final String MI_GET_GROUP_INFORMATION = BASE_URL + "kefu/groupinfo";
	public static final String MI_GET_WULIU_STATE = BASE_URL + "kefu/orderlog";
	public static final String MI_GET_DINGDAN_STATE = BASE_URL + "kefu/orderstate";
	public static final String MI_CUICU_DINGDAN = BASE_URL + "kefu/urge";
	public static final String MI_CHECK_COLSE_GROUP = BASE_URL + "kefu/groupclosed";
	public static final String MI_COLSE_GROUP = BASE_URL + "kefu/closegroup";
	public static final String MI_GET_USER_IMAGE = BASE_URL + "kefu/userimage";
	public static final String MI_SEND_ADD_OR_MOVE_GROUP_MEMBER = BASE_URL + "kefu/groupmember";
	public static final String MI_GET_SREACH_GROUP_NAME = BASE_URL + "kefu/search/groupname";
	public static final String MI_GET_SREACH_GROUP_CONTENT = BASE_URL + "kefu/search/groupcontent";
	public static final String MI_REASCH_CHAT_CONTENT = BASE_URL + "kefu/search/groupchat";
	public static final String MI_REASCH_CUSTOM_CHAT = BASE_URL + "kefu/search/customchat";
	public static final String MI_REASCH_CUSTOM_CHAT_USER = BASE_URL + "kefu/search/userchats";
	public static final String MI_REASCH_CUSTOM_CHAT_CONTENT = BASE_URL + "kefu/search/userchat";
	public static final String MI_GET_USER_CHAT_CUSTOM_MSG = BASE_URL + "kefu/search/custommsg";
	public static final String GET_MSG_BY_USER_ID = BASE_URL + "user/message/list";

	/** 账号在客服中的身份：data 为 0 客服、1 商家、2 顾客；what 202 */
	public static void Micheckshenfen(String phone, Context context, Handler handler) {
		post(MI_CHECK_SHENFEN, 202, handler, "phone", phone);
	}

	/** 客服账号：statusMessage；what 203 */
	public static void Migetcustom(Context context, Handler handler) {
		post(MI_GET_CUSTOM, 203, handler);
	}

	/**
	 * 注册聊天账号（已注册的照常成功）：应答先以 what 201（注册结果）、再以 what 200（data 为可选的客服：
	 * userid、name、phone、username）交给 handler
	 */
	public static void Miregister(String username, String password, Context context, final Handler handler) {
		post(MI_REGISTER, 201, new Handler(handler.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				handler.obtainMessage(201, msg.obj).sendToTarget();
				handler.obtainMessage(200, msg.obj).sendToTarget();
			}
		}, "username", username, "password", password);
	}

	/** 登记聊天群与订单号：statusMessage 为订单的顾客账号；订单号不对时 status 非 200；what 209 */
	public static void Micreategroup(String phone, String groupid, String order, String groupname, Context context, Handler handler) {
		post(MI_CREATE_GROUP, 209, handler, "phone", phone, "groupid", groupid, "ordno", order, "name", groupname);
	}

	/** 未读数：data.mesCount（未读消息）、data.chatCount（未读聊天）；what 25 */
	public static void NewFlag(Context context, String uid, Handler handler) {
		post(NEW_FLAG, 25, handler, "userid", uid);
	}

	/** 咨询的商品：data 为 [name、price（分）、productImg]；what 219 */
	public static void getuserproductchatcustom(String type, String productid, Context context, Handler handler) {
		post(GET_USER_PRODUCT_CHAT_CUSTOM, 219, handler, "type", type, "productid", productid);
	}

	/** 顾客（账号）买过的商品，最近的在前：data 为 [productid]；what 220 */
	public static void getCustomproductchatuser(String username, Context context, Handler handler) {
		post(GET_CUSTOM_PRODUCT_CHAT_USER, 220, handler, "username", username);
	}

	/** 订单群的信息：data（name、ordno、createTime、type、userid、urgedate）；what 207 */
	public static void Migetgroupinformation(String groupid, Context context, Handler handler) {
		post(MI_GET_GROUP_INFORMATION, 207, handler, "groupid", groupid);
	}

	/** 订单的进度记录，最新的在前：data 为 [changemsg、changedate]；what 205 */
	public static void Migetwuliustate(String order, Context context, Handler handler) {
		post(MI_GET_WULIU_STATE, 205, handler, "ordno", order);
	}

	/** 订单进度：data 为 0 已提交、2 办理中、1 已完成、3 已退款；what 204 */
	public static void Migetdingdanstate(String order, Context context, Handler handler) {
		post(MI_GET_DINGDAN_STATE, 204, handler, "ordno", order);
	}

	/** 催促办理订单；what 206 */
	public static void Micuicudingdan(String order, Context context, Handler handler) {
		post(MI_CUICU_DINGDAN, 206, handler, "ordno", order);
	}

	/** 群是否已关闭：data 为 1 已关闭；what 215 */
	public static void Micheckcolsegroup(String groupid, Context context, Handler handler) {
		post(MI_CHECK_COLSE_GROUP, 215, handler, "groupid", groupid);
	}

	/** 关闭群；what 214 */
	public static void Micolsegroup(String groupid, Context context, Handler handler) {
		post(MI_COLSE_GROUP, 214, handler, "groupid", groupid);
	}

	/** 账号的头像：data.headimg；没有该用户时 statusMessage 为“用户不存在”；what 226 */
	public static void Migetuserimage(String username, Context context, Handler handler) {
		post(MI_GET_USER_IMAGE, 226, handler, "username", username);
	}

	/** 群成员变动（type "0"：count 人，names 逗号分隔）或改名（type "1"：name）；what 208 */
	public static void Misendaddormovegroupmember(String type, String name, String count, String names, String groupid,
			Context context, Handler handler) {
		post(MI_SEND_ADD_OR_MOVE_GROUP_MEMBER, 208, handler, "type", type, "name", name, "count", count, "names", names,
				"groupid", groupid);
	}

	/** 账号所在、群名含 content 的群，分页：data 为 [name、id]；what 210 */
	public static void Migetsreachgroupname(String phone, String content, String page, Context context, Handler handler) {
		post(MI_GET_SREACH_GROUP_NAME, 210, handler, "phone", phone, "content", content, "page", page);
	}

	/** 账号所在、聊天记录含 content 的群，分页：data 为 [name、id、countNum]；what 211 */
	public static void Migetsreachgroupcontent(String phone, String content, String page, Context context, Handler handler) {
		post(MI_GET_SREACH_GROUP_CONTENT, 211, handler, "phone", phone, "content", content, "page", page);
	}

	/** 群里含 content 的聊天记录，分页：data 为 [sender、body、sendTime]；what 212 */
	public static void Mireaschchatcontent(String groupid, String content, String page, Context context, Handler handler) {
		post(MI_REASCH_CHAT_CONTENT, 212, handler, "groupid", groupid, "content", content, "page", page);
	}

	/** 与客服的聊天里含 content 的条数：data 为 [sender、accepter、countNum]；what 213 */
	public static void Mireaschcustomchat(String phone, String content, Context context, Handler handler) {
		post(MI_REASCH_CUSTOM_CHAT, 213, handler, "phone", phone, "content", content);
	}

	/** 账号的单聊里含 content 的，每个对方一行，分页：data 为 [sender、accepter、countNum]；what 217 */
	public static void Mireaschcustomchatuser(String phone, String content, String page, Context context, Handler handler) {
		post(MI_REASCH_CUSTOM_CHAT_USER, 217, handler, "phone", phone, "content", content, "page", page);
	}

	/** 两人单聊里含 content 的聊天记录，分页：data 为 [sender、body、sendTime]；what 216 */
	public static void Mireaschcustomchatcontent(String sender, String recpter, String content, String page, Context context,
			Handler handler) {
		post(MI_REASCH_CUSTOM_CHAT_CONTENT, 216, handler, "sender", sender, "recpter", recpter, "content", content, "page", page);
	}

	/** 与客服的聊天里含 content 的聊天记录，分页：data 为 [sender、body、sendTime]；what 218 */
	public static void Migetuserchatcustommsg(String phone, String content, String page, Context context, Handler handler) {
		post(MI_GET_USER_CHAT_CUSTOM_MSG, 218, handler, "phone", phone, "content", content, "page", page);
	}

	/** 我的消息，分页：data（id、title、indate、status）、page.totalPage；what 26 */
	public static void getMsgByUserID(Context context, String uid, String page, Handler handler) {
		post(GET_MSG_BY_USER_ID, 26, handler, "userid", uid, "page", page);
	}
}
