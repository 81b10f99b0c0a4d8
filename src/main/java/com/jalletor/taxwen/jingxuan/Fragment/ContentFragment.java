/*
 * Shows one channel's paged feed of information items in a pull-to-refresh list and records which
 * items the current user has opened. operation() reads the channel id from the arguments and asks
 * ChannelListPresenter for page 1 of ten items. Each page comes back through setListdata, the
 * ChannelListView callback, and the pages field decides whether it builds a new multi-layout
 * adapter or appends to the current one. A row click opens a detail screen chosen by the item's
 * purpose, keeps the row in positionss for onResume, and writes a ReadHistory row that isread
 * later checks to grey the title. The close icon opens a dislike popup whose choices go to the
 * presenter, and onSuccess with code 3 reloads page 1 and deletes that item's history row.
 */
package com.jalletor.taxwen.jingxuan.Fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.InforDetailActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.JudgmentCaseActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.StatuteDetailActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.TagListActivity;
import com.jalletor.taxwen.jingxuan.Adapter.BaseRVACopydapter;
import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpFragment;
import com.jalletor.taxwen.jingxuan.Bean.JiaShujuBean;
import com.jalletor.taxwen.jingxuan.Bean.ReadHistory;
import com.jalletor.taxwen.jingxuan.GreenGB.ReadHistoryDao;
import com.jalletor.taxwen.jingxuan.Model.ChannelListBean;
import com.jalletor.taxwen.jingxuan.Model.InformationlistBean;
import com.jalletor.taxwen.jingxuan.Model.UpdateBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.ChannelListPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Service.MyService;
import com.jalletor.taxwen.jingxuan.Utils.FrameAnimation;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.View.ChannelListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yhao.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the ChannelListView that receives page data and as the click listener for the three
 * views of the dislike popup. BasemvpFragment obtains the presenter through initPresenter, which
 * also stores it in channelListPresenter.
 */
public class ContentFragment extends BasemvpFragment<ChannelListView, ChannelListPresenter> implements ChannelListView, View.OnClickListener {

    /**
     * These views are found in initView. operation(), setListdata and the listeners all assume
     * they are set.
     */
    private SmartRefreshLayout mSmartrefreshlayout;
    private RecyclerView mRlvData;
    private ImageView mIvLoginanim;
    /**
     * Assigned in initPresenter. Every request in this fragment goes through it, so initPresenter
     * must have run before operation() sends the first request.
     */
    private ChannelListPresenter channelListPresenter;
    /**
     * Read from the "id" argument in operation() and sent with every page request, including
     * refresh, load-more and the reload after a dislike.
     */
    private String channelId;
    /**
     * Holds the latest delivered page. onRefresh replaces it with an empty list, setListdata
     * points it at each new delivery, and addDataLs receives it when a later page is appended.
     */
    private List<InformationlistBean.DataBean> mylistdataBeans = new ArrayList<>();
    /**
     * Created only in setListdata when pages is 1, so it stays null until the first page arrives.
     * Each refresh replaces it with a new instance.
     */
    private BaseRVACopydapter adapter;
    /**
     * Cast from getActivity() in onCreateView and handed to each adapter constructor.
     */
    private BaseActivity activity;
    /**
     * Rebuilt by every dislikePop call. onClick and onSuccess dismiss whichever popup was built
     * last.
     */
    private PopupWindow dislikePop;
    private PopupWindow dislikePops;
    /**
     * The 1-based page number, sent as a string. Refresh and onSuccess reset it to 1, and
     * load-more adds 1. setListdata reads it to choose between building a new adapter (1) and
     * appending (anything else).
     */
    private int pages = 1;
    /**
     * Scratch value written by getItemViewType and read again in onBind. It only ever holds the
     * type of the row asked about last, which is why onBind recomputes it before branching.
     */
    private int myviewtype;
    /**
     * Static, so every instance of this fragment shares it. It holds the position of the row
     * opened last, and onResume passes it to adapter.updateData when the user comes back.
     */
    public static int positionss;

    private ImageView iv_inforitem1_newspic;//音频默认图片
    /**
     * Built by isread as one "1" or "0" per history row of the user. It is reset at the start of
     * each check.
     */
    private String nums = "";

    /**
     * Callback fired through StopService when a video row starts playing from its idle state.
     */
    public interface MstopService {
        void setStop();
    }

    /**
     * Keeps the callback in a static field, so one registration serves every fragment instance.
     * StopService(MstopService) sets it and stopstop() invokes it.
     */
    public static class StopService {
        public static MstopService mstopServices;

        public static void StopService(MstopService mstopService1) {
            mstopServices = mstopService1;
        }

        /**
         * Nothing in this class registers a callback. One must be set through
         * StopService(MstopService) before any video row is first started, or mstopServices is
         * null here.
         */
        public void stopstop() {
            mstopServices.setStop();
        }

    }

    public StopService stopService = new StopService();
    /**
     * Id of the row whose close icon was tapped last. onClick sends it with the dislike request,
     * and onSuccess passes it to deledb.
     */
    private String inforId = "";
    /**
     * Cleared and refilled with ten identical rows on each operation() call. The single-layout
     * adapter shows these rows when the first page comes back empty.
     */
    public List<JiaShujuBean> jiashujulist = new ArrayList<>();

    /**
     * Only the id goes into the arguments, under IDKEY. The title parameter is not stored.
     * operation() reads the id back after the view is created.
     */
    public static ContentFragment newInstance(String title, String id) {
        ContentFragment fragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IDKEY, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Argument key shared by newInstance and operation().
     */
    private static final String IDKEY = "id";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View inflate = inflater.inflate(R.layout.contentfragment, group, false);
        activity = (BaseActivity) getActivity();
        // operation() uses the views found by initView, so initView has to run first.
        if (isAdded()) {
            initView(inflate);
        }
        operation();
        return inflate;
    }

    @Override
    public void onResume() {
        // setHeader is also called by refresh and load-more, so each of those three entry points
        // sets the header again.
        super.onResume();

        setHeader();
        // onResume can run before the first page arrives, while adapter is still null. The try
        // keeps that case from crashing. positionss is the row opened last, so coming back from a
        // detail screen passes that row to updateData.
        try {
            adapter.updateData(positionss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View inflate) {
        mSmartrefreshlayout = inflate.findViewById(R.id.smartrefreshlayout);
        mRlvData = inflate.findViewById(R.id.rlv_data);
        mIvLoginanim = inflate.findViewById(R.id.iv_loginanim);
    }

    @Override
    public ChannelListPresenter initPresenter() {
        return channelListPresenter = new ChannelListPresenter(this);
    }

    /**
     * Runs once per onCreateView, so each rebuild of the view sends a fresh page-1 request and
     * registers new listeners on the new views.
     */
    private void operation() {

        SystemBarUtils.setStatusBarDarkTheme(getActivity(), false);
        channelId = getArguments().getString(IDKEY);
        // First request: page 1 of ten items for this channel, sent with the stored user id.
        channelListPresenter.getInformationdata(Prefer.getInstance().getUserid(), "1", channelId, "", String.valueOf(pages), "10");
        mRlvData.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Pull-to-refresh starts over at page 1. Refresh and load-more both call setHeader first,
        // as onResume does.
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setHeader();
                pages = 1;
                // Starting a new list and resetting pages to 1 makes setListdata build a new adapter
                // rather than append.
                mylistdataBeans = new ArrayList<>();
                channelListPresenter.getInformationdata(Prefer.getInstance().getUserid(), "1", channelId, "", String.valueOf(pages), "10");
                // finishRefresh is called right after the request goes out, not when data arrives.
                // The loading animation shown next covers the wait until setListdata hides it.
                mSmartrefreshlayout.finishRefresh();
                mIvLoginanim.setVisibility(View.VISIBLE);
                // startanmin builds a new FrameAnimation each time, and setListdata stops
                // whichever one was started last.
                startanmin();
            }
        });
        // Each pull asks for the next page. With pages at 3, the request carries "4".
        // finishLoadMore is called straight away, as finishRefresh is.
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                setHeader();
                pages = pages + 1;
                channelListPresenter.getInformationdata(Prefer.getInstance().getUserid(), "1", channelId, "", String.valueOf(pages), "10");
                mSmartrefreshlayout.finishLoadMore();

            }
        });
        // Starts the looping loading frames on mIvLoginanim for the first request. setListdata
        // stops them when data comes back.
        startanmin();


        // On every scroll state change, the float window kept in MyService is given the background
        // for the side it sits on. If it sits past the middle, it is also moved to the right.
        // Exceptions are printed and ignored, so a failing float-window update never interrupts
        // scrolling.
        mRlvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // Example: getWight() returns 1080 and dp2px(38) returns 114. An X of 500
                    // gives 614, which is more than 540, so X becomes 966 and updateX moves the
                    // window. An X of 300 gives 414, so only the background changes.
                    if (MyService.X + utils.dp2px(getContext(), 38) > getWight() / 2) {
                        MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copys));
                        MyService.X = getWight() - utils.dp2px(getContext(), 38);
                        FloatWindow.get("sister").updateX(MyService.X);
                    } else {
                        MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copy));
                    }
                    // On both sides, mLlAll is hidden and mLlAllc shown on every scroll state
                    // change.
                    MyService.mLlAll.setVisibility(View.GONE);
                    MyService.mLlAllc.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // Runs on every operation() call and refills the list with ten rows.
        jiashujulist.clear();
        for (int i = 0; i < 10; i++) {
            jiashujulist.add(new JiaShujuBean("山东富海实业股份有限公司、李明与山东富海实业股份有限公司、李明等环境污染责任纠纷再审复查与审判监督民事裁定书", "最高人民法院  （2015）刑监字第27号", "2015-10-22"));
        }

    }

    /**
     * Receives each page. It hides the loading animation first. Page 1 builds a new adapter,
     * either over the delivered items or, when they are empty, over jiashujulist. A later page is
     * appended, or it ends paging when it comes back empty. stopvideo then refreshes the detach
     * listener.
     */
    @Override
    public void setListdata(List<InformationlistBean.DataBean> listdataBeans) {

        mIvLoginanim.setVisibility(View.GONE);
        // frameAnimation is set in startanmin, which operation() calls before any request can
        // reply, so it is not null by the time data arrives.
        frameAnimation.isXunHuanAnimation(false);//结束动画

        mylistdataBeans = listdataBeans;
        // pages is 1 on the first load, after a refresh and after a dislike reload. All three take
        // this branch and replace the adapter.
        if (pages == 1) {
            if (listdataBeans.size() > 0) {
                // The callbacks of this adapter read listdataBeans, the list of this delivery, by
                // position.
                adapter = new BaseRVACopydapter(activity, mylistdataBeans) {
                    @Override
                    public int getItemViewType(int position) {

                        // Maps type and imgStyle to a view type, with 10 as the fallback. Type 0
                        // gives 1, 2, 3, 4 or 11 for imgStyle 0 to 4. Type 1 gives 5, 6 or 7 for
                        // imgStyle 0 to 2, and 8 for any other. Type 2 gives 9 only for imgStyle
                        // 0. Example: type 1 with imgStyle 5 gives 8, and type 2 with imgStyle 1
                        // stays 10.
                        myviewtype = 10;
                        if (listdataBeans.get(position).getType() == 0) {
                            if (listdataBeans.get(position).getImgStyle() == 0) {
                                myviewtype = 1;
                            } else if (listdataBeans.get(position).getImgStyle() == 1) {
                                myviewtype = 2;
                            } else if (listdataBeans.get(position).getImgStyle() == 2) {
                                myviewtype = 3;
                            } else if (listdataBeans.get(position).getImgStyle() == 3) {
                                myviewtype = 4;
                            } else if (listdataBeans.get(position).getImgStyle() == 4) {
                                myviewtype = 11;
                            }
                        } else if (listdataBeans.get(position).getType() == 1) {
                            if (listdataBeans.get(position).getImgStyle() == 0) {
                                myviewtype = 5;
                            } else if (listdataBeans.get(position).getImgStyle() == 1) {
                                myviewtype = 6;
                            } else if (listdataBeans.get(position).getImgStyle() == 2) {
                                myviewtype = 7;
                            } else {
                                myviewtype = 8;
                            }
                        } else if (listdataBeans.get(position).getType() == 2) {
                            if (listdataBeans.get(position).getImgStyle() == 0) {
                                myviewtype = 9;
                            }
                        } else {
                            myviewtype = 10;
                        }
                        return myviewtype;
                    }

                    @Override
                    public int getLayoutId(int viewtype) {

                        if (viewtype == 1) {
                            //单图
                            return R.layout.information_item3;

                        } else if (viewtype == 2) {
                            return R.layout.information_item1;

                        } else if (viewtype == 3) {
                            return R.layout.information_item4;
                        } else if (viewtype == 4) {
                            return R.layout.information_item5;

                        } else if (viewtype == 5) {
                            return R.layout.information_item3;

                        } else if (viewtype == 6) {
                            return R.layout.information_item1;

                        } else if (viewtype == 7) {
                            return R.layout.information_item4;
                        } else if (viewtype == 8) {
                            return R.layout.information_item5;

                        } else if (viewtype == 9) {
                            return R.layout.information_item6;

                        } else if (viewtype == 11) {
                            //国家法规
                            return R.layout.information_item7;
                        } else {
                            return R.layout.information_item0;
                        }

                    }

                    @Override
                    public void onBind(BaseViewHolder holder, int position) {

                        // Built on each bind: corners rounded by 6, the image sized to 300 by 300,
                        // and morenpic3x used as both the placeholder and the error image.
                        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6)).override(300, 300).error(R.mipmap.morenpic3x).placeholder(R.mipmap.morenpic3x);
                        // Binding branches on this row's view type. 5, 7 and 8 share the
                        // branches of 1, 3 and 4. Type 10, the bare divider layout, is inflated
                        // but nothing is bound into it.
                        myviewtype = getItemViewType(position);
                        if (myviewtype == 1 || myviewtype == 5) {
                            // isread queries the local database for every bind, and a read item
                            // gets hinttextcolor instead of textblackcolor. The same check appears
                            // in every branch with a title.
                            if (isread(String.valueOf(listdataBeans.get(position).getId()))) {
                                holder.getTextView(R.id.tv_inforitem3_newstitle).setTextColor(getResources().getColor(R.color.hinttextcolor));

                            } else {
                                holder.getTextView(R.id.tv_inforitem3_newstitle).setTextColor(getResources().getColor(R.color.textblackcolor));
                            }

                            holder.getTextView(R.id.tv_inforitem3_newstitle).setText(listdataBeans.get(position).getName());
                            // imgUrl holds comma-separated picture paths, and this layout uses
                            // only the first one. For "a.jpg,b.jpg" it loads EXTRA.HTTP + "a.jpg".
                            // null is tested first because split would throw on it, and an empty
                            // string takes the same load as null.
                            if (listdataBeans.get(position).getImgUrl() == null) {
                                Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem3_newspic));
                            } else {
                                if (listdataBeans.get(position).getImgUrl().length() > 0) {
                                    Glide.with(getContext()).load(EXTRA.HTTP + listdataBeans.get(position).getImgUrl().split(",")[0]).apply(options).into(holder.getImageView(R.id.iv_inforitem3_newspic));
                                } else {
                                    Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem3_newspic));
                                }

                            }
                            holder.getTextView(R.id.tv_inforitem3_time).setText(TimeUtils.TimeCompare(getContext(), listdataBeans.get(position).getPublishTime()));
                            // The popup opens before inforId is set. The dislike request reads
                            // inforId only on a later tap inside the popup, so the order does not
                            // matter.
                            holder.getImageView(R.id.iv_inforitem3_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dislikePop(view);
                                    inforId = String.valueOf(listdataBeans.get(position).getId());
                                }
                            });
                            // Purpose 3 opens StatuteDetailActivity, and any other purpose opens
                            // InforDetailActivity with "nohelp". position is the one captured when
                            // this holder was bound.
                            holder.getView(R.id.ll_all3).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (listdataBeans.get(position).getPurpose() == 3) {
                                        startActivity(StatuteDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId())));
                                    } else {
                                        startActivity(InforDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                    }
                                    // positionss is kept for onResume. adddb records the read, so
                                    // the title is greyed the next time this row is bound.
                                    positionss = position;
                                    adddb(position, Prefer.getInstance().getUserid(), String.valueOf(listdataBeans.get(position).getId()));
                                }
                            });

                            // Tags are bound from the list. setTagOeration first hides all three, so
                            // a recycled holder keeps no tags shown before.
                            setTagOeration(holder.getTextView(R.id.tv_tags_name1), holder.getTextView(R.id.tv_tags_name2), holder.getTextView(R.id.tv_tags_name3), listdataBeans.get(position).getTagList());

                        } else if (myviewtype == 2) {
                            if (isread(String.valueOf(listdataBeans.get(position).getId()))) {
                                holder.getTextView(R.id.tv_inforitem1_name).setTextColor(getResources().getColor(R.color.hinttextcolor));

                            } else {
                                holder.getTextView(R.id.tv_inforitem1_name).setTextColor(getResources().getColor(R.color.textblackcolor));
                            }

                            holder.getTextView(R.id.tv_inforitem1_name).setText(listdataBeans.get(position).getName());
                            if (listdataBeans.get(position).getImgUrl() == null) {
                                Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem1_newspic));
                            } else {
                                if (listdataBeans.get(position).getImgUrl().length() > 0) {
                                    Glide.with(getContext()).load(EXTRA.HTTP + listdataBeans.get(position).getImgUrl().split(",")[0]).apply(options).into(holder.getImageView(R.id.iv_inforitem1_newspic));
                                } else {
                                    Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem1_newspic));
                                }

                            }
                            // After this line the field holds the picture view of the row bound
                            // most recently with this layout.
                            iv_inforitem1_newspic = holder.getImageView(R.id.iv_inforitem1_newspic);
                            holder.getTextView(R.id.tv_inforitem1_time).setText(TimeUtils.TimeCompare(getContext(), listdataBeans.get(position).getPublishTime()));
                            holder.getImageView(R.id.iv_inforitem1_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dislikePop(view);
                                    inforId = String.valueOf(listdataBeans.get(position).getId());

                                }
                            });
                            holder.getView(R.id.ll_all1).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (listdataBeans.get(position).getPurpose() == 3) {
                                        startActivity(StatuteDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId())));
                                    } else {
                                        startActivity(InforDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                    }
                                    positionss = position;
                                    adddb(position, Prefer.getInstance().getUserid(), String.valueOf(listdataBeans.get(position).getId()));
                                }
                            });

                            setTagOeration(holder.getTextView(R.id.tv_tags_name1), holder.getTextView(R.id.tv_tags_name2), holder.getTextView(R.id.tv_tags_name3), listdataBeans.get(position).getTagList());

                        } else if (myviewtype == 3 || myviewtype == 7) {
                            if (isread(String.valueOf(listdataBeans.get(position).getId()))) {
                                holder.getTextView(R.id.tv_inforitem4_newstitle).setTextColor(getResources().getColor(R.color.hinttextcolor));

                            } else {
                                holder.getTextView(R.id.tv_inforitem4_newstitle).setTextColor(getResources().getColor(R.color.textblackcolor));
                            }

                            holder.getTextView(R.id.tv_inforitem4_newstitle).setText(listdataBeans.get(position).getName());
                            if (listdataBeans.get(position).getImgUrl() == null) {
                                Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem4_newspic1));
                                Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem4_newspic2));
                            } else {
                                if (listdataBeans.get(position).getImgUrl().length() > 0) {
                                    // The second picture comes from imgAt, which yields an empty
                                    // string when imgUrl has only one path.
                                    Glide.with(getContext()).load(EXTRA.HTTP + listdataBeans.get(position).getImgUrl().split(",")[0]).apply(options).into(holder.getImageView(R.id.iv_inforitem4_newspic1));
                                    // A path missing from a non-empty imgUrl, here or in the
                                    // three-picture layout below, shows the error image.
                                    Glide.with(getContext()).load(imgAt(listdataBeans.get(position).getImgUrl(), 1)).apply(options).into(holder.getImageView(R.id.iv_inforitem4_newspic2));
                                } else {
                                    Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem4_newspic1));
                                    Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem4_newspic2));
                                }

                            }
                            // This branch looks up the time and close views by their item3 ids, so
                            // information_item4 has to contain views with those ids.
                            holder.getTextView(R.id.tv_inforitem3_time).setText(TimeUtils.TimeCompare(getContext(), listdataBeans.get(position).getPublishTime()));
                            holder.getView(R.id.ll_all4).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (listdataBeans.get(position).getPurpose() == 3) {
                                        startActivity(StatuteDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId())));
                                    } else {
                                        startActivity(InforDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                    }
                                    positionss = position;
                                    adddb(position, Prefer.getInstance().getUserid(), String.valueOf(listdataBeans.get(position).getId()));
                                }
                            });
                            holder.getImageView(R.id.iv_inforitem3_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dislikePop(view);
                                    inforId = String.valueOf(listdataBeans.get(position).getId());
                                }
                            });

                            setTagOeration(holder.getTextView(R.id.tv_tags_name1), holder.getTextView(R.id.tv_tags_name2), holder.getTextView(R.id.tv_tags_name3), listdataBeans.get(position).getTagList());

                        } else if (myviewtype == 4 || myviewtype == 8) {
                            if (isread(String.valueOf(listdataBeans.get(position).getId()))) {
                                holder.getTextView(R.id.tv_inforitem5_newstitle).setTextColor(getResources().getColor(R.color.hinttextcolor));

                            } else {
                                holder.getTextView(R.id.tv_inforitem5_newstitle).setTextColor(getResources().getColor(R.color.textblackcolor));
                            }

                            holder.getTextView(R.id.tv_inforitem5_newstitle).setText(listdataBeans.get(position).getName());
                            if (listdataBeans.get(position).getImgUrl() == null) {
                                Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic1));
                                Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic2));
                                Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic3));
                            } else {
                                if (listdataBeans.get(position).getImgUrl().length() > 0) {
                                    // Three-picture rows take paths 0, 1 and 2. For "a,b" the
                                    // third view gets the empty string from imgAt.
                                    Glide.with(getContext()).load(EXTRA.HTTP + listdataBeans.get(position).getImgUrl().split(",")[0]).apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic1));
                                    Glide.with(getContext()).load(imgAt(listdataBeans.get(position).getImgUrl(), 1)).apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic2));
                                    Glide.with(getContext()).load(imgAt(listdataBeans.get(position).getImgUrl(), 2)).apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic3));
                                } else {
                                    Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic1));
                                    Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic2));
                                    Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem5_newspic3));
                                }

                            }
                            holder.getTextView(R.id.tv_inforitem3_time).setText(TimeUtils.TimeCompare(getContext(), listdataBeans.get(position).getPublishTime()));
                            // The picture strip and the whole row open the same screen and record
                            // the same read.
                            holder.getView(R.id.ll_inforitem5_pics).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (listdataBeans.get(position).getPurpose() == 3) {
                                        startActivity(StatuteDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId())));
                                    } else {
                                        startActivity(InforDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                    }
                                    positionss = position;
                                    adddb(position, Prefer.getInstance().getUserid(), String.valueOf(listdataBeans.get(position).getId()));

                                }
                            });
                            holder.getView(R.id.ll_all5).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (listdataBeans.get(position).getPurpose() == 3) {
                                        startActivity(StatuteDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId())));
                                    } else {
                                        startActivity(InforDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                    }
                                    positionss = position;
                                    adddb(position, Prefer.getInstance().getUserid(), String.valueOf(listdataBeans.get(position).getId()));

                                }
                            });
                            holder.getImageView(R.id.iv_inforitem3_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dislikePop(view);
                                    inforId = String.valueOf(listdataBeans.get(position).getId());

                                }
                            });

                            setTagOeration(holder.getTextView(R.id.tv_tags_name1), holder.getTextView(R.id.tv_tags_name2), holder.getTextView(R.id.tv_tags_name3), listdataBeans.get(position).getTagList());

                        } else if (myviewtype == 6) {
                            // Audio rows show the music strip of the information_item1 layout and
                            // its duration text. Clicking them always opens InforDetailActivity,
                            // whatever the purpose.
                            holder.getView(R.id.rl_inforitem1_music).setVisibility(View.VISIBLE);
                            if (isread(String.valueOf(listdataBeans.get(position).getId()))) {
                                holder.getTextView(R.id.tv_inforitem1_name).setTextColor(getResources().getColor(R.color.hinttextcolor));

                            } else {
                                holder.getTextView(R.id.tv_inforitem1_name).setTextColor(getResources().getColor(R.color.textblackcolor));
                            }

                            holder.getTextView(R.id.tv_inforitem1_name).setText(listdataBeans.get(position).getName());
                            if (listdataBeans.get(position).getImgUrl() == null) {
                                Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem1_newspic));
                            } else {
                                if (listdataBeans.get(position).getImgUrl().length() > 0) {
                                    Glide.with(getContext()).load(EXTRA.HTTP + listdataBeans.get(position).getImgUrl().split(",")[0]).apply(options).into(holder.getImageView(R.id.iv_inforitem1_newspic));
                                } else {
                                    Glide.with(getContext()).load("").apply(options).into(holder.getImageView(R.id.iv_inforitem1_newspic));
                                }

                            }
                            iv_inforitem1_newspic = holder.getImageView(R.id.iv_inforitem1_newspic);
                            holder.getTextView(R.id.tv_inforitem1_time).setText(TimeUtils.TimeCompare(getContext(), listdataBeans.get(position).getPublishTime()));
                            // The duration label shows getFileLength passed through ChangeTime.
                            holder.getTextView(R.id.tv_inforitem1_leatch).setText(ChangeTime(listdataBeans.get(position).getFileLength()));

                            holder.getView(R.id.ll_inforitem1_all).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(InforDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                    positionss = position;
                                    adddb(position, Prefer.getInstance().getUserid(), String.valueOf(listdataBeans.get(position).getId()));
                                }
                            });

                            holder.getView(R.id.ll_all1).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(InforDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId()), "nohelp"));

                                    positionss = position;
                                    adddb(position, Prefer.getInstance().getUserid(), String.valueOf(listdataBeans.get(position).getId()));
                                }
                            });

                            holder.getImageView(R.id.iv_inforitem1_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dislikePop(view);
                                    inforId = String.valueOf(listdataBeans.get(position).getId());
                                }
                            });

                            setTagOeration(holder.getTextView(R.id.tv_tags_name1), holder.getTextView(R.id.tv_tags_name2), holder.getTextView(R.id.tv_tags_name3), listdataBeans.get(position).getTagList());

                        } else if (myviewtype == 9) {

                            if (isread(String.valueOf(listdataBeans.get(position).getId()))) {
                                holder.getTextView(R.id.tv_inforitem6_newstitle).setTextColor(getResources().getColor(R.color.hinttextcolor));

                            } else {
                                holder.getTextView(R.id.tv_inforitem6_newstitle).setTextColor(getResources().getColor(R.color.textblackcolor));
                            }

                            holder.getTextView(R.id.tv_inforitem6_newstitle).setText(listdataBeans.get(position).getName());
                            holder.getTextView(R.id.tv_inforitem6_newstitle).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(InforDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                    positionss = position;
                                    adddb(position, Prefer.getInstance().getUserid(), String.valueOf(listdataBeans.get(position).getId()));
                                }
                            });

                            // Video rows bind a JzvdStd player. The address depends on fileSource,
                            // and the first picture path becomes the player's thumbnail.
                            JzvdStd jzvdStd = (JzvdStd) holder.getView(R.id.jzvdsts_inforitem6_vedio);
                            // With fileSource 1, content is a file name appended to a fixed base
                            // address. With any other value, content is used as the full address.
                            if (listdataBeans.get(position).getFileSource() == 1) {
                                jzvdStd.setUp("https://media.newsapp.example/files/" + listdataBeans.get(position).getContent(), "", 1);
                            } else {
                                jzvdStd.setUp(listdataBeans.get(position).getContent(), "", 1);
                            }
                            if (listdataBeans.get(position).getImgUrl() == null) {
                                Glide.with(getContext()).load("").apply(options).into(jzvdStd.thumbImageView);
                            } else {
                                if (listdataBeans.get(position).getImgUrl().length() > 0) {
                                    Glide.with(getContext()).load(EXTRA.HTTP + listdataBeans.get(position).getImgUrl().split(",")[0]).apply(options).into(jzvdStd.thumbImageView);
                                } else {
                                    Glide.with(getContext()).load("").apply(options).into(jzvdStd.thumbImageView);
                                }

                            }

                            jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // The start button always gets the playa2x icon on bind, so a recycled
                            // player does not keep a pause icon.
                            jzvdStd.startButton.setImageDrawable(getResources().getDrawable(R.drawable.playa2x));

                            // The click is chosen by the player's state. Idle starts playback,
                            // hides the duration and notifies MstopService. Playing pauses and
                            // restores the play icon, paused resumes, and completed restarts from
                            // the beginning. Any other state, such as preparing, ignores the
                            // click.
                            jzvdStd.startButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (jzvdStd.currentState == Jzvd.CURRENT_STATE_NORMAL) {
                                        jzvdStd.startVideo();
                                        holder.getTextView(R.id.tv_inforitem1_leatch).setVisibility(View.GONE);
                                        stopService.stopstop();
                                    } else if (jzvdStd.currentState == Jzvd.CURRENT_STATE_PLAYING) {
                                        JZMediaManager.pause();

                                        jzvdStd.onStatePause();
                                        jzvdStd.startButton.setImageDrawable(getResources().getDrawable(R.drawable.playa2x));
                                    } else if (jzvdStd.currentState == Jzvd.CURRENT_STATE_PAUSE) {
                                        JZMediaManager.start();
                                        jzvdStd.onStatePlaying();
                                    } else if (jzvdStd.currentState == Jzvd.CURRENT_STATE_AUTO_COMPLETE) {
                                        jzvdStd.startVideo();
                                    }


                                }
                            });

                            // Shown again by the detach listener in stopvideo after the start
                            // button has hidden it.
                            holder.getTextView(R.id.tv_inforitem1_leatch).setText(ChangeTime(listdataBeans.get(position).getFileLength()));
                            holder.getTextView(R.id.tv_inforitem6_time).setText(TimeUtils.TimeCompare(getContext(), listdataBeans.get(position).getPublishTime()));
                            holder.getImageView(R.id.iv_inforitem6_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dislikePop(view);
                                    inforId = String.valueOf(listdataBeans.get(position).getId());
                                }
                            });

                            setTagOeration(holder.getTextView(R.id.tv_tags_name1), holder.getTextView(R.id.tv_tags_name2), holder.getTextView(R.id.tv_tags_name3), listdataBeans.get(position).getTagList());
                        } else if (myviewtype == 11) {
                            //国家法规
                            if (isread(String.valueOf(listdataBeans.get(position).getId()))) {
                                holder.getTextView(R.id.tv_inforitem7_newstitle).setTextColor(getResources().getColor(R.color.hinttextcolor));

                            } else {
                                holder.getTextView(R.id.tv_inforitem7_newstitle).setTextColor(getResources().getColor(R.color.textblackcolor));
                            }
                            holder.getTextView(R.id.tv_inforitem7_newstitle).setText(listdataBeans.get(position).getName());
                            holder.getTextView(R.id.tv_information_item7_num).setText(listdataBeans.get(position).getReferenceNumber());

                            // validType 1 hides the status icon. 2 shows bufenyouxiaoicon2x, and
                            // any other value shows iallshixiaocon2x, so the icon is reset on
                            // every bind of a recycled holder.
                            if (listdataBeans.get(position).getValidType() == 1) {
                                holder.getImageView(R.id.iv_information_item7_status).setVisibility(View.GONE);
                            } else if (listdataBeans.get(position).getValidType() == 2) {
                                holder.getImageView(R.id.iv_information_item7_status).setVisibility(View.VISIBLE);
                                holder.getImageView(R.id.iv_information_item7_status).setImageResource(R.drawable.bufenyouxiaoicon2x);
                            } else {
                                holder.getImageView(R.id.iv_information_item7_status).setVisibility(View.VISIBLE);
                                holder.getImageView(R.id.iv_information_item7_status).setImageResource(R.drawable.iallshixiaocon2x);

                            }
                            holder.getView(R.id.ll_all7).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Statute rows add a third route: purpose 3 opens
                                    // StatuteDetailActivity, 4 opens JudgmentCaseActivity, and
                                    // anything else opens InforDetailActivity.
                                    if (listdataBeans.get(position).getPurpose() == 3) {
                                        startActivity(StatuteDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId())));
                                    } else if (listdataBeans.get(position).getPurpose() == 4) {
                                        startActivity(JudgmentCaseActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId())));
                                    } else {
                                        startActivity(InforDetailActivity.createIntent(getContext(), String.valueOf(listdataBeans.get(position).getId()), "nohelp"));
                                    }
                                    positionss = position;
                                    adddb(position, Prefer.getInstance().getUserid(), String.valueOf(listdataBeans.get(position).getId()));
                                }
                            });


                            holder.getTextView(R.id.tv_inforitem7_time).setText(TimeUtils.TimeCompare(getContext(), listdataBeans.get(position).getPublishTime()));

                            setTagOeration(holder.getTextView(R.id.tv_tags_name1), holder.getTextView(R.id.tv_tags_name2), holder.getTextView(R.id.tv_tags_name3), listdataBeans.get(position).getTagList());
                        }
                    }
                };
            } else {
                //设为国家法规
                adapter = new BaseRVACopydapter(activity, jiashujulist) {
                    // When the first page is empty, the ten jiashujulist rows are shown. Every
                    // position has view type 0 and the information_item7 layout.
                    @Override
                    public int getItemViewType(int position) {
                        return 0;
                    }

                    @Override
                    public int getLayoutId(int viewtype) {
                        return R.layout.information_item7;
                    }

                    @Override
                    public void onBind(BaseViewHolder holder, int position) {
                        // Title, number and date come straight from the JiaShujuBean at this
                        // position.
                        holder.getTextView(R.id.tv_inforitem7_newstitle).setText(jiashujulist.get(position).getTitle());
                        holder.getTextView(R.id.tv_information_item7_num).setText(jiashujulist.get(position).getNumber());
                        holder.getTextView(R.id.tv_inforitem7_time).setText(jiashujulist.get(position).getDate());
                        holder.getView(R.id.ll_all7).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }

                };
            }

            // The new adapter replaces any old one, so a refresh or dislike reload never mixes in
            // rows of an earlier list.
            mRlvData.setAdapter(adapter);
        } else {
            if (listdataBeans.size() != 0) {
                // A non-empty later page is handed to the existing adapter to append.
                adapter.addDataLs(mylistdataBeans);
            } else {
                // An empty later page ends paging. Load-more is switched off, and ClassicsFooter's
                // static text is changed, so every footer reading that field shows the new text.
                mSmartrefreshlayout.setNoMoreData(true);
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";

            }

        }
        // Called after every delivery. Each call replaces the detach listener.
        stopvideo();
    }


    @Override
    public void setdatda(List<ChannelListBean.DataBean> dataBeans) {
    }

    @Override
    public void setupdate(UpdateBean bean) {
    }

    /**
     * Result code 3 handles the dislike request. It closes the popups and reloads from page 1. It
     * then removes the read-history row for the disliked id.
     * dislikePop must already exist, which it does once dislikePop(View) has run.
     */
    @Override
    public void onSuccess(int data) {
        // inforId still holds the id captured by the close-icon tap that opened the popup.
        if (data == 3) {
            dislikePop.dismiss();
            if (dislikePops != null) {
                dislikePops.dismiss();
            }
            //刷新
            pages = 1;
            // pages is set to 1 before the request, so the reply builds a new adapter instead of
            // appending.
            channelListPresenter.getInformationdata(Prefer.getInstance().getUserid(), "1", channelId, "", String.valueOf(pages), "10");
            // deledb runs as soon as the request is sent, without waiting for the reply.
            deledb(inforId);

        }

    }


    /**
     * Handles the three views that dislikePop wires to this listener. Tapping the background
     * closes the popup. Each dislike option needs a logged-in user and otherwise sends the user to
     * VerificationLoginActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // ll_all_ss is the full-screen root of the popup layout, so a tap outside the two
            // options closes it.
            case R.id.ll_all_ss:
                dislikePop.dismiss();
                break;
            case R.id.tv_dislike_item_badcontent://内容质量差
                // With no user id, the login screen opens and no request is sent. With one,
                // getnolike sends inforId with reason "2" here, and with reason "1" for the plain
                // dislike below.
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                    dislikePop.dismiss();
                } else {
                    channelListPresenter.getnolike(Prefer.getInstance().getUserid(), inforId, "2");
                }
                break;
            case R.id.tv_dislike_item_dislike://不喜欢
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                    dislikePop.dismiss();
                } else {
                    channelListPresenter.getnolike(Prefer.getInstance().getUserid(), inforId, "1");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds a new popup on every call and stores it in dislikePop, replacing the previous one.
     * Its option views report to this fragment's onClick.
     */
    public void dislikePop(View view) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dislike_item_pop, null);
        // Full width and height, with focusable set to true, so the popup takes touches and the
        // back key while it is shown. The ColorDrawable with no color is transparent.
        dislikePop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw1 = new ColorDrawable();
        dislikePop.setBackgroundDrawable(dw1);

        TextView tv_dislike_item_dislike = contentView.findViewById(R.id.tv_dislike_item_dislike);
        TextView tv_dislike_item_badcontent = contentView.findViewById(R.id.tv_dislike_item_badcontent);
        RelativeLayout rl_all_ss = contentView.findViewById(R.id.ll_all_ss);

        tv_dislike_item_dislike.setOnClickListener(this);
        tv_dislike_item_badcontent.setOnClickListener(this);
        rl_all_ss.setOnClickListener(this);
        // Anchored below the close icon that was tapped.
        dislikePop.showAsDropDown(view);

    }


    /**
     * Answers whether the current user has opened this article before. It returns false when the
     * getfrist flag or the user id is empty. When getfrist is "0", the first call flips it to "1"
     * and returns false without reading the database. Otherwise it builds nums with one character
     * per record of the user, "1" for a match and "0" otherwise, and returns true if any "1" is
     * present. For example, records A, B, C checked against B give "010", so the result is true.
     */
    public boolean isread(String acticleid) {
        if (!TextUtils.isEmpty(Prefer.getInstance().getfrist()) && !TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            nums = "";
            String userid = Prefer.getInstance().getUserid();

            if (Prefer.getInstance().getfrist().equals("0")) {
                Prefer.getInstance().setfrist("1");
                return false;
            }
            // The whole table is loaded only to check that it is not empty before the per-user
            // query.
            List<ReadHistory> list = MyApplication.daoSession.loadAll(ReadHistory.class);

            //查找用户名对应的记录
            if (list != null && list.size() > 0) {

                // The WHERE clause binds the user id as a parameter, so only this user's rows are
                // compared.
                List<ReadHistory> list1 = MyApplication.daoSession.queryRaw(ReadHistory.class, "where userid = ?", userid);

                if (list1 != null && list1.size() > 0) {
                    // The outer loop returns during its first pass, so the answer comes from a
                    // single scan of list1.
                    for (int i = 0; i < list1.size(); i++) {

                        if (list1 != null && list1.size() > 0) {
                            for (int ii = 0; ii < list1.size(); ii++) {
                                if (acticleid.equals(list1.get(ii).getActicleId())) {
                                    nums = nums + 1;
                                } else {
                                    nums = nums + 0;
                                }
                            }
                            if (nums.contains("1")) {
                                return true;
                            } else {
                                return false;
                            }
                        }


                    }
                }
            }
        } else {
            return false;
        }

        return false;
    }


    /**
     * Adds one ReadHistory row for userid and acticleid, unless this user already has one for that
     * article. It uses the same guard as isread but never changes getfrist. Example: with rows for
     * A and C, opening B builds "00" and inserts B, while opening C builds "01" and writes
     * nothing.
     */
    public void adddb(int position, String userid, String acticleid) {

        if (!TextUtils.isEmpty(Prefer.getInstance().getfrist()) && !TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            ReadHistory readHistory = new ReadHistory();


            // An empty table, or no rows for this user, leads straight to an insert without any
            // scan.
            List<ReadHistory> list = MyApplication.daoSession.loadAll(ReadHistory.class);

            //查找用户名对应的记录
            if (list != null && list.size() > 0) {
                List<ReadHistory> list1 = MyApplication.daoSession.queryRaw(ReadHistory.class, "where userid = ?", Prefer.getInstance().getUserid());
                if (list1 != null && list1.size() > 0) {
                    // nums is built the same way as in isread. One "1" means a row for this
                    // article already exists and nothing is written.
                    String nums = "";
                    //id相对应的res ID拼接在一起形成A
                    for (int i = 0; i < list1.size(); i++) {

                        if (acticleid.equals(list1.get(i).getActicleId())) {
                            nums = nums + 1;
                        } else {
                            nums = nums + 0;
                        }

                    }
                    if (nums.contains("1")) {
                        //有  不添加

                    } else {

                        //A中不包含1。添加
                        readHistory.setUserid(userid);
                        readHistory.setActicleId(acticleid);
                        // Inserts through the shared daoSession. The row carries only the user and
                        // article ids set just above.
                        MyApplication.daoSession.insertOrReplace(readHistory);

                    }

                } else {
                    //用户名对应记录不存在
                    readHistory.setUserid(userid);
                    readHistory.setActicleId(acticleid);
                    MyApplication.daoSession.insertOrReplace(readHistory);
                }
            } else {
                readHistory.setUserid(userid);
                readHistory.setActicleId(acticleid);
                MyApplication.daoSession.insertOrReplace(readHistory);
            }
        }
    }

    /**
     * Called after a successful dislike. It deletes the current user's rows whose
     * ReadHistoryDao.Properties.Id equals the given id, but only if the current user has at least
     * one row. With an empty table, or no
     * rows for the user, nothing is deleted.
     */
    public void deledb(String acticleid) {
        if (!TextUtils.isEmpty(Prefer.getInstance().getfrist()) && !TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
            ReadHistoryDao readHistoryDao = MyApplication.daoSession.getReadHistoryDao();
            String userid = Prefer.getInstance().getUserid();

            List<ReadHistory> list = MyApplication.daoSession.loadAll(ReadHistory.class);
            //查找用户名对应的记录
            if (list != null && list.size() > 0) {
                List<ReadHistory> list1 = MyApplication.daoSession.queryRaw(ReadHistory.class, "where userid = ?", userid);

                //去掉相对应的res id
                if (list1 != null && list1.size() > 0) {
                    // Deletes rows that match both acticleId and userid in one query, without
                    // loading them. The entities already cached in the session are not detached.
                    readHistoryDao.queryBuilder().where(ReadHistoryDao.Properties.ActicleId.eq(acticleid), ReadHistoryDao.Properties.Userid.eq(userid)).buildDelete().executeDeleteWithoutDetachingEntities();

                }
            }

        }
    }

    /**
     * Removes every child attach listener and adds a single one, so repeated calls from
     * setListdata never stack listeners. A row leaving the window stops playback only if it holds
     * the video now playing. Its duration label is shown again either way.
     */
    public void stopvideo() {
        mRlvData.clearOnChildAttachStateChangeListeners();
        mRlvData.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd itemJzvdStd = (Jzvd) view.findViewById(R.id.jzvdsts_inforitem6_vedio);

                TextView tv_inforitem1_leatch = (TextView) view.findViewById(R.id.tv_inforitem1_leatch);
                // Only a detached row whose data source contains the URL now playing triggers a
                // release, so other video rows scrolling away leave playback running. The release
                // is skipped while the current player's currentScreen is 2.
                if (itemJzvdStd != null && itemJzvdStd.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentJzvd = JzvdMgr.getCurrentJzvd();
                    if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                        // After releasing, the start button goes back to the play icon, so a
                        // recycled holder shows the idle state.
                        itemJzvdStd.startButton.setImageDrawable(getResources().getDrawable(R.drawable.playa2x));
                    }
                }
                // Any detached row with a duration label gets it shown again, undoing the hide
                // done by the start button.
                if (tv_inforitem1_leatch != null) {
                    tv_inforitem1_leatch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The animation started last. setListdata stops it once data arrives.
     */
    private FrameAnimation frameAnimation;

    /**
     * Each call builds a new FrameAnimation over the frames of R.array.animpic, passes 50 as the
     * third argument and starts it looping. The listener methods do nothing.
     */
    public void startanmin() {
        frameAnimation = new FrameAnimation(mIvLoginanim, getanimpicRes(), 50);
        frameAnimation.isXunHuanAnimation(true);//开始动画
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
    }

    /**
     * 获取动画播放的图片源ID
     */
    private int[] getanimpicRes() {
        // Copies the resource ids of R.array.animpic in order. An array of 12 drawables gives an
        // int[12], and an entry that is not a resource gives -1.
        TypedArray ta = getResources().obtainTypedArray(R.array.animpic);
        int[] resId = new int[ta.length()];
        for (int i = 0; i < resId.length; i++) {
            resId[i] = ta.getResourceId(i, -1);
        }
        // The TypedArray is recycled after use, as the Android resource API requires.
        ta.recycle();
        return resId;
    }

    /**
     * Shows at most the first three tags, so a list of five shows tags 0, 1 and 2. An empty or
     * null list hides all three.
     */
    public void setTagOeration(TextView tag1, TextView tag2, TextView tag3, List<InformationlistBean.DataBean.TagListBean> tagListBeanList) {
        tag1.setVisibility(View.GONE);
        tag2.setVisibility(View.GONE);
        tag3.setVisibility(View.GONE);
        if (tagListBeanList == null) {
            return;
        }
        // More than three tags binds the same three views as exactly three, so only tags 0, 1 and
        // 2 appear. An empty list matches no branch and leaves all three hidden.
        if (tagListBeanList.size() > 3) {
            tag1.setVisibility(View.VISIBLE);
            tag1.setText(tagListBeanList.get(0).getTagName());
            setTagOnClick(tag1, String.valueOf(tagListBeanList.get(0).getTagId()), tagListBeanList.get(0).getTagName());

            tag2.setVisibility(View.VISIBLE);
            tag2.setText(tagListBeanList.get(1).getTagName());
            setTagOnClick(tag2, String.valueOf(tagListBeanList.get(1).getTagId()), tagListBeanList.get(1).getTagName());

            tag3.setVisibility(View.VISIBLE);
            tag3.setText(tagListBeanList.get(2).getTagName());
            setTagOnClick(tag3, String.valueOf(tagListBeanList.get(2).getTagId()), tagListBeanList.get(2).getTagName());

        } else if (tagListBeanList.size() == 1) {
            tag1.setVisibility(View.VISIBLE);
            tag1.setText(tagListBeanList.get(0).getTagName());
            setTagOnClick(tag1, String.valueOf(tagListBeanList.get(0).getTagId()), tagListBeanList.get(0).getTagName());

        } else if (tagListBeanList.size() == 2) {
            tag1.setVisibility(View.VISIBLE);
            tag1.setText(tagListBeanList.get(0).getTagName());
            setTagOnClick(tag1, String.valueOf(tagListBeanList.get(0).getTagId()), tagListBeanList.get(0).getTagName());

            tag2.setVisibility(View.VISIBLE);
            tag2.setText(tagListBeanList.get(1).getTagName());
            setTagOnClick(tag2, String.valueOf(tagListBeanList.get(1).getTagId()), tagListBeanList.get(1).getTagName());

        } else if (tagListBeanList.size() == 3) {
            tag1.setVisibility(View.VISIBLE);
            tag1.setText(tagListBeanList.get(0).getTagName());
            setTagOnClick(tag1, String.valueOf(tagListBeanList.get(0).getTagId()), tagListBeanList.get(0).getTagName());

            tag2.setVisibility(View.VISIBLE);
            tag2.setText(tagListBeanList.get(1).getTagName());
            setTagOnClick(tag2, String.valueOf(tagListBeanList.get(1).getTagId()), tagListBeanList.get(1).getTagName());

            tag3.setVisibility(View.VISIBLE);
            tag3.setText(tagListBeanList.get(2).getTagName());
            setTagOnClick(tag3, String.valueOf(tagListBeanList.get(2).getTagId()), tagListBeanList.get(2).getTagName());
        }
    }


    /**
     * Returns EXTRA.HTTP plus the path at index, or an empty string when imgUrl has too few paths.
     * "a,b,c" at index 2 gives EXTRA.HTTP + "c". "a.jpg," at index 1 gives "", because split drops
     * the trailing empty piece and leaves one path.
     */
    private String imgAt(String imgUrl, int index) {
        String[] paths = imgUrl.split(",");
        return index < paths.length ? EXTRA.HTTP + paths[index] : "";
    }

    /**
     * Tapping a tag opens TagListActivity with that tag's id and name. It replaces the click
     * listener of the recycled TextView on each bind.
     */
    public void setTagOnClick(TextView view, final String id, final String Name) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(TagListActivity.createIntent(getContext(), id, Name));
            }
        });
    }

    @Override
    public void onError(int stats) {

    }

}
