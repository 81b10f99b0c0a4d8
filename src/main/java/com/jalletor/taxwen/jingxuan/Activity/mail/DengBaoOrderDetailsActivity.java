/*
 * Shows the full details of one order and lets the user cancel it, open tracking, view attachment
 * images and see a progress history. onCreate finds the views, reads the order id, number and type
 * from the launching intent, then asks OrderDetailPresenter for the details. The presenter answers
 * through one of two callbacks, setdatas or setdatasc, each taking a different bean shape. They
 * fill the screen and cache text fields and the progress list that the info and progress dialogs
 * read later. A cancel request goes through the same presenter, and onSuccess reloads the details
 * when it succeeds.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalletor.taxwen.jingxuan.Adapter.Dengbao_fujianadapter;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.DengbaoOrderDetailBean;
import com.jalletor.taxwen.jingxuan.Model.DengbaoOrderDetailBeanCopy;
import com.jalletor.taxwen.jingxuan.Model.OrderDetailBean;
import com.jalletor.taxwen.jingxuan.Presenter.OrderDetailPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.HorizontalListView;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.OrderDetailView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the OrderDetailView for its own presenter, and is the click listener for its buttons and
 * for the close icons of both dialogs it opens.
 */
public class DengBaoOrderDetailsActivity extends BasemvpActivity<OrderDetailView, OrderDetailPresenter> implements OrderDetailView, View.OnClickListener, ActionBarClickListener {

    /**
     * Set in initPresenter and used by operation, onClick and onSuccess, so those paths depend on
     * initPresenter having run before them.
     */
    private OrderDetailPresenter orderDetailPresenter;
    /**
     * These three values come from the intent extras and are passed unchanged to every presenter
     * call. A missing extra leaves the value null, not the empty default.
     */
    private String orderid = "";
    /**
     * Order total from the response divided by 100, so a totalPrice string of "12345" becomes
     * 123.45. Both detail callbacks overwrite it.
     */
    private Double totalPrice;
    private String orderNo = "", orderType = "";
    /**
     * Copies of the latest response's text fields, kept only so jumpDialog can show them.
     * setdatasc never writes expectDate, so after that callback it keeps the "" default or a value
     * from an earlier setdatas.
     */
    private String paperName = "", cateName = "", expectDate = "", title = "", content = "";

    private TranslucentActionBar mActionbar;
    private TextView mSubdengbaoTongzhi;
    private ImageView mNewDengbaoorderstatusimage, mNewDengbaoimage;
    private TextView mNewDengbaoorderstute;
    private TextView mNewDengbaoorderprice;
    private LinearLayout mDengbaoDetailwuliuL;
    private TextView mDingdanUsername;
    private TextView mDingdanUserphone;
    private TextView mDingdanUseradress;
    private TextView mNewDengbaopagername;
    private TextView mNewDengbaocatename;
    private TextView mNewDengbaotime;
    private LinearLayout mNewDengbaotitlenameL;
    private TextView mNewDengbaotitlename;
    private TextView mNewDengbaopagercontext;
    private TextView mDingdanBaozhicount;
    private LinearLayout mDengbaofujianLin;
    private HorizontalListView mHlist;
    private TextView mDingdanYtime;
    private TextView mDingdanFtime;
    private LinearLayout mNewDengbaoremarkL;
    private TextView mNewDengbaorderremark;
    private LinearLayout mFapiaoLin;
    private TextView mDingdanfapiao2content5;
    private TextView mDingdanfapiao2content;
    private TextView mDingdanfapiao1content;
    private TextView mDingdanfapiao3content;
    private TextView mDingdanfapiao2content6;
    private TextView mDingdanfapiao4content;
    private TextView mDingdanfapiao2content7;
    private TextView mDingdannum1cpntent;
    private TextView mDingdantime2content;
    private TextView mDingdanPrice;
    private RelativeLayout mSubdengbaoJie;
    private TextView mTvDengbaoorderjindu;

    /**
     * Full image URLs built by getfujian. Each entry is one item of the horizontal attachment list
     * and is passed on when an item is clicked.
     */
    private ArrayList<String> fujianlist = new ArrayList<>();
    private Dialog infodialog;
    private LinearLayout mLlDengbaoDate;
    private LinearLayout mLlDengbaoShijidate;

    private RecyclerView mRlcJindu;
    private BaseRVAdapter jiluadapter;
    private Dialog jindudialog;
    /**
     * Progress entries taken from the copy-shaped response. jumpJinDu shows them in reverse order.
     */
    private List<DengbaoOrderDetailBeanCopy.DataBean.PaperOrderApplyListBean> jindulist = new ArrayList<>();

    /**
     * Static, so one value is shared by every instance of this activity. It is set to 0 when
     * details are requested and to 1 when a cancel is requested.
     */
    public static int isoperation = 0;

    /**
     * Builds the launch intent. The extra keys "orderid", "orderNo" and "type" must match the ones
     * parseIntent reads.
     */
    public static Intent createIntent(Context context, String orderId, String orderNo, String type) {
        Intent intent = new Intent(context, DengBaoOrderDetailsActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deng_bao_order_details);
        // initView has to run before operation, because operation calls setData on the action bar
        // that initView finds.
        initView();
        parseIntent();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics resume call here is paired with the pause call in onPause.
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public OrderDetailPresenter initPresenter() {
        orderDetailPresenter = new OrderDetailPresenter(this);
        return orderDetailPresenter;
    }

    /**
     * Only looks up views and wires click targets. The views in the attachment, receipt and remark
     * rows keep their layout defaults until a detail callback fills or hides them.
     */
    private void initView() {
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mSubdengbaoTongzhi = (TextView) findViewById(R.id.subdengbao_tongzhi);
        mNewDengbaoorderstatusimage = (ImageView) findViewById(R.id.new_dengbaoorderstatusimage);
        mNewDengbaoorderstute = (TextView) findViewById(R.id.new_dengbaoorderstute);
        mNewDengbaoorderprice = (TextView) findViewById(R.id.new_dengbaoorderprice);
        mDengbaoDetailwuliuL = (LinearLayout) findViewById(R.id.dengbao_detailwuliuL);
        mDingdanUsername = (TextView) findViewById(R.id.dingdan_username);
        mDingdanUserphone = (TextView) findViewById(R.id.dingdan_userphone);
        mDingdanUseradress = (TextView) findViewById(R.id.dingdan_useradress);
        mNewDengbaopagername = (TextView) findViewById(R.id.new_dengbaopagername);
        mNewDengbaocatename = (TextView) findViewById(R.id.new_dengbaocatename);
        mNewDengbaotime = (TextView) findViewById(R.id.new_dengbaotime);
        mNewDengbaotitlenameL = (LinearLayout) findViewById(R.id.new_dengbaotitlename_L);
        mNewDengbaotitlename = (TextView) findViewById(R.id.new_dengbaotitlename);
        mNewDengbaopagercontext = (TextView) findViewById(R.id.new_dengbaopagercontext);
        Button mDengbaoorderDetailinfor = (Button) findViewById(R.id.dengbaoorder_detailinfor);
        mDingdanBaozhicount = (TextView) findViewById(R.id.dingdan_baozhicount);
        mDengbaofujianLin = (LinearLayout) findViewById(R.id.dengbaofujian_Lin);
        mHlist = (HorizontalListView) findViewById(R.id.Hlist);
        mDingdanYtime = (TextView) findViewById(R.id.dingdan_Ytime);
        mDingdanFtime = (TextView) findViewById(R.id.dingdan_Ftime);
        mNewDengbaoremarkL = (LinearLayout) findViewById(R.id.new_dengbaoremark_L);
        mNewDengbaorderremark = (TextView) findViewById(R.id.new_dengbaorderremark);
        mFapiaoLin = (LinearLayout) findViewById(R.id.fapiaoLin);
        mDingdanfapiao2content5 = (TextView) findViewById(R.id.dingdanfapiao2content5);
        mDingdanfapiao2content = (TextView) findViewById(R.id.dingdanfapiao2content);
        mDingdanfapiao1content = (TextView) findViewById(R.id.dingdanfapiao1content);
        mDingdanfapiao3content = (TextView) findViewById(R.id.dingdanfapiao3content);
        mDingdanfapiao2content6 = (TextView) findViewById(R.id.dingdanfapiao2content6);
        mDingdanfapiao4content = (TextView) findViewById(R.id.dingdanfapiao4content);
        mDingdanfapiao2content7 = (TextView) findViewById(R.id.dingdanfapiao2content7);
        mDingdannum1cpntent = (TextView) findViewById(R.id.dingdannum1cpntent);
        mDingdantime2content = (TextView) findViewById(R.id.dingdantime2content);
        mDingdanPrice = (TextView) findViewById(R.id.dingdan_price);
        mSubdengbaoJie = (RelativeLayout) findViewById(R.id.subdengbao_jie);
        Button mSubupdate = (Button) findViewById(R.id.subupdate);

        // mRlcJindu and mNewDengbaoimage are replaced later by views inside the dialogs, so these
        // lookups are not the views the progress dialog uses.
        mTvDengbaoorderjindu = (TextView) findViewById(R.id.tv_dengbaoorderjindu);
        mRlcJindu = (RecyclerView) findViewById(R.id.rlc_jindu);
        mLlDengbaoDate = (LinearLayout) findViewById(R.id.ll_dengbao_date);
        mLlDengbaoShijidate = (LinearLayout) findViewById(R.id.ll_dengbao_shijidate);

        // Every listener here is this activity, and onClick tells the sources apart by view id.
        mDengbaoDetailwuliuL.setOnClickListener(this);
        mDengbaoorderDetailinfor.setOnClickListener(this);
        mSubupdate.setOnClickListener(this);
        mDengbaoDetailwuliuL.setOnClickListener(this);
        mTvDengbaoorderjindu.setOnClickListener(this);

    }

    private void parseIntent() {
        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        orderNo = intent.getStringExtra("orderNo");
        orderType = intent.getStringExtra("type");
    }

    private void operation() {
        // The action bar gets a title and a back icon only. The left tap goes to onLeftClick, and
        // onRightClick does nothing.
        mActionbar.setData("订单详情", R.mipmap.login_back3x, "", 0, "", this);


        // The presenter's reply arrives through setdatas or setdatasc, not as a return value.
        orderDetailPresenter.getorderdetail(orderid, orderNo, orderType);
        isoperation = 0;

    }

    @Override
    public void onClick(View view) {

        // Cases are matched on view id. new_dengbaoimage is the close icon id used in both dialog
        // layouts.
        switch (view.getId()) {
            case R.id.dengbaoorder_detailinfor://滚动弹框
                jumpDialog();

                break;

            case R.id.subupdate://取消按钮
                // The result comes back through onSuccess, and a reply with pos 1 triggers the
                // reload.
                orderDetailPresenter.cancelorder(orderid, orderNo, orderType);
                isoperation = 1;


                break;
            case R.id.dengbao_detailwuliuL://跳转物流信息
                startActivity(Dengbao_FollowWuliuActivity.createIntent(this, orderNo));
                break;
            // Either dialog may still be null if it was never opened. Separate try blocks let one
            // dismissal fail without skipping the other.
            case R.id.new_dengbaoimage:
                try {
                    infodialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    jindudialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_dengbaoorderjindu:
                jumpJinDu();
                break;
        }
    }

    @Override
    public void setdata(OrderDetailBean orderDetailBean) {

    }

    @Override
    public void setdatas(DengbaoOrderDetailBean s) {
        // Fills the screen from the full detail shape. Rows for title, remark, attachments and
        // receipt are only ever hidden here, never made visible again, so a later reload keeps any
        // row an earlier pass hid.
        mSubdengbaoTongzhi.setText(s.getData().getTip());
        // Double.parseDouble throws on a null or non-numeric total. A value like "500" shows as
        // 5.0 in the formatted strings below.
        totalPrice = Double.parseDouble(s.getData().getTotalPrice()) / 100;
//全额
        if (s.getData().getStatus() == 2001) {//支付
            if (s.getData().getPayStatus() == 0) {
                mNewDengbaoorderstute.setText("等待付款");
                mNewDengbaoorderprice.setText(String.format(getResources().getString(R.string.hint586), totalPrice));
            } else {
                mNewDengbaoorderstute.setText("正在处理");
                mNewDengbaoorderprice.setText(String.format(getResources().getString(R.string.hint587), totalPrice));
            }

        } else {
            mNewDengbaoorderstute.setText(s.getData().getStringOrderStatus());
            mNewDengbaoorderprice.setText(String.format(getResources().getString(R.string.hint588), totalPrice));
            mNewDengbaoorderstatusimage.setVisibility(View.GONE);
        }
        // Compared with equals on the returned string, so a null hasAddr throws. Only "0" hides
        // the tracking row.
        if (s.getData().getHasAddr().equals("0")) {
            mDengbaoDetailwuliuL.setVisibility(View.GONE);
        } else {
            mDengbaoDetailwuliuL.setVisibility(View.VISIBLE);
        }

        mDingdanUsername.setText(s.getData().getRecieveName());
        mDingdanUserphone.setText(s.getData().getRecievePhone());
        mDingdanUseradress.setText(s.getData().getRecieveAddress());

        mNewDengbaopagername.setText(s.getData().getPaperName());
        mNewDengbaocatename.setText(s.getData().getCateName());
        mNewDengbaotime.setText(s.getData().getExpectDate());

        if (!TextUtils.isEmpty(s.getData().getTitle())) {
            mNewDengbaotitlename.setText(s.getData().getTitle());
            // The title is cached only when non-empty, so an empty title leaves the previous
            // cached value for the info dialog.
            title = s.getData().getTitle();
        } else {
            mNewDengbaotitlenameL.setVisibility(View.GONE);
        }
        mNewDengbaopagercontext.setText(s.getData().getContent());
        paperName = s.getData().getPaperName();
        cateName = s.getData().getCateName();
        expectDate = s.getData().getExpectDate();
        content = s.getData().getContent();
        mDingdanBaozhicount.setText(String.valueOf(s.getData().getNum()));
        // getfujian runs only for a non-null, non-empty image list. Otherwise the attachment row
        // is hidden and fujianlist keeps whatever it held before.
        if (s.getData().getInfoImg() != null && !s.getData().getInfoImg().equals("")) {
            getfujian(s);
        } else {
            mDengbaofujianLin.setVisibility(View.GONE);
        }
        // A listener and adapter are attached only when at least one URL exists.
        if (fujianlist.size() != 0) {
            mHlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                    Intent intent = new Intent(DengBaoOrderDetailsActivity.this, DengbaoImageDetailActivity.class);
                    intent.putExtra("imageurl", fujianlist.get(position));
                    intent.putExtra("imagepo", position);
                    intent.putExtra("flag", 1);
                    // Opens the image screen with the clicked URL, its position and flag 1, using
                    // request code 5000. This file does not override onActivityResult.
                    startActivityForResult(intent, 5000);

                }
            });
            Dengbao_fujianadapter mListadapter = new Dengbao_fujianadapter(this, fujianlist);
            mHlist.setAdapter(mListadapter);
        }
        // A null or empty receiptInfo hides the receipt section. A non-empty one is parsed as a
        // JSON object, and parsing text that is not an object throws.
        if (s.getData().getReceiptInfo() != null && !s.getData().getReceiptInfo().equals("")) {
            JsonParser jsonParser = new JsonParser();

            JsonObject object2 = jsonParser.parse(s.getData().getReceiptInfo()).getAsJsonObject();
            // The fields are filled only when the text is not "{}" and receiptType is "2", and
            // that case sets the type label to 电子发票 (electronic invoice). Any other receipt leaves
            // the section visible with its layout defaults. Every key is read with getAsString, so
            // this branch needs all of receiptType, duty, title, telPhone, money, email and
            // remarkInfo.
            if (object2 != null && !s.getData().getReceiptInfo().equals("{}") && object2.get("receiptType").getAsString().equals("2")) {
                mDingdanfapiao2content5.setText(object2.get("duty").getAsString());
                mDingdanfapiao2content.setText(object2.get("title").getAsString());
                mDingdanfapiao1content.setText("电子发票");
                mDingdanfapiao3content.setText(object2.get("telPhone").getAsString());
                mDingdanfapiao2content6.setText(object2.get("money").getAsString());
                mDingdanfapiao4content.setText(object2.get("email").getAsString());
                mDingdanfapiao2content7.setText(object2.get("remarkInfo").getAsString());
            }
        } else {
            mFapiaoLin.setVisibility(View.GONE);
        }
        mDingdanYtime.setText(s.getData().getExpectDate());
        // When no actual date has been set, the label 待确定 (to be determined) is shown.
        if (s.getData().getRealDate() != null && !s.getData().getRealDate().equals("")) {
            mDingdanFtime.setText(s.getData().getRealDate());
        } else {
            mDingdanFtime.setText("待确定");
        }
        if (!TextUtils.isEmpty(s.getData().getClientRemark())) {
            mNewDengbaorderremark.setText(s.getData().getClientRemark());
        } else {
            mNewDengbaoremarkL.setVisibility(View.GONE);
        }
        mDingdannum1cpntent.setText(s.getData().getOrderNo());
        mDingdantime2content.setText(s.getData().getStringCreateTime());
        mDingdanPrice.setText(String.format(getResources().getString(R.string.hint589), totalPrice));

        // Only status 2001 shows the bottom bar. 2005, 2006, 2007 and every other value hide it.
        int status = s.getData().getStatus();
        if (status == 2001) {
            mSubdengbaoJie.setVisibility(View.VISIBLE);
        } else if (status == 2005) {
            mSubdengbaoJie.setVisibility(View.GONE);
        } else if (status == 2006) {
            mSubdengbaoJie.setVisibility(View.GONE);
        } else if (status == 2007) {
            mSubdengbaoJie.setVisibility(View.GONE);
        } else {
            mSubdengbaoJie.setVisibility(View.GONE);
        }

    }

    @Override
    public void setdatasc(DengbaoOrderDetailBeanCopy s) {

        mSubdengbaoTongzhi.setVisibility(View.GONE);

        totalPrice = Double.parseDouble(s.getData().getTotalPrice()) / 100;
//全额
        if (s.getData().getStatus() == 2001) {//支付
            if (s.getData().getPayStatus() == 0) {
                mNewDengbaoorderstute.setText("等待付款");
                mNewDengbaoorderprice.setText(String.format(getResources().getString(R.string.hint586), totalPrice));
            } else {
                mNewDengbaoorderstute.setText("正在处理");
                mNewDengbaoorderprice.setText(String.format(getResources().getString(R.string.hint587), totalPrice));
            }

        } else {
            mNewDengbaoorderstute.setText(s.getData().getStringOrderStatus());
            mNewDengbaoorderprice.setText(String.format(getResources().getString(R.string.hint588), totalPrice));
            mNewDengbaoorderstatusimage.setVisibility(View.GONE);
        }
        //不显示物流信息
        mDengbaoDetailwuliuL.setVisibility(View.GONE);

        mDingdanUsername.setText(s.getData().getRecieveName());
        mDingdanUserphone.setText(s.getData().getRecievePhone());
        mDingdanUseradress.setText(s.getData().getRecieveAddress());

        mNewDengbaopagername.setText(s.getData().getPaperName());
        mNewDengbaocatename.setText(s.getData().getCateName());

        mLlDengbaoDate.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(s.getData().getTitle())) {
            mNewDengbaotitlename.setText(s.getData().getTitle());
            title = s.getData().getTitle();
        } else {
            mNewDengbaotitlenameL.setVisibility(View.GONE);
        }
        mNewDengbaopagercontext.setText(s.getData().getContent());
        paperName = s.getData().getPaperName();
        cateName = s.getData().getCateName();
        content = s.getData().getContent();
        mDingdanBaozhicount.setText(String.valueOf(s.getData().getNum()));

        //没有附件
        mDengbaofujianLin.setVisibility(View.GONE);

        //没有发票信息
        mFapiaoLin.setVisibility(View.GONE);

        //实际到货时间 没有显示
        mLlDengbaoShijidate.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(s.getData().getClientRemark())) {
            mNewDengbaorderremark.setText(s.getData().getClientRemark());
        } else {
            mNewDengbaoremarkL.setVisibility(View.GONE);
        }
        mDingdannum1cpntent.setText(s.getData().getOrderNo());
        mDingdantime2content.setText(s.getData().getStringCreateTime());
        mDingdanPrice.setText(String.format(getResources().getString(R.string.hint589), totalPrice));

        // getPaperOrderApplyList must not be null, since size() is called on it directly. An empty
        // list hides the progress link, and jindulist then keeps its earlier contents.
        if (s.getData().getPaperOrderApplyList().size() != 0) {
            mTvDengbaoorderjindu.setVisibility(View.VISIBLE);
            // This keeps the list object that the bean returned rather than a copy, and jumpJinDu
            // reads it when the progress dialog opens.
            jindulist = s.getData().getPaperOrderApplyList();
        } else {
            mTvDengbaoorderjindu.setVisibility(View.GONE);
        }

        // The cancel bar is hidden for every status in this shape, so an order of this kind cannot
        // be cancelled from here.
        mSubdengbaoJie.setVisibility(View.GONE);

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Only pos 1, the cancel result, is handled. It hides the bottom bar at once, then asks for
     * the details again so the screen shows the new status.
     */
    @Override
    public void onSuccess(int pos) {
        if (pos == 1) {
            Toast.makeText(this, "取消订单成功", Toast.LENGTH_SHORT).show();
            mSubdengbaoJie.setVisibility(View.GONE);
            orderDetailPresenter.getorderdetail(orderid, orderNo, orderType);

        }
    }

    // Splits the comma-separated attachment paths into full image URLs
    public void getfujian(DengbaoOrderDetailBean s) {
        // Builds each path one character at a time. A comma ends the current path, and the text
        // after the last comma is added after the loop. So "a.jpg,b.jpg" gives two URLs. A
        // trailing comma, as in "a.jpg,", adds a second entry that is the fixed base address with
        // nothing after it.
        String fujianurl1;
        // Clears fujianlist, then fills it again. Callers pass only non-null, non-empty
        // values.
        fujianlist.clear();
        // Every entry is the same fixed base address followed by the path text between commas. No
        // trimming is done, so spaces around commas stay in the URL.
        StringBuffer urlis = new StringBuffer(s.getData().getInfoImg());
        fujianurl1 = "";

        for (int i = 0; i < urlis.length(); i++) {
            if (urlis.charAt(i) != ',') {
                fujianurl1 = fujianurl1 + urlis.charAt(i);
            } else {
                fujianlist.add("https://app.orderhost.example/" + fujianurl1);
                fujianurl1 = "";
            }
        }
        fujianlist.add("https://app.orderhost.example/" + fujianurl1);
    }



    @Override
    public void onError(int status) {

    }

    private void jumpDialog() {
        // A new dialog is built on every tap. It cannot be closed by touching outside, so its
        // close icon, which is handled in onClick, is the way out.
        infodialog = new Dialog(this, R.style.dialog);
        infodialog.setContentView(R.layout.activity_orderdetailinfordialog);
        infodialog.setCanceledOnTouchOutside(false);
        infodialog.show();

        TextView mNew_dengbaopagername = (TextView) infodialog.findViewById(R.id.dnew_dengbaopagername);
        TextView mNew_dengbaocatename = (TextView) infodialog.findViewById(R.id.dnew_dengbaocatename);
        TextView mNew_dengbaotime = (TextView) infodialog.findViewById(R.id.dnew_dengbaotime);
        LinearLayout mNew_dengbaotitlename_L = (LinearLayout) infodialog.findViewById(R.id.title_L);
        TextView mNew_dengbaotitlename = (TextView) infodialog.findViewById(R.id.dnew_dengbaotitlename);
        TextView mNew_dengbaopagercontext = (TextView) infodialog.findViewById(R.id.dnew_dengbaopagercontext);
        // The close icon field is shared with jumpJinDu, so it always points at whichever dialog
        // was opened last.
        mNewDengbaoimage = (ImageView) infodialog.findViewById(R.id.new_dengbaoimage);

        LinearLayout mLl_dengbao_dialogdate = (LinearLayout) infodialog.findViewById(R.id.ll_dengbao_dialogdate);

        mNew_dengbaopagername.setText(paperName);
        mNew_dengbaocatename.setText(cateName);
        // The date row is hidden when expectDate is empty, which is the case when only setdatasc
        // has filled the screen.
        if (!TextUtils.isEmpty(expectDate)) {
            mNew_dengbaotime.setText(expectDate);
        } else {
            mLl_dengbao_dialogdate.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            mNew_dengbaotitlename.setText(title);
        } else {
            mNew_dengbaotitlename_L.setVisibility(View.GONE);
        }
        mNew_dengbaopagercontext.setText(content);
        mNewDengbaoimage.setOnClickListener(this);

    }

    /**
     * Like jumpDialog, this builds a new dialog on each tap. It also takes over mRlcJindu and
     * mNewDengbaoimage with views from the dialog layout.
     */
    private void jumpJinDu() {
        jindudialog = new Dialog(this, R.style.dialog);
        jindudialog.setContentView(R.layout.activity_orderdetailjindudialog);
        jindudialog.setCanceledOnTouchOutside(false);
        jindudialog.show();

        mNewDengbaoimage = (ImageView) jindudialog.findViewById(R.id.new_dengbaoimage);
        mRlcJindu = (RecyclerView) jindudialog.findViewById(R.id.rlc_jindu);
        // The vertical layout manager is set before any adapter so rows lay out top to bottom.
        mRlcJindu.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        mNewDengbaoimage.setOnClickListener(this);

        // With an empty jindulist no adapter is set, and the dialog opens with an empty list.
        if (jindulist.size() != 0) {
            jiluadapter = new BaseRVAdapter(getApplicationContext(), jindulist) {
                @Override
                public void onBind(BaseViewHolder holder, int position) {

                    if (position == 0) {
                        holder.getView(R.id.vvvline).setVisibility(View.INVISIBLE);
                        holder.getTextView(R.id.wuliuxinxiitem_title).setTextColor(DengBaoOrderDetailsActivity.this.getResources().getColor(R.color.wuliuxinxi_itemtext_color));
                        holder.getTextView(R.id.wuliuxinxiitem_time).setTextColor(DengBaoOrderDetailsActivity.this.getResources().getColor(R.color.wuliuxinxi_itemtext_color));
                        holder.getImageView(R.id.wuliuxinxiitem_image).setImageResource(R.drawable.xiaolvdian);
                    } else {
                        holder.getView(R.id.vvvline).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.wuliuxinxiitem_title).setTextColor(DengBaoOrderDetailsActivity.this.getResources().getColor(R.color.gray165));
                        holder.getTextView(R.id.wuliuxinxiitem_time).setTextColor(DengBaoOrderDetailsActivity.this.getResources().getColor(R.color.gray165));
                        holder.getImageView(R.id.wuliuxinxiitem_image).setImageResource(R.drawable.xiaohuidian);
                    }
                    // Rows are read from the end of the list, so row 0 shows the last, latest
                    // element of jindulist. Only row 0 gets the highlight colour and the green
                    // dot, and its connector line is hidden.
                    holder.getTextView(R.id.wuliuxinxiitem_title).setText(Html.fromHtml(jindulist.get(jindulist.size() - 1 - position).getApplyStatus()));
                    // With three entries, position 0 reads index 2 and position 2 reads index 0.
                    // indate is parsed with Long.valueOf as a millisecond count before formatting,
                    // so a non-numeric value throws NumberFormatException while the row is bound.
                    holder.getTextView(R.id.wuliuxinxiitem_time).setText(TimeUtils.getDateTimeFromMillisecondb(Long.valueOf(jindulist.get(jindulist.size() - 1 - position).getIndate())));
                }

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.wuliuxinxi_listitem;
                }
            };
            mRlcJindu.setAdapter(jiluadapter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity once it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
