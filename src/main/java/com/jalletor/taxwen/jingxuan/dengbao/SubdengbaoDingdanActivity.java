/*
 * Builds the order confirmation screen for a newspaper notice and submits the order before opening
 * payment; the user can set copies, period, invoice, coupon and delivery address. onCreate reads
 * the intent extras, then requests the user's addresses. The address parse posts what=1 to
 * myhandler, which requests coupons for the base price in cents. The coupon parse then posts
 * what=2, which runs inmit to bind views and attach listeners, so nothing is clickable until both
 * replies have been handled. The running total, copy count and invoice choice live in TextViews,
 * and later clicks, picker results and the submit read them back from there. Submitting sends the
 * order and address as JSON with a total in cents; an order reply posts what=3 or 4, which opens
 * the pay screen with the returned id and pay price.
 */
package com.jalletor.taxwen.jingxuan.dengbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalletor.taxwen.jingxuan.DizhiActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dengbao.entity.Kaipiaoentity;
import com.jalletor.taxwen.jingxuan.dengbao.entity.ReceiptInfo;
import com.jalletor.taxwen.jingxuan.dengbao.entity.SubPaperOrderAddr;
import com.jalletor.taxwen.jingxuan.dengbao.entity.Subdengbaoorder;
import com.jalletor.taxwen.jingxuan.entity.DizhiItem;
import com.jalletor.taxwen.jingxuan.entity.YouhuiquanItem;
import com.jalletor.taxwen.jingxuan.utils.Constant;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two units are mixed here: everprice and postprice are cents and are divided by 100 for display,
 * while price and everrealprice are yuan. The shown total is in yuan; the submitted totals are in
 * cents.
 */
public class SubdengbaoDingdanActivity extends Activity implements View.OnClickListener {

    /**
     * youhuiquancount holds the chosen coupon's value in yuan as text and stays "" until a coupon
     * is picked, which coupon() relies on. pid is only read when Dengbao_type is 2. dingdanid and
     * dingdanpay are filled from an order reply and handed to the pay screen.
     */
    private String title, baotitle, content, time, price,youhuiquancount = "", pid,dingdanid,dingdanpay;
    private TextView subdengbao_tongzhi;
    private TextView subdengbaoprice;
    private TextView subdengbao_titlename;
    private TextView subdengbao_titlecontextname;
    private TextView subdengbao_context;
    private TextView suredingdantime;
    private TextView subdengbao_count;
    private TextView suredingdanyouhuiquancount;
    private TextView suredingdanfapiao;
    private TextView subdingdanusername;
    private TextView subdingdanuseradress;
    private TextView subdingdanuserphone;
    /**
     * count is the number of printed copies. youhuicount and buyouhuicount are the numbers of
     * usable and unusable coupons from the coupon reply. The coupon picker opens only when
     * youhuicount is not zero.
     */
    private int count = 0, youhuicount = 0,buyouhuicount=0;
    /**
     * Postage in cents, as text; it is parsed again on every use.
     */
    private String postprice;

    private ImageView add, cut;

    private LinearLayout back_layout;

    //按钮跳转
    private RelativeLayout jumpchoicetime, jumpchoiceyouhuiquan, jumpchoicefapiao;

    //选择发票
    private Kaipiaoentity mykaipiaoentity;
    //提交订单
    private Button subdengbaogop;
    //封装数据
    private int cid,fid;

    private String couponval;
    /**
     * Usable coupons, filled by the coupon parse and passed to the picker as "Klist"; they are the
     * only ones that carry an id.
     */
    private List<YouhuiquanItem> msgs = new ArrayList<>();
    /**
     * Unusable coupons, passed to the picker as "Blist" for display alongside the usable ones.
     */
    private List<YouhuiquanItem> msgs_bky = new ArrayList<>();

    //地址
    private static List<DizhiItem> list = new ArrayList<>();
    /**
     * Replaced by the address picker result. The submit reads the address from the three
     * TextViews, not from this field.
     */
    private DizhiItem entity = new DizhiItem();
    private LinearLayout userinformation;
    /**
     * Built in getdata and used by the coupon parse to turn cent values into two-decimal yuan
     * text.
     */
    private DecimalFormat fnum;
    private String everprice;
    /**
     * Read from the "timecut" extra and replaced when a new period comes back from the time
     * picker. Every copy price and the submit multiply by it.
     */
    private int timecutcount;//计算期限钱
    private float everrealprice;//真实每天的价格
    private String couponval_bky;
    /**
     * Sent as the order's coupon id; null until a coupon is chosen.
     */
    private String youhuiquanid;
    /**
     * Filled by zhenghe from the "imageurl" extra and sent as the order's image.
     */
    private String imageurl="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbaoquerendingdan);

        // getdata must run first, because the coupon request parses price and inmit shows the
        // other extras.
        getdata();
        //地址
        HttpInterface.getadress(this, SharedPreferencesUtil.getString(this, "USERINFO", "uid"), new MainHanlder(this));
    }

    //合成图片
    public void zhenghe() {
        // Copies the extra into imageurl without its last character. "abcd" gives "abc", and a
        // one-character value gives "". The field is appended to, so the result depends on
        // imageurl starting as "".
        for (int t = 0; t < getIntent().getExtras().getString("imageurl").length(); t++) {
            if (t != getIntent().getExtras().getString("imageurl").length() - 1) {
                this.imageurl = this.imageurl + getIntent().getExtras().getString("imageurl").charAt(t);
            }
        }
    }

    //获取页面传递过来的数据
    public void getdata() {
        // The same type flag later chooses between the create call and the update call on submit.
        if (Constant.Dengbao_type == 2) {
            pid = getIntent().getExtras().getString("pid");
        }
        zhenghe();
        title = getIntent().getExtras().getString("dengbaoflag");
        baotitle = getIntent().getExtras().getString("dengbaotitle");
        content = getIntent().getExtras().getString("dengbaocontent");
        time = getIntent().getExtras().getString("dengbaotime");
        price = getIntent().getExtras().getString("dengbaoprice");
        postprice = getIntent().getExtras().getString("postprice");
        // Locale.US keeps '.' as the decimal separator, which the coupon parse needs when it
        // splits at lastIndexOf("."). The pattern always gives two decimals, so 0.5 becomes
        // "0.50".
        fnum = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
        everprice = getIntent().getExtras().getString("everprice");
        // Bundle.getInt and getFloat return 0 for a missing key, so an absent cid, fid, timecut or
        // everrealprice becomes 0.
        cid =  getIntent().getExtras().getInt("cid");
        fid = getIntent().getExtras().getInt("fid");
        timecutcount=getIntent().getExtras().getInt("timecut");
        everrealprice = getIntent().getExtras().getFloat("everrealprice");
    }

    //绑定控件
    public void inmit() {
        // Runs only from myhandler what=2, after the coupon reply is parsed. Every listener is
        // attached here, so onClick and onActivityResult cannot run while these fields are still
        // null.
        subdingdanusername = (TextView) findViewById(R.id.subdingdanusername);
        subdingdanuseradress = (TextView) findViewById(R.id.subdingdanuseradress);
        subdingdanuserphone = (TextView) findViewById(R.id.subdingdanuserphone);
        // The first address fills the delivery lines; without one they stay empty until one is
        // picked.
        if (list.size() != 0) {
            subdingdanusername.setText(list.get(0).getAccepter());
                subdingdanuseradress.setText(list.get(0).getProvinceId()+" "+list.get(0).getCityId()+" "+list.get(0).getDistrectId()+" "+list.get(0).getAddress());
            subdingdanuserphone.setText(list.get(0).getPhone());
        }
        //********************************地址

        subdengbao_titlename = (TextView) findViewById(R.id.subdengbao_titlename);
        subdengbao_titlename.setText(title);

        subdengbao_titlecontextname = (TextView) findViewById(R.id.subdengbao_titlecontextname);
        // An empty notice title hides its line.
        if (baotitle.equals("")) {
            subdengbao_titlecontextname.setVisibility(View.GONE);
        }
        subdengbao_titlecontextname.setText(baotitle);

        subdengbao_context = (TextView) findViewById(R.id.subdengbao_context);
        subdengbao_context.setText(content);

        suredingdantime = (TextView) findViewById(R.id.suredingdantime);
        suredingdantime.setText(time);


        subdengbao_tongzhi = (TextView) findViewById(R.id.subdengbao_tongzhi);

        subdengbao_count = (TextView) findViewById(R.id.subdengbao_count);

        suredingdanyouhuiquancount = (TextView) findViewById(R.id.suredingdanyouhuiquancount);
        // youhuicount already holds the number of usable coupons, because this method runs after
        // the coupon parse.
        suredingdanyouhuiquancount.setText(youhuicount + "张可用");

        subdengbaoprice = (TextView) findViewById(R.id.subdengbaoprice);
        // The starting total is the passed price in yuan, with no copies, no postage and no
        // coupon.
        subdengbaoprice.setText(""+price);

        suredingdanfapiao = (TextView) findViewById(R.id.suredingdanfapiao);
        // The invoice state lives in this label: other code treats it as invoice-chosen only when
        // it reads exactly "开票", so "不开票" starts with no invoice.
        suredingdanfapiao.setText("不开票" );

        subdengbaogop = (Button) findViewById(R.id.subdengbaogop);
        subdengbaogop.setOnClickListener(this);

        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);


        add = (ImageView) findViewById(R.id.add);
        add.setOnClickListener(this);
        cut = (ImageView) findViewById(R.id.cut);
        cut.setOnClickListener(this);


        jumpchoicetime = (RelativeLayout) findViewById(R.id.jumpchoicetime);
        jumpchoicetime.setOnClickListener(this);

        jumpchoicefapiao = (RelativeLayout) findViewById(R.id.jumpchoicefapiao);
        jumpchoicefapiao.setOnClickListener(this);

        userinformation = (LinearLayout) findViewById(R.id.userinformation);
        userinformation.setOnClickListener(this);

        jumpchoiceyouhuiquan = (RelativeLayout) findViewById(R.id.jumpchoiceyouhuiquan);
        jumpchoiceyouhuiquan.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Every price change below edits the shown total step by step, starting from the current
        // text, so the label must always hold a parseable number.
        switch (v.getId()) {
            case R.id.add:
                // Each copy adds everprice × period / 100 yuan, and the first copy also adds
                // postage unless an invoice is already mailed. With everprice 50, timecutcount 30
                // and postprice 1000, the first copy adds 25.0 (15 + 10) and each further copy
                // adds 15.0.
                count++;
                subdengbao_count.setText(count + "");
                if (count > 1 || suredingdanfapiao.getText().toString().equals("开票")) {
                    subdengbaoprice.setText(String.valueOf(Float.parseFloat(everprice) * timecutcount /100+Float.parseFloat(subdengbaoprice.getText().toString())));
                } else {
                    subdengbaoprice.setText(String.valueOf(Float.parseFloat(everprice) * timecutcount /100+Float.parseFloat(subdengbaoprice.getText().toString())+Float.parseFloat(postprice)/100));
                }
                break;
            case R.id.back_layout:
                SubdengbaoDingdanActivity.this.finish();
                break;
            case R.id.cut:
                // The count never drops below zero; at zero the tap only rewrites the text. The
                // last copy takes the postage with it unless an invoice is still mailed.
                if (count == 0) {
                    subdengbao_count.setText(count + "");
                } else if (count == 1 && !suredingdanfapiao.getText().toString().equals("开票")) {
                    count--;

                    subdengbao_count.setText(count + "");
                    subdengbaoprice.setText(String.valueOf(Float.parseFloat(subdengbaoprice.getText().toString()) - Float.parseFloat(everprice) * timecutcount / 100-Float.parseFloat(postprice)/100));
                } else {
                    count--;

                    subdengbao_count.setText(count + "");
                    subdengbaoprice.setText(String.valueOf(Float.parseFloat(subdengbaoprice.getText().toString()) - Float.parseFloat(everprice) * timecutcount / 100));
                }
                break;
            // The chosen period comes back under request code 4000.
            case R.id.jumpchoicetime:
                Intent intent = new Intent(SubdengbaoDingdanActivity.this, Dengbao_ChiocetimeActivity.class);
                startActivityForResult(intent, 4000);
                break;
            case R.id.jumpchoiceyouhuiquan:
                // With no usable coupons the tap does nothing, and the picker receives both lists
                // and both counts.
                if (youhuicount != 0) {
                    Intent intent3 = new Intent(SubdengbaoDingdanActivity.this, SubDengbao_youhuiquanActivity.class);
                    intent3.putExtra("Kcount", youhuicount);
                    intent3.putExtra("Bcount",buyouhuicount);
                    intent3.putExtra("Klist", (Serializable) msgs);
                    intent3.putExtra("Blist", (Serializable) msgs_bky);
                    startActivityForResult(intent3, 2000);
                }
                break;
            // The invoice choice comes back under request code 1000; the address choice under
            // 3000.
            case R.id.jumpchoicefapiao:
                Intent intent1 = new Intent(SubdengbaoDingdanActivity.this, SubdenbaoKaipiao_Activity.class);
                startActivityForResult(intent1, 1000);
                break;
            case R.id.userinformation:
                Intent intent2 = new Intent(SubdengbaoDingdanActivity.this, DizhiActivity.class);
                startActivityForResult(intent2, 3000);
                break;
            case R.id.subdengbaogop:
                //传值
                Subdengbaoorder pagerorderentity = new Subdengbaoorder();
                if (Constant.Dengbao_type == 2) {
                    pagerorderentity.setPid(pid);
                }
                // This and the next lines copy intent data, Constant values and screen text into
                // the order entity.
                pagerorderentity.setInfoImg(imageurl);
                pagerorderentity.setPaperFrom("2");
                pagerorderentity.setCityCode(cid + "");
                pagerorderentity.setCouponId(youhuiquanid);
                pagerorderentity.setUserId((SharedPreferencesUtil.getString(this, "USERINFO", "uid")));
                pagerorderentity.setCateId(fid);
                pagerorderentity.setRuleId(Constant.ruleid);
                pagerorderentity.setSheetId(Constant.sheetid);
                pagerorderentity.setContent(content);
                pagerorderentity.setPaperId(Constant.paperid);
                pagerorderentity.setTitle(baotitle);
                // A certificate number is set only when Constant.CertNumber is not zero.
                if(Constant.CertNumber!=0){
                    pagerorderentity.setCertNumber(Constant.CertNumber);
                }
                pagerorderentity.setExpectDate(suredingdantime.getText().toString());
                // The copy count is read from its label, which add and cut keep equal to count.
                pagerorderentity.setPaperNum(Integer.parseInt(subdengbao_count.getText().toString()));
                // isExp becomes 1 when anything is mailed: at least one copy, or an invoice, or
                // both.
                if (Integer.parseInt(subdengbao_count.getText().toString()) > 0) {
                    pagerorderentity.setIsExp(1);
                }
                if(suredingdanfapiao.getText().toString().equals("开票")){
                    pagerorderentity.setIsExp(1);
                }
                // Period price in cents, truncated by the cast. With everrealprice 2.5 and
                // timecutcount 30 it is 7500.
                pagerorderentity.setPrice((int) (everrealprice * timecutcount * 100));
                ReceiptInfo entity = new ReceiptInfo();
                // Invoice details are copied only when the invoice picker returned an entity.
                // Otherwise an empty ReceiptInfo still goes on the address, but not on the order.
                if (mykaipiaoentity != null) {
                    entity.setReceiptTitle(mykaipiaoentity.getReceiptTitle());
                    entity.setReceiptType(mykaipiaoentity.getReceiptType());
                    entity.setTaxEmail(mykaipiaoentity.getTaxEmail());
                    entity.setTaxPhone(mykaipiaoentity.getTaxPhone());
                    pagerorderentity.setReceiptInfo(entity);
                }
                SubPaperOrderAddr perOrderAddr = new SubPaperOrderAddr();
                perOrderAddr.setExpAccepter(subdingdanusername.getText().toString());
                perOrderAddr.setExpAddress(subdingdanuseradress.getText().toString());
                perOrderAddr.setExpPhone(subdingdanuserphone.getText().toString());
                // ExpInfo marks what is mailed: "1" for copies, "2" for an invoice, "1,2" for
                // both, and it stays unset when nothing is mailed.
                if (Integer.parseInt(subdengbao_count.getText().toString()) > 0) {
                    if(suredingdanfapiao.getText().toString().equals("开票")){
                        perOrderAddr.setExpInfo("1,2");
                    }else{
                        perOrderAddr.setExpInfo("1");
                    }
                }else{
                    if(suredingdanfapiao.getText().toString().equals("开票")){
                        perOrderAddr.setExpInfo("2");
                    }
                }
                if(suredingdanfapiao.getText().toString().equals("开票") || Integer.parseInt(subdengbao_count.getText().toString()) > 0){
                    // Mail price in cents is postage plus copy cost. With postprice 1000,
                    // everprice 50, timecutcount 30 and 2 copies it is 1000 + 3000 = 4000.
                    perOrderAddr.setExpPrice((int) (Float.parseFloat(postprice) + Float.parseFloat(everprice) * timecutcount * Integer.parseInt(subdengbao_count.getText().toString())));
                }
                perOrderAddr.setPaperId(Constant.paperid);
                perOrderAddr.setPaperNum(Integer.parseInt(subdengbao_count.getText().toString()));
                perOrderAddr.setReceiptInfo(entity);


                Gson gson = new Gson();
                String totleprice = "";
                // Total in cents: period price plus copies, plus postage when isExp is 1. With the
                // numbers above and 2 copies: 7500 + 3000 + 1000 = 11500. The coupon, given in
                // yuan and multiplied by 100, is subtracted on both branches, so a coupon of "5"
                // takes off 500.
                if (pagerorderentity.getIsExp() == 1) {
                    totleprice =  (int) (everrealprice * 100*timecutcount  + Float.parseFloat(everprice) * timecutcount * Integer.parseInt(subdengbao_count.getText().toString()) + Float.parseFloat(postprice) - coupon()*100)+"";
                } else {
                    if(youhuiquancount.equals("")){
                        totleprice = (int) (everrealprice * 100*timecutcount  + Float.parseFloat(everprice) * timecutcount * Integer.parseInt(subdengbao_count.getText().toString()))+"";
                    }else{
                        totleprice = (int) (everrealprice * 100*timecutcount  + Float.parseFloat(everprice) * timecutcount * Integer.parseInt(subdengbao_count.getText().toString())-Float.parseFloat(youhuiquancount)*100)+"";
                    }

                }
                // Type 1 creates a new order. Any other type updates the order identified by the
                // pid set above.
                if (Constant.Dengbao_type == 1) {
                    HttpInterface.Dengbao_messagesubdingdan(totleprice, gson.toJson(pagerorderentity), gson.toJson(perOrderAddr), this, new MainHanlder(this));
                } else {
                    HttpInterface.Dengbao_messageupdatesubdingdan(totleprice, gson.toJson(pagerorderentity), gson.toJson(perOrderAddr), this, new MainHanlder(this));

                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // The result's extras are read without a null check, so the invoice picker must
                // always return "title".
                if (resultCode == RESULT_OK) {
                    // With zero copies the postage is in the total only with an invoice, so
                    // changing to an invoice adds it and changing back takes it off. With copies,
                    // the first copy already added it.
                    if(Integer.parseInt(subdengbao_count.getText().toString())==0 && !data.getExtras().getString("title").equals(suredingdanfapiao.getText().toString())){
                        subdengbaoprice.setText(Float.parseFloat(subdengbaoprice.getText().toString())+(data.getExtras().getString("title").equals("开票") ? 1 : -1)*Float.parseFloat(postprice)/100+"");
                    }
                    suredingdanfapiao.setText(data.getExtras().getString("title"));
                    // Replaced on every accepted result, so a later choice without a "kaipiao"
                    // extra clears the previous invoice details.
                    mykaipiaoentity = (Kaipiaoentity) data.getSerializableExtra("kaipiao");
                    System.out.println("sdf");
                }
                break;
            case 2000:
                if (resultCode == RESULT_OK) {
                    // cutprice is the coupon value as yuan text. It comes off the running total
                    // shown, which gets back a coupon picked before.
                    float v = Float.parseFloat(subdengbaoprice.getText().toString()) + coupon() - Float.parseFloat(data.getExtras().getString("cutprice"));
                    // Both the id and the yuan text are kept, so that coupon() can undo this
                    // coupon when another is picked.
                    youhuiquanid =  data.getExtras().getString("cutpriceid");
                    youhuiquancount = data.getExtras().getString("cutprice");
                    suredingdanyouhuiquancount.setText("-" + Float.parseFloat(data.getExtras().getString("cutprice")));
                    subdengbaoprice.setText(String.valueOf(v));
                }
                break;
            case 3000:
                if (resultCode == RESULT_OK) {
                    // Replaces the entity field. The address line joins province, city, district
                    // and street, as inmit does.
                    entity = (DizhiItem) data.getExtras().getSerializable("entity");
                    subdingdanusername.setText(entity.getAccepter());
                    subdingdanuseradress.setText(entity.getProvinceId()+" "+entity.getCityId()+" "+entity.getDistrectId()+" "+entity.getAddress());
                    subdingdanuserphone.setText(entity.getPhone());
                }
                break;
            case 4000:
                if (resultCode == RESULT_OK) {
                    // Only this branch checks data for null before reading it.
                    if (data != null) {
                        String timecut = data.getExtras().getString("timecut");
                        // a is the new period length. The total becomes everrealprice × a plus the
                        // copies, plus postage and less the coupon as submit charges them:
                        // 2.5 × 30 + 50 × 30 × 2 / 100 + 1000 / 100 = 115.0.
                        int a=  data.getExtras().getInt("timecutcount");
                        suredingdantime.setText(timecut);
                        //实际的价格
                        subdengbaoprice.setText(everrealprice*a+ Float.parseFloat(everprice) *a* Integer.parseInt(subdengbao_count.getText().toString())/100+(Integer.parseInt(subdengbao_count.getText().toString()) > 0 || suredingdanfapiao.getText().toString().equals("开票") ? Float.parseFloat(postprice)/100 : 0)-coupon()+"");

                        // The period is saved after the total is rebuilt, so later add and cut
                        // taps and the submit use the new length.
                        timecutcount=a;
                    }
                }
                break;
        }
    }

    /**
     * Parses the reply bodies by message code: 113 is an address list, 230 is coupon lists, and
     * 231 and 236 are order replies. Each parse posts a small follow-up message to myhandler. A
     * new instance is made for every request.
     */
    public class MainHanlder extends Handler {

        /**
         * Set in the constructor.
         */
        WeakReference<SubdengbaoDingdanActivity> mactivity;

        public MainHanlder(SubdengbaoDingdanActivity activity) {

            mactivity = new WeakReference<SubdengbaoDingdanActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The static address list is shared by every instance and is cleared before each
                // parse. An empty body or a JSON error leaves it empty but still posts what=1. A
                // status other than 200 breaks out of the switch before that post, so no coupon
                // request is made and inmit does not run.
                case 113: {
                    //解析得到的地址结果
                    list.clear();

                    JSONObject obj =null;
                    try {
                        String result = msg.obj.toString();
                        if (!"".equals(result)) {
                            obj = new JSONObject(result);
                            // The status is checked only when the key is present; without it the
                            // body is parsed as if it succeeded.
                            if (obj.has("status")) {
                                int r = obj.optInt("status");
                                // 状态异常时不再继续后续流程
                                if (r != 200) {
                                    break;
                                }
                            }
                            JSONArray array = obj.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                DizhiItem item = new DizhiItem();
                                item.setId(object.optString("id"));
                                item.setAccepter(object.optString("accepter"));
                                item.setPhone(object.optString("phone"));
                                // Province and district fall back to "" when absent, so the joined
                                // address line shows blank parts instead of missing keys.
                                item.setProvinceId(object.optString("provinceId",""));
                                item.setCityId(object.optString("cityId"));
                                item.setDistrectId(object.optString("distrectId",""));
                                item.setAddress(object.optString("address"));
                                item.setMaster(object.optInt("master"));
                                list.add(item);
                            }
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                    // Moves the startup chain on to the coupon request.
                    Message dimsg = new Message();
                    dimsg.what = 1;
                    myhandler.sendMessage(dimsg);
                }
                    break;
                // Unusable coupons are parsed first into msgs_bky and buyouhuicount, then usable
                // ones into msgs and youhuicount, and only usable ones get an id. A count changes
                // only when its array is non-empty, otherwise it keeps its earlier value.
                case 230:
                    //解析得到的优惠券信息
                    JSONObject obj;
                    try {
                        String result = msg.obj.toString();
                        if (!"".equals(result)) {
                            obj = new JSONObject(result);
                            if (obj.has("status")) {
                                int r = obj.optInt("status");
                                if (r != 200) {
                                    break;
                                }
                            }
                            JSONObject obj1 = obj.getJSONObject("data");
                            JSONArray array = obj1.getJSONArray("unUseCoupons");
                            if(array.length()!=0){
                                buyouhuicount=array.length();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.optJSONObject(i);

                                    YouhuiquanItem yhqItem = new YouhuiquanItem();

                                    if (item.has("name")) {
                                        String name = item.getString("name");
                                        yhqItem.setTitle(name);
                                    }

                                    if (item.has("couponval")) {
                                        couponval = item.getString("couponval");
                                        // couponval is in cents. "1250" becomes 12.5, formatted
                                        // "12.50", then split into "12" and ".50" for the two
                                        // sizes of the amount text.
                                        Double couponval_change = Double.parseDouble(couponval) / 100;
                                        String couponval_bigchange = fnum.format(couponval_change).substring(0, fnum.format(couponval_change).lastIndexOf("."));
                                        String couponval_smallchange = fnum.format(couponval_change).substring(fnum.format(couponval_change).lastIndexOf("."));
                                        yhqItem.setJine_big(couponval_bigchange);
                                        yhqItem.setJine_small(couponval_smallchange);
                                    }
                                    if (item.has("limitval")) {
                                        String limitval = item.getString("limitval");

                                        // The threshold is also in cents, so "10000" becomes
                                        // "100.00".
                                        String limitval_change = fnum.format(Double.parseDouble(limitval) / 100);
                                        yhqItem.setXiane(limitval_change);
                                    }

                                    if (item.has("outTime")) {
                                        String outTime = item.getString("outTime");
                                        yhqItem.setYouxiaoqi(outTime);
                                    }
                                    // Appended, so the lists keep earlier entries if this reply is
                                    // parsed more than once.
                                    msgs_bky.add(yhqItem);
                                }
                            }
                            JSONArray array1 = obj1.getJSONArray("useCoupons");
                            if(array1.length()!=0){
                                youhuicount=array1.length();
                                for (int i = 0; i < array1.length(); i++) {
                                    JSONObject item = array1.optJSONObject(i);

                                    YouhuiquanItem yhqItem = new YouhuiquanItem();

                                    if (item.has("name")) {
                                        String name = item.getString("name");
                                        yhqItem.setTitle(name);
                                    }
                                    if (item.has("couponval")) {
                                        couponval = item.getString("couponval");

                                        Double couponval_change = Double.parseDouble(couponval) / 100;

                                        String couponval_bigchange = fnum.format(couponval_change).substring(0, fnum.format(couponval_change).lastIndexOf("."));
                                        String couponval_smallchange = fnum.format(couponval_change).substring(fnum.format(couponval_change).lastIndexOf("."));
                                        yhqItem.setJine_big(couponval_bigchange);
                                        yhqItem.setJine_small(couponval_smallchange);
                                    }
                                    if (item.has("limitval")) {
                                        String limitval = item.getString("limitval");

                                        String limitval_change = fnum.format(Double.parseDouble(limitval) / 100);
                                        yhqItem.setXiane(limitval_change);
                                    }
                                    if (item.has("outTime")) {
                                        String outTime = item.getString("outTime");
                                        yhqItem.setYouxiaoqi(outTime);
                                    }
                                    if (item.has("id")) {
                                        String id = item.getString("id");
                                        yhqItem.setId(id);
                                    }
                                    msgs.add(yhqItem);
                                }
                            }
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }

                    //获取值后更新数量
                    Message youmsg = new Message();
                    youmsg.what = 2;
                    myhandler.sendMessage(youmsg);
                    break;
                // pid and payPrice are read only when the status key is present and equals 200. A
                // JSON error returns without a follow-up; otherwise what=3 opens payment, and
                // without a status key it opens with ids that may never have been set.
                case 231:
                    //解析得到的提交订单信息
                    JSONObject obj2;
                    try {
                        String result = msg.obj.toString();
                            if (!"".equals(result)) {
                                obj2 = new JSONObject(result);
                                if (obj2.has("status")) {
                                    int r = obj2.optInt("status");
                                    if (r != 200) {
                                        break;
                                    }
                                    JSONObject obj1 = obj2.getJSONObject("data");
                                    dingdanid=obj1.optString("pid");
                                    dingdanpay=obj1.optString("payPrice");
                                }
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                            return;
                        }
                        Message dingdanmsg = new Message();
                        dingdanmsg.what = 3;
                        myhandler.sendMessage(dingdanmsg);
                        break;
                // Same handling as 231 for the other order reply, posting what=4 instead.
                case 236:
                    //修改得到的提交订单信息
                    JSONObject obj3;
                    try {
                        String result = msg.obj.toString();
                        if (!"".equals(result)) {
                            obj3 = new JSONObject(result);
                            if (obj3.has("status")) {
                                int r = obj3.optInt("status");
                                if (r != 200) {
                                    break;
                                }
                                JSONObject obj1 = obj3.getJSONObject("data");
                                dingdanid=obj1.optString("pid");
                                dingdanpay=obj1.optString("payPrice");
                            }
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                        return;
                    }
                    Message updingdanmsg = new Message();
                    updingdanmsg.what = 4;
                    myhandler.sendMessage(updingdanmsg);

                    break;
            }
        }
    }

    /**
     * Created in the field initializer, so it uses the looper of the thread that builds the
     * activity. Returning false lets Handler's own handleMessage run, which does nothing on this
     * plain Handler.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The coupon request sends the base price in cents, with the cast dropping
                    // fractions: "35.5" becomes 3550.
                    HttpInterface.Dengbao_messageyouhui(SharedPreferencesUtil.getString(SubdengbaoDingdanActivity.this, "USERINFO", "uid"), String.valueOf((int) (Float.parseFloat(price)*100)), SubdengbaoDingdanActivity.this, new MainHanlder(SubdengbaoDingdanActivity.this));
                    break;
                case 2:
                    inmit();
                    break;
                // Both order replies end the same way, opening payment with the id and pay price
                // from the reply.
                case 4:
                case 3:
                    Intent intent=new Intent(SubdengbaoDingdanActivity.this,Dengbao_PayActivity.class);
                    intent.putExtra("payPrice",dingdanpay);
                    intent.putExtra("pid",dingdanid);
                    startActivity(intent);
                    break;
            }
            return false;
        }
    });

    /** 已选优惠券的金额（元），没有选时为 0 */
    private float coupon() {
        // The text is parsed on every call. The coupon result adds this value back before
        // subtracting the new coupon, so switching from a 5 coupon to an 8 coupon lowers the total
        // by 3.
        return youhuiquancount.equals("") ? 0 : Float.parseFloat(youhuiquancount);
    }

}
