/*
 * Activity screen for entering one invoice. It prefills fields from Intent extras, turns the
 * invoice code into a type string and, from that type, shows either the amount row or the
 * check-code row. The same classification runs three times over shared fields: in parint at
 * creation, in the code field's TextWatcher whenever the text reaches 10 or 12 characters, and in
 * onClick when the complete button is pressed. onClick checks the fields in a fixed order and, if
 * all pass, hands them to EntryInvoicePresenter.AddInvoice, whose result comes back through
 * onSuccess or onError. The invoice date is picked in ScreenPopActivity and arrives through
 * onActivityResult.
 */
package com.jalletor.taxwen.jingxuan.Activity.invoice;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.Activity.pop.ScreenPopActivity;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.IsInVoiceVipBean;
import com.jalletor.taxwen.jingxuan.Presenter.EntryInvoicePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.ConfirmUtils;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.EntryInvoiceView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

/**
 * The activity is its own EntryInvoiceView, click listener and action bar listener, so the
 * presenter, the four tappable views and the header all call back into methods of this class.
 */
public class EntryInvoiceActivity extends BasemvpActivity<EntryInvoiceView, EntryInvoicePresenter> implements EntryInvoiceView, View.OnClickListener, ActionBarClickListener {


    private TranslucentActionBar mActionbar;
    private TextView mTvEntryinvoiceOut;
    private TextView mTvEntryinvoiceIn;
    private EditText mEtEntryinvoiceCode;
    private EditText mEtEntryinvoiceNum;
    private TextView mTvEntryinvoiceDate;
    private EditText mEtEntryinvoiceJiaoyancode;
    private EditText mEtEntryinvoiceMoneytip;
    private TextView mTvEntryinvoiceMoneyname;

    public String state = "";
    /**
     * Form values shared by parint, the text watcher and onClick. Each starts as an empty string,
     * but parint may overwrite several with null when the matching Intent extra is absent, and the
     * TextUtils.isEmpty checks treat that null the same as empty.
     */
    public String mreceiptCode = "";
    public String mreceiptNumber = "";
    /**
     * Type string derived from the invoice code. The classifiers assign it only on a matching case
     * and never reset it, so a code that matches no case leaves the earlier type in place.
     */
    public String mreceiptType = "";
    public String mreceiptDate = "";
    public String mreceiptMoney = "";
    public String mreceiptCheck = "";
    /**
     * "0" when the out option is chosen and "1" when the in option is; the value is passed
     * unchanged to AddInvoice.
     */
    public String mreceiptOpen = "";
    /**
     * Read only from the Intent and passed through to AddInvoice; nothing on this screen edits it.
     */
    public String mreceiptId = "";
    private EntryInvoicePresenter entryInvoicePresenter;
    /**
     * The two rows that are switched by type: one holds the check-code input, the other the amount
     * label and amount input.
     */
    private LinearLayout mLlInvoiceJiaoyancode;
    private LinearLayout mLlInvoiceMoney;
    /**
     * Scratch values for classification: EightCode is the digit at index 7 (the eighth character),
     * FristCode the first digit, and LastCode the last two characters of a 12-character code.
     */
    private int EightCode;
    private int FristCode;
    private String LastCode;
    /**
     * Decides which field onClick requires: true means an amount, false a check code. It starts
     * true, so until a code falls into the check-code group the amount is the required field.
     */
    private boolean isInvoicetypeone = true;

    /**
     * initView must run before parint and opraetion, because both use the view fields it fills.
     * parint also runs before opraetion attaches the TextWatcher, so the prefilled code is
     * classified by parint itself and not by the watcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_invoice);
        setHeader();
        initView();
        parint();
        opraetion();
    }

    /**
     * MobclickAgent.onResume pairs with MobclickAgent.onPause in onPause so the analytics SDK can
     * record this screen's session; setHeader runs again here as well as in onCreate.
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

    @Override
    public EntryInvoicePresenter initPresenter() {
        // The presenter is kept in entryInvoicePresenter as well as returned, because onClick
        // calls AddInvoice on that field directly.
        entryInvoicePresenter = new EntryInvoicePresenter(this);
        return entryInvoicePresenter;
    }


    /**
     * Binds the views by id and registers this activity as click listener for the two direction
     * options, the complete button and the date field. The complete button is a local because only
     * its click id is used later.
     */
    private void initView() {
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mTvEntryinvoiceOut = (TextView) findViewById(R.id.tv_entryinvoice_out);
        mTvEntryinvoiceIn = (TextView) findViewById(R.id.tv_entryinvoice_in);
        mEtEntryinvoiceCode = (EditText) findViewById(R.id.et_entryinvoice_code);
        mEtEntryinvoiceNum = (EditText) findViewById(R.id.et_entryinvoice_num);
        TextView mTvEntryinvoiceComplete = (TextView) findViewById(R.id.tv_entryinvoice_complete);
        mLlInvoiceJiaoyancode = (LinearLayout) findViewById(R.id.ll_invoice_jiaoyancode);
        mEtEntryinvoiceJiaoyancode = (EditText) findViewById(R.id.et_entryinvoice_jiaoyancode);
        mTvEntryinvoiceDate = (TextView) findViewById(R.id.tv_entryinvoice_date);
        mLlInvoiceMoney = (LinearLayout) findViewById(R.id.ll_invoice_money);
        mTvEntryinvoiceMoneyname = (TextView) findViewById(R.id.tv_entryinvoice_moneyname);
        mEtEntryinvoiceMoneytip = (EditText) findViewById(R.id.et_entryinvoice_moneytip);
        mTvEntryinvoiceOut.setOnClickListener(this);
        mTvEntryinvoiceIn.setOnClickListener(this);
        mTvEntryinvoiceComplete.setOnClickListener(this);
        mTvEntryinvoiceDate.setOnClickListener(this);
    }

    /**
     * Prefills the form from the caller's Intent and classifies a supplied code so the matching
     * row is visible on first display. Unlike onClick, it shows no toast for a code it cannot
     * classify.
     */
    private void parint() {
        mreceiptCode = getIntent().getStringExtra("receiptCode");
        mreceiptNumber = getIntent().getStringExtra("receiptNumber");
        mreceiptDate = getIntent().getStringExtra("receiptDate");
        mreceiptCheck = getIntent().getStringExtra("receiptCheck");
        mreceiptOpen = getIntent().getStringExtra("receiptOpen");
        mreceiptId = getIntent().getStringExtra("receiptId");
        // The drawable and colour swap marks one of the two options as chosen: "0" highlights the
        // out option, any other non-empty value highlights the in option, and an empty or missing
        // value leaves the layout's defaults.
        if (!TextUtils.isEmpty(mreceiptOpen)) {
            if (mreceiptOpen.equals("0")) {
                Drawable outDrawable = getResources().getDrawable(R.drawable.receipt_choose2x2x);
                // setBounds is required because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, draws nothing for a drawable whose bounds are
                // empty.
                outDrawable.setBounds(0, 0, outDrawable.getMinimumWidth(), outDrawable.getMinimumHeight());
                mTvEntryinvoiceOut.setCompoundDrawables(outDrawable, null, null, null);
                mTvEntryinvoiceOut.setTextColor(getResources().getColor(R.color.maincolor));

                Drawable inDrawable = getResources().getDrawable(R.drawable.receipt_unchoose2x2x);
                inDrawable.setBounds(0, 0, inDrawable.getMinimumWidth(), inDrawable.getMinimumHeight());
                mTvEntryinvoiceIn.setCompoundDrawables(inDrawable, null, null, null);
                mTvEntryinvoiceIn.setTextColor(getResources().getColor(R.color.guigetext));
            } else {
                Drawable outDrawable = getResources().getDrawable(R.drawable.receipt_choose2x2x);
                outDrawable.setBounds(0, 0, outDrawable.getMinimumWidth(), outDrawable.getMinimumHeight());
                mTvEntryinvoiceIn.setCompoundDrawables(outDrawable, null, null, null);
                mTvEntryinvoiceIn.setTextColor(getResources().getColor(R.color.maincolor));

                Drawable inDrawable = getResources().getDrawable(R.drawable.receipt_unchoose2x2x);
                inDrawable.setBounds(0, 0, inDrawable.getMinimumWidth(), inDrawable.getMinimumHeight());
                mTvEntryinvoiceOut.setCompoundDrawables(inDrawable, null, null, null);
                mTvEntryinvoiceOut.setTextColor(getResources().getColor(R.color.guigetext));
            }

        }
        // These fields are filled before opraetion adds the TextWatcher, so this setText does not
        // start the watcher's classification.
        mEtEntryinvoiceCode.setText(mreceiptCode);
        mEtEntryinvoiceNum.setText(mreceiptNumber);
        mTvEntryinvoiceDate.setText(mreceiptDate);
        mEtEntryinvoiceJiaoyancode.setText(mreceiptCheck);

        // A code that is non-empty but not accepted by ConfirmUtils.isNumeric skips classification
        // here without being cleared, and the visibility step below still runs with whatever type
        // is already set.
        if (!TextUtils.isEmpty(mreceiptCode)) {
            //根据发票代码的第8位判断发票类型
            if (ConfirmUtils.isNumeric(mreceiptCode)) {
                if (mreceiptCode.length() == 10 || mreceiptCode.length() == 12) {
                    if (mreceiptCode.length() == 10) {
                        // For 10-character codes the digit at index 7 decides: 1 or 5 gives "01",
                        // 3 or 6 gives "04", 7 or 2 gives "02", and any other digit assigns
                        // nothing. Example: "0000000100" has '1' at index 7, so the type becomes
                        // "01".
                        EightCode = Integer.parseInt(mreceiptCode.substring(7, 8));
                        switch (EightCode) {
                            case 1:
                            case 5:
                                mreceiptType = "01";
                                break;
                            case 3:
                            case 6:
                                mreceiptType = "04";
                                break;
                            case 7:
                            case 2:
                                mreceiptType = "02";
                                break;
                        }

                    } else {
                        // Four specific 12-character codes map straight to "10" before any digit
                        // rule applies.
                        switch (mreceiptCode) {
                            case "144031539110":
                            case "131001570151":
                            case "133011501118":
                            case "111001571071":
                                mreceiptType = "10";
                                break;
                            default:
                                // Other 12-character codes branch on the first digit: a leading 0
                                // selects the type by the last two characters, and any other
                                // leading digit only accepts 2 at index 7. Example: "012345678912"
                                // starts with 0 and ends in "12", giving "14"; "123456729999"
                                // starts with 1 and has '2' at index 7, giving "03".
                                EightCode = Integer.parseInt(mreceiptCode.substring(7, 8));
                                FristCode = Integer.parseInt(mreceiptCode.substring(0, 1));
                                LastCode = mreceiptCode.substring(mreceiptCode.length() - 2, mreceiptCode.length());
                                if (FristCode == 0) {
                                    switch (LastCode) {
                                        case "12":
                                            mreceiptType = "14";
                                            break;
                                        case "07":
                                        case "06":
                                            mreceiptType = "11";
                                            break;
                                        case "05":
                                        case "04":
                                            mreceiptType = "04";
                                            break;
                                        case "17":
                                            mreceiptType = "15";
                                            break;
                                        case "11":
                                            mreceiptType = "10";
                                            break;
                                        default:
                                            // The EditText already shows the code, so clearing the
                                            // field here changes only the stored value; onClick
                                            // rereads the text from the view anyway.
                                            mreceiptCode = "";
                                            break;
                                    }
                                } else {
                                    switch (EightCode) {
                                        case 2:
                                            mreceiptType = "03";
                                            break;

                                        default:
                                            mreceiptCode = "";
                                            break;
                                    }
                                }
                                break;
                        }
                    }
                } else {
                    // A numeric code of any other length, such as 11 digits, is cleared and left
                    // unclassified.
                    mreceiptCode = "";
                }
            }
            // Types "01", "02", "03" and "15" need an amount: the amount row is shown, the
            // check-code row is hidden, and the amount label depends on the type. Types "04",
            // "10", "11" and "14" do the reverse. An empty or other type changes neither row nor
            // isInvoicetypeone.
            if (mreceiptType.equals("01") || mreceiptType.equals("02") || mreceiptType.equals("03") || mreceiptType.equals("15")) {
                mLlInvoiceMoney.setVisibility(View.VISIBLE);
                mLlInvoiceJiaoyancode.setVisibility(View.GONE);
                mEtEntryinvoiceMoneytip.setHint(R.string.hint474);
                isInvoicetypeone = true;
                switch (mreceiptType) {
                    case "01":
                        mTvEntryinvoiceMoneyname.setText(R.string.hint473);
                        break;
                    case "02":
                        mTvEntryinvoiceMoneyname.setText(R.string.hint475);
                        break;
                    case "03":
                        mTvEntryinvoiceMoneyname.setText(R.string.hint476);
                        break;
                    case "15":
                        mTvEntryinvoiceMoneyname.setText(R.string.hint477);
                        break;
                }
            } else if (mreceiptType.equals("04") || mreceiptType.equals("10") || mreceiptType.equals("11") || mreceiptType.equals("14")) {
                // Hiding the amount row does not clear mEtEntryinvoiceMoneytip; onClick still
                // reads whatever text it holds and sends it.
                mLlInvoiceMoney.setVisibility(View.GONE);
                mLlInvoiceJiaoyancode.setVisibility(View.VISIBLE);
                isInvoicetypeone = false;
            }

        }
    }

    /**
     * Sets the header, caps the lengths of the code (12), number (8) and check code (6) fields,
     * and attaches the watcher that reclassifies the code while it is typed.
     */
    public void opraetion() {
        mActionbar.setData("录入发票", R.mipmap.login_back3x, "", 0, "", this);
        // With the 12-character cap, typing can never go past the longest code length the
        // classifiers accept. The cap of 6 on the check code equals the exact length onClick
        // demands.
        mEtEntryinvoiceCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        mEtEntryinvoiceNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        mEtEntryinvoiceJiaoyancode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Only afterTextChanged does any work; the other two callbacks are empty.
        mEtEntryinvoiceCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Classification runs only when the text is exactly 10 or 12 characters long. At
                // any other length the earlier type and row visibility stay as they were, so
                // deleting one character from a classified code neither hides nor shows a row.
                if (s.length() == 10 || s.length() == 12) {
                    // mreceiptCode is overwritten with the typed text here, so it follows the
                    // field only at the lengths that reach this point.
                    mreceiptCode = s.toString();
                    //根据发票代码的第8位判断发票类型
                    if (ConfirmUtils.isNumeric(mreceiptCode)) {
                        if (mreceiptCode.length() == 10 || mreceiptCode.length() == 12) {
                            if (mreceiptCode.length() == 10) {

                                EightCode = Integer.parseInt(mreceiptCode.substring(7, 8));
                                switch (EightCode) {
                                    case 1:
                                    case 5:
                                        mreceiptType = "01";
                                        break;
                                    case 3:
                                    case 6:
                                        mreceiptType = "04";
                                        break;
                                    case 7:
                                    case 2:
                                        mreceiptType = "02";
                                        break;

                                }

                            } else {
                                switch (mreceiptCode) {
                                    case "144031539110":
                                    case "131001570151":
                                    case "133011501118":
                                    case "111001571071":
                                        mreceiptType = "10";
                                        break;
                                    default:
                                        // Same rules as in parint: a leading 0 picks the type from
                                        // the last two characters, and otherwise index 7 must be
                                        // 2.
                                        EightCode = Integer.parseInt(mreceiptCode.substring(7, 8));
                                        FristCode = Integer.parseInt(mreceiptCode.substring(0, 1));
                                        LastCode = mreceiptCode.substring(mreceiptCode.length() - 2, mreceiptCode.length());
                                        if (FristCode == 0) {
                                            switch (LastCode) {
                                                case "12":
                                                    mreceiptType = "14";
                                                    break;
                                                case "07":
                                                case "06":
                                                    mreceiptType = "11";
                                                    break;
                                                case "05":
                                                case "04":
                                                    mreceiptType = "04";
                                                    break;
                                                case "17":
                                                    mreceiptType = "15";
                                                    break;
                                                case "11":
                                                    mreceiptType = "10";
                                                    break;
                                                default:
                                                    mreceiptCode = "";
                                                    break;
                                            }
                                        } else {
                                            switch (EightCode) {
                                                case 2:
                                                    mreceiptType = "03";
                                                    break;

                                                default:
                                                    mreceiptCode = "";
                                                    break;
                                            }
                                        }
                                        break;

                                }
                            }
                        } else {
                            mreceiptCode = "";
                        }
                    } else {
                        // Non-numeric text is cleared from mreceiptCode but stays in the field,
                        // and mreceiptType keeps its earlier value.
                        mreceiptCode = "";
                    }
                    //根据发票类型判断是否需要金额
                    if (mreceiptType.equals("01") || mreceiptType.equals("02") || mreceiptType.equals("03") || mreceiptType.equals("15")) {
                        // Same row switching as in parint, here driven by typing, so the visible
                        // row follows the latest code that could be classified.
                        mLlInvoiceMoney.setVisibility(View.VISIBLE);
                        mLlInvoiceJiaoyancode.setVisibility(View.GONE);
                        mEtEntryinvoiceMoneytip.setHint(R.string.hint474);
                        isInvoicetypeone = true;
                        switch (mreceiptType) {
                            case "01":
                                mTvEntryinvoiceMoneyname.setText(R.string.hint473);
                                break;
                            case "02":
                                mTvEntryinvoiceMoneyname.setText(R.string.hint475);
                                break;
                            case "03":
                                mTvEntryinvoiceMoneyname.setText(R.string.hint476);
                                break;
                            case "15":
                                mTvEntryinvoiceMoneyname.setText(R.string.hint477);
                                break;
                                default:
                                    break;
                        }
                    } else if (mreceiptType.equals("04") || mreceiptType.equals("10") || mreceiptType.equals("11") || mreceiptType.equals("14")) {
                        mLlInvoiceMoney.setVisibility(View.GONE);
                        mLlInvoiceJiaoyancode.setVisibility(View.VISIBLE);
                        isInvoicetypeone = false;
                    }
                }
            }
        });
    }

    /**
     * Handles the four registered views. For the complete button the checks run in this order:
     * check-code length, code format, number, date, date range, then amount or check code by type.
     * The first failure shows a toast and leaves the switch with break.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_entryinvoice_complete:
                setHeader();
                // The form is read again from the views here instead of relying on the values left
                // by parint or the watcher, because the user may have edited fields at lengths the
                // watcher ignores.
                mreceiptCode = mEtEntryinvoiceCode.getText().toString();
                mreceiptNumber = mEtEntryinvoiceNum.getText().toString();
                mreceiptDate = mTvEntryinvoiceDate.getText().toString();
                // An empty check code becomes "" and a 6-character one is taken. Any other length
                // shows a toast and stops the submit.
                if (!TextUtils.isEmpty(mEtEntryinvoiceJiaoyancode.getText().toString())) {
                    if (mEtEntryinvoiceJiaoyancode.getText().toString().length() == 6) {
                        mreceiptCheck = mEtEntryinvoiceJiaoyancode.getText().toString();
                    } else {
                        Toast.makeText(EntryInvoiceActivity.this, "验证码位数不对", Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else {
                    mreceiptCheck = "";
                }


                // The amount is read even for types whose amount row is hidden, and it is sent
                // along with the other values in both cases.
                mreceiptMoney = mEtEntryinvoiceMoneytip.getText().toString();
                // Classification is repeated here with the same rules as parint, but every failure
                // also shows a toast and clears the code, so the check below stops the submit.
                if (!TextUtils.isEmpty(mreceiptCode)) {
                    //根据发票代码的第8位判断发票类型
                    if (ConfirmUtils.isNumeric(mreceiptCode)) {
                        // The length test still matters here: the EditText cap is 12, but 11 or
                        // fewer characters can be entered, and those fall to the else branch.
                        if (mreceiptCode.length() == 10 || mreceiptCode.length() == 12) {
                            if (mreceiptCode.length() == 10) {

                                EightCode = Integer.parseInt(mreceiptCode.substring(7, 8));
                                switch (EightCode) {
                                    case 1:
                                    case 5:
                                        mreceiptType = "01";
                                        break;
                                    case 3:
                                    case 6:
                                        mreceiptType = "04";
                                        break;
                                    case 7:
                                    case 2:
                                        mreceiptType = "02";
                                        break;
                                    // Here a toast is shown and the code is cleared, which stops
                                    // the submit before the checks below.
                                    default:
                                        Toast.makeText(EntryInvoiceActivity.this, "发票格式有误，请重新输入", Toast.LENGTH_SHORT).show();
                                        mreceiptCode = "";
                                        break;

                                }

                            } else {
                                switch (mreceiptCode) {
                                    case "144031539110":
                                    case "131001570151":
                                    case "133011501118":
                                    case "111001571071":
                                        mreceiptType = "10";
                                        break;
                                    default:
                                        EightCode = Integer.parseInt(mreceiptCode.substring(7, 8));
                                        FristCode = Integer.parseInt(mreceiptCode.substring(0, 1));
                                        LastCode = mreceiptCode.substring(mreceiptCode.length() - 2, mreceiptCode.length());
                                        if (FristCode == 0) {
                                            switch (LastCode) {
                                                case "12":
                                                    mreceiptType = "14";
                                                    break;
                                                case "07":
                                                case "06":
                                                    mreceiptType = "11";
                                                    break;
                                                case "05":
                                                case "04":
                                                    mreceiptType = "04";
                                                    break;
                                                case "17":
                                                    mreceiptType = "15";
                                                    break;
                                                case "11":
                                                    mreceiptType = "10";
                                                    break;
                                                default:
                                                    Toast.makeText(EntryInvoiceActivity.this, "发票格式有误，请重新输入", Toast.LENGTH_SHORT).show();
                                                    // Clearing the code here stops the submit before the
                                                    // number, date and type checks that follow.
                                                    mreceiptCode = "";
                                                    break;
                                            }
                                        } else {
                                            switch (EightCode) {
                                                case 2:
                                                    mreceiptType = "03";
                                                    break;

                                                default:
                                                    Toast.makeText(EntryInvoiceActivity.this, "发票格式有误，请重新输入", Toast.LENGTH_SHORT).show();
                                                    mreceiptCode = "";
                                                    break;
                                            }
                                        }
                                        break;

                                }
                            }
                        } else {
                            Toast.makeText(EntryInvoiceActivity.this, "发票格式有误，请重新输入", Toast.LENGTH_SHORT).show();
                            mreceiptCode = "";
                            break;
                        }
                    } else {
                        Toast.makeText(EntryInvoiceActivity.this, "发票格式有误，请重新输入", Toast.LENGTH_SHORT).show();
                        mreceiptCode = "";
                        break;
                    }
                    // Catches every classification path that cleared the code without its own
                    // break, so nothing below runs with a code that was not recognised.
                    if (TextUtils.isEmpty(mreceiptCode)) {
                        break;
                    }
                    // Number and date must both be non-empty; the date is the digit string written
                    // by onActivityResult.
                    if (!TextUtils.isEmpty(mreceiptNumber)) {
                        if (!TextUtils.isEmpty(mreceiptDate)) {
                            // Both the chosen date and TimeUtils.getNowTimess() are parsed with
                            // Integer.parseInt and compared as integers. A date whose number is
                            // smaller is refused with a toast before anything is submitted.
                            if (Integer.parseInt(mreceiptDate) < Integer.parseInt(TimeUtils.getNowTimess())) {
                                Toast.makeText(EntryInvoiceActivity.this, "本系统只能查询一年之内的发票信息", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // isInvoicetypeone is not recomputed in this method; it holds the
                            // value last set by parint or by the watcher, while mreceiptType was
                            // just recomputed above.
                            if (isInvoicetypeone) {
                                if (!TextUtils.isEmpty(mreceiptMoney)) {
                                    // Every form value goes to the presenter together with the
                                    // user id from Prefer; the result arrives in onSuccess or
                                    // onError.
                                    entryInvoicePresenter.AddInvoice(mreceiptId, Prefer.getInstance().getUserid(), mreceiptCode, mreceiptNumber, mreceiptType, mreceiptDate, mreceiptMoney, mreceiptCheck, mreceiptOpen);
                                } else {
                                    MyToast("请输入金额");
                                }
                            } else {
                                // The check code already passed the length test at the top, so
                                // here it only has to be non-empty.
                                if (!TextUtils.isEmpty(mreceiptCheck)) {
                                    entryInvoicePresenter.AddInvoice(mreceiptId, Prefer.getInstance().getUserid(), mreceiptCode, mreceiptNumber, mreceiptType, mreceiptDate, mreceiptMoney, mreceiptCheck, mreceiptOpen);
                                } else {
                                    MyToast("请输入校验码");
                                }
                            }
                        } else {
                            MyToast("请选择发票日期");
                        }
                    } else {
                        MyToast("请输入发票号码");
                    }
                } else {
                    MyToast("请输入发票代码");
                }

                break;
            // Marks the out option as chosen and sets mreceiptOpen to "0"; the in branch below
            // mirrors this with "1".
            case R.id.tv_entryinvoice_out:
                Drawable outDrawable = getResources().getDrawable(R.drawable.receipt_choose2x2x);
                outDrawable.setBounds(0, 0, outDrawable.getMinimumWidth(), outDrawable.getMinimumHeight());
                mTvEntryinvoiceOut.setCompoundDrawables(outDrawable, null, null, null);
                mTvEntryinvoiceOut.setTextColor(getResources().getColor(R.color.maincolor));

                Drawable inDrawable = getResources().getDrawable(R.drawable.receipt_unchoose2x2x);
                inDrawable.setBounds(0, 0, inDrawable.getMinimumWidth(), inDrawable.getMinimumHeight());
                mTvEntryinvoiceIn.setCompoundDrawables(inDrawable, null, null, null);
                mTvEntryinvoiceIn.setTextColor(getResources().getColor(R.color.guigetext));
                mreceiptOpen = "0";
                break;
            case R.id.tv_entryinvoice_in:
                Drawable outDrawable2 = getResources().getDrawable(R.drawable.receipt_choose2x2x);
                outDrawable2.setBounds(0, 0, outDrawable2.getMinimumWidth(), outDrawable2.getMinimumHeight());
                mTvEntryinvoiceIn.setCompoundDrawables(outDrawable2, null, null, null);
                mTvEntryinvoiceIn.setTextColor(getResources().getColor(R.color.maincolor));

                Drawable inDrawable2 = getResources().getDrawable(R.drawable.receipt_unchoose2x2x);
                inDrawable2.setBounds(0, 0, inDrawable2.getMinimumWidth(), inDrawable2.getMinimumHeight());
                mTvEntryinvoiceOut.setCompoundDrawables(inDrawable2, null, null, null);
                mTvEntryinvoiceOut.setTextColor(getResources().getColor(R.color.guigetext));
                mreceiptOpen = "1";
                break;
            case R.id.tv_entryinvoice_date:
                // Opens ScreenPopActivity with the argument "8" and request code 8.
                // onActivityResult accepts the date only when both the request code and the result
                // code are 8.
                startActivityForResult(ScreenPopActivity.createIntent(EntryInvoiceActivity.this, "8"), 8);

                break;
        }
        // Runs after every branch of the switch, including failed checks, because their break only
        // leaves the switch.
        XuanChuangOperation(this);
    }

    /**
     * The action bar's back button finishes the activity, then calls XuanChuangOperation as the
     * other handlers do.
     */
    @Override
    public void onLeftClick() {
        finish();
        XuanChuangOperation(this);
    }

    /**
     * The right action bar slot was given empty text and no icon in opraetion; tapping it only
     * calls XuanChuangOperation.
     */
    @Override
    public void onRightClick() {
        XuanChuangOperation(this);
    }

    /**
     * Only request code 0 is handled. On success a toast is shown and the screen closes; other
     * codes are ignored.
     */
    @Override
    public void onSuccess(int requestCode, String data) {
        switch (requestCode) {
            case 0:
                MyToast("录入成功");
                finish();
                break;
        }
    }

    /**
     * On failure for request code 0 only a toast is shown and the screen stays open, so the
     * entered values remain for another try.
     */
    @Override
    public void onError(int requestCode, String error) {
        switch (requestCode) {
            case 0:
                MyToast("录入失败");
                break;
        }
    }

    /**
     * Required by EntryInvoiceView; this screen does nothing with the value.
     */
    @Override
    public void setisvip(IsInVoiceVipBean isvip) {

    }

    /**
     * Receives the date picked in ScreenPopActivity. Removing every hyphen turns a
     * hyphen-separated digit string into one run of digits, for example "12-34" becomes "1234",
     * which is the form onClick parses with Integer.parseInt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8:
                if (resultCode == 8) {
                    String time = data.getStringExtra("requestCode").replace("-", "");
                    mTvEntryinvoiceDate.setText(time);
                }
                break;
        }
    }

    /**
     * Cancels any OkGo requests tagged with this activity once the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
