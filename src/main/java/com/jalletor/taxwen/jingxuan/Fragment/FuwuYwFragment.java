/*
 * Shows a service home page: a SmoothListView with header views (an ad view, an inflated layout
 * holding a category grid, an activity view and a line view) above a paged list of recommended
 * products. Creation and pull-to-refresh each send two HttpInterface requests, one for the
 * category grid and one for a product page. MyHandler tells the two replies apart by msg.what and
 * fills gzhs or travelingList before notifying the matching adapter. Load-more asks for the next
 * page while page has not passed tatalpage. Tapping a grid cell opens a web page, the login
 * screen, the category picker or a filtered search, chosen by the item's content type.
 */
package com.jalletor.taxwen.jingxuan.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.FuwuSousuoNewActivity;
import com.jalletor.taxwen.jingxuan.FuwuYewuSelectFeileiActivity;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.adpater.FuwuYewuAdapter;
import com.jalletor.taxwen.jingxuan.adpater.GridViewAdapter;
import com.jalletor.taxwen.jingxuan.Utils.InnerGridView;
import com.jalletor.taxwen.jingxuan.Activity.dengbao.DengbaoActivity;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.listener.OnScrollYListener;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sunfusheng.StickyHeaderListView.view.FuwuYewuHeaderAdView;
import com.sunfusheng.StickyHeaderListView.view.HeaderLine1View;
import com.sunfusheng.StickyHeaderListView.view.SmoothListView.SmoothListView;
import com.sunfusheng.StickyHeaderListView.view.YewuHuodongView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the list's refresh and load-more listener and as the click listener for the
 * back-to-top button.
 */
public class FuwuYwFragment extends Fragment implements
        SmoothListView.ISmoothListViewListener, View.OnClickListener {
    private Button top_btn;

    private View view;

    private InnerGridView gridView;

    private Activity activity;

    private Context mContext;

    private String userid;

    /**
     * Cells of the category grid; passed to mAdapter at setup and filled by the 139 branch of
     * MyHandler.
     */
    private List<GzhMsgItem> gzhs = new ArrayList<GzhMsgItem>();

    private GridViewAdapter mAdapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Total page count from the last non-empty product reply. 0 means no total is known yet, and
     * onLoadMore still sends a request in that case.
     */
    private int tatalpage = 0;

    private View top;

    private FuwuYewuAdapter adapter;

    /**
     * Rows of the product list, shared with adapter, so every change to it is followed by
     * adapter.notifyDataSetChanged.
     */
    private List<GzhMsgItem> travelingList = new ArrayList<GzhMsgItem>();

    private DisplayImageOptions options;

    private int DISTANCE;

    /**
     * Current product page, counting from 1. It is reset to 1 on create and refresh, raised by
     * onLoadMore, and lowered by one when a page reply has a non-200 status.
     */
    private int page;

    private View rl;

    private View back_layout;
    private TextView title;

    private View chat_layout;
    private View all_layout;
    private ImageView ib_searchtextimg;

    private View top_lay, sousuoll;
    private TextView et_searchtext_edit;
    private ImageView red_image;

    private int titleViewHeight = 50;//标题头的高度

    private boolean isStickyTop = false;//是否固定标题栏

    private boolean isScrollIdle = true;//是否滚动静止

    private boolean isScroll = true;

    private int adViewHeight = 180;

    private int adViewTopSpace;

    private View itemHeaderAdView;//头部广告布局

    private FuwuYewuHeaderAdView listViewAdHeaderView;
    private YewuHuodongView shangchengHuodongView;
    private HeaderLine1View headerLine1View;

    private int filterViewPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.fuwutjfragment_layout, container, false);
        mContext = getActivity();
        activity = getActivity();
        page = 1;
        userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_board_img)
                .showImageForEmptyUri(R.drawable.default_board_img)
                .showImageOnFail(R.drawable.default_board_img).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500)).build();
        initView();
        return view;
    }

    private void initView() {
        top_btn = (Button) view.findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        smoothListView = (SmoothListView) view.findViewById(R.id.listView);

        listViewAdHeaderView = new FuwuYewuHeaderAdView(mContext);
        // Each header helper is given the list itself, so the header count read further down
        // includes whatever these views attach.
        listViewAdHeaderView.fillView(smoothListView);
        View header = LayoutInflater.from(mContext)
                .inflate(R.layout.fuwu_shangcheng_header, null);

        smoothListView.addHeaderView(header);


        shangchengHuodongView = new YewuHuodongView(mContext);
        shangchengHuodongView.fillView(smoothListView);

        headerLine1View = new HeaderLine1View(mContext);
        headerLine1View.fillView(smoothListView);


        gridView = (InnerGridView) header.findViewById(R.id.gridView);
        adapter = new FuwuYewuAdapter(mContext, travelingList);
        // Headers are attached before setAdapter, which older ListView versions require.
        smoothListView.setAdapter(adapter);

        // This is the index of the last header view, read after all headers are attached, so
        // adding or removing a header above changes it.
        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        System.out.println("悬停的位置--------------------" + filterViewPosition);

        smoothListView.setRefreshEnable(true);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnScrollListener(new OnScrollYListener(smoothListView) {
            @Override
            public void onScrollStateChanged(AbsListView view, int i) {
                //滚动静止
                isScrollIdle = (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);


            }

            @Override
            protected void onScrollY(int y) {
                // The back-to-top button appears only once the scrolled distance exceeds the value
                // Util.getHeight returns for this context.
                if (y > Util.getHeight(mContext)) {
                    top_btn.setVisibility(View.VISIBLE);
                } else {
                    top_btn.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onScrollL(AbsListView absListView, int i, int i1, int i2) {
            }

        });


        mAdapter = new GridViewAdapter(mContext, gzhs);
        gridView.setAdapter(mAdapter);
        // A transparent selector hides the default highlight on tapped cells.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                GzhMsgItem gzhitem = (GzhMsgItem) parent.getAdapter().getItem(
                        position);
                // The "-1" id marks the fixed last cell that MyHandler appends after the
                // categories, and tapping it opens the full category picker.
                if (gzhitem.getId().equals(
                        "-1")) {
                    Intent intent = new Intent(mContext, FuwuYewuSelectFeileiActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // contentType picks the target. 0 opens a web page that needs a stored user
                    // id, and 1 to 3 open the search screen with the content passed as
                    // producttype, keyword or activityid. Any other value does nothing.
                    if (gzhitem.getContentType() == 0) {
                        // An empty stored uid counts as logged out and leads to the login screen
                        // instead.
                        if (!SharedPreferencesUtil.getString(mContext,
                                "USERINFO", "uid").equals("")) {
                            Intent intent = new Intent(mContext,
                                    StoreWebviewActivity.class);
                            // Only the content URL is copied into a fresh GzhMsgItem for the web
                            // view.
                            GzhMsgItem gzh = new GzhMsgItem();
                            String url = gzhitem.getContent();
                            gzh.setUrl(url);
                            intent.putExtra("gzhitem", gzh);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            // For the entry with exactly this name, DengbaoActivity is started as
                            // well, right after the web page.
                            if (gzhs.get(position).getName().equals("快速登报")) {
                                Intent dbintent = new Intent(getActivity(), DengbaoActivity.class);
                                startActivity(dbintent);

                            }
                        } else {
                            Intent intent = new Intent(mContext,
                                    VerificationLoginActivity.class);
                            ((Activity) mContext)
                                    .startActivityForResult(intent, 2300);
                        }
                    } else if (gzhitem.getContentType() == 1) {
                        Intent intent = new Intent(mContext,
                                FuwuSousuoNewActivity.class);
                        intent.putExtra("producttype",
                                gzhitem.getContent());
                        System.out.println("producttype-------------" + gzhitem.getContent());
                        intent.putExtra("contentType", gzhitem.getContentType());
                        startActivity(intent);
                    } else if (gzhitem.getContentType() == 2) {
                        Intent intent = new Intent(mContext,
                                FuwuSousuoNewActivity.class);
                        intent.putExtra("keyword",
                                gzhitem.getContent());
                        intent.putExtra("contentType", gzhitem.getContentType());
                        startActivity(intent);
                    } else if (gzhitem.getContentType() == 3) {
                        Intent intent = new Intent(mContext,
                                FuwuSousuoNewActivity.class);
                        intent.putExtra("activityid",
                                gzhitem.getContent());
                        intent.putExtra("contentType", gzhitem.getContentType());
                        startActivity(intent);
                    }
                }
            }
        });

        // The refresh-time label is given the current time in milliseconds as text.
        String time = String.valueOf(System.currentTimeMillis());
        smoothListView.setRefreshTime(time);
        // Each request gets its own MyHandler instance. The category reply is handled under what
        // 139 and the product page under what 137.
        HttpInterface.getyijifenlei(mContext,
                String.valueOf(0),
                new MyHandler(FuwuYwFragment.this));


        // Category "0" and the current page are sent. Depending on msg.arg1, the reply either
        // replaces or extends travelingList.
        HttpInterface.gettuijianshangping(mContext,
                String.valueOf(0), String.valueOf(page),
                new MyHandler(FuwuYwFragment.this));


    }


    /**
     * Created on the main thread, so its default constructor binds it to that Looper and all list
     * and adapter updates below run there. It reads and writes the fragment's fields directly.
     */
    public class MyHandler extends Handler {
        WeakReference<FuwuYwFragment> mActivity;

        MyHandler(FuwuYwFragment activity) {
            mActivity = new WeakReference<FuwuYwFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 137:
                    String res = msg.obj.toString();
                    // An empty reply is ignored and leaves the refresh and load-more indicators
                    // running.
                    if (!"".equals(res)) {
                        // An arg1 of 1 drops the current rows, so the reply replaces the list
                        // instead of appending to it.
                        if (msg.arg1 == 1) {
                            travelingList.clear();
                        }
                        try {
                            JSONObject obj = new JSONObject(res);
                            // A reply without a status key changes nothing further.
                            if (obj.has("status")) {
                                int r = obj.optInt("status", -1);
                                if (200 != r) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    // Stepping page back lets the next load-more ask for the same
                                    // page again. Page 1 is never lowered.
                                    if (page > 1) {
                                        page = page - 1;
                                    }
                                    adapter.notifyDataSetChanged();
                                    smoothListView.stopRefresh();
                                    smoothListView.stopLoadMore();
                                } else {
                                    JSONArray array = obj.getJSONArray("data");
                                    // An empty data array ends loading without reading the page
                                    // object.
                                    if (array.length() == 0) {
                                        adapter.notifyDataSetChanged();
                                        smoothListView.stopRefresh();
                                        smoothListView.stopLoadMore();
                                        smoothListView.LoadFinish();
                                    } else {
                                        JSONObject objp = obj.optJSONObject("page");
                                        // totalPage is read again from the page object on every
                                        // non-empty reply.
                                        tatalpage = objp.optInt("totalPage");
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject item = array
                                                    .optJSONObject(i);
                                            GzhMsgItem msgItem = new GzhMsgItem();
                                            msgItem.setName(item.getString("name"));
                                            msgItem.setImgurl(item.getString("imgurl"));
                                            msgItem.setProductid(item.getString("productid"));
                                            // id is set to productid as well.
                                            msgItem.setId(item.getString("productid"));
                                            // Price arrives as an integer in hundredths, so 1999
                                            // becomes 19.99.
                                            Double priceValue = Double.parseDouble(String.valueOf(item.getInt("price"))) / 100.0;
                                            // The formatted price is split at its last dot. If
                                            // Util.getxiaoshu gives "19.99", price_big is "19" and
                                            // price_small is ".99", with the dot kept. A result
                                            // with no dot makes substring throw, and the catch
                                            // below handles that.
                                            String price_big = Util.getxiaoshu(priceValue).substring(0, Util.getxiaoshu(priceValue.doubleValue()).lastIndexOf("."));
                                            String price_small = Util.getxiaoshu(priceValue).substring(Util.getxiaoshu(priceValue.doubleValue()).lastIndexOf("."));
                                            msgItem.setPrice_big(price_big);
                                            msgItem.setPrice_small(price_small);
                                            msgItem.setSelcount(item.getInt("selcount"));
                                            if (!item.optString("imgurl").startsWith("http://") && !item.optString("imgurl", "").startsWith("https://")) {
                                                msgItem.setImgurl("https://service.example/" + item.optString("imgurl"));
                                            } else {
                                                msgItem.setImgurl(item.optString("imgurl"));
                                            }
                                            travelingList.add(msgItem);
                                        }
                                        adapter.notifyDataSetChanged();
                                        smoothListView.stopRefresh();
                                        smoothListView.stopLoadMore();
                                        // Once the loaded page reaches totalPage, load-more is
                                        // switched off. For example, page 3 of 3 ends loading.
                                        if (page >= tatalpage) {
                                            smoothListView.stopRefresh();
                                            smoothListView.stopLoadMore();
                                            smoothListView.LoadFinish();
                                        }
                                        String time = String.valueOf(System.currentTimeMillis());
                                        smoothListView.setRefreshTime(time);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // Any parse failure leaves the items added so far in the list and
                            // ends refresh and load-more.
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            smoothListView.stopRefresh();
                            smoothListView.stopLoadMore();
                        }
                    }
                    break;
                // Rebuilds the category grid from a what-139 reply.
                case 139:
                    try {
                        // The grid is emptied before anything is parsed, so a reply with an error
                        // status or no data leaves it empty.
                        gzhs.clear();
                        String res1 = msg.obj.toString();

                        if (msg.arg1 == 1) {
                            gzhs = new ArrayList<GzhMsgItem>();
                        }
                        if (!"".equals(res1)) {
                            JSONObject obj = new JSONObject(res1);
                            if (obj.has("status")) {
                                int r = obj.optInt("status", -1);
                                // A non-200 status shows an error toast, and this break leaves the
                                // whole switch.
                                if (200 != r) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            JSONArray array = obj.optJSONArray("data");
                            if (array.length() == 0) {
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.optJSONObject(i);
                                GzhMsgItem griditem = new GzhMsgItem();
                                griditem.setId(item.optString("id"));
                                griditem.setName(item.optString("name"));
                                // contentType and content are set only when the key is present;
                                // otherwise the cell keeps whatever GzhMsgItem starts with.
                                if (item.has("contentType")) {
                                    griditem.setContentType(item.getInt("contentType"));
                                }
                                if (item.has("content")) {
                                    griditem.setContent(item.getString("content"));
                                }
                                if (!item.optString("imgurl").startsWith("http://") && !item.optString("imgurl").startsWith("https://")) {
                                    griditem.setImgUrl("https://service.example/" + item.optString("imgurl"));
                                } else {
                                    griditem.setImgUrl(item.optString("imgurl"));
                                }
                                gzhs.add(griditem);
                            }
                            // A fixed last cell follows the server's entries: id "-1", contentType
                            // -1, and the bundled yw_all drawable as avatar bytes in place of an
                            // image URL. It is added only when the reply passed the status check
                            // and had a non-empty data array.
                            GzhMsgItem griditem = new GzhMsgItem();
                            byte[] bytes = Utils
                                    .Bitmap2Bytes(BitmapFactory.decodeResource(
                                            mContext.getResources(), R.drawable.yw_all));
                            griditem.setAvatar(bytes);
                            griditem.setName("\u5168\u90e8");
                            griditem.setImgUrl("");
                            griditem.setId("-1");
                            griditem.setContentType(-1);
                            griditem.setContent("");
                            gzhs.add(gzhs.size(), griditem);
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Declared here but assigned in initView. Every handler and listener method uses it, so none
     * of them may run before onCreateView.
     */
    SmoothListView smoothListView;

    @Override
    public void onRefresh() {
        // The header views reload their own data alongside the two requests. page returns to 1 so
        // the product reply starts from the first page.
        smoothListView.preparetoRefresh();
        listViewAdHeaderView.initData();
        shangchengHuodongView.initData();
        page = 1;
        HttpInterface.getyijifenlei(mContext,
                String.valueOf(0),
                new MyHandler(FuwuYwFragment.this));

        HttpInterface.gettuijianshangping(mContext, String.valueOf(0),
                String.valueOf(page), new MyHandler(this));
    }

    @Override
    public void onLoadMore() {
        // page is raised before the check and stays raised when the request is skipped.
        page++;

        // A tatalpage of 0 means no total is known yet, so the request is still sent. With
        // totalPage 3 and page 3 loaded, the next call makes page 4 and ends loading.
        if (page <= tatalpage || tatalpage == 0) {
            HttpInterface.gettuijianshangping(mContext, String.valueOf(0),
                    String.valueOf(page), new MyHandler(this));
        } else {
            smoothListView.stopRefresh();
            smoothListView.stopLoadMore();
            smoothListView.LoadFinish();
        }
    }


    @Override
    public void onClick(View v) {
        if (v == top_btn) {
            setListViewPos(0);
        }
    }

    private void setListViewPos(int pos) {
        // Scrolls to position 0 with no offset over 50 ms.
        smoothListView.smoothScrollToPositionFromTop(pos, 0, 50);
    }

}
