/*
 * Shows another user's public notes, grouped by article, in a list with pull-to-refresh and
 * load-more. Each request asks the presenter for page number pages with 10 items. Results come
 * back through setdata, which counts the notes, builds a new adapter for page one and appends to
 * it for later pages. Each article row holds its own nested RecyclerView that lists that article's
 * notes, and tapping a row opens the article in StatuteDetailActivity. The user id, avatar and
 * name come from the intent built by createIntent.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.OtherPublicNoteBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.OtherPublicNotePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.CircleImageView;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.OtherPublicNoteView;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OtherNoteDetailsActivity extends BasemvpActivity<OtherPublicNoteView, OtherPublicNotePresenter> implements OtherPublicNoteView, View.OnClickListener {

    private BaseRVAdapter adapter;
    private SmartRefreshLayout mSmartrefreshlayout;
    private CircleImageView mCiOnd;
    private TextView mTvOndName;
    private RecyclerView mRlvOndData;
    private RecyclerView mRlvOndItemNotesData;
    private TextView mTvOndNumber;
    private BaseRVAdapter adapteritem;
    /**
     * Page number sent to the presenter; setdata treats 1 as a fresh list and anything higher as
     * an append.
     */
    private int pages = 1;
    private String id = "";
    private String userimg = "";
    private String username = "";
    private OtherPublicNotePresenter otherPublicNotePresenter;
    /**
     * The list from the latest setdata call, which becomes the adapter's data when page one
     * arrives.
     */
    private List<OtherPublicNoteBean.DataBean> myOtherPublicNoteBeanlist;
    /**
     * Running note count across all loaded pages; it is reset on refresh and whenever page one
     * arrives.
     */
    private int notenums = 0;
    /**
     * Rebuilt on every row bind, so it only ever holds the title of the row bound most recently.
     */
    private String titleHtml = "";


    /**
     * The keys written here must match the ones parseIntent reads back.
     */
    public static Intent createIntent(Context context, String id, String userimg, String username) {
        Intent intent = new Intent(context, OtherNoteDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("userimg", userimg);
        intent.putExtra("username", username);
        return intent;
    }

    @Override
    public OtherPublicNotePresenter initPresenter() {
        return otherPublicNotePresenter = new OtherPublicNotePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_note_details);
        initView();
        parseIntent();
        // operation uses both the views found in initView and the user id from parseIntent, so
        // this order is required.
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setHeader();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {

        TextView mTvOndJieshao = (TextView) findViewById(R.id.tv_ond_jieshao);
        RelativeLayout mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mCiOnd = (CircleImageView) findViewById(R.id.ci_ond);
        mTvOndName = (TextView) findViewById(R.id.tv_ond_name);
        mRlvOndData = (RecyclerView) findViewById(R.id.rlv_ond_data);
        mTvOndNumber = (TextView) findViewById(R.id.tv_ond_number);
        mSmartrefreshlayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);

        mLayActionbarLeft.setOnClickListener(this);
        mTvOndJieshao.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        userimg = intent.getStringExtra("userimg");
        username = intent.getStringExtra("username");
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        // First request, for page 1 with 10 items per page.
        otherPublicNotePresenter.getData(id, String.valueOf(pages), "10");
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setHeader();
                pages = 1;
                notenums = 0;
                // Closes the refresh spinner at once, before the new data is requested.
                mSmartrefreshlayout.finishRefresh();
                otherPublicNotePresenter.getData(id, String.valueOf(pages), "10");

            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                setHeader();
                // Moves to the next page before the request; setdata then appends the results to
                // the existing adapter.
                pages++;
                mSmartrefreshlayout.finishLoadMore();
                otherPublicNotePresenter.getData(id, String.valueOf(pages), "10");
            }
        });
        mTvOndName.setText(username);
        Glide.get(this).clearMemory();
        // Turns off both memory and disk caching, so the avatar is fetched again on each load,
        // with a default image on error. These options are also used for the avatar in every row.
        options = new RequestOptions().error(R.drawable.login_header2x).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this).load(userimg).apply(options).into(mCiOnd);
        mRlvOndData.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

    }

    @Override
    public void onSuccess(int whichApi) {

    }

    @Override
    public void onError(int whichApi) {

    }

    /**
     * Counts notes, then shows the total. Example: page one with two articles holding 3 and 1
     * notes shows 4. A second page with one article holding 2 notes raises it to 6.
     */
    @Override
    public void setdata(List<OtherPublicNoteBean.DataBean> otherPublicNoteBeanlist) {
        myOtherPublicNoteBeanlist = otherPublicNoteBeanlist;
        //统计笔记总数
        if (pages == 1) {
            notenums = 0;
        }
        if (otherPublicNoteBeanlist != null) {
            if (otherPublicNoteBeanlist.size() > 0) {
                for (int i = 0; i < otherPublicNoteBeanlist.size(); i++) {
                    if (otherPublicNoteBeanlist.get(i).getUserArticleNoteList() != null) {
                        if (otherPublicNoteBeanlist.get(i).getUserArticleNoteList().size() > 0) {
                            for (int j = 0; j < otherPublicNoteBeanlist.get(i).getUserArticleNoteList().size(); j++) {
                                notenums++;
                            }
                        }
                    }
                }
            }
        }
        mTvOndNumber.setText(String.format(getResources().getString(R.string.hint583), notenums));
        // Page one creates a new adapter, which also resets the list after a refresh.
        if (pages == 1) {
            adapter = new BaseRVAdapter(OtherNoteDetailsActivity.this, myOtherPublicNoteBeanlist) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    // Every row shows the profile's own avatar and name, not data from the item.
                    Glide.with(OtherNoteDetailsActivity.this).load(userimg).apply(options).into(holder.getImageView(R.id.ci_ond_item));
                    holder.getTextView(R.id.tv_ond_item_name).setText(username);
                    // The time comes from the first note's createTime in milliseconds. If the note
                    // list is empty the time is blanked; if it is null the view is left as is.
                    if (otherPublicNoteBeanlist.get(position).getUserArticleNoteList() != null) {
                        if (otherPublicNoteBeanlist.get(position).getUserArticleNoteList().size() >= 1) {
                            holder.getTextView(R.id.tv_ond_item_time).setText(TimeUtils.getDateTimeFromMilliseconddss(Long.valueOf(otherPublicNoteBeanlist.get(position).getUserArticleNoteList().get(0).getCreateTime())));
                        } else {
                            holder.getTextView(R.id.tv_ond_item_time).setText("");
                        }
                    }
                    // Puts the drawable's resource id in the img src, so the ImageGetter below can
                    // parse it back and draw that drawable inline before the article name.
                    titleHtml = "<img src=\"" + R.drawable.iv_transparent + "\"/>" + otherPublicNoteBeanlist.get(position).getName();

                    Spanned sp = Html.fromHtml(titleHtml, new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {

                            // Parsing works because source is the decimal resource id written into
                            // titleHtml above.
                            int id = Integer.parseInt(source);
                            //根据id从资源文件中获取图片对象
                            Drawable d = getResources().getDrawable(id);
                            // Without bounds the drawable would have zero size and not appear in
                            // the text.
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

                            return d;
                        }
                    }, null);

                    holder.getTextView(R.id.tv_ond_item_title).setText(sp);
                    mRlvOndItemNotesData = (RecyclerView) holder.getView(R.id.rlv_ond_item_notesdata);
                    mRlvOndItemNotesData.setLayoutManager(new LinearLayoutManager(OtherNoteDetailsActivity.this, RecyclerView.VERTICAL, false));

                    // Each bind creates a new inner adapter over this article's notes.
                    adapteritem = new BaseRVAdapter(OtherNoteDetailsActivity.this, otherPublicNoteBeanlist.get(position).getUserArticleNoteList()) {
                        @Override
                        public void onBind(final BaseViewHolder holder, final int position1) {
                            // Numbers the notes from 1 only when the article has more than one; a
                            // single note shows no number.
                            if (otherPublicNoteBeanlist.get(position).getUserArticleNoteList().size() > 1) {
                                holder.getTextView(R.id.tv_ond_items_num).setVisibility(View.VISIBLE);
                                holder.getTextView(R.id.tv_ond_items_num).setText(String.valueOf(position1 + 1));
                            } else {
                                holder.getTextView(R.id.tv_ond_items_num).setVisibility(View.GONE);
                            }
                            holder.getTextView(R.id.tv_ond_items_notecontent).setText(otherPublicNoteBeanlist.get(position).getUserArticleNoteList().get(position1).getContent());

                        }

                        @Override
                        public int getLayoutId(int layoutId) {
                            return R.layout.othernoteitemnotes;
                        }
                    };
                    holder.getView(R.id.ll_ond_all).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the article by its id, taken from the list this adapter was
                            // built with.
                            startActivity(StatuteDetailActivity.createIntent(OtherNoteDetailsActivity.this, String.valueOf(otherPublicNoteBeanlist.get(position).getId())));

                        }
                    });
                    mRlvOndItemNotesData.setAdapter(adapteritem);
                }

                @Override
                public int getLayoutId(int layoutId) {
                    return R.layout.orthernoteitem;
                }
            };
            mRlvOndData.setAdapter(adapter);
        } else {
            // On later pages, results are appended while they are not empty. An empty page marks
            // the end, so load-more stops.
            if (otherPublicNoteBeanlist.size() != 0) {
                adapter.addDataLs(otherPublicNoteBeanlist);
            } else {
                mSmartrefreshlayout.setNoMoreData(true);
                // This is a static field, so the new "no more data" text applies to every
                // ClassicsFooter from now on.
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }
}
