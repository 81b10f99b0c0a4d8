/*
 * Lets the user create or edit an invoice header made of a company name, a tax number and a
 * default flag kept in master. initView wires the fields and turns the switch on. operation then
 * reads the intent extras and fills the form when they name an existing header. Tapping complete
 * checks that the name is not empty, then hands the id, user id, name, number and flag to
 * AddRaisePresenter.AddData. The presenter reports back through onSuccess and onError, and flag 0
 * is the only case either handles.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Presenter.AddRaisePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SwitchView;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.dialog.CommomDialog;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.AddRaiseView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加获取编辑发票抬头
 */
public class AddRaiseActivity extends BasemvpActivity<AddRaiseView, AddRaisePresenter> implements AddRaiseView, ActionBarClickListener, View.OnClickListener {
    private TranslucentActionBar mActionbar;
    private EditText mEtAddraiseCompany;
    private EditText mEtAddraiseNumber;
    private SwitchView mSwitchRaise;
    /**
     * Sent as the last argument of AddData. It starts at "1" to match the switch, which opens in
     * the on state for a new title; an edited title brings its own flag.
     */
    private String master = "1";//1代表默认 0不是默认 、
    private AddRaisePresenter addRaisePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_raise);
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
    public AddRaisePresenter initPresenter() {
        // Keeps the presenter in a field as well as returning it, so onClick can call AddData on
        // it.
        return addRaisePresenter = new AddRaisePresenter(this);
    }

    private void initView() {

        TextView mTvAddraiseComplete = (TextView) findViewById(R.id.tv_addraise_complete);
        ImageView mIvAddraiseTip = (ImageView) findViewById(R.id.iv_addraise_tip);
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mSwitchRaise = (SwitchView) findViewById(R.id.switch_raise);
        mEtAddraiseCompany = (EditText) findViewById(R.id.et_addraise_company);
        mEtAddraiseNumber = (EditText) findViewById(R.id.et_addraise_number);

        mTvAddraiseComplete.setOnClickListener(this);
        mIvAddraiseTip.setOnClickListener(this);

        // The switch starts on, matching master's initial "1"; operation may turn it off later for
        // an edited header.
        mSwitchRaise.setOpened(true);

        // Each toggle sets the switch state itself and keeps master in step: on gives "1", off
        // gives "0".
        mSwitchRaise.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                mSwitchRaise.setOpened(true);
                master = "1";
            }

            @Override
            public void toggleToOff(View v) {
                mSwitchRaise.setOpened(false);
                master = "0";
            }
        });

    }


    public void operation() {

        mActionbar.setData("添加发票抬头", R.mipmap.login_back3x, "", 0, "", this);
        String id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        String taxNum = getIntent().getStringExtra("taxNum");
        // Callers must always pass an "id" extra, because a missing one leaves id null here. An
        // empty id means a new header. A non-empty id pre-fills the name, tax number and default
        // flag, and saving then changes that header.
        if (!id.equals("")) {
            mEtAddraiseCompany.setText(name);
            mEtAddraiseNumber.setText(taxNum);
            master = getIntent().getStringExtra("master");
            // Any flag other than "1" shows the switch off, including null when the extra is
            // absent; master keeps that raw value and sends it unchanged.
            mSwitchRaise.setOpened("1".equals(master));
        }

    }

    @Override
    public void onLeftClick() {
        finish();
        XuanChuangOperation(this);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addraise_complete://完成
                // Only the company name is required, and an empty tax number is still sent.
                // Example: name "A" with a blank number calls AddData with "" as the number.
                if (TextUtils.isEmpty(mEtAddraiseCompany.getText().toString())) {
                    MyToast("请输入公司名称");
                } else {
                    // The id is read from the intent again here: an empty id creates a new header,
                    // and a non-empty one targets that existing header.
                    addRaisePresenter.AddData(getIntent().getStringExtra("id"), Prefer.getInstance().getUserid(), mEtAddraiseCompany.getText().toString(), mEtAddraiseNumber.getText().toString(), master);
                }

                break;

            case R.id.iv_addraise_tip:
                CommomDialog dialog = new CommomDialog(this, R.style.dialog, getResources().getString(R.string.hint446), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // Both buttons only dismiss the dialog, so it works purely as a tip
                        // showing hint446.
                        if (confirm) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });

                dialog.show();
                break;
        }
        XuanChuangOperation(this);
    }

    @Override
    public void onSuccess(int flag) {
        switch (flag) {
            case 0:
                // Flag 0 closes the screen after the toast; any other flag is ignored and the
                // screen stays open.
                MyToast("添加成功");
                finish();
                break;


        }
    }

    @Override
    public void onError(int flag) {
        switch (flag) {
            case 0:
                // On failure the screen stays open with the form intact, so the user can tap
                // complete again.
                MyToast("添加失败");
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity when it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
