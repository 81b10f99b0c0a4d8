/*
 * Collects the user's invoice choice (none or electronic, personal or company title, plus email,
 * phone, remark, company name and tax number) and returns it to the caller as a JSON string with
 * result code 2. The form starts from the values held in the static EXTRA fields, which the save
 * action writes back, so the last saved choice reappears the next time the screen opens. The
 * presenter fetches the user's saved titles by user id. When it returns a non-empty list through
 * setdata, touching the company-name field opens a popup of those titles, and picking one fills
 * the name and tax-number boxes. Toggle clicks only change highlight, visibility and the
 * type/titleType fields; the text boxes are read and validated only on save.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.RaiseListBean;
import com.jalletor.taxwen.jingxuan.Presenter.RaiseListPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.PopupWindowUtil;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.dialog.CommomDialog;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.RaiseListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own action-bar listener, as the click listener for the toggles, help icon and save
 * button, and as the view the presenter reports to through setdata.
 */
public class FillinvoiceActivity extends BasemvpActivity<RaiseListView, RaiseListPresenter> implements RaiseListView, ActionBarClickListener,View.OnClickListener {

    private TranslucentActionBar mActionbar;
    private TextView mTvInvoiceWithout;
    private TextView mTvInvoiceElectron;
    private TextView mTvInvoicePersonal;
    private TextView mTvInvoiceCompany;
    private LinearLayout mLlInvoiceConmeny;
    private LinearLayout mLlInvoiceWithout;
    private EditText mEtInvoiceCompanyname;
    private EditText mEtInvoiceRecognitionnumber;
    private EditText mEtInvoiceTicketmail;
    private EditText mEtInvoiceTicketmobil;
    private EditText mEtInvoiceOrther;

    /**
     * 发票类型，空为不开发票，1电子发票
     */
    public String type ="";
    /**
     *抬头类型，0个人，1公司
     */
    public String titleType ="0";
    /**
     * These fields hold the values last accepted by save, or empty strings, not the live text-box
     * contents; onLeftClick sends them as they stand.
     */
    public String title="";
    public String taxNum="";
    public String receiptEmail="";
    public String receiptPhone="";
    public String remark="";

    /**
     * "true" when electronic invoice is selected and "false" for none; it travels back to the
     * caller as a string extra, not a boolean.
     */
    private String isrealy = "false";
    /**
     * The popup most recently created by setpop; it is replaced on each call and dismissed by a
     * row click.
     */
    private PopupWindow SortPopw ;

    /**
     * Saved titles read by the popup's adapter; this is an empty list until setdata replaces it.
     */
    List<RaiseListBean.DataBean> mydatasbean=new ArrayList<>();
    private BaseRVAdapter adapter;
    public RaiseListPresenter raiseListPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fillinvoice);
        initView();
        operation();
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
    public RaiseListPresenter initPresenter() {
        raiseListPresenter = new RaiseListPresenter(this);
        return raiseListPresenter;
    }

    private void initView() {
        TextView mTvInvoiceSave = (TextView) findViewById(R.id.tv_invoice_save);
        ImageView mIvInvoiceHelp = (ImageView) findViewById(R.id.iv_invoice_help);
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mTvInvoiceWithout = (TextView) findViewById(R.id.tv_invoice_without);
        mTvInvoiceElectron = (TextView) findViewById(R.id.tv_invoice_electron);
        mTvInvoicePersonal = (TextView) findViewById(R.id.tv_invoice_personal);
        mTvInvoiceCompany = (TextView) findViewById(R.id.tv_invoice_company);
        mLlInvoiceConmeny = (LinearLayout) findViewById(R.id.ll_invoice_conmeny);
        mLlInvoiceWithout = (LinearLayout) findViewById(R.id.ll_invoice_without);
        mEtInvoiceCompanyname = (EditText) findViewById(R.id.et_invoice_companyname);
        mEtInvoiceRecognitionnumber = (EditText) findViewById(R.id.et_invoice_recognitionnumber);
        mEtInvoiceTicketmail = (EditText) findViewById(R.id.et_invoice_ticketmail);
        mEtInvoiceTicketmobil = (EditText) findViewById(R.id.et_invoice_ticketmobil);
        mEtInvoiceOrther = (EditText) findViewById(R.id.et_invoice_orther);

        mTvInvoiceWithout.setOnClickListener(this);
        mTvInvoiceElectron.setOnClickListener(this);
        mTvInvoicePersonal.setOnClickListener(this);
        mTvInvoiceCompany.setOnClickListener(this);
        mIvInvoiceHelp.setOnClickListener(this);
        mTvInvoiceSave.setOnClickListener(this);
    }

    public void operation() {
        mActionbar.setData("填写发票", R.mipmap.login_back3x, "", 0, "", this);
        mEtInvoiceTicketmobil.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Asks the presenter for the user's saved titles; the answer arrives later in setdata,
        // which is what enables the company-name popup.
        raiseListPresenter.getdatalist(Prefer.getInstance().getUserid());
        // Restores the invoice type from the last save. An empty EXTRA.mTYPE means no invoice and
        // hides the detail block; any other value selects electronic and sets type to "1".
        if (EXTRA.mTYPE.equals("")) {
            mTvInvoiceWithout.setBackground(getDrawable(R.drawable.bg_circle_umin));
            mTvInvoiceWithout.setTextColor(getResources().getColor(R.color.maincolor));
            mTvInvoiceElectron.setBackground(getDrawable(R.drawable.bg_circle_toumin));
            mTvInvoiceElectron.setTextColor(getResources().getColor(R.color.hinttextcolor));
            // INVISIBLE rather than GONE keeps the hidden block's space in the layout.
            mLlInvoiceWithout.setVisibility(View.INVISIBLE);
            isrealy = "false";
            type = "";
        }else{
            mTvInvoiceElectron.setBackground(getDrawable(R.drawable.bg_circle_umin));
            mTvInvoiceElectron.setTextColor(getResources().getColor(R.color.maincolor));
            mTvInvoiceWithout.setBackground(getDrawable(R.drawable.bg_circle_toumin));
            mTvInvoiceWithout.setTextColor(getResources().getColor(R.color.hinttextcolor));
            mLlInvoiceWithout.setVisibility(View.VISIBLE);
            type = "1";
            isrealy = "true";
        }
        // An empty EXTRA.mTITLETYPE skips this block, so titleType keeps its "0" default and the
        // buttons keep their layout appearance. Example: a no-invoice save writes "" to
        // mTITLETYPE, so the next open leaves the title toggles untouched.
        if (!TextUtils.isEmpty(EXTRA.mTITLETYPE)) {
            if (EXTRA.mTITLETYPE.equals("0")) {
                mTvInvoicePersonal.setBackground(getDrawable(R.drawable.bg_circle_umin));
                mTvInvoicePersonal.setTextColor(getResources().getColor(R.color.maincolor));
                mTvInvoiceCompany.setBackground(getDrawable(R.drawable.bg_circle_toumin));
                mTvInvoiceCompany.setTextColor(getResources().getColor(R.color.hinttextcolor));
                mLlInvoiceConmeny.setVisibility(View.GONE);
                titleType = "0";
            } else {
                mTvInvoiceCompany.setBackground(getDrawable(R.drawable.bg_circle_umin));
                mTvInvoiceCompany.setTextColor(getResources().getColor(R.color.maincolor));
                mTvInvoicePersonal.setBackground(getDrawable(R.drawable.bg_circle_toumin));
                mTvInvoicePersonal.setTextColor(getResources().getColor(R.color.hinttextcolor));
                mLlInvoiceConmeny.setVisibility(View.VISIBLE);
                titleType = "1";
            }
        }
            // The text boxes are refilled from the last save whatever type is selected; after a
            // no-invoice save these values are all empty.
            mEtInvoiceTicketmail.setText(EXTRA.mINMAIL);
            mEtInvoiceTicketmobil.setText(EXTRA.mINPHONE);
            mEtInvoiceOrther.setText(EXTRA.mINBEIZHU);
            mEtInvoiceCompanyname.setText(EXTRA.mINDANWEI);
            mEtInvoiceRecognitionnumber.setText(EXTRA.mINSHIBIEHAO);

    }

    /**
     * Backing out returns data only when no invoice is selected: the JSON then carries type ""
     * with the current field values, and isrealy is "false". With electronic selected, no result
     * is set here before finish.
     */
    @Override
    public void onLeftClick() {
        if (type.equals("")){
            Map<String,String> mapData = new HashMap<String,String>();
            mapData.put("type",type);
            mapData.put("titleType",titleType);
            mapData.put("title",title);
            mapData.put("taxNum",taxNum);
            mapData.put("receiptEmail",receiptEmail);
            mapData.put("receiptPhone",receiptPhone);
            mapData.put("remark",remark);
            // JSONObject.quote escapes and wraps the free-text values. type and titleType are
            // inserted raw because this code only ever assigns them "", "0" or "1".
            String jsonstr = "{"+"\"type\":\""+type+"\","
                    +"\"titleType\":\""+titleType+"\","
                    +"\"title\":"+JSONObject.quote(title)+","
                    +"\"taxNum\":"+JSONObject.quote(taxNum)+","
                    +"\"receiptEmail\":"+JSONObject.quote(receiptEmail)+","
                    +"\"receiptPhone\":"+JSONObject.quote(receiptPhone)+","
                    +"\"remark\":"+JSONObject.quote(remark)
                    +"}";
            Intent intent = new Intent();
            intent.putExtra("json",jsonstr);
            intent.putExtra("isrealy",isrealy);
            setResult(2,intent);

        }
        // Runs on both paths, after any result has been set.
        finish();
        XuanChuangOperation(this);
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Every branch that reaches the end of the switch calls XuanChuangOperation; the save branch's
     * validation returns skip it and leave the screen open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 选择不开发票
             */
            case R.id.tv_invoice_without:
                mTvInvoiceWithout.setBackground(getDrawable(R.drawable.bg_circle_umin));
                mTvInvoiceWithout.setTextColor(getResources().getColor(R.color.maincolor));
                mTvInvoiceElectron.setBackground(getDrawable(R.drawable.bg_circle_toumin));
                mTvInvoiceElectron.setTextColor(getResources().getColor(R.color.hinttextcolor));
                mLlInvoiceWithout.setVisibility(View.INVISIBLE);
                type = "";
                isrealy = "false";
                break;
            /**
             * 选择电子发票
             */
            case R.id.tv_invoice_electron:
                mTvInvoiceElectron.setBackground(getDrawable(R.drawable.bg_circle_umin));
                mTvInvoiceElectron.setTextColor(getResources().getColor(R.color.maincolor));
                mTvInvoiceWithout.setBackground(getDrawable(R.drawable.bg_circle_toumin));
                mTvInvoiceWithout.setTextColor(getResources().getColor(R.color.hinttextcolor));
                mLlInvoiceWithout.setVisibility(View.VISIBLE);
                type = "1";
                isrealy = "true";
                break;
            /**
             * 抬头选择个人
             */
            case R.id.tv_invoice_personal:
                mTvInvoicePersonal.setBackground(getDrawable(R.drawable.bg_circle_umin));
                mTvInvoicePersonal.setTextColor(getResources().getColor(R.color.maincolor));
                mTvInvoiceCompany.setBackground(getDrawable(R.drawable.bg_circle_toumin));
                mTvInvoiceCompany.setTextColor(getResources().getColor(R.color.hinttextcolor));
                mLlInvoiceConmeny.setVisibility(View.GONE);
                titleType = "0";
                break;
            /**
             * 抬头选择公司
             */
            case R.id.tv_invoice_company:
                mTvInvoiceCompany.setBackground(getDrawable(R.drawable.bg_circle_umin));
                mTvInvoiceCompany.setTextColor(getResources().getColor(R.color.maincolor));
                mTvInvoicePersonal.setBackground(getDrawable(R.drawable.bg_circle_toumin));
                mTvInvoicePersonal.setTextColor(getResources().getColor(R.color.hinttextcolor));
                mLlInvoiceConmeny.setVisibility(View.VISIBLE);
                titleType = "1";
                break;
            /**
             * 显示帮助提示
             */
            case R.id.iv_invoice_help:
                // Both confirm and cancel simply dismiss the dialog.
                new CommomDialog(this, R.style.dialog, getResources().getString(R.string.hint446), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();
                break;
            /**
             * 点击保存返回数据
             */
            case R.id.tv_invoice_save:
                // With no invoice, every detail field is cleared, titleType included, so the
                // stored EXTRA values become empty and the JSON carries only empty strings.
                if (type.equals("")){
                    titleType = "";
                    title = "";
                    taxNum = "";
                    receiptEmail = "";
                    receiptPhone = "";
                    remark = "";
                }else{
                    // Personal title: name and tax number are dropped and only the email is
                    // required. Example: personal with email text e saves
                    // {"type":"1","titleType":"0","title":"","taxNum":"","receiptEmail":"e",...}.
                    if (titleType.equals("0")){
                        title = "";
                        taxNum = "";
                        if (TextUtils.isEmpty(mEtInvoiceTicketmail.getText().toString())) {
                            MyToast("请填写收票邮箱");
                            return;
                        }
                    }else{
                        // Company title: the tax number is taken as typed and may be empty, and
                        // the name is checked before the email. A failed check returns after
                        // taxNum has already been updated, though nothing is sent or stored.
                        taxNum = mEtInvoiceRecognitionnumber.getText().toString();
                        if (TextUtils.isEmpty(mEtInvoiceCompanyname.getText().toString())){
                            MyToast("请填写单位名称");
                            return;
                        }else if (TextUtils.isEmpty(mEtInvoiceTicketmail.getText().toString())){
                            MyToast("请填写收票邮箱");
                            return;
                        }else {
                            title = mEtInvoiceCompanyname.getText().toString();
                        }
                    }
                    // type is already "1" on this path; phone and remark are optional and copied
                    // as typed.
                    type = "1";
                    receiptEmail = mEtInvoiceTicketmail.getText().toString();
                    receiptPhone = mEtInvoiceTicketmobil.getText().toString();
                    remark = mEtInvoiceOrther.getText().toString();
                }
                Map<String,String> mapData = new HashMap<String,String>();
                mapData.put("type",type);
                mapData.put("titleType",titleType);
                mapData.put("title",title);
                mapData.put("taxNum",taxNum);
                mapData.put("receiptEmail",receiptEmail);
                mapData.put("receiptPhone",receiptPhone);
                mapData.put("remark",remark);

                // Built the same way as in onLeftClick. Example: a company title with name N and
                // tax number T gives {"type":"1","titleType":"1","title":"N","taxNum":"T",...}.
                String jsonstr = "{"+"\"type\":\""+type+"\","
                        +"\"titleType\":\""+titleType+"\","
                        +"\"title\":"+JSONObject.quote(title)+","
                        +"\"taxNum\":"+JSONObject.quote(taxNum)+","
                        +"\"receiptEmail\":"+JSONObject.quote(receiptEmail)+","
                        +"\"receiptPhone\":"+JSONObject.quote(receiptPhone)+","
                        +"\"remark\":"+JSONObject.quote(remark)
                        +"}";
                Intent intent = new Intent();
                intent.putExtra("json",jsonstr);
                intent.putExtra("isrealy",isrealy);
                setResult(2,intent);

                finish();
                // finish only schedules the close, so these assignments still run; they are what
                // operation reads on the next visit.
                EXTRA.mTYPE = type;
                EXTRA.mTITLETYPE = titleType;
                EXTRA.mINMAIL = receiptEmail;
                EXTRA.mINPHONE = receiptPhone;
                EXTRA.mINBEIZHU = remark;
                EXTRA.mINDANWEI = title;
                EXTRA.mINSHIBIEHAO = taxNum;
                break;
            default:
                break;
        }
        XuanChuangOperation(this);
    }


    /**
     * Stores the presenter's title list. Only a non-empty list installs the touch handler, so with
     * no saved titles the company-name field stays a plain input.
     */
    @Override
    public void setdata(List<RaiseListBean.DataBean> mydatasbean) {
        this.mydatasbean = mydatasbean;
        if (mydatasbean.size()!=0){
            mEtInvoiceCompanyname.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Opens the popup on finger-down. Returning true consumes every touch event,
                    // so the field's own touch handling, such as focus and cursor placement, does
                    // not run.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        setpop(mEtInvoiceCompanyname);
                    }
                    return true;
                }
            });
        }

    }
    /**
     * Inflates a popup listing mydatasbean near the given view; a new PopupWindow and adapter are
     * created on every call.
     */
    public void setpop(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.invoice_item_pop, null);
        SortPopw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        SortPopw.setBackgroundDrawable(new ColorDrawable());
        // The position comes from PopupWindowUtil, then x is moved 60 pixels left before
        // showAtLocation.
        int[] loc = PopupWindowUtil.calculatePopWindowPosCopy(v, view);
        loc[0] -= 60;
        SortPopw.showAtLocation(v, Gravity.TOP | Gravity.START, loc[0], loc[1]);
        SortPopw.setOutsideTouchable(true);
        SortPopw.setFocusable(true);
        SortPopw.setBackgroundDrawable(new BitmapDrawable());
        view.setFocusableInTouchMode(true);
        RecyclerView mRecycleView = (RecyclerView) view.findViewById(R.id.rl_sort);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new BaseRVAdapter(this, mydatasbean) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.invoicepop_item;
            }

            @Override
            public void onBind(BaseViewHolder baseViewHolder, final int poi) {
                // Each row shows a title's name. A tap copies that title's name and tax number
                // into the text boxes only; the fields used in the result change on the next save.
                baseViewHolder.getTextView(R.id.tv_invoice_companyname).setText(mydatasbean.get(poi).getName());
                baseViewHolder.getTextView(R.id.tv_invoice_companyname).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEtInvoiceCompanyname.setText(mydatasbean.get(poi).getName());
                        mEtInvoiceRecognitionnumber.setText(mydatasbean.get(poi).getTaxNum());
                        SortPopw.dismiss();
                        XuanChuangOperation(FillinvoiceActivity.this);


                    }
                });
            }
        };
        mRecycleView.setAdapter(adapter);
        SortPopw.showAsDropDown(mEtInvoiceCompanyname);
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onSuccess(int successCode) {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * 取消本页面发出的请求
         */
        OkGo.getInstance().cancelTag(this);
    }
}
