/*
 * Shows the signed-in user's note folders in a vertical list and lets the user add, edit, delete
 * and open them. StatuteDetailPresenter is asked for the folder list, using the user id from
 * Prefer, in onCreate and on every resume. It answers through setNoteFileListData, which replaces
 * the adapter. Deleting goes through delete, and onSuccess reloads the list when it receives type
 * 1. A header button toggles the static EXTRA.isOperation flag and calls notifyDataSetChanged so
 * the rows are redrawn for the new mode.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Activity.information.OtherNoteDetailsActivity;
import com.jalletor.taxwen.jingxuan.Activity.notestatute.EditFoldersActivity;
import com.jalletor.taxwen.jingxuan.Adapter.MyNoteRecAdapter;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.CollectFileBean;
import com.jalletor.taxwen.jingxuan.Model.NoteFileListBean;
import com.jalletor.taxwen.jingxuan.Model.ReadLogBean;
import com.jalletor.taxwen.jingxuan.Model.StauteDetailBean;
import com.jalletor.taxwen.jingxuan.Presenter.StatuteDetailPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SideslipRecycle.PlusItemSlideCallbackCC;
import com.jalletor.taxwen.jingxuan.Utils.SideslipRecycle.WItemTouchHelperPlus;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.StatuteDetailView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

public class MyNoteActivity extends BasemvpActivity<StatuteDetailView, StatuteDetailPresenter> implements StatuteDetailView, View.OnClickListener, MyNoteRecAdapter.delete {
    private RelativeLayout mLayActionbarLeft;
    private RelativeLayout mLayActionbarRight;
    private LinearLayout mLlAddnotefile;
    private LinearLayout mLlMynoteZhuanji;
    private TextView mTvMynoteLine;
    private RecyclerView mRlMynote;
    public StatuteDetailPresenter statuteDetailPresenter;
    private MyNoteRecAdapter adapter;
    /**
     * Created only on the first list delivery and then kept, so later refreshes reuse the helper
     * already attached to mRlMynote.
     */
    private WItemTouchHelperPlus wItemTouchHelperPlus;


    @Override
    public StatuteDetailPresenter initPresenter() {
        // Keeps the presenter in a field as well as returning it, because every request in this
        // class goes through statuteDetailPresenter.
        return statuteDetailPresenter = new StatuteDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_note);
        // The flag is static and may still be set from an earlier visit, so each new screen starts
        // outside edit mode.
        EXTRA.isOperation = false;
        // Hands this activity, which implements MyNoteRecAdapter.delete, to
        // MyNoteRecAdapter.deleteoperation.
        MyNoteRecAdapter.deleteoperation.deleteoperation(this);
        initView();
        operation();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//友盟统计SDK
        setHeader();
        // Reloads the folders on each return to the screen so changes made in EditFoldersActivity
        // show up; on first start this repeats the request made by operation().
        statuteDetailPresenter.MyNoteFile(Prefer.getInstance().getUserid());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the Umeng page session opened in onResume, so the two calls stay paired.
        MobclickAgent.onPause(this);
    }


    private void initView() {
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mLayActionbarRight = (RelativeLayout) findViewById(R.id.lay_actionbar_right);
        mLlMynoteZhuanji = (LinearLayout) findViewById(R.id.ll_mynote_zhuanji);
        mLlAddnotefile = (LinearLayout) findViewById(R.id.ll_addnotefile);
        mTvMynoteLine = (TextView) findViewById(R.id.tv_mynote_line);
        mRlMynote = (RecyclerView) findViewById(R.id.rl_mynote);
        mLayActionbarLeft.setOnClickListener(this);
        mLayActionbarRight.setOnClickListener(this);
        mLlAddnotefile.setOnClickListener(this);
        mLlMynoteZhuanji.setOnClickListener(this);
        mRlMynote.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        statuteDetailPresenter.MyNoteFile(Prefer.getInstance().getUserid());
    }

    @Override
    public void setDetailData(StauteDetailBean stauteDetailBean) {

    }

    @Override
    public void setNoteFileListData(NoteFileListBean noteFileListBean) {
        // A new adapter is built for each delivered list instead of updating the old one, so the
        // adapter field always refers to the latest data.
        adapter = new MyNoteRecAdapter(this, noteFileListBean.getData());
        mRlMynote.setAdapter(adapter);
        // The null check keeps a single touch helper on the RecyclerView; without it, another
        // helper would be attached on every refresh.
        if (wItemTouchHelperPlus == null) {
            wItemTouchHelperPlus = new WItemTouchHelperPlus(new PlusItemSlideCallbackCC("itemView"));
            wItemTouchHelperPlus.attachToRecyclerView(mRlMynote);
        }
    }


    @Override
    public void setCollectFileListData(CollectFileBean collectFileBean) {

    }

    @Override
    public void setreadlog(ReadLogBean readLogbean) {

    }
    @Override
    public void delete(int id) {
        // Sends operation code "3" with the user id, an empty value and the folder id.
        statuteDetailPresenter.addFile("3", Prefer.getInstance().getUserid(),
                "", String.valueOf(id));
    }

    public void bianji(int id) {
        // Opens the folder editor for an existing folder with its id and mode "2", whereas the add
        // row passes an empty id and "1".
        Intent intent = EditFoldersActivity.createIntent(this, "note", String.valueOf(id), "2");
        startActivity(intent);
    }

    @Override
    public void onSuccess(int type) {
        // Only type 1 is handled: it shows a toast meaning "deleted successfully" and fetches the
        // list again; other types are ignored.
        if (type == 1) {
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            setHeader();
            statuteDetailPresenter.MyNoteFile(Prefer.getInstance().getUserid());
        }
    }

    @Override
    public void onError(int type) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.lay_actionbar_right:
                // Visibility is chosen from the flag before it flips at the end of this case.
                // Leaving edit mode (flag true) shows the add row and its divider; entering it
                // (flag false) hides them.
                if (EXTRA.isOperation) {
                    mLlAddnotefile.setVisibility(View.VISIBLE);
                    mTvMynoteLine.setVisibility(View.VISIBLE);
                } else {
                    mLlAddnotefile.setVisibility(View.GONE);
                    mTvMynoteLine.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    // Rows are rebound on the next layout pass, after the flag below has flipped,
                    // so they draw in the new mode.
                    adapter.notifyDataSetChanged();
                }
                EXTRA.isOperation = !EXTRA.isOperation;
                break;
            case R.id.ll_addnotefile:
                Intent intent1 = EditFoldersActivity.createIntent(this, "note", "", "1");
                startActivity(intent1);
                // Opening the editor also clears edit mode and redraws the rows.
                if (EXTRA.isOperation) {
                    EXTRA.isOperation = false;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.ll_mynote_zhuanji:
                // Opens the user's own notes page with the id from Prefer and the head image and
                // nickname held in EXTRA.
                startActivity(OtherNoteDetailsActivity.createIntent(this, String.valueOf(Prefer.getInstance().getUserid()),EXTRA.mheadimg,EXTRA.mnickname));
                break;
        }
        // Runs after every click, including the back button's finish().
        XuanChuangOperation(this);
    }


    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests registered under this activity as their tag.
        OkGo.getInstance().cancelTag(this);
    }

}
