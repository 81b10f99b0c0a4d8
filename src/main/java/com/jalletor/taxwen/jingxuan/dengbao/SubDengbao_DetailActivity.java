/*
 * Shows the details of one order loaded from the server for the "pid" extra, and lets the user
 * pay, edit, re-submit, follow shipping or enter a real total price. onCreate shows a loading
 * dialog and sends the detail request with a MainHanlder; its message 229 parses the JSON into
 * entity, cid/fid/sheetid and the fapiao/personinformation flags, then posts 1 to myhandler, which
 * closes the dialog and calls inmit to fill the views. The add-price dialog sends a request
 * answered by message 237, which posts 2 to open payment with the returned pid and payPrice, or 3
 * to show a failure toast. The "fflag" extra, when "2001", shows the pay and edit buttons; any
 * other value shows re-submit and add-price.
 */
package com.jalletor.taxwen.jingxuan.dengbao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Activity.mail.Dengbao_FollowWuliuActivity;
import com.jalletor.taxwen.jingxuan.Adapter.Dengbao_fujianadapter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dengbao.entity.DengbaoOrder;
import com.jalletor.taxwen.jingxuan.utils.Constant;
import com.jalletor.taxwen.jingxuan.utils.DateUtils;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.Utils.HorizontalListView;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubDengbao_DetailActivity extends Activity implements View.OnClickListener {
    private TextView subdengbao_titlename;  //证件名称
    private TextView subdengbao_titlecontextname;    //发表标题
    private TextView subdengbao_context;    //发表内容
    private TextView dingdan_baozhicount;   //报纸张数
    private TextView subdengbao_tongzhi;
    private TextView dingdan_useradress;     //邮寄地址
    private TextView dingdan_Ftime; //起取时间
    private TextView dingdan_Ytime;  //预计完成时间
    private TextView dingdanfapiao1content;
    private TextView dingdanfapiao2content;
    private TextView dingdanfapiao3content;
    private TextView dingdanfapiao4content;
    private TextView dingdannum1cpntent;
    private TextView dingdantime2content;
    private TextView dingdan_price;
    /**
     * Filled only by getfujian from the comma-separated image field; an empty list hides the
     * attachment row.
     */
    private ArrayList<String> fujianlist = new ArrayList<String>();
    private HorizontalListView Hlist;
    private Dengbao_fujianadapter adapter;
    private LinearLayout fapiaoLin;
    private LinearLayout personinformationL;
    /**
     * Set to true only when the order's shipping block has a non-null receiptInfo object; inmit
     * hides the receipt section while it stays false.
     */
    private boolean fapiao = false;
    /**
     * Set to true only when the response has an expOrder object; inmit hides the contact section
     * otherwise.
     */
    private boolean personinformation = false;
    private LinearLayout back_layout;
    private Button subupdate;
    private Button subaddprice;
    private Button submore;
    private TextView subdingdanwuliutext;
    private TextView dingdan_userphone;
    /**
     * Pay amount and order id from the add-price response, set before message 2 is posted so the
     * payment screen receives them.
     */
    private String dingdanpay;
    private String dingdanid;
    private LinearLayout dengbao_detailwuliuL;
    private String pid;    //订单ID
    /**
     * "2001" selects the pay/edit buttons here and in onClick; any other value selects
     * re-submit/add-price.
     */
    private String fflag;
    /**
     * cid, fid and sheetid come from the detail response (cityCode, cateId, sheetId) and are
     * passed on to SubDengbaoActivity; they stay 0 until message 229 is parsed.
     */
    private int cid;
    private int fid;
    private double totalPrice;
    private int sheetid;
    private LinearLayout dengbaofujian_Lin;
    private TextView dingdan_username;
    private LoadingDialog mDialog;
    private String[] stringimage;

    /**
     * Stays null when the detail response has a status other than 200 or fails to parse, which
     * message 1 reports as a failure.
     */
    private DengbaoOrder entity;
    /**
     * Runs on the main thread, so every view update and Activity start triggered by network
     * results happens here; returning false leaves the message to the Handler's own handling,
     * which does nothing.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //订单数据获取完毕
                    mDialog.cancel();
                    // Checked before inmit, because inmit reads entity on almost every line.
                    if (entity == null) {
                        ToastUtil.showzidingyiToast(SubDengbao_DetailActivity.this, 1, "失败");
                        break;
                    }
                    inmit();
                    break;
                case 2:
                    //生成订单成功
                    Intent intent = new Intent(SubDengbao_DetailActivity.this, Dengbao_PayActivity.class);
                    intent.putExtra("payPrice", dingdanpay);
                    intent.putExtra("pid", dingdanid);
                    startActivity(intent);
                    // dialog is the add-price dialog from addprice; messages 2 and 3 only follow a
                    // request sent from that dialog, so it is set by then.
                    dialog.cancel();
                    break;
                case 3:
                    //添加真实费用失败
                    ToastUtil.showzidingyiToast(SubDengbao_DetailActivity.this, 1, "失败");
                    dialog.cancel();
                    break;
            }
            return false;
        }
    });
    private Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subdengbaodetail);

        // Both extras are required: getExtras() is dereferenced directly, and fflag is later
        // compared with equals.
        fflag = getIntent().getExtras().getString("fflag");
        pid = getIntent().getExtras().getString("pid");

        mDialog = new LoadingDialog(SubDengbao_DetailActivity.this, "数据请求中……");
        mDialog.show();
        // The loading dialog stays up until message 1 arrives. An empty body never sends it.
        HttpInterface.Dengbao_getdengbaorecorddetail(pid, SubDengbao_DetailActivity.this, new MainHanlder(SubDengbao_DetailActivity.this));
    }

    //截取证件多图
    public void getfujian() {
        String s = "";
        // Walks the string one character at a time, adding each piece that ends with a comma; text
        // after the last comma is not added, so "a.jpg,b.jpg," gives two entries and "a.jpg,b.jpg"
        // gives one.
        StringBuffer buffer = new StringBuffer(entity.getInfoImg());
        for (int i = 0; i < buffer.length(); i++) {
            if (buffer.charAt(i) == ',') {
                fujianlist.add("https://app.example/" + s);
                s = "";
            } else {
                s = s + buffer.charAt(i);
            }
        }
    }

    public void inmit() {

        dengbao_detailwuliuL = (LinearLayout) findViewById(R.id.dengbao_detailwuliuL);
        dengbao_detailwuliuL.setOnClickListener(this);

        personinformationL = (LinearLayout) findViewById(R.id.personinformationL);
        // Must run after the response is parsed, since the flag is only set while reading
        // expOrder.
        if(personinformation==false){
            personinformationL.setVisibility(View.GONE);
        }

        dengbaofujian_Lin = (LinearLayout) findViewById(R.id.dengbaofujian_Lin);
            // getfujian appends to fujianlist, so calling inmit more than once would add the same
            // images again.
            if (entity.getInfoImg()!=null)
            {
                getfujian();
            }
        if(fujianlist.size() == 0){
            dengbaofujian_Lin.setVisibility(View.GONE);
        }else{
            Hlist = (HorizontalListView) findViewById(R.id.Hlist);
            adapter = new Dengbao_fujianadapter(SubDengbao_DetailActivity.this, fujianlist);
            Hlist.setAdapter(adapter);
        }
        fapiaoLin = (LinearLayout) findViewById(R.id.fapiaoLin);
        if(fapiao == false){
            fapiaoLin.setVisibility(View.GONE);
        }
        dingdan_price = (TextView) findViewById(R.id.dingdan_price);
        // totalPrice is in fen from the server, so "1250" displays as 12.5; a non-numeric value
        // throws NumberFormatException here.
        totalPrice = Double.parseDouble(entity.getTotalPrice())/100;
        dingdan_price.setText(totalPrice+"");
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        subdingdanwuliutext = (TextView) findViewById(R.id.subdingdanwuliutext);
        subdingdanwuliutext.setText(entity.getStringExpStatus());
        subdingdanwuliutext.setOnClickListener(this);
        dingdan_username = (TextView) findViewById(R.id.dingdan_username);
        dingdan_username.setText(entity.getExpAccepter());
        dingdan_userphone = (TextView) findViewById(R.id.dingdan_userphone);
        dingdan_userphone.setText(entity.getExpPhone());
        dingdan_useradress = (TextView) findViewById(R.id.dingdan_useradress);
        dingdan_useradress.setText(entity.getExpAddress());
        subdengbao_titlename = (TextView) findViewById(R.id.subdengbao_titlename);
        subdengbao_titlename.setText(entity.getCateName());
        subdengbao_titlecontextname = (TextView) findViewById(R.id.subdengbao_titlecontextname);
        // A missing "title" key is read by optString as "", so the title row is hidden in that
        // case too.
        if(!entity.getTitle().equals("")){
            subdengbao_titlecontextname.setText(entity.getTitle());
        }
        else
        {
            subdengbao_titlecontextname.setVisibility(View.GONE);
        }
        subdengbao_context = (TextView) findViewById(R.id.subdengbao_context);
        subdengbao_context.setText(entity.getContent());
        dingdan_baozhicount = (TextView) findViewById(R.id.dingdan_baozhicount);
        dingdan_baozhicount.setText(String.valueOf(entity.getPaperNum()));
        subdengbao_tongzhi = (TextView) findViewById(R.id.subdengbao_tongzhi);
        dingdan_Ftime = (TextView) findViewById(R.id.dingdan_Ftime); //起取时间
        dingdan_Ftime.setText(entity.getRealDate());
        dingdan_Ytime = (TextView) findViewById(R.id.dingdan_Ytime);  //预计完成时间
        dingdan_Ytime.setText(entity.getExpectDate());
        dingdanfapiao1content = (TextView) findViewById(R.id.dingdanfapiao1content);
        dingdanfapiao1content.setText(entity.getReceiptType());
        dingdanfapiao2content = (TextView) findViewById(R.id.dingdanfapiao2content);
        dingdanfapiao2content.setText(entity.getReceiptTitle());
        dingdanfapiao3content = (TextView) findViewById(R.id.dingdanfapiao3content);
        dingdanfapiao3content.setText(entity.getTaxPhone());
        dingdanfapiao4content = (TextView) findViewById(R.id.dingdanfapiao4content);
        dingdanfapiao4content.setText(entity.getTaxEmail());
        dingdannum1cpntent = (TextView) findViewById(R.id.dingdannum1cpntent);
        dingdannum1cpntent.setText(entity.getPid());
        dingdantime2content = (TextView) findViewById(R.id.dingdantime2content);
        dingdantime2content.setText(entity.getCreateTime());
        subaddprice = (Button) findViewById(R.id.subaddprice);
        subaddprice.setOnClickListener(this);
        subupdate = (Button) findViewById(R.id.subupdate);
        subupdate.setOnClickListener(this);
        submore = (Button) findViewById(R.id.submore);
        submore.setOnClickListener(this);


        // In the "2001" branch, submore pays and subupdate edits; otherwise submore re-submits and
        // subaddprice opens the price dialog.
        if (fflag.equals("2001")) {
            submore.setText("支付");
            subaddprice.setVisibility(View.GONE);

        } else {
            submore.setText("再次登报");
            subupdate.setVisibility(View.GONE);
        }
    }


    public void addprice() {
        // The dialog is kept in a field so that messages 2 and 3 can close it; it cannot be
        // dismissed by tapping outside.
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.layout_addrealprice);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final EditText abslutely = (EditText) dialog.findViewById(R.id.addeditprice);

        Button addsubmit = (Button) dialog.findViewById(R.id.confirm_button);
        addsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry is treated as 0 so parseFloat does not throw; other non-numeric
                // text still does.
                if(abslutely.getText().toString().equals("")){
                    abslutely.setText("0");
                }
                // Converts yuan to fen and the int cast truncates, e.g. "12.5" becomes 1250 and
                // "0.019" becomes 1.
                double priceFenRaw = Float.parseFloat(abslutely.getText().toString())*100;
                int priceFen = (int) priceFenRaw;
                String price = priceFen+"";
                // The reply comes back as message 237 on a new MainHanlder; the dialog stays open
                // until that reply is handled.
                HttpInterface.Dengbao_addrealprice(pid, price, SubDengbao_DetailActivity.this, new MainHanlder(SubDengbao_DetailActivity.this));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.dengbao_detailwuliuL:  //查看物流订单
                Intent intent1 = new Intent(SubDengbao_DetailActivity.this, Dengbao_FollowWuliuActivity.class);
                // Passes the displayed order-status text and the order id to the shipping screen.
                intent1.putExtra("name", subdingdanwuliutext.getText().toString());
                intent1.putExtra("orderNo", pid);
                startActivity(intent1);
                break;
            case R.id.subaddprice:   //添加真实总价
                addprice();
                break;
            case R.id.submore:  //支付或再次登报
                if (fflag.equals("2001")) {
                    Intent intent3 = new Intent(SubDengbao_DetailActivity.this, Dengbao_PayActivity.class);
                    // Passes the displayed yuan value from inmit, whereas message 2 passes the
                    // payPrice string returned by the server.
                    intent3.putExtra("payPrice", dingdan_price.getText().toString());
                    intent3.putExtra("pid", pid);
                    startActivity(intent3);
                } else {
                    // The shared Constant.Dengbao_type tells SubDengbaoActivity which mode to open
                    // in: 1 here for re-submitting without a pid, 2 for editing with the pid.
                    Constant.Dengbao_type = 1;
                    Intent intent2 = new Intent(SubDengbao_DetailActivity.this, SubDengbaoActivity.class);
                    intent2.putExtra("name", entity.getCateName());
                    intent2.putExtra("sheetId", sheetid);
                    intent2.putExtra("cateId", fid);
                    intent2.putExtra("cityid", cid);
                    startActivity(intent2);
                }
                break;
            case R.id.subupdate:    //修改单据
                Constant.Dengbao_type = 2;
                Intent intent2 = new Intent(SubDengbao_DetailActivity.this, SubDengbaoActivity.class);
                intent2.putExtra("name", entity.getCateName());
                intent2.putExtra("sheetId", sheetid);
                intent2.putExtra("cateId", fid);
                intent2.putExtra("cityid", cid);
                intent2.putExtra("pid", pid);
                startActivity(intent2);
                break;
        }
    }

    //网络请求回调
    public class MainHanlder extends Handler {
        /**
         * Holds the activity weakly; handleMessage itself reads and writes the enclosing
         * activity's fields directly.
         */
        WeakReference<SubDengbao_DetailActivity> mactivity;

        public MainHanlder(SubDengbao_DetailActivity activity) {
            mactivity = new WeakReference<SubDengbao_DetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 229:  //获取订单数据回调
                    // msg.obj is the response body as text; an empty body skips parsing and no
                    // message is sent.
                    String result = msg.obj.toString();
                    if(!"".equals(result))
                    {
                        try {
                        JSONObject jsonObject = new JSONObject(result);
                        // On any other status entity stays null, and message 1 below turns that
                        // into a failure toast.
                        if(jsonObject.optInt("status") == 200){
                            // Created before the fields are read, so a 200 response with missing
                            // keys still gives an entity holding optString's "" and optInt's 0
                            // defaults.
                            entity = new DengbaoOrder();
                            JSONObject data = jsonObject.optJSONObject("data");
                            cid = data.optInt("cityCode");
                            fid = data.optInt("cateId");
                            sheetid = data.optInt("sheetId");
                            entity.setPid(data.optString("pid"));    //订单号
                            entity.setContent(data.optString("content")); //发表内容
                            entity.setCertNumber(data.optInt("certNumber"));    //证书份数
                            entity.setPaperNum(data.optInt("paperNum"));    //报纸份数
                            entity.setExpectDate(data.optString("expectDate"));   //预计完成日期
                            // isNull is true both for a JSON null and for a missing key, so
                            // realDate is left unset for orders not yet published.
                            if(!data.isNull("realDate")) entity.setRealDate(data.optString("realDate"));   //刊登日期（未刊登的为 null）
                            entity.setCreateTime(DateUtils.getDateToString(data.optLong("createTime")));    //订单创建时间
                            entity.setTitle(data.optString("title"));    //发表标题
                            entity.setCateName(data.optString("cateName"));    //证件种类
                            entity.setStringExpStatus(data.optString("stringOrderStatus"));    //订单状态
                            entity.setTotalPrice(data.optString("totalPrice"));   //总金额
                            entity.setInfoImg(data.optString("infoImg"));    //证件图片
                            entity.setPrice(data.optInt("price"));   //单据费用
                            // userCoupons may be present but null; optJSONObject returns null
                            // then, and the coupon fields stay unset.
                            if(data.has("userCoupons")){
                                JSONObject userCoupons = data.optJSONObject("userCoupons");
                                if(userCoupons!=null){
                                    entity.setUserCouponsid(userCoupons.optString("id"));
                                    entity.setUserCouponsname(userCoupons.optString("name"));
                                }
                            }
                            JSONObject expOrder = data.optJSONObject("expOrder");
                            if(expOrder != null){
                                personinformation = true;
                                entity.setExpAccepter(expOrder.optString("expAccepter"));   //联系人
                                entity.setExpPhone(expOrder.optString("expPhone"));   //联系电话
                                entity.setExpAddress(expOrder.optString("expAddress"));   //邮寄地址
                                entity.setExpCompany(expOrder.optString("expCompany"));   //快递公司
                                entity.setExpCompanyNo(expOrder.optString("expCompanyNo"));    //快递单号

                                // Receipt data sits inside expOrder, so an order without shipping
                                // info never shows a receipt section.
                                if(expOrder.has("receiptInfo")){
                                    JSONObject receiptInfo = expOrder.optJSONObject("receiptInfo");
                                    if(receiptInfo!=null){
                                        fapiao = true;
                                        entity.setReceiptType(receiptInfo.optString("receiptType"));   //发票类型
                                        entity.setReceiptTitle(receiptInfo.optString("receiptTitle"));   //发票抬头
                                        entity.setTaxPhone(receiptInfo.optString("taxPhone"));   //发票联系电话
                                        entity.setTaxEmail(receiptInfo.optString("taxEmail"));   //发票邮箱
                                    }
                                }
                            }



                        }
                        // Sent after a non-200 status as well, so the loading dialog closes in
                        // both cases.
                        Message msg2 = new Message();
                        msg2.what = 1;
                        myhandler.sendMessage(msg2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error still posts 1, closing the loading dialog; entity may
                        // still be null here and is then reported as a failure.
                        myhandler.sendEmptyMessage(1);
                    }
            }
            break;
            case 237: //添加总金额
                // An empty body sends neither 2 nor 3, so the add-price dialog stays open.
                String result1 = msg.obj.toString();
                if(!"".equals(result1))
                {
                    try {
                    JSONObject jsonObject = new JSONObject(result1);
                    if(jsonObject.optInt("status") == 200){
                        JSONObject data = jsonObject.optJSONObject("data");
                        // getString throws when a key is missing; the catch below only prints it,
                        // so no message is posted and the dialog stays open.
                        dingdanid = data.getString("pid");
                        dingdanpay = data.getString("payPrice");
                        Message msg2 = new Message();
                        msg2.what = 2;
                        myhandler.sendMessage(msg2);
                    }else{
                        Message msg2 = new Message();
                        msg2.what = 3;
                        myhandler.sendMessage(msg2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }
}
}
