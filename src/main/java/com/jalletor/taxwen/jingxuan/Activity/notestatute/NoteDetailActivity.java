/*
 * Shows one paged list of documents for the id passed in the intent, with pull-to-refresh,
 * load-more and an edit mode for deleting several rows at once. onCreate finds the views, reads
 * the intent extras and then calls operation, which requests page 1 through the presenter; the
 * presenter answers through setNoteFiledetailData, which builds a new adapter for page 1 and
 * appends rows for later pages. The fields pages, isopeartion, ids, checknum and isallchoose are
 * shared between the refresh listeners, the row binding, the click handler and the success
 * callback. Row binding rebuilds ids, the string the delete button sends, and a type 2 success
 * resets edit mode and reloads page 1.
 */
package com.jalletor.taxwen.jingxuan.Activity.notestatute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.NoteContentBean;
import com.jalletor.taxwen.jingxuan.Model.NoteFileDetailBean;
import com.jalletor.taxwen.jingxuan.Presenter.NoteContentPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.NoteContentView;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailActivity  extends BasemvpActivity<NoteContentView, NoteContentPresenter> implements NoteContentView, View.OnClickListener {
    private RelativeLayout mLayActionbarLeft;
    private TextView mTvNoteDetailTitle;
    private TextView mTvNoteDetailOpration;
    private SmartRefreshLayout mSmartrefreshlayout;
    private RecyclerView mRlvNoteDetailData;
    private LinearLayout mLlNoteDeatilClect;
    private ImageView mIvNoteDetailChoose;
    private TextView mTvNoteDetailDelete;
    /**
     * Holds every row shown so far, rebuilt on the first page and extended on later pages.
     * Select-all walks this list's size.
     */
    private List<NoteFileDetailBean.DataBean> mylistdata = new ArrayList<>();
    /**
     * Edit-mode flag: while true, each bound row shows its choose icon and the bottom
     * select/delete bar is visible; the operation button toggles it and a successful delete clears
     * it.
     */
    private boolean isopeartion = false;
    private NoteContentPresenter noteContentPresenter;
    private BaseRVAdapter notedataadapter;
    /**
     * One-based page number sent with every request; setNoteFiledetailData reads it to decide
     * between replacing and appending, so it must be set before the request is made.
     */
    private int pages = 1;
    /**
     * Number of checked rows after the last row tap, shown in the delete label.
     */
    private int checknum = 0;
    /**
     * Filled from the intent extras in parseIntent; getStringExtra gives null when an extra is
     * absent.
     */
    private String id = "";
    private String titlename = "";
    /**
     * Comma-separated ids of the checked rows, each followed by a comma, e.g. ids 11 and 40
     * checked give "11,40,"; while it is empty the delete button sends nothing.
     */
    private String ids = "";
    /**
     * Tracks whether the last select-all tap checked or unchecked every row, so the next tap does
     * the opposite.
     */
    private boolean isallchoose = false;
    @Override
    public NoteContentPresenter initPresenter() {
        noteContentPresenter = new NoteContentPresenter(this);

        return noteContentPresenter;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before operation, which writes to the title view and attaches the
        // refresh listeners, and parseIntent must run before it too, because the first request
        // uses id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        initView();
        parseIntent();
        operation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the analytics session for this screen starts and
        // stops with the activity.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setHeader();
    }

    private void initView() {

        mLayActionbarLeft = (RelativeLayout) this.findViewById(R.id.lay_actionbar_left);
        // The select-all text only needs a click listener, so it is kept in a local rather than a
        // field.
        TextView mTvNoteDetailAllchoose = (TextView) this.findViewById(R.id.tv_note_detail_allchoose);
        mTvNoteDetailOpration = (TextView) this.findViewById(R.id.tv_note_detail_opration);
        mSmartrefreshlayout = (SmartRefreshLayout) this.findViewById(R.id.smartrefreshlayout);
        mRlvNoteDetailData = (RecyclerView) this.findViewById(R.id.rlv_note_detail_data);
        mLlNoteDeatilClect = (LinearLayout) this.findViewById(R.id.ll_note_deatil_clect);
        mIvNoteDetailChoose = (ImageView) this.findViewById(R.id.iv_note_detail_choose);
        mTvNoteDetailDelete = (TextView) this.findViewById(R.id.tv_note_detail_delete);
        mTvNoteDetailTitle = (TextView) this.findViewById(R.id.tv_note_detail_title);
        mLayActionbarLeft.setOnClickListener(this);
        mTvNoteDetailOpration.setOnClickListener(this);
        mIvNoteDetailChoose.setOnClickListener(this);
        mTvNoteDetailDelete.setOnClickListener(this);
        mTvNoteDetailAllchoose.setOnClickListener(this);
        mRlvNoteDetailData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void parseIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        titlename = intent.getStringExtra("titlename");
    }


    /**
     * The extra keys written here are the ones parseIntent reads, so callers should open this
     * screen through this method.
     */
    public static Intent createIntent(Context context,  String id, String titlename) {
        Intent intent = new Intent(context, NoteDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("titlename", titlename);
        return intent;
    }

    private void operation() {
        mTvNoteDetailTitle.setText(titlename);
        // First request: page 1 with a page size of "10", both sent as strings, for the stored
        // user and the passed-in id.
        noteContentPresenter.getFileDetailData(Prefer.getInstance().getUserid(),id,String.valueOf(pages),"10");
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        //配置   SmartRefreshLayout 中的 ClassicsFooter
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        this.mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                setHeader();
                // Resetting to page 1 before requesting makes the response rebuild the adapter and
                // the backing list instead of appending; finishRefresh runs at once, so the
                // spinner stops before the data arrives.
                pages = 1;
                mSmartrefreshlayout.finishRefresh();
                noteContentPresenter.getFileDetailData(Prefer.getInstance().getUserid(),id,String.valueOf(pages),"10");
            }
        });
        this.mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                setHeader();
                 // Each load-more asks for the next page, e.g. after two load-mores following the
                 // first page, page 3 is requested.
                 pages += 1;
                mSmartrefreshlayout.finishLoadMore();
                noteContentPresenter.getFileDetailData(Prefer.getInstance().getUserid(),id,String.valueOf(pages),"10");
            }
        });
    }


    @Override
    public void setNoteContentdata(NoteContentBean noteContentdata) {

    }

    @Override
    public void setNoteFiledetailData(NoteFileDetailBean noteFiledetailData) {
        // A raw List, so it can be passed both to addAll on mylistdata and to addDataLs on the
        // adapter.
        final List list = noteFiledetailData.getData();
        if (pages == 1) {
            // A new list on page 1 drops rows kept from earlier pages.
            mylistdata = new ArrayList<>();
        }
        if (list != null) {
            mylistdata.addAll(list);
        }
        if (pages == 1) {//如果是第一页表示刷新的，直接设置adapter
            // The adapter is built over the list in this page-1 response, and onBind reads rows by
            // position from that same response.
            notedataadapter = new BaseRVAdapter(this, noteFiledetailData.getData()) {

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.layout_notedetail;
                }

                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    // A validType of 1 uses hint523 in the hint color, 2 uses hint524 in orange,
                    // and any other value uses hint525 in the main color.
                    if (noteFiledetailData.getData().get(position).getValidType() == 1) {
                        holder.getTextView(R.id.tv_note_detail_item_status).setText(R.string.hint523);
                        holder.getTextView(R.id.tv_note_detail_item_status).setTextColor(getResources().getColor(R.color.hinttextcolor));
                    } else if (noteFiledetailData.getData().get(position).getValidType() == 2) {
                        holder.getTextView(R.id.tv_note_detail_item_status).setText(R.string.hint524);
                        holder.getTextView(R.id.tv_note_detail_item_status).setTextColor(getResources().getColor(R.color.orenge15524860));
                    } else {
                        holder.getTextView(R.id.tv_note_detail_item_status).setText(R.string.hint525);
                        holder.getTextView(R.id.tv_note_detail_item_status).setTextColor(getResources().getColor(R.color.maincolor));
                    }
                    holder.getTextView(R.id.tv_note_detail_item_title).setText(noteFiledetailData.getData().get(position).getName());
                    holder.getTextView(R.id.tv_note_detail_item_number).setText(noteFiledetailData.getData().get(position).getReferenceNumber());
                    // publishTime is parsed with Long.valueOf before formatting, so a non-numeric
                    // value throws NumberFormatException during binding.
                    holder.getTextView(R.id.tv_note_detail_item_time).setText(TimeUtils.getDateTimeFromMillisecondd(Long.valueOf(noteFiledetailData.getData().get(position).getPublishTime())));
                    holder.getView(R.id.ll_note_detail_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                             // Tapping a row opens NoteContentActivity with that row's id, name,
                             // reference number and the same formatted publish time.
                             startActivity(NoteContentActivity.createIntent(NoteDetailActivity.this,
                                     String.valueOf(noteFiledetailData.getData().get(position).getId()), noteFiledetailData.getData().get(position).getName(),
                                     noteFiledetailData.getData().get(position).getReferenceNumber(),
                                     TimeUtils.getDateTimeFromMillisecondd(Long.valueOf(noteFiledetailData.getData().get(position).getPublishTime()))));
                        }
                    });
                    // The choose icon is visible only in edit mode; toggling edit mode calls
                    // notifyDataSetChanged so every visible row is bound again.
                    if (isopeartion){
                        holder.getImageView(R.id.iv_note_detail_item_choose).setVisibility(View.VISIBLE);
                    }else {
                        holder.getImageView(R.id.iv_note_detail_item_choose).setVisibility(View.GONE);
                    }
                    holder.getImageView(R.id.iv_note_detail_item_choose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The adapter's selected-item list is cleared before the toggle, and
                            // its size afterwards is what the label count is taken from.
                            notedataadapter.getSelectedItem().clear();
                            if(isItemChecked(position)) {
                                setItemChecked(position, false);

                            } else {
                                setItemChecked(position, true);
                            }
                            // With items selected the label uses hint601 formatted with the count,
                            // e.g. 3 gives hint601 with 3 in the main color; with none it falls
                            // back to the plain delete text in the hint color.
                            if (notedataadapter.getSelectedItem().size()!=0){
                                checknum = notedataadapter.getSelectedItem().size();
                                mTvNoteDetailDelete.setText(String.format(getResources().getString(R.string.hint601), checknum));
                                mTvNoteDetailDelete.setTextColor(getResources().getColor(R.color.maincolor));
                            }else {
                                checknum = 0;
                                mTvNoteDetailDelete.setText("删除");
                                mTvNoteDetailDelete.setTextColor(getResources().getColor(R.color.hinttextcolor));
                            }
                            // Cleared before the rebind, which collects every checked row's id
                            // again.
                            ids="";
                            notifyDataSetChanged();
                            XuanChuangOperation(NoteDetailActivity.this);
                        }
                    });
                    // The icon shows the current check state, so after notifyDataSetChanged each
                    // row redraws as checked or unchecked.
                    if(isItemChecked(position)) {
                        holder.getImageView(R.id.iv_note_detail_item_choose).setImageResource(R.drawable.receipt_choose2x2x);
                    } else {
                        holder.getImageView(R.id.iv_note_detail_item_choose).setImageResource(R.drawable.receipt_unchoose2x2x);
                    }
                    // Every bind rebuilds ids from all checked rows, bound or not.
                    ids = "";
                    // Loops over positions of the page-1 response list, e.g. positions 0 and 2
                    // checked with ids 11 and 40 give "11,40,".
                    for (int i = 0; i < noteFiledetailData.getData().size(); i++) {
                        if (isItemChecked(i)) {
                            ids = ids + noteFiledetailData.getData().get(i).getId() + ",";
                        }
                    }
                }
            };
            // Setting a new adapter replaces the previous one and its check state in the view.
            mRlvNoteDetailData.setAdapter(notedataadapter);
        } else {//否则是加载更多操作
            // An empty later page means the last page was passed, so the footer is told there is
            // no more data instead of appending.
            if (list.size() != 0) { //如果加载更多时的集合大小不为0，则表示没有到最后一页
                notedataadapter.addDataLs(list);
            } else { //如果到了最后一页，则调用setNoMoreData（）
                mSmartrefreshlayout.setNoMoreData(true);
                // REFRESH_FOOTER_NOTHING is a static field of ClassicsFooter, so this text applies
                // to every ClassicsFooter in the app.
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        }
    }


    @Override
    public void onSuccess(int type) {
        // Type 2 is the delete result; on it the screen leaves edit mode, clears the selection
        // state and labels, hides the bottom bar and requests page 1 again.
        if (type==2){
            Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
            // Reloads from page 1, so the response replaces the list.
            pages = 1;
            noteContentPresenter.getFileDetailData(Prefer.getInstance().getUserid(),id,String.valueOf(pages),"10");
            isopeartion = false;
            ids = "";
            isallchoose = false;
            checknum = 0;
            mTvNoteDetailDelete.setText("删除");
            mTvNoteDetailDelete.setTextColor(getResources().getColor(R.color.hinttextcolor));
            mIvNoteDetailChoose.setImageResource(R.drawable.receipt_unchoose2x2x);
            mTvNoteDetailOpration.setText("编辑");
            mLlNoteDeatilClect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int type) {
        // Only type 3 shows a message; other error types are ignored here.
        if (type==3) {
            Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_actionbar_left:
                this.finish();
                break;
            case R.id.tv_note_detail_opration:
                // The button reads "取消" while edit mode is on and "编辑" while it is off, and the
                // bottom bar is shown only in edit mode.
                if (isopeartion){
                    mTvNoteDetailOpration.setText("编辑");
                    mLlNoteDeatilClect.setVisibility(View.GONE);
                }else {
                    mTvNoteDetailOpration.setText("取消");
                    mLlNoteDeatilClect.setVisibility(View.VISIBLE);
                }
                isopeartion = !isopeartion;
                // The adapter is null until the first page arrives, so the rebind is skipped
                // before then.
                if (notedataadapter != null) {
                    notedataadapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_note_detail_delete:
                // The ids string is sent as built, trailing comma included, and only when at least
                // one row is checked.
                if (!TextUtils.isEmpty(ids)){
                    noteContentPresenter.DeleteNoteAritcal(Prefer.getInstance().getUserid(),ids);
                }
                break;
            case R.id.iv_note_detail_choose:
            case R.id.tv_note_detail_allchoose:
                // Select-all does nothing before the first page has created the adapter.
                if (notedataadapter!=null){
                    if (isallchoose){
                        // The loop runs over mylistdata, which counts rows from every loaded page,
                        // e.g. two pages of 10 rows check or uncheck positions 0 to 19.
                        for(int i=0;i<mylistdata.size();i++) {
                            notedataadapter.setItemChecked(i, false);
                        }
                        mTvNoteDetailDelete.setText("删除");
                        mTvNoteDetailDelete.setTextColor(getResources().getColor(R.color.hinttextcolor));
                        mIvNoteDetailChoose.setImageResource(R.drawable.receipt_unchoose2x2x);

                    }else {
                        for(int i=0;i<mylistdata.size();i++) {
                            notedataadapter.setItemChecked(i, true);
                        }
                        // The count shown is the number of rows loaded so far.
                        mTvNoteDetailDelete.setText(String.format(getResources().getString(R.string.hint601), mylistdata.size()));
                        mTvNoteDetailDelete.setTextColor(getResources().getColor(R.color.maincolor));
                        mIvNoteDetailChoose.setImageResource(R.drawable.receipt_choose2x2x);
                    }
                    isallchoose = !isallchoose;
                    // the ids are collected again while the items are rebound
                    ids="";
                    notedataadapter.notifyDataSetChanged();
                }
                break;
        }
        XuanChuangOperation(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests tagged with this activity, so no response reaches its
        // views after it is destroyed.
        OkGo.getInstance().cancelTag(this);//移除请求
    }
}
