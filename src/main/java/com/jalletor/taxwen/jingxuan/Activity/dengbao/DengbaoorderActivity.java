/*
 * Lets the user pick a quantity and a recipient for the item passed in by createIntent, shows the
 * price, then creates an order through DengbaoOrderPresenter and pays for it with the Alipay SDK.
 * onCreate reads the views, then the intent extras, then fills the screen, so operation depends on
 * both earlier steps. The plus and minus buttons ask the presenter for a new price, which comes
 * back through setPrice. The pay button sends the order; its id comes back through setData, which
 * starts alipay. The payment runs on a worker thread and hands its result to mHandler, which shows
 * a toast and closes the screen.
 */
package com.jalletor.taxwen.jingxuan.Activity.dengbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Activity.AddressChooseActivity;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.DengbaoOrderBean;
import com.jalletor.taxwen.jingxuan.Model.OrderPriceBean;
import com.jalletor.taxwen.jingxuan.Presenter.DengbaoOrderPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.alipay.OrderInfoUtil;
import com.jalletor.taxwen.jingxuan.Utils.alipay.PayResult;
import com.jalletor.taxwen.jingxuan.View.DengbaoOrderView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DengbaoorderActivity extends BasemvpActivity<DengbaoOrderView, DengbaoOrderPresenter> implements DengbaoOrderView,View.OnClickListener {

    private TextView mTvMakeorderContent;
    private ImageView mIvMakeorderPic;
    private TextView mTvMakeorderNumber;
    private TextView mTvMakeorderPhonenum;
    private TextView mTvMakeorderPeople;
    private EditText mEtMakeorderAddress;
    private TextView mTvMakeorderZishu;
    private TextView mTvMakeorderPrice;
    /**
     * Extras from createIntent. parseIntent replaces these defaults with getStringExtra, so any of
     * them becomes null if its extra is missing.
     */
    private String content ="";
    private String baozhiimg="";
    private String price ="";
    private String baozhiid="";
    /**
     * Recipient phone and name. Only onActivityResult sets them, and they are sent unchanged with
     * the order.
     */
    private String phone ="";
    private String name ="";
    private String ptyprid ="";
    /**
     * Built in operation with US symbols, so the decimal separator is always a dot whatever the
     * device locale; Double.valueOf needs that when it parses the formatted text.
     */
    private DecimalFormat df;
    private String orderId ="";//订单id
    /**
     * Quantity, kept at 1 or more because the minus button refuses to go lower.
     */
    private int ordernum = 1;
    /**
     * Price times 100 as an int, sent with the order; operation and setPrice show how it is
     * derived.
     */
    private int orderprice = 0;


    /**
     * The keys written here must match the ones parseIntent reads back.
     */
    public static Intent createIntent(Context context, String content, String baozhiimg,
                                      String price, String baozhiid, String ptyprid) {
        Intent intent = new Intent(context, DengbaoorderActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("baozhiimg", baozhiimg);
        intent.putExtra("price", price);
        intent.putExtra("baozhiid", baozhiid);
        intent.putExtra("ptyprid", ptyprid);
        return intent;
    }
    private DengbaoOrderPresenter dengbaoOrderPresenter;
    @Override
    public DengbaoOrderPresenter initPresenter() {
        // Also stores the presenter in a field, because the click handlers call it directly.
        return dengbaoOrderPresenter = new DengbaoOrderPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbaoorder);
        // Order matters: operation uses both the views found here and the fields that parseIntent
        // fills.
        initView();
        parseIntent();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        RelativeLayout mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        TextView mTvMakeorderJian = (TextView) findViewById(R.id.tv_makeorder_jian);
        TextView mTvMakeorderJia = (TextView) findViewById(R.id.tv_makeorder_jia);
        TextView mTvMakeorderBack = (TextView) findViewById(R.id.tv_makeorder_back);
        TextView mTvMakeorderTopay = (TextView) findViewById(R.id.tv_makeorder_topay);
        mTvMakeorderContent = (TextView) findViewById(R.id.tv_makeorder_content);
        mIvMakeorderPic = (ImageView) findViewById(R.id.iv_makeorder_pic);
        mTvMakeorderNumber = (TextView) findViewById(R.id.tv_makeorder_number);
        mTvMakeorderPhonenum = (TextView) findViewById(R.id.tv_makeorder_phonenum);
        mTvMakeorderPeople = (TextView) findViewById(R.id.tv_makeorder_people);
        mEtMakeorderAddress = (EditText) findViewById(R.id.et_makeorder_address);
        mTvMakeorderZishu = (TextView) findViewById(R.id.tv_makeorder_zishu);
        mTvMakeorderPrice = (TextView) findViewById(R.id.tv_makeorder_price);

        mLayActionbarLeft.setOnClickListener(this);
        mTvMakeorderJian.setOnClickListener(this);
        mTvMakeorderJia.setOnClickListener(this);
        mTvMakeorderBack.setOnClickListener(this);
        mTvMakeorderTopay.setOnClickListener(this);
        mTvMakeorderPhonenum.setOnClickListener(this);
        mTvMakeorderPeople.setOnClickListener(this);
        mEtMakeorderAddress.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        baozhiimg = intent.getStringExtra("baozhiimg");
        price = intent.getStringExtra("price");
        baozhiid = intent.getStringExtra("baozhiid");
        ptyprid = intent.getStringExtra("ptyprid");
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        mTvMakeorderContent.setText(content);
        // The image URL comes straight from the intent; options is an inherited field.
        Glide.with(this).load(baozhiimg).apply(options).into(mIvMakeorderPic);
        mTvMakeorderPrice.setText(String.format(getResources().getString(R.string.hint579), price));
        // Example: price "0.29" gives 28.999999999999996, df rounds that to "29.00", and intValue
        // gives 29 rather than 28. The result is then times ordernum, which is still 1 here. A
        // price that is not a number makes parseDouble throw.
        orderprice = Double.valueOf(df.format(Double.parseDouble(price) * 100)).intValue()*ordernum;
        ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left://返回
            case R.id.tv_makeorder_back:
                finish();
                break;
            case R.id.tv_makeorder_topay://支付

                // Checks phone, recipient and address in turn and shows a toast for the first
                // empty one; getorder runs only when all three are filled. The phone and name it
                // sends are the fields from onActivityResult, not the view text.
                if (!TextUtils.isEmpty(mTvMakeorderPhonenum.getText().toString())) {
                    if (!TextUtils.isEmpty(mTvMakeorderPeople.getText().toString())) {
                        if (!TextUtils.isEmpty(mEtMakeorderAddress.getText().toString()))
                        dengbaoOrderPresenter.getorder(content,"", Prefer.getInstance().getUserid(),
                                mEtMakeorderAddress.getText().toString(),baozhiid,name
                        ,mTvMakeorderNumber.getText().toString(),phone,orderprice,ptyprid,"android");
                        else{
                            Toast.makeText(this, "收件地址不能为空", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "收件人不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_makeorder_jian://减号
                // At 1 the count stays and a toast is shown, but the price is still requested
                // again below.
                if (ordernum == 1) {
                    Toast.makeText(this, "已到最小数量", Toast.LENGTH_SHORT).show();
                } else {
                    ordernum--;
                }
                mTvMakeorderNumber.setText(String.valueOf(ordernum));
                // The new price arrives later in setPrice; until then the old price stays on
                // screen.
                dengbaoOrderPresenter.getorderprice(baozhiid,ptyprid, String.valueOf(ordernum),content);
                break;
            case R.id.tv_makeorder_jia://加号
                ordernum++;
                mTvMakeorderNumber.setText(String.valueOf(ordernum));
                dengbaoOrderPresenter.getorderprice(baozhiid,ptyprid, String.valueOf(ordernum),content);
                break;
            case R.id.et_makeorder_address://跳转到收件人
            case R.id.tv_makeorder_phonenum:
            case R.id.tv_makeorder_people:
                // All three recipient views open the address picker with request code 1, which
                // onActivityResult checks.
                Intent intent = new Intent(this, AddressChooseActivity.class);
                intent.putExtra("from", "orderpayactivity");
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onSuccess(int whichApi) {

    }

    @Override
    public void onError(int whichApi) {

    }

    @Override
    public void setData(DengbaoOrderBean dengbaoOrderBean) {
        // The server order id must be stored before alipay runs, because alipay builds the order
        // string from it.
        orderId = dengbaoOrderBean.getData().getOrderId();
        alipay();
    }

    @Override
    public void setPrice(OrderPriceBean orderPriceBean) {
        // The server value replaces price, which alipay also uses. orderprice is derived as in
        // operation, but without the ordernum factor.
        price = orderPriceBean.getData();
        orderprice = Double.valueOf(df.format(Double.parseDouble(price) * 100)).intValue();
        mTvMakeorderPrice.setText(String.format(getResources().getString(R.string.hint579), price));
    }

    /**
     * Tags the message the pay thread posts, so handleMessage knows obj holds the SDK result
     * string.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    Log.i("666666", "订单请求4" + resultInfo);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(DengbaoorderActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toast.makeText(DengbaoorderActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    // The screen closes whether the payment succeeded or not.
                    finish();
                    break;
                }
            }
        }

        ;
    };

    public void alipay() {
        // Builds the unsigned order string from the fixed subject, the server order id and the
        // current price.
        String orderInfo = OrderInfoUtil.getOrderInfoDB("税问自助登报", orderId, price);
        String sign = OrderInfoUtil.sign(orderInfo);
        try {
            /**
             * 仅需对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, only the stack trace is printed and the unencoded sign is used.
            e.printStackTrace();
        }

        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + OrderInfoUtil.getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(DengbaoorderActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // The result goes to mHandler instead of touching views here, because this code
                // runs on the pay thread.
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

    /**
     * 获取返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to replies from the picker started with code 1 that carry data. It shows the
        // chosen recipient and puts the address length in the counter view.
        if (requestCode == 1 && data != null) {
            name = data.getStringExtra("recieveName");
            phone = data.getStringExtra("recievePhone");
            String recieveAddress = data.getStringExtra("recieveAddress");
            mTvMakeorderPhonenum.setText(phone);
            mTvMakeorderPeople.setText(name);
            mEtMakeorderAddress.setText(recieveAddress);
            mTvMakeorderZishu.setText(String.format(getResources().getString(R.string.hint580),
                    mEtMakeorderAddress.getText().length()));

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending OkGo request in the app, not only the ones this screen started.
        OkGo.getInstance().cancelAll();
    }
}
