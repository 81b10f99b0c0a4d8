/*
 * Shows a paged list of articles for one tag and lets the reader open, dismiss or browse the tags
 * of each entry. The tag comes from the id and name in the starting intent. onCreate binds the
 * views, reads the extras and asks TagListPresenter for page 1. The presenter answers through
 * setListData, which builds a multi-layout adapter on page 1 and appends on later pages, and
 * through onSuccess, which removes a row after a dislike report. The pages counter is shared by
 * the refresh listeners and setListData and decides between rebuilding and appending. Read state
 * is kept per user in ReadHistory rows through MyApplication.daoSession: isread greys titles,
 * adddb records an opened article and deledb drops a dismissed one.
 */
package com.jalletor.taxwen.jingxuan.Activity.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Adapter.BaseRVACopydapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Bean.ReadHistory;
import com.jalletor.taxwen.jingxuan.Model.InformationlistBean;
import com.jalletor.taxwen.jingxuan.Model.TagListsBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.TagListPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.View.TagListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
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

/**
 * Serves both as the TagListView the presenter calls back and as the click listener for the back
 * area and the dislike popup, so onClick tells its events apart by view id.
 */
public class TagListActivity extends BasemvpActivity<TagListView, TagListPresenter> implements TagListView, View.OnClickListener {

    private TextView mTvTagListTitle;
    private SmartRefreshLayout mSmartrefreshlayout;
    private RecyclerView mRlvTaglist;
    /**
     * Holds only the latest page the presenter delivered, because setListData overwrites it on
     * every call. The rows on screen are kept by the adapter.
     */
    private List<TagListsBean.DataBean> mytaglists= new ArrayList<>();
    private BaseRVACopydapter adapter;
    /**
     * Static, so the position of the last opened row is shared by every TagListActivity instance
     * and outlives this one. The row click handlers write it just before adddb.
     */
    public static int positionss;
    /**
     * Scratch value written by getItemViewType and read back in onBind. It only means something
     * right after one of those calls.
     */
    private int myviewtype;
    /**
     * Points at the last item1-style picture view that was bound; every type 2 or 6 bind
     * overwrites it.
     */
    private ImageView iv_inforitem1_newspic;
    private TagListPresenter tagListPresenter;
    /**
     * Replaced by a new PopupWindow each time dislikePop runs. onClick and onSuccess dismiss
     * whichever one is current, which means a popup must have been shown before either path runs.
     */
    private PopupWindow dislikePop;
    /**
     * Each activity gets its own StopService, but stopstop forwards to the static listener, so
     * every instance reaches the same MstopService.
     */
    public StopService stopService = new StopService();
    /**
     * Page number of the latest request, starting at 1. setListData reads it to choose between a
     * fresh adapter (1) and appending (anything above).
     */
    private int pages =1;
    /**
     * Overwritten by parseIntent. getStringExtra returns null when an extra is missing, so in that
     * case these empty defaults are lost.
     */
    private String id="",name="";
    /**
     * Scratch string for isread. It is reset to empty on each call that passes the user check.
     */
    private String nums="";
    /**
     * Id of the row whose close icon was tapped last. It is set right after the popup opens and
     * read by the popup's reason buttons and by onSuccess to find the row.
     */
    private String inforId = "";

    /**
     * Stores the values under the keys "id" and "name", the same keys parseIntent reads back.
     * setTagOnClick uses this to open one tag list from inside another.
     */
    public static Intent createIntent(Context context, String id, String name) {
        Intent intent = new Intent(context, TagListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        return intent;
    }

    /**
     * Keeps its own reference so that operation, the refresh listeners and onClick can call the
     * presenter directly. operation needs it set before it runs.
     */
    @Override
    public TagListPresenter initPresenter() {
        tagListPresenter = new TagListPresenter(this);
        return tagListPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_list);
        // The order matters: operation sets the title from name and requests data with id, both of
        // which parseIntent fills, and it uses the views that initView looked up.
        initView();
        parseIntent();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so the analytics session for this screen starts
        // and stops with it.
        MobclickAgent.onResume(this);
        BasemvpActivity.setHeader();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView(){
        RelativeLayout lay_actionbar_left = findViewById(R.id.lay_actionbar_left);
         mTvTagListTitle = findViewById(R.id.tv_tag_list_title);
         mSmartrefreshlayout = findViewById(R.id.smartrefreshlayout);
         mRlvTaglist = findViewById(R.id.rlv_taglist);
        // Only the back area gets its listener here; the popup views are wired in dislikePop.
        lay_actionbar_left.setOnClickListener(this);
    }

    private void parseIntent(){
        Intent intent = getIntent();
        // Both extras are read once; refresh and load-more reuse id for every later request.
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
    }

    private void operation(){
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        mTvTagListTitle.setText(name);
        // The page 1 request goes out before the layout manager and refresh listeners are set up;
        // its result arrives in setListData.
        tagListPresenter.getListData(id,String.valueOf(pages));
        mRlvTaglist.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setHeader();
                // Page 1 again, so its setListData builds a fresh adapter instead of appending.
                pages =1;
                tagListPresenter.getListData(id,String.valueOf(pages));
                // finishRefresh runs right after the request is sent, so the header closes without
                // waiting for setListData.
                mSmartrefreshlayout.finishRefresh();
            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                setHeader();
                // The next page, whose setListData appends a non-empty list to the adapter.
                pages++;
                tagListPresenter.getListData(id,String.valueOf(pages));
                // As with refresh, the footer closes as soon as the request is sent, before the
                // page arrives.
                mSmartrefreshlayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the OkGo requests tagged with this activity, so no response is delivered to a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * The back area finishes the screen and ll_all_ss closes the popup. The two reason views send
     * "1" or "2" with the current user id and inforId, and the popup stays open until onSuccess
     * receives code 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                TagListActivity.this.finish();
                break;
            case R.id.ll_all_ss:
                dislikePop.dismiss();
                break;
            case R.id.tv_dislike_item_dislike:
                tagListPresenter.getnolike(Prefer.getInstance().getUserid(), inforId, "1" );
                break;
            case R.id.tv_dislike_item_badcontent:
                tagListPresenter.getnolike(Prefer.getInstance().getUserid(), inforId, "2");
                break;
            default:
                break;
        }
        // Runs after every click, whichever case was taken, including the back area and ids that
        // match no case.
        XuanChuangOperation(this);
    }

    /**
     * Presenter failures are ignored: the list, the page counter and the refresh state are left as
     * they are.
     */
    @Override
    public void onError(int code) {

    }

    @Override
    public void setListData(List<TagListsBean.DataBean> taglists) {
        // From here on mytaglists refers to this page only, not to all rows shown.
        mytaglists = taglists;
         if (pages ==1){
             // The anonymous adapter reads every row through taglists, the list passed into this
             // page-1 call, in both onBind and getItemViewType.
             adapter = new BaseRVACopydapter(this,mytaglists) {
                 @Override
                 public void onBind(BaseViewHolder holder, int position) {
                     // Shared by every image below: corners rounded with a 6 pixel radius, decoded
                     // at 300 by 300 pixels, with morenpic3x as both the placeholder and the error
                     // image.
                     RequestOptions myoptions = RequestOptions.bitmapTransform(new RoundedCorners(6)).override(300,300)
                             .error(R.mipmap.morenpic3x)
                             .placeholder(R.mipmap.morenpic3x);
                     // Types 5, 7 and 8 share the branches of 1, 3 and 4. Type 10, the bare
                     // divider layout, gets no text, images or click handling.
                     myviewtype = getItemViewType(position);
                     // Single-picture item3 layout. The title turns grey once isread finds a
                     // record of this id for the current user, and black otherwise. Both colors
                     // are set on every bind because a recycled view keeps whatever color it had
                     // last.
                     if (myviewtype == 1 || myviewtype == 5) {
                         if (isread(String.valueOf(taglists.get(position).getId()))) {
                             holder.getTextView(R.id.tv_inforitem3_newstitle).setTextColor(getResources().getColor(R.color.hinttextcolor));
                         } else {
                             holder.getTextView(R.id.tv_inforitem3_newstitle).setTextColor(getResources().getColor(R.color.textblackcolor));
                         }
                         holder.getTextView(R.id.tv_inforitem3_newstitle).setText(taglists.get(position).getName());
                         // A null imgUrl still goes through Glide with the same options, so the
                         // view does not keep a picture from a recycled row.
                         if (taglists.get(position).getImgUrl() == null) {
                             Glide.with(TagListActivity.this).load("").apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem3_newspic));
                         } else {
                             // Only the first comma-separated path is shown: "a.jpg,b.jpg" becomes
                             // EXTRA.HTTP followed by "a.jpg".
                             Glide.with(TagListActivity.this).load(EXTRA.HTTP + taglists.get(position).getImgUrl().split(",")[0]).apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem3_newspic));
                         }
                         holder.getTextView(R.id.tv_inforitem3_time).setText(TimeUtils.TimeCompare(TagListActivity.this, taglists.get(position).getPublishTime()));
                         // The id is stored after dislikePop(v) opens the popup. The popup only
                         // reacts to later taps, so inforId is set before any reason is sent.
                         holder.getImageView(R.id.iv_inforitem3_close).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 dislikePop(v);
                                 inforId = String.valueOf(taglists.get(position).getId());
                             }
                         });
                         // The title and whole-row taps do the same thing. Purpose 3 opens
                         // StatuteDetailActivity and any other purpose opens InforDetailActivity
                         // with "nohelp"; then positionss is set and a read record is added. The
                         // grey title appears only on the next bind, because nothing here
                         // refreshes the row.
                         holder.getTextView(R.id.tv_inforitem3_newstitle).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if (taglists.get(position).getPurpose() == 3){
                                     startActivity(StatuteDetailActivity.createIntent(TagListActivity.this,String.valueOf(taglists.get(position).getId())));
                                 }else {
                                     startActivity(InforDetailActivity.createIntent(TagListActivity.this,
                                             String.valueOf(taglists.get(position).getId()), "nohelp"));
                                 }
                                 positionss = position;
                                 adddb(position, Prefer.getInstance().getUserid(), String.valueOf(taglists.get(position).getId()));
                             }
                         });
                         holder.getView(R.id.ll_all3).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {

                                 if (taglists.get(position).getPurpose() == 3){
                                     startActivity(StatuteDetailActivity.createIntent(TagListActivity.this,String.valueOf(taglists.get(position).getId())));
                                 }else {
                                     startActivity(InforDetailActivity.createIntent(TagListActivity.this,
                                             String.valueOf(taglists.get(position).getId()), "nohelp"));
                                 }
                                 positionss = position;
                                 adddb(position, Prefer.getInstance().getUserid(), String.valueOf(taglists.get(position).getId()));
                             }
                         });
                         // setTagOeration hides all three tag views first, so a row without tags
                         // shows none.
                         setTagOeration(holder.getTextView(R.id.tv_tags_name1),holder.getTextView(R.id.tv_tags_name2),
                                     holder.getTextView(R.id.tv_tags_name3), taglists.get(position).getTagList());
                     }else if (myviewtype == 2) {
                         // Type 2 uses item1 with one picture and a title tap. Type 6 shares this
                         // layout but also shows rl_inforitem1_music and the length. RecyclerView
                         // only reuses a holder for the same view type, so a type 6 holder never
                         // arrives here with those views showing.
                         if (isread(String.valueOf(taglists.get(position).getId()))) {
                             holder.getTextView(R.id.tv_inforitem1_name).setTextColor(getResources().getColor(R.color.hinttextcolor));
                         } else {
                             holder.getTextView(R.id.tv_inforitem1_name).setTextColor(getResources().getColor(R.color.textblackcolor));
                         }
                         holder.getTextView(R.id.tv_inforitem1_name).setText(taglists.get(position).getName());
                         if (taglists.get(position).getImgUrl() == null) {
                             Glide.with(TagListActivity.this).load("").apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem1_newspic));
                         } else {
                             Glide.with(TagListActivity.this).load(EXTRA.HTTP+taglists.get(position).getImgUrl().split(",")[0]).apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem1_newspic));
                         }
                         // Keeps the picture view just bound; each later type 2 or 6 bind
                         // overwrites it.
                         iv_inforitem1_newspic = holder.getImageView(R.id.iv_inforitem1_newspic);
                         holder.getTextView(R.id.tv_inforitem1_time).setText(TimeUtils.TimeCompare(TagListActivity.this, taglists.get(position).getPublishTime()));
                         holder.getImageView(R.id.iv_inforitem1_close).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 dislikePop(v);
                                 inforId = String.valueOf(taglists.get(position).getId());
                             }
                         });
                         holder.getView(R.id.tv_inforitem1_name).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if (taglists.get(position).getPurpose() == 3){
                                     startActivity(StatuteDetailActivity.createIntent(TagListActivity.this,String.valueOf(taglists.get(position).getId())));
                                 }else {
                                     startActivity(InforDetailActivity.createIntent(TagListActivity.this,
                                             String.valueOf(taglists.get(position).getId()), "nohelp"));
                                 }
                                 positionss = position;
                                 adddb(position, Prefer.getInstance().getUserid(), String.valueOf(taglists.get(position).getId()));
                             }
                         });
                         holder.getView(R.id.ll_all1).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if (taglists.get(position).getPurpose() == 3){
                                     startActivity(StatuteDetailActivity.createIntent(TagListActivity.this,String.valueOf(taglists.get(position).getId())));
                                 }else {
                                     startActivity(InforDetailActivity.createIntent(TagListActivity.this,
                                             String.valueOf(taglists.get(position).getId()), "nohelp"));
                                 }
                                 positionss = position;
                                 adddb(position, Prefer.getInstance().getUserid(), String.valueOf(taglists.get(position).getId()));
                             }
                         });
                         setTagOeration(holder.getTextView(R.id.tv_tags_name1),holder.getTextView(R.id.tv_tags_name2),
                                     holder.getTextView(R.id.tv_tags_name3), taglists.get(position).getTagList());
                     }else if (myviewtype == 3 || myviewtype == 7) {
                         // Two-picture item4 layout. Both slots are loaded on every bind, so a
                         // recycled holder cannot keep earlier pictures.
                         if (isread(String.valueOf(taglists.get(position).getId()))) {
                             holder.getTextView(R.id.tv_inforitem4_newstitle).setTextColor(getResources().getColor(R.color.hinttextcolor));
                         } else {
                             holder.getTextView(R.id.tv_inforitem4_newstitle).setTextColor(getResources().getColor(R.color.textblackcolor));
                         }
                         holder.getTextView(R.id.tv_inforitem4_newstitle).setText(taglists.get(position).getName());
                         if (taglists.get(position).getImgUrl() == null) {
                             Glide.with(TagListActivity.this).load("").apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem4_newspic1));
                             Glide.with(TagListActivity.this).load("").apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem4_newspic2));

                         } else {
                             Glide.with(TagListActivity.this).load(EXTRA.HTTP + taglists.get(position).getImgUrl().split(",")[0]).apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem4_newspic1));
                             // With "a.jpg,b.jpg", index 1 gives "b.jpg". When there is only one
                             // entry, the error image is shown.
                             Glide.with(TagListActivity.this).load(imgAt(taglists.get(position).getImgUrl(), 1)).apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem4_newspic2));
                         }
                         // The time and close button are found by the item3 ids, so the item4
                         // layout, and item5 below, must contain views with those ids.
                         holder.getTextView(R.id.tv_inforitem3_time).setText(TimeUtils.TimeCompare(TagListActivity.this, taglists.get(position).getPublishTime()));
                         // A tap on the picture strip or anywhere on the row opens the detail
                         // screen the same way the title does in the single-picture layouts; this
                         // layout has no separate title tap.
                         holder.getView(R.id.ll_inforitem4_pics).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if (taglists.get(position).getPurpose() == 3){
                                     startActivity(StatuteDetailActivity.createIntent(TagListActivity.this,String.valueOf(taglists.get(position).getId())));
                                 }else {
                                     startActivity(InforDetailActivity.createIntent(TagListActivity.this,
                                             String.valueOf(taglists.get(position).getId()), "nohelp"));
                                 }
                                 positionss = position;
                                 adddb(position, Prefer.getInstance().getUserid(), String.valueOf(taglists.get(position).getId()));
                             }
                         });
                         holder.getView(R.id.ll_all4).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if (taglists.get(position).getPurpose() == 3){
                                     startActivity(StatuteDetailActivity.createIntent(TagListActivity.this,String.valueOf(taglists.get(position).getId())));
                                 }else {
                                     startActivity(InforDetailActivity.createIntent(TagListActivity.this,
                                             String.valueOf(taglists.get(position).getId()), "nohelp"));
                                 }
                                 positionss = position;
                                 adddb(position, Prefer.getInstance().getUserid(), String.valueOf(taglists.get(position).getId()));
                             }
                         });
                         holder.getImageView(R.id.iv_inforitem3_close).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 dislikePop(v);
                                 inforId = String.valueOf(taglists.get(position).getId());
                             }
                         });
                         setTagOeration(holder.getTextView(R.id.tv_tags_name1),holder.getTextView(R.id.tv_tags_name2),
                                     holder.getTextView(R.id.tv_tags_name3), taglists.get(position).getTagList());
                     }else if (myviewtype == 4 || myviewtype == 8) {
                         // Three-picture item5 layout, handled like item4 with one more picture
                         // slot and the same item3 time and close ids.
                         if (isread(String.valueOf(taglists.get(position).getId()))) {
                             holder.getTextView(R.id.tv_inforitem5_newstitle).setTextColor(getResources().getColor(R.color.hinttextcolor));
                         } else {
                             holder.getTextView(R.id.tv_inforitem5_newstitle).setTextColor(getResources().getColor(R.color.textblackcolor));
                         }
                         holder.getTextView(R.id.tv_inforitem5_newstitle).setText(taglists.get(position).getName());
                         if (taglists.get(position).getImgUrl() == null) {
                             Glide.with(TagListActivity.this).load("").apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem5_newspic1));
                             Glide.with(TagListActivity.this).load("").apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem5_newspic2));
                             Glide.with(TagListActivity.this).load("").apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem5_newspic3));
                         } else {
                             // This style reads indices 0, 1 and 2, such as "a.jpg,b.jpg,c.jpg",
                             // and a missing entry shows the error image.
                             Glide.with(TagListActivity.this).load(EXTRA.HTTP + taglists.get(position).getImgUrl().split(",")[0]).apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem5_newspic1));
                             Glide.with(TagListActivity.this).load(imgAt(taglists.get(position).getImgUrl(), 1)).apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem5_newspic2));
                             Glide.with(TagListActivity.this).load(imgAt(taglists.get(position).getImgUrl(), 2)).apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem5_newspic3));
                         }
                         holder.getTextView(R.id.tv_inforitem3_time).setText(TimeUtils.TimeCompare(TagListActivity.this, taglists.get(position).getPublishTime()));
                         holder.getView(R.id.ll_inforitem5_pics).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if (taglists.get(position).getPurpose() == 3){
                                     startActivity(StatuteDetailActivity.createIntent(TagListActivity.this,String.valueOf(taglists.get(position).getId())));
                                 }else {
                                     startActivity(InforDetailActivity.createIntent(TagListActivity.this,
                                             String.valueOf(taglists.get(position).getId()), "nohelp"));
                                 }
                                 positionss = position;
                                 adddb(position, Prefer.getInstance().getUserid(), String.valueOf(taglists.get(position).getId()));
                             }
                         });
                         holder.getView(R.id.ll_all5).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if (taglists.get(position).getPurpose() == 3){
                                     startActivity(StatuteDetailActivity.createIntent(TagListActivity.this,String.valueOf(taglists.get(position).getId())));
                                 }else {
                                     startActivity(InforDetailActivity.createIntent(TagListActivity.this,
                                             String.valueOf(taglists.get(position).getId()), "nohelp"));
                                 }
                                 positionss = position;
                                 adddb(position, Prefer.getInstance().getUserid(), String.valueOf(taglists.get(position).getId()));
                             }
                         });
                         holder.getImageView(R.id.iv_inforitem3_close).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 dislikePop(v);
                                 inforId = String.valueOf(taglists.get(position).getId());
                             }
                         });
                         setTagOeration(holder.getTextView(R.id.tv_tags_name1),holder.getTextView(R.id.tv_tags_name2),
                                     holder.getTextView(R.id.tv_tags_name3), taglists.get(position).getTagList());
                     }else if (myviewtype == 6) {
                         // Type 6 shares item1 with type 2, but it makes rl_inforitem1_music
                         // visible and fills tv_inforitem1_leatch with ChangeTime of the file
                         // length.
                         holder.getView(R.id.rl_inforitem1_music).setVisibility(View.VISIBLE);
                         if (isread(String.valueOf(taglists.get(position).getId()))){
                             holder.getTextView(R.id.tv_inforitem1_name).setTextColor(getResources().getColor(R.color.hinttextcolor));
                         }else {
                             holder.getTextView(R.id.tv_inforitem1_name).setTextColor(getResources().getColor(R.color.textblackcolor));
                         }
                         holder.getTextView(R.id.tv_inforitem1_name).setText(taglists.get(position).getName());
                         if (taglists.get(position).getImgUrl() == null){
                             Glide.with(TagListActivity.this).load("").apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem1_newspic));
                         }else {
                             Glide.with(TagListActivity.this).load(EXTRA.HTTP +taglists.get(position).getImgUrl().split(",")[0]).apply(myoptions)
                                     .into(holder.getImageView(R.id.iv_inforitem1_newspic));
                         }
                         iv_inforitem1_newspic = holder.getImageView(R.id.iv_inforitem1_newspic);
                         holder.getTextView(R.id.tv_inforitem1_time).setText(TimeUtils.TimeCompare(TagListActivity.this,taglists.get(position).getPublishTime()));
                         holder.getTextView(R.id.tv_inforitem1_leatch).setText(ChangeTime(taglists.get(position).getFileLength()));
                         // Both tap targets open InforDetailActivity whatever the purpose. Most
                         // other layouts send purpose 3 to StatuteDetailActivity instead.
                         holder.getView(R.id.ll_inforitem1_all).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 startActivity(InforDetailActivity.createIntent(TagListActivity.this,
                                         String.valueOf(taglists.get(position).getId()),"nohelp"));
                                 positionss = position;
                                 adddb(position,Prefer.getInstance().getUserid(),String.valueOf(taglists.get(position).getId()));
                             }
                         });
                         holder.getView(R.id.ll_all1).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 startActivity(InforDetailActivity.createIntent(TagListActivity.this,
                                         String.valueOf(taglists.get(position).getId()),"nohelp"));
                                 positionss = position;
                                 adddb(position,Prefer.getInstance().getUserid(),String.valueOf(taglists.get(position).getId()));
                             }
                         });
                         holder.getImageView(R.id.iv_inforitem1_close).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 dislikePop(v);
                                 inforId = String.valueOf(taglists.get(position).getId());
                             }
                         });
                         setTagOeration(holder.getTextView(R.id.tv_tags_name1),holder.getTextView(R.id.tv_tags_name2),
                                     holder.getTextView(R.id.tv_tags_name3), taglists.get(position).getTagList());
                     }else if (myviewtype == 9) {
                         if (isread(String.valueOf(taglists.get(position).getId()))) {
                             holder.getTextView(R.id.tv_inforitem6_newstitle).setTextColor(getResources().getColor(R.color.hinttextcolor));
                         } else {
                             holder.getTextView(R.id.tv_inforitem6_newstitle).setTextColor(getResources().getColor(R.color.textblackcolor));
                         }
                         holder.getTextView(R.id.tv_inforitem6_newstitle).setText(taglists.get(position).getName());
                         // Type 9 opens InforDetailActivity from the title only, with no purpose
                         // check.
                         holder.getTextView(R.id.tv_inforitem6_newstitle).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 startActivity(InforDetailActivity.createIntent(TagListActivity.this,
                                         String.valueOf(taglists.get(position).getId()), "nohelp"));
                                 positionss = position;
                                 adddb(position, Prefer.getInstance().getUserid(), String.valueOf(taglists.get(position).getId()));
                             }
                         });
                         // The cast assumes that the item6 layout holds a JzvdStd under this id.
                         JzvdStd myjzvd = (JzvdStd) holder.getView(R.id.jzvdsts_inforitem6_vedio);
                         // With fileSource 1, content is a path appended to a fixed base address;
                         // with any other value, content is passed through unchanged as the full
                         // address.
                         if (taglists.get(position).getFileSource() == 1){
                             myjzvd.setUp("https://api.news.example/newswjx/"+taglists.get(position).getContent(), "", 1);
                         }else {
                             myjzvd.setUp(taglists.get(position).getContent(), "", 1);
                         }
                         if (taglists.get(position).getImgUrl() == null){
                             Glide.with(TagListActivity.this).load("").apply(myoptions).into(myjzvd.thumbImageView);
                         }else {
                             Glide.with(TagListActivity.this).load(EXTRA.HTTP +taglists.get(position).getImgUrl().split(",")[0]).apply(myoptions)
                                     .into(myjzvd.thumbImageView);
                         }
                         // FIT_XY stretches the thumbnail to fill the player, ignoring its aspect
                         // ratio.
                         myjzvd.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                         // The start button gets the playa2x icon and a click handler of its own,
                         // which replaces the player's default one.
                         myjzvd.startButton.setImageDrawable(getResources().getDrawable(R.drawable.playa2x));
                         myjzvd.startButton.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 // toggle playback according to the player's current state
                                 if (myjzvd.currentState == 0) {
                                     // Starting from state 0 also hides the length label and calls
                                     // stopstop. stopstop forwards to the static MstopService
                                     // registered through StopService.StopService, so that
                                     // registration must happen before the first start.
                                     myjzvd.startVideo();
                                     holder.getTextView(R.id.tv_inforitem1_leatch).setVisibility(View.GONE);
                                     stopService.stopstop();
                                 } else if (myjzvd.currentState == 3) {
                                     // Pausing goes through JZMediaManager first, then moves the
                                     // player to its paused state and puts the play icon back by
                                     // hand.
                                     JZMediaManager.pause();
                                     myjzvd.onStatePause();
                                     myjzvd.startButton.setImageDrawable(getResources().getDrawable(R.drawable.playa2x));
                                 } else if (myjzvd.currentState == 5) {
                                     // Resuming mirrors pausing: the media manager starts before
                                     // the player is moved to its playing state.
                                     JZMediaManager.start();
                                     myjzvd.onStatePlaying();
                                 } else if (myjzvd.currentState == 6) {
                                     myjzvd.startVideo();
                                 }
                             }
                         });
                         // The item6 layout must also contain tv_inforitem1_leatch, which is
                         // reused here for the length text.
                         holder.getTextView(R.id.tv_inforitem1_leatch).setText(ChangeTime(taglists.get(position).getFileLength()));
                         holder.getTextView(R.id.tv_inforitem6_time).setText(TimeUtils.TimeCompare(TagListActivity.this, taglists.get(position).getPublishTime()));
                         holder.getImageView(R.id.iv_inforitem6_close).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 dislikePop(v);
                                 inforId = String.valueOf(taglists.get(position).getId());
                             }
                         });
                         setTagOeration(holder.getTextView(R.id.tv_tags_name1),holder.getTextView(R.id.tv_tags_name2),
                                     holder.getTextView(R.id.tv_tags_name3), taglists.get(position).getTagList());
                     }else if (myviewtype == 11) {
                         // Text-only item7 layout: no pictures, the whole row is the tap target,
                         // and the purpose-3 check is kept.
                         if (isread(String.valueOf(taglists.get(position).getId()))) {
                             holder.getTextView(R.id.tv_inforitem7_newstitle).setTextColor(getResources().getColor(R.color.hinttextcolor));
                         } else {
                             holder.getTextView(R.id.tv_inforitem7_newstitle).setTextColor(getResources().getColor(R.color.textblackcolor));
                         }
                         holder.getTextView(R.id.tv_inforitem7_newstitle).setText(taglists.get(position).getName());
                         holder.getView(R.id.ll_all7).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if (taglists.get(position).getPurpose() == 3){
                                     startActivity(StatuteDetailActivity.createIntent(TagListActivity.this,String.valueOf(taglists.get(position).getId())));
                                 }else {
                                     startActivity(InforDetailActivity.createIntent(TagListActivity.this,
                                             String.valueOf(taglists.get(position).getId()), "nohelp"));
                                 }
                                 positionss = position;
                                 adddb(position, Prefer.getInstance().getUserid(), String.valueOf(taglists.get(position).getId()));
                             }
                         });
                         holder.getTextView(R.id.tv_inforitem7_time).setText(TimeUtils.TimeCompare(TagListActivity.this, taglists.get(position).getPublishTime()));
                         holder.getImageView(R.id.iv_inforitem7_close).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 dislikePop(v);
                                 inforId = String.valueOf(taglists.get(position).getId());
                             }
                         });
                         setTagOeration(holder.getTextView(R.id.tv_tags_name1),holder.getTextView(R.id.tv_tags_name2),
                                     holder.getTextView(R.id.tv_tags_name3), taglists.get(position).getTagList());
                     }
                 }

                 @Override
                 public int getItemViewType(int position) {
                     // Maps type and imgStyle to a view type and also stores it in myviewtype.
                     // Type 0 with styles 0 to 4 gives 1, 2, 3, 4 and 11, and other styles give
                     // 10. Type 1 with styles 0, 1 and 2 gives 5, 6 and 7, and any other style
                     // gives 8, so type 1 never reaches 10. For example, type 1 with imgStyle 7
                     // yields 8, the three-picture layout.
                     if (taglists.get(position).getType() == 0) {
                         if (taglists.get(position).getImgStyle() == 0) {
                             myviewtype = 1;
                         } else if (taglists.get(position).getImgStyle() == 1) {
                             myviewtype = 2;
                         } else if (taglists.get(position).getImgStyle() == 2) {
                             myviewtype = 3;
                         } else if (taglists.get(position).getImgStyle() == 3) {
                             myviewtype = 4;
                         } else if (taglists.get(position).getImgStyle() == 4) {
                             myviewtype = 11;
                         } else {
                             myviewtype = 10;
                         }
                     } else if (taglists.get(position).getType() ==1) {
                         if (taglists.get(position).getImgStyle() == 0) {
                             myviewtype = 5;
                         } else if (taglists.get(position).getImgStyle() == 1) {
                             myviewtype = 6;
                         }else if (taglists.get(position).getImgStyle() == 2) {
                             myviewtype = 7;
                         }else {
                             myviewtype = 8;
                         }
                     } else if (taglists.get(position).getType() ==2) {
                         // Any type-2 style other than 0 falls back to 10, like an unknown type.
                         if (taglists.get(position).getImgStyle() == 0) {
                             myviewtype = 9;
                         } else {
                             myviewtype = 10;
                         }
                     } else {
                         myviewtype = 10;
                     }
                     return myviewtype;
                 }

                 @Override
                 public int getLayoutId(int viewType) {
                     // View types share layouts in pairs: 1 and 5 use item3, 2 and 6 item1, 3 and
                     // 7 item4, 4 and 8 item5. Type 9 uses item6, 11 uses item7, and everything
                     // else, including 10, uses item0. A new view type needs a case here and a
                     // branch in onBind.
                     if (viewType == 1) {
                         return R.layout.information_item3;
                     } else if (viewType == 2) {
                         return R.layout.information_item1;
                     } else if (viewType == 3) {
                         return R.layout.information_item4;
                     } else if (viewType == 4) {
                         return R.layout.information_item5;
                     } else if (viewType == 5) {
                         return R.layout.information_item3;
                     } else if (viewType == 6) {
                         return R.layout.information_item1;
                     } else if (viewType == 7) {
                         return R.layout.information_item4;
                     } else if (viewType == 8) {
                         return R.layout.information_item5;
                     } else if (viewType == 9) {
                         return R.layout.information_item6;
                     } else if (viewType == 11) {
                         return R.layout.information_item7;
                     } else {
                         return R.layout.information_item0;
                     }
                 }
             };
             // The new adapter replaces any earlier one, so a refresh drops the rows added by
             // later pages.
             mRlvTaglist.setAdapter(adapter);

         }else {
             if (taglists.size() != 0){
                 // A non-empty later page is appended after the rows already shown.
                 adapter.addDataLs(mytaglists);
             }else {
                 // An empty later page ends paging by telling the layout there is no more data.
                 // REFRESH_FOOTER_NOTHING is a static field, so the text set next applies to
                 // ClassicsFooter as a whole, not just this footer.
                 mSmartrefreshlayout.setNoMoreData(true);
                 ClassicsFooter.REFRESH_FOOTER_NOTHING="没有更多数据了";

             }
         }
    }
    @Override
    public void onSuccess(int code) {
        // On code 3 the dislike popup closes, its item leaves the list and the item's read record
        // is removed.
        if (code == 3){
            // Only code 3 is acted on; other success codes change nothing.
            dislikePop.dismiss();
            // Searches the adapter rows by id and casts each to TagListsBean.DataBean, the type
            // setListData supplies. Only the first match is removed, so a duplicate id further
            // down stays.
            for (int i = 0; i < adapter.mList.size(); i++) {
                if (inforId.equals(String.valueOf(((TagListsBean.DataBean) adapter.mList.get(i)).getId()))) {
                    adapter.removeData(i);
                    break;
                }
            }
            // The read records go after the row is removed. deledb drops every matching record of
            // the current user, not just one.
            deledb(inforId);
        }
    }

    /**
     * Holds one process-wide stop callback: the static StopService method stores it and stopstop
     * calls it. That method shares the class name but declares a void return type, so it is a
     * static method, not a constructor.
     */
    public static class StopService{
        public static MstopService mstopServices;
        public static void StopService(MstopService mstopService){
            StopService.mstopServices = mstopService;
        }
        public void stopstop(){
            // Throws NullPointerException if no MstopService has been registered yet.
            mstopServices.setStop();
        }
    }
    /**
     * Single callback that stopstop invokes when a list video is started from state 0.
     */
    public interface MstopService{
        void setStop();
    }



    /**
     * Shows at most three tags. A list of more than three shows the first three, and lists of 1, 2
     * or 3 fill that many views. This method first hides all three views, then shows the filled ones;
     * a null list shows none.
     */
    public void setTagOeration(TextView name1 ,TextView name2,TextView name3, List<InformationlistBean.DataBean.TagListBean> taglists){
        name1.setVisibility(View.GONE);
        name2.setVisibility(View.GONE);
        name3.setVisibility(View.GONE);
        if (taglists == null) {
            return;
        }
        // An empty list matches none of the branches and leaves all three views hidden. Every view
        // made visible also gets a tap that opens that tag's own list.
        if (taglists.size()>3){
            name1.setVisibility(View.VISIBLE);
            name1.setText(taglists.get(0).getTagName());
            setTagOnClick(name1,String.valueOf(taglists.get(0).getTagId()),taglists.get(0).getTagName());
            name2.setVisibility(View.VISIBLE);
            name2.setText(taglists.get(1).getTagName());
            setTagOnClick(name2,String.valueOf(taglists.get(1).getTagId()),taglists.get(1).getTagName());

            name3.setVisibility(View.VISIBLE);
            name3.setText(taglists.get(2).getTagName());
            setTagOnClick(name3,String.valueOf(taglists.get(2).getTagId()),taglists.get(2).getTagName());
        }else if (taglists.size()==1){
            name1.setVisibility(View.VISIBLE);
            name1.setText(taglists.get(0).getTagName());
            setTagOnClick(name1,String.valueOf(taglists.get(0).getTagId()),taglists.get(0).getTagName());
        }else if (taglists.size()==2){
            name1.setVisibility(View.VISIBLE);
            name1.setText(taglists.get(0).getTagName());
            setTagOnClick(name1,String.valueOf(taglists.get(0).getTagId()),taglists.get(0).getTagName());

            name2.setVisibility(View.VISIBLE);
            name2.setText(taglists.get(1).getTagName());
            setTagOnClick(name2,String.valueOf(taglists.get(1).getTagId()),taglists.get(1).getTagName());
        }else if (taglists.size()==3){
            name1.setVisibility(View.VISIBLE);
            name1.setText(taglists.get(0).getTagName());
            setTagOnClick(name1,String.valueOf(taglists.get(0).getTagId()),taglists.get(0).getTagName());
            name2.setVisibility(View.VISIBLE);
            name2.setText(taglists.get(1).getTagName());
            setTagOnClick(name2,String.valueOf(taglists.get(1).getTagId()),taglists.get(1).getTagName());

            name3.setVisibility(View.VISIBLE);
            name3.setText(taglists.get(2).getTagName());
            setTagOnClick(name3,String.valueOf(taglists.get(2).getTagId()),taglists.get(2).getTagName());
        }
    }

    private String imgAt(String imgUrl, int index) {
        // Returns EXTRA.HTTP plus the entry at index, or an empty string when index is past the
        // end. String.split drops trailing empty entries, so "a.jpg," has length 1 and index 1
        // returns the empty string. A null imgUrl would throw, which is why every caller tests for
        // null first.
        String[] paths = imgUrl.split(",");
        return index < paths.length ? EXTRA.HTTP + paths[index] : "";
    }

    public void setTagOnClick(TextView tv,String id,String name){
        // The listener captures id and name, so each tag view opens its own tag. The new list is
        // stacked on top of this screen rather than replacing it.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TagListActivity.createIntent(TagListActivity.this,id,name));
            }
        });
    }


    public void dislikePop(View view) {
        // Each call inflates and shows a new full-screen, focusable popup anchored below the
        // tapped close icon, replacing the dislikePop field. Its three views send their clicks to
        // onClick: ll_all_ss closes it and the two reason views send a report.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dislike_item_pop, null);
        dislikePop = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        dislikePop.setBackgroundDrawable(new ColorDrawable());
        TextView tv_dislike_item_dislike = inflate.findViewById(R.id.tv_dislike_item_dislike);
        TextView tv_dislike_item_badcontent = inflate.findViewById(R.id.tv_dislike_item_badcontent);
        RelativeLayout ll_all_ss = inflate.findViewById(R.id.ll_all_ss);
        tv_dislike_item_dislike.setOnClickListener(this);
        tv_dislike_item_badcontent.setOnClickListener(this);
        ll_all_ss.setOnClickListener(this);
        dislikePop.showAsDropDown(view);
    }

    /**
     * 阅读过的文章ID放到数据库，读取的时候先读取是否存在，存在就改变文字颜色
     */

    //判断是否已阅读
    public boolean isread(String id ){
        // Both the first-run flag and a user id must be non-empty, or nothing counts as read.
        // onBind calls this for every row with an id, so each such bind reads the whole table and
        // then the user's records.
        if (!TextUtils.isEmpty(Prefer.getInstance().getfrist()) && !TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            nums ="";
            String nuserid = Prefer.getInstance().getUserid();
            if (Prefer.getInstance().getfrist().equals("0")) {
                //第一次不走数据库
                return false;
            } else {
                // The whole table is loaded only to check that some record exists before querying
                // by user.
                List<ReadHistory> readHistoryList = MyApplication.daoSession.loadAll(ReadHistory.class);
                if (readHistoryList != null && readHistoryList.size() > 0) {
                    //读取当前用户所有已阅读的文章
                    List<ReadHistory> readHistoryList1 = MyApplication.daoSession.queryRaw(ReadHistory.class, "where userid = ?", nuserid);
                    if (readHistoryList1 != null && readHistoryList1.size() > 0) {
                        if (readHistoryList1 != null && readHistoryList1.size() > 0) {
                            //确定当前文章是否被阅读过
                            for (int i = 0; i < readHistoryList1.size(); i++) {
                                // Builds one character per record, "1" on a match. Records for
                                // articles 5, 8 and 9 checked against id "8" give "010", so the
                                // result is true.
                                if (id.equals(readHistoryList1.get(i).getActicleId())) {
                                    nums = nums + "1";
                                } else {
                                    nums = nums + "0";
                                }
                            }
                            if (nums.contains("1")) {
                                return true;
                            } else {
                                return false;
                            }
                        }else {
                            return false;
                        }
                    }else {
                        return false;
                    }
                }
                return false;
            }
        }
        return false;
    }

    //添加浏览记录
    public void adddb(int i, String userid, String id){
        // Uses the same flag and user-id check as isread, but unlike isread a first-run flag of
        // "0" does not block the write.
        if (!TextUtils.isEmpty(Prefer.getInstance().getfrist()) && !TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            ReadHistory readHistory = new ReadHistory();
            //存储数据库的阅读历史记录，并根据当前item的ID设置成已阅读
            List<ReadHistory> readHistoryList = MyApplication.daoSession.loadAll(ReadHistory.class);
            if (readHistoryList != null && readHistoryList.size() > 0) {
                //获取当前用户的阅读记录
                List<ReadHistory> readHistoryList1 = MyApplication.daoSession.queryRaw(ReadHistory.class, "where userid = ?", Prefer.getInstance().getUserid());
                if (readHistoryList1 != null && readHistoryList1.size() > 0) {
                    //确定当前阅读的文章是否被阅读过
                    String nums = "";
                    for (int j = 0; j < readHistoryList1.size(); j++) {
                        if (id.equals(readHistoryList1.get(j).getActicleId())) {
                            nums = nums + "1";
                        } else {
                            nums = nums + "0";
                        }
                    }
                    if (!nums.contains("1")) {
                        readHistory.setUserid(userid);
                        readHistory.setActicleId(id);
                        MyApplication.daoSession.insertOrReplace(readHistory);
                    }
                } else {
                    // When the user has no records yet, or the table is empty, the record is
                    // inserted without a duplicate check.
                    readHistory.setUserid(userid);
                    readHistory.setActicleId(id);
                    MyApplication.daoSession.insertOrReplace(readHistory);
                }
            } else {
                readHistory.setUserid(userid);
                readHistory.setActicleId(id);
                MyApplication.daoSession.insertOrReplace(readHistory);
            }
        }
    }

    //删除不喜欢的时候，取消浏览记录
    public void deledb(String id){
        // Deletes every record of the current user with this id, duplicates included. With an
        // empty flag or user id, nothing is deleted.
        if (!TextUtils.isEmpty(Prefer.getInstance().getfrist()) && !TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            String nuserid = Prefer.getInstance().getUserid();
            //获取当前用户的阅读记录
            List<ReadHistory> readHistoryList = MyApplication.daoSession.loadAll(ReadHistory.class);
            if (readHistoryList != null && readHistoryList.size() > 0) {
                List<ReadHistory> readHistoryList1 = MyApplication.daoSession.queryRaw(ReadHistory.class, "where userid = ?", nuserid);
                if (readHistoryList1 != null && readHistoryList1.size() > 0) {
                    for (int j = 0; j < readHistoryList1.size(); j++) {
                        if (id.equals(readHistoryList1.get(j).getActicleId())) {
                            MyApplication.daoSession.delete(readHistoryList1.get(j));
                        }
                    }
                }
            }
        }
    }

}
