/*
 * Shows one invoice's details, fetched by id through the presenter, and offers copy, share and an
 * online check driven by a captcha popup. onCreate binds the views, reads the id extra and asks
 * the presenter for the detail. The presenter answers through setdata or setdatas, which fill the
 * views, choose the share payload and store the receipt code, number, date, money and check
 * fields. Those stored fields, with the captcha values from setYzinvoice, are what GetCheckCode
 * sends when the user submits the popup. onSuccess links the round trips: type 1 starts the resend
 * countdown and type 2 reloads the detail.
 */
package com.jalletor.taxwen.jingxuan.Activity.invoice;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.InvoicedelBean;
import com.jalletor.taxwen.jingxuan.Model.InvoicedelBeanC;
import com.jalletor.taxwen.jingxuan.Model.YzInvoiceBean;
import com.jalletor.taxwen.jingxuan.Presenter.InvoicedelPreaenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.CountDownTimerUtils;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.RXUtils.RxEncryptUtils;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.InvoicedelView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Serves both as the MVP view the presenter calls back and as the click listener for every button,
 * including buttons inside popups that it inflates later.
 */
public class InvoicedetailsActivity extends BasemvpActivity<InvoicedelView, InvoicedelPreaenter> implements InvoicedelView, View.OnClickListener {

    private TextView mTvInvoicedetailsBillname;
    private ImageView mIvScreenresultResult;
    private TextView mTvInvoicedetailsPrice;
    private TextView mTvInvoicedetailsAmountmoney;
    private TextView mTvInvoicedetailsTaxrate;
    private TextView mTvInvoicedetailsTaxamount;
    private TextView mTvInvoicedetailsInvoicenum;
    private TextView mTvInvoicedetailsTicketcode;
    private TextView mTvInvoicedetailsPurchaser;
    private TextView mTvInvoicedetailsSalesparty;
    private TextView mTvInvoicedetailsOpeningdata;
    private TextView mTvInvoicedetailsTicketcontent;
    /**
     * Invoice id from the launch intent, used in the detail request, the check request and the
     * signed share link.
     */
    private String id = "";
    private ImageView mIvInvoicedetailsStatus;
    /**
     * Captcha popup, rebuilt on every check tap, so onClick dismisses whichever instance was built
     * last.
     */
    private PopupWindow SortPopw;
    private PopupWindow sharePops;
    /**
     * Resend button inside the captcha popup; onSuccess type 1 runs its countdown.
     */
    private TextView mTvReceiptpopReget;
    /**
     * Share payload chosen from the check status by setdata or setdatas; share clicks set its
     * title and description before sending.
     */
    private UMWeb umWeb;
    /**
     * Lowercase MD5 signature placed in the share link for check statuses 1 and 4.
     */
    private String token = "";
    /**
     * Last summary built by copydata; share clicks use it as the description.
     */
    private String copy;
    private ShareAction shareAction;
    private InvoicedelPreaenter invoicedelPreaenter;
    /**
     * Verify strip, shown only when the check status is 0.
     */
    private LinearLayout mLlJiaoyan;
    private TextView mTvInvoicedetailsTips;
    /**
     * Captcha input inside the popup, bound by GetReceiptCode.
     */
    private EditText mEtReceiptitempopEmail;
    /**
     * Check state: yzm is the typed captcha, and yzmSj, jmmy, state and oldweb come from
     * setYzinvoice; all except state go back unchanged in GetCheckCode.
     */
    public String yzm = "";
    public String yzmSj = "";
    public String jmmy = "";
    public String state = "";
    public String oldweb = "";
    /**
     * Set to id after each detail load.
     */
    public String codeid = "";
    /**
     * Receipt fields saved by setdata or setdatas for the check request; code, date and money keep
     * their old value when the response lacks them, while mreceiptNumber and mReceiptCheck take
     * the raw value even if it is null.
     */
    public String mreceiptCode = "";
    public String mreceiptNumber = "";
    public String mReceiptDate = "";
    public String mReceiptMoney = "";
    public String mReceiptCheck = "";

    /**
     * Builds the launch intent; the id goes under the "id" extra that parseIntent reads.
     */
    public static Intent createIntent(Context context, String id) {
        Intent intent = new Intent(context, InvoicedetailsActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Order matters: views must be bound before the presenter can call back into them, and
     * parseIntent must fill id before operation sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoicedetails);
        initView();
        parseIntent();
        operation();
        SystemBarUtils.setStatusBarDarkTheme(this, false);
    }

    /**
     * Keeps its own reference to the presenter so operation, onClick and onSuccess can send
     * requests directly.
     */
    @Override
    public InvoicedelPreaenter initPresenter() {
        invoicedelPreaenter = new InvoicedelPreaenter(this);
        return invoicedelPreaenter;
    }

    /**
     * Binds the detail views and wires the four screen buttons; popup buttons are wired later,
     * when each popup is inflated.
     */
    private void initView() {
        TextView mTvScreenresultCheck = (TextView) findViewById(R.id.tv_screenresult_check);
        TextView mTvInvoicedetailsBack = (TextView) findViewById(R.id.tv_invoicedetails_back);
        TextView mTvInvoicederailShare = (TextView) findViewById(R.id.tv_invoicederail_share);
        TextView mTvInvoicederailCopy = (TextView) findViewById(R.id.tv_invoicederail_copy);
        mTvInvoicedetailsBillname = (TextView) findViewById(R.id.tv_invoicedetails_billname);
        mIvScreenresultResult = (ImageView) findViewById(R.id.iv_screenresult_result);
        mTvInvoicedetailsPrice = (TextView) findViewById(R.id.tv_invoicedetails_price);
        mTvInvoicedetailsAmountmoney = (TextView) findViewById(R.id.tv_invoicedetails_amountmoney);
        mTvInvoicedetailsTaxrate = (TextView) findViewById(R.id.tv_invoicedetails_taxrate);
        mTvInvoicedetailsTaxamount = (TextView) findViewById(R.id.tv_invoicedetails_taxamount);
        mTvInvoicedetailsInvoicenum = (TextView) findViewById(R.id.tv_invoicedetails_invoicenum);
        mTvInvoicedetailsTicketcode = (TextView) findViewById(R.id.tv_invoicedetails_ticketcode);
        mTvInvoicedetailsPurchaser = (TextView) findViewById(R.id.tv_invoicedetails_purchaser);
        mTvInvoicedetailsSalesparty = (TextView) findViewById(R.id.tv_invoicedetails_salesparty);
        mTvInvoicedetailsOpeningdata = (TextView) findViewById(R.id.tv_invoicedetails_openingdata);
        mTvInvoicedetailsTicketcontent = (TextView) findViewById(R.id.tv_invoicedetails_ticketcontent);
        mIvInvoicedetailsStatus = (ImageView) findViewById(R.id.iv_invoicedetails_status);
        mTvInvoicedetailsTips = (TextView) findViewById(R.id.tv_invoicedetails_tips);
        mLlJiaoyan = (LinearLayout) findViewById(R.id.ll_jiaoyan);
        mTvInvoicedetailsBack.setOnClickListener(this);
        mTvInvoicederailShare.setOnClickListener(this);
        mTvInvoicederailCopy.setOnClickListener(this);
        mTvScreenresultCheck.setOnClickListener(this);
    }

    /**
     * Reports the session resume to the Umeng analytics agent, paired with the pause report in
     * onPause.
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
     * A missing extra makes id null, replacing the empty default.
     */
    private void parseIntent() {
        id = getIntent().getStringExtra("id");
    }

    /**
     * Depends on initPresenter having set invoicedelPreaenter and on parseIntent having set id.
     */
    public void operation() {
        invoicedelPreaenter.GetInvoiceDetail(Prefer.getInstance().getUserid(), id);
        // Created once here and reused by every share call.
        shareAction = new ShareAction(this);
    }

    /**
     * Builds a plain-text summary from what the detail views show right now, so it only holds real
     * data after setdata or setdatas has run. Type 0 is the copy button and confirms with a toast;
     * type 1 is used by share clicks and stays silent. The text is also kept in copy.
     */
    private void copydata(int type) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String jes, jes1, sls, ses;
        String fphms;
        // Money values get a yuan sign unless empty or the "无" placeholder: "113.00" becomes
        // "¥113.00", while "无" stays "无".
        if (mTvInvoicedetailsPrice.getText().toString().isEmpty() || mTvInvoicedetailsPrice.getText().toString().equals("无")) {
            jes = "无";
        } else {
            jes = "¥" + mTvInvoicedetailsPrice.getText().toString();
        }
        if (mTvInvoicedetailsAmountmoney.getText().toString().isEmpty() || mTvInvoicedetailsAmountmoney.getText().toString().equals("无")) {
            jes1 = "无";
        } else {
            jes1 = "¥" + mTvInvoicedetailsAmountmoney.getText().toString();
        }
        if (mTvInvoicedetailsTaxrate.getText().toString().isEmpty() || mTvInvoicedetailsTaxrate.getText().toString().equals("无")) {
            sls = "无";
        } else {
            // The tax rate already ends in a percent sign from setdata, so it gets no currency
            // prefix.
            sls = mTvInvoicedetailsTaxrate.getText().toString();
        }
        if (mTvInvoicedetailsTaxamount.getText().toString().isEmpty() || mTvInvoicedetailsTaxamount.getText().toString().equals("无")) {
            ses = "无";
        } else {
            ses = "¥" + mTvInvoicedetailsTaxamount.getText().toString();
        }
        // The invoice number comes from the stored field, not its TextView, so a null number from
        // the response becomes "无" here.
        if (TextUtils.isEmpty(mreceiptNumber) || mreceiptNumber.equals("无")) {
            fphms = "无";
        } else {
            fphms = mreceiptNumber;
        }

        // Invoice code, parties, date and content are copied exactly as shown, placeholders
        // included.
        copy = "发票类型：" + mTvInvoicedetailsBillname.getText().toString() + "\n" +
                "价税合计：" + jes + "\n" +
                "金额：" + jes1 + "\n" +
                "税率：" + sls + "\n" +
                "税额：" + ses + "\n" +
                "发票号码：" + fphms + "\n" +
                "发票代码：" + mTvInvoicedetailsTicketcode.getText().toString() + "\n" +
                "购买方：" + mTvInvoicedetailsPurchaser.getText().toString() + "\n" +
                "销售方：" + mTvInvoicedetailsSalesparty.getText().toString() + "\n" +
                "开票日期：" + mTvInvoicedetailsOpeningdata.getText().toString() + "\n" +
                "发票内容：" + mTvInvoicedetailsTicketcontent.getText().toString() + "\n";
        // The clipboard is written in both modes, including just before a share.
        cmb.setText(copy);
        if (type == 0) {
            Toast.makeText(InvoicedetailsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Fills the screen from a full detail response. The check status decides whether the verify
     * strip or the result stamp is shown, which stamp and tip appear, and whether sharing uses a
     * signed detail link or a fixed image link.
     */
    @Override
    public void setdata(InvoicedelBean model) {
        // Starts from the checked layout so that a reload after a check hides the verify strip
        // again.
        mLlJiaoyan.setVisibility(View.GONE);
        mIvScreenresultResult.setVisibility(View.VISIBLE);
        // Status 0 shows the verify strip in place of the stamp, with no tip.
        if (model.getData().getReceiptCheckStatus() == 0) {
            mLlJiaoyan.setVisibility(View.VISIBLE);
            mIvScreenresultResult.setVisibility(View.GONE);
            umWeb = new UMWeb("https://api.invoicehub.example/newswjx/static/images/tool/receipt_share.png");
            mTvInvoicedetailsTips.setVisibility(View.GONE);
        } else if (model.getData().getReceiptCheckStatus() == 1) {
            mIvScreenresultResult.setImageResource(R.drawable.receipt_adopt2x);
            // The token is the MD5 of the salt, the shared timestamp and the id, lowercased before
            // it goes into the link; status 4 uses the same recipe.
            token = RxEncryptUtils.encryptMD5ToString("YOUR_TOKEN_SALT" + EXTRA.timestamp + id);
            umWeb = new UMWeb("https://api.invoicehub.example/newswjx/tools/receipt/receipt_share?" + "receiptId=" + id + "&timestamp=" + EXTRA.timestamp + "&token=" + token.toLowerCase());
            mTvInvoicedetailsTips.setVisibility(View.GONE);
        } else if (model.getData().getReceiptCheckStatus() == 2) {
            // Statuses 2 and 3 each show their own stamp and tip text and share the fixed image
            // link.
            mIvScreenresultResult.setImageResource(R.drawable.receipt_buyizhi2x);
            umWeb = new UMWeb("https://api.invoicehub.example/newswjx/static/images/tool/receipt_share.png");
            mTvInvoicedetailsTips.setVisibility(View.VISIBLE);
            mTvInvoicedetailsTips.setText(R.string.hint436);
        } else if (model.getData().getReceiptCheckStatus() == 3) {
            mIvScreenresultResult.setImageResource(R.drawable.receipt_chawu2x);
            umWeb = new UMWeb("https://api.invoicehub.example/newswjx/static/images/tool/receipt_share.png");
            mTvInvoicedetailsTips.setVisibility(View.VISIBLE);
            mTvInvoicedetailsTips.setText(R.string.hint435);
        } else if (model.getData().getReceiptCheckStatus() == 4) {
            // Status 4 shows a tip and uses the signed link but sets no stamp image of its own.
            token = RxEncryptUtils.encryptMD5ToString("YOUR_TOKEN_SALT" + EXTRA.timestamp + id);
            umWeb = new UMWeb("https://api.invoicehub.example/newswjx/tools/receipt/receipt_share?" + "receiptId=" + id + "&timestamp=" + EXTRA.timestamp + "&token=" + token.toLowerCase());
            mTvInvoicedetailsTips.setVisibility(View.VISIBLE);
            mTvInvoicedetailsTips.setText(R.string.hint434);
        } else {
            // Any other status shows the re-check stamp.
            mIvScreenresultResult.setImageResource(R.drawable.receipt_chongxincha2x);
            umWeb = new UMWeb("https://api.invoicehub.example/newswjx/static/images/tool/receipt_share.png");
        }
        //发票类型
        switch (model.getData().getReceiptType()) {
            //增值税专用发票
            case "01":
                // Each receipt type code sets a name and a badge colour; a code not listed leaves
                // both views as they were.
                mTvInvoicedetailsBillname.setText("增值税专用发票");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_green2x);
                break;
            //货物运输业增值税专用发票
            case "02":
                mTvInvoicedetailsBillname.setText("货物运输业增值税专用发票");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_green2x);
                break;
            //机动车销售统一发票
            case "03":
                mTvInvoicedetailsBillname.setText("机动车销售统一发票");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_red2x);
                break;
            //增值税普通发票
            case "04":
                mTvInvoicedetailsBillname.setText("增值税普通发票");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_red2x);
                break;
            //增值税普通发票（电子）
            case "10":
                mTvInvoicedetailsBillname.setText("增值税普通发票（电子）");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_gray2x);
                break;
            //增值税普通发票（卷票）
            case "11":
                mTvInvoicedetailsBillname.setText("增值税普通发票（卷票）");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_gray2x);
                break;
            //通行费增值税电子普通发票
            case "14":
                mTvInvoicedetailsBillname.setText("通行费增值税电子普通发票");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_blue2x);
                break;
            //二手车销售统一发票
            case "15":
                mTvInvoicedetailsBillname.setText("二手车销售统一发票");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_blue2x);
                break;
        }
        //价税合计
        if (model.getData().getJe() != null && !TextUtils.isEmpty(model.getData().getJe())) {
            // Each field below follows the same rule: a null or empty value shows the "无"
            // placeholder, which copydata recognises.
            mTvInvoicedetailsPrice.setText(model.getData().getJe());
        } else {
            mTvInvoicedetailsPrice.setText("无");
        }
        //金额
        if (model.getData().getReceiptMoney() != null && !TextUtils.isEmpty(model.getData().getReceiptMoney())) {
            mTvInvoicedetailsAmountmoney.setText(model.getData().getReceiptMoney());
            // Money is stored for the check request only when present.
            mReceiptMoney = model.getData().getReceiptMoney();
        } else {
            mTvInvoicedetailsAmountmoney.setText("无");
        }
        //税率
        if (model.getData().getSl() != null && !TextUtils.isEmpty(model.getData().getSl())) {
            // The rate arrives as a decimal fraction string, is multiplied by 100 and cut to an
            // int: "0.25" gives 25.0, shown as "25%".
            Double is = new Double(new Double(model.getData().getSl()) * 100);
            mTvInvoicedetailsTaxrate.setText(is.intValue() + "%");
        } else {
            mTvInvoicedetailsTaxrate.setText("无");
        }
        //税额
        if (model.getData().getSe() != null && !TextUtils.isEmpty(model.getData().getSe())) {
            mTvInvoicedetailsTaxamount.setText(model.getData().getSe());
        } else {
            mTvInvoicedetailsTaxamount.setText("无");
        }

        //发票号码
        if (model.getData().getReceiptNumber() != null && !TextUtils.isEmpty(model.getData().getReceiptNumber())) {
            mTvInvoicedetailsInvoicenum.setText(model.getData().getReceiptNumber());
        } else {
            mTvInvoicedetailsInvoicenum.setText("无");
        }

        //发票代码
        if (model.getData().getReceiptCode() != null && !TextUtils.isEmpty(model.getData().getReceiptCode())) {
            mTvInvoicedetailsTicketcode.setText(model.getData().getReceiptCode());
            // The code is stored for the captcha and check requests only when present.
            mreceiptCode = model.getData().getReceiptCode();
        } else {
            mTvInvoicedetailsTicketcode.setText("无");
        }

        //销售方
        if (model.getData().getReceiptXfmc() != null && !TextUtils.isEmpty(model.getData().getReceiptXfmc())) {
            mTvInvoicedetailsSalesparty.setText(model.getData().getReceiptXfmc());
        } else {
            mTvInvoicedetailsSalesparty.setText("无");
        }

        //购买方
        if (model.getData().getReceiptGfmc() != null && !TextUtils.isEmpty(model.getData().getReceiptGfmc())) {
            mTvInvoicedetailsPurchaser.setText(model.getData().getReceiptGfmc());
        } else {
            mTvInvoicedetailsPurchaser.setText("无");
        }

        //开票日期
        if (model.getData().getReceiptDate() != null && !TextUtils.isEmpty(model.getData().getReceiptDate())) {
            mTvInvoicedetailsOpeningdata.setText(model.getData().getReceiptDate());
            // The date is stored for the check request only when present.
            mReceiptDate = model.getData().getReceiptDate();
        } else {
            mTvInvoicedetailsOpeningdata.setText("无");
        }

        //发票内容
        if (model.getData().getContent() != null) {
            // Each entry is passed through the hint584 format string. A null list shows "无", while
            // an empty list writes nothing and leaves the previous text.
            for (int i = 0; i < model.getData().getContent().size(); i++) {
                // Each goods line goes on a line of its own, after the ones before it.
                mTvInvoicedetailsTicketcontent.setText((i == 0 ? "" : mTvInvoicedetailsTicketcontent.getText() + "\n") + String.format(getResources().getString(R.string.hint584), model.getData().getContent().get(i)));
            }
        } else {
            mTvInvoicedetailsTicketcontent.setText("无");
        }

        // Stored after the views are filled; copydata and the check requests read these fields
        // instead of the views.
        mreceiptNumber = model.getData().getReceiptNumber();
        codeid = id;
        mReceiptCheck = model.getData().getReceiptCheck();
    }

    /**
     * Same status and type handling as setdata, for the smaller response type. Only money, number,
     * code and date come from the model; price, rate, tax, both parties and content are set to
     * "无".
     */
    @Override
    public void setdatas(InvoicedelBeanC model) {
        mLlJiaoyan.setVisibility(View.GONE);
        mIvScreenresultResult.setVisibility(View.VISIBLE);
        if (model.getData().getReceiptCheckStatus() == 0) {
            mLlJiaoyan.setVisibility(View.VISIBLE);
            mIvScreenresultResult.setVisibility(View.GONE);
            umWeb = new UMWeb("https://api.invoicehub.example/newswjx/static/images/tool/receipt_share.png");
            mTvInvoicedetailsTips.setVisibility(View.GONE);
        } else if (model.getData().getReceiptCheckStatus() == 1) {
            mIvScreenresultResult.setImageResource(R.drawable.receipt_adopt2x);
            token = RxEncryptUtils.encryptMD5ToString("YOUR_TOKEN_SALT" + EXTRA.timestamp + id);
            umWeb = new UMWeb("https://api.invoicehub.example/newswjx/tools/receipt/receipt_share?" + "receiptId=" + id + "&timestamp=" + EXTRA.timestamp + "&token=" + token.toLowerCase());
            mTvInvoicedetailsTips.setVisibility(View.GONE);
        } else if (model.getData().getReceiptCheckStatus() == 2) {
            mIvScreenresultResult.setImageResource(R.drawable.receipt_buyizhi2x);
            umWeb = new UMWeb("https://api.invoicehub.example/newswjx/static/images/tool/receipt_share.png");
            mTvInvoicedetailsTips.setVisibility(View.VISIBLE);
            mTvInvoicedetailsTips.setText(R.string.hint436);
        } else if (model.getData().getReceiptCheckStatus() == 3) {
            mIvScreenresultResult.setImageResource(R.drawable.receipt_chawu2x);
            umWeb = new UMWeb("https://api.invoicehub.example/newswjx/static/images/tool/receipt_share.png");
            mTvInvoicedetailsTips.setVisibility(View.VISIBLE);
            mTvInvoicedetailsTips.setText(R.string.hint435);
        } else if (model.getData().getReceiptCheckStatus() == 4) {
            token = RxEncryptUtils.encryptMD5ToString("YOUR_TOKEN_SALT" + EXTRA.timestamp + id);
            umWeb = new UMWeb("https://api.invoicehub.example/newswjx/tools/receipt/receipt_share?" + "receiptId=" + id + "&timestamp=" + EXTRA.timestamp + "&token=" + token.toLowerCase());
            mTvInvoicedetailsTips.setVisibility(View.VISIBLE);
            mTvInvoicedetailsTips.setText(R.string.hint434);
        } else {
            mIvScreenresultResult.setImageResource(R.drawable.receipt_chongxincha2x);
            umWeb = new UMWeb("https://api.invoicehub.example/newswjx/static/images/tool/receipt_share.png");
        }
        //发票类型
        switch (model.getData().getReceiptType()) {
            //增值税专用发票
            case "01":
                mTvInvoicedetailsBillname.setText("增值税专用发票");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_green2x);
                break;
            //货物运输业增值税专用发票
            case "02":
                mTvInvoicedetailsBillname.setText("货物运输业增值税专用发票");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_green2x);
                break;
            //机动车销售统一发票
            case "03":
                mTvInvoicedetailsBillname.setText("机动车销售统一发票");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_red2x);
                break;
            //增值税普通发票
            case "04":
                mTvInvoicedetailsBillname.setText("增值税普通发票");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_red2x);
                break;
            //增值税普通发票（电子）
            case "10":
                mTvInvoicedetailsBillname.setText("增值税普通发票（电子）");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_gray2x);
                break;
            //增值税普通发票（卷票）
            case "11":
                mTvInvoicedetailsBillname.setText("增值税普通发票（卷票）");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_gray2x);
                break;
            //通行费增值税电子普通发票
            case "14":
                mTvInvoicedetailsBillname.setText("通行费增值税电子普通发票");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_blue2x);
                break;
            //二手车销售统一发票
            case "15":
                mTvInvoicedetailsBillname.setText("二手车销售统一发票");
                mIvInvoicedetailsStatus.setImageResource(R.drawable.billdetail_blue2x);
                break;
        }
        //价税合计
        mTvInvoicedetailsPrice.setText("无");
        //金额
        if (model.getData().getReceiptMoney() != null && !TextUtils.isEmpty(model.getData().getReceiptMoney())) {
            mTvInvoicedetailsAmountmoney.setText(model.getData().getReceiptMoney());
            mReceiptMoney = model.getData().getReceiptMoney();
        } else {
            mTvInvoicedetailsAmountmoney.setText("无");
        }
        //税率
        mTvInvoicedetailsTaxrate.setText("无");
        //税额
        mTvInvoicedetailsTaxamount.setText("无");

        //发票号码
        if (model.getData().getReceiptNumber() != null && !TextUtils.isEmpty(model.getData().getReceiptNumber())) {
            mTvInvoicedetailsInvoicenum.setText(model.getData().getReceiptNumber());
        } else {
            mTvInvoicedetailsInvoicenum.setText("无");
        }

        //发票代码
        if (model.getData().getReceiptCode() != null && !TextUtils.isEmpty(model.getData().getReceiptCode())) {
            mTvInvoicedetailsTicketcode.setText(model.getData().getReceiptCode());
            mreceiptCode = model.getData().getReceiptCode();
        } else {
            mTvInvoicedetailsTicketcode.setText("无");
        }

        //销售方
        mTvInvoicedetailsSalesparty.setText("无");

        //购买方
        mTvInvoicedetailsPurchaser.setText("无");

        //开票日期
        if (model.getData().getReceiptDate() != null && !TextUtils.isEmpty(model.getData().getReceiptDate())) {
            mTvInvoicedetailsOpeningdata.setText(model.getData().getReceiptDate());
            mReceiptDate = model.getData().getReceiptDate();
        } else {
            mTvInvoicedetailsOpeningdata.setText("无");
        }

        //发票内容
        mTvInvoicedetailsTicketcontent.setText("无");

        // Stores the same fields as setdata, so the check flow runs the same way after either
        // response type.
        mreceiptNumber = model.getData().getReceiptNumber();
        codeid = id;
        mReceiptCheck = model.getData().getReceiptCheck();
    }

    /**
     * Loading text and captcha image belong to the captcha popup and are bound only once
     * GetReceiptCode has inflated it.
     */
    private TextView mTvLoading;
    private ImageView iv_yamimg;

    /**
     * Presenter callback carrying the captcha: shows the image, stores the values GetCheckCode
     * needs and sets the input hint from the state code. It relies on GetReceiptCode having bound
     * the popup views.
     */
    @Override
    public void setYzinvoice(YzInvoiceBean model) {
        mTvLoading.setVisibility(View.GONE);
        iv_yamimg.setVisibility(View.VISIBLE);
        String data = model.getData().getData().getDat();
        if (!TextUtils.isEmpty(data)) {
            // Strip the data-URI prefix before decoding the Base64 image
            String lastdata = data.substring(data.indexOf(",") + 1);
            // With no comma, indexOf returns -1 and the substring starts at 0, so the whole string
            // is decoded; a null bitmap from stringtoBitmap leaves the image view empty.
            iv_yamimg.setImageBitmap(stringtoBitmap(lastdata));
        } else {
            // An empty image string brings the loading text back in place of the image.
            mTvLoading.setVisibility(View.VISIBLE);
            iv_yamimg.setVisibility(View.GONE);
        }
        yzmSj = model.getData().getData().getYzmSj();
        jmmy = model.getData().getData().getJmmy();
        state = model.getData().getData().getState();
        oldweb = model.getData().getData().getOldweb();

        // State codes 00 to 03 choose which characters the user must type; any other code keeps
        // the previous hint.
        switch (state) {
            case "00":
                mEtReceiptitempopEmail.setHint("输入全部文字");
                break;
            case "01":
                mEtReceiptitempopEmail.setHint("输入红色文字");
                break;
            case "02":
                mEtReceiptitempopEmail.setHint("输入黄色文字");
                break;
            case "03":
                mEtReceiptitempopEmail.setHint("输入蓝色文字");
                break;
        }
    }

    /**
     * Handles the screen buttons and the buttons of both popups; popup ids only arrive after their
     * popup has been shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invoicedetails_back:
                finish();
                break;
            case R.id.tv_invoicederail_share:
                sharePop();
                break;
            case R.id.tv_invoicederail_copy:
                copydata(0);
                break;
            case R.id.fl_rceiptlitempop:
            case R.id.tv_receiptitempop_cancle:
                SortPopw.dismiss();
                break;
            case R.id.tv_screenresult_check:
                // Sends the captcha request first, then builds and shows the popup that
                // setYzinvoice fills when the answer arrives.
                invoicedelPreaenter.GetReceiptCode(Prefer.getInstance().getUserid(), "01", mreceiptCode, mreceiptNumber);
                GetReceiptCode();
                break;
            case R.id.tv_receiptpop_reget:
                // Resend only repeats the request; setYzinvoice refreshes the views of the popup
                // already showing.
                invoicedelPreaenter.GetReceiptCode(Prefer.getInstance().getUserid(), "01", mreceiptCode, mreceiptNumber);
                break;
            case R.id.tv_receiptitempop_complete:
                // Submit closes the popup and sends every stored receipt field plus the typed
                // captcha; success returns as onSuccess type 2.
                SortPopw.dismiss();
                yzm = mEtReceiptitempopEmail.getText().toString();
                invoicedelPreaenter.GetCheckCode(Prefer.getInstance().getUserid(), id, "01", mreceiptCode, mreceiptNumber, mReceiptDate, yzm, yzmSj, jmmy, oldweb, mReceiptMoney, mReceiptCheck);
                break;
            case R.id.tv_share_tv:
            case R.id.tv_share_cancle:
                sharePops.dismiss();
                break;
            case R.id.tv_share_weixin:
                // Each share target sets a fixed title, then replaces the description with the
                // silent copydata summary before sending; copydata also puts that summary on the
                // clipboard.
                umWeb.setTitle("税问发票管家：扫一扫就能管理发票工具");
                umWeb.setDescription("税问发票管家：扫一扫就能管理发票工具");
                copydata(1);
                umWeb.setDescription(copy);
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_cricle:
                umWeb.setTitle("税问发票管家：扫一扫就能管理发票工具");
                umWeb.setDescription("税问发票管家：扫一扫就能管理发票工具");
                copydata(1);
                umWeb.setDescription(copy);
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_qq:
                umWeb.setTitle("税问发票管家：扫一扫就能管理发票工具");
                umWeb.setDescription("税问发票管家：扫一扫就能管理发票工具");
                copydata(1);
                umWeb.setDescription(copy);
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_weibo:
                umWeb.setTitle("税问发票管家：扫一扫就能管理发票工具");
                umWeb.setDescription("税问发票管家：扫一扫就能管理发票工具");
                copydata(1);
                umWeb.setDescription(copy);
                share(SHARE_MEDIA.SINA);
                break;
        }
        // Runs after every click, whichever case matched.
        XuanChuangOperation(this);
    }

    @Override
    public void onSuccess(int types) {
        switch (types) {
            //获取验证码
            case 1:
                // The countdown runs on the resend button, which exists only after GetReceiptCode
                // has built the popup.
                new CountDownTimerUtils(mTvReceiptpopReget, 60000, 1000).start();//第一个参数表示总时间，第二个参数表示间隔时间。
                break;
            //发票校验
            case 2:
                //刷新
                Toast.makeText(InvoicedetailsActivity.this, "校验成功", Toast.LENGTH_SHORT).show();
                // Sending the detail request again makes setdata or setdatas redraw the stamp, the
                // tip and the share payload with the new status.
                invoicedelPreaenter.GetInvoiceDetail(Prefer.getInstance().getUserid(), id);
                break;
        }
    }

    /**
     * Presenter errors are not handled on this screen.
     */
    @Override
    public void onError(int types) {

    }

    /**
     * Inflates a new full-screen captcha popup on each call and rebinds mEtReceiptitempopEmail,
     * mTvReceiptpopReget, mTvLoading and iv_yamimg to its views. It then shows the popup below the
     * status badge. Tapping the frame, cancel or complete dismisses it through onClick.
     */
    public void GetReceiptCode() {
        View view = LayoutInflater.from(this).inflate(R.layout.receiptcode_item_pop, null, false);
        SortPopw = new PopupWindow(view);
        SortPopw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        SortPopw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        SortPopw.setOutsideTouchable(true);
        SortPopw.setFocusable(true);
        FrameLayout flReceiptitempop = (FrameLayout) view.findViewById(R.id.fl_rceiptlitempop);
        mEtReceiptitempopEmail = (EditText) view.findViewById(R.id.et_receiptitempop_email);
        mTvReceiptpopReget = (TextView) view.findViewById(R.id.tv_receiptpop_reget);
        TextView tvReceiptitempopCancle = (TextView) view.findViewById(R.id.tv_receiptitempop_cancle);
        TextView tvReceiptitempopComplete = (TextView) view.findViewById(R.id.tv_receiptitempop_complete);
        mTvLoading = (TextView) view.findViewById(R.id.tv_loading);
        iv_yamimg = (ImageView) view.findViewById(R.id.iv_yamimg);
        flReceiptitempop.setOnClickListener(this);
        mTvReceiptpopReget.setOnClickListener(this);
        tvReceiptitempopCancle.setOnClickListener(this);
        tvReceiptitempopComplete.setOnClickListener(this);
        SortPopw.showAsDropDown(mIvInvoicedetailsStatus, 0, 1);
    }

    /**
     * Inflates a new full-screen share popup on each call and routes its six buttons to onClick;
     * the share targets and the cancel buttons are handled there.
     */
    public void sharePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.share_item_pop, null, false);
        sharePops = new PopupWindow(view);
        sharePops.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sharePops.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        sharePops.setOutsideTouchable(true);
        sharePops.setFocusable(true);
        sharePops.setBackgroundDrawable(new BitmapDrawable());
        view.setFocusableInTouchMode(true);
        TextView tvShareTv = (TextView) view.findViewById(R.id.tv_share_tv);
        TextView tvShareWeixin = (TextView) view.findViewById(R.id.tv_share_weixin);
        TextView tvShareCricle = (TextView) view.findViewById(R.id.tv_share_cricle);
        TextView tvShareQq = (TextView) view.findViewById(R.id.tv_share_qq);
        TextView tvShareWeibo = (TextView) view.findViewById(R.id.tv_share_weibo);
        TextView tvShareCancle = (TextView) view.findViewById(R.id.tv_share_cancle);
        tvShareTv.setOnClickListener(this);
        tvShareWeixin.setOnClickListener(this);
        tvShareCricle.setOnClickListener(this);
        tvShareQq.setOnClickListener(this);
        tvShareWeibo.setOnClickListener(this);
        tvShareCancle.setOnClickListener(this);
        sharePops.showAsDropDown(mIvInvoicedetailsStatus, 0, 1);
    }

    /**
     * Sends umWeb to the given target through the single shareAction; a result, an error or a
     * cancel dismisses the share popup, and error and cancel also show a toast.
     */
    public void share(SHARE_MEDIA shareMedia) {
        shareAction.withMedia(umWeb);
        shareAction.setPlatform(shareMedia).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {

            }

            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
                sharePops.dismiss();
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                Toast.makeText(InvoicedetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                sharePops.dismiss();
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {
                Toast.makeText(InvoicedetailsActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
                sharePops.dismiss();
            }
        }).share();

    }

    /**
     * Forwards activity results to the share SDK so it can finish share callbacks that return
     * through another screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null when Base64 decoding throws, which is caught and logged, or when the decoded
     * bytes are not an image BitmapFactory can read.
     */
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }
}
