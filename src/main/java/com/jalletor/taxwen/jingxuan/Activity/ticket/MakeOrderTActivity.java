/*
 * Collects a recipient's name, phone, region, street address and remark for a ticket order, shows
 * the total with postage, submits the order, then pays through Alipay or WeChat. onCreate reads
 * the price, count and order id extras, shows the price and asks the presenter for postage on the
 * default province and city, and setAddPreice answers with the total. Tapping the region opens a
 * popup whose lists arrive in setAddressData, with `which` deciding whether a tap picks a
 * province, a city or a district. Submitting calls getorder, and setMakeOrder then shows PayPop,
 * whose rows start a payment. Alipay results come back through mHandler and WeChat results through
 * broadcasts, and both open MyPayResultActivity and finish this screen.
 */
package com.jalletor.taxwen.jingxuan.Activity.ticket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.AddressBean;
import com.jalletor.taxwen.jingxuan.Model.AddressPriceBean;
import com.jalletor.taxwen.jingxuan.Model.AlipayBean;
import com.jalletor.taxwen.jingxuan.Model.MakeOrderBean;
import com.jalletor.taxwen.jingxuan.Model.WeChatBean;
import com.jalletor.taxwen.jingxuan.Presenter.MakeOrderPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.StatusBarHeightView;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.alipay.PayResult;
import com.jalletor.taxwen.jingxuan.View.MakeOrderView;
import com.lzy.okgo.OkGo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;

public class MakeOrderTActivity extends BasemvpActivity<MakeOrderView, MakeOrderPresenter> implements MakeOrderView, View.OnClickListener, BroadCastReceiverUtil.OnReceiveBroadcast {

    private StatusBarHeightView mStatusbar;
    private RelativeLayout mLayActionbarLeft;
    private EditText mEtOrderName;
    private EditText mEtOrderPhone;
    private TextView mTvOrderAddress1;
    private EditText mEtOrderAddress2;
    private EditText mEtMakeorderBeizhu;
    private TextView mTvMakeorderPrice;
    private TextView mTvMakeorderOk;
    private PopupWindow addresspop;
    private ImageView mIvChooseaddressClose;
    private TextView mTvChooseaddressPro;
    private TextView mTvChooseaddressCit;
    private TextView mTvChooseaddressDro;
    private RecyclerView mRlvListdata;
    public List<AddressBean.DataBean> addresslist=new ArrayList<>();
    private MakeOrderPresenter makeOrderPresenter;
    private BaseRVAdapter addressadapter;
    /**
     * Default province, city and district codes, used for the first postage request in operation()
     * and sent with the order until the user picks a region.
     */
    private String procode="330000";
    private String citcode="330100";
    private String daccode="330106";
    /**
     * Ticket total from the launching intent; setAddPreice parses it as a decimal number of yuan.
     */
    private String comeprice ="";
    /**
     * Total including postage, sent with the order; stays "" until setAddPreice has run.
     */
    private String endprice="";
    private String cumnum ="";
    private String ordeId ="";
    /**
     * Order id returned by setMakeOrder and passed to both payment requests.
     */
    private String endOrderID ="";
    /**
     * Sent as the area of the order; replaced by the picked district's name.
     */
    private String area="西湖区";
    /**
     * Stage of the region picker: 0 lists provinces, 1 lists cities, anything else lists
     * districts. updateaddress reads it to decide what a tap does.
     */
    private int which=0;
    private int paytype =0;//0为支付宝支付，1为微信支付，默认0
    /**
     * One request object, filled in and sent again by each setWeChatpay call.
     */
    private PayReq req;
    private IWXAPI msgApi;
    /**
     * Always two decimals and at least one integer digit, so 36.0 becomes "36.00" and 0.5 becomes
     * "0.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    private BasePopupWindow   choosePayPop;//选择支付方式
    /**
     * Kept so onDestroy can unregister the same receiver.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * All three extras are strings. price is the tickets' total in yuan, e.g. "30.00".
     */
    public static Intent createIntent(Context context,String comeprice,String comenum,String orderid) {
        Intent intent = new Intent(context, MakeOrderTActivity.class);
        intent.putExtra("price",comeprice);
        intent.putExtra("comnum",comenum);
        intent.putExtra("orderid",orderid);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_order_t);
        // Listens for the two WeChat pay outcome actions, which onReceive handles.
        broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(this,new String[]{
                "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress",
                "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle"
        },this);
        // initView must run before operation(), which writes to the price view, and parseIntent
        // must run before operation(), which formats comeprice.
        initView();
        parseIntent();
        operation();
        initWXAPI();

    }

    @Override
    public MakeOrderPresenter initPresenter() {
        // Kept in a field so click handlers and view callbacks can call the presenter directly.
        makeOrderPresenter=new MakeOrderPresenter(this);
        return makeOrderPresenter;
    }

    private void initView() {
        mStatusbar = (StatusBarHeightView) findViewById(R.id.statusbar);
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mEtOrderName = (EditText) findViewById(R.id.et_order_name);
        mEtOrderPhone = (EditText) findViewById(R.id.et_order_phone);
        mTvOrderAddress1 = (TextView) findViewById(R.id.tv_order_address1);
        mEtOrderAddress2 = (EditText) findViewById(R.id.et_order_address2);
        mEtMakeorderBeizhu = (EditText) findViewById(R.id.et_makeorder_beizhu);
        mTvMakeorderPrice = (TextView) findViewById(R.id.tv_makeorder_price);
        mTvMakeorderOk = (TextView) findViewById(R.id.tv_makeorder_ok);
        mLayActionbarLeft.setOnClickListener(this);
        mTvOrderAddress1.setOnClickListener(this);
        mTvMakeorderOk.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent=getIntent();
        comeprice=intent.getStringExtra("price");
        cumnum=intent.getStringExtra("comnum");
        ordeId =intent.getStringExtra("orderid");

    }

    private void initWXAPI() {
        // Registers the app id here and again in setWeChatpay just before each request is sent.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        req = new PayReq();
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this,false);
        mTvMakeorderPrice.setText(String.format(getResources().getString(R.string.hint590), comeprice));
        // Asks for postage on the default province and city, so a total exists even if the user
        // never changes the region.
        makeOrderPresenter.getPostPrice(procode,citcode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.tv_order_address1:
                // A new popup is built on every tap, and the province list fills it when
                // setAddressData receives the reply to getGov("0").
                ChooseAddressPop();
                // 每次重新选择都从省级开始
                which=0;
                makeOrderPresenter.getGov("0");
                break;
            // The close icon is inside the popup; ChooseAddressPop points its click listener here.
            case R.id.iv_chooseaddress_close:
                addresspop.dismiss();
                break;
            case R.id.tv_makeorder_ok:
                // Checks name, phone, region and street address in that order, and only the first
                // empty one shows a toast. The region text is cleared whenever a province or city
                // is tapped and set only once a district is picked, so an unfinished pick fails
                // the third check.
                if (!TextUtils.isEmpty(mEtOrderName.getText().toString())){
                    if (!TextUtils.isEmpty(mEtOrderPhone.getText().toString())){
                        if (!TextUtils.isEmpty(mTvOrderAddress1.getText().toString())){
                            if (!TextUtils.isEmpty(mEtOrderAddress2.getText().toString())){
                                // The first argument is the phone number stored in Prefer, not the
                                // one typed in. endprice is still "" if no postage reply has
                                // arrived yet.
                                makeOrderPresenter.getorder(Prefer.getInstance().getBindphone(),mEtOrderPhone.getText().toString(),
                                        mEtOrderName.getText().toString(),procode,citcode,mEtOrderAddress2.getText().toString(),mEtMakeorderBeizhu.getText().toString(),
                                        area,endprice,ordeId,cumnum);
                            }else {
                                Toast.makeText(MakeOrderTActivity.this,"请填写详细地址",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(MakeOrderTActivity.this,"请选择地区",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(MakeOrderTActivity.this,"请输入联系电话",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(MakeOrderTActivity.this,"请输入收件人姓名",Toast.LENGTH_SHORT).show();
                }
                break;
            // The Alipay and WeChat rows are inside PayPop. paytype is remembered so the next
            // PayPop shows the same row as chosen.
            case R.id.ll_order_ali:
                paytype =0;
                choosePayPop.dismiss();
                makeOrderPresenter.ToPay(endOrderID);
                break;
            case R.id.ll_order_weixin:
                paytype =1;
                choosePayPop.dismiss();
                makeOrderPresenter.ToWeiXinPay(endOrderID);
                break;
        }
    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // requireNonNull throws if a broadcast arrives without an action.
        switch (Objects.requireNonNull(intent.getAction())){
            //成功
            case "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress":
                // "9000" is the only status MyPayResultActivity shows as success, so cancelling
                // with "9001" leads to the failure screen.
                startActivity(MyPayResultActivity.createIntent(this,"9000"));
                this.finish();
                break;
                //取消
            case "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle":
                startActivity(MyPayResultActivity.createIntent(this,"9001"));
                this.finish();
                break;
        }
    }

    /**
     * Marks messages posted by the Alipay thread in setAlipay.
     */
    private static final int SDK_PAY_FLAG = 1;
    //支付宝支付
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the raw string returned by PayTask.pay; only its resultStatus is
                    // used.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        startActivity(MyPayResultActivity.createIntent(MakeOrderTActivity.this,resultInfo));
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        startActivity(MyPayResultActivity.createIntent(MakeOrderTActivity.this,resultInfo));
                        finish();
                    }
                }
                break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void setAddressData(List<AddressBean.DataBean> data) {
        // An empty list is ignored, so the previous adapter and stage stay as they were.
        if (data.size()!=0){
            // Replaces the shared list that the new adapter reads both when binding and when a row
            // is tapped.
            addresslist=data;
            updateaddress();
        }
    }

    @Override
    public void setAddPreice(AddressPriceBean data) {
        // With no postage data the total equals the ticket price unchanged.
        if (data.getData()==null){
            endprice=comeprice;
        }else {
            int price=data.getData().getPrice();
            // comeprice is in yuan with two decimals and the postage in fen: "30.00" and 600 give
            // (3000+600)*0.01, shown as "36.00".
            endprice= String.valueOf(df.format((Double.parseDouble(comeprice)*100+price)*0.01));
        }
        mTvMakeorderPrice.setText(String.format(getResources().getString(R.string.hint590), endprice));
    }

    @Override
    public void setMakeOrder(MakeOrderBean data) {
        // The returned data is the new order id that both payment requests use.
        endOrderID=data.getData();
        // A new PayPop is made for each order and opened with the last chosen payment type marked.
        choosePayPop=new PayPop(this, paytype);
        choosePayPop.showPopupWindow();
    }

    @Override
    public void setAlipay(AlipayBean data) {
        //调起支付宝

        final String orderInfo = data.getData().getOrderStr();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MakeOrderTActivity.this);
                // pay blocks until the user leaves the Alipay screen, which is why this runs on
                // its own thread; true shows the SDK's loading indicator.
                final String result = alipay.pay(orderInfo,true);

                // Hands the result string to mHandler so it is handled on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void setWeChatpay(WeChatBean data) {
        //调起微信
        req.appId = "YOUR_WECHAT_APP_ID";
        // The nonce, prepay id, timestamp and signature come from the server reply, and only the
        // app id, partner id and package value are fixed here.
        req.nonceStr = data.getData().getNonceStr();
        req.packageValue = "Sign=WXPay";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = data.getData().getPrepay_id();
        req.timeStamp = data.getData().getTimeStamp();
        req.sign = data.getData().getSign();

        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // The outcome is not returned here; it is expected through the two broadcast actions
        // handled in onReceive.
        msgApi.sendReq(req);
    }

    /**
     * The popup is full screen, focusable and anchored under the status bar; its list stays empty
     * until updateaddress sets an adapter.
     */
    private void ChooseAddressPop() {
        View popview = LayoutInflater.from(MakeOrderTActivity.this).inflate(R.layout.layout_pop_address, null);
        addresspop = new PopupWindow(popview);
        addresspop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        addresspop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        addresspop.setFocusable(true);
        mIvChooseaddressClose = (ImageView) popview.findViewById(R.id.iv_chooseaddress_close);
        mTvChooseaddressPro = (TextView) popview.findViewById(R.id.tv_chooseaddress_pro);
        mTvChooseaddressCit = (TextView) popview.findViewById(R.id.tv_chooseaddress_cit);
        mTvChooseaddressDro = (TextView) popview.findViewById(R.id.tv_chooseaddress_dro);
        mRlvListdata = (RecyclerView) popview.findViewById(R.id.rlv_listdata);
        mIvChooseaddressClose.setOnClickListener(this);
        // The province, city and district labels share the activity's onClick, which has no case
        // for them, so tapping them does nothing.
        mTvChooseaddressPro.setOnClickListener(this);
        mTvChooseaddressCit.setOnClickListener(this);
        mTvChooseaddressDro.setOnClickListener(this);
        mRlvListdata.setLayoutManager(new LinearLayoutManager(MakeOrderTActivity.this,LinearLayoutManager.VERTICAL,false));
        addresspop.showAsDropDown(mStatusbar);
    }

    /**
     * The three adapters share one row layout and differ only in which label and code a tap fills
     * and what is asked for next.
     */
    private void updateaddress() {
        if (which==0){
            addressadapter=new BaseRVAdapter(MakeOrderTActivity.this,addresslist) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.address_list_pop_t;
                }

                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_listdatas).setText(addresslist.get(position).getName());
                    holder.getTextView(R.id.tv_listdatas).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTvChooseaddressPro.setText(addresslist.get(position).getName());
                            // A province tap stores its code, clears the region text, asks for
                            // that province's cities and moves to stage 1.
                            procode=addresslist.get(position).getCodeId();
                            mTvOrderAddress1.setText("");
                            makeOrderPresenter.getGov(procode);
                            which=1;
                        }
                    });
                }
            };
        }else if (which==1){
            addressadapter=new BaseRVAdapter(MakeOrderTActivity.this,addresslist) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.address_list_pop_t;
                }

                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_listdatas).setText(addresslist.get(position).getName());
                    holder.getTextView(R.id.tv_listdatas).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTvChooseaddressCit.setText(addresslist.get(position).getName());
                            // A city tap stores its code, clears the region text, asks for that
                            // city's districts and moves to stage 2.
                            citcode=addresslist.get(position).getCodeId();
                            mTvOrderAddress1.setText("");
                            makeOrderPresenter.getGov(citcode);
                            which=2;
                        }
                    });
                }
            };
        }else {
            addressadapter=new BaseRVAdapter(MakeOrderTActivity.this,addresslist) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.address_list_pop_t;
                }

                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_listdatas).setText(addresslist.get(position).getName());
                    holder.getTextView(R.id.tv_listdatas).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTvChooseaddressDro.setText(addresslist.get(position).getName());
                            daccode=addresslist.get(position).getCodeId();
                            // A district tap writes all three names into the region field through
                            // hint624, stores the district name as the area, asks for postage
                            // again by province and city, and closes the popup.
                            mTvOrderAddress1.setText(String.format(getResources().getString(R.string.hint624), mTvChooseaddressPro.getText().toString(), mTvChooseaddressCit.getText().toString(), mTvChooseaddressDro.getText().toString()));
                            area=addresslist.get(position).getName();
                            makeOrderPresenter.getPostPrice(procode,citcode);
                            addresspop.dismiss();
                        }
                    });
                }
            };
        }
        // Runs on every list reply, swapping in a new adapter for the current stage.
        mRlvListdata.setAdapter(addressadapter);
    }

    /**
     * Payment chooser popup whose layout comes from onCreateContentView. Its two rows send clicks
     * to the activity's onClick.
     */
    public class PayPop extends BasePopupWindow {

        private LinearLayout mLlOrderAli;
        private LinearLayout mLlOrderWeixin;
        private ImageView mIvOrderAplichoose;
        private ImageView mIvOrderWeixinchoose;

        public PayPop(Context context,int paytype) {
            super(context);
            mLlOrderAli = (LinearLayout) findViewById(R.id.ll_order_ali);
            mLlOrderWeixin = (LinearLayout) findViewById(R.id.ll_order_weixin);
            mIvOrderAplichoose = (ImageView) findViewById(R.id.iv_order_aplichoose);
            mIvOrderWeixinchoose = (ImageView) findViewById(R.id.iv_order_weixinchoose);
            mLlOrderAli.setOnClickListener(MakeOrderTActivity.this);
            mLlOrderWeixin.setOnClickListener(MakeOrderTActivity.this);
            // Marks the row for the type passed in: 0 marks Alipay, any other value marks WeChat.
            bindEvent(paytype);

        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.layout_pay_pop);
        }

        private void bindEvent(int paytype) {
            if (paytype==0){
                //默认支付宝支付
                mIvOrderAplichoose.setImageResource(R.drawable.goback_selected);
                mIvOrderWeixinchoose.setImageResource(R.drawable.goback_cc);
            }else {
                mIvOrderAplichoose.setImageResource(R.drawable.goback_cc);
                mIvOrderWeixinchoose.setImageResource(R.drawable.goback_selected);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all pending OkGo requests and removes the receiver registered in onCreate.
        OkGo.getInstance().cancelAll();
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(this,broadcastReceiver);
    }
}
