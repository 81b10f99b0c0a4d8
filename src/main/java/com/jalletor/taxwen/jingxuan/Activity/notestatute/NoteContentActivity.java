/*
 * Lists the notes and annotations returned for one article, under a header showing the article's
 * title, number and time taken from the intent extras. The list comes from NoteContentPresenter,
 * which is asked for it with the stored user id and article id and answers through
 * setNoteContentdata. The same request is sent from operation at creation, from onResume each time
 * the screen returns, and from the pull-to-refresh and load-more handlers. Tapping an item opens
 * NoteContentDetailActivity with that item's id plus the header strings, while the header action
 * opens the article itself in StatuteDetailActivity.
 */
package com.jalletor.taxwen.jingxuan.Activity.notestatute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Activity.information.StatuteDetailActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.NoteContentBean;
import com.jalletor.taxwen.jingxuan.Model.NoteFileDetailBean;
import com.jalletor.taxwen.jingxuan.Presenter.NoteContentPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.NoteContentView;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * Description:笔记内容数据
 *
 */
public class NoteContentActivity extends BasemvpActivity<NoteContentView, NoteContentPresenter> implements NoteContentView, View.OnClickListener {
    private TextView mTvNoteContentTitle;
    private TextView mTvNoteContentNumber;
    private TextView mTvNoteContentTime;
    private TextView mTvNoteContentNotenum;

    private SmartRefreshLayout mSmartrefreshlayout;
    private RecyclerView mRlvNoteContentData;
    /**
     * Set only in initPresenter; operation, onResume and both refresh listeners call it, so they
     * depend on initPresenter having run before them.
     */
    private NoteContentPresenter noteContentPresenter;
    private BaseRVAdapter contentadapter;
    /**
     * Page counter: reset to 1 on pull-to-refresh and raised by one on each load-more.
     */
    private int pages = 1;
    /**
     * Article id from the intent, sent with every list request and passed on to
     * StatuteDetailActivity; parseIntent replaces the default and yields null when the extra is
     * absent.
     */
    private String id = "";
    private String articalTitle = "";
    private String articalNum = "";
    private String articalTime = "";

    /**
     * The four extra keys must match the ones read back in parseIntent; the three header strings
     * are later forwarded unchanged to the detail screen.
     */
    public static Intent createIntent(Context context, String id, String articalTitle, String articalNum, String articalTime) {
        Intent intent = new Intent(context, NoteContentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("articalTitle", articalTitle);
        intent.putExtra("articalNum", articalNum);
        intent.putExtra("articalTime", articalTime);
        return intent;
    }

    @Override
    public NoteContentPresenter initPresenter() {
        noteContentPresenter = new NoteContentPresenter(this);
        return noteContentPresenter;
    }

    @Override
    public void setNoteContentdata(final NoteContentBean noteContentdata) {
        // hint613 is a format string filled with the item count, e.g. a response holding 3 items
        // puts 3 into it.
        mTvNoteContentNotenum.setText(String.format(getResources().getString(R.string.hint613), noteContentdata.getData().size()));
        // A fresh adapter is built on every response, so a reload replaces the whole list rather
        // than appending to it; the anonymous adapter closes over this response's bean and the
        // bind-time position.
        contentadapter = new BaseRVAdapter(this, noteContentdata.getData()) {
            @Override
            public void onBind(final BaseViewHolder holder, final int position) {
                // Type 1 marks a note, which shows both the user's text and the quoted article
                // text; any other type is treated as an annotation showing only the quoted text.
                if (noteContentdata.getData().get(position).getType() == 1) {
                    holder.getTextView(R.id.tv_notecontent_item_type).setText("笔记");
                    holder.getImageView(R.id.iv_notecontent_item_typeicon).setImageResource(R.drawable.note_note2x);
                    holder.getView(R.id.ll_note).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_notecontent_item_markcsign).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_notecontent_item_notecon).setText(noteContentdata.getData().get(position).getContent());
                    holder.getTextView(R.id.tv_notecontent_item_markcon).setText(noteContentdata.getData().get(position).getArticleContent());
                    //可用跳转到笔记内容详情
                    holder.getTextView(R.id.tv_notecontent_item_notecon).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both note views open the same detail screen, passing this item's id
                            // as a string, the header strings and the quoted article text, which
                            // the detail screen displays from the intent rather than from its own
                            // response.
                            startActivity(NoteContentDetailActivity.createIntent(NoteContentActivity.this, String.valueOf(noteContentdata.getData().get(position).getId()), articalTitle, articalNum, articalTime, noteContentdata.getData().get(position).getArticleContent()));
                        }
                    });
                    //可用跳转到笔记内容详情
                    holder.getTextView(R.id.tv_notecontent_item_markcon).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(NoteContentDetailActivity.createIntent(NoteContentActivity.this, String.valueOf(noteContentdata.getData().get(position).getId()), articalTitle, articalNum, articalTime, noteContentdata.getData().get(position).getArticleContent()));
                        }
                    });
                } else {
                    // Both branches set the visibility of ll_note and the sign view explicitly,
                    // because a recycled holder may still carry the state left by the other
                    // branch.
                    holder.getTextView(R.id.tv_notecontent_item_type).setText("标注");
                    holder.getImageView(R.id.iv_notecontent_item_typeicon).setImageResource(R.drawable.biaozhu2x);
                    holder.getView(R.id.ll_note).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_notecontent_item_markcsign).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_notecontent_item_markcsign).setText(noteContentdata.getData().get(position).getArticleContent());
                    //可用跳转到标注内容详情
                    holder.getTextView(R.id.tv_notecontent_item_markcsign).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(NoteContentDetailActivity.createIntent(NoteContentActivity.this, String.valueOf(noteContentdata.getData().get(position).getId()), articalTitle, articalNum, articalTime, noteContentdata.getData().get(position).getArticleContent()));
                        }
                    });
                }

            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.layout_notecontent_item;
            }
        };
        mRlvNoteContentData.setAdapter(contentadapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_content);
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        // initView must come before operation, which writes into the views it looks up, and
        // parseIntent must come before operation, which sends the parsed id.
        initView();
        parseIntent();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setHeader();
        // Reloads the list every time the screen comes back, so a note deleted in
        // NoteContentDetailActivity, which finishes itself after a delete, is gone on return; on
        // first start this follows the request already sent from operation.
        noteContentPresenter.getArticleNoteData(Prefer.getInstance().getUserid(), id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Method description：初始化view
     */
    private void initView() {
        RelativeLayout lay_actionbar_left = findViewById(R.id.lay_actionbar_left);
        TextView tv_note_content_opration = findViewById(R.id.tv_note_content_opration);
        mTvNoteContentTitle = findViewById(R.id.tv_note_content_title);
        mTvNoteContentNumber = findViewById(R.id.tv_note_content_number);
        mTvNoteContentTime = findViewById(R.id.tv_note_content_time);
        mTvNoteContentNotenum = findViewById(R.id.tv_note_content_notenum);
        mSmartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        mRlvNoteContentData = findViewById(R.id.rlv_note_content_data);

        tv_note_content_opration.setOnClickListener(this);
        lay_actionbar_left.setOnClickListener(this);
        mRlvNoteContentData.setLayoutManager(new LinearLayoutManager(NoteContentActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Method description：解析获取的intent数据
     */
    private void parseIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        articalTitle = intent.getStringExtra("articalTitle");
        articalNum = intent.getStringExtra("articalNum");
        articalTime = intent.getStringExtra("articalTime");
    }

    /**
     * Method description：进行操作
     */
    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        noteContentPresenter.getArticleNoteData(Prefer.getInstance().getUserid(), id);
        // Each header field keeps its layout text when its extra is null or empty.
        if (!TextUtils.isEmpty(articalTitle)) {
            mTvNoteContentTitle.setText(articalTitle);
        }
        if (!TextUtils.isEmpty(articalNum)) {
            mTvNoteContentNumber.setText(articalNum);
        }
        if (!TextUtils.isEmpty(articalTime)) {
            mTvNoteContentTime.setText(articalTime);
        }
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setHeader();
                pages = 1;
                // The refresh indicator is closed right away rather than when data arrives; the
                // list changes later, through setNoteContentdata.
                mSmartrefreshlayout.finishRefresh();
                noteContentPresenter.getArticleNoteData(Prefer.getInstance().getUserid(), id);
            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                setHeader();
                pages++;
                // As with refresh, the footer is closed before the request goes out.
                mSmartrefreshlayout.finishLoadMore();
                noteContentPresenter.getArticleNoteData(Prefer.getInstance().getUserid(), id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.tv_note_content_opration:
                // Opens the article itself using the article id from the intent.
                startActivity(StatuteDetailActivity.createIntent(NoteContentActivity.this, id));
                break;
            default:
                break;
        }
        // Runs after every click, including clicks that matched no case.
        XuanChuangOperation(this);
    }

    /**
     * onSuccess, onError and setNoteFiledetailData are required by NoteContentView but do nothing
     * on this screen.
     */
    @Override
    public void onSuccess(int state) {

    }

    @Override
    public void onError(int state) {

    }

    @Override
    public void setNoteFiledetailData(NoteFileDetailBean noteFiledetailData) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity, so a late response does not reach
        // the views of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }
}
