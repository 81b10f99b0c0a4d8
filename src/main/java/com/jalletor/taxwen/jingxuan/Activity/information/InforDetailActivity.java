/*
 * Shows one content item (HTML article, audio track or video) loaded through InforDetailPreaenter,
 * and lets a logged-in user like, collect into a folder, comment, report errors, dislike and share
 * it. onCreate reads the intent and calls opration, which sets up the WebView and its JS bridge
 * and fires the first requests. The presenter answers through setdata, setComment, setreadlog,
 * onSuccess and the other view callbacks. Bridge calls become Messages that mHandler handles on
 * the main thread; it also drives payments and the audio progress loop. Audio runs in a started
 * and bound MyService, and MyConnection's binding choices rest on static EXTRA state shared
 * between detail pages.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Activity.ErWeiMaActivity;
import com.jalletor.taxwen.jingxuan.Activity.RankingActivity;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Activity.mail.CommoditydetailsActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.EnclosureInforActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.AchievementBean;
import com.jalletor.taxwen.jingxuan.Model.AddLikeBean;
import com.jalletor.taxwen.jingxuan.Model.CollectFileBean;
import com.jalletor.taxwen.jingxuan.Model.CommentBean;
import com.jalletor.taxwen.jingxuan.Model.HelpArticalBean;
import com.jalletor.taxwen.jingxuan.Model.InfordetailBean;
import com.jalletor.taxwen.jingxuan.Model.ReadLogBean;
import com.jalletor.taxwen.jingxuan.Model.WebPayBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;
import com.jalletor.taxwen.jingxuan.Presenter.InforDetailPreaenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Service.MyService;
import com.jalletor.taxwen.jingxuan.Utils.Base64UtilS;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.FrameAnimation;
import com.jalletor.taxwen.jingxuan.Utils.MyRecyclerView;
import com.jalletor.taxwen.jingxuan.Utils.MyScrollView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.alipay.OrderInfoUtil;
import com.jalletor.taxwen.jingxuan.Utils.alipay.PayResult;
import com.jalletor.taxwen.jingxuan.Utils.alipay.WeiXinOrderInfoUtils;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.View.InforDetailView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yhao.floatwindow.FloatWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情
 * 通过传参 id 和 from 判断
 * from = help(入口是我要帮忙，需隐藏添加收藏pop和底部评论回复按钮)
 * from = nohelp(入口非我要帮忙，无需特殊处理)
 * <p>
 * 根据type 来动态处理 布局
 */

@SuppressLint("SetJavaScriptEnabled")
public class InforDetailActivity extends BasemvpActivity<InforDetailView, InforDetailPreaenter> implements InforDetailView, View.OnClickListener, BroadCastReceiverUtil.OnReceiveBroadcast {

    /**
     * Kept in a field as well as returned from initPresenter, so that every server call on this
     * page goes through this one instance and its replies come back through the InforDetailView
     * callbacks below.
     */
    private InforDetailPreaenter inforDetailPreaenter;
    private MyScrollView mMyScrollview;
    private TextView mTvInfordateilTitle;
    private TextView mTvInfordateilTime;
    private TextView mTvInfordateilFrom;
    private TextView mTvInfordetailAbout;
    private MyRecyclerView mRlInfordetailAboutdata;
    private LinearLayout mLlInfordetailComment;
    private TextView mTvInfordetailComment;
    private MyRecyclerView mRlInfordetailCommentdata;
    private LinearLayout mLlInfordetailNocommet;
    private TextView mTvInfordetailNum;
    private PopupWindow sharePops;
    /**
     * Static, so its value outlives this instance. setdata writes the resolved audio address here,
     * and onServiceConnected compares it with EXTRA.MUSICPATH to decide whether the service
     * already holds this track.
     */
    public static String path = "";
    private ImageView mIvInfordetailCollect;
    /**
     * Starts as the "id" intent extra. In help mode setHelpArtical replaces it with the id the
     * server returns. It feeds every presenter call for the item, the share link and the copied
     * link.
     */
    private String id = "";
    /**
     * 0 means not collected and 1 means collected. setdata sets it only for a logged-in user, and
     * onSuccess codes 5, 6 and 14 flip it. The collect buttons in onClick read it to choose
     * between showing the folder chooser and deleting the collection.
     */
    private int iscollect;
    /**
     * 0 means not liked and 1 means liked. setdata sets it only when logged in, and onSuccess
     * codes 3 and 4 flip it. The like button reads it to choose between Addlike and Dellike.
     */
    private int isaddlike;
    private WebView mWbInfordetailDetail;
    private JzvdStd mJzvdstsInfordetailVedio;
    private LinearLayout mLlInfordetailMusic;
    private TextView mTvInfordetailStarttime;
    private ImageView mIvInfordetailPlay;
    private TextView mTvInfordetailEndtime;
    private SeekBar mSeekbarInfordetail;
    private LinearLayout mLlInfordetailOprtion;
    private TextView mTvInfordateilDianzan;
    /**
     * Built in opration with the item's share link, then given title, description and thumbnail in
     * setdata. share() hands it to shareAction, so sharing before setdata runs sends a link with
     * no title.
     */
    private UMWeb umWeb;
    /**
     * "help" mode hides the bottom operation bar, shows the help share layout, loads the item
     * through getHelpArticle, uses the alternative share popup and opens the ranking page after a
     * successful share. Any other value takes the normal path.
     */
    private String from = "";
    private FrameLayout mHelpShare;
    private AlertDialog alertDialog;
    private ImageView mIvInforLianxipic;
    /**
     * Filled by setreadlog with the id the server gives for the read record that addreadpoint
     * opened. The back buttons pass it to endreadpoint; if they are pressed before the reply
     * arrives it is still empty.
     */
    private String readlogId = "";
    private MyRecyclerView mRlvGuanggao;
    private ImageView mIvLoginanim;
    private FrameAnimation frameAnimation;
    private LinearLayout mLlContext;
    private LinearLayout mLlTop;
    private ImageView mIvInfordetailCollectc;
    private ShareAction shareAction;
    private RelativeLayout mRlTitle;
    private TextView mTvTitleShoucang;
    private TextView mTvTitlePinglun1;
    private TextView mTvTitlePinglun2;
    private RelativeLayout mRlVideoBack;
    /**
     * Copied from the item in setdata: 0 is an article, 1 is audio, and any other value takes the
     * video branch. onServiceConnected and the back button read it, so it must be set before the
     * service binds.
     */
    private int types;//1 音频详情
    /**
     * The server's total comment count, raised by one after each successful comment. setComment
     * shows the larger of this and the list it received, because the list is only the first page
     * of 10: a total of 25 with 10 rows shows 25.
     */
    private int commentNumber;

    //支付宝
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI msgApi;
    private PayReq req;
    /**
     * Filled by setwechat from the server's converted prepay reply just before sendWXPayReq reads
     * it into the payment request.
     */
    private String prepay_id = "";
    /**
     * The receiver object returned by the registration in onCreate, kept so that onDestroy can
     * unregister the same instance.
     */
    private BroadcastReceiver broadcastReceiver;
    //音乐服务连接
    public MyConnection conn;

    //控制音乐的手柄
    public MyService.MyBinder musicControl;
    /**
     * Forwards a bridge request to whatever static choose callback GetChoose currently holds.
     * Handler cases 125 and 127 use it.
     */
    private GetChoose getChoose = new GetChoose();

    /**
     * 供网页调用的 JS 接口
     */
    class DemoJavaScriptInterface {
        /**
         * Returns the argument to the page right away; the message carrying it is handled later on
         * the main thread.
         */
        @JavascriptInterface
        public String setTitle(String arg) {//传递结果
            System.out.println("---------------------setTitle-------------------------");
            Message message = new Message();
            message.what = 61;
            message.obj = arg;
            mHandler.sendMessage(message);
            return arg;
        }

        /**
         * The page passes "payload,type", where the payload is Base64 text of a JSON order reply;
         * handler case 122 splits and decodes it.
         */
        @JavascriptInterface
        public String doPay(String arg) {
            System.out.println("---------------------doPay-------------------------");
            Message message = new Message();
            message.what = 122;
            message.obj = arg;
            mHandler.sendMessage(message);
            return arg;
        }

        /**
         * Takes no argument and returns nothing; it only posts message code 123.
         */
        @JavascriptInterface
        public void getVersion() {
            Message message = new Message();
            message.what = 123;
            mHandler.sendMessage(message);
        }

        /**
         * Handler case 125 answers this by sending "商城" to the GetChoose callback.
         */
        @JavascriptInterface
        public void doServe() {
            Message message = new Message();
            message.what = 125;
            mHandler.sendMessage(message);
        }

        /**
         * Takes no argument and returns nothing; it only posts message code 124.
         */
        @JavascriptInterface
        public void getImei() {
            Message message = new Message();
            message.what = 124;
            mHandler.sendMessage(message);
        }

        /**
         * Handler case 127 sends "发票" to the GetChoose callback and then closes this page.
         */
        @JavascriptInterface
        public void doReceipt() {
            System.out.println("---------------------doReceipt-------------------------");
            Message message = new Message();
            message.what = 127;
            mHandler.sendMessage(message);
        }

        /**
         * Handler case 126 shows the argument in a two-button dialog; the return value goes back
         * to the page at once, before the dialog appears.
         */
        @JavascriptInterface
        public String doAlert(String arg) {
            System.out.println("---------------------doAlert-------------------------");
            Message message = new Message();
            message.what = 126;
            message.obj = arg;
            mHandler.sendMessage(message);
            return arg;
        }

        /**
         * Handler case 82 shows the argument as a short Toast.
         */
        @JavascriptInterface
        public String setToast(String arg) {//传递结果
            Message message = new Message();
            message.what = 82;
            message.obj = arg;
            mHandler.sendMessage(message);
            return arg;
        }

        //获取userid
        @JavascriptInterface
        public String getUserid() {
            // With no stored user id the login page is opened right away, and the empty id is
            // still posted and returned, so the page gets an empty string on this call.
            String userid = Prefer.getInstance().getUserid();
            if ("".equals(userid)) {
                startActivity(new Intent(InforDetailActivity.this, VerificationLoginActivity.class));
            }
            Message message = new Message();
            message.what = 128;
            message.obj = userid;
            mHandler.sendMessage(message);
            return userid;
        }

        //开启扫码
        @JavascriptInterface
        public void doScan() {
            Message message = new Message();
            message.what = 129;
            mHandler.sendMessage(message);
        }

        //登录
        @JavascriptInterface
        public void doLogin() {
            Message message = new Message();
            message.what = 130;
            mHandler.sendMessage(message);
        }

    }

    /**
     * Created on the main thread, so every message here runs on the UI thread. Code 0 is the audio
     * progress tick, SDK_PAY_FLAG is the Alipay result, and the other codes come from
     * DemoJavaScriptInterface.
     */
    @SuppressLint({"HandlerLeak", "NewApi"})
    private  Handler mHandler = new Handler() {
        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // updateProgress posts another 0 after 500 ms, so this case keeps the seek bar
                // ticking until onDestroy clears the queue or updateProgress throws before it
                // posts again.
                case 0:
                    updateProgress();
                    break;
                // Posted by the Alipay worker thread in topay with the raw result string from
                // PayTask.pay.
                case SDK_PAY_FLAG:
                    String result = (String) msg.obj;
                    PayResult payResult = new PayResult(result);
                    payResult.getResult();
                    // 9000 代表支付成功，结果暂未处理
                    TextUtils.equals(payResult.getResultStatus(), "9000");
                    break;
                case 82:
                    String arg = (String) msg.obj;
                    Toast.makeText(InforDetailActivity.this, arg, Toast.LENGTH_SHORT).show();
                    break;
                // For an input "abc,2", split gives ["abc","2"]: the first part is Base64-decoded
                // into JSON and the second becomes type. The string must contain a comma for
                // split[1] to exist.
                case 122://doPay
                    WebPayBean webPayBean = new WebPayBean();
                    String str = (String) msg.obj;
                    String[] split = str.split(",");
                    String docode = Base64UtilS.decodedString(split[0]);
                    String type = split[1];
                    try {
                        // The JSON is parsed once only to read status; only "200" goes on to the
                        // full Gson mapping and topay, any other status does nothing, and
                        // malformed JSON is caught and printed.
                        JSONObject jsonObject = new JSONObject(docode);
                        String status = jsonObject.optString("status");
                        if (status.equals("200")) {
                            webPayBean = new Gson().fromJson(docode, WebPayBean.class);
                            String price = String.valueOf(webPayBean.getData().getOrderinfo().getPrice());
                            String value = webPayBean.getData().getOrderinfo().getName();
                            String orderNo = webPayBean.getData().getOrderinfo().getOrderNo();
                            String paytype = webPayBean.getData().getOrderinfo().getPaytype();
                            topay(price, value, orderNo, paytype, type);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 125://doServe
                    getChoose.mychoose("商城");
                    break;
                case 126://doAlert
                    // alertDialog is a field so that the two button listeners, created before the
                    // dialog exists, can reach it when clicked; both buttons only dismiss it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(InforDetailActivity.this);
                    alertDialog = builder.setMessage(msg.obj.toString())
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    alertDialog.dismiss();
                                }
                            }).setNeutralButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    alertDialog.dismiss();
                                }
                            }).create();
                    alertDialog.show();
                    break;
                case 127://doReceipt
                    getChoose.mychoose("发票");
                    // Runs after the callback so that the receiver of "发票" is told before this
                    // page goes away.
                    finish();
                    break;
                case 129://doScan
                    if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                        startActivity(new Intent(InforDetailActivity.this, VerificationLoginActivity.class));
                    } else {
                        startActivity(ErWeiMaActivity.createIntent(InforDetailActivity.this, "noinvoicefragment"));
                    }
                    break;
                case 130://doLogin
                    if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                        startActivity(new Intent(InforDetailActivity.this, VerificationLoginActivity.class));
                    }
                    break;
            }
        }
    };

    /**
     * For ptype "alipay" it builds and signs the order string and runs the Alipay PayTask on a new
     * thread, because pay() blocks until the user finishes. Any other ptype is treated as WeChat:
     * the XML order body is built on a worker thread and sent to the presenter, whose reply
     * reaches setwechat and then sendWXPayReq.
     */
    private void topay(String price, String value, String orderNo, String ptype, String type) {
        if (ptype.equals("alipay")) {
            // order param
            final String orderInfo = OrderInfoUtil.getOrderInfo(value, orderNo, price);
            // The signature covers exactly the orderInfo string built above, so orderInfo must not
            // change between signing and assembling payInfo.
            final String orderSign = OrderInfoUtil.sign(orderInfo);
            String encodedSign = orderSign;
            try {
                // URL-encoding keeps any reserved characters in the signature from breaking the
                // &-separated pay string; if UTF-8 were unsupported the raw signature would be
                // kept.
                encodedSign = URLEncoder.encode(orderSign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // With orderInfo "a=1&b=2" and encoded signature "xyz", payInfo is a=1&b=2&sign="xyz"&
            // followed by the sign-type pair.
            final String payInfo = orderInfo + "&sign=\"" + encodedSign + "\"&" + OrderInfoUtil.getSignType();
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // pay(payInfo, true) shows the SDK's own payment screen and returns its result
                    // string only when the user is done, which is why this runs off the main
                    // thread and hands the result back through mHandler.
                    PayTask alipay = new PayTask(InforDetailActivity.this);
                    String result = alipay.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            // The WeChat branch also leaves the main thread; WeiXinOrderInfoUtils.MakeInfo builds
            // the request body from name, order number and price before the presenter sends it.
            new Thread() {
                public void run() {
                    super.run();
                    StringBuilder json = WeiXinOrderInfoUtils.MakeInfo(value, orderNo, price);
                    inforDetailPreaenter.getwechatpay(json.toString());
                }
            }.start();
        }
    }

    /**
     * Fills the PayReq from fixed app values, the nonce in EXTRA, the prepay_id from setwechat and
     * the current time stamp, signs it, and sends it to WeChat through msgApi. It must run after
     * setwechat, because without that reply the prepayId is empty.
     */
    private void sendWXPayReq() {
        req.appId = "YOUR_WECHAT_APP_ID";
        req.nonceStr = EXTRA.noncestr;
        req.packageValue = "Sign=WXPay";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = prepay_id;
        req.timeStamp = String.valueOf(TimeUtils.getTimeToStamp(TimeUtils.getNowTime()));

        // TreeMap keeps its keys in sorted order (appid, noncestr, package, partnerid, prepayid,
        // timestamp), so genAppSign receives the parameters in a fixed order however they were
        // inserted.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("appid", req.appId);
        treeMap.put("noncestr", req.nonceStr);
        treeMap.put("package", req.packageValue);
        treeMap.put("partnerid", req.partnerId);
        treeMap.put("prepayid", req.prepayId);
        treeMap.put("timestamp", req.timeStamp);

        // Signed only after every field above is set, because the TreeMap copies the values that
        // take part in the signature.
        req.sign = WeiXinOrderInfoUtils.genAppSign(treeMap);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // 调用api接口发送数据到微信
        msgApi.sendReq(req);
    }

    /**
     * parseIntent reads both extras back; from must not be null, because opration and sharePop
     * call from.equals on it.
     */
    public static Intent createIntent(Context context, String id, String from) {
        Intent intent = new Intent(context, InforDetailActivity.class);
        intent.putExtra("id", id);//文章ID
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * initView runs first so the view fields exist, and parseIntent runs before opration because
     * opration needs id and from. EXTRA.isOK is reset so the play button answers "缓存中" until a
     * service connection confirms the track. intentservice and conn are made here because setdata
     * binds with them later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infor_detail);
        initView();
        broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(this, new String[]{"com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress", "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle"}, this);
        parseIntent();
        opration();
        EXTRA.isOK = false;
        EXTRA.TYPES = 1;
        intentservice = new Intent(InforDetailActivity.this, MyService.class);
        conn = new MyConnection();
        // musicControl is only assigned in onServiceConnected; the try block swallows any
        // exception from this check, in which case nothing is started here and setdata does the
        // binding once the item arrives.
        try {
            if (musicControl.isPlaying()) {
                startService(intentservice);
                bindService(intentservice, conn, BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the same instance it stores, so the field and the base activity work with one
     * presenter.
     */
    @Override
    public InforDetailPreaenter initPresenter() {
        inforDetailPreaenter = new InforDetailPreaenter(this);

        return inforDetailPreaenter;
    }


    /**
     * Holds the callback in a static field shared by all instances, so the last registration made
     * through the static GetChoose method is the one every page calls. mychoose forwards its
     * argument without checking for null.
     */
    public static class GetChoose {
        public static EnclosureInforActivity.choose mychooses;

        public static void GetChoose(EnclosureInforActivity.choose mychooses) {
            GetChoose.mychooses = mychooses;
        }

        public void mychoose(String arg) {
            mychooses.setchoose(arg);
        }
    }

    public interface choose {
        void setchoose(String arg);
    }

    /**
     * Caches the views later methods need in fields; views used only here get a click listener and
     * nothing more. Every click goes to this activity's onClick.
     */
    private void initView() {
        TextView mTvInfordateilJiucuo = findViewById(R.id.tv_infordateil_jiucuo);
        TextView mTvInfordateilNolike = findViewById(R.id.tv_infordateil_nolike);
        TextView mTvInfordetailConmmet = findViewById(R.id.tv_infordetail_conmmet);
        FrameLayout mFlInfordetailConment = findViewById(R.id.fl_infordetail_conment);
        ImageView mIvInfordetailShare = findViewById(R.id.iv_infordetail_share);
        TextView mTvInfordetailConmmetc = findViewById(R.id.tv_infordetail_conmmetc);
        FrameLayout mFlInfordetailConmentc = findViewById(R.id.fl_infordetail_conmentc);
        ImageView mIvInfordetailSharec = findViewById(R.id.iv_infordetail_sharec);
        LinearLayout mLlInfordateilJiucuo = findViewById(R.id.ll_infordateil_jiucuo);
        LinearLayout mLlInfordateilDianzan = findViewById(R.id.ll_infordateil_dianzan);
        LinearLayout mLlInfordateilNolike = findViewById(R.id.ll_infordateil_nolike);
        RelativeLayout mRlActionbarLeft = findViewById(R.id.lay_actionbar_left);
        RelativeLayout mRlActionbarLeft2 = findViewById(R.id.lay_actionbar_left2);
        mTvInfordateilTitle = findViewById(R.id.tv_infordateil_title);
        mTvInfordateilTime = findViewById(R.id.tv_infordateil_time);
        mTvInfordateilFrom = findViewById(R.id.tv_infordateil_from);
        mTvInfordateilDianzan = findViewById(R.id.tv_infordateil_dianzan);
        mTvInfordetailAbout = findViewById(R.id.tv_infordetail_about);
        mRlInfordetailAboutdata = findViewById(R.id.rl_infordetail_aboutdata);
        mLlInfordetailComment = findViewById(R.id.ll_infordetail_comment);
        mTvInfordetailComment = findViewById(R.id.tv_infordetail_comment);
        mRlInfordetailCommentdata = findViewById(R.id.rl_infordetail_commentdata);
        mLlInfordetailNocommet = findViewById(R.id.ll_infordetail_nocommet);
        mTvInfordetailNum = findViewById(R.id.tv_infordetail_num);
        mIvInfordetailCollect = findViewById(R.id.iv_infordetail_collect);
        mWbInfordetailDetail = findViewById(R.id.wb_infordetail_detail);
        mLlInfordetailOprtion = findViewById(R.id.ll_infordetail_oprtion);
        mMyScrollview = findViewById(R.id.myScrollview);
        mJzvdstsInfordetailVedio = findViewById(R.id.jzvdsts_infordetail_vedio);
        mLlInfordetailMusic = findViewById(R.id.ll_infordetail_music);
        mTvInfordetailStarttime = findViewById(R.id.tv_infordetail_starttime);
        mIvInfordetailPlay = findViewById(R.id.iv_infordetail_play);
        mTvInfordetailEndtime = findViewById(R.id.tv_infordetail_endtime);
        mSeekbarInfordetail = findViewById(R.id.seekbar_infordetail);
        mIvInforLianxipic = findViewById(R.id.iv_infor_lianxipic);//联系图片
        mRlvGuanggao = findViewById(R.id.rlv_guanggao);
        mIvLoginanim = findViewById(R.id.iv_loginanim);
        mLlContext = findViewById(R.id.ll_context);
        mLlTop = findViewById(R.id.ll_top);
        mIvInfordetailCollectc = findViewById(R.id.iv_infordetail_collectc);
        mHelpShare = findViewById(R.id.help_share);
        mRlTitle = findViewById(R.id.rl_title);
        mTvTitleShoucang = findViewById(R.id.tv_title_shoucang);
        mTvTitlePinglun1 = findViewById(R.id.tv_title_pinglun1);
        mTvTitlePinglun2 = findViewById(R.id.tv_title_pinglun2);
        mRlVideoBack = findViewById(R.id.rl_video_back);
        // Created once and reused by share(), which sets media, platform and callback on it before
        // each share.
        shareAction = new ShareAction(InforDetailActivity.this);
        //进度滑动改变监听
        mSeekbarInfordetail.setOnSeekBarChangeListener(new MySeekBar());


        // mTvInfordateilDianzan and its parent layout share one case in onClick, so a tap on
        // either toggles the like.
        mTvInfordateilDianzan.setOnClickListener(this);
        mIvInfordetailPlay.setOnClickListener(this);
        mIvInfordetailCollectc.setOnClickListener(this);
        mTvTitleShoucang.setOnClickListener(this);
        mIvInfordetailCollect.setOnClickListener(this);
        mTvInfordateilJiucuo.setOnClickListener(this);
        mTvInfordateilNolike.setOnClickListener(this);
        mTvInfordetailConmmet.setOnClickListener(this);
        mFlInfordetailConment.setOnClickListener(this);
        mIvInfordetailShare.setOnClickListener(this);
        mTvInfordetailConmmetc.setOnClickListener(this);
        mFlInfordetailConmentc.setOnClickListener(this);
        mIvInfordetailSharec.setOnClickListener(this);
        mLlInfordateilJiucuo.setOnClickListener(this);
        mLlInfordateilDianzan.setOnClickListener(this);
        mLlInfordateilNolike.setOnClickListener(this);
        mRlActionbarLeft.setOnClickListener(this);
        mRlActionbarLeft2.setOnClickListener(this);

    }


    /**
     * updateProgress restarts the 500 ms seek-bar loop after the page comes back. A stored "权限"
     * means the user left for the overlay permission settings from isOpenPermison, so the
     * permission is checked again on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        try {
            updateProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(Prefer.getInstance().getXFC())) {
            if (Prefer.getInstance().getXFC().equals("权限")) {
                isOpenPermison();
            }

        }
    }

    /**
     * Releasing all Jzvd players stops video playback while the page is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        MobclickAgent.onPause(this);
    }

    /**
     * Runs when returning from another page, such as a link page or the login page: the WebView
     * steps back and the item and first comment page are fetched again, so login state and counts
     * are refreshed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setHeader();
        //返回上一个界面url
        try {
            myLastUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        inforDetailPreaenter.getdata(id, Prefer.getInstance().getUserid(), "");//文章ID
        inforDetailPreaenter.getCommentList("1", "10", id);//- 获取信息列表  文章id
    }


    /**
     * Jzvd.backPress returns true when the player used the press itself, for example to leave full
     * screen, and then the page stays open.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Missing extras come back as null; from must be present for opration to run.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        from = intent.getStringExtra("from");
    }

    @SuppressLint("AddJavascriptInterface")
    private void opration() {
        //白色图标文字亮底色
        SystemBarUtils.setStatusBarDarkTheme(InforDetailActivity.this, false);
        //添加阅读点数，动作 2 为阅读
        inforDetailPreaenter.addreadpoint(id, Prefer.getInstance().getUserid(), "2");

        mLlTop.setFocusable(true);
        WebSettings webSettings = mWbInfordetailDetail.getSettings();
        // JavaScript is needed both for the taxwenjx bridge and for the image-resizing script run
        // in onPageFinished.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);//支持缩放
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // Adds the app's version code and current network state to the default user agent, so a
        // page can tell this client apart, for example "<default> TaxwenJX_android_client/<code>
        // NetType/<state>".
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " TaxwenJX_android_client/" + getAppVersionCodeC(this) + " NetType/" + utils.getNetworkState(this));

        webSettings.setPluginState(WebSettings.PluginState.ON);


        // Compatibility mode lets a secure page load some insecure sub-resources, such as images,
        // instead of blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        mWbInfordetailDetail.addJavascriptInterface(new DemoJavaScriptInterface(), "taxwenjx");

        //通过js获取图片宽度然后自适应屏幕大小
        mWbInfordetailDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each load this script sets every img to at most the container width with
                // automatic height, so wide images fit the screen and keep their aspect ratio.
                mWbInfordetailDetail.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++)  {"
                        + "var img = objs[i]; " +
                        "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                        "}" +
                        "})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String uri = request.getUrl().toString();
                isTitleChange(uri);
                if (uri.contains("http")) {//外链在新界面中打开
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        //调用umweb 分享链接
        if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            // With item id 42 the link is ShareUrl + "/article_detail?id=42&identifier=1"; a
            // logged-in user's link also carries shareId, the Base64 of their user id, placed
            // before identifier.
            umWeb = new UMWeb(EXTRA.ShareUrl + "/article_detail?id=" + id + "&shareId=" + Base64UtilS.encodedString(Prefer.getInstance().getUserid()) + "&identifier=1");
        } else {

            umWeb = new UMWeb(EXTRA.ShareUrl + "/article_detail?id=" + id + "&identifier=1");
        }


        //获取登录界面动画
        frameAnimation = new FrameAnimation(mIvLoginanim, getanimpicRes(), 50);
        // The loading animation loops until setdata switches the loop off and hides its view.
        frameAnimation.isXunHuanAnimation(true);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {

            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationRepeat() {

            }

            @Override
            public void onAnimationEnd() {

            }
        });


        // Help mode loads no item from the intent id: getRankingexp fills todayExp and
        // countryPercent, and getHelpArticle returns the item whose id setHelpArtical then loads.
        if (from.equals("help")) {
            mHelpShare.setVisibility(View.VISIBLE);
            //隐藏底部按钮 添加收藏 评论 回复
            mLlInfordetailOprtion.setVisibility(View.GONE);
            //获取积分
            inforDetailPreaenter.getRankingexp(Prefer.getInstance().getUserid());
            inforDetailPreaenter.getHelpArticle("2", Prefer.getInstance().getUserid());

        } else {
            // Normal mode fetches the item and the first page of 10 comments straight away.
            inforDetailPreaenter.getdata(id, Prefer.getInstance().getUserid(), "");//文章ID
            inforDetailPreaenter.getCommentList("1", "10", id);//- 获取信息列表  文章id
        }


        // At the top of the scroll only mTvTitlePinglun2 shows; once scrolled down,
        // mTvTitlePinglun1 and the collect text in the title bar show instead.
        mMyScrollview.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                if (scrollY <= 0) {
                    mTvTitlePinglun2.setVisibility(View.VISIBLE);
                    mTvTitlePinglun1.setVisibility(View.GONE);
                    mTvTitleShoucang.setVisibility(View.GONE);
                } else {
                    mTvTitlePinglun2.setVisibility(View.GONE);
                    mTvTitlePinglun1.setVisibility(View.VISIBLE);
                    mTvTitleShoucang.setVisibility(View.VISIBLE);
                }
                XuanChuangOperation(InforDetailActivity.this);
            }
        });

    }

    //处理 当点击外链时刷新原本的界面
    private void myLastUrl() {
        //返回上一级网页url
        WebBackForwardList backForwardList = mWbInfordetailDetail.copyBackForwardList();
        // Goes back one entry in the WebView history; when that entry's URL contains "http" it is
        // opened again in the link page, through isTitleChange, after the WebView has stepped
        // back.
        if (backForwardList != null && backForwardList.getSize() != 0) {
            WebHistoryItem historyItem = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() - 1);//后退
            if (historyItem != null) {
                String url = historyItem.getUrl();
                mWbInfordetailDetail.goBack();
                isTitleChange(url);
            }
        }
    }

    /**
     * Any string containing "http", including "https", opens EnclosureInforActivity with the
     * "Shopfragment" tag and the URL; other strings are ignored.
     */
    private void isTitleChange(String s) {
        if (s.contains("http")) {//外链链接
            startActivity(EnclosureInforActivity.createIntent(InforDetailActivity.this, "", "Shopfragment", s));
        }
    }


    /**
     * Handles the page buttons and also the widgets in the comment, folder and share popups, which
     * all register this activity as their listener. XuanChuangOperation runs after every case,
     * including the ones that call finish().
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This back button closes the read record and finishes without any of the music
            // handling the other back button does.
            case R.id.lay_actionbar_left2:
                //添加阅读时间
                inforDetailPreaenter.endreadpoint(readlogId);
                finish();
                break;
            // EXTRA.islastface counts detail pages opened from related items. While it is above 0
            // this page unbinds its connection and lowers the count, so the page below keeps the
            // service; at 0, with audio playing and no stored XFC value, operation2 is called on
            // the player. Audio items check the overlay permission first.
            case R.id.lay_actionbar_left:

                if (types==1){
                    isOpenPermison();
                }
                if (!TextUtils.isEmpty(Prefer.getInstance().getXFC())){
                    try {
                        if (EXTRA.islastface!=0){
                            EXTRA.islastface--;
                            unbindService(conn);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        if (musicControl.isPlaying()) {
                            if (EXTRA.islastface==0){
                                musicControl.operation2();
                            }else {
                                EXTRA.islastface--;
                                unbindService(conn);
                            }
                        }else if (EXTRA.islastface!=0){
                            EXTRA.islastface--;
                            unbindService(conn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                EXTRA.TYPES = 1;//判断是从哪个界面跳过去的
                //添加阅读时间
                inforDetailPreaenter.endreadpoint(readlogId);
                finish();
                break;
            // Correction needs login; setpop(1) opens the submit box in correction mode.
            case R.id.ll_infordateil_jiucuo:
            case R.id.tv_infordateil_jiucuo:
                //纠错
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(InforDetailActivity.this, VerificationLoginActivity.class));
                } else {
                    setpop(1);
                }
                break;
            case R.id.tv_infordateil_dianzan:
            case R.id.ll_infordateil_dianzan:
                //点赞
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(InforDetailActivity.this, VerificationLoginActivity.class));
                } else {
                    // The result comes back in onSuccess or onError with code 3 for a like and 4
                    // for its removal, and only then does isaddlike change.
                    if (isaddlike == 0) {
                        //点赞
                        inforDetailPreaenter.Addlike(Prefer.getInstance().getUserid(), id);
                    } else {
                        //取消点赞
                        inforDetailPreaenter.Dellike(Prefer.getInstance().getUserid(), id);

                    }
                }
                break;
            case R.id.ll_infordateil_nolike:
            case R.id.tv_infordateil_nolike:
                //不喜欢
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(InforDetailActivity.this, VerificationLoginActivity.class));
                } else {
                    // Success comes back as onSuccess code 7.
                    inforDetailPreaenter.getNolike(Prefer.getInstance().getUserid(), id);

                }
                break;
            case R.id.tv_infordetail_conmmetc:
            case R.id.tv_infordetail_conmmet:
                //评论
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(InforDetailActivity.this, VerificationLoginActivity.class));
                } else {
                    // setpop(0) opens the submit box in comment mode; its OK button sends
                    // AddComment.
                    setpop(0);
                }
                break;
            case R.id.fl_infordetail_conmentc:
            case R.id.fl_infordetail_conment:
                // Posting waits until pending layout is done, so fullScroll scrolls to the real
                // bottom where the comment list sits.
                mMyScrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        //指定位置移动到底部
                        mMyScrollview.fullScroll(View.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.iv_infordetail_sharec:
            case R.id.iv_infordetail_share:
                //分享
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(InforDetailActivity.this, VerificationLoginActivity.class));
                } else {
                    sharePop();
                }
                break;
            // These views belong to the folder popup from CollectFilepop; this case swaps its
            // folder list for the new-folder name form.
            case R.id.tv_statutedetail_addfile:
                //添加文件夹 显示输入
                //隐藏RV
                mRvChoosefile.setVisibility(View.GONE);
                //显示edit
                mEtChoosefileFilename.setVisibility(View.VISIBLE);
                //显示右上角x
                mIvChoosefileClosec.setVisibility(View.VISIBLE);
                //隐藏左上角x
                mIvChoosefileClose.setVisibility(View.GONE);
                //标题变为添加文件夹
                mTvChoosefileTitle.setText(R.string.hint513);
                //隐藏添加文件夹按钮
                mTvStatutedetailAddfile.setVisibility(View.GONE);
                //显示保存图标
                mIvChoosefileSave.setVisibility(View.VISIBLE);
                //图标隐藏
                mIvChoosefileAdd.setVisibility(View.GONE);
                break;
            // Filename holds the last non-empty text from the name field; success comes back as
            // onSuccess code 16, which fetches the folder list again.
            case R.id.iv_choosefile_save:
                //点击保存添加文件夹  添加用户文件夹
                inforDetailPreaenter.AddMyCollect(Prefer.getInstance().getUserid(), Filename);
                break;
            // Puts the popup back into list mode and dismisses it; the getCollects reply reaches
            // setCollectFileListData, which builds and shows a fresh popup with the updated
            // folders.
            case R.id.iv_choosefile_closec:
                //点击右上角x 返回选择文件夹
                //显示recycleview
                mRvChoosefile.setVisibility(View.VISIBLE);
                //影藏EDITTEXT
                mEtChoosefileFilename.setVisibility(View.GONE);
                //隐藏右上角x
                mIvChoosefileClosec.setVisibility(View.GONE);
                //显示左上角x
                mIvChoosefileClose.setVisibility(View.VISIBLE);
                //标题变为选择文件夹
                mTvChoosefileTitle.setText(R.string.hint512);
                //显示添加文件夹按钮
                mTvStatutedetailAddfile.setVisibility(View.VISIBLE);
                //隐藏保存图标
                mIvChoosefileSave.setVisibility(View.GONE);
                //图标隐藏
                mIvChoosefileAdd.setVisibility(View.INVISIBLE);
                CollectFilePop.dismiss();
                //重新获取用户文件夹列表
                inforDetailPreaenter.getCollects(Prefer.getInstance().getUserid());
                break;
            case R.id.iv_choosefile_close:
            case R.id.rl_allas:
                //点击关闭
                CollectFilePop.dismiss();
                break;
            case R.id.iv_infordetail_collectc:
            case R.id.iv_infordetail_collect:
            case R.id.tv_title_shoucang:
                //判断是否登录 判断是否收藏 收藏变相
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(InforDetailActivity.this, VerificationLoginActivity.class));
                } else {
                    // The folder list request does not show anything itself; the chooser popup
                    // appears when setCollectFileListData receives the reply.
                    if (iscollect == 0) {//如果为0 添加收藏
                        //获取用户文件夹列表;在数据返回后弹框
                        inforDetailPreaenter.getCollects(Prefer.getInstance().getUserid());
                    } else {
                        //删除收藏
                        inforDetailPreaenter.DelCollection(Prefer.getInstance().getUserid(), id);
                    }
                }
                break;
            case R.id.iv_infordetail_play:
                // EXTRA.isOK becomes true only after onServiceConnected has read the track's
                // duration; before that only a toast is shown. The icon follows the state after
                // play(): pause while playing, play otherwise.
                if (EXTRA.isOK) {
                    musicControl.play();
                    updateProgress();
                    if (musicControl.isPlaying()) {
                        mIvInfordetailPlay.setImageDrawable(getResources().getDrawable(R.drawable.voice_pause2x));
                    } else {
                        mIvInfordetailPlay.setImageDrawable(getResources().getDrawable(R.drawable.voice_play2x));
                    }
                } else {
                    MyToast("缓存中，请稍后");
                }
                break;
            // tv_share_tv falls through to the cancel case, so both only dismiss the share popup.
            case R.id.tv_share_tv:
                //点击收起pop
            case R.id.tv_share_cancle:
                sharePops.dismiss();
                break;
            case R.id.tv_share_qq:
                // Each share button passes its channel to share(), which reports the result and
                // dismisses the popup.
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_cricle:
            case R.id.ll_share_cricle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_weibo:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_share_weixin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            //复制链接到剪切板
            case R.id.tv_share_copy:
                // Builds the same link that opration puts in umWeb, with shareId only when logged
                // in, and places it on the clipboard through the text ClipboardManager.
                String shares = "";
                if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    shares = EXTRA.ShareUrl + "/article_detail?id=" + id + "&shareId=" + Base64UtilS.encodedString(Prefer.getInstance().getUserid()) + "&identifier=1";
                } else {
                    shares = EXTRA.ShareUrl + "/article_detail?id=" + id + "&identifier=1";
                }
                //获取剪切板
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(shares);
                MyToast("复制成功");
                break;
        }

        XuanChuangOperation(InforDetailActivity.this);
    }


    /**
     * Hides the loading animation, fills the header and the share data, then sets the page up by
     * item type: HTML in the WebView, the audio bar plus service binding, or the video player plus
     * service binding. After that it fills the comment count, the collect and like state for a
     * logged-in user, and the related-items list.
     */
    @Override
    public void setdata(final InfordetailBean infordetailBean) {
        mIvLoginanim.setVisibility(View.GONE);
        frameAnimation.isXunHuanAnimation(false);
        mLlContext.setVisibility(View.VISIBLE);
        mLlInfordetailOprtion.setVisibility(View.VISIBLE);
        mTvInfordateilTitle.setText(infordetailBean.getData().getName());
        mTvInfordateilTime.setText(TimeUtils.getDateTimeFromMillisecond(infordetailBean.getData().getPublishTime()));
        mTvInfordateilFrom.setText(infordetailBean.getData().getSource());
        //umeng分享设置
        umWeb.setTitle(infordetailBean.getData().getName());//标题
        umWeb.setDescription(infordetailBean.getData().getName());//描述
        umWeb.setThumb(new UMImage(InforDetailActivity.this, EXTRA.HTTP + infordetailBean.getData().getImgUrl()));

        //设置联系 图片
        if (infordetailBean.getData().getContactInformationImg() == null) {
            mIvInforLianxipic.setVisibility(View.GONE);
        } else {
            Glide.with(InforDetailActivity.this).load(EXTRA.HTTP + infordetailBean.getData().getContactInformationImg()).into(mIvInforLianxipic);
        }
        // types is stored before the service is bound below, because onServiceConnected branches
        // on it.
        types = infordetailBean.getData().getType();
        //根据 类型 判断加载数据样式
        if (infordetailBean.getData().getType() == 0) {//文章
            mTvInfordetailAbout.setText("相关文章");
            //加载字符串
            mWbInfordetailDetail.loadDataWithBaseURL(null, infordetailBean.getData().getContent(), "text/html", "utf-8", null);
        } else if (infordetailBean.getData().getType() == 1) {//音频播放
            mTvInfordetailAbout.setText("相关音频");
            mLlInfordetailMusic.setVisibility(View.VISIBLE);
            mJzvdstsInfordetailVedio.setVisibility(View.GONE);
            //处理网络地址 本地
            if (infordetailBean.getData().getFileSource() == 1) {
                path = "https://api.media-host.example/newswjx/" + infordetailBean.getData().getContent();
            } else {
                path = infordetailBean.getData().getContent();
            }

            // MUSICPATH is filled only when empty, so a track the service already holds is not
            // replaced here; onServiceConnected compares it with path and decides to keep or
            // switch.
            if (TextUtils.isEmpty(EXTRA.MUSICPATH)) {//如果音乐路径是空的
                EXTRA.MUSICPATH = path;
            }

            // Starting the service before binding keeps it alive after this page unbinds, so
            // playback can go on once the page is closed.
            startService(intentservice);
            bindService(intentservice, conn, BIND_AUTO_CREATE);
            EXTRA.ActicalId = id;

        } else {//视频播放
            mTvInfordetailAbout.setText("相关视频");
            mJzvdstsInfordetailVedio.setVisibility(View.VISIBLE);
            // The video layout swaps the normal title bar for the video back bar.
            mRlTitle.setVisibility(View.GONE);
            mRlVideoBack.setVisibility(View.VISIBLE);
            if (infordetailBean.getData().getFileSource() == 1) {
                mJzvdstsInfordetailVedio.setUp("https://api.media-host.example/newswjx/" + infordetailBean.getData().getContent(), "", Jzvd.SCREEN_WINDOW_NORMAL);
            } else {
                mJzvdstsInfordetailVedio.setUp(infordetailBean.getData().getContent(), "", Jzvd.SCREEN_WINDOW_NORMAL);

            }
            mJzvdstsInfordetailVedio.startButton.setImageDrawable(getResources().getDrawable(R.drawable.playa2x));
            // getImgUrl may hold several comma-separated paths; only the first is used, so
            // "a.jpg,b.jpg" gives a thumbnail from "a.jpg".
            Glide.with(InforDetailActivity.this).load(EXTRA.HTTP + infordetailBean.getData().getImgUrl().split(",")[0]).into(mJzvdstsInfordetailVedio.thumbImageView);
            mJzvdstsInfordetailVedio.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mJzvdstsInfordetailVedio.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start button drives the player by hand: from normal it starts, while
                    // playing it pauses and shows the play icon, when paused it resumes, and after
                    // completion it restarts. Any other state ignores the tap.
                    if (mJzvdstsInfordetailVedio.currentState == Jzvd.CURRENT_STATE_NORMAL) {
                        mJzvdstsInfordetailVedio.startVideo();
                    } else if (mJzvdstsInfordetailVedio.currentState == Jzvd.CURRENT_STATE_PLAYING) {
                        JZMediaManager.pause();
                        mJzvdstsInfordetailVedio.onStatePause();
                        mJzvdstsInfordetailVedio.startButton.setImageDrawable(getResources().getDrawable(R.drawable.playa2x));
                    } else if (mJzvdstsInfordetailVedio.currentState == Jzvd.CURRENT_STATE_PAUSE) {
                        JZMediaManager.start();
                        mJzvdstsInfordetailVedio.onStatePlaying();
                    } else if (mJzvdstsInfordetailVedio.currentState == Jzvd.CURRENT_STATE_AUTO_COMPLETE) {
                        mJzvdstsInfordetailVedio.startVideo();
                    }
                }
            });
            // The video branch binds too, so that onServiceConnected, seeing a type that is
            // neither 0 nor 1, stops any audio left playing and unbinds.
            startService(intentservice);
            bindService(intentservice, conn, BIND_AUTO_CREATE);
        }

        commentNumber = infordetailBean.getData().getCommentNumber();
        // A count of 0 shows the empty-comment layout; otherwise the count goes into both the
        // header text and the badge.
        if (infordetailBean.getData().getCommentNumber() == 0) {
            //根据评论数量 显示评论  隐藏
            mLlInfordetailNocommet.setVisibility(View.VISIBLE);
            mLlInfordetailComment.setVisibility(View.GONE);
            mTvInfordetailComment.setText("评论(0)");

        } else {
            mLlInfordetailNocommet.setVisibility(View.GONE);
            mLlInfordetailComment.setVisibility(View.VISIBLE);
            mTvInfordetailComment.setText(String.format(getResources().getString(R.string.hint570), infordetailBean.getData().getCommentNumber()));
            mTvInfordetailNum.setText(String.valueOf(infordetailBean.getData().getCommentNumber()));
        }
        //判断用户是否登录  已登录根据返回的是否收藏显示图标
        if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {//未登录
            mIvInfordetailCollect.setImageResource(R.drawable.article_collect2x);
            mIvInfordetailCollectc.setImageResource(R.drawable.article_collect2x);
            mTvTitleShoucang.setText("+收藏");
        } else {
            //                            1 为收藏 0未收藏
            if (infordetailBean.getData().getCollected() == 0) {
                //判断是否被收藏
                mIvInfordetailCollect.setImageResource(R.drawable.article_collect2x);
                mIvInfordetailCollectc.setImageResource(R.drawable.article_collect2x);
                mTvTitleShoucang.setText("+收藏");
            } else {
                mIvInfordetailCollect.setImageResource(R.drawable.article_collected2x);
                mIvInfordetailCollectc.setImageResource(R.drawable.article_collected2x);
                mTvTitleShoucang.setText("已收藏");
            }
            // Stored after the icons so that the next tap on a collect button chooses add or
            // delete to match what is shown.
            iscollect = infordetailBean.getData().getCollected();


        }
        //判断用户是否登录  已登录根据返回liked显示点赞图标
        if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {//未登录
            //设置图标
            Drawable drawable = getResources().getDrawable(R.drawable.article_like2x);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvInfordateilDianzan.setCompoundDrawables(drawable, null, null, null);
            // Logged out, the like text is fixed and isaddlike is not updated.
            mTvInfordateilDianzan.setText("数量(0)");
        } else {

            //                            liked 返回 1 为点赞 0未点赞
            if (infordetailBean.getData().getLiked() == 0) {
                //设置图标
                Drawable drawable = getResources().getDrawable(R.drawable.article_like2x);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvInfordateilDianzan.setCompoundDrawables(drawable, null, null, null);
            } else {
                //设置图标
                Drawable drawable = getResources().getDrawable(R.drawable.article_liked2x);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvInfordateilDianzan.setCompoundDrawables(drawable, null, null, null);
            }
            // Only a logged-in user sees the server's like count, formatted through hint569.
            mTvInfordateilDianzan.setText(String.format(getResources().getString(R.string.hint569), infordetailBean.getData().getLikeNum()));

            isaddlike = infordetailBean.getData().getLiked();
        }
        //相关信息列表 类型: 0文字 1音频 2视频 封面图片imgUrl
        mRlInfordetailAboutdata.setLayoutManager(new LinearLayoutManager(InforDetailActivity.this, RecyclerView.VERTICAL, false));


        // With an empty related list no adapter is set, so nothing appears there.
        if (infordetailBean.getData().getRelationList().size() != 0) {
            BaseRVAdapter baseRVAdapter = new BaseRVAdapter(InforDetailActivity.this, infordetailBean.getData().getRelationList()) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_relationlist_title).setText(infordetailBean.getData().getRelationList().get(position).getName());
                    holder.getTextView(R.id.tv_relationlist_time).setText(TimeUtils.TimeCompare(InforDetailActivity.this, infordetailBean.getData().getRelationList().get(position).getPublishTime()));
                    holder.getTextView(R.id.tv_relationlist_looknum).setText(String.valueOf(infordetailBean.getData().getRelationList().get(position).getReadNum()));
                    // Shared by all three row types: 6 px rounded corners, a 300×300 decode size,
                    // and the same placeholder and error image.
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6)).override(300, 300).error(R.mipmap.morenpic3x).placeholder(R.mipmap.morenpic3x);
                    // Type 0 shows the cover frame only, type 1 adds the music overlay and a
                    // length label, and any other type replaces the frame with an inline video
                    // player.
                    if (infordetailBean.getData().getRelationList().get(position).getType() == 0) {

                        holder.getView(R.id.jzvdsts_relationlist_vedio).setVisibility(View.GONE);
                        holder.getView(R.id.fl_relationlist).setVisibility(View.VISIBLE);
                        holder.getView(R.id.rl_relationlist_music).setVisibility(View.GONE);

                        // When a related item has no image path, the image is loaded through the
                        // same options, which supply the placeholder and error picture.
                        if (infordetailBean.getData().getRelationList().get(position).getImgUrl()==null||infordetailBean.getData().getRelationList().get(position).getImgUrl().length()<=0){
                             Glide.with(InforDetailActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_relationlist_img));
                        }else {
                            Glide.with(InforDetailActivity.this).load(EXTRA.HTTP + infordetailBean.getData().getRelationList().get(position).getImgUrl().split(",")[0])
                                    .apply(options)
                                    .into(holder.getImageView(R.id.iv_relationlist_img));
                        }

                    } else if (infordetailBean.getData().getRelationList().get(position).getType() == 1) {
                        holder.getView(R.id.jzvdsts_relationlist_vedio).setVisibility(View.GONE);
                        holder.getView(R.id.fl_relationlist).setVisibility(View.VISIBLE);
                        holder.getView(R.id.rl_relationlist_music).setVisibility(View.VISIBLE);
                        if (infordetailBean.getData().getRelationList().get(position).getImgUrl()==null||infordetailBean.getData().getRelationList().get(position).getImgUrl().length()<=0){
                            Glide.with(InforDetailActivity.this).load("").apply(options).into(holder.getImageView(R.id.iv_relationlist_img));
                        }else {
                            Glide.with(InforDetailActivity.this).load(EXTRA.HTTP + infordetailBean.getData().getRelationList().get(position).getImgUrl().split(",")[0])
                                    .apply(options)
                                    .into(holder.getImageView(R.id.iv_relationlist_img));
                        }

                        holder.getTextView(R.id.tv_relationlist_leatch).setText(ChangeTime(infordetailBean.getData().getRelationList().get(position).getFileLength()));
                    } else {

                        holder.getView(R.id.jzvdsts_relationlist_vedio).setVisibility(View.VISIBLE);
                        holder.getView(R.id.fl_relationlist).setVisibility(View.GONE);
                        JzvdStd jzvdsts_relationlist_vedio = (JzvdStd) holder.getView(R.id.jzvdsts_relationlist_vedio);
                        jzvdsts_relationlist_vedio.setUp(infordetailBean.getData().getRelationList().get(position).getContent(), "", Jzvd.SCREEN_WINDOW_NORMAL);
                        jzvdsts_relationlist_vedio.startButton.setImageDrawable(getResources().getDrawable(R.drawable.playa2x));
                        if (infordetailBean.getData().getRelationList().get(position).getImgUrl()==null||infordetailBean.getData().getRelationList().get(position).getImgUrl().length()<=0){
                            Glide.with(InforDetailActivity.this).load("").apply(options).into(jzvdsts_relationlist_vedio.thumbImageView);

                        }else {
                            Glide.with(InforDetailActivity.this).load(EXTRA.HTTP + infordetailBean.getData().getRelationList().get(position).getImgUrl().split(",")[0])
                                    .apply(options)
                                    .into(jzvdsts_relationlist_vedio.thumbImageView);

                        }

                        jzvdsts_relationlist_vedio.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    }
                    //跳转到相关文章
                    holder.getView(R.id.ll_relation_requst).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The new detail page opens in "nohelp" mode. islastface goes up so
                            // the back handling there knows a page sits below it, and this page
                            // unbinds so the new page's connection takes over the service; the try
                            // covers the case where this page isn't bound.
                            startActivity(InforDetailActivity.createIntent(InforDetailActivity.this, String.valueOf(infordetailBean.getData().getRelationList().get(position).getId()), "nohelp"));

                            EXTRA.islastface++;
                            try {
                                unbindService(conn);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                @Override
                public int getLayoutId(int layoutId) {
                    return R.layout.relationlist_item;
                }
            };
            mRlInfordetailAboutdata.setAdapter(baseRVAdapter);
        }
    }

    /**
     * The header shows max(commentNumber, list size): with commentNumber 0 and 4 rows it shows 4,
     * and with 25 and 10 rows it shows 25. The adapter shows only the rows received, the first
     * page of 10.
     */
    @Override
    public void setComment(List<CommentBean.DataBean> dataBeans) {
        if (dataBeans.size() > 0) {
            int total = Math.max(commentNumber, dataBeans.size());
            mLlInfordetailNocommet.setVisibility(View.GONE);
            mLlInfordetailComment.setVisibility(View.VISIBLE);
            mTvInfordetailComment.setText(String.format(getResources().getString(R.string.hint570), total));
            mTvTitlePinglun1.setText(String.format(getResources().getString(R.string.hint574), total));
            mTvTitlePinglun2.setText(String.format(getResources().getString(R.string.hint574), total));
            mTvInfordetailNum.setVisibility(View.VISIBLE);
            mTvInfordetailNum.setText(String.valueOf(total));
            mRlInfordetailCommentdata.setLayoutManager(new LinearLayoutManager(InforDetailActivity.this, RecyclerView.VERTICAL, false));
            //填充评论recycleview
            BaseRVAdapter baseRVAdapter = new BaseRVAdapter(InforDetailActivity.this, dataBeans) {
                @Override
                public void onBind(BaseViewHolder holder, int i) {
                    //头像不使用缓存
                    options = new RequestOptions()
                            .error(R.drawable.login_header2x)
                            .placeholder(R.drawable.login_header2x)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    // The avatar path is joined to EXTRA.HTTP, and the options built in this bind
                    // call leave the image out of both caches.
                    Glide.with(InforDetailActivity.this).load(EXTRA.HTTP + dataBeans.get(i).getHeadImg()).apply(options).into(holder.getImageView(R.id.iv_commentitem_img));
                    holder.getTextView(R.id.tv_commentitem_name).setText(dataBeans.get(i).getNickname());
                    holder.getTextView(R.id.tv_commentitem_time).setText(TimeUtils.TimeCompare(InforDetailActivity.this, dataBeans.get(i).getCreateTime()));
                    holder.getTextView(R.id.tv_commentitem_com).setText(dataBeans.get(i).getContent());
                }

                @Override
                public int getLayoutId(int layoutId) {
                    return R.layout.commentitem_list;
                }
            };
            mRlInfordetailCommentdata.setAdapter(baseRVAdapter);
        } else {
            mLlInfordetailNocommet.setVisibility(View.VISIBLE);
            mLlInfordetailComment.setVisibility(View.GONE);
            mTvTitlePinglun1.setText("暂无评论");
            mTvTitlePinglun2.setText("暂无评论");
        }
    }


    //设置点赞后刷新view
    @Override
    public void setAddLike(AddLikeBean addLikeBean) {
        mTvInfordateilDianzan.setText(String.format(getResources().getString(R.string.hint569), addLikeBean.getData()));
        //设置图标
        Drawable drawable = getResources().getDrawable(R.drawable.article_liked2x);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvInfordateilDianzan.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void setreadlog(ReadLogBean addLikeBean) {
        //点击返回使用 并标记
        readlogId = addLikeBean.getData();
    }

    @Override
    public void setguanggao(final List<InfordetailBean.DataBean.NewAdvertisementsBean> advertisementsBeans) {
        if (advertisementsBeans == null) {
            mRlvGuanggao.setVisibility(View.GONE);
        } else {
            mRlvGuanggao.setVisibility(View.VISIBLE);
        }
        mRlvGuanggao.setLayoutManager(new LinearLayoutManager(InforDetailActivity.this, RecyclerView.VERTICAL, false));

        BaseRVAdapter baseRVAdapter = new BaseRVAdapter(InforDetailActivity.this, advertisementsBeans) {
            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                Glide.with(InforDetailActivity.this).load(EXTRA.HTTP + advertisementsBeans.get(position).getImgUrl()).apply(options).into(holder.getImageView(R.id.iv_guanggao_list_item));
                holder.getImageView(R.id.iv_guanggao_list_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (advertisementsBeans.get(position).getType() == 1) {
                            //跳转到外链页面
                            Uri uri;
                            if (!advertisementsBeans.get(position).getContent().contains("http")) {
                                if (!advertisementsBeans.get(position).getContent().contains("?")) {
                                    uri = Uri.parse("https://" + advertisementsBeans.get(position).getContent().trim() + "?&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                                } else {
                                    uri = Uri.parse("https://" + advertisementsBeans.get(position).getContent().trim() + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                                }
                            } else {
                                if (!advertisementsBeans.get(position).getContent().contains("?")) {
                                    uri = Uri.parse(advertisementsBeans.get(position).getContent().trim() + "?&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                                } else {
                                    uri = Uri.parse(advertisementsBeans.get(position).getContent().trim() + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                                }
                            }

                            startActivity(EnclosureInforActivity.createIntent(InforDetailActivity.this, "", "Shopfragment", String.valueOf(uri)));
                        } else {
                            //跳转到商品详情
                            startActivity(CommoditydetailsActivity.createIntent(InforDetailActivity.this, advertisementsBeans.get(position).getContent()));

                        }

                    }
                });
            }

            @Override
            public int getLayoutId(int layoutId) {
                return R.layout.guanggao_list_item;
            }
        };
        mRlvGuanggao.setAdapter(baseRVAdapter);
    }

    //调起微信支付
    @Override
    public void setwechat(XmlToJsonBean xmlJsonBean) {
        prepay_id = xmlJsonBean.getXml().getPrepay_id();

        sendWXPayReq();
    }

    /**
     * todayExp and countryPercent are filled by setRankExp in help mode and passed to
     * RankingActivity after a successful share; they stay empty if that reply hasn't arrived.
     */
    private String todayExp = "";
    private String countryPercent = "";

    @Override
    public void setRankExp(AchievementBean bean) {
        todayExp = String.valueOf(bean.getData().getTodayExp());
        countryPercent = String.valueOf(bean.getData().getCountryPercent());
    }

    /**
     * In help mode the presenter chooses which item to show; its id replaces the intent id before
     * the item and its first 10 comments are fetched.
     */
    @Override
    public void setHelpArtical(HelpArticalBean bean) {
        id = bean.getData().getId();
        inforDetailPreaenter.getdata(id, Prefer.getInstance().getUserid(), "");//文章ID
        inforDetailPreaenter.getCommentList("1", "10", id);//- 获取信息列表  文章id
    }

    /**
     * Filename is filled by the folder-name TextWatcher and sent by the save button in onClick.
     */
    private String Filename = "";
    /**
     * collectfilelists is replaced only by a non-empty server list, so an empty reply leaves the
     * previous folders; the chooser adapter reads this list when it binds.
     */
    private List<CollectFileBean.DataBean> collectfilelists = new ArrayList<>();
    private BaseRVAdapter collectadapter;

    /**
     * Codes: 3 like, 4 like removed, 5 and 14 collected, 6 collection removed, 7 disliked, 8
     * comment posted, 9 correction posted, 16 folder created. The popup and keyboard fields used
     * by codes 8, 9 and 14 are set before those requests go out.
     */
    @Override
    public void onSuccess(int type) {
        switch (type) {
            case 3:
                //点赞
                isaddlike = 1;
                MyToast("点赞成功");
                break;
            case 4:
                isaddlike = 0;
                MyToast("取消成功");
                Drawable drawable = getResources().getDrawable(R.drawable.article_like2x);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvInfordateilDianzan.setCompoundDrawables(drawable, null, null, null);
                // The shown count is taken from the like text and lowered by one, without another
                // server request.
                mTvInfordateilDianzan.setText(String.valueOf(Integer.parseInt(mTvInfordateilDianzan.getText().toString()) - 1));
                break;
            case 5:
                iscollect = 1;
                MyToast("收藏成功");
                mIvInfordetailCollect.setImageResource(R.drawable.article_collected2x);
                mIvInfordetailCollectc.setImageResource(R.drawable.article_collected2x);
                mTvTitleShoucang.setText("已收藏");
                break;
            case 6:
                iscollect = 0;
                MyToast("取消收藏");
                mIvInfordetailCollect.setImageResource(R.drawable.article_collect2x);
                mIvInfordetailCollectc.setImageResource(R.drawable.article_collect2x);
                mTvTitleShoucang.setText("+收藏");
                break;
            case 8:
                MyToast("评论成功");
                // commentNumber is raised before the list is fetched again, so setComment shows at
                // least the new total: 10 becomes 11 even when the first page is unchanged.
                commentNumber++;
                MyPopw.dismiss();
                inforDetailPreaenter.getCommentList("1", "10", id);//- 获取信息列表  文章id
                inputManager.hideSoftInputFromWindow(mEtDetailitempopCom.getWindowToken(), 0);
                break;
            case 9:
                MyToast("纠错成功");
                MyPopw.dismiss();
                inputManager.hideSoftInputFromWindow(mEtDetailitempopCom.getWindowToken(), 0);
                break;
            case 7:
                MyToast("已成功添加到不喜欢列表");
                break;
            case 16:
                Toast.makeText(InforDetailActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                //刷新列表
                inforDetailPreaenter.getCollects(Prefer.getInstance().getUserid());
                break;
            case 14:
                // Code 14 answers AddUserCollect from a folder row, so the chooser is closed
                // before the collected state is shown.
                CollectFilePop.dismiss();
                //收藏
                iscollect = 1;
                MyToast("收藏成功");
                mIvInfordetailCollect.setImageResource(R.drawable.article_collected2x);
                mIvInfordetailCollectc.setImageResource(R.drawable.article_collected2x);
                mTvTitleShoucang.setText("已收藏");
                break;
        }
    }

    /**
     * Mirrors onSuccess codes. A failed comment still closes the box and fetches the comment list
     * again, and a failed correction closes the box and hides the keyboard.
     */
    @Override
    public void onError(int type) {


        switch (type) {
            case 3:
                MyToast("点赞失败");
                break;
            case 4:
                MyToast("取消失败");
                break;
            case 5:
                MyToast("收藏失败");
                break;
            case 6:
                MyToast("取消失败");
                break;
            case 9:
                MyToast("纠错失败");
                MyPopw.dismiss();
                inputManager.hideSoftInputFromWindow(mEtDetailitempopCom.getWindowToken(), 0);
                break;
            case 8:
                MyToast("评论失败");
                MyPopw.dismiss();
                setHeader();
                inforDetailPreaenter.getCommentList("1", "10", id);//- 获取信息列表  文章id
                inputManager.hideSoftInputFromWindow(mEtDetailitempopCom.getWindowToken(), 0);
                break;
            case 7:
                MyToast("添加失败");
                break;
        }
    }




    /**
     * These popup fields are null until setpop or CollectFilepop first runs; onSuccess, onError
     * and onClick expect them to be set before the matching request or click can happen.
     */
    private EditText mEtDetailitempopCom;
    private PopupWindow MyPopw;
    private InputMethodManager inputManager;
    private ImageView mIvChoosefileClose;
    private ImageView mIvChoosefileAdd;
    private RecyclerView mRvChoosefile;
    private PopupWindow CollectFilePop;
    private TextView mTvChoosefileTitle;
    private EditText mEtChoosefileFilename;
    private ImageView mIvChoosefileSave;
    private ImageView mIvChoosefileClosec;
    private TextView mTvStatutedetailAddfile;

    //评论或纠错跳出提交框
    public void setpop(int type) {
        View inflate = LayoutInflater.from(InforDetailActivity.this).inflate(R.layout.infordetail_item_pop, null);
        MyPopw = new PopupWindow(inflate);
        MyPopw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        MyPopw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        MyPopw.setOutsideTouchable(true);
        MyPopw.setFocusable(true);
        RelativeLayout relativre_all = (RelativeLayout) inflate.findViewById(R.id.relativre_all);
        mEtDetailitempopCom = (EditText) inflate.findViewById(R.id.et_detailitempop_com);
        TextView mTvDetailitempopOk = (TextView) inflate.findViewById(R.id.tv_detailitempop_ok);
        //全局弹框控制软件盘
        inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 拿到EditText焦点
        mEtDetailitempopCom.setFocusable(true);
        // 拿到EditText焦点
        mEtDetailitempopCom.requestFocus();
        // 拿到EditText焦点
        mEtDetailitempopCom.setFocusableInTouchMode(true);
        if (type == 0) {
            mEtDetailitempopCom.setHint("请输入你的评论");
        } else {
            mEtDetailitempopCom.setHint("请输入你要纠错的内容");
        }
        relativre_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyPopw.dismiss();
                inputManager.hideSoftInputFromWindow(mEtDetailitempopCom.getWindowToken(), 0);
            }
        });

        mTvDetailitempopOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type parameter is captured by this listener, so each box keeps the mode it
                // was opened with.
                if (type == 0) {
                    //评论
                    if (!TextUtils.isEmpty(mEtDetailitempopCom.getText().toString())) {
                        //上传评论接口
                        inforDetailPreaenter.AddComment(Prefer.getInstance().getUserid(), id, mEtDetailitempopCom.getText().toString());//用户id，文章id 评论内容
                    } else {
                        MyToast("请输入评论内容");
                    }
                } else {
                    //纠错
                    if (!TextUtils.isEmpty(mEtDetailitempopCom.getText().toString())) {
                        //上传纠错接口
                        inforDetailPreaenter.AddDebug(Prefer.getInstance().getUserid(), id, mEtDetailitempopCom.getText().toString());//用户id 文章id 纠错内容
                    } else {
                        MyToast("请输入纠错内容");
                    }
                }
            }
        });
        //弹出隐藏
        MyPopw.showAsDropDown(mRlTitle);

        //弹出键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //显示软键盘
                inputManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }


    /**
     * Builds a new folder chooser over the current collectfilelists and shows it. Its buttons go
     * to onClick, which switches between list mode and new-folder mode. The save button starts
     * with the click listener and is then enabled or disabled by the TextWatcher as the name
     * changes.
     */
    public void CollectFilepop() {

        View inflate = LayoutInflater.from(InforDetailActivity.this).inflate(R.layout.choosefilepop, null);
        CollectFilePop = new PopupWindow(inflate);
        CollectFilePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        CollectFilePop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        CollectFilePop.setFocusable(true);

        mIvChoosefileClose = (ImageView) inflate.findViewById(R.id.iv_choosefile_close);
        mIvChoosefileAdd = (ImageView) inflate.findViewById(R.id.iv_choosefile_add);
        mRvChoosefile = (RecyclerView) inflate.findViewById(R.id.rv_choosefile);
        RelativeLayout mRlAllas = (RelativeLayout) inflate.findViewById(R.id.rl_allas);
        mTvChoosefileTitle = (TextView) inflate.findViewById(R.id.tv_choosefile_title);
        mEtChoosefileFilename = (EditText) inflate.findViewById(R.id.et_choosefile_filename);
        mIvChoosefileSave = (ImageView) inflate.findViewById(R.id.iv_choosefile_save);
        mIvChoosefileClosec = (ImageView) inflate.findViewById(R.id.iv_choosefile_closec);
        mTvStatutedetailAddfile = (TextView) inflate.findViewById(R.id.tv_statutedetail_addfile);


        //点击关闭 关闭pop 点击确定 添加数据

        mIvChoosefileClose.setOnClickListener(this);
        mIvChoosefileClosec.setOnClickListener(this);
        mRlAllas.setOnClickListener(this);
        mIvChoosefileSave.setOnClickListener(this);
        mTvStatutedetailAddfile.setOnClickListener(this);
        mEtChoosefileFilename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text enables save and records the name; empty text removes the
                // listener and grays the icon, so an empty name can't be sent even though Filename
                // still holds the last value.
                if (!TextUtils.isEmpty(s.toString())) {
                    mIvChoosefileSave.setOnClickListener(InforDetailActivity.this);
                    mIvChoosefileSave.setImageResource(R.drawable.law2x);
                    //获取mEtChoosefileFilename 内容
                    Filename = s.toString();
                } else {
                    mIvChoosefileSave.setOnClickListener(null);
                    mIvChoosefileSave.setImageResource(R.drawable.graybingo2x);
                }
            }
        });

        mRvChoosefile.setLayoutManager(new LinearLayoutManager(InforDetailActivity.this, RecyclerView.VERTICAL, false));
        collectadapter = new BaseRVAdapter(InforDetailActivity.this, collectfilelists) {

            @Override
            public void onBind(BaseViewHolder holder, final int position) {


                //点击View 上传请求
                holder.getTextView(R.id.tv_newfileitem_filename).setText(collectfilelists.get(position).getFolderName());
                // Tapping a folder name collects the item into that folder; success returns as
                // onSuccess code 14, which closes this popup.
                holder.getTextView(R.id.tv_newfileitem_filename).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //用户id 文章id 文件夹id
                        inforDetailPreaenter.AddUserCollect(Prefer.getInstance().getUserid(), id, String.valueOf(collectfilelists.get(position).getFolderId()));
                    }
                });

            }

            @Override
            public int getLayoutId(int layoutId) {
                return R.layout.newfileitem;
            }
        };
        mRvChoosefile.setAdapter(collectadapter);


        CollectFilePop.showAsDropDown(mLlInfordetailMusic);
    }


    @Override
    public void setCollectFileListData(CollectFileBean myfileBean1) {
        if (myfileBean1.getData().size() != 0) {
            collectfilelists = myfileBean1.getData();
        }
        // A new list replaces the popup that shows the old one.
        if (CollectFilePop != null) {
            CollectFilePop.dismiss();
        }
        CollectFilepop();
    }


    //分享pop
    public void sharePop() {
        View inflate;
        if (from.equals("help")) {
            inflate = LayoutInflater.from(InforDetailActivity.this).inflate(R.layout.share_item_popc, null);
        } else {
            inflate = LayoutInflater.from(InforDetailActivity.this).inflate(R.layout.share_item_pop, null);
        }
        sharePops = new PopupWindow(inflate);
        sharePops.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sharePops.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        sharePops.setOutsideTouchable(true);
        sharePops.setFocusable(true);

        // A background drawable lets the popup react to outside touches and the back key on older
        // platform versions.
        sharePops.setBackgroundDrawable(new BitmapDrawable());
        //默认获取焦点
        inflate.setFocusableInTouchMode(true);


        TextView mTvShareTv = (TextView) inflate.findViewById(R.id.tv_share_tv);
        TextView mTvShareWeixin = (TextView) inflate.findViewById(R.id.tv_share_weixin);
        TextView mTvShareCricle = (TextView) inflate.findViewById(R.id.tv_share_cricle);
        TextView mTvShareQq = (TextView) inflate.findViewById(R.id.tv_share_qq);
        TextView mTvShareWeibo = (TextView) inflate.findViewById(R.id.tv_share_weibo);
        TextView mTvShareCopy = (TextView) inflate.findViewById(R.id.tv_share_copy);

        TextView mTvShareCancle = (TextView) inflate.findViewById(R.id.tv_share_cancle);

        if (from.equals("help")) {
            LinearLayout ll_share_cricle = (LinearLayout) inflate.findViewById(R.id.ll_share_cricle);
            ll_share_cricle.setOnClickListener(this);
        }

        mTvShareTv.setOnClickListener(this);
        mTvShareWeixin.setOnClickListener(this);
        mTvShareCricle.setOnClickListener(this);
        mTvShareQq.setOnClickListener(this);
        mTvShareWeibo.setOnClickListener(this);
        mTvShareCopy.setOnClickListener(this);

        mTvShareCancle.setOnClickListener(this);

        sharePops.showAsDropDown(mLlInfordetailMusic, 0, 1);


    }


    /**
     * Shares umWeb to the chosen platform. On success the share is recorded with a channel code
     * (WeChat 0, Moments 1, QQ 2, Weibo 3), and in help mode the ranking page opens with todayExp
     * and countryPercent and this page closes. Success, failure and cancel all dismiss the share
     * popup.
     */
    public void share(SHARE_MEDIA channel) {

        shareAction.withMedia(umWeb);
        shareAction
                .setPlatform(channel)
                .setCallback(new UMShareListener() {
                    //分享开始的回调
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    //分享成功的回调
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(InforDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        switch (platform) {
                            case WEIXIN_CIRCLE://朋友圈
                                //添加分享记录
                                inforDetailPreaenter.addShare(Prefer.getInstance().getUserid(), id, "1");
                                //判断是否从帮助上一个界面跳转过来 如果是 则跳转到排行界面
                                if (from.equals("help")) {
                                    startActivity(RankingActivity.createIntent(InforDetailActivity.this, todayExp, countryPercent, "comeback"));
                                    finish();
                                }

                                break;
                            case WEIXIN:
                                //添加分享记录
                                inforDetailPreaenter.addShare(Prefer.getInstance().getUserid(), id, "0");
                                if (from.equals("help")) {
                                    startActivity(RankingActivity.createIntent(InforDetailActivity.this, todayExp, countryPercent, "comeback"));
                                    finish();
                                }
                                break;

                            case QQ:
                                inforDetailPreaenter.addShare(Prefer.getInstance().getUserid(), id, "2");
                                if (from.equals("help")) {
                                    startActivity(RankingActivity.createIntent(InforDetailActivity.this, todayExp, countryPercent, "comeback"));
                                    finish();
                                }
                                break;
                            case SINA:
                                inforDetailPreaenter.addShare(Prefer.getInstance().getUserid(), id, "3");
                                if (from.equals("help")) {
                                    startActivity(RankingActivity.createIntent(InforDetailActivity.this, todayExp, countryPercent, "comeback"));
                                    finish();
                                }
                                break;
                        }
                        sharePops.dismiss();


                    }

                    //分享失败的回调
                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(InforDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                        sharePops.dismiss();

                    }

                    //分享取消的回调
                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(InforDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
                        sharePops.dismiss();


                    }
                }).share();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // requireNonNull throws if the broadcast carries no action, instead of letting the switch
        // fail on a null string.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle"://取消
                break;
            case "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress"://成功
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets this activity result forwarded so it can finish the callbacks of
        // platform apps it launched.
        UMShareAPI.get(InforDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }


    //音频播放服务

    public Intent intentservice;

    /**
     * Each connection decides what the service should play for this page. For an article or audio
     * item it either confirms the current track and syncs the UI, or stops it, points
     * EXTRA.MUSICPATH at path and binds again. For video it stops and unbinds. Example: the
     * service holds A and the page shows B, so the first callback stops A, sets B and rebinds; the
     * second callback finds matching paths and reads B's duration.
     */
    class MyConnection implements ServiceConnection {

        //当个绑定成功时调用
        @Override
        //IBinder是binder对象的引用返回给活动
        //拿到服务的实例
        public void onServiceConnected(ComponentName name, IBinder service) {
            //拿到了中间人(binder进行通讯监听)
            musicControl = (MyService.MyBinder) service;

            if (types == 1 ||types == 0) {//只有类型是文章或音频才去判断播放与暂停切换
                // Equal paths mean the service is set to this page's track. With EXTRA.isfromXuan
                // at 0 the service is stopped and restarted once with a new Intent and connection,
                // and the flag becomes 1 so the rebind doesn't repeat this; the rebind's own
                // callback then reaches the syncing block below.
                if (EXTRA.MUSICPATH.equals(path)) {//两个播放路径相同
                    if (EXTRA.isfromXuan == 0) {
                        unbindService(conn);
                        stopService(intentservice);

                        EXTRA.isfromXuan = 1;//只要进去了就说明启动了从另一个界面返回阅读
                        EXTRA.isOK = false;
                        //1.绑定intentservice  2.释放conn 3.stop
                        intentservice = new Intent(InforDetailActivity.this, MyService.class);
                        conn = new MyConnection();
                        //音乐
                        EXTRA.MUSICPATH = path;

                        startService(intentservice);
                        bindService(intentservice, conn, BIND_AUTO_CREATE);

                    }

                    //获取音频的时间长度
                    try {
                        // The seek bar's max is the duration and its progress the current
                        // position, in the same units the service uses, so seekTo in MySeekBar
                        // gets positions in those units.
                        mSeekbarInfordetail.setMax(musicControl.getDuration());
                        mSeekbarInfordetail.setProgress(musicControl.getCurrenPostion());
                        mTvInfordetailEndtime.setText(ChangeTimeM(musicControl.getDuration()));
                        // Setting isOK here is what lets the play button work; updateProgress then
                        // starts the 500 ms refresh loop.
                        EXTRA.isOK = true;
                        updateProgress();
                        if (musicControl.isPlaying()) {
                            mIvInfordetailPlay.setImageDrawable(getResources().getDrawable(R.drawable.voice_pause2x));
                        } else {
                            mIvInfordetailPlay.setImageDrawable(getResources().getDrawable(R.drawable.voice_play2x));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The floating window named "sister" may not exist, so hiding and
                        // destroying it are wrapped and any failure is only printed.
                        FloatWindow.get("sister").hide();
                        FloatWindow.destroy("sister");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (musicControl.isPlaying()) {
                            musicControl.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After stopping and unbinding, the same conn is bound again with the new
                    // path; that callback finds matching paths and syncs duration and position.
                    unbindService(conn);
                    stopService(intentservice);
                    try {
                        FloatWindow.get("sister").hide();
                        FloatWindow.destroy("sister");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    EXTRA.TYPES = 0;
                    mSeekbarInfordetail.setProgress(0);
                    mTvInfordetailEndtime.setText(getResources().getString(R.string.hint575));
                    EXTRA.isOK = false;
                    EXTRA.MUSICPATH = path;
                    startService(intentservice);
                    bindService(intentservice, conn, BIND_AUTO_CREATE);
                }
            } else {
                // Video and other types don't use audio, so any playing track is stopped and the
                // service is unbound and stopped; every exception in this block is caught and
                // printed.
                try {
                    if (musicControl.isPlaying()) {
                        musicControl.stop();
                        unbindService(conn);
                        stopService(intentservice);
                        FloatWindow.get("sister").hide();
                        FloatWindow.destroy("sister");
                    }
                    unbindService(conn);
                    stopService(intentservice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    //进度滑动改变监听
    class MySeekBar implements SeekBar.OnSeekBarChangeListener {

        /**
         * Only drags by the user seek the player; the progress loop's own setProgress calls arrive
         * with fromUser false, so they never feed back into seekTo.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                musicControl.seekTo(progress);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }


    /**
     * 获取合成动画数组
     */

    private int[] getanimpicRes() {

        TypedArray ta = getResources().obtainTypedArray(R.array.animpic);
        int n = ta.length();
        int[] animpicRes = new int[n];
        for (int i = 0; i < n; ++i) {
            animpicRes[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return animpicRes;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//监听手机虚拟键盘
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (Jzvd.backPress()) {
                    return true;
                }
                //添加阅读时间
                inforDetailPreaenter.endreadpoint(readlogId);
                try {
                    if (musicControl.isPlaying()) {
                        if (EXTRA.islastface==0){
                            musicControl.operation2();
                        }else {
                            EXTRA.islastface--;
                            unbindService(conn);
                        }
                    }else if (EXTRA.islastface!=0){
                        EXTRA.islastface--;
                        unbindService(conn);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EXTRA.TYPES = 1;//判断是从哪个界面跳过去的
                finish();
                XuanChuangOperation(InforDetailActivity.this);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //刷新进度条
    private void updateProgress() {
        try {
            //获取播放时间
            int currenPostion = musicControl.getCurrenPostion();
            //更新进度条
            mSeekbarInfordetail.setProgress(currenPostion);
            mTvInfordetailStarttime.setText(ChangeTimeM(currenPostion));
            mHandler.sendEmptyMessageDelayed(0, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /*
     * 判断是否开启了悬浮窗权限
     * */
    public  boolean isOpenPermison() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(InforDetailActivity.this)) {

                if (!TextUtils.isEmpty(Prefer.getInstance().getXFC())) {
                    finish();
                } else {
                    new AlertDialog.Builder(InforDetailActivity.this).setTitle("提示")
                            .setMessage("您还未开启悬浮窗权限，将无法使用悬浮窗功能，是否开启")
                            .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent().setAction(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    InforDetailActivity.this.startActivity(intent);
                                    Prefer.getInstance().setXFC("权限");
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Prefer.getInstance().setXFC("取消");
                            finish();//如果没权限就关闭这个界面
                        }
                    }).setCancelable(false).create().show();
                }
                Prefer.getInstance().setXFC("取消");
                return false;
            } else {
                Prefer.getInstance().setXFC("");
                finish();
                return true;
            }
        }
        return true;
    }

    /**
     * Clearing every handler message stops the progress loop and any pending bridge messages; OkGo
     * requests tagged with this activity are cancelled, the pay receiver is unregistered, and the
     * unbind is wrapped because this page may no longer be bound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(InforDetailActivity.this);
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(this, broadcastReceiver);
        try {
            unbindService(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
