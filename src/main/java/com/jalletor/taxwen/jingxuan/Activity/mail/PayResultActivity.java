/*
 * Shows an order's payment outcome and lets the user choose between Alipay and WeChat Pay to pay
 * again. The order data arrives as intent extras from createIntent, parseIntent copies them into
 * fields, and opeartion fills the views and picks the status layout from where and status. Paying
 * starts in topay. The Alipay branch runs PayTask on a worker thread and posts its result to
 * mHandler. The WeChat branch sends order info through the presenter; setwechat then builds and
 * sends the WeChat request, and the outcome arrives as a broadcast in onReceive. Both outcomes
 * finish this screen and relaunch it with the new status and where set to "orderpayactivity".
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.AddressListBean;
import com.jalletor.taxwen.jingxuan.Model.OrderBean;
import com.jalletor.taxwen.jingxuan.Model.PointdeductionBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;
import com.jalletor.taxwen.jingxuan.Presenter.PointdeductionPreaenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.alipay.OrderInfoUtil;
import com.jalletor.taxwen.jingxuan.Utils.alipay.PayResult;
import com.jalletor.taxwen.jingxuan.Utils.alipay.WeiXinOrderInfoUtils;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.PointdeductionView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

/**
 * 支付结果界面
 */

public class PayResultActivity extends BasemvpActivity<PointdeductionView, PointdeductionPreaenter> implements PointdeductionView, View.OnClickListener, ActionBarClickListener, BroadCastReceiverUtil.OnReceiveBroadcast {

    private static final int SDK_PAY_FLAG = 1;
    private TranslucentActionBar mActionbar;
    private ImageView mIvPayresultStatus;
    private TextView mTvPayresultStatus;
    private TextView mTvPayresultName;
    private TextView mTvPayresultPhone;
    private TextView mTvPayresultAddress;
    private TextView mTvPayresultOnum;
    private TextView mTvPayresultOdate;
    private TextView mTvPayresultOmoney;
    private LinearLayout mLlPayresultPayway;
    private ImageView mIvOrderAplichoose;
    private ImageView mIvOrderWeixinchoose;
    private TextView mTvPayresultOrderdetail;
    private TextView mTvPayresultTopay;
    private String status = "";//0=失败,1=成功
    private String payway = "";//选择的哪种支付方式 1=支付宝,2=微信
    private String subject;
    /**
     * Set by topay and passed as the ordernum extra when the screen relaunches itself after a
     * payment result.
     */
    private String out_trade_no;
    private String ordernum = "";
    private String orderdate = "";
    private String ordermoney = "";
    private String where = "";
    private String address = "";
    private String name = "";
    private String phone = "";
    private TextView mTvRealprice;
    /**
     * Two-decimal formatter built in opeartion and reused in onClick, so onClick must not run
     * before opeartion.
     */
    private DecimalFormat df;
    private String orderidss = "";
    private String orderNo = "";
    private String orderType = "";
    private PointdeductionPreaenter pointdeductionPreaenter;
    private IWXAPI msgApi;
    /**
     * One request object created in initWXAPI and refilled by sendWXPayReq for each WeChat
     * payment.
     */
    private PayReq req;
    private String prepay_id = "";

    public PayResultActivity() {
    }

    /**
     * Puts twelve string extras keyed by the parameter names; parseIntent reads back the same
     * keys, so a renamed key must change in both places.
     */
    public static Intent createIntent(Context context, String status, String where, String subject, String ordernum, String orderdate, String ordermoney, String address, String name, String phone, String orderidss, String orderNo, String orderType) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("where", where);
        intent.putExtra("subject", subject);
        intent.putExtra("ordernum", ordernum);
        intent.putExtra("orderdate", orderdate);
        intent.putExtra("ordermoney", ordermoney);
        intent.putExtra("address", address);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("orderidss", orderidss);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("orderType", orderType);
        return intent;
    }

    /**
     * Built on the main thread as a field, so payment results posted from the Alipay worker thread
     * are handled on the UI thread. Only result status "9000" counts as success; any other status
     * is treated as failure. Either way, this screen closes and reopens with the new status,
     * keeping the other order fields.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            switch(message.what) {
                case SDK_PAY_FLAG:
                    final PayResult payResult = new PayResult((String)message.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.i("666666", "订单请求4" + result);
                    if(TextUtils.equals(resultStatus, "9000")) {
                        PayResultActivity.this.status = "1";
                        Toast.makeText(PayResultActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        PayResultActivity.this.status = "0";
                        Toast.makeText(PayResultActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    PayResultActivity.this.finish();
                    PayResultActivity.this.startActivity(new Intent(createIntent(PayResultActivity.this, PayResultActivity.this.status, "orderpayactivity", PayResultActivity.this.subject, PayResultActivity.this.out_trade_no, PayResultActivity.this.orderdate, PayResultActivity.this.ordermoney, PayResultActivity.this.address, PayResultActivity.this.name, PayResultActivity.this.phone, PayResultActivity.this.orderidss, PayResultActivity.this.orderNo, PayResultActivity.this.orderType)));
                default:
            }

        }
    };
    private BroadcastReceiver broadcastReceiver;

    /**
     * The order matters: views must exist and extras must be parsed before opeartion writes them
     * into the views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pay_result);
        this.initView();
        this.parseIntent();
        this.opeartion();
        this.initWXAPI();
    }

    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics session covers only the time this
        // screen is visible.
        MobclickAgent.onResume(this);
        this.setHeader();
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Keeps its own reference to the presenter so the WeChat branch of topay can call getwechatpay
     * on it.
     */
    public PointdeductionPreaenter initPresenter() {
        this.pointdeductionPreaenter = new PointdeductionPreaenter(this);
        return this.pointdeductionPreaenter;
    }

    private void initView() {
        LinearLayout llAli = (LinearLayout)this.findViewById(R.id.ll_payresult_ali);
        LinearLayout llWeixin = (LinearLayout)this.findViewById(R.id.ll_payresult_weixin);
        this.mActionbar = (TranslucentActionBar)this.findViewById(R.id.actionbar);
        this.mIvPayresultStatus = (ImageView)this.findViewById(R.id.iv_payresult_status);
        this.mTvPayresultStatus = (TextView)this.findViewById(R.id.tv_payresult_status);
        this.mTvPayresultName = (TextView)this.findViewById(R.id.tv_payresult_name);
        this.mTvPayresultPhone = (TextView)this.findViewById(R.id.tv_payresult_phone);
        this.mTvPayresultAddress = (TextView)this.findViewById(R.id.tv_payresult_address);
        this.mTvPayresultOnum = (TextView)this.findViewById(R.id.tv_payresult_onum);
        this.mTvPayresultOdate = (TextView)this.findViewById(R.id.tv_payresult_odate);
        this.mTvPayresultOmoney = (TextView)this.findViewById(R.id.tv_payresult_omoney);
        this.mLlPayresultPayway = (LinearLayout)this.findViewById(R.id.ll_payresult_payway);
        this.mIvOrderAplichoose = (ImageView)this.findViewById(R.id.iv_order_aplichoose);
        this.mIvOrderWeixinchoose = (ImageView)this.findViewById(R.id.iv_order_weixinchoose);
        this.mTvPayresultOrderdetail = (TextView)this.findViewById(R.id.tv_payresult_orderdetail);
        this.mTvPayresultTopay = (TextView)this.findViewById(R.id.tv_payresult_topay);
        this.mTvRealprice = (TextView)this.findViewById(R.id.tv_realprice);
        llAli.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
        this.mTvPayresultOrderdetail.setOnClickListener(this);
        this.mTvPayresultTopay.setOnClickListener(this);
        // Listens for the two WeChat result actions handled in onReceive; onDestroy unregisters
        // this same receiver.
        this.broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(this, new String[]{"com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress", "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle"}, this);
    }

    private void initWXAPI() {
        // Registers the app with the WeChat API once here; sendWXPayReq registers again just
        // before each send.
        this.msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        this.msgApi.registerApp("YOUR_WX_APP_ID");
        this.req = new PayReq();
    }

    /**
     * getStringExtra returns null for any missing key, and where, status and ordermoney are used
     * without null checks in opeartion, so callers should always go through createIntent.
     */
    private void parseIntent() {
        Intent intent = this.getIntent();
        this.status = intent.getStringExtra("status");
        this.where = intent.getStringExtra("where");
        this.subject = intent.getStringExtra("subject");
        this.ordernum = intent.getStringExtra("ordernum");
        this.orderdate = intent.getStringExtra("orderdate");
        this.ordermoney = intent.getStringExtra("ordermoney");
        this.address = intent.getStringExtra("address");
        this.name = intent.getStringExtra("name");
        this.phone = intent.getStringExtra("phone");
        this.orderidss = intent.getStringExtra("orderidss");
        this.orderNo = intent.getStringExtra("orderNo");
        this.orderType = intent.getStringExtra("orderType");
    }

    private void opeartion() {
        this.mActionbar.setData("选择支付方式", R.mipmap.login_back2x, "", 0, "", this);
        this.df = new DecimalFormat("######0.00");
        this.mTvPayresultName.setText(this.name);
        this.mTvPayresultPhone.setText(this.phone);
        this.mTvPayresultAddress.setText(this.address);
        this.mTvPayresultOnum.setText(this.ordernum);
        this.mTvPayresultOdate.setText(this.orderdate);
        // ordermoney must be an integer string in cents, because Integer.parseInt throws on
        // anything else. For example, "1999" becomes 19.99, which formats as "19.99".
        this.mTvPayresultOmoney.setText(String.format(this.getResources().getString(R.string.hint590), this.df.format(Integer.parseInt(this.ordermoney) * 0.01D)));
        this.mTvRealprice.setText(String.format(this.getResources().getString(R.string.hint590), this.df.format(Integer.parseInt(this.ordermoney) * 0.01D)));
        // When arriving from "myorderactivity", only status "1" changes the view, showing the
        // submitted text and hiding the order-detail link. Any other status keeps the layout
        // defaults there.
        if(this.where.equals("myorderactivity")) {
            if(this.status.equals("1")) {
                this.mTvPayresultStatus.setText("订单提交成功");
                this.mTvPayresultOrderdetail.setVisibility(View.GONE);
            }
        } else if(this.status.equals("1")) {
            this.mTvPayresultStatus.setText("支付成功");
            this.mTvPayresultStatus.setTextColor(this.getResources().getColor(R.color.green105));
            this.mTvPayresultTopay.setVisibility(View.GONE);
            this.mLlPayresultPayway.setVisibility(View.GONE);
            this.mIvPayresultStatus.setImageResource(R.drawable.paytype_sucess2x);
        } else {
            this.mTvPayresultStatus.setText("支付失败");
            this.mTvPayresultStatus.setTextColor(this.getResources().getColor(R.color.maincolor));
            this.mIvPayresultStatus.setImageResource(R.drawable.paytype_faid2x);
        }

        // Alipay is preselected, so payway is never empty after this and the topay check in
        // onClick always passes.
        this.mIvOrderAplichoose.setImageResource(R.mipmap.order_choose3x);
        this.mIvOrderWeixinchoose.setImageResource(R.mipmap.order_unchoose3x);
        this.payway = "1";
    }

    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.ll_payresult_ali:
                this.mIvOrderAplichoose.setImageResource(R.mipmap.order_choose3x);
                this.mIvOrderWeixinchoose.setImageResource(R.mipmap.order_unchoose3x);
                this.payway = "1";
                break;
            case R.id.ll_payresult_weixin:
                this.mIvOrderAplichoose.setImageResource(R.mipmap.order_unchoose3x);
                this.mIvOrderWeixinchoose.setImageResource(R.mipmap.order_choose3x);
                this.payway = "2";
                break;
            case R.id.tv_payresult_orderdetail:
                // Opens order details with the ids passed in, then closes this screen so back does
                // not return to it.
                this.startActivity(OrderDetailsActivity.createIntent(this, this.orderidss, this.orderNo, this.orderType));
                this.finish();
                break;
            case R.id.tv_payresult_topay:
                if(!TextUtils.isEmpty(this.payway)) {
                    // Passes the amount in yuan, for example "19.99" from a stored 1999, together
                    // with the original order number as the trade number.
                    this.topay(this.df.format(Integer.parseInt(this.ordermoney) * 0.01D), this.subject, this.ordernum);
                } else {
                    this.MyToast("请选择支付方式");
                }
        }

        // Runs after every click, including the two method-choice rows.
        XuanChuangOperation(this);
    }

    public void onLeftClick() {
        this.finish();
        XuanChuangOperation(this);
    }

    public void onRightClick() {
    }

    /**
     * Stores subject and out_trade_no first, because the result paths (mHandler and onReceive)
     * read them back from the fields to rebuild the relaunch intent.
     */
    public void topay(String money, final String body, String out_trade_no) {
        this.subject = body;
        this.out_trade_no = out_trade_no;
        if(TextUtils.equals(this.payway, "1")) {
            String orderInfoBase;
            // Order type "3" builds its order string with getOrderInfoDB; all other types use
            // getOrderInfo.
            if(this.orderType.equals("3")) {
                orderInfoBase = OrderInfoUtil.getOrderInfoDB(body, this.out_trade_no, money);
            } else {
                orderInfoBase = OrderInfoUtil.getOrderInfo(body, this.out_trade_no, money);
            }

            String sign = OrderInfoUtil.sign(orderInfoBase);

            try {
                // The signature is URL-encoded before it is appended. If UTF-8 encoding failed,
                // the raw signature would be used as is.
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The final string is the order fields, then the quoted signature, then the sign-type
            // parameter, joined with "&".
            final String orderInfo = orderInfoBase + "&sign=\"" + sign + "\"&" + OrderInfoUtil.getSignType();
            Runnable payRunnable = new Runnable() {
                public void run() {
                    // PayTask.pay blocks until the Alipay flow ends, which is why it runs on its
                    // own thread and hands the result back through a Message.
                    PayTask payTask = new PayTask(PayResultActivity.this);
                    String result = payTask.pay(orderInfo, true);
                    Message message = new Message();
                    message.what = SDK_PAY_FLAG;
                    message.obj = result;
                    PayResultActivity.this.mHandler.sendMessage(message);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            // BigDecimal.valueOf goes through the decimal string of the double, so "19.99" becomes
            // exactly 19.99. Multiplying by 100 gives 1999, and intValue drops any fraction below
            // one cent.
            final BigDecimal amount = BigDecimal.valueOf(Double.parseDouble(money));
            BigDecimal hundred = BigDecimal.valueOf(100L);
            // 微信支付金额以分为单位
            final String total_amounts = String.valueOf(amount.multiply(hundred).intValue());
            Thread payThread = new Thread() {
                public void run() {
                    super.run();
                    // The request to the presenter is built and sent off the UI thread; the
                    // response is handled in setwechat.
                    String info = WeiXinOrderInfoUtils.MakeInfo(body, PayResultActivity.this.out_trade_no, total_amounts).toString();
                    PayResultActivity.this.pointdeductionPreaenter.getwechatpay(info);
                }
            };
            payThread.start();
        }

    }

    public void setdatas(String data) {
    }

    public void setdata(PointdeductionBean bean) {
    }

    public void setaddressdata(List<AddressListBean.DataBean> list) {
    }

    /**
     * Takes the prepay id from the parsed reply and immediately sends the WeChat payment request
     * that uses it.
     */
    public void setwechat(XmlToJsonBean bean) {
        this.prepay_id = bean.getXml().getPrepay_id();
        this.sendWXPayReq();
    }

    public void setorderdata(OrderBean bean) {
    }

    public void onError(int code) {
        switch(code) {
            // Only code 3 shows a failure toast; other error codes are ignored here.
            case 3:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }

    }

    public void onSuccess(int code) {
    }

    public void onFinsh() {
    }

    private void sendWXPayReq() {
        this.req.appId = "YOUR_WX_APP_ID";
        this.req.nonceStr = EXTRA.noncestr;
        this.req.packageValue = "Sign=WXPay";
        this.req.partnerId = "YOUR_WX_PARTNER_ID";
        this.req.prepayId = this.prepay_id;
        String nowTime = TimeUtils.getNowTime();
        this.req.timeStamp = String.valueOf(TimeUtils.getTimeToStamp(nowTime));
        // TreeMap keeps the keys in alphabetical order (appid, noncestr, package, partnerid,
        // prepayid, timestamp). The keys use these lowercase names rather than the PayReq field
        // names, and genAppSign gets them in that order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", this.req.appId);
        params.put("noncestr", this.req.nonceStr);
        params.put("package", this.req.packageValue);
        params.put("partnerid", this.req.partnerId);
        params.put("prepayid", this.req.prepayId);
        params.put("timestamp", this.req.timeStamp);
        // The signature must be computed after every other field is set, since it covers all six
        // values.
        this.req.sign = WeiXinOrderInfoUtils.genAppSign(params);
        this.msgApi.registerApp("YOUR_WX_APP_ID");
        this.msgApi.sendReq(this.req);
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Throws NullPointerException when the broadcast has no action.
        Objects.requireNonNull(action);
        if(action.equals("com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle")) {
            this.status = "0";
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        } else if(action.equals("com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress")) {
            this.status = "1";
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        }

        this.finish();
        // Relaunches with out_trade_no as the order number, which is only set once topay has run.
        this.startActivity(new Intent(createIntent(this, this.status, "orderpayactivity", this.subject, this.out_trade_no, this.orderdate, this.ordermoney, this.address, this.name, this.phone, this.orderidss, this.orderNo, this.orderType)));
        // Clears shared values held in EXTRA so they do not carry over after this payment ends.
        EXTRA.mTYPE = "";
        EXTRA.mTITLETYPE = "";
        EXTRA.mINMAIL = "";
        EXTRA.mINPHONE = "";
        EXTRA.mINBEIZHU = "";
        EXTRA.mINDANWEI = "";
        EXTRA.mINSHIBIEHAO = "";
    }

    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity and releases the receiver registered in
        // initView, so no callback reaches a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(this, this.broadcastReceiver);
    }
}
