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

	// 旧版账号、设置、反馈与钱包：身份验证，换手机号、邮箱与密码，资料与头像，意见反馈，钱包、优惠券、话费兑换与积分
	public static final String CHECKUSER_ONE = BASE_URL + "user/check/state";
	public static final String CHECKUSER_SECOND = BASE_URL + "user/check/code";
	public static final String CHECKUSER_SECOND_BYVOICE = BASE_URL + "user/check/voicecode";
	public static final String CHECKUSER_THREE = BASE_URL + "user/check/verify";
	public static final String UPDATE_PHONE_CODE = BASE_URL + "user/phone/code";
	public static final String UPDATE_PHONE_CODE_BYVOICE = BASE_URL + "user/phone/voicecode";
	public static final String UPDATE_PHONE = BASE_URL + "user/phone/update";
	public static final String UPDATE_EMAIL_CODE = BASE_URL + "user/email/code";
	public static final String UPDATE_EMAIL = BASE_URL + "user/email/update";
	public static final String UPDATEPWD = BASE_URL + "user/password/code";
	public static final String UPDATEPWD_BYVOICE = BASE_URL + "user/password/voicecode";
	public static final String XIUGAIPWD = BASE_URL + "user/password/update";
	public static final String SETSEX = BASE_URL + "user/message/setsex";
	public static final String SETBIRTHDAY = BASE_URL + "user/message/setbirthday";
	public static final String UPDATENICK = BASE_URL + "user/message/setnick";
	public static final String ADVISE = BASE_URL + "user/advise";
	public static final String GETQIAOBAO = BASE_URL + "user/wallet";
	public static final String GETYOUHUIQUAN = BASE_URL + "user/coupon/sum";
	public static final String GETYOUHUIQUANLIST = BASE_URL + "user/coupon/list";
	public static final String CHONGZHI = BASE_URL + "user/charge/add";
	public static final String GETCHARGELIST = BASE_URL + "user/charge/list";
	public static final String GETJIFEN = BASE_URL + "user/score";
	public static final String YINGDAOIMAGE = BASE_URL + "app/guideimages";

	/** 第 1 页的应答带 arg1 = 1 交给 handler：调用方据此换掉列表，其余页接在后面 */
	private static Handler pageOne(final Handler handler, String page) {
		if (handler == null || !"1".equals(page)) {
			return handler;
		}
		return new Handler(handler.getLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				msg.arg1 = 1;
				handler.handleMessage(msg);
			}
		};
	}

	/** 改手机号或邮箱前是否已验证过身份（type 0 手机号，1 邮箱）：200 已验证，201 须先验证；what 145 */
	public static void checkuser_one(String uid, int type, Context context, Handler handler) {
		post(CHECKUSER_ONE, 145, handler, "uid", uid, "type", type);
	}

	/** 向用户的手机发短信验证码；503 时 statusMessage 说明原因；what 146 */
	public static void checkuser_second(String uid, String type, Context context, Handler handler) {
		post(CHECKUSER_SECOND, 146, handler, "uid", uid, "type", type);
	}

	/** 用语音电话告知用户验证码，应答同 checkuser_second；what 147 */
	public static void checkuser_second_byvoice(String uid, String type, Context context, Handler handler) {
		post(CHECKUSER_SECOND_BYVOICE, 147, handler, "uid", uid, "type", type);
	}

	/** 核对发到用户手机的验证码，通过即验证了身份；what 148 */
	public static void checkuser_three(String uid, String code, Context context, Handler handler) {
		post(CHECKUSER_THREE, 148, handler, "uid", uid, "code", code);
	}

	/** 向新手机号发短信验证码（已被其他账号使用时 503）；what 149 */
	public static void update_phone_code(String uid, String phone, String type, Context context, Handler handler) {
		post(UPDATE_PHONE_CODE, 149, handler, "uid", uid, "phone", phone, "type", type);
	}

	/** 用语音电话向新手机号告知验证码，应答同 update_phone_code；what 150 */
	public static void update_phone_code_byvoice(String uid, String phone, String type, Context context, Handler handler) {
		post(UPDATE_PHONE_CODE_BYVOICE, 150, handler, "uid", uid, "phone", phone, "type", type);
	}

	/** 凭新手机号收到的验证码换手机号（须先验证身份）；what 151 */
	public static void update_phone(String uid, String code, String phone, Context context, Handler handler) {
		post(UPDATE_PHONE, 151, handler, "uid", uid, "code", code, "phone", phone);
	}

	/** 向邮箱发验证码（已被其他账号绑定时 503）；what 153 */
	public static void update_email_code(String uid, String email, Context context, Handler handler) {
		post(UPDATE_EMAIL_CODE, 153, handler, "uid", uid, "email", email);
	}

	/** 凭邮箱收到的验证码绑定邮箱（须先验证身份）；what 154 */
	public static void update_email(String uid, String code, String email, Context context, Handler handler) {
		post(UPDATE_EMAIL, 154, handler, "uid", uid, "code", code, "email", email);
	}

	/** 改密码前向账号（手机号）发短信验证码；what 110 */
	public static void updatePwd(String username, Context context, String type, Handler handler) {
		post(UPDATEPWD, 110, handler, "username", username, "type", type);
	}

	/** 改密码前用语音电话告知验证码，应答同 updatePwd；what 103 */
	public static void updatePwdbyvoice(String username, Context context, String type, Handler handler) {
		post(UPDATEPWD_BYVOICE, 103, handler, "username", username, "type", type);
	}

	/** 凭验证码设新密码（6-20 位）；what 12 */
	public static void xiugaipwd(Context context, String username, String code, String password, Handler handler) {
		post(XIUGAIPWD, 12, handler, "username", username, "code", code, "password", password);
	}

	/** 设性别（"男" 或 "女"）：data.result 为 "1" 时成功；what 107 */
	public static void setsex(Context context, String userid, String sex, Handler handler) {
		post(SETSEX, 107, handler, "userid", userid, "sex", sex);
	}

	/** 设生日（当天零点的毫秒数），应答同 setsex；what 108 */
	public static void setbirthday(Context context, String userid, String birthday, Handler handler) {
		post(SETBIRTHDAY, 108, handler, "userid", userid, "birthday", birthday);
	}

	/** 上传头像到调用方给的地址：data.headimg（相对路径）；size 为调用方给的大小提示，图片按原样上传；what 44 */
	public static void uploadtouxiang(Context context, String url, String userid, File file, int size, Handler handler) {
		post(url, 44, handler, "userid", userid, "file", file);
	}

	/** 改昵称：成功时 status 200、statusMessage "0"、result 1；没有此用户时 statusMessage 非 "0"、result 0；what 22 */
	public static void updateNick(Context context, String uid, String nick, Handler handler) {
		post(UPDATENICK, 22, handler, "uid", uid, "nick", nick);
	}

	/** 意见反馈，imgs 为已上传图片的地址（逗号分隔）；what 6 */
	public static void advise(Context context, String uid, String email, String contact, String content, String imgs,
			Handler handler) {
		post(ADVISE, 6, handler, "uid", uid, "email", email, "contact", contact, "content", content, "imgs", imgs);
	}

	/** 上传反馈图片到调用方给的地址：data.adviceimg（相对路径）；size 为调用方给的大小提示，图片按原样上传；what 144 */
	public static void uploadtupian(Context context, String url, int size, File file, Handler handler) {
		post(url, 144, handler, "file", file);
	}

	/** 钱包：data.wallet 余额（分）、data.chargecoin 兑换币（百分之一枚）；what 104 */
	public static void getqiaobao(Context context, String userid, Handler handler) {
		post(GETQIAOBAO, 104, handler, "userid", userid);
	}

	/** 可用优惠券的张数：data.sum；what 105 */
	public static void getyouhuiquan(Context context, String userid, Handler handler) {
		post(GETYOUHUIQUAN, 105, handler, "userid", userid);
	}

	/** 可用（type "1"）的优惠券，分页：data（name、couponval、limitval 以分计，outTime 毫秒）、page.totalPage；what 130 */
	public static void getyouhuiquanlist_ky(Context context, String userid, String type, String page, Handler handler) {
		post(GETYOUHUIQUANLIST, 130, pageOne(handler, page), "userid", userid, "type", type, "page", page);
	}

	/** 不可用（type "0"：已用或过期）的优惠券，应答同 getyouhuiquanlist_ky；what 131 */
	public static void getyouhuiquanlist_bky(Context context, String userid, String type, String page, Handler handler) {
		post(GETYOUHUIQUANLIST, 131, pageOne(handler, page), "userid", userid, "type", type, "page", page);
	}

	/** 用兑换币兑换话费（amount 元，type "0" 话费）：data.result 为 "1" 时已下单；what 106 */
	public static void chongzhi(Context context, String userid, String phone, String amount, String type, String content,
			Handler handler) {
		post(CHONGZHI, 106, handler, "userid", userid, "phone", phone, "amount", amount, "type", type, "content", content);
	}

	/** 兑换订单，分页：data（id、content、phone、price、status 0 待处理 1 已处理、createtime）、page.totalPage；what 127 */
	public static void getchargelist(Context context, String userid, String type, String page, Handler handler) {
		post(GETCHARGELIST, 127, pageOne(handler, page), "userid", userid, "type", type, "page", page);
	}

	/** 积分：data.jifen；what 101 */
	public static void getjifen(Context context, String userid, Handler handler) {
		post(GETJIFEN, 101, handler, "userid", userid);
	}

	/** 引导页的图片：data（url，相对路径）；what 182 */
	public static void yingdaoimage(Context context, Handler handler) {
		post(YINGDAOIMAGE, 182, handler);
	}

	// 收货地址（与旧版登报共用）
	public static final String GETADRESS = BASE_URL + "user/address/list";
	public static final String SETMORENADRESS = BASE_URL + "user/address/setdefault";
	public static final String DELADRESS = BASE_URL + "user/address/delete";
	public static final String UPDATEORADDDIZHI = BASE_URL + "user/address/save";

	/** 用户的收货地址：data（id、accepter、phone、provinceId、cityId、distrectId、address、master）；what 113 */
	public static void getadress(Context context, String userid, Handler handler) {
		post(GETADRESS, 113, handler, "userId", userid);
	}

	/** 设为默认地址；what 115 */
	public static void setmorenadress(Context context, String userid, String id, Handler handler) {
		post(SETMORENADRESS, 115, handler, "userId", userid, "id", id);
	}

	/** 删除地址；what 116 */
	public static void deladress(Context context, String id, Handler handler) {
		post(DELADRESS, 116, handler, "id", id);
	}

	/** 新增（id 为空）或修改地址，master 为 "1" 时设为默认；what 112 */
	public static void updateoradddizhi(Context context, String userid, String phone, String id, String accepter,
			String provinceId, String cityId, String distrectId, String address, String master, Handler handler) {
		post(UPDATEORADDDIZHI, 112, handler, "userId", userid, "phone", phone, "id", id, "accepter", accepter,
				"provinceId", provinceId, "cityId", cityId, "distrectId", distrectId, "address", address, "master", master);
	}
}
