/*
 * Drives a one-product checkout screen. It shows the item passed in by createIntent and lets the
 * user change quantity, apply a points deduction, pick an address, invoice and payment channel,
 * then places the order and pays. operation renders the item and asks the presenter for the user's
 * points and addresses, which come back in setdata and setaddressdata. Tapping pay calls getorder,
 * whose answer reaches setorderdata and branches on payway: Alipay runs PayTask on a worker thread
 * and posts to mHandler, while WeChat gets a prepay id through setwechat and sendWXPayReq and
 * hears back in onReceive. Prices are kept as two-decimal strings and turned into fen only when
 * sent, with 100 points worth one unit of currency.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Activity.AddressChooseActivity;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.AddressListBean;
import com.jalletor.taxwen.jingxuan.Model.OrderBean;
import com.jalletor.taxwen.jingxuan.Model.PointdeductionBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;
import com.jalletor.taxwen.jingxuan.Presenter.PointdeductionPreaenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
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
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Several click handlers and presenter callbacks rewrite the same string fields, so the order of
 * updates matters. After every change to the total view, realPrice is set to its text, and the pay
 * button later converts that text to fen.
 */
public class OrderPayActivity extends BasemvpActivity<PointdeductionView, PointdeductionPreaenter> implements PointdeductionView, View.OnClickListener, ActionBarClickListener, BroadCastReceiverUtil.OnReceiveBroadcast {
    private LinearLayout mLlOrderJifen;

    /**
     * Set by setdata to true only when the computed deduction is a nonzero number of points. It
     * decides whether the points row gets a click listener.
     */
    public boolean ishaveintegral = false;
    /**
     * Whether the points deduction is applied to the total. Only the points-row click flips it,
     * and it starts unapplied.
     */
    public boolean ischoose = false;
    /**
     * Copied from the launching intent by parseIntent. intprice must parse as a decimal and intnum
     * as an integer, because operation and every price recomputation parse them directly.
     */
    public String intnum = "", intshopname = "", intprice = "", intshopid = "", intksu = "", intskuid = "", intimg = "";
    private TextView mTvOrderNamephone;
    private TextView mTvOrderAddress;
    private ImageView mIvShoppic;
    private TextView mTvOrderShopname;
    private TextView mTvOrderGuige;
    private TextView mTvOrderPrice;
    private TextView mTvOrderNum;
    private ImageView mIvOrderChoose;
    private TextView mTvOrderNointegral;
    private TextView mTvOrderIntegral;
    private TextView mTvOrderYninvoice;
    private ImageView mIvOrderAplichoose;
    private ImageView mIvOrderWeixinchoose;

    /**
     * score and scorePricecopy hold the points and money value applied to the order. scorecopyc
     * and scorePricecopyc keep the last computed deduction so that switching it off and on again
     * can restore it. scorePrice is the value of the user's whole balance. type is sent as "0"
     * with each order, and receiptInfo holds the invoice JSON.
     */
    public String recieveName = "", recievePhone = "", recieveAddress = "",
            score = "", num = "", scorePrice = "", scorePricecopy = "", scorePricecopyc = "", scorecopyc = "", originPrice = "",
            realPrice = "", clientRemark = "", type = "0", receiptInfo = "";
    private TextView mTvOrderShopprice;
    private TextView mTvOrderDiscount;
    private TextView mTvOrderAllprice;
    private EditText mEtRemark;


    /**
     * The user's point balance from setdata. It stays 0 until the presenter answers, so a
     * recomputation before then treats the balance as empty.
     */
    private int intscore;
    /**
     * Quantity shown in the counter. operation seeds it from intnum, and the minus button never
     * takes it below 1.
     */
    public int buynum = 1;
    private PointdeductionPreaenter pointdeductionPreaenter;
    /**
     * Built with US symbols so the output always uses a dot as decimal separator. That matters
     * because the formatted strings are later read back with Double.parseDouble, which would fail
     * on a comma.
     */
    private DecimalFormat df;
    private LinearLayout mLlAddressData;
    private TextView mTvAddressData;

    /**
     * Bundles the product fields as string extras under the keys that parseIntent reads back. The
     * image URL goes in under "detailimg" and lands in intimg.
     */
    public static Intent createIntent(Context context, String intnum, String intshopname, String intprice, String intshopid, String intksu, String intskuid, String detailimg) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("intnum", intnum);
        intent.putExtra("intshopname", intshopname);
        intent.putExtra("intprice", intprice);
        intent.putExtra("intshopid", intshopid);
        intent.putExtra("intksu", intksu);
        intent.putExtra("intskuid", intskuid);
        intent.putExtra("detailimg", detailimg);
        return intent;
    }

    private TranslucentActionBar mActionbar;
    public String payway = "";


    /**
     * Fraction of the goods price that may be paid with points: scorePercent divided by 100, so 20
     * becomes 0.2. It is 0 until setdata runs, which makes the deduction cap zero before then.
     */
    private Double Discountratio = 0.0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        initView();
        broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(this, new String[]{"com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress", "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle"}, this);
        parseIntent();
        operation();
        initWXAPI();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public PointdeductionPreaenter initPresenter() {
        pointdeductionPreaenter = new PointdeductionPreaenter(this);
        return pointdeductionPreaenter;
    }

    /**
     * Click targets needed only for wiring stay local, while views that are updated later go into
     * fields. The points row gets its listener later, in setdata, and only when the user has
     * points to spend.
     */
    private void initView() {
        TextView mTvOrderJian = (TextView) findViewById(R.id.tv_order_jian);
        TextView mTvOrderJia = (TextView) findViewById(R.id.tv_order_jia);
        LinearLayout mLlOrderAli = (LinearLayout) findViewById(R.id.ll_order_ali);
        LinearLayout mLlOrderWeixin = (LinearLayout) findViewById(R.id.ll_order_weixin);
        LinearLayout mLlOrderInvoice = (LinearLayout) findViewById(R.id.ll_order_invoice);
        TextView mTvOrderTopay = (TextView) findViewById(R.id.tv_order_topay);
        LinearLayout mLlOrderChoseadress = (LinearLayout) findViewById(R.id.ll_order_choseadress);
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mLlOrderJifen = (LinearLayout) findViewById(R.id.ll_order_jifen);
        mTvOrderNamephone = (TextView) findViewById(R.id.tv_order_namephone);
        mTvOrderAddress = (TextView) findViewById(R.id.tv_order_address);
        mIvShoppic = (ImageView) findViewById(R.id.iv_shoppic);
        mTvOrderShopname = (TextView) findViewById(R.id.tv_order_shopname);
        mTvOrderGuige = (TextView) findViewById(R.id.tv_order_guige);
        mTvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mIvOrderChoose = (ImageView) findViewById(R.id.iv_order_choose);
        mTvOrderNointegral = (TextView) findViewById(R.id.tv_order_nointegral);
        mTvOrderIntegral = (TextView) findViewById(R.id.tv_order_integral);
        mIvOrderAplichoose = (ImageView) findViewById(R.id.iv_order_aplichoose);
        mIvOrderWeixinchoose = (ImageView) findViewById(R.id.iv_order_weixinchoose);
        mTvOrderYninvoice = (TextView) findViewById(R.id.tv_order_yninvoice);
        mTvOrderShopprice = (TextView) findViewById(R.id.tv_order_shopprice);
        mTvOrderDiscount = (TextView) findViewById(R.id.tv_order_discount);
        mTvOrderAllprice = (TextView) findViewById(R.id.tv_order_allprice);
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        mLlAddressData = (LinearLayout) findViewById(R.id.ll_address_data);
        mTvAddressData = (TextView) findViewById(R.id.tv_address_data);


        mLlOrderChoseadress.setOnClickListener(this);
        mTvOrderJian.setOnClickListener(this);
        mTvOrderJia.setOnClickListener(this);
        mLlOrderAli.setOnClickListener(this);
        mLlOrderWeixin.setOnClickListener(this);
        mLlOrderInvoice.setOnClickListener(this);
        mTvOrderTopay.setOnClickListener(this);

    }

    /**
     * Any extra missing from the intent leaves its field null. For intprice or intnum this makes
     * the number parsing in operation fail.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        intnum = intent.getStringExtra("intnum");
        intshopname = intent.getStringExtra("intshopname");
        intprice = intent.getStringExtra("intprice");
        intshopid = intent.getStringExtra("intshopid");
        intksu = intent.getStringExtra("intksu");
        intskuid = intent.getStringExtra("intskuid");
        intimg = intent.getStringExtra("detailimg");


    }


    /**
     * Example: intprice "12.5" with intnum "2" shows unit price "12.50" and both subtotal and
     * total "25.00". realPrice starts as "25.00", and Alipay is preselected with payway "1".
     */
    public void operation() {
        df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        mActionbar.setData("填写订单", R.mipmap.login_back3x, "", 0, "", OrderPayActivity.this);
        mTvOrderShopname.setText(intshopname);
        Glide.with(OrderPayActivity.this).load(intimg).into(mIvShoppic);
        mTvOrderGuige.setText(intksu);
        mTvOrderPrice.setText(String.valueOf(df.format(Double.valueOf(intprice))));
        mTvOrderNum.setText(intnum);
        mTvOrderShopprice.setText(df.format(Double.parseDouble(intprice) * Integer.parseInt(intnum)));
        mTvOrderAllprice.setText(df.format(Double.parseDouble(intprice) * Integer.parseInt(intnum)));
        realPrice = mTvOrderAllprice.getText().toString();
        buynum = Integer.parseInt(mTvOrderNum.getText().toString());
        // Both requests answer asynchronously, through setdata for points and setaddressdata for
        // addresses. Until they do, no deduction is offered and no address is filled in.
        pointdeductionPreaenter.getdata(Prefer.getInstance().getUserid());
        pointdeductionPreaenter.getaddressdata(Prefer.getInstance().getUserid());
        mIvOrderAplichoose.setImageResource(R.mipmap.order_choose3x);
        mIvOrderWeixinchoose.setImageResource(R.mipmap.order_unchoose3x);
        payway = "1";

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_order_choseadress:
                Intent chooseIntent = new Intent(OrderPayActivity.this, AddressChooseActivity.class);
                chooseIntent.putExtra("from", "orderpayactivity");
                startActivityForResult(chooseIntent, 1);
                break;
            case R.id.tv_order_jian:

                // Quantity stays at 1 or above, so a tap at 1 leaves the counter unchanged but
                // still recomputes the prices.
                if (buynum != 1) {
                    buynum -= 1;
                } else {
                    buynum = 1;
                }
                mTvOrderNum.setText(String.valueOf(buynum));
                mTvOrderShopprice.setText(df.format(Double.parseDouble(intprice) * buynum));

                // The cap in points is unit price × 100 × quantity × ratio. For example 12.5 × 100
                // × 2 × 0.2 gives 500. A balance of 300 is below that cap, so the whole balance is
                // used, worth scorePrice "3.00".
                if (intscore < Double.parseDouble(intprice) * 100 * Integer.parseInt(mTvOrderNum.getText().toString()) * Discountratio) {
                    mTvOrderIntegral.setText(String.format(getResources().getString(R.string.hint593), intscore, scorePrice));
                    scorePricecopy = scorePrice;
                    score = String.valueOf(intscore);
                } else {
                    // When the balance reaches the cap, the cap itself is used. With 800 points
                    // and the numbers above, 500 points are applied, worth 500 × 0.01 = "5.00". A
                    // zero cap, as when the ratio is 0, shows the no-deduction text and leaves
                    // score as it was.
                    if (Double.parseDouble(intprice) * 100 * buynum * Discountratio > 0) {
                        Double aDouble = new Double(Double.parseDouble(intprice) * 100 * buynum * Discountratio);

                        mTvOrderIntegral.setText(String.format(getResources().getString(R.string.hint593), Integer.valueOf(aDouble.intValue()), df.format(Double.parseDouble(intprice) * 100 * buynum * Discountratio * 0.01)));
                        scorePricecopy = df.format(Double.parseDouble(intprice) * 100 * buynum * Discountratio * 0.01);
                        score = String.valueOf(aDouble.intValue());
                    } else {
                        mTvOrderIntegral.setText(getResources().getString(R.string.hint594));
                    }
                }
                // Saves the freshly computed deduction so that the points toggle can restore it
                // after it was switched off.
                scorePricecopyc = scorePricecopy;
                scorecopyc = score;
                // When the deduction is applied, the total drops by its value, for example 25.00 -
                // 5.00 = "20.00". Otherwise the total is the plain subtotal.
                if (ischoose) {
                    mTvOrderDiscount.setText(String.format(getResources().getString(R.string.hint595), scorePricecopy));
                    mTvOrderAllprice.setText(df.format(Double.parseDouble(intprice) * buynum - Double.parseDouble(scorePricecopy)));
                } else {
                    mTvOrderAllprice.setText(df.format(Double.parseDouble(intprice) * buynum));
                }
                realPrice = mTvOrderAllprice.getText().toString();

                break;
            case R.id.tv_order_jia:
                // Has no upper bound. The pre-increment updates buynum before the counter text and
                // all prices are recomputed as in the minus branch.
                mTvOrderNum.setText(String.valueOf(++buynum));
                mTvOrderShopprice.setText(df.format(Double.parseDouble(intprice) * buynum));

                if (intscore < Double.parseDouble(intprice) * 100 * Integer.parseInt(mTvOrderNum.getText().toString()) * Discountratio) {
                    mTvOrderIntegral.setText(String.format(getResources().getString(R.string.hint593), intscore, scorePrice));
                    scorePricecopy = scorePrice;
                    score = String.valueOf(intscore);
                } else {
                    if (Double.parseDouble(intprice) * 100 * buynum * Discountratio > 0) {
                        Double aDouble = new Double(Double.parseDouble(intprice) * 100 * buynum * Discountratio);
                        mTvOrderIntegral.setText(String.format(getResources().getString(R.string.hint593), Integer.valueOf(aDouble.intValue()), df.format(Double.parseDouble(intprice) * 100 * buynum * Discountratio * 0.01)));
                        scorePricecopy = df.format(Double.parseDouble(intprice) * 100 * buynum * Discountratio * 0.01);
                        score = String.valueOf(aDouble.intValue());
                    } else {
                        mTvOrderIntegral.setText(getResources().getString(R.string.hint594));
                    }
                }
                scorePricecopyc = scorePricecopy;
                scorecopyc = score;
                if (ischoose) {
                    mTvOrderDiscount.setText(String.format(getResources().getString(R.string.hint595), scorePricecopy));
                    mTvOrderAllprice.setText(df.format(Double.parseDouble(intprice) * buynum - Double.parseDouble(scorePricecopy)));
                } else {
                    mTvOrderAllprice.setText(df.format(Double.parseDouble(intprice) * buynum));
                }
                realPrice = mTvOrderAllprice.getText().toString();
                break;
            case R.id.ll_order_ali:
                mIvOrderAplichoose.setImageResource(R.mipmap.order_choose3x);
                mIvOrderWeixinchoose.setImageResource(R.mipmap.order_unchoose3x);
                // payway "1" selects Alipay and "2" selects WeChat. setorderdata reads it once the
                // order comes back.
                payway = "1";
                break;
            case R.id.ll_order_weixin:
                mIvOrderAplichoose.setImageResource(R.mipmap.order_unchoose3x);
                mIvOrderWeixinchoose.setImageResource(R.mipmap.order_choose3x);
                payway = "2";
                break;
            case R.id.ll_order_jifen:
                // Applying restores the saved deduction values. Removing clears score and
                // scorePricecopy to empty strings, which the pay button replaces with "0" before
                // sending.
                if (!ischoose) {
                    mIvOrderChoose.setImageResource(R.mipmap.order_choose3x);
                    mTvOrderDiscount.setText(String.format(getResources().getString(R.string.hint595), df.format(Double.valueOf(scorePricecopyc))));
                    mTvOrderAllprice.setText(df.format(Double.parseDouble(intprice) * buynum - Double.parseDouble(scorePricecopyc)));
                    realPrice = mTvOrderAllprice.getText().toString();
                    scorePricecopy = scorePricecopyc;
                    score = scorecopyc;
                } else {
                    mIvOrderChoose.setImageResource(R.mipmap.order_unchoose3x);
                    mTvOrderDiscount.setText(getResources().getString(R.string.hint596));
                    mTvOrderAllprice.setText(df.format(Double.parseDouble(intprice) * buynum));
                    realPrice = mTvOrderAllprice.getText().toString();
                    score = "";
                    scorePricecopy = "";
                }
                ischoose = !ischoose;
                break;
            case R.id.ll_order_invoice:
                // Request code 2 sends the invoice result to the second case of onActivityResult.
                Intent invoiceintnet = new Intent(this, FillinvoiceActivity.class);
                startActivityForResult(invoiceintnet, 2);
                break;
            case R.id.tv_order_topay:
                clientRemark = mEtRemark.getText().toString();//备注
                if (!TextUtils.isEmpty(payway)) {
                    // An address counts as chosen when the address view has text. That text is set
                    // only by setaddressdata or by a returned address choice.
                    if (!TextUtils.isEmpty(mTvOrderAddress.getText().toString())) {
                        if (ischoose) {
                            // Amounts go to the server in fen. realPrice "20.00" becomes "2000".
                            // originPrice is the unit price, so 12.5 becomes "1250", and the
                            // deduction value becomes "500" from "5.00".
                            rrealPrice = String.valueOf(BigDecimal.valueOf(Double.parseDouble(realPrice)).multiply(BigDecimal.valueOf(100)).intValue());
                            originPrice = String.valueOf(Math.round(Double.parseDouble(intprice) * 100));
                            // In fen, kept apart so that a second tap doesn't scale the deduction again.
                            String scorePriceFen = String.valueOf(Math.round(Double.parseDouble(scorePricecopy) * 100));
                            pointdeductionPreaenter.getorder(Prefer.getInstance().getUserid(), recieveName, recievePhone, recieveAddress, intshopid, intskuid, score, String.valueOf(buynum), scorePriceFen, originPrice, rrealPrice, clientRemark, type, receiptInfo);
                        } else {
                            // Without a deduction, zero points and zero value are sent. The total
                            // is the plain subtotal in fen.
                            score = "0";
                            scorePricecopy = "0";
                            rrealPrice = String.valueOf(BigDecimal.valueOf(Double.parseDouble(realPrice)).multiply(BigDecimal.valueOf(100)).intValue());
                            originPrice = String.valueOf(Math.round(Double.parseDouble(intprice) * 100));
                            pointdeductionPreaenter.getorder(Prefer.getInstance().getUserid(), recieveName, recievePhone, recieveAddress, intshopid, intskuid, score, String.valueOf(buynum), scorePricecopy, originPrice, rrealPrice, clientRemark, type, receiptInfo);
                        }
                    } else {
                        MyToast("请填写收货地址");
                    }
                } else {
                    MyToast("请选择支付方式");
                }
                break;
        }

        XuanChuangOperation(this);
    }


    @Override
    public void onLeftClick() {
        finish();
        EXTRA.mTYPE = "";
        EXTRA.mTITLETYPE = "";
        EXTRA.mINMAIL = "";
        EXTRA.mINPHONE = "";
        EXTRA.mINBEIZHU = "";
        EXTRA.mINDANWEI = "";
        EXTRA.mINSHIBIEHAO = "";
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void setdatas(String integral) {

    }


    @Override
    public void setdata(PointdeductionBean bin) {
        intscore = bin.getData().getUserScore();
        scorePrice = df.format(bin.getData().getUserScore() * 0.01);
        Discountratio = bin.getData().getScorePercent() * 0.01;

        if (intscore < Double.parseDouble(intprice) * 100 * Integer.parseInt(intnum) * Discountratio) {
            mTvOrderIntegral.setText(String.format(getResources().getString(R.string.hint593), intscore, scorePrice));
            score = String.valueOf(intscore);
            scorePricecopy = scorePrice;
            scorePricecopyc = scorePricecopy;
            scorecopyc = score;
        } else {
            if (Double.parseDouble(intprice) * 100 * Integer.parseInt(intnum) * Discountratio > 0) {
                Double aDouble = new Double(Double.valueOf(intprice) * 100 * Integer.valueOf(intnum) * Discountratio);

                mTvOrderIntegral.setText(String.format(getResources().getString(R.string.hint593), Integer.valueOf(aDouble.intValue()), df.format(Double.parseDouble(intprice) * 100 * Integer.parseInt(intnum) * Discountratio * 0.01)));
                scorePricecopy = df.format(Double.parseDouble(intprice) * 100 * Integer.parseInt(intnum) * Discountratio * 0.01);
                scorePricecopyc = scorePricecopy;
                score = String.valueOf(aDouble.intValue());
                scorecopyc = score;
            } else {
                mTvOrderIntegral.setText(getResources().getString(R.string.hint594));
            }
        }

        // An empty score, left empty when the cap was zero, or a score of "0" both mean there is
        // nothing to deduct. The empty case also sets scorePrice to "0".
        if (!TextUtils.isEmpty(score)) {
            if (score.equals("0")) {
                ishaveintegral = false;
            } else {
                ishaveintegral = true;
            }
        } else {
            ishaveintegral = false;
            scorePrice = "0";
        }
        // The points row is clickable only when points are available. Removing the listener keeps
        // the toggle from applying an empty deduction.
        if (ishaveintegral) {
            mTvOrderNointegral.setVisibility(View.GONE);
            mTvOrderIntegral.setVisibility(View.VISIBLE);
            mLlOrderJifen.setOnClickListener(this);
        } else {
            mTvOrderNointegral.setVisibility(View.VISIBLE);
            mTvOrderIntegral.setVisibility(View.GONE);
            mLlOrderJifen.setOnClickListener(null);
        }

    }

    @Override
    public void setaddressdata(List<AddressListBean.DataBean> address) {
        // An empty list shows the placeholder view. The address text stays empty, so paying is
        // blocked with the address toast.
        if (address.size() != 0) {
            mLlAddressData.setVisibility(View.VISIBLE);
            mTvAddressData.setVisibility(View.GONE);
            for (int i = 0; i < address.size(); i++) {
                if (String.valueOf(address.get(i).getMaster()).equals("1")) { //如果是默认地址

                    recieveName = address.get(i).getAccepter();
                    recievePhone = address.get(i).getPhone();
                    recieveAddress = address.get(i).getProvinceId() + address.get(i).getCityId() + address.get(i).getDistrectId() + address.get(i).getAddress();
                    recieveAddresscopy = address.get(i).getProvinceId() + address.get(i).getCityId() + address.get(i).getDistrectId() + address.get(i).getAddress();
                    mTvOrderNamephone.setText(String.format(getResources().getString(R.string.hint597), recieveName, recievePhone));
                    mTvOrderAddress.setText(recieveAddress);
                }
            }
        } else {
            mLlAddressData.setVisibility(View.GONE);
            mTvAddressData.setVisibility(View.VISIBLE);
        }

    }

    private String createTime;

    @Override
    public void setorderdata(OrderBean orderbin) {
        final String price = orderbin.getData().getPrice();
        subject = intshopname;
        out_trade_no = String.valueOf(orderbin.getData().getOrderNo());
        createTime = TimeUtils.getDateTimeFromMillisecondbda(orderbin.getData().getCreateTime());
        orderidss = String.valueOf(orderbin.getData().getId());
        orderNo = String.valueOf(orderbin.getData().getOrderNo());
        orderType = "0";


        if (TextUtils.equals(payway, "1")) { //如果是支付宝
            // Builds the Alipay order string from the subject, the order number and the server's
            // price string. It signs it, URL-encodes the signature and appends the sign type. If
            // encoding fails, the raw signature is used.
            final String orderInfo = OrderInfoUtil.getOrderInfo(subject, out_trade_no, price);

            String sign = OrderInfoUtil.sign(orderInfo);
            try {
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + OrderInfoUtil.getSignType();
            // PayTask.pay blocks until the payment UI finishes, so it runs on a worker thread. The
            // result string is handed to mHandler on the main thread as an SDK_PAY_FLAG message.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(OrderPayActivity.this);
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
            // The WeChat path converts the server price to fen, for example "20.00" to "2000". It
            // builds the request body on a worker thread and passes it to the presenter, which
            // replies through setwechat.
            setHeader();
            total_amounts = String.valueOf(BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(100)).intValue());
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    StringBuilder builder = WeiXinOrderInfoUtils.MakeInfo(subject, out_trade_no, total_amounts);
                    String info = builder.toString();
                    pointdeductionPreaenter.getwechatpay(info);

                }
            };
            thread.start();

        }
    }


    @Override
    public void setwechat(XmlToJsonBean xmlToJsonBean) {
        prepay_id = xmlToJsonBean.getXml().getPrepay_id();
        sendWXPayReq();
    }

    private String total_amounts;

    private static final int SDK_PAY_FLAG = 1;



    private String subject;
    private String out_trade_no;
    private String prepay_id = "";
    private String status = "";
    private String orderidss = "";
    private String rrealPrice = "";
    private String orderNo = "";
    private String orderType = "";
    private String recieveAddresscopy = "";


    /**
     * Created along with the activity on the main thread, so handleMessage runs on the main looper
     * and can show toasts and start activities. Either outcome leads to PayResultActivity, with
     * status "1" or "0".
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    //同步返回状态
                    String resultStatus = payResult.getResultStatus();
                    Log.i("666666", "订单请求4" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        status = "1";
                        Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        status = "0";
                        Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    startActivity(new Intent(PayResultActivity.createIntent(OrderPayActivity.this, status, "orderpayactivity", subject, out_trade_no, createTime, rrealPrice, recieveAddress, recieveName, recievePhone, orderidss, orderNo, orderType)));
                    finish();
                    EXTRA.mTYPE = "";
                    EXTRA.mTITLETYPE = "";
                    EXTRA.mINMAIL = "";
                    EXTRA.mINPHONE = "";
                    EXTRA.mINBEIZHU = "";
                    EXTRA.mINDANWEI = "";
                    EXTRA.mINSHIBIEHAO = "";
                    break;
                }
                default:
                    break;
            }
        }
    };

    private PayReq req;
    private IWXAPI msgApi;


    /**
     * Must run before any WeChat payment, because sendWXPayReq fills and sends the single PayReq
     * created here.
     */
    private void initWXAPI() {
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        req = new PayReq();
    }

    // 发送 微信支付 请求
    private void sendWXPayReq() {
        // nonceStr is read from the shared EXTRA.noncestr rather than being generated here. The
        // timestamp is the current time.
        req.appId = "YOUR_WECHAT_APP_ID";
        req.nonceStr = EXTRA.noncestr;
        req.packageValue = "Sign=WXPay";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = prepay_id;
        req.timeStamp = String.valueOf(TimeUtils.getTimeToStamp(TimeUtils.getNowTime()));

        // The TreeMap sorts the six parameters by key name, which is the order in which genAppSign
        // receives them to compute the signature.
        TreeMap<String, String> stringStringTreeMap = new TreeMap<>();
        stringStringTreeMap.put("appid", req.appId);
        stringStringTreeMap.put("noncestr", req.nonceStr);
        stringStringTreeMap.put("package", req.packageValue);
        stringStringTreeMap.put("partnerid", req.partnerId);
        stringStringTreeMap.put("prepayid", req.prepayId);
        stringStringTreeMap.put("timestamp", req.timeStamp);

        req.sign = WeiXinOrderInfoUtils.genAppSign(stringStringTreeMap);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);


    }

    private BroadcastReceiver broadcastReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress":
                status = "1";
                Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                break;
            case "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle":
                status = "0";
                Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
        }

        startActivity(new Intent(PayResultActivity.createIntent(OrderPayActivity.this, status, "orderpayactivity", subject, out_trade_no, createTime, rrealPrice, recieveAddress, recieveName, recievePhone, orderidss, orderNo, orderType)));
        finish();
        EXTRA.mTYPE = "";
        EXTRA.mTITLETYPE = "";
        EXTRA.mINMAIL = "";
        EXTRA.mINPHONE = "";
        EXTRA.mINBEIZHU = "";
        EXTRA.mINDANWEI = "";
        EXTRA.mINSHIBIEHAO = "";
    }


    private XmlToJsonBean xmlToJsonBean;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null) {
                    recieveName = data.getStringExtra("recieveName");
                    recievePhone = data.getStringExtra("recievePhone");
                    recieveAddress = data.getStringExtra("recieveAddress");
                    mTvOrderNamephone.setText(String.format(getResources().getString(R.string.hint597), recieveName, recievePhone));
                    mTvOrderAddress.setText(recieveAddress);
                    mLlAddressData.setVisibility(View.VISIBLE);
                    mTvAddressData.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(recieveAddresscopy)) {
                        mTvOrderNamephone.setText(String.format(getResources().getString(R.string.hint597), recieveName, recievePhone));
                        mTvOrderAddress.setText(recieveAddress);
                        mLlAddressData.setVisibility(View.VISIBLE);
                        mTvAddressData.setVisibility(View.GONE);
                    } else {
                        mLlAddressData.setVisibility(View.GONE);
                        mTvAddressData.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case 2:
                // Request 2 comes from the invoice screen. Its JSON goes into receiptInfo for the
                // next getorder call, and the label follows the "isrealy" flag.
                if (data != null) {
                    receiptInfo = data.getStringExtra("json");

                    if (data.getStringExtra("isrealy").equals("true")) {
                        mTvOrderYninvoice.setText("电子普通发票");
                    } else {
                        mTvOrderYninvoice.setText("不开发票");
                    }
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(this, broadcastReceiver);
    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onFinsh() {

    }

    @Override
    public void onSuccess(int code) {

    }

}
