/*
 * Lists the current user's collection folders and lets them be added, edited or deleted. The
 * presenter loads the folder list on create, on every resume and after a successful delete, and
 * setCollectFileListData shows it through a new adapter with swipe-to-reveal rows. Edit mode is
 * kept in the static EXTRA.ISBIANJI flag: the action bar toggles it and hides the add row, and
 * notifyDataSetChanged lets the rows redraw for the new mode. The adapter calls back into delete
 * and bianji through the static hook registered in onCreate.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Activity.notestatute.EditFoldersActivity;
import com.jalletor.taxwen.jingxuan.Adapter.MyCollectRecAdapter;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.CollectFileBean;
import com.jalletor.taxwen.jingxuan.Presenter.MyCollectPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SideslipRecycle.PlusItemSlideCallbackC;
import com.jalletor.taxwen.jingxuan.Utils.SideslipRecycle.WItemTouchHelperPlus;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.MyCollectView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * descrip:  收藏文件夹
 */
public class MyCollectActivity extends BasemvpActivity<MyCollectView,MyCollectPresenter> implements MyCollectView, View.OnClickListener,MyCollectRecAdapter.delete {
    private RecyclerView mRlvMycollect;
    private LinearLayout mLlAddcollectfile;
    private MyCollectPresenter myCollectPresenter;
    private MyCollectRecAdapter adapter;
    private TextView mTvMycollectLine;
    /**
     * Created on the first list load and kept, so reloads reuse one swipe helper on the same
     * RecyclerView.
     */
    private WItemTouchHelperPlus plustouchHelper;

    @Override
    public MyCollectPresenter initPresenter() {
        myCollectPresenter = new MyCollectPresenter(this);
        return myCollectPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // Registers this activity with the adapter's static hook so row actions reach delete and
        // bianji; it runs before any list loads.
        MyCollectRecAdapter.deleteoperation.deleteoperation(MyCollectActivity.this);
        // Resets the shared edit flag so the screen always opens in view mode, whatever state a
        // previous screen left it in.
        EXTRA.ISBIANJI=0;
        initView();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(MyCollectActivity.this);
        setHeader();
        // Reloads on every resume so folders created or renamed in the editor appear. On first
        // start, operation() has already issued the same request once.
        myCollectPresenter.getMyCollectListData(Prefer.getInstance().getUserid());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(MyCollectActivity.this);
    }

    private void initView() {
        RelativeLayout mRlActionbarLeft=findViewById(R.id.lay_actionbar_left);
        RelativeLayout mRlActionbarRight=findViewById(R.id.lay_actionbar_right);
        mRlvMycollect = findViewById(R.id.rlv_mycollect);
        mLlAddcollectfile =findViewById(R.id.ll_addcollectfile);
        mTvMycollectLine = findViewById(R.id.tv_mycollect_line);

        mLlAddcollectfile.setOnClickListener(this);
        mRlActionbarLeft.setOnClickListener(this);
        mRlActionbarRight.setOnClickListener(this);
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(MyCollectActivity.this,false);
        mRlvMycollect.setLayoutManager(new LinearLayoutManager(MyCollectActivity.this, LinearLayoutManager.VERTICAL, false));
        myCollectPresenter.getMyCollectListData(Prefer.getInstance().getUserid());
    }

    @Override
    public void setCollectFileListData(CollectFileBean collectFileBean) {
        List<CollectFileBean.DataBean> list= collectFileBean.getData();
        // A new adapter replaces the previous one on every load; the swipe helper is attached
        // on the first load only.
        adapter = new MyCollectRecAdapter(MyCollectActivity.this, list);
        mRlvMycollect.setAdapter(adapter);
        //列表项侧滑
        if(plustouchHelper==null){
            // The string argument is passed unchanged to the swipe callback for the rows.
            PlusItemSlideCallbackC plusItemSlideCallback=new PlusItemSlideCallbackC("itemView");
            plustouchHelper = new WItemTouchHelperPlus(plusItemSlideCallback);
            plustouchHelper.attachToRecyclerView(mRlvMycollect);
        }
    }


    /**
     *功能描述:删除收藏文件夹
     */
    @Override
    public void delete(int idf) {
        //删除收藏文件夹
        myCollectPresenter.deleteCollectFile(String.valueOf(idf));
    }

    /**
     *功能描述:编辑收藏文件夹
     */
    @Override
    public void bianji(int idf) {
        // Opens the folder editor in "collect" mode for this folder id; leaving edit mode and
        // refreshing rows happens right away, before the editor returns.
        Intent intent= EditFoldersActivity.createIntent(MyCollectActivity.this,"collect",String.valueOf(idf),"");
        startActivity(intent);
        EXTRA.ISBIANJI=0;
        mLlAddcollectfile.setVisibility(View.VISIBLE);
        mTvMycollectLine.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int type) {
        // Only type 1 (delete finished) is handled: it shows a toast and refetches the list, which
        // rebuilds the adapter.
        if(type==1){
            //收藏文件夹删除成功
            Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
            setHeader();
            myCollectPresenter.getMyCollectListData(Prefer.getInstance().getUserid());
        }
    }

    @Override
    public void onError(int type) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.lay_actionbar_right:
                // Toggles edit mode. Entering it hides the add-folder row and its divider line,
                // and leaving it shows them again.
                if(EXTRA.ISBIANJI==0){
                     //点击了编辑
                    EXTRA.ISBIANJI=1;
                     mLlAddcollectfile.setVisibility(View.GONE);
                     mTvMycollectLine.setVisibility(View.GONE);
                }else{
                    EXTRA.ISBIANJI=0;
                    mLlAddcollectfile.setVisibility(View.VISIBLE);
                    mTvMycollectLine.setVisibility(View.VISIBLE);
                }
                // The adapter is null until the first list load, so a tap before that only flips
                // the flag.
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_addcollectfile: //添加收藏文件夹
                // Without a stored user id the login screen opens instead of the editor; the empty
                // id strings ask the editor to create a new folder.
                if(TextUtils.isEmpty(Prefer.getInstance().getUserid())){
                    Intent intent = new Intent(MyCollectActivity.this, VerificationLoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent=EditFoldersActivity.createIntent(MyCollectActivity.this,"collect","","");
                    startActivity(intent);
                }
                break;
        }

        // Runs after every handled click, including the back button that has already called
        // finish.
        XuanChuangOperation(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
