/*
 * Lets the user redeem points for a phone top-up: a grid offers fixed amounts, the user enters a
 * phone number and picks Alipay or WeChat Pay, and the order is paid through the chosen SDK. On
 * start the presenter fetches the user's point balance into setdata, and pressing complete sends
 * an order request whose reply reaches setorderdata and starts payment. Alipay runs on a worker
 * thread and posts its result through mHandler. WeChat first goes through the presenter for a
 * prepay id (setwechat) and reports its outcome by broadcast to onReceive. The chosen amount,
 * point cost, payment method and order fields are shared by these callbacks.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.OrderBean;
import com.jalletor.taxwen.jingxuan.Model.PointdeductionBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.RechargePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.ConfirmUtils;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBarB;
import com.jalletor.taxwen.jingxuan.Utils.alipay.OrderInfoUtil;
import com.jalletor.taxwen.jingxuan.Utils.alipay.PayResult;
import com.jalletor.taxwen.jingxuan.Utils.alipay.WeiXinOrderInfoUtils;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.RechargeView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

public class RechargeActivity extends BasemvpActivity<RechargeView,RechargePresenter> implements RechargeView,ActionBarClickListener,View.OnClickListener, BroadCastReceiverUtil.OnReceiveBroadcast {
    private TranslucentActionBarB mActionbar;
    private EditText mEtRechargePhone;
    private RecyclerView mRlRechareMoney;
    private TextView mTvRechargeJifen;
    private ImageView mIvRechargeAplichoose,mIvOrderWeixinchoose;
    private BaseRVAdapter adapter;
    /**
     * Fixed top-up amounts in yuan, copied into money in operation; the grid adapter reads money,
     * not this array.
     */
    private final String[] moneynum={"50","100","200","300","500"};
    private final List<String> money=new ArrayList<>();
    private RechargePresenter rechargePresenter;
    //充值金额
    private String originPrice ="";
    //商品信息
    private String subject;
    //可用积分
    private String userScore="";

    /**
     * Point cost of the chosen amount at 100 points per yuan, sent to the presenter as the order's
     * score.
     */
    private int score;
    /**
     * Payment method: 0 until one is chosen, 1 for Alipay, 2 for WeChat; setorder treats every
     * value other than 1 as WeChat.
     */
    private int payway=0;
    /**
     * Filled by setwechat from the presenter's reply and read by sendWXPayReq.
     */
    private String prepay_id="";
    /**
     * Order price and number taken from the server's order reply in setorderdata, then used to
     * build the payment request.
     */
    private String  total_amount,out_trade_no;
    /**
     * The what value of the Message posted by the Alipay worker thread, matched in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI msgApi;
    private PayReq req;
    private BroadcastReceiver broadcastReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
        // Listens for the two WeChat result actions handled in onReceive; the receiver is
        // unregistered in onDestroy.
        broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(this, new String[]{"com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress", "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle"}, this);
        // operation fills money before setrldata builds the adapter on that same list, and it
        // starts the point-balance request whose reply arrives in setdata.
        operation();
        setrldata();
    }
    @Override
    public void onResume() {
        MobclickAgent.onResume(this);//统计时长
        super.onResume();
        setHeader();
    }
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//统计时长
    }
    private void initView() {
        mActionbar =  findViewById(R.id.actionbar);
        mEtRechargePhone =  findViewById(R.id.et_recharge_phone);
        mRlRechareMoney =  findViewById(R.id.rl_rechare_money);
        mTvRechargeJifen = findViewById(R.id.tv_recharge_jifen);
        mIvRechargeAplichoose =  findViewById(R.id.iv_recharge_aplichoose);
        mIvOrderWeixinchoose =  findViewById(R.id.iv_order_weixinchoose);
        TextView mTvRechargeComplete =  findViewById(R.id.tv_recharge_complete);
        mIvRechargeAplichoose.setOnClickListener(this);
        mIvOrderWeixinchoose.setOnClickListener(this);
        mTvRechargeComplete.setOnClickListener(this);
    }
    public void operation() {
        mActionbar.setData("话费兑换", R.drawable.product_back2x, "",0,"", this);
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        // Three amount buttons per row.
        mRlRechareMoney.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        MyApplication.setEditTextInhibitInputSpace(mEtRechargePhone);
        // Caps the phone input at 11 characters; the number's format is checked only when complete
        // is pressed.
        mEtRechargePhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        money.addAll(Arrays.asList(moneynum));
        // The balance request's reply lands in setdata; until then userScore is empty and the
        // complete check reports too few points.
        rechargePresenter.getdatas(Prefer.getInstance().getUserid());
    }
    public void setrldata() {
        adapter = new BaseRVAdapter(this, money) {
            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                holder.getTextView(R.id.tv_moneynum).setText(String.format(RechargeActivity.this.getResources().getString(R.string.hint609), money.get(position)));
                holder.getTextView(R.id.tv_moneynum).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping "50" sets originPrice to "50" and score to 50 * 100 = 5000.
                        originPrice = money.get(position);
                        score=Integer.parseInt(money.get(position))*100;
                        // selectedPosition is read in every bind, so redrawing all items moves the
                        // highlight to the tapped button and clears the previous one.
                        selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        RechargeActivity.this.XuanChuangOperation(RechargeActivity.this);
                    }
                });
                // Both branches set colour and background because a recycled holder keeps the
                // styling of the item it last showed.
                if (selectedPosition == position) {
                    holder.getTextView(R.id.tv_moneynum).setTextColor(RechargeActivity.this.getResources().getColor(R.color.white));
                    holder.getTextView(R.id.tv_moneynum).setBackgroundResource(R.drawable.bg_circle_maincolor5);
                } else {
                    holder.getTextView(R.id.tv_moneynum).setTextColor(RechargeActivity.this.getResources().getColor(R.color.hinttextcolor));
                    holder.getTextView(R.id.tv_moneynum).setBackgroundResource(R.drawable.bg_circle_fray5);
                }
            }
            @Override
            public int getLayoutId(int type) {
                return R.layout.moneynum_item;
            }
        };
        mRlRechareMoney.setAdapter(adapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_recharge_aplichoose:
                // Only one method icon is shown selected at a time, and payway follows the last
                // tap.
                mIvRechargeAplichoose.setImageResource(R.mipmap.order_choose3x);
                mIvOrderWeixinchoose.setImageResource(R.mipmap.order_unchoose3x);
                payway=1;
                break;
            case R.id.iv_order_weixinchoose:
                mIvRechargeAplichoose.setImageResource(R.mipmap.order_unchoose3x);
                mIvOrderWeixinchoose.setImageResource(R.mipmap.order_choose3x);
                payway=2;
                break;
            case R.id.tv_recharge_complete:
                // Checks run in order and stop at the first failure with a toast, so the order
                // request goes out only when all of them pass.
                if (TextUtils.isEmpty(mEtRechargePhone.getText().toString())){
                    MyToast("请输入要充值的手机号");
                }else if (!ConfirmUtils.isMobileNO(mEtRechargePhone.getText().toString())){
                    MyToast("请输入正确手机号");
                }else if (TextUtils.isEmpty(originPrice)){
                    MyToast("请选择要充值的金额");
                }else if (TextUtils.isEmpty(userScore) || Double.parseDouble(originPrice)>Double.parseDouble(userScore)*0.01){
                    MyToast("积分不足，不能充值");
                }else if (payway==0){
                    MyToast("请选择支付方式");
                }else{
                    String Subject = originPrice+"元";
                    // On success the presenter calls setorderdata, which starts payment with the
                    // method held in payway.
                    rechargePresenter.getdata(Prefer.getInstance().getUserid(),mEtRechargePhone.getText().toString(),String.valueOf(score),Subject);
                }
        }
        // Runs after every click, whichever branch was taken.
        XuanChuangOperation(this);
    }

    @Override
    public void onLeftClick() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public RechargePresenter initPresenter() {
            // Kept in a field so the click handler and operation can call the presenter directly.
            rechargePresenter =  new RechargePresenter(this);
            return rechargePresenter;
    }
    @Override
    public void setdata(PointdeductionBean beans) {
        // Stored as a string; the complete check parses it back to a number.
        userScore=String.valueOf(beans.getData().getUserScore());
        mTvRechargeJifen.setText(userScore);
    }
    @Override
    public void setorderdata(OrderBean beans) {
        // setorder reads these fields straight away, so they must be assigned before it is called.
        total_amount = beans.getData().getPrice();
        subject = beans.getData().getName();
        out_trade_no = String.valueOf(beans.getData().getOrderNo());
        setorder();
    }
    public void setorder(){
        // Alipay: the order string is signed, the URL-encoded sign and sign type are appended, and
        // the blocking PayTask.pay call runs on a new thread.
        if (payway == 1){ //支付宝支付
            String payInfo = OrderInfoUtil.getOrderInfo(subject, out_trade_no, total_amount);
                String sign = OrderInfoUtil.sign(payInfo);

                try {
                    // If encoding fails the unencoded sign is appended; UTF-8 is a charset every
                    // Java platform must support, so the catch is not expected to run.
                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                payInfo += "&sign=\"" + sign + "\"&" + OrderInfoUtil.getSignType();
                final String finalPayInfo = payInfo;
                Runnable payRunnable = () -> {
                    // 构造PayTask 对象
                    PayTask alipay =  new PayTask(RechargeActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(finalPayInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // Posting to mHandler moves the toast and finish back onto the main thread.
                    mHandler.sendMessage(msg);
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
        }

        else { //微信支付
            // 拉起微信支付
            int amount =(int) Math.round(Double.valueOf(total_amount)*100);
            // WeChat amounts are whole cents: a price of "50.00" becomes 5000, and rounding keeps
            // a float product such as 4999.9999 from dropping to 4999.
            final String total_amounts = String.valueOf(amount);
            // The order XML is built off the main thread; the presenter's reply calls setwechat
            // with the prepay id.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    String xmlInfo = WeiXinOrderInfoUtils.MakeInfo(subject, out_trade_no, total_amounts).toString();
                    rechargePresenter.getwechatpay(xmlInfo);
                }
            };
            thread.start();
        }
    }
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" is taken as success, and any other status toasts failure;
                    // the screen closes in both cases.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    public void setwechat(XmlToJsonBean beans) {
        // Once the prepay id is stored, the payment request is sent to WeChat.
        prepay_id = beans.getXml().getPrepay_id();
        sendWXPayReq();
    }
    private void sendWXPayReq() {
        // The API object is created once and reused on later payments from this screen.
        if (msgApi == null) {
            msgApi = WXAPIFactory.createWXAPI(this, null);
        }
        req = new PayReq();
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        req.appId = "WX_APP_ID_PLACEHOLDER";
        req.nonceStr = EXTRA.noncestr;
        req.packageValue = "Sign=WXPay";
        req.partnerId = "WX_PARTNER_ID_PLACEHOLDER";
        req.prepayId = prepay_id;
        //时间戳
        String timeStamp = String.valueOf(TimeUtils.getTimeToStamp(TimeUtils.getNowTime()));
        req.timeStamp = timeStamp;
        //签名
        final TreeMap<String, String> map = new TreeMap<>();
        map.put("appid", req.appId);
        map.put("noncestr", req.nonceStr);
        map.put("package", req.packageValue);
        map.put("partnerid", req.partnerId);
        map.put("prepayid", req.prepayId);
        map.put("timestamp", req.timeStamp);
        req.sign = WeiXinOrderInfoUtils.genAppSign(map);
        // The outcome comes back as one of the two broadcasts handled in onReceive.
        msgApi.sendReq(req);
    }

    @Override
    public void onError(int i, String error) {
        // Only error codes 0 and 1 are shown to the user; other codes are ignored here.
        if (i == 0||i==1) {MyToast(error);}
    }

    @Override
    public void onSuccess(int i) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity, then unregisters the WeChat result
        // receiver registered in onCreate.
        OkGo.getInstance().cancelTag(this);
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(this, broadcastReceiver);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction must be non-null; each known action toasts its result, and the screen finishes
        // for any action received.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress":
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                break;
            case "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle":
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        finish();
    }
}
