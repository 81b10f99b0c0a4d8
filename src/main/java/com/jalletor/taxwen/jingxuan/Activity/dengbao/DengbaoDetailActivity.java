/*
 * Shows a fill-in template for one notice type and lets the user edit it before choosing a
 * newspaper. onCreate binds the views, reads the type id and display name from the intent, and
 * asks the presenter for the template using the saved city and province. setListData then shows
 * the case name and editable text and records the returned ptypeid. The choose button moves on to
 * BaozhiActivity with that ptypeid and the edited text, but only after the template has loaded and
 * no XXX placeholder remains.
 */
package com.jalletor.taxwen.jingxuan.Activity.dengbao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.DengbaoDetailBean;
import com.jalletor.taxwen.jingxuan.Presenter.DengbaoDetailPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.DengbaoDetailView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

public class DengbaoDetailActivity extends BasemvpActivity<DengbaoDetailView, DengbaoDetailPresenter> implements DengbaoDetailView,View.OnClickListener {

    private RelativeLayout rlActionbarLeft;
    private TextView mTvDengbaodetailDengbaotype;
    private TextView mTvDengbaodetailDengbaoyewu;
    private EditText mEtDengbaodetailContent;
    private TextView mTvDengbaodetailBack;
    private TextView mTvDengbaodetailChoose;
    private DengbaoDetailPresenter dengbaoDetailPresenter;
    private String typeId="";
    private String type="";
    /**
     * This id is filled from the response's ptypeid. It stays "" until setListData runs, and
     * until then choosing does nothing.
     */
    private String id="";

    /**
     * parseIntent reads these extras back under the same keys. type is only shown as a label,
     * while typeId drives the request.
     */
    public static Intent createIntent(Context context, String typeId, String type){
        Intent intent=new Intent(context,DengbaoDetailActivity.class);
        intent.putExtra("typeId",typeId);
        intent.putExtra("type",type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbao_detail);
        initView();
        parseIntent();
        // parseIntent must run before operation, because operation sends typeId to the presenter.
        operation();

    }




    @Override
    public DengbaoDetailPresenter initPresenter() {
        dengbaoDetailPresenter=new DengbaoDetailPresenter(this);
        return dengbaoDetailPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
        setHeader();

        }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        rlActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mTvDengbaodetailDengbaotype = (TextView) findViewById(R.id.tv_dengbaodetail_dengbaotype);
        mTvDengbaodetailDengbaoyewu = (TextView) findViewById(R.id.tv_dengbaodetail_dengbaoyewu);
        mEtDengbaodetailContent = (EditText) findViewById(R.id.et_dengbaodetail_content);
        mTvDengbaodetailBack = (TextView) findViewById(R.id.tv_dengbaodetail_back);
        mTvDengbaodetailChoose = (TextView) findViewById(R.id.tv_dengbaodetail_choose);
        rlActionbarLeft.setOnClickListener(this);
        mTvDengbaodetailBack.setOnClickListener(this);
        mTvDengbaodetailChoose.setOnClickListener(this);
    }
    private void parseIntent() {
        Intent intent=getIntent();
        typeId=intent.getStringExtra("typeId");
        type=intent.getStringExtra("type");
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        dengbaoDetailPresenter.getdata(typeId,Prefer.getInstance().getDengbaoWeiShi(),Prefer.getInstance().getDengbaoWeiSheng());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_actionbar_left:
            case R.id.tv_dengbaodetail_back:
                finish();
                break;
            case R.id.tv_dengbaodetail_choose:
                if (TextUtils.isEmpty(id)) {
                    break;
                }
                // contains is case-sensitive, so text that still holds "XXX" is blocked with a
                // toast while "xxx" passes. The ptypeid, not the incoming typeId, goes on as
                // BaozhiActivity's type id.
                if (!mEtDengbaodetailContent.getText().toString().contains("XXX")){
                    startActivity( BaozhiActivity.createIntent(DengbaoDetailActivity.this,id,mEtDengbaodetailContent.getText().toString()));
                }else {
                    Toast.makeText(this,"请将XXX替换成您的信息",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int successCode) {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void setListData(DengbaoDetailBean bean) {
        // The label comes from the intent extra, not from the response.
        mTvDengbaodetailDengbaotype.setText(type);
        // An empty case name leaves the layout's own text in place rather than clearing it.
        if (!TextUtils.isEmpty(bean.getData().getCasename())){
            mTvDengbaodetailDengbaoyewu.setText(bean.getData().getCasename());
        }

        // The template goes into an editable field so the user can replace its placeholders before
        // choosing.
        mEtDengbaodetailContent.setText(bean.getData().getCasecontext());
        // Concatenation turns the number into text, so 7 becomes "7".
        id=bean.getData().getPtypeid()+"";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests queued on the shared OkGo instance, including a template load that
        // is still running.
        OkGo.getInstance().cancelAll();    }
}
