/*
 * Shows the details of one order and lets the user cancel it or go on to pay. createIntent puts
 * the order id, order number and type into the launching Intent, parseIntent reads them back, and
 * operation asks OrderDetailPresenter to load the order. The presenter answers through setdata,
 * which draws a four-step progress bar from the status code, fills in the receiver, product and
 * amounts, and caches the fields the pay button later hands to PayResultActivity. A cancel goes
 * through the presenter, and onSuccess with code 1 reloads the order so the screen is redrawn.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.DengbaoOrderDetailBean;
import com.jalletor.taxwen.jingxuan.Model.DengbaoOrderDetailBeanCopy;
import com.jalletor.taxwen.jingxuan.Model.OrderDetailBean;
import com.jalletor.taxwen.jingxuan.Presenter.OrderDetailPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.OrderDetailView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 功能描述：订单详情页
 */
public class OrderDetailsActivity extends BasemvpActivity<OrderDetailView, OrderDetailPresenter> implements OrderDetailView, ActionBarClickListener, View.OnClickListener {
    /**
     * View references bound once in initView and written by setdata; the tv_orderd_1..3 bars sit
     * between the four step icons iv_orderd_1..4, and tv_orderdetail_1..4 are the step captions.
     */
    private TextView mTvOrderdStatus, mTvOrderd1, mTvOrderd2, mTvOrderd3, mTvOrderdName, mTvOrderdPhone, mTvOrderAddress, mTvOrderdShopname, mTvOrderdGuige, mTvOrderdPrice, mTvOrderdNum, mTvOrderdAllmoney, mTvOrderdYhmoney, mTvOrderdRlmoney, mTvOrderdOnum, mTvOrderdOdate, mTvOrderdOmoney, mTvOrderdLiuyan;
    private TextView mTvOrderdetail1, mTvOrderdetail2, mTvOrderdetail3, mTvOrderdetail4;
    private ImageView mIvOrderd1, mIvOrderd2, mIvOrderd3, mIvOrderd4, mIvOrderdShoppic;
    /**
     * The "" defaults are replaced in parseIntent, and getStringExtra returns null for an absent
     * extra, so these may end up null; every use is guarded with TextUtils.isEmpty, which treats
     * null and "" alike.
     */
    private String orderid = "", orderNo = "", ordertype = "";
    private OrderDetailPresenter orderDetailPresenter;
    private TranslucentActionBar mActionbar;
    private LinearLayout mLlOrderdInvoice, mLlOrderdOpreation;
    /**
     * Built in operation and used in setdata; the pattern always prints at least one integer digit
     * and exactly two decimals, so 5 becomes "5.00" and 0.5 becomes "0.50".
     */
    private DecimalFormat df;
    /**
     * These nine fields are copied from the last order drawn by setdata and are only read by the
     * pay button in onClick; until an order has loaded they are all null.
     */
    private String producname;
    private String orderno;
    private String stringcreatetime;
    private String productotalprice;
    private String address;
    private String name;
    private String phone;
    private String id;
    private String types;

    /**
     * The order of the three calls matters: operation uses mActionbar from initView and orderid
     * from parseIntent, so moving it earlier would throw or skip the load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        initView();
        parseIntent();
        operation();
    }

    /**
     * The analytics resume call is paired with the pause call in onPause so the agent can time
     * this screen.
     */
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

    /**
     * Keeps the presenter in orderDetailPresenter as well as returning it, because operation,
     * onClick and onSuccess call it through that field.
     */
    @Override
    public OrderDetailPresenter initPresenter() {
        return orderDetailPresenter = new OrderDetailPresenter(this);
    }

    private void initView() {
        mTvOrderdStatus = (TextView) findViewById(R.id.tv_orderd_status);
        mIvOrderd1 = (ImageView) findViewById(R.id.iv_orderd_1);
        mTvOrderd1 = (TextView) findViewById(R.id.tv_orderd_1);
        mIvOrderd2 = (ImageView) findViewById(R.id.iv_orderd_2);
        mTvOrderd2 = (TextView) findViewById(R.id.tv_orderd_2);
        mIvOrderd3 = (ImageView) findViewById(R.id.iv_orderd_3);
        mTvOrderd3 = (TextView) findViewById(R.id.tv_orderd_3);
        mIvOrderd4 = (ImageView) findViewById(R.id.iv_orderd_4);
        mTvOrderdName = (TextView) findViewById(R.id.tv_orderd_name);
        mTvOrderdPhone = (TextView) findViewById(R.id.tv_orderd_phone);
        mTvOrderAddress = (TextView) findViewById(R.id.tv_order_address);
        mIvOrderdShoppic = (ImageView) findViewById(R.id.iv_orderd_shoppic);
        mTvOrderdShopname = (TextView) findViewById(R.id.tv_orderd_shopname);
        mTvOrderdGuige = (TextView) findViewById(R.id.tv_orderd_guige);
        mTvOrderdPrice = (TextView) findViewById(R.id.tv_orderd_price);
        mTvOrderdNum = (TextView) findViewById(R.id.tv_orderd_num);
        mTvOrderdAllmoney = (TextView) findViewById(R.id.tv_orderd_allmoney);
        mTvOrderdYhmoney = (TextView) findViewById(R.id.tv_orderd_yhmoney);
        mTvOrderdRlmoney = (TextView) findViewById(R.id.tv_orderd_rlmoney);
        mLlOrderdInvoice = (LinearLayout) findViewById(R.id.ll_orderd_invoice);
        mTvOrderdOnum = (TextView) findViewById(R.id.tv_orderd_onum);
        mTvOrderdOdate = (TextView) findViewById(R.id.tv_orderd_odate);
        mTvOrderdOmoney = (TextView) findViewById(R.id.tv_orderd_omoney);
        mLlOrderdOpreation = (LinearLayout) findViewById(R.id.ll_orderd_opreation);
        mTvOrderdLiuyan = (TextView) findViewById(R.id.tv_orderd_liuyan);
        mTvOrderdetail1 = (TextView) findViewById(R.id.tv_orderdetail_1);
        mTvOrderdetail2 = (TextView) findViewById(R.id.tv_orderdetail_2);
        mTvOrderdetail3 = (TextView) findViewById(R.id.tv_orderdetail_3);
        mTvOrderdetail4 = (TextView) findViewById(R.id.tv_orderdetail_4);
        // The cancel and pay buttons are kept only as locals; onClick tells them apart by view id.
        TextView button = (TextView) findViewById(R.id.tv_orderd_cancel);
        TextView mTvOrderdTopay = (TextView) findViewById(R.id.tv_orderd_topay);
        button.setOnClickListener(this);
        mTvOrderdTopay.setOnClickListener(this);
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
    }

    /**
     * The extra keys must match those written by createIntent: "orderid", "orderNo" and "type".
     */
    public void parseIntent() {
        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        orderNo = intent.getStringExtra("orderNo");
        ordertype = intent.getStringExtra("type");
    }


    public void operation() {
        // Title "订单详情" (order details), back icon on the left and an empty right side; this
        // activity receives both clicks through ActionBarClickListener.
        mActionbar.setData("订单详情", R.mipmap.login_back3x, "", 0, "", this);
        df = new DecimalFormat("######0.00");
        // With no order id nothing is requested and the screen keeps its layout defaults.
        if (!TextUtils.isEmpty(orderid)) {
            orderDetailPresenter.getorderdetail(orderid, orderNo, ordertype);
        }
    }

    @Override
    public void onRightClick() {
    }

    /**
     * XuanChuangOperation runs after either branch and also for any other view id that reaches
     * this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_orderd_cancel:
                // The result arrives asynchronously in onSuccess.
                orderDetailPresenter.cancelorder(orderid, orderNo, ordertype);
                break;
            case R.id.tv_orderd_topay:
                // Passes "1" and "myorderactivity" as the first two values and orderno twice;
                // productotalprice is the real price in raw cents, not the formatted text. If the
                // order has not loaded yet, every cached field passed here is null.
                Intent intent1 = PayResultActivity.createIntent(this, "1", "myorderactivity", producname, orderno,
                        stringcreatetime, productotalprice, address, name, phone, id, orderno, types);
                startActivity(intent1);
                // Closes the details screen so going back from the payment result does not return
                // here.
                finish();
                break;
        }
        XuanChuangOperation(this);
    }

    /**
     * Back icon in the action bar; it closes the screen and then runs the same XuanChuangOperation
     * as onClick.
     */
    @Override
    public void onLeftClick() {
        finish();
        XuanChuangOperation(this);
    }

    /**
     * Required by OrderDetailView but unused here; this screen only handles OrderDetailBean
     * through setdata.
     */
    @Override
    public void setdatas(DengbaoOrderDetailBean dengbaoOrderDetailBean) {

    }

    /**
     * Also required by OrderDetailView and left empty for the same reason.
     */
    @Override
    public void setdatasc(DengbaoOrderDetailBeanCopy dengbaoOrderDetailBean1copy) {

    }

    /**
     * Maps the status code to the step bar. Status 1001 (awaiting payment) marks icons 1–2 done
     * and only bar 1 green. Status 1002 (paid, pending) marks icons 1–3 done and bars 1–2 green.
     * Codes 1003 to 1007 make all four steps and bars green. From 1002 onward the operation bar
     * with the cancel and pay buttons is hidden, and for 1004–1007 the invoice row is hidden too.
     * Any other code matches no branch, so the step views keep whatever they showed before.
     */
    @Override
    public void setdata(OrderDetailBean orderDetailBean) {
        //初始化物流订单详情页(待付款、已付款、完成已做检查赋值)
        if (orderDetailBean.getData().getStatus() == 1001) {
            mTvOrderdStatus.setText("待付款");
            mTvOrderdetail1.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail2.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail3.setTextColor(getResources().getColor(R.color.textblackcolor));
            mTvOrderdetail4.setTextColor(getResources().getColor(R.color.textblackcolor));
            mIvOrderd1.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd1.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd2.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd2.setBackgroundColor(getResources().getColor(R.color.hinttextcolor));
            mIvOrderd3.setImageResource(R.drawable.detailorder_notdone2x);
            mTvOrderd3.setBackgroundColor(getResources().getColor(R.color.hinttextcolor));
            mIvOrderd4.setImageResource(R.drawable.detailorder_notdone2x);
        } else if (orderDetailBean.getData().getStatus() == 1002) {
            mTvOrderdStatus.setText("已付款，待处理");
            // Views are only ever set to GONE and never back to VISIBLE, so once a reload hides
            // the operation bar it stays hidden for the life of this activity.
            mLlOrderdOpreation.setVisibility(View.GONE);
            mTvOrderdetail1.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail2.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail3.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail4.setTextColor(getResources().getColor(R.color.textblackcolor));
            mIvOrderd1.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd1.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd2.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd2.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd3.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd3.setBackgroundColor(getResources().getColor(R.color.hinttextcolor));
            mIvOrderd4.setImageResource(R.drawable.detailorder_notdone2x);
        } else if (orderDetailBean.getData().getStatus() == 1003) {
            // Every view touched in the 1001 branch is also set here, so after a cancel and reload
            // no colour or icon from the awaiting-payment state is left over.
            mTvOrderdStatus.setText("订单取消");
            mLlOrderdOpreation.setVisibility(View.GONE);
            mTvOrderdetail1.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail2.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail3.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail4.setTextColor(getResources().getColor(R.color.green105));
            mIvOrderd1.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd1.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd2.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd2.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd3.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd3.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd4.setImageResource(R.drawable.detailorder_done2x);
        } else if (orderDetailBean.getData().getStatus() == 1004) {
            mTvOrderdStatus.setText("订单完成(无退款)");
            mLlOrderdInvoice.setVisibility(View.GONE);
            mLlOrderdOpreation.setVisibility(View.GONE);
            mTvOrderdetail1.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail2.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail3.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail4.setTextColor(getResources().getColor(R.color.green105));
            mIvOrderd1.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd1.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd2.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd2.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd3.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd3.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd4.setImageResource(R.drawable.detailorder_done2x);
        } else if (orderDetailBean.getData().getStatus() == 1005) {
            mTvOrderdStatus.setText("订单完成(部分退款)");
            mLlOrderdInvoice.setVisibility(View.GONE);
            mLlOrderdOpreation.setVisibility(View.GONE);
            mTvOrderdetail1.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail2.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail3.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail4.setTextColor(getResources().getColor(R.color.green105));
            mIvOrderd1.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd1.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd2.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd2.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd3.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd3.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd4.setImageResource(R.drawable.detailorder_done2x);
        } else if (orderDetailBean.getData().getStatus() == 1006) {
            mTvOrderdStatus.setText("订单关闭(部分退款)");
            mLlOrderdInvoice.setVisibility(View.GONE);
            mLlOrderdOpreation.setVisibility(View.GONE);
            mTvOrderdetail1.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail2.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail3.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail4.setTextColor(getResources().getColor(R.color.green105));
            mIvOrderd1.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd1.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd2.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd2.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd3.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd3.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd4.setImageResource(R.drawable.detailorder_done2x);
        } else if (orderDetailBean.getData().getStatus() == 1007) {
            mTvOrderdStatus.setText("订单关闭(全额退款)");
            mLlOrderdInvoice.setVisibility(View.GONE);
            mLlOrderdOpreation.setVisibility(View.GONE);
            mTvOrderdetail1.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail2.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail3.setTextColor(getResources().getColor(R.color.green105));
            mTvOrderdetail4.setTextColor(getResources().getColor(R.color.green105));
            mIvOrderd1.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd1.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd2.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd2.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd3.setImageResource(R.drawable.detailorder_done2x);
            mTvOrderd3.setBackgroundColor(getResources().getColor(R.color.green105));
            mIvOrderd4.setImageResource(R.drawable.detailorder_done2x);
        }


        // The invoice row is also hidden when the receipt info is null or empty, whatever the
        // status.
        if (TextUtils.isEmpty(orderDetailBean.getData().getReceiptInfo())) {
            mLlOrderdInvoice.setVisibility(View.GONE);
        }
        mTvOrderdName.setText(orderDetailBean.getData().getRecieveName());
        mTvOrderdPhone.setText(orderDetailBean.getData().getRecievePhone());
        mTvOrderAddress.setText(orderDetailBean.getData().getRecieveAddress());
        // Type 1 shows a local icon with a background colour and 2px padding instead of a product
        // photo; every other type loads EXTRA.HTTP joined with the image path through Glide.
        if (orderDetailBean.getData().getType() == 1) {
            mIvOrderdShoppic.setImageResource(R.drawable.order_charge2x);
            mIvOrderdShoppic.setBackgroundColor(getResources().getColor(R.color.backgroudolor));
            mIvOrderdShoppic.setPadding(2, 2, 2, 2);
        } else {
            Glide.with(this).load(EXTRA.HTTP + orderDetailBean.getData().getProductImg()).apply(options).into(mIvOrderdShoppic);
        }
        mTvOrderdShopname.setText(orderDetailBean.getData().getProductName());
        mTvOrderdGuige.setText(orderDetailBean.getData().getSpecName());
        // Amounts arrive as whole cents and are scaled by 0.01 before formatting; for example an
        // origin price of 1999 gives 19.99 and is shown as "19.99".
        mTvOrderdPrice.setText(df.format((double) orderDetailBean.getData().getOriginPrice() * 0.01));
        // The quantity and the money values below are placed into string resources hint592 and
        // hint590 with String.format, so the surrounding text comes from those resources.
        mTvOrderdNum.setText(String.format(getResources().getString(R.string.hint592), orderDetailBean.getData().getNum()));
        mTvOrderdAllmoney.setText(String.format(getResources().getString(R.string.hint590), df.format((double) orderDetailBean.getData().getProductTotalPrice() * 0.01)));
        mTvOrderdYhmoney.setText(String.format(getResources().getString(R.string.hint590), df.format((double) orderDetailBean.getData().getDiscountPrice() * 0.01)));
        mTvOrderdRlmoney.setText(String.format(getResources().getString(R.string.hint590), df.format((double) orderDetailBean.getData().getRealPrice() * 0.01)));
        mTvOrderdLiuyan.setText(orderDetailBean.getData().getClientRemark());
        mTvOrderdOnum.setText(orderDetailBean.getData().getOrderNo());
        mTvOrderdOdate.setText(orderDetailBean.getData().getStringCreateTime());
        mTvOrderdOmoney.setText(String.format(getResources().getString(R.string.hint590), df.format((double) orderDetailBean.getData().getRealPrice() * 0.01)));
        // Cached for the pay button; these values are overwritten on every reload, so the pay
        // button always uses the last order drawn.
        producname = orderDetailBean.getData().getProductName();
        orderno = orderDetailBean.getData().getOrderNo();
        stringcreatetime = orderDetailBean.getData().getStringCreateTime();
        // Kept as the raw cent count as text, for example 1999 becomes "1999", not "19.99".
        productotalprice = String.valueOf(orderDetailBean.getData().getRealPrice());
        address = orderDetailBean.getData().getRecieveAddress();
        name = orderDetailBean.getData().getRecieveName();
        phone = orderDetailBean.getData().getRecievePhone();
        id = String.valueOf(orderDetailBean.getData().getId());
        types = String.valueOf(orderDetailBean.getData().getType());
    }

    /**
     * Only code 1 is handled: a toast (取消成功, cancelled) is shown and the order is fetched again,
     * so setdata redraws the page with the status the server now returns. Any other code is
     * ignored.
     */
    @Override
    public void onSuccess(int code) {
        if (code == 1) {
            Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(orderid)) {
                orderDetailPresenter.getorderdetail(orderid, orderNo, ordertype);
            }
        }
    }

    /**
     * Failures reported by the presenter are ignored, and the screen keeps its current contents.
     */
    @Override
    public void onError(int code) {

    }

    /**
     * Cancels any OkGo requests tagged with this activity, so no reply arrives after the activity
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Builds the Intent that parseIntent reads; the order type is stored under the key "type", not
     * "ordertype".
     */
    public static Intent createIntent(Context context, String orderid, String orderNo, String ordertype) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderid", orderid);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("type", ordertype);
        return intent;
    }
}
