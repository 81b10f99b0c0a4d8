/*
 * Shows the membership screen. It loads the user's membership status and price options through the
 * presenter, shows the options in a two-column grid, and starts payment for the chosen option. A
 * one-off purchase goes through a popup that picks Alipay or WeChat: the presenter creates an
 * order, setVipOrder stores its fields, and pay() either signs an Alipay order on a worker thread
 * or asks the presenter for a WeChat prepay id, which setwechat turns into a signed PayReq. The
 * recurring path asks for a periodic order, first gets an Alipay user id through AuthTask when
 * none is stored, and then calls payV2. rechargeId and rechargeMoneyFen, set from the price list,
 * are shared by every purchase path.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.FaPiaoVipOrderBean;
import com.jalletor.taxwen.jingxuan.Model.FaPiaoVipOrderZhouBean;
import com.jalletor.taxwen.jingxuan.Model.SignSuccessBean;
import com.jalletor.taxwen.jingxuan.Model.VipBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;
import com.jalletor.taxwen.jingxuan.Presenter.VipPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.MyRecyclerView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.alipay.AuthResult;
import com.jalletor.taxwen.jingxuan.Utils.alipay.OrderInfoUtil2_0;
import com.jalletor.taxwen.jingxuan.Utils.alipay.PayResult;
import com.jalletor.taxwen.jingxuan.Utils.alipay.PayResultZ;
import com.jalletor.taxwen.jingxuan.Utils.alipay.WeiXinOrderInfoUtils;
import com.jalletor.taxwen.jingxuan.View.VipView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import razerdp.basepopup.BasePopupWindow;

/**
 * Acts as the presenter's VipView callback target, as the click listener for its own views, and as
 * the receiver for the two WeChat result broadcast actions registered in onCreate.
 */
public class VipActivity extends BasemvpActivity<VipView, VipPresenter> implements VipView, View.OnClickListener, BroadCastReceiverUtil.OnReceiveBroadcast {
    private MyRecyclerView mRvPricelist;
    private VipPresenter vipPresenter;
    private BaseRVAdapter adapter;
    private TextView listlianxubaoyue;
    private TextView mTvViptime;
    private TextView mTvViplianxu;
    //商户订单标题
    private String ordername = "";
    //商户订单号
    private String pid = "";
    //金额(元)
    private String price = "";
    /**
     * Holds the same recharge money as price, but it is never converted, so the WeChat path in
     * pay() gets the amount as the order returned it.
     */
    private String priceweixin = "";
    /**
     * Order creation time, formatted by TimeUtils in setVipOrder and passed into the Alipay order
     * parameter map.
     */
    private String createTimez = "";
    //金额(分)
    private String total_amounts = "";
    /**
     * Two-decimal formatter, built in operation() and used by the price list to print fen amounts
     * as yuan.
     */
    private DecimalFormat df;
    private TextView mTvVipLiucheng;
    /**
     * Filled by setwechat from the presenter's response and read by sendWXPayReq, so it must be
     * set before a WeChat request is sent.
     */
    private String prepay_id = "";
    private IWXAPI msgApi;
    private PayReq req;
    /**
     * "1" selects Alipay and "2" selects WeChat. The popup sets it before calling makeorder,
     * because setVipOrder reads it later, when the order arrives asynchronously.
     */
    private String payway = "";
    /**
     * Id of the selected price option as text. While it is empty, the open button refuses to start
     * any purchase.
     */
    private String rechargeId = "";
    /**
     * Current price of the selected option in fen, as text, sent with both the one-off and the
     * periodic order request.
     */
    private String rechargeMoneyFen = "";
    /**
     * 1 means recurring mode (the default) and 0 means a one-off purchase. The tv_viplianxu toggle
     * flips it, and it changes both the grid labels and which purchase path the open button takes.
     */
    private int islianxu = 1;
    /**
     * Set by setVip from the signing state. A value of 1 blocks opening the recurring plan again.
     */
    private int isZhouQiKouKuan = 0;//0是没有，1是有
    /**
     * Becomes true after the first bind of a non-empty list picks item 0 as the default, so later
     * rebinds do not overwrite the user's choice.
     */
    private boolean flag=false;
    /**
     * Message codes for mHandler: one-off Alipay result, periodic payV2 result, and auth result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_PAY_FLAGZ = 2;
    private static final int SDK_AUTH_LOGIN = 3;
    /**
     * Order string taken from the periodic order response and kept here, so the auth callback can
     * start ZhouQiPay with it after authorization succeeds.
     */
    private String apkurl;

    /**
     * Created as a field on the main thread, so the worker threads that run the blocking SDK calls
     * post their results here, and the toasts and presenter calls run on the UI thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayTask.pay returns a raw string, which PayResult splits into status and
                    // result.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(VipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        vipPresenter.getData(Prefer.getInstance().getUserid());
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(VipActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_PAY_FLAGZ: {
                    // payV2 returns a map, not a string, which is why this case uses PayResultZ
                    // with a cast.
                    PayResultZ payResultz = new PayResultZ((Map<String, String>) msg.obj);
                    String resultInfo = payResultz.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResultz.getResultStatus();
                    Log.e("发票会员", "回调参数" + payResultz);
                    Log.e("发票会员", "验证信息" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功后，post到服务端做验证
                        setTip(resultInfo, rechargeId);
                        vipPresenter.getData(Prefer.getInstance().getUserid());
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(VipActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_AUTH_LOGIN: {
                    // Authorization needs both status "9000" and result code "200"; any other
                    // combination only shows a failure toast, and no payment starts.
                    AuthResult authResult = new AuthResult((String) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    Log.d("发票会员", "handleMessage: +" + resultStatus);
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 保存授权用户ID后发起周期支付
                        String aliPayUserId = authResult.getUserId();
                        Prefer.getInstance().setAliPayUserId(aliPayUserId);
                        // Continues the periodic payment that setVipOrderZ deferred because no
                        // Alipay user id was stored yet.
                        ZhouQiPay(apkurl);
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(VipActivity.this, "授权失败无法支付", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        initView();
        // Listens for the two WeChat result actions handled in onReceive; the receiver is
        // unregistered in onDestroy.
        broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(this, new String[]{"com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress", "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle"}, this);
        // Must run after initView, because operation() configures mRvPricelist, which initView
        // looks up.
        operation();
        initWXAPI();
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeader();
        // Refreshes the status and price list every time the screen comes back to the foreground.
        vipPresenter.getData(Prefer.getInstance().getUserid());
    }


    @Override
    public VipPresenter initPresenter() {
        // Keeps the presenter in a field, so the handler, the click handlers and the popup can
        // call it directly.
        vipPresenter = new VipPresenter(this);
        return vipPresenter;
    }

    private void initView() {
        RelativeLayout backhome = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        LinearLayout qianfaqi = (LinearLayout) findViewById(R.id.ll_buyhistory);
        TextView tvVipkaitongbaoyue = (TextView) findViewById(R.id.tv_vip_kaitongbaoyue);
        mTvViptime = (TextView) findViewById(R.id.tv_viptime);
        mRvPricelist = findViewById(R.id.rv_pricelist);
        mTvViplianxu = (TextView) findViewById(R.id.tv_viplianxu);
        mTvVipLiucheng = (TextView) findViewById(R.id.tv_vip_liucheng);

        mTvViplianxu.setOnClickListener(this);
        backhome.setOnClickListener(this);
        qianfaqi.setOnClickListener(this);
        tvVipkaitongbaoyue.setOnClickListener(this);

    }

    private void operation() {
        // "######0.00" always prints two decimals, e.g. 2990 fen * 0.01 gives "29.90".
        df = new DecimalFormat("######0.00");
        SystemBarUtils.setStatusBarDarkTheme(VipActivity.this, false);
        mRvPricelist.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        vipPresenter.getData(Prefer.getInstance().getUserid());
    }


    //初始话微信信息
    private void initWXAPI() {
        // The app id is registered before any PayReq is sent; sendWXPayReq registers it again just
        // before sending.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        req = new PayReq();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.ll_buyhistory:
                startActivity(new Intent(this, GouMaiJiLuActivity.class));
                break;
            case R.id.tv_vip_kaitongbaoyue:
                // A price option has to be selected. In recurring mode, an existing periodic
                // deduction blocks a new order; one-off mode opens the payment-method popup
                // instead.
                if (!TextUtils.isEmpty(rechargeId)) {
                    setHeader();
                    if (islianxu == 1) {
                        //购买周期连续，没有周期扣款的人才能购买
                        if (isZhouQiKouKuan == 1) {
                            Toast.makeText(this, "已是周期会员，无需再次开通", Toast.LENGTH_SHORT).show();
                        } else {
                            // The periodic order result comes back through setVipOrderZ.
                            vipPresenter.makeorderZ(Prefer.getInstance().getUserid(), rechargeId, rechargeMoneyFen);
                        }
                    } else {
                        // The popup sets payway and requests the order; the result arrives in
                        // setVipOrder.
                        new PayTypePop(VipActivity.this).showPopupWindow();
                    }
                } else {
                    Toast.makeText(this, "请选择开通种类", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_viplianxu:
                // Flips the mode and its check icon, then rebinds the grid so every item's label
                // switches between plain and recurring wording.
                if (islianxu == 0) {
                    Drawable drawableleft = getResources().getDrawable(
                            R.mipmap.order_choose3x);
                    // setCompoundDrawables draws using the drawable's bounds, so they must be set
                    // first, or the icon would not appear.
                    drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(),
                            drawableleft.getMinimumHeight());
                    mTvViplianxu.setCompoundDrawables(drawableleft, null, null, null);
                    islianxu = 1;

                } else {
                    Drawable drawableleft = getResources().getDrawable(
                            R.mipmap.order_unchoose3x);
                    drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(),
                            drawableleft.getMinimumHeight());
                    mTvViplianxu.setCompoundDrawables(drawableleft, null, null, null);
                    islianxu = 0;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                break;
        }
    }

    @Override
    public void setVip(VipBean bean) {
        // Status 0 shows "not opened", 1 shows "expired", and any other value shows the server's
        // status message as-is.
        if (bean.getData().getStatus() == 0) {
            mTvViptime.setText("未开通");
        } else if (bean.getData().getStatus() == 1) {
            mTvViptime.setText("已过期");
        } else {
            mTvViptime.setText(bean.getData().getStatusMessage());
        }
        mTvVipLiucheng.setText(bean.getData().getTicksnote());
        //0.未签约 //1.已签约 //2.签约失效
        switch (bean.getData().getIsSigned()) {
            case 0:
                isZhouQiKouKuan = 0;
                break;
            case 1:
                // A signed contract counts as an active periodic deduction only when signStatus
                // contains "NORMAL"; "TEMP" and any other value leave isZhouQiKouKuan at 0.
                if (bean.getData().getSignStatus().contains("TEMP")) {
                    isZhouQiKouKuan = 0;
                } else if (bean.getData().getSignStatus().contains("NORMAL")) {
                    isZhouQiKouKuan = 1;
                } else {
                    isZhouQiKouKuan = 0;
                }
                break;
            case 2:
                isZhouQiKouKuan = 0;
                break;
        }
        // A new adapter is built on every status load, replacing the previous one.
        setpeicedata(bean.getData().getRechargeTypes());

    }

    public void setpeicedata(List<VipBean.DataBean.RechargeTypesBean> istdata) {
        // selectedPosition is a field inherited from BaseRVAdapter; the click handler reaches the
        // same field through adapter.selectedPosition.
        adapter = new BaseRVAdapter<VipBean.DataBean.RechargeTypesBean>(VipActivity.this, istdata) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.vippricelist;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                // Reassigned on every bind, so after a pass the field points to the label of the
                // last bound row.
                listlianxubaoyue = holder.getTextView(R.id.tv_pricelist_statetu);
                TextView pricelistoldprice_tv = holder.getTextView(R.id.tv_pricelist_oldprice);
                pricelistoldprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //添加中划线
                // Prices arrive in fen and are scaled by 0.01, then formatted, e.g. 990 becomes
                // "9.90".
                holder.getTextView(R.id.tv_pricelist_price).setText(String.valueOf(df.format(istdata.get(position).getCurrentMoney() * 0.01)));
                holder.getTextView(R.id.tv_pricelist_oldprice).setText(String.format(getResources().getString(R.string.hint576), df.format(istdata.get(position).getOriginalMoney() * 0.01)));
                // A limit date of 0 means the discount has no end, so a fixed "unlimited" text is
                // shown instead of a formatted date.
                if (istdata.get(position).getLimitDate() != 0) {
                    holder.getTextView(R.id.tv_pricelist_pricetime).setText(String.format(getResources().getString(R.string.hint577), TimeUtils.getDateTimeFromMillisecondd(istdata.get(position).getLimitDate())));
                } else {
                    holder.getTextView(R.id.tv_pricelist_pricetime).setText("优惠至无限期");
                }
                if (TextUtils.isEmpty(istdata.get(position).getDiscount())) {
                    holder.getTextView(R.id.tv_pricelist_zhekou).setText("无折扣");
                } else {
                    holder.getTextView(R.id.tv_pricelist_zhekou).setText(String.format(getResources().getString(R.string.hint578), istdata.get(position).getDiscount()));
                }
                // Type 0 is monthly and type 1 is yearly, with wording chosen by islianxu; any
                // other type shows an empty label.
                if (islianxu == 0) {
                    if (istdata.get(position).getType() == 0) {
                        listlianxubaoyue.setText("月度会员");
                    } else if (istdata.get(position).getType() == 1) {
                        listlianxubaoyue.setText("年度会员");
                    } else {
                        listlianxubaoyue.setText("");
                    }
                }else {
                    if (istdata.get(position).getType() == 0) {
                        listlianxubaoyue.setText("连续包月");
                    } else if (istdata.get(position).getType() == 1) {
                        listlianxubaoyue.setText("连续包年");
                    } else {
                        listlianxubaoyue.setText("");
                    }
                }
                // Only the first bind after flag is cleared picks item 0 and copies its id and
                // price, so a default selection exists before the user taps anything.
                if (!flag) {
                    if (istdata.size() != 0) {
                        selectedPosition = 0;
                        rechargeId = istdata.get(0).getId() + "";
                        rechargeMoneyFen = istdata.get(0).getCurrentMoney() + "";
                        flag=true;
                    }
                }

                holder.getView(R.id.ll_pricelist_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured position marks the tapped item as selected, redraws the
                        // highlight, and copies its id and fen price for the next purchase.
                        adapter.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        rechargeId = istdata.get(position).getId() + "";
                        rechargeMoneyFen = istdata.get(position).getCurrentMoney() + "";
                    }
                });
                // The selected item gets the orange background; all others get the white one.
                if (selectedPosition == position) {
                    holder.getView(R.id.rl_pricelist_all).setBackground(getResources().getDrawable(R.drawable.bg_circle_217oragg5));
                } else {
                    holder.getView(R.id.rl_pricelist_all).setBackground(getResources().getDrawable(R.drawable.bg_circle_217white5));
                }
            }
        };
        mRvPricelist.setAdapter(adapter);

    }

    @Override
    public void setVipOrder(FaPiaoVipOrderBean bean) {
        // Stores the order's name, id, creation time and amount, then starts payment with the
        // method the popup chose.
        ordername = bean.getData().getName();
        createTimez = TimeUtils.getDateTimeFromMillisecondbda(bean.getData().getCreateTime());
        pid = bean.getData().getPid();
        price = bean.getData().getRechargeMoney();
        priceweixin = bean.getData().getRechargeMoney();
        pay(payway);
    }

    @Override
    public void setVipOrderZ(FaPiaoVipOrderZhouBean bean) {
        // The status message carries the order string for payV2. Without a stored Alipay user id,
        // authorization runs first, using the current timestamp as target id, and the handler
        // calls ZhouQiPay once it succeeds.
        apkurl = bean.getStatusMessage();
        if (!TextUtils.isEmpty(Prefer.getInstance().getAliPayUserId())) {
            ZhouQiPay(apkurl);
        } else {
            alilogin(String.valueOf(TimeUtils.getTimeToStamp(TimeUtils.getNowTime())));
        }
    }

    public void pay(String payway) {
        setHeader();
        // Turns the fen text into yuan by parseInt * 0.01, e.g. "100" becomes "1.0". parseInt
        // throws if the amount is not integer text.
        price = Integer.parseInt(price) * 0.01 + "";
        //payway为1的时候为支付宝,其他为微信
        if (TextUtils.equals(payway, "1")) {
            // The Alipay order is built locally: business content, a parameter map carrying the
            // create time, an RSA2 signature over the map, and the signature appended after '&'.
            String Biz_content = OrderInfoUtil2_0.Biz_content(ordername, pid, price);
            Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("YOUR_ALIPAY_APP_ID", Biz_content, true, createTimez);
            String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
            String rsa2 = "YOUR_RSA2_PRIVATE_KEY";
            String sign = OrderInfoUtil2_0.getSign(params, rsa2, true);
            final String finalOrderInfo = orderParam + "&" + sign;
            // PayTask.pay blocks until the user finishes, so it runs on a new thread and posts its
            // string result to mHandler.
            Runnable payRunnable = () -> {
                //参数1：订单信息，参数2：是否显示加载框
                PayTask alipay = new PayTask(VipActivity.this);
                String result = alipay.pay(finalOrderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            setHeader();
            // WeChat uses the amount before conversion; the prepay request is built on a worker
            // thread, and the presenter's answer reaches setwechat.
            total_amounts = priceweixin;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    final String weixinorderinfo = WeiXinOrderInfoUtils.MakeInfoVip(ordername, pid, total_amounts).toString();
                    vipPresenter.getwechatpay(weixinorderinfo);
                }
            }.start();
        }
    }

    /**
     * Runs payV2 with the server-provided order string on a worker thread and posts the returned
     * map under SDK_PAY_FLAGZ.
     */
    public void ZhouQiPay(String orderInfo) {
        Runnable authRunnable = () -> {

            // 调用支付接口，获取支付结果
            Map<String, String> result = new PayTask(VipActivity.this)
                    .payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAGZ;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * 获取授权码
     *
     * @param target_id
     */
    private void alilogin(String target_id) {
        // Builds an RSA2-signed auth string locally, runs AuthTask on a worker thread, and posts
        // the raw result under SDK_AUTH_LOGIN, where a success stores the user id.
        boolean rsa2 = true; //RSA2
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap("YOUR_ALIPAY_PID", "YOUR_ALIPAY_APP_ID", target_id, rsa2);
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

        String privateKey = "YOUR_RSA2_PRIVATE_KEY";
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey, rsa2);
        final String authInfo = info + "&" + sign;
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(VipActivity.this);
            // 调用授权接口，获取授权结果
            String result = authTask.auth(authInfo, true);
            Message msg = new Message();
            msg.what = SDK_AUTH_LOGIN;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Requires prepay_id from setwechat; the timestamp is taken at send time.
     */
    private void sendWXPayReq() {
        req.appId = "YOUR_WECHAT_APP_ID";
        req.nonceStr = EXTRA.noncestr;
        req.packageValue = "Sign=WXPay";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = prepay_id;
        req.timeStamp = String.valueOf(TimeUtils.getTimeToStamp(TimeUtils.getNowTime()));
        // TreeMap keeps the six keys in ascending order, so genAppSign receives the fields in
        // sorted key order.
        TreeMap<String, String> sortedParams = new TreeMap<String, String>();
        sortedParams.put("appid", req.appId);
        sortedParams.put("noncestr", req.nonceStr);
        sortedParams.put("package", req.packageValue);
        sortedParams.put("partnerid", req.partnerId);
        sortedParams.put("prepayid", req.prepayId);
        sortedParams.put("timestamp", req.timeStamp);

        String genAppSign = WeiXinOrderInfoUtils.genAppSign(sortedParams);
        req.sign = genAppSign;
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }


    @Override
    public void setwechat(XmlToJsonBean bean) {
        // The prepay id from the presenter's parsed response is the only field needed to build and
        // send the PayReq.
        prepay_id = bean.getXml().getPrepay_id();
        sendWXPayReq();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // WeChat outcomes arrive only as these broadcasts; they show a toast and do not reload the
        // membership data.
        switch (intent.getAction()) {
            case "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress":
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                break;
            case "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle":
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void setTip(String result, String rechargeId) {
        Gson gson = new Gson();
        // Parses the periodic payment result into SignSuccessBean.
        SignSuccessBean bean = gson.fromJson(result, SignSuccessBean.class);
        //返回码10000为成功的请求
        if ("10000".contains(bean.getAlipay_trade_app_pay_response().getCode())) {
            // Reports the signing with the paid amount turned back into fen, e.g. total_amount
            // "1.00" becomes 100.0 and then 100, together with the response timestamp.
            vipPresenter.signAdd(Prefer.getInstance().getUserid(), Prefer.getInstance().getAliPayUserId(), rechargeId, String.valueOf(Double.valueOf((Double.parseDouble(bean.getAlipay_trade_app_pay_response().getTotal_amount()) * 100)).intValue()), bean.getAlipay_trade_app_pay_response().getTimestamp());
        }

    }

    @Override
    public void onSuccess(int id) {
        // Only id 4 shows a toast; all other ids are ignored.
        if (id == 4) {
            Toast.makeText(this, "开通会员成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(int id) {
        if (id == 4) {
            Toast.makeText(this, "开通会员失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Inner, non-static popup, so it can write the activity's payway field and use its presenter
     * and selected option directly.
     */
    class PayTypePop extends BasePopupWindow implements View.OnClickListener {
        private final ImageView mIvOrderAplichoose;
        private final ImageView mIvOrderWeixinchoose;

        public PayTypePop(Context context) {
            super(context);
            RelativeLayout backclose = (RelativeLayout) findViewById(R.id.rl_backclose);
            LinearLayout aliorder = (LinearLayout) findViewById(R.id.ll_order_ali);
            LinearLayout weixinorder = (LinearLayout) findViewById(R.id.ll_order_weixin);
            mIvOrderAplichoose = (ImageView) findViewById(R.id.iv_order_aplichoose);
            mIvOrderWeixinchoose = (ImageView) findViewById(R.id.iv_order_weixinchoose);
            mIvOrderAplichoose.setImageResource(R.mipmap.order_unchoose3x);
            mIvOrderWeixinchoose.setImageResource(R.mipmap.order_unchoose3x);
            backclose.setOnClickListener(this);
            aliorder.setOnClickListener(this);
            weixinorder.setOnClickListener(this);
        }

        @Override
        public View onCreateContentView() {
            // The popup content comes from the paytypepop layout; the constructor then looks up
            // its rows and icons inside it.
            return createPopupById(R.layout.paytypepop);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_backclose:
                    dismiss();
                    break;
                case R.id.ll_order_ali:
                    mIvOrderAplichoose.setImageResource(R.mipmap.order_choose3x);
                    mIvOrderWeixinchoose.setImageResource(R.mipmap.order_unchoose3x);
                    // payway is set before makeorder, because the order result later reads it in
                    // setVipOrder.
                    payway = "1";
                    vipPresenter.makeorder(Prefer.getInstance().getUserid(), rechargeId, rechargeMoneyFen);
                    dismiss();
                    break;
                case R.id.ll_order_weixin:
                    mIvOrderAplichoose.setImageResource(R.mipmap.order_unchoose3x);
                    mIvOrderWeixinchoose.setImageResource(R.mipmap.order_choose3x);
                    payway = "2";
                    vipPresenter.makeorder(Prefer.getInstance().getUserid(), rechargeId, rechargeMoneyFen);
                    dismiss();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests and unregisters the broadcast receiver when the screen is
        // destroyed.
        OkGo.getInstance().cancelAll();
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(this, broadcastReceiver);
    }
}
