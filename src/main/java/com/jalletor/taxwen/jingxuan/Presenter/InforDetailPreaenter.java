/*
 * Drives an article detail screen by sending requests to the news backend and handing the results
 * to an InforDetailView. Most methods build an OkGo POST with the same five headers read from the
 * shared EXTRA statics, add their own form parameters, and run it asynchronously. Each callback
 * parses the reply as JSON, treats a status of "200" as success, maps the body to a Gson bean
 * where one is needed, passes it to the view and then calls onSuccess with a per-request code from
 * 0 to 16; other outcomes report onError with the same code. The WeChat order request instead goes
 * through xUtils and converts an XML reply to JSON before mapping it.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Model.AchievementBean;
import com.jalletor.taxwen.jingxuan.Model.AddLikeBean;
import com.jalletor.taxwen.jingxuan.Model.CollectFileBean;
import com.jalletor.taxwen.jingxuan.Model.CommentBean;
import com.jalletor.taxwen.jingxuan.Model.HelpArticalBean;
import com.jalletor.taxwen.jingxuan.Model.InfordetailBean;
import com.jalletor.taxwen.jingxuan.Model.ReadLogBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;
import com.jalletor.taxwen.jingxuan.Utils.MyCallBack;
import com.jalletor.taxwen.jingxuan.View.InforDetailView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every OkGo request is tagged with this presenter, so cancelling by this tag through OkGo stops
 * all of its requests at once. The integer passed to onSuccess and onError is how the view tells
 * the replies apart, because several requests can be in flight together.
 */
public class InforDetailPreaenter extends BasePresenter<InforDetailView> {
    /**
     * The only view that callbacks report to, set once in the constructor and held for the
     * presenter's whole lifetime.
     */
    private InforDetailView minforDetailView;
    /**
     * Holds the last detail reply that was mapped after a status of 200. A failed or rejected
     * request leaves the earlier value in place. The other bean fields below follow the same rule
     * for their own requests.
     */
    private InfordetailBean infordetailBean;//文章详情的实体类
    private ReadLogBean readLogBean;//开始阅读日志的实体类
    private XmlToJsonBean xmlToJsonBean;//微信支付的实体类
    private CommentBean commentBean;//评论列表是实体类
    private AddLikeBean addLikeBean;//点赞的实体类
    private AchievementBean achievementBean;// 专家排行榜的实体类
    private HelpArticalBean helpArticalBean;// 帮助文章的实体类
    private CollectFileBean collectFileBean;// 收藏夹数据的实体类
    /**
     * Log tag, used only by the raw-body log in getCollects.
     */
    private String TAG = "InforDetailPreaenter";

    public InforDetailPreaenter(InforDetailView aMinforDetailView) {
        super();
        // Keep this assignment, since every request callback below dereferences minforDetailView
        // without a null check.
        minforDetailView = aMinforDetailView;
    }

    //请求文章详情
    public void getdata(String id, String userId, String shareId) {
        // Loads one article by id for a user, with the share id and the province and city values
        // from EXTRA. As with every OkGo request here, EXTRA.mysign must be set before the call,
        // or toLowerCase throws a NullPointerException in the caller's thread before any request
        // is sent.
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/article/getArticleDetail")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("id", id)
                .params("userId", userId)
                .params("shareId", shareId)
                .params("provincePy", EXTRA.ADMIN)
                .params("cityPy", EXTRA.CITY);

        // execute returns at once and the reply arrives later through this callback, so callers
        // must wait for onSuccess(0) or onError(0) before relying on infordetailBean.
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A body that is not a JSON object throws JSONException here, which the catch
                    // below turns into onError(0).
                    JSONObject jsonObject = new JSONObject(response.body());
                    // optString gives "" when the key is absent and stringifies numbers, so both
                    // "status":"200" and "status":200 become "200". A reply with no status falls
                    // through to onError.
                    String status = jsonObject.optString("status");
                    // Writing the literal first keeps the comparison free of null checks.
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        // The body is parsed a second time, now into the typed bean. The
                        // JSONObject above is used only to read the status.
                        infordetailBean = gson.fromJson(response.body(), InfordetailBean.class);
                        // The view gets the whole bean first and the advertisement list second. If
                        // getData() is null, setguanggao's line throws after setdata has already
                        // run, so the view can receive setdata followed by onError(0).
                        minforDetailView.setdata(infordetailBean);
                        minforDetailView.setguanggao(infordetailBean.getData().getNewAdvertisements());
                        // Sent last so the view can read the data it was just given. An exception
                        // thrown inside any view setter is also caught below and reported as
                        // onError(0).
                        minforDetailView.onSuccess(0);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure and an exception thrown by the view both end here with the
                    // same code as a non-200 status, so the view cannot tell them apart.
                    minforDetailView.onError(0);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport failures, such as no network or a bad HTTP code, reach the view
                // through this override with code 0 after OkGo's default handling.
                minforDetailView.onError(0);
            }
        });

    }


    //文章详情中开始阅读日志接口的方法
    public void addreadpoint(String itemId, String userId, String type) {
        // Starts a read log for an item, sending the fixed source value "2" and the device IMEI
        // from EXTRA. The mapped ReadLogBean goes to setreadlog, then onSuccess(1).
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/article/addNewReadLog")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("itemId", itemId)
                .params("userId", userId)
                .params("type", type)
                .params("source", "2")
                .params("imei", EXTRA.IMEI);

        // This callback overrides only onSuccess, so a transport failure produces no view callback
        // for code 1.
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        readLogBean = gson.fromJson(response.body(), ReadLogBean.class);
                        minforDetailView.setreadlog(readLogBean);
                        // Reported after setreadlog, so the view already holds the log bean when
                        // it sees code 1.
                        minforDetailView.onSuccess(1);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(1);
                    }
                } catch (Exception e) {
                    // Here a parse failure is only printed, and the view receives neither
                    // onSuccess(1) nor onError(1).
                    e.printStackTrace();
                }
            }
        });

    }


    //评论列表  articleId  	文章ID  pageSize  	每页条数  pageNo   	页数

    public void getCommentList(String pageNo, String pageSize, String articleId) {
        // Requests one page of comments. pageNo and pageSize are passed through as strings without
        // checks, so paging is left to the caller and the server.
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/article/getCommentList")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("pageNo", pageNo)//页数
                .params("pageSize", pageSize)//每页条数
                .params("articleId", articleId);//文章id
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        commentBean = gson.fromJson(response.body(), CommentBean.class);
                        // Only the data part of the reply reaches the view. The full CommentBean
                        // stays in the field until the next successful page replaces it.
                        minforDetailView.setComment(commentBean.getData());
                        minforDetailView.onSuccess(2);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    minforDetailView.onError(2);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                minforDetailView.onError(2);
            }
        });
    }

    //设置点赞的方法
    public void Addlike(String userId, String articleId) {
        // Likes an article. On success the view gets the mapped AddLikeBean through setAddLike,
        // then onSuccess(3). Failures of every kind report onError(3).
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/article/addLike")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)//用户id
                .params("articleId", articleId);//文章id
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        addLikeBean = gson.fromJson(response.body(), AddLikeBean.class);
                        // The bean is handed over before the success code, the same order used by
                        // every mapped reply in this class.
                        minforDetailView.setAddLike(addLikeBean);
                        minforDetailView.onSuccess(3);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    minforDetailView.onError(3);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                minforDetailView.onError(3);
            }
        });

    }

    //删除喜欢参数 userId 用户ID articleId 文章ID
    public void Dellike(String userId, String articleId) {
        // Removes a like. No bean is kept from the reply: only the status decides between
        // onSuccess(4) and onError(4).
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/article/delLike")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)//用户id
                .params("articleId", articleId);//文章id
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        minforDetailView.onSuccess(4);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    minforDetailView.onError(4);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                minforDetailView.onError(4);
            }
        });


    }

    //设置添加收藏接口的方法
    public void AddCollection(String userId, String articleId) {
        // Adds the article to the user's collection and reports only the outcome, with code 5.
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/article/addCollection")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)//用户id
                .params("articleId", articleId);//文章id
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        minforDetailView.onSuccess(5);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(5);
                    }
                } catch (Exception e) {
                    // Only non-200 replies report onError(5). Parse failures are printed, and with
                    // no onError override a transport failure also leaves the view uninformed.
                    e.printStackTrace();
                }
            }
        });
    }

    //设置删除收藏的方法
    public void DelCollection(String userId, String articleId) {
        // Removes the article from the collection. Non-200 replies, parse failures and transport
        // failures all report code 6.
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/article/delCollection")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)//用户id
                .params("articleId", articleId);//文章id
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        minforDetailView.onSuccess(6);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(6);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    minforDetailView.onError(6);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                minforDetailView.onError(6);
            }
        });
    }


    //设置端 反对接口的方法
    public void getNolike(String userId, String articleId) {
        // Records a dislike for the article and reports it with code 7. The reply body is checked
        // only for its status.
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/article/addUnlike")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)//用户id
                .params("articleId", articleId);//文章id
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        minforDetailView.onSuccess(7);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(7);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    minforDetailView.onError(7);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                minforDetailView.onError(7);
            }
        });
    }


    //设置评论接口的方法
    public void AddComment(String userId, String articleId, String content) {
        // Posts the comment text as given. Success is onSuccess(8). An empty or rejected comment
        // is reported only if the server answers with a status other than 200.
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/article/addComment")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)//用户id
                .params("articleId", articleId)//文章id
                .params("content", content);//评论内容
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        minforDetailView.onSuccess(8);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(8);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    minforDetailView.onError(8);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                minforDetailView.onError(8);
            }
        });

    }


    //提交纠错意见接口的方法
    public void AddDebug(String userId, String articleId, String content) {
        // Sends a correction note for the article and reports it with code 9. Every failure path
        // is reported as onError(9).
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/article/addDebug")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)//用户id
                .params("articleId", articleId)//文章id
                .params("content", content);//纠错意见
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        minforDetailView.onSuccess(9);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    minforDetailView.onError(9);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                minforDetailView.onError(9);
            }
        });
    }


    //设置结束阅读日志接口的方法
    public void endreadpoint(String id) {
        // Ends a read log identified by id, without userId or article parameters, and reports code
        // 10.
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/article/endReadLog")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("id", id);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        minforDetailView.onSuccess(10);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(10);
                    }
                } catch (Exception e) {
                    // Only a non-200 status reports onError(10). A parse failure is only printed,
                    // and a transport failure has no override here.
                    e.printStackTrace();
                }
            }
        });
    }

    //设置添加分享日志接口的方法  type分享渠道
    public void addShare(String userId, String articleId, String type) {
        // Logs a share of the article through the channel given in type, and reports code 11 for a
        // status of 200 or any other status.
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/article/addShare")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)//用户id
                .params("articleId", articleId)//文章id
                .params("userId", userId)//用户id
                .params("articleId", articleId)//文章id
                .params("type", type);//分享渠道
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        minforDetailView.onSuccess(11);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(11);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //设置微信支付统一下单接口的方法
    public void getwechatpay(String body) {
        // Unlike the other methods, this call goes through xUtils to the WeChat unified order
        // address and uses none of the EXTRA signing headers. The caller supplies the complete
        // request body.
        RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
        // The body string is attached under the empty parameter name and sent unchanged.
        params.addBodyParameter("", body);
        // With JSON content off, xUtils does not send the parameters as a JSON object.
        params.setAsJsonContent(false);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The parent MyCallBack.onSuccess runs first, before the XML reply is converted.
                super.onSuccess(result);
                // The reply is XML, so it becomes JSON here and can then be mapped with Gson like
                // the other replies.
                XmlToJson xmlToJson = new XmlToJson.Builder(result).build();
                String xmlToJsondata = xmlToJson.toJson().toString();
                Gson gson = new Gson();
                // The converted JSON is expected to hold a root xml object, which getXml reads
                // below.
                xmlToJsonBean = gson.fromJson(xmlToJsondata, XmlToJsonBean.class);
                // Only a return_code of SUCCESS reaches the view. This path has no onSuccess or
                // onError code, so the view hears nothing for any other reply. A missing xml or
                // return_code element throws inside this callback, because nothing here catches
                // it.
                if (xmlToJsonBean.getXml().getReturn_code().equals("SUCCESS")) {
                    minforDetailView.setwechat(xmlToJsonBean);
                }

            }
        });
    }


    // 获取用户财富值积分排行榜接口的方法
    public void getRankingexp(String userId) {
        // Fetches the user's experience ranking. The mapped AchievementBean goes to setRankExp
        // before onSuccess(12). A non-200 status reports onError(12).
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/userExp/expIndex")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        achievementBean = gson.fromJson(response.body(), AchievementBean.class);
                        minforDetailView.setRankExp(achievementBean);
                        minforDetailView.onSuccess(12);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(12);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // /article/get_article_by_purpose 获取帮助测试文章的接口方法
    public void getHelpArticle(String purpose, String userId) {
        // Fetches articles by purpose for the user. The view gets the HelpArticalBean through
        // setHelpArtical, then code 13.
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/article/get_article_by_purpose")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("purpose", purpose)
                .params("userid", userId);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    // Stored before the status check, so EXTRA.STATUSMESSAGES holds the server
                    // message on failure as well. The view can read it when handling onError(13).
                    // A missing statusMessage stores "".
                    EXTRA.STATUSMESSAGES = jsonObject.optString("statusMessage");
                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        helpArticalBean = gson.fromJson(response.body(), HelpArticalBean.class);
                        minforDetailView.setHelpArtical(helpArticalBean);
                        minforDetailView.onSuccess(13);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(13);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // 添加至我的收藏列表的接口的方法
    public void AddUserCollect(String userId, String articleId, String collectFolderId) {
        // Files the article into the collection folder given by collectFolderId and reports code
        // 14. The reply carries no data that the view uses.
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/collect/add_user_collect")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .params("articleId", articleId)
                .params("collectFolderId", collectFolderId);
        //collectFolderId	所属收藏夹ID
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        minforDetailView.onSuccess(14);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(14);
                    }
                } catch (Exception e) {
                    // A parse failure is only printed here, so the view receives no code-14
                    // callback.
                    e.printStackTrace();
                }

            }
        });
    }

    // 获取收藏夹

    public void getCollects(String userId) {
        // Loads the user's collection folders and reports code 15 after handing the
        // CollectFileBean to the view.
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/collect/get_my_collect")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The whole raw body is logged at error level on every reply, before any parsing.
                // A null body still logs, then fails to parse below.
                Log.e(TAG, "onSuccess: 新收藏列表+" + response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        Gson gson =new Gson();
                        collectFileBean = gson.fromJson(response.body(),CollectFileBean.class);
                        // The view receives the full bean, not just its data, unlike setComment in
                        // getCommentList.
                        minforDetailView.setCollectFileListData(collectFileBean);
                        minforDetailView.onSuccess(15);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(15);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //  添加收藏夹 name	收藏夹名字

    public void AddMyCollect(String userId,String name){
        // Creates a collection folder with the given name for the user and reports code 16. The
        // name is sent without checks.
        PostRequest<String> post = OkGo.<String>post("https://api.newsapp.example/newswjx/collect/add")
                .tag(this)
                .headers("appid", "YOUR_APP_ID")
                .headers("apptype", "android")
                .headers("timestamp", EXTRA.timestamp)
                .headers("noncestr", EXTRA.noncestr)
                .headers("sign", EXTRA.mysign.toLowerCase())
                .params("userId", userId)
                .params("name",name);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        minforDetailView.onSuccess(16);
                    } else {
                        //接口返回值不为200
                        minforDetailView.onError(16);
                    }
                } catch (Exception e) {
                    // A parse failure is only printed here, and the view gets no code-16 callback.
                    e.printStackTrace();
                }

            }
        });
    }


}
