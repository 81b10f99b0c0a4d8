/*
 * Turns each legacy screen's request into a form POST on the OkGo OkHttp client and returns the
 * reply body to the caller's android Handler as a message. Every public wrapper except praise
 * flattens its arguments into name/value pairs and calls post with an endpoint constant, or with a
 * URL the caller supplies, plus a fixed what code. post picks a url-encoded or multipart body and
 * enqueues the call, and reply posts the resulting string to the handler's looper. pageOne and
 * Miregister place a wrapper Handler on the same looper, to set arg1 or to split one reply into
 * two messages. praise alone blocks and returns the body directly.
 */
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
		// The body type is decided once for the whole request. A single File anywhere in params
		// turns every pair into a multipart part, text pairs included. Without a File, all pairs
		// are url-encoded.
		if (hasFile(params)) {
			MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
			// Walks params two at a time, name then value. A trailing name with no value is
			// dropped, so ("a","1","b") sends only a=1. Each name is cast to String, so every name
			// slot must hold a String.
			for (int i = 0; i + 1 < params.length; i += 2) {
				if (params[i + 1] instanceof File) {
					File file = (File) params[i + 1];
					// The part's filename is the file's own name, and its content type is always
					// application/octet-stream. OkHttp reads the file only when it writes the
					// request body, so the file must still exist after post returns and until the
					// request is sent.
					multipart.addFormDataPart((String) params[i], file.getName(),
							RequestBody.create(MediaType.parse("application/octet-stream"), file));
				} else {
					// Text values in a multipart request also go through text(), so null becomes
					// an empty field and an Integer 1 becomes "1".
					multipart.addFormDataPart((String) params[i], text(params[i + 1]));
				}
			}
			body = multipart.build();
		} else {
			// Without files the body is application/x-www-form-urlencoded. FormBody
			// percent-encodes names and values, so callers pass raw keywords, JSON or Chinese text
			// without escaping them.
			FormBody.Builder form = new FormBody.Builder();
			for (int i = 0; i + 1 < params.length; i += 2) {
				form.add((String) params[i], text(params[i + 1]));
			}
			body = form.build();
		}
		// The client is looked up on every call, so any interceptors, timeouts or base settings
		// placed on the OkGo client apply here. enqueue returns at once and runs the callbacks on
		// OkHttp's worker threads, never on the caller's thread. That is why results travel
		// through reply to a Handler instead of being returned.
		OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Connection errors, timeouts and cancelled calls all arrive here and become the
				// same "" that a non-2xx reply produces. The message therefore carries no hint of
				// which one happened.
				reply(handler, what, "");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					// isSuccessful is true only for codes 200 to 299; for any other code the body
					// is not read and "" is sent. string() buffers the whole body in memory and
					// decodes it with the Content-Type charset, or UTF-8 if none is given.
					reply(handler, what, response.isSuccessful() ? response.body().string() : "");
				} finally {
					// Closing in finally releases the connection even if string() throws while
					// reading. In that case the IOException leaves onResponse before reply runs,
					// so no message reaches the handler.
					response.body().close();
				}
			}
		});
	}

	/**
	 * Checks names and values alike. Names are Strings, so only a File value can match, and the
	 * scan stops at the first one found.
	 */
	private static boolean hasFile(Object[] params) {
		for (Object p : params) {
			if (p instanceof File) {
				return true;
			}
		}
		return false;
	}

	private static String text(Object value) {
		// Null becomes "", so a missing argument is still sent as an empty field and is never
		// omitted. Any other object goes through String.valueOf; an Integer 0, for example,
		// becomes "0".
		return value == null ? "" : String.valueOf(value);
	}

	private static void reply(Handler handler, int what, String body) {
		// With a null handler the request still runs, but its reply is dropped without being
		// delivered anywhere.
		if (handler != null) {
			// obtainMessage sets this handler as the target. sendToTarget queues the message on
			// the handler's Looper, so handleMessage runs on the thread that owns that Looper and
			// not on the OkHttp thread that called reply.
			handler.obtainMessage(what, body).sendToTarget();
		}
	}

	/** 第 1 页的应答带 arg1 = 1 交给 handler：调用方据此换掉列表，其余页接在后面 */
	private static Handler pageOne(final Handler handler, String page) {
		// Only the exact string "1" counts. "01", " 1" or null leave the handler unwrapped, and
		// arg1 stays at the 0 that obtainMessage(what, obj) gives it.
		if (handler == null || !"1".equals(page)) {
			return handler;
		}
		// The wrapper shares the original handler's Looper, so the reply still arrives on the same
		// thread. A new wrapper is built on every call, and only the pending request holds a
		// reference to it.
		return new Handler(handler.getLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				// arg1 is written on the message the wrapper received. dispatchMessage then hands
				// that same message to the original handler synchronously, with what and obj
				// unchanged. For getCustomMsg with page "1", the handler sees what 8, arg1 1 and
				// the body in obj.
				msg.arg1 = 1;
				handler.dispatchMessage(msg);
			}
		};
	}

	// ---------- 各部分的接口：一个地址常量、一个方法 ----------

	// 旧版工具：纳税日历、税收优惠、定位
	public static final String GET_TAX_TITLE = BASE_URL + "tools/taxcalendar/title";
	/**
	 * Each endpoint is BASE_URL plus a path. Because these are compile-time String constants, Java
	 * inlines them into any class that reads them. Changing BASE_URL or a path therefore also
	 * requires rebuilding those classes.
	 */
	public static final String GET_TAX_RILI = BASE_URL + "tools/taxcalendar/datelist";
	public static final String GET_TAX_YOUHUI = BASE_URL + "tools/taxdiscount/classlist";
	public static final String GET_TAX_YOUHUI_SUB = BASE_URL + "tools/taxdiscount/list";
	public static final String GET_TAX_FIND = BASE_URL + "tools/taxdiscount/find";
	public static final String GET_TAX_YOUHUI_SUB_T = BASE_URL + "tools/taxdiscount/detail";
	public static final String UPLOAD_LOCATION = BASE_URL + "user/uploadlocation";

	/** 省份（prov）的纳税日历税种：data.supplement、data.gs（国税）、data.ds（地税）；what 89 */
	public static void getTaxTitle(Context context, String prov, Handler handler) {
		// prov is always sent under the name prov. A null prov goes out as an empty field, not as
		// a missing one.
		post(GET_TAX_TITLE, 89, handler, "prov", prov);
	}

	/** 税种的申报期：data.id、data.datelist（title、start、end，如 2020-1-15）；what 88 */
	public static void getTaxRili(Context context, String id, Handler handler) {
		post(GET_TAX_RILI, 88, handler, "id", id);
	}

	/** 税收优惠分类：data 为分类（id、classname、childDiscountClassList）；what 85 */
	public static void getTaxYouhui(Context context, Handler handler) {
		// No pairs are passed, so the request is a POST with an empty form body.
		post(GET_TAX_YOUHUI, 85, handler);
	}

	/** 子分类下的优惠条目，分页：data（id、reductionname）、page.totalPage；what 86 */
	public static void getTaxYouhuiSub(Context context, String classid, String page, Handler handler) {
		// This wrapper does not use pageOne, so the reply for page "1" arrives with arg1 0, like
		// every other page.
		post(GET_TAX_YOUHUI_SUB, 86, handler, "classid", classid, "page", page);
	}

	/** 按关键字查优惠条目，分页，应答同 getTaxYouhuiSub；what 95 */
	public static void getTaxfind(Context context, String keywords, String page, Handler handler) {
		// As in getTaxYouhuiSub, there is no pageOne wrapper, so arg1 is 0 on every page of the
		// search.
		post(GET_TAX_FIND, 95, handler, "keywords", keywords, "page", page);
	}

	/** 优惠条目详情：data（id、reductioncode、name、reductionname、relatednumber）；what 87 */
	public static void getTaxYouhuiSubT(Context context, String id, Handler handler) {
		post(GET_TAX_YOUHUI_SUB_T, 87, handler, "id", id);
	}

	/** 上报用户所在位置；用户已不存在时 status 为 201；what 66 */
	public static void uploadlocation(Context context, String prov, String city, String area, String longitude,
			String latitude, String userid, Handler handler) {
		// Seven pairs make fourteen params. The coordinates go out exactly as the caller formatted
		// them, with no rounding or parsing here.
		post(UPLOAD_LOCATION, 66, handler, "prov", prov, "city", city, "area", area, "longitude", longitude,
				"latitude", latitude, "userid", userid);
	}

	// 旧版公众号订阅、消息、搜索、收藏、评论、我的消息与书籍
	public static final String GET_KIND_LIST = BASE_URL + "gzh/kindlist";
	public static final String GET_GZH_BY_KIND = BASE_URL + "gzh/bykind";
	public static final String GET_UNSELECT_GZH = BASE_URL + "gzh/unselect";
	public static final String ADD_CUSTOM = BASE_URL + "gzh/addcustom";
	public static final String DEL_CUSTOM = BASE_URL + "gzh/delcustom";
	public static final String GET_CUSTOM_MSG = BASE_URL + "gzh/msglist";
	public static final String GET_BANNER_IMAGE = BASE_URL + "gzh/banner";
	public static final String GET_RECI = BASE_URL + "search/hotwords";
	public static final String GET_RECI_LIST = BASE_URL + "search/list";
	public static final String GET_SHOUCANG = BASE_URL + "collect/doclist";
	public static final String SET_SHOUCANG = BASE_URL + "collect/doc";
	public static final String GET_SHOUCANG_SHANGPIN = BASE_URL + "collect/productlist";
	public static final String UPDATE_SHANGPIN = BASE_URL + "collect/delproduct";
	public static final String GET_COMMENTS = BASE_URL + "comment/list";
	public static final String COMMIT_COMMENT = BASE_URL + "comment/commit";
	public static final String GET_COMMENT_SUBS = BASE_URL + "comment/sublist";
	public static final String COMMIT_COMMENT_SUB = BASE_URL + "comment/commitsub";
	public static final String PRAISE = BASE_URL + "comment/praise";
	public static final String GET_GENTIE = BASE_URL + "comment/gentie";
	public static final String GET_MSG_BY_USER = BASE_URL + "user/messages";
	public static final String GET_DOCS = BASE_URL + "doc/list";
	public static final String GET_DOCS_FUJIAN = BASE_URL + "doc/attachments";

	/** 公众号分类：data（ncid、name、imgurl）；what 3 */
	public static void getKindList(Context context, String userid, Handler handler) {
		post(GET_KIND_LIST, 3, handler, "userid", userid);
	}

	/** 分类下的公众号：data（cid、name）；what 4 */
	public static void getGzhByKindID(Context context, String kindid, String userid, Handler handler) {
		// This reply uses the same what 4 as getUnselectGzh. A handler that issues both requests
		// can tell the replies apart only by which request it started.
		post(GET_GZH_BY_KIND, 4, handler, "kindid", kindid, "userid", userid);
	}

	/** 分类下用户未关注的公众号，应答同 getGzhByKindID；what 4 */
	public static void getUnselectGzh(Context context, String kindid, String userid, Handler handler) {
		post(GET_UNSELECT_GZH, 4, handler, "kindid", kindid, "userid", userid);
	}

	/** 关注公众号：data.retcode 为 0 即成功；what 53 */
	public static void addcustom(Context context, String userid, String openid, Handler handler) {
		// addcustom replies with what 53 and delcustom with what 98, even though the comment above
		// describes the replies as having the same shape.
		post(ADD_CUSTOM, 53, handler, "userid", userid, "openid", openid);
	}

	/** 取消关注，应答同 addcustom；what 98 */
	public static void delcustom(Context context, String userid, String openid, Handler handler) {
		post(DEL_CUSTOM, 98, handler, "userid", userid, "openid", openid);
	}

	/** 公众号的消息，分页：data（docid、title、type、imgurl、indate、comment）、page.totalPage；what 8 */
	public static void getCustomMsg(Context context, String openid, String page, Handler handler) {
		// Wrapped by pageOne, so the page-1 reply carries arg1 1 and later pages carry 0.
		post(GET_CUSTOM_MSG, 8, pageOne(handler, page), "openid", openid, "page", page);
	}

	/** 横幅：data（id、title、url 图片、content、type、indate、login）；what 5 */
	public static void getBannerImage(Context context, String userid, Handler handler) {
		post(GET_BANNER_IMAGE, 5, handler, "userid", userid);
	}

	/** 热门搜索词：data（title）；what 47 */
	public static void getrecifromweb(Context context, Handler handler) {
		post(GET_RECI, 47, handler);
	}

	/** 按关键字搜消息，分页：data（docid、title、type、imgurl、indate）；what 48 */
	public static void getrecilistfromweb(Context context, String keyword, String page, Handler handler) {
		// Wrapped by pageOne, as in getCustomMsg, so the reply for page "1" carries arg1 1.
		post(GET_RECI_LIST, 48, pageOne(handler, page), "keyword", keyword, "page", page);
	}

	/** 收藏的文章，分页：data（docid、title、imgurl、indate、comment、type）、page.totalPage；what 41 */
	public static void getshoucangfromweb(Context context, String userid, String page, Handler handler) {
		// Same pageOne handling: page "1" gives arg1 1.
		post(GET_SHOUCANG, 41, pageOne(handler, page), "userid", userid, "page", page);
	}

	/** 收藏（status 1）或取消收藏（status 0）文章：data.retcode；what 39 */
	public static void setshoucangtoweb(Context context, String userid, String docid, String status, Handler handler) {
		// status is sent as the caller's string, "1" to add a favourite and "0" to remove it. Both
		// directions reply under what 39.
		post(SET_SHOUCANG, 39, handler, "userid", userid, "docid", docid, "status", status);
	}

	/** 收藏的商品，分页：data（productid、name、url、indate、type）、page.totalPage；what 118 */
	public static void getshoucangshangpin(Context context, String userid, String page, Handler handler) {
		// Wrapped by pageOne, so the first page of favourite products arrives with arg1 1.
		post(GET_SHOUCANG_SHANGPIN, 118, pageOne(handler, page), "userid", userid, "page", page);
	}

	/** 取消收藏商品，应答同 setshoucangtoweb；what 39 */
	public static void updateshangpin(Context context, String userid, String productid, Handler handler) {
		// Reuses what 39 from setshoucangtoweb, but sends a productid pair where that method sends
		// docid and status.
		post(UPDATE_SHANGPIN, 39, handler, "userid", userid, "productid", productid);
	}

	/** 消息的评论，分页：data（context、nickname、indate、userid、city、headimg）；what 13 */
	public static void getCommentsByDocID(Context context, String docid, String page, Handler handler) {
		// Wrapped by pageOne, so page "1" of the comments arrives with arg1 1.
		post(GET_COMMENTS, 13, pageOne(handler, page), "docid", docid, "page", page);
	}

	/** 发表评论；what 15 */
	public static void commitComment(Context context, String docid, String userid, String nickname, String content,
			String city, String type, Handler handler) {
		// Six text pairs. A null city or type goes out as an empty field through text().
		post(COMMIT_COMMENT, 15, handler, "docid", docid, "userid", userid, "nickname", nickname, "content", content,
				"city", city, "type", type);
	}

	/** 评论的回复，分页：result 为 0 时 dat 为回复；what 17 */
	public static void getCommentSubs(Context context, String commentid, String page, Handler handler) {
		// Wrapped by pageOne, so the first page of replies arrives with arg1 1.
		post(GET_COMMENT_SUBS, 17, pageOne(handler, page), "commentid", commentid, "page", page);
	}

	/** 回复评论：result 1 成功、0 已回复过、-1 参数有误；what 18 */
	public static void commitCommentSub(Context context, String userid, String content, String city, String commentid,
			Handler handler) {
		post(COMMIT_COMMENT_SUB, 18, handler, "userid", userid, "content", content, "city", city, "commentid", commentid);
	}

	/** 点赞或取消点赞（同步，须在后台线程调用）：data.retcode 1 已赞、0 已取消；失败时为空串 */
	public static String praise(String docid, Context context, String userid, String type) {
		// The body is built here directly, not through post. FormBody.add does not accept a null
		// name or value, and text() does not run here to turn null into "". docid, userid and type
		// must therefore be non-null.
		FormBody body = new FormBody.Builder().add("docid", docid).add("userid", userid).add("type", type).build();
		try {
			// execute blocks the calling thread until a reply or an error arrives. That is how
			// this method can return the body instead of posting it.
			Response response = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(PRAISE).post(body).build()).execute();
			try {
				// As in post, any code outside 200 to 299 yields "" and the body is not read.
				return response.isSuccessful() ? response.body().string() : "";
			} finally {
				// The body is closed whether or not string() succeeds. An IOException thrown by
				// string() passes through this finally to the outer catch.
				response.body().close();
			}
		} catch (IOException e) {
			// Connection failures, timeouts and read errors from string() all end here as "", the
			// same value as a non-2xx reply.
			return "";
		}
	}

	/** 我的跟帖，分页：data（userComment、indate、city、docid、imgurl、type、title、comment、like.custom、like.count、headimg）；what 38 */
	public static void getgentie(Context context, String page, String userid, Handler handler) {
		// page is the first pair here, but pageOne still reads it to decide whether to set arg1.
		post(GET_GENTIE, 38, pageOne(handler, page), "page", page, "userid", userid);
	}

	/** 我的消息，分页：data（id、title、indate、status）、page.totalPage；what 26 */
	public static void getMsgByUserID(Context context, String userid, String page, Handler handler) {
		// Paged, but not wrapped by pageOne, so page 1 arrives with arg1 0.
		post(GET_MSG_BY_USER, 26, handler, "userid", userid, "page", page);
	}

	/** 我的书籍，分页，可按关键字：data（bookid、title、imgurl）、page.totalPage；what 7 */
	public static void getDocs(Context context, String page, String userid, String keyword, Handler handler) {
		// Not wrapped by pageOne. A null keyword is sent as an empty keyword field.
		post(GET_DOCS, 7, handler, "page", page, "userid", userid, "keyword", keyword);
	}

	/** 书籍的附件：data（attid、title、imgurl、type）；what 117 */
	public static void getDocs_fujian(Context context, String bookid, Handler handler) {
		post(GET_DOCS_FUJIAN, 117, handler, "bookid", bookid);
	}

	// 旧版登报：自助登报的分类、优惠券、下单与改单、登报记录与补价、留言板；收货地址
	public static final String DENGBAO_SECONDSORT = BASE_URL + "paper/sort/list";
	public static final String DENGBAO_MESSAGEYOUHUI = BASE_URL + "paper/coupon/list";
	public static final String DENGBAO_MESSAGESUBDINGDAN = BASE_URL + "paper/order/submit";
	public static final String DENGBAO_MESSAGEUPDATESUBDINGDAN = BASE_URL + "paper/order/update";
	public static final String DENGBAO_RECORD = BASE_URL + "paper/order/list";
	public static final String DENGBAO_GETDENGBAORECORDDETAIL = BASE_URL + "paper/order/detail";
	public static final String DENGBAO_ADDREALPRICE = BASE_URL + "paper/order/addprice";
	public static final String DENGBAO_MESSAGEBOARD = BASE_URL + "paper/message/list";
	public static final String DENGBAO_SENDMESSAGEBOARD = BASE_URL + "paper/message/add";
	public static final String GETADRESS = BASE_URL + "user/address/list";
	public static final String SETMORENADRESS = BASE_URL + "user/address/setdefault";
	public static final String DELADRESS = BASE_URL + "user/address/delete";
	public static final String UPDATEORADDDIZHI = BASE_URL + "user/address/save";

	/** 城市（cflag）下一个分类（fflag）的下级分类：data（name、level、id、haveSub，可登报的带 sheetId）；what 225 */
	public static void Dengbao_secondsort(String cflag, String fflag, Context context, Handler handler) {
		// Wire names differ from the Java names: cflag is sent as cityCode and fflag as parentId.
		post(DENGBAO_SECONDSORT, 225, handler, "cityCode", cflag, "parentId", fflag);
	}

	/** 用户的优惠券，按订单金额（分）分可用与不可用：data.useCoupons、data.unUseCoupons；what 230 */
	public static void Dengbao_messageyouhui(String userid, String price, Context context, Handler handler) {
		// price passes through as the caller's string in fen, with no conversion here; 15 yuan is
		// sent as "1500".
		post(DENGBAO_MESSAGEYOUHUI, 230, handler, "userId", userid, "price", price);
	}

	/** 提交登报订单（总价以分计，订单与寄送信息为 JSON）：data（pid、payPrice）；what 231 */
	public static void Dengbao_messagesubdingdan(String totleprice, String order, String orderAddr, Context context, Handler handler) {
		// order and orderAddr each travel as one form field holding JSON text, which FormBody
		// percent-encodes. totleprice is sent under the name totalPrice.
		post(DENGBAO_MESSAGESUBDINGDAN, 231, handler, "totalPrice", totleprice, "paperOrder", order, "paperOrderAddr", orderAddr);
	}

	/** 修改待付款的登报订单（订单 JSON 带 pid），应答同提交；what 236 */
	public static void Dengbao_messageupdatesubdingdan(String totleprice, String order, String orderAddr, Context context, Handler handler) {
		// Same three fields as the submit call, but a different endpoint and what 236.
		post(DENGBAO_MESSAGEUPDATESUBDINGDAN, 236, handler, "totalPrice", totleprice, "paperOrder", order, "paperOrderAddr", orderAddr);
	}

	/** 用户的登报记录，分页：data（pid、status、realDate、cateName、logo、expectDate）；what 224 */
	public static void Dengbao_record(String userid, String pageno, String pagesize, Context context, Handler handler) {
		// Paging uses pageNo and pageSize strings without a pageOne wrapper, so arg1 is 0 for
		// every page.
		post(DENGBAO_RECORD, 224, handler, "userId", userid, "pageNo", pageno, "pageSize", pagesize);
	}

	/** 登报订单详情（含 expOrder 寄送与 receiptInfo 发票）；what 229 */
	public static void Dengbao_getdengbaorecorddetail(String pid, Context context, Handler handler) {
		post(DENGBAO_GETDENGBAORECORDDETAIL, 229, handler, "pid", pid);
	}

	/** 为订单补交真实费用（分）：data（pid、payPrice）；what 237 */
	public static void Dengbao_addrealprice(String pid, String price, Context context, Handler handler) {
		post(DENGBAO_ADDREALPRICE, 237, handler, "pid", pid, "price", price);
	}

	/** 用户的留言与回复，分页：data（question、answer、createTime、answerTime）；what 221 */
	public static void Dengbao_messageboard(String userid, String pageno, String pagesize, Context context, Handler handler) {
		// Same paging fields as Dengbao_record, also without pageOne.
		post(DENGBAO_MESSAGEBOARD, 221, handler, "userId", userid, "pageNo", pageno, "pageSize", pagesize);
	}

	/** 留言；what 222 */
	public static void Dengbao_sendmessageboard(String userid, String content, Context context, Handler handler) {
		// content is sent under the name question.
		post(DENGBAO_SENDMESSAGEBOARD, 222, handler, "userId", userid, "question", content);
	}

	/** 用户的收货地址：data（id、accepter、phone、provinceId、cityId、distrectId、address、master）；what 113 */
	public static void getadress(Context context, String userid, Handler handler) {
		// The user id goes out as userId, with a capital I, as in all the paper and address calls.
		// The older calls use userid.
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
		// Nine pairs. A null id, master or any other field goes out as an empty field because
		// text() maps null to "".
		post(UPDATEORADDDIZHI, 112, handler, "userId", userid, "phone", phone, "id", id, "accepter", accepter,
				"provinceId", provinceId, "cityId", cityId, "distrectId", distrectId, "address", address, "master", master);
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

	/** 用户的公司：data（id、name、taxid、main）；what 156 */
	public static void get_company_list(Context context, String userid, Handler handler) {
		// The field name here is lower-case userid, unlike the address calls above.
		post(GET_COMPANY_LIST, 156, handler, "userid", userid);
	}

	/** 添加公司，main 为 "1" 时设为默认公司；what 157 */
	public static void company_add(String name, String taxid, String userid, String main, Context context, Handler handler) {
		post(COMPANY_ADD, 157, handler, "name", name, "taxid", taxid, "userid", userid, "main", main);
	}

	/** 改公司：name 非空时改名，main 为 "1" 时设为默认，del 为 "1" 时删除；what 159 */
	public static void company_edit(Context context, String id, String userid, String name, String main, String del,
			Handler handler) {
		// All six pairs are always sent. A field the caller leaves null goes out as an empty
		// string rather than being omitted.
		post(COMPANY_EDIT, 159, handler, "id", id, "userid", userid, "name", name, "main", main, "del", del);
	}

	/**
	 * 公司的发票，筛选（start、end 为开票日期，startCreat、endCreat 为录入日期，name 为购方或销方名称）、排序、分页：
	 * data、page（totalCount、pageSize）；what 160，第 1 页 arg1 = 1
	 */
	public static void get_receipt_list(Context context, String companyId, String open, String status, String name,
			String start, String end, String startCreat, String endCreat, String low, String high, String sort,
			String order, String userid, String page, Handler handler) {
		// Some wire names differ from the parameters: startCreat becomes start_creat, endCreat
		// becomes end_creat, and page is sent as pageNo. pageOne still checks page for "1".
		post(GET_RECEIPT_LIST, 160, pageOne(handler, page), "companyId", companyId, "open", open, "status", status,
				"name", name, "start", start, "end", end, "start_creat", startCreat, "end_creat", endCreat, "low", low,
				"high", high, "sort", sort, "order", order, "userid", userid, "pageNo", page);
	}

	/** 录入发票（receiptId 非空时为修改）；what 161 */
	public static void receipt_save(Context context, String companyId, String receiptId, String userid,
			String receiptCode, String receiptNumber, String receiptType, String receiptDate, String receiptMoney,
			String receiptCheck, String receiptOpen, Handler handler) {
		// receiptId is always sent, as an empty field when null. The empty field is what separates
		// a new receipt from an edit.
		post(RECEIPT_SAVE, 161, handler, "companyId", companyId, "receiptId", receiptId, "userid", userid,
				"receiptCode", receiptCode, "receiptNumber", receiptNumber, "receiptType", receiptType, "receiptDate",
				receiptDate, "receiptMoney", receiptMoney, "receiptCheck", receiptCheck, "receiptOpen", receiptOpen);
	}

	/** 删除发票，receiptIds 以逗号分隔；what 162 */
	public static void receipt_delete(Context context, String userid, String receiptIds, Handler handler) {
		// receiptIds is one field holding the whole list, such as "12,15,20", not a repeated pair.
		post(RECEIPT_DELETE, 162, handler, "userid", userid, "receiptIds", receiptIds);
	}

	/** 把发票导出到邮箱；what 163 */
	public static void receipt_email(Context context, String userid, String receiptIds, String email, Handler handler) {
		// Same comma-separated receiptIds field as receipt_delete, plus the target email.
		post(RECEIPT_EMAIL, 163, handler, "userid", userid, "receiptIds", receiptIds, "email", email);
	}

	/** 发票详情：data（查验后另有 je、se、sl、content、fpcc 与购销方）；what 171 */
	public static void receipt_detail(Context context, String companyId, String userid, String receiptId,
			Handler handler) {
		// Three pairs. The reply arrives under what 171, separate from the list and save codes.
		post(RECEIPT_DETAIL, 171, handler, "companyId", companyId, "userid", userid, "receiptId", receiptId);
	}

	/** 查验用的验证码图片：dat（图片的 Base64）、state、yzmSj、jmmy、oldweb；what 180 */
	public static void getYanzhenImage(Context context, String fpdm, String time, Handler handler) {
		// time is passed through exactly as the caller gives it; nothing here adds a timestamp.
		post(GET_YANZHEN_IMAGE, 180, handler, "fpdm", fpdm, "time", time);
	}

	/** 以验证码查验发票：失败时有 error 与 msg；通过时有 fpdm、fphm、kprq、xfmc、gfmc、je、se、sl、hwxx；what 181 */
	public static void get_yanzheng_query(Context context, String fpdm, String fphm, String kprq, String fpje,
			int oldweb, String yzm, String yzmSj, String jmmy, String userid, Handler handler) {
		// oldweb is the one int argument. text() turns it into its decimal string, so 1 is sent as
		// "1".
		post(GET_YANZHENG_QUERY, 181, handler, "fpdm", fpdm, "fphm", fphm, "kprq", kprq, "fpje", fpje, "oldweb",
				oldweb, "yzm", yzm, "yzmSj", yzmSj, "jmmy", jmmy, "userid", userid);
	}

	/** 公司的发票，inProject 为 "0" 时是未加入该项目的，"1" 时是已加入的，分页同 get_receipt_list；what 166，第 1 页 arg1 = 1 */
	public static void project_receipt_list(Context context, String companyId, String inProject, String projectId,
			String open, String start, String end, String startCreat, String endCreat, String low, String high,
			String sort, String order, String userid, String page, Handler handler) {
		// The same renames as get_receipt_list apply (start_creat, end_creat, pageNo), plus the
		// inProject and projectId pairs.
		post(PROJECT_RECEIPT_LIST, 166, pageOne(handler, page), "companyId", companyId, "inProject", inProject,
				"projectId", projectId, "open", open, "start", start, "end", end, "start_creat", startCreat,
				"end_creat", endCreat, "low", low, "high", high, "sort", sort, "order", order, "userid", userid,
				"pageNo", page);
	}

	/** 把发票加入项目，receiptIds 以逗号分隔；what 167 */
	public static void project_receipt_add(Context context, String userid, String companyId, String projectId,
			String receiptIds, Handler handler) {
		// receiptIds is a single comma-separated field, as in receipt_delete.
		post(PROJECT_RECEIPT_ADD, 167, handler, "userid", userid, "companyId", companyId, "projectId", projectId,
				"receiptIds", receiptIds);
	}

	/** 把发票移出项目；what 168 */
	public static void project_receipt_delete(Context context, String userid, String projectId, String receiptId,
			Handler handler) {
		// Unlike the add call, this sends one receiptId, singular, under that name.
		post(PROJECT_RECEIPT_DELETE, 168, handler, "userid", userid, "projectId", projectId, "receiptId", receiptId);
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
		// type is sent as the caller's string: "0", "1" or "2".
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
		// Wrapped by pageOne, so page "1" arrives with arg1 1.
		post(GET_TUIJIANSHANGPING, 137, pageOne(handler, page), "type", type, "page", page);
	}

	/** 同 gettuijianshangping，按销量排行；what 143 */
	public static void gettuijianshangping2(Context context, String type, String page, Handler handler) {
		// Same pairs and pageOne handling as gettuijianshangping, but a different endpoint and
		// what 143.
		post(GET_TUIJIANSHANGPING2, 143, pageOne(handler, page), "type", type, "page", page);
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
		// Seven pairs, with page first. Null sort, order, producttype or activityid values go out
		// as empty fields. Wrapped by pageOne.
		post(GET_FUWUSOUSUO, 142, pageOne(handler, page), "page", page, "keyword", keyword, "producttype", producttype,
				"sort", sort, "order", order, "activityid", activityid);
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
		// handler must be non-null here, because its Looper is read to build the wrapper before
		// the request is sent.
		post(MI_REGISTER, 201, new Handler(handler.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// One reply becomes two messages carrying the same body object. 201 is queued
				// before 200 on the same Looper, so the handler receives them in that order. On
				// failure both carry "", and neither copies the incoming arg1.
				handler.obtainMessage(201, msg.obj).sendToTarget();
				handler.obtainMessage(200, msg.obj).sendToTarget();
			}
		}, "username", username, "password", password);
	}

	/** 登记聊天群与订单号：statusMessage 为订单的顾客账号；订单号不对时 status 非 200；what 209 */
	public static void Micreategroup(String phone, String groupid, String order, String groupname, Context context, Handler handler) {
		// order is sent as ordno and groupname as name.
		post(MI_CREATE_GROUP, 209, handler, "phone", phone, "groupid", groupid, "ordno", order, "name", groupname);
	}

	/** 未读数：data.mesCount（未读消息）、data.chatCount（未读聊天）；what 25 */
	public static void NewFlag(Context context, String uid, Handler handler) {
		// uid is sent under the name userid.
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
		// The order number goes out as ordno, the same field name used by the next two calls.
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
		// All five pairs are sent whichever type is chosen. Values the type does not use can be
		// null and go out as empty fields.
		post(MI_SEND_ADD_OR_MOVE_GROUP_MEMBER, 208, handler, "type", type, "name", name, "count", count, "names", names,
				"groupid", groupid);
	}

	/** 账号所在、群名含 content 的群，分页：data 为 [name、id]；what 210 */
	public static void Migetsreachgroupname(String phone, String content, String page, Context context, Handler handler) {
		// Paged by page, but not wrapped by pageOne, like the other chat searches below.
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
		// Unlike its neighbours this search sends no page pair, so it returns a single reply.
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

	/** 改手机号或邮箱前是否已验证过身份（type 0 手机号，1 邮箱）：200 已验证，201 须先验证；what 145 */
	public static void checkuser_one(String uid, int type, Context context, Handler handler) {
		// type is an int here, sent as "0" or "1" through text(), while checkuser_second takes
		// type as a String.
		post(CHECKUSER_ONE, 145, handler, "uid", uid, "type", type);
	}

	/** 向用户的手机发短信验证码；503 时 statusMessage 说明原因；what 146 */
	public static void checkuser_second(String uid, String type, Context context, Handler handler) {
		// The SMS and voice variants send identical pairs and differ only in endpoint and what
		// code.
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
		// uid, the new phone and type are all sent. Replies use what 149, and the voice variant
		// uses 150.
		post(UPDATE_PHONE_CODE, 149, handler, "uid", uid, "phone", phone, "type", type);
	}

	/** 用语音电话向新手机号告知验证码，应答同 update_phone_code；what 150 */
	public static void update_phone_code_byvoice(String uid, String phone, String type, Context context, Handler handler) {
		post(UPDATE_PHONE_CODE_BYVOICE, 150, handler, "uid", uid, "phone", phone, "type", type);
	}

	/** 凭新手机号收到的验证码换手机号（须先验证身份）；what 151 */
	public static void update_phone(String uid, String code, String phone, Context context, Handler handler) {
		// Both the code and the new phone go in the same request.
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
		// The password is sent as given; no length check happens here.
		post(XIUGAIPWD, 12, handler, "username", username, "code", code, "password", password);
	}

	/** 设性别（"男" 或 "女"）：data.result 为 "1" 时成功；what 107 */
	public static void setsex(Context context, String userid, String sex, Handler handler) {
		// sex is sent as the caller's string, unchanged.
		post(SETSEX, 107, handler, "userid", userid, "sex", sex);
	}

	/** 设生日（当天零点的毫秒数），应答同 setsex；what 108 */
	public static void setbirthday(Context context, String userid, String birthday, Handler handler) {
		// birthday is a string of milliseconds, passed through without parsing.
		post(SETBIRTHDAY, 108, handler, "userid", userid, "birthday", birthday);
	}

	/** 上传头像到调用方给的地址：data.headimg（相对路径）；size 为调用方给的大小提示，图片按原样上传；what 44 */
	public static void uploadtouxiang(Context context, String url, String userid, File file, int size, Handler handler) {
		// The upload goes to the caller's url, not to a constant. Because file is a File, post
		// switches to multipart, so userid becomes a text part and the image a part named file.
		post(url, 44, handler, "userid", userid, "file", file);
	}

	/** 改昵称：成功时 status 200、statusMessage "0"、result 1；没有此用户时 statusMessage 非 "0"、result 0；what 22 */
	public static void updateNick(Context context, String uid, String nick, Handler handler) {
		// uid and nick go out as plain pairs; a null nick becomes an empty field.
		post(UPDATENICK, 22, handler, "uid", uid, "nick", nick);
	}

	/** 意见反馈，imgs 为已上传图片的地址（逗号分隔）；what 6 */
	public static void advise(Context context, String uid, String email, String contact, String content, String imgs,
			Handler handler) {
		// imgs is one comma-separated field, built from the adviceimg paths returned by
		// uploadtupian.
		post(ADVISE, 6, handler, "uid", uid, "email", email, "contact", contact, "content", content, "imgs", imgs);
	}

	/** 上传反馈图片到调用方给的地址：data.adviceimg（相对路径）；size 为调用方给的大小提示，图片按原样上传；what 144 */
	public static void uploadtupian(Context context, String url, int size, File file, Handler handler) {
		// A multipart request with the single part named file. No user id is sent with it.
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
		// Uses the same endpoint as getyouhuiquanlist_bky. Only the what code, 130 here and 131
		// there, and the caller's type tell the replies apart.
		post(GETYOUHUIQUANLIST, 130, pageOne(handler, page), "userid", userid, "type", type, "page", page);
	}

	/** 不可用（type "0"：已用或过期）的优惠券，应答同 getyouhuiquanlist_ky；what 131 */
	public static void getyouhuiquanlist_bky(Context context, String userid, String type, String page, Handler handler) {
		// Wrapped by pageOne, like the usable-coupon call, so page "1" carries arg1 1.
		post(GETYOUHUIQUANLIST, 131, pageOne(handler, page), "userid", userid, "type", type, "page", page);
	}

	/** 用兑换币兑换话费（amount 元，type "0" 话费）：data.result 为 "1" 时已下单；what 106 */
	public static void chongzhi(Context context, String userid, String phone, String amount, String type, String content,
			Handler handler) {
		// amount is a string of whole yuan; "50", for example, asks for 50 yuan of credit. It is
		// sent without conversion.
		post(CHONGZHI, 106, handler, "userid", userid, "phone", phone, "amount", amount, "type", type, "content", content);
	}

	/** 兑换订单，分页：data（id、content、phone、price、status 0 待处理 1 已处理、createtime）、page.totalPage；what 127 */
	public static void getchargelist(Context context, String userid, String type, String page, Handler handler) {
		// Wrapped by pageOne, so the first page of exchange orders carries arg1 1.
		post(GETCHARGELIST, 127, pageOne(handler, page), "userid", userid, "type", type, "page", page);
	}

	/** 积分：data.jifen；what 101 */
	public static void getjifen(Context context, String userid, Handler handler) {
		post(GETJIFEN, 101, handler, "userid", userid);
	}

	/** 引导页的图片：data（url，相对路径）；what 182 */
	public static void yingdaoimage(Context context, Handler handler) {
		// No pairs, so the request is an empty form POST, as in getTaxYouhui.
		post(YINGDAOIMAGE, 182, handler);
	}
}
