/*
 * Hosts a WebView page chosen by the launching intent and exposes a JavaScript bridge named
 * taxwenjx, through which the page sets the title, shows toasts and dialogs, asks for login or
 * scanning, and starts payments. Bridge methods run on the WebView's own thread, so most of them
 * only post a coded Message to mHandler, which does the UI work on the main thread. A payment
 * request from the page is decoded in the handler and then routed by topay. Alipay runs on a
 * worker thread; WeChat goes through the presenter, whose reply arrives in setwechat and is signed
 * and sent to the WeChat app. The activity finishes after an Alipay result, or when a WeChat
 * success or cancel broadcast arrives.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Activity.ErWeiMaActivity;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.Model.WebPayBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;
import com.jalletor.taxwen.jingxuan.Presenter.EnclosureInforPreaenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Base64UtilS;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.alipay.OrderInfoUtil;
import com.jalletor.taxwen.jingxuan.Utils.alipay.PayResult;
import com.jalletor.taxwen.jingxuan.Utils.alipay.WeiXinOrderInfoUtils;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.View.EnclosureInforView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EnclosureInforActivity extends BasemvpActivity<EnclosureInforView, EnclosureInforPreaenter> implements EnclosureInforView, ActionBarClickListener, BroadCastReceiverUtil.OnReceiveBroadcast {
    private EnclosureInforPreaenter enclosureInforPreaenter;
    /**
     * Used only when where is BookEnclosureActivity, as the attid query parameter of the page
     * address.
     */
    private String attid = "";
    /**
     * Selects which page operation loads; parseIntent must fill it before operation runs, because
     * operation switches on it.
     */
    private String where = "";
    private String url = "";
    private TranslucentActionBar mActionbar;
    private IWXAPI msgApi;
    private WebView mWebView;
    /**
     * Holds no state of its own: mychoose calls the listener kept in the static
     * GetChoose.mychooses field.
     */
    private GetChoose getChoose = new GetChoose();
    /**
     * Written by setwechat just before sendWXPayReq copies it into req.
     */
    private String prepay_id = "";
    private PayReq req;
    /**
     * 0 until the first login check runs in getUserid or in message 130, then 1, so the redirect
     * to VerificationLoginActivity happens at most once per instance.
     */
    private int jump = 0;
    /**
     * Set only when launched from StartupActivity; back navigation then opens MainActivity before
     * finishing.
     */
    private boolean isfromstartup = false;
    private static final int SDK_PAY_FLAG = 1;


    /**
     * Packs the three extras that parseIntent reads back under the same keys; where must be one of
     * the names handled in operation, or no page is loaded.
     */
    public static Intent createIntent(Context context, String attid, String where, String url) {
        Intent intent = new Intent(context, EnclosureInforActivity.class);
        intent.putExtra("attid", attid);
        intent.putExtra("where", where);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public EnclosureInforPreaenter initPresenter() {
        enclosureInforPreaenter = new EnclosureInforPreaenter(this);
        return enclosureInforPreaenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enclosure_infor);
        initView();
        broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(this, new String[]{"com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress", "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle"}, this);
        parseIntent();
        operation();
        initWXAPI();
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Resumes the WebView's paused timers and processing, matching the mWebView.onPause call
        // in onPause.
        mWebView.onResume();
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        mWebView.onPause();
    }

    private void initView() {
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mWebView = (WebView) findViewById(R.id.webView);
    }

    private AlertDialog alertDialog;

    /**
     * Exposed to page script as taxwenjx. Each method maps to one message code for mHandler:
     * setTitle 61, setToast 82, doPay 122, getVersion 123, getImei 124, doServe 125, doAlert 126,
     * doReceipt 127, getUserid 128, doScan 129 and doLogin 130. The handler has no case for 123 or
     * 124.
     */
    class DemoJavaScriptInterface {

        @JavascriptInterface
        public String setTitle(String data) {//标题设置
            System.out.println("---------------------setTitle-------------------------");
            Message msg = new Message();
            msg.what = 61;
            msg.obj = data;
            mHandler.sendMessage(msg);
            return data;
        }

        @JavascriptInterface
        public String doPay(String data) {//支付
            System.out.println("---------------------doPay-------------------------");
            Message msg = new Message();
            msg.what = 122;
            msg.obj = data;
            mHandler.sendMessage(msg);
            return data;
        }

        @JavascriptInterface
        public void getVersion() {//跟新
            Message msg = new Message();
            msg.what = 123;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void doServe() {//客服
            Message msg = new Message();
            msg.what = 125;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void getImei() {//设备识别id
            System.out.println("---------------------getImei-------------------------");
            Message msg = new Message();
            msg.what = 124;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void doReceipt() {//发票
            System.out.println("---------------------doReceipt-------------------------");
            Message msg = new Message();
            msg.what = 127;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public String doAlert(String data) {//弹出提示框
            System.out.println("---------------------doAlert-------------------------");
            Message msg = new Message();
            msg.what = 126;
            msg.obj = data;
            mHandler.sendMessage(msg);
            return data;
        }

        @JavascriptInterface
        public String setToast(String data) {//提示
            Message msg = new Message();
            msg.what = 82;
            msg.obj = data;
            mHandler.sendMessage(msg);
            return data;
        }

        @JavascriptInterface
        public String getUserid() {//获取用户id
            String userid = Prefer.getInstance().getUserid();
            if (jump == 0) {
                if ("".equals(userid)) {
                    startActivity(new Intent(EnclosureInforActivity.this, VerificationLoginActivity.class));
                    finish();
                }
                jump = 1;
            }

            Message msg = new Message();
            msg.what = 128;
            msg.obj = userid;
            mHandler.sendMessage(msg);
            return userid;
        }

        @JavascriptInterface
        public void doScan() {//扫描
            Message msg = new Message();
            msg.what = 129;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void doLogin() {//登陆
            Message msg = new Message();
            msg.what = 130;
            mHandler.sendMessage(msg);
        }


    }

    /**
     * Callback through which this page tells another screen which section to show, as in the
     * strings sent for messages 125 and 127.
     */
    public interface choose {
        void setchoose(String str);
    }

    /**
     * The listener lives in a static field, so one registration is shared by every instance and
     * stays until replaced.
     */
    public static class GetChoose {
        public static choose mychooses;


        public static void GetChoose(choose mychoose) {
            mychooses = mychoose;
        }

        /**
         * Requires the static GetChoose(choose) method to have registered a listener first.
         */
        public void mychoose(String str) {
            mychooses.setchoose(str);
        }
    }

    public void parseIntent() {
        Intent intent = getIntent();
        attid = intent.getStringExtra("attid");
        where = intent.getStringExtra("where");
        url = intent.getStringExtra("url");

    }


    /**
     * Created on the main thread with the activity, so handleMessage runs there. This lets bridge
     * calls and the Alipay worker thread touch views and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 82:
                    Toast.makeText(EnclosureInforActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

                    break;
                case 61:
                    mActionbar.setData(msg.obj.toString(), R.mipmap.login_back3x, "", 0, "", EnclosureInforActivity.this);

                    break;

                // The activity finishes after any Alipay result, whatever resultStatus holds.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                    }
                    finish();
                    break;
                }
                case 122:
                    WebPayBean webPayBean = new WebPayBean();
                    // Example: "eyJzdGF0dXMiOiIyMDAifQ==,abc" splits into the Base64 part, which
                    // is decoded to JSON, and "abc"; only status "200" leads on to topay.
                    String[] split = msg.obj.toString().split(",");
                    String s = Base64UtilS.decodedString(split[0]);
                    String sign = split[1];
                    JSONObject object = null;
                    try {
                        object = new JSONObject(s);
                        String status = object.optString("status");
                        if (status.equals("200")) {

                            Gson gson = new Gson();
                            webPayBean = gson.fromJson(s, WebPayBean.class);
                            String price = String.valueOf(webPayBean.getData().getOrderinfo().getPrice());//金额
                            String name = webPayBean.getData().getOrderinfo().getName();//标题
                            final String orderNo = webPayBean.getData().getOrderinfo().getOrderNo();//订单号
                            final String paytype = webPayBean.getData().getOrderinfo().getPaytype();//支付方式
                            topay(price, name, orderNo, paytype);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 125:
                    // Hands the section name to the registered listener, then closes this page so
                    // that screen is shown.
                    getChoose.mychoose("商城");
                    finish();
                    break;
                case 126://弹出提示框
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(EnclosureInforActivity.this);
                    // Both buttons only dismiss the dialog, so the page gets no answer about which
                    // one was pressed.
                    alertDialog = normalDialog.setMessage(msg.obj.toString())
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();

                                        }
                                    })
                            .setNeutralButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();
                                        }
                                    }).create();
                    alertDialog.show();

                    break;
                case 127://发票
                    getChoose.mychoose("发票");
                    finish();
                    break;
                case 128:
                    Prefer.getInstance().getUserid();

                    break;
                case 129://扫描

                    // Without a stored user id the login screen opens instead of the scanner, and
                    // this page stays open.
                    if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                        startActivity(new Intent(EnclosureInforActivity.this, VerificationLoginActivity.class));
                    } else {
                        startActivity(ErWeiMaActivity.createIntent(EnclosureInforActivity.this, "noinvoicefragment"));
                    }


                    break;
                case 130://userid为空跳转登录
                    // Shares the jump flag with getUserid, so whichever runs first makes the only
                    // login check.
                    if (jump != 0) {

                    } else {
                        if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                            startActivity(new Intent(EnclosureInforActivity.this, VerificationLoginActivity.class));
                            finish();

                        }
                        jump = 1;

                    }

                    break;

            }
            // Runs after every message, whatever its code, including payment results.
            XuanChuangOperation(EnclosureInforActivity.this);
        }
    };


    /**
     * Sets up the WebView and loads the page picked by where; the address comes from the intent,
     * except for the account-book page, which is built here.
     */
    private void operation() {
        mActionbar.setData("", R.mipmap.login_back3x, "", 0, "", this);
        // 启用支持javascript
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 设置可以访问文件
        settings.setAllowFileAccess(true);

        // 设置支持缩放 不显示下方的放大缩小
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        //设置缓存
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 混合内容只放行图片等被动内容，不加载 http 脚本（它们会碰到 JS 接口）
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 获取ua并添加客户端标识
        String ua = settings.getUserAgentString()
                + " TaxwenJX_android_client/" +
                getAppVersionCodeC(this) +
                " NetType/" +
                utils.getNetworkState(EnclosureInforActivity.this);

        settings.setUserAgentString(ua);
        // 设置支持JS处理弹框
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        // 添加js交互接口类，并起别名 taxwenjx
        mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "taxwenjx");
        // Replaces the client set just above; this one adds a script after each page load.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 限制图片宽度以适应屏幕
                mWebView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++) " +
                        " {"
                        + "var img = objs[i]; " +
                        "      img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                        " }" +
                        "})()");
            }
        });
        switch (where) {
            case "BookEnclosureActivity": {//账簿中的专项扣除
                // Built from the stored user id and attid, and ignores the url extra.
                String url = "https://api.bookapp.example/newswjx/userBook/attach?userId=" + Prefer.getInstance().getUserid() + "&attid=" + attid;
                mWebView.loadUrl(url);


                break;
            }
            case "Shopfragment"://我的商城

                mWebView.loadUrl(url);
                break;

            case "StartupActivity":
                mWebView.loadUrl(url);
                isfromstartup = true;
                break;
        }
    }

    @Override
    public void onLeftClick() {
        if (isfromstartup) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onRightClick() {

    }

    private BroadcastReceiver broadcastReceiver;

    @Override
    public void onReceive(Context mContext, Intent intent) {
        finish();

    }

    @Override
    public void setdata(String data) {

    }

    /**
     * Any paytype other than "alipay" takes the WeChat branch. Both branches leave the main
     * thread: PayTask.pay blocks until the user finishes in Alipay, and the WeChat order call goes
     * out over the network.
     */
    private void topay(final String price, final String name, final String orderNo, final String paytype) {
        if (paytype.equals("alipay")) {
            String orderInfo = OrderInfoUtil.getOrderInfo(name, orderNo, price);

            // The sign is URL-encoded before it is put between quotes in payInfo, since it may
            // hold characters such as + / =.
            String sign = OrderInfoUtil.sign(orderInfo);
            try {
                /**
                 * 对sign 做URL编码
                 */
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            /**
             * 完整的符合支付宝参数规范的订单信息
             */
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + OrderInfoUtil.getSignType();

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(EnclosureInforActivity.this);
                    String result = alipay.pay(payInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // Passes the raw result string back to the main thread as message
                    // SDK_PAY_FLAG, where PayResult parses it.
                    mHandler.sendMessage(msg);
                }
            };

            // 异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            // Turns the yuan price into an integer count of hundredths, the unit WeChat Pay uses.
            // For example "12.5" becomes 1250.0 and then "1250"; rounding absorbs float error such
            // as 0.29 * 100 = 28.999…. A price that is not a number throws NumberFormatException
            // here.
            final String prices = String.valueOf(Math.round(Double.valueOf(price) * 100.0));

            new Thread() {
                public void run() {
                    super.run();
                    String wechatInfo = WeiXinOrderInfoUtils.MakeInfo(name, orderNo, prices).toString();
                    // The presenter sends the order, and the parsed XML reply comes back through
                    // setwechat.
                    enclosureInforPreaenter.getwechatpay(wechatInfo);
                }
            }.start();
        }

    }


    @Override
    public void setwechat(XmlToJsonBean xmlToJsonBean) {
        // Takes the prepay id from the unified-order reply; sendWXPayReq needs it in req before
        // signing.
        prepay_id = xmlToJsonBean.getXml().getPrepay_id();

        sendWXPayReq();

    }

    /**
     * Must run before any WeChat payment, because sendWXPayReq fills the req object created here.
     */
    private void initWXAPI() {
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");//appid
        req = new PayReq();

    }

    /**
     * 发送微信支付请求
     */
    private void sendWXPayReq() {

        req.appId = "YOUR_WECHAT_APP_ID";
        req.nonceStr = EXTRA.noncestr;
        req.packageValue = "Sign=WXPay";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";

        req.prepayId = prepay_id;
        req.timeStamp = String.valueOf(TimeUtils.getTimeToStamp(TimeUtils.getNowTime()));


        //排序参数
        TreeMap<String, String> stringStringTreeMap = new TreeMap<>();
        stringStringTreeMap.put("appid", req.appId);
        stringStringTreeMap.put("noncestr", req.nonceStr);
        stringStringTreeMap.put("package", req.packageValue);
        stringStringTreeMap.put("partnerid", req.partnerId);
        stringStringTreeMap.put("prepayid", req.prepayId);
        stringStringTreeMap.put("timestamp", req.timeStamp);
        req.sign = WeiXinOrderInfoUtils.genAppSign(stringStringTreeMap);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that uses 101 as both request and result code is handled. data then must
        // carry a url extra.
        if (requestCode == 101 && resultCode == 101) {
            String link = data.getStringExtra("url");
            if (!link.contains("http")) {
                link = "https://" + link + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY;
            } else {
                link = link + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY;
            }
            Uri url = Uri.parse(link);

            // Opens a new instance of this activity as a shop page for that link.
            startActivity(createIntent(this, "", "Shopfragment", url + ""));

        }
    }

    /**
     * 捕获回退事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always closes the page instead of stepping back through WebView history;
        // returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isfromstartup) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests tagged with this activity, and removes the pay receiver
        // registered in onCreate.
        OkGo.getInstance().cancelTag(this);
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(this, broadcastReceiver);
    }
}
