/*
 * Shows a shop screen as a pull-to-refresh, paged product list topped by header views, with a grid
 * of category shortcuts inside one of those headers. initView wires the list, headers, adapters
 * and click handlers, then sends two requests whose replies arrive as messages in MyHandler.
 * MyHandler parses the JSON replies into GzhMsgItem rows: one branch appends product rows to
 * travelingList for the list adapter, the other rebuilds gzhs for the grid and adds a trailing
 * "全部" tile. page and tatalpage are shared by onLoadMore, onRefresh and the handler to choose the
 * next page and to decide when loading more stops. Clicks lead to a web page, a search screen or a
 * login screen, depending on the item and on whether a user id is stored.
 */
package com.jalletor.taxwen.jingxuan.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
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

import com.jalletor.taxwen.jingxuan.FuwuShangchengSelectFeileiActivity;
import com.jalletor.taxwen.jingxuan.FuwuSousuoNewActivity;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.adpater.FuwuShangchengAdapter;
import com.jalletor.taxwen.jingxuan.adpater.GridViewAdapter;
import com.jalletor.taxwen.jingxuan.Utils.InnerGridView;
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
import com.sunfusheng.StickyHeaderListView.view.FuwuShangchengHeaderAdView;
import com.sunfusheng.StickyHeaderListView.view.HeaderLine2View;
import com.sunfusheng.StickyHeaderListView.view.ShangchengHuodongView;
import com.sunfusheng.StickyHeaderListView.view.SmoothListView.SmoothListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务-商品
 */
public class FuwuSpFragment extends Fragment implements SmoothListView.ISmoothListViewListener, View.OnClickListener {
    private View top_lay;
    private View sousuoll;
    private Activity activity;
    private View rl;
    TextView et_searchtext_edit;
    private View top;
    private ImageView ib_searchtextimg;
    private View back_layout;
    private View chat_layout;
    private ImageView red_image;

    private View view;
    /**
     * The 1-based product page last requested. It is set to 1 on create and on refresh, raised by
     * onLoadMore, and stepped back by the handler when the server reports a non-200 status.
     */
    private int page;
    private InnerGridView gridView;
    /**
     * Backing list of the grid adapter. The handler clears and refills this same list, so the grid
     * shows the changes after notifyDataSetChanged.
     */
    private List<GzhMsgItem> gzhs = new ArrayList<>();
    private GridViewAdapter mAdapter;
    private Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String userid;
    private DisplayImageOptions options;//设置图片显示相关参数;

    /**
     * Total page count taken from the last non-empty product reply. A value of 0 means not known
     * yet, and onLoadMore treats that as leave to keep requesting pages.
     */
    private int tatalpage = 0;
    /**
     * Backing list of the product adapter. Each page's rows are appended, and the list is cleared
     * only when a reply carries arg1 equal to 1.
     */
    private List<GzhMsgItem> travelingList = new ArrayList<>();

    private FuwuShangchengHeaderAdView listViewAdHeaderView;
    private ShangchengHuodongView shangchengHuodongView;
    private HeaderLine2View headerLine2View;
    private int titleViewHeight = 50;
    private int filterViewPosition;
    private int adViewTopSpace;
    private int DISTANCE;
    private int adViewHeight = 180;
    private int changeViewMaxHeight;
    private View itemHeaderAdView;
    private boolean isStickyTop = false;
    private boolean isScroll = true;
    private PointF touchPoint = new PointF();
    private RectF scrollViewRect = new RectF();
    TextView title;
    private View all_layout;
    private Button top_btn;

    private FuwuShangchengAdapter adapter;
    SmoothListView smoothListView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fuwutjfragment_layout, container, false);
        mContext = getActivity();
        activity = getActivity();
        page = 1;
        // The user id is read here and again on each click. An empty string means not logged in, and both click
        // handlers check it on every click.
        userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_board_img) //配置图片加载或解码过程中的图片资源
                .showImageForEmptyUri(R.drawable.default_board_img) //配置图片加载地址为空时的图片
                .showImageOnFail(R.drawable.default_board_img)//配置图片加载或解码出错时的图片
                .cacheInMemory(true)//启用内存缓存
                .cacheOnDisc(true)//启用外存缓存
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500)).build();

        initView();
        return view;
    }

    private void initView() {
        top_btn = (Button) view.findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        smoothListView = (SmoothListView) view.findViewById(R.id.listView);
        listViewAdHeaderView = new FuwuShangchengHeaderAdView(mContext);
        listViewAdHeaderView.fillView(smoothListView);

        View header = LayoutInflater.from(mContext).inflate(R.layout.fuwu_shangcheng_header, null);

        smoothListView.addHeaderView(header);

        shangchengHuodongView = new ShangchengHuodongView(mContext);
        shangchengHuodongView.fillView(smoothListView);
        headerLine2View = new HeaderLine2View(mContext);
        headerLine2View.fillView(smoothListView);

        // The grid is looked up inside the inflated header rather than the fragment root, because
        // it lives in that header's layout.
        gridView = (InnerGridView) header.findViewById(R.id.gridView);

        adapter = new FuwuShangchengAdapter(mContext, travelingList);
        // Headers are added before setAdapter, because on older Android releases ListView rejects
        // addHeaderView once an adapter is set.
        smoothListView.setAdapter(adapter);

        filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
        smoothListView.setRefreshEnable(true);
        // This fragment receives the list's pull-to-refresh and load-more callbacks through
        // onRefresh and onLoadMore.
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnScrollListener(new OnScrollYListener(smoothListView) {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            protected void onScrollL(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
            }

            @Override
            protected void onScrollY(int scrolledY) {
                // The back-to-top button shows once the scrolled distance exceeds the value from
                // Util.getHeight and hides again below it. Clicking it scrolls to position 0
                // through onClick.
                if (scrolledY > Util.getHeight(mContext)) {
                    top_btn.setVisibility(View.VISIBLE);
                } else {
                    top_btn.setVisibility(View.GONE);
                }
            }
        });

        mAdapter = new GridViewAdapter(mContext, gzhs);
        gridView.setAdapter(mAdapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is fetched through the parent's adapter, which is the gzhs list set on
                // the grid.
                GzhMsgItem gzhitem = (GzhMsgItem) parent.getAdapter().getItem(position);
                // Only the "全部" tile appended by the handler has id "-1". Clicking it opens
                // category selection instead of using the item's content.
                if (gzhitem.getId().equals("-1")) {
                    Intent intent = new Intent(mContext, FuwuShangchengSelectFeileiActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // contentType picks the target. 0 opens the content as a URL in the web view
                    // and needs login. 1, 2 and 3 open the search screen, passing the content
                    // under producttype, keyword or activityid along with the type. Any other
                    // value does nothing.
                    if (gzhitem.getContentType() == 0) {
                        userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
                        if (!userid.equals("")) {
                            Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                            // Only the URL is copied into a fresh item, so the web view receives
                            // just the link and no other fields of the grid entry.
                            GzhMsgItem gzh = new GzhMsgItem();
                            String url = gzhitem.getContent();
                            gzh.setUrl(url);
                            intent.putExtra("gzhitem", gzh);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            // When no user id is stored, login starts from the hosting activity
                            // with request code 2300. The result therefore goes to that activity's
                            // onActivityResult, not to this fragment's.
                            Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                            ((Activity) mContext).startActivityForResult(intent, 2300);
                        }
                    } else if (gzhitem.getContentType() == 1) {
                        Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("producttype", gzhitem.getContent());
                        intent.putExtra("contentType", gzhitem.getContentType());
                        startActivity(intent);
                    } else if (gzhitem.getContentType() == 2) {
                        Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("keyword", gzhitem.getContent());
                        intent.putExtra("contentType", gzhitem.getContentType());
                        startActivity(intent);
                    } else if (gzhitem.getContentType() == 3) {
                        Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("activityid", gzhitem.getContent());
                        intent.putExtra("contentType", gzhitem.getContentType());
                        startActivity(intent);
                    }
                }
            }
        });
        //设置刷新时间
        String time = String.valueOf(System.currentTimeMillis());
        // The refresh-time label is set to the current epoch milliseconds as a string, and the
        // handler sets it again after each successful page.
        smoothListView.setRefreshTime(time);

        smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
                if (!userid.equals("")) {
                    // The position counts header rows too. The parent's adapter is the one that
                    // includes the headers, so the index maps to the right product.
                    GzhMsgItem classifyItem = (GzhMsgItem) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                    intent.putExtra("gzhitem", classifyItem);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, VerificationLoginActivity.class);
                    // Unlike the grid handler, this uses the fragment's own
                    // startActivityForResult, so the 2300 result comes back to this fragment.
                    startActivityForResult(intent, 2300);
                }
            }
        });
        // Both requests pass "1" as their first argument and each gets its own handler. Replies
        // are told apart by msg.what, not by which handler receives them.
        HttpInterface.getyijifenlei(mContext, String.valueOf(1), new MyHandler(this));
        HttpInterface.gettuijianshangping(mContext, String.valueOf(1), String.valueOf(page), new MyHandler(this));
    }

    @Override
    public void onRefresh() {
        // A refresh reloads both header views and resets page to 1, so the product request asks
        // for the first page again.
        smoothListView.preparetoRefresh();
        listViewAdHeaderView.initData();
        shangchengHuodongView.initData();
        page = 1;
        HttpInterface.getyijifenlei(mContext, String.valueOf(1), new MyHandler(this));
        HttpInterface.gettuijianshangping(mContext, String.valueOf(1), String.valueOf(page), new MyHandler(this));
    }

    @Override
    public void onLoadMore() {
        // For example, with tatalpage 3 and page 3, page becomes 4, which is greater than 3, so no
        // request is sent and the list is marked finished. Before the first non-empty reply
        // tatalpage is 0, so a request is always sent.
        page++;
        if (page <= tatalpage || tatalpage == 0) {
            HttpInterface.gettuijianshangping(mContext, String.valueOf(1), String.valueOf(page), new MyHandler(this));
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
        // Scrolls so the item at pos sits at the list's top edge with a 0 pixel offset, over 50
        // ms.
        smoothListView.smoothScrollToPositionFromTop(pos, 0, 50);
    }

    /**
     * Built in initView on the main thread without an explicit Looper, so messages are handled on
     * the main thread, which lets the branches touch views. The branches read the outer fragment's
     * fields directly.
     */
    public class MyHandler extends Handler {
        WeakReference<FuwuSpFragment> mActivity;

        MyHandler(FuwuSpFragment activity) {
            mActivity = new WeakReference<FuwuSpFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The 137 branch parses product rows into travelingList. The 139 branch rebuilds the
            // grid shortcuts in gzhs.
            switch (msg.what) {
                case 137:
                    String responsy = msg.obj.toString();
                    // An empty reply skips all parsing and leaves the list and its indicators as
                    // they are.
                    if (!"".equals(responsy)) {
                        // An arg1 of 1 clears the old rows before parsing, so the new page
                        // replaces them instead of adding to them.
                        if (msg.arg1 == 1) {
                            travelingList.clear();
                        }
                        try {
                            JSONObject obj = new JSONObject(responsy);
                            if (obj.has("status")) {
                                int r = obj.optInt("status", -1);
                                if (r == 200) {
                                    JSONArray array = obj.getJSONArray("data");
                                    // An empty data array ends paging. It stops both indicators,
                                    // marks loading finished, and leaves the switch.
                                    if (array.length() == 0) {
                                        smoothListView.stopRefresh();
                                        smoothListView.stopLoadMore();
                                        smoothListView.LoadFinish();
                                        break;
                                    } else {
                                        JSONObject objp = obj.optJSONObject("page");
                                        // The total page count is kept for onLoadMore and for the
                                        // finish check below.
                                        tatalpage = objp.optInt("totalPage");
                                        for (int i1 = 0; i1 < array.length(); i1++) {
                                            JSONObject item = array.optJSONObject(i1);
                                            GzhMsgItem msgItem = new GzhMsgItem();
                                            msgItem.setName(item.getString("name"));
                                            msgItem.setImgurl(item.getString("imgurl"));
                                            msgItem.setProductid(item.getString("productid"));
                                            // The product id is also stored as the item id.
                                            msgItem.setId(item.optString("productid"));
                                            // originalprice is an integer in hundredths. It is
                                            // divided by 100.0 and formatted by Util.getxiaoshu,
                                            // and it is set only when the key is present.
                                            if (item.has("originalprice"))
                                                msgItem.setOriginalprice(Util.getxiaoshu(Double.parseDouble(String.valueOf(item.getInt("originalprice") / 100.0))));
                                            // The integer price in hundredths becomes yuan; for
                                            // example, 12345 becomes 123.45.
                                            Double priceYuan = Double.parseDouble(String.valueOf(item.getInt("price"))) / 100;
                                            // The formatted price is split at its last dot. If
                                            // getxiaoshu returns "123.45", price_big is "123" and
                                            // price_small is ".45", dot included. A string with no
                                            // dot makes substring throw, which the catch below
                                            // handles.
                                            String price_big = Util.getxiaoshu(priceYuan).substring(0, Util.getxiaoshu(priceYuan).lastIndexOf("."));
                                            String price_small = Util.getxiaoshu(priceYuan).substring(Util.getxiaoshu(priceYuan).lastIndexOf("."));
                                            msgItem.setPrice_big(price_big);
                                            msgItem.setPrice_small(price_small);
                                            msgItem.setSelcount(item.getInt("selcount"));

                                            if (!item.optString("imgurl").startsWith("http://") && !item.optString("imgurl", "").startsWith("https://")) {
                                                msgItem.setImgurl("https://app.shop.example/" + item.optString("imgurl"));
                                            } else {
                                                msgItem.setImgurl(item.optString("imgurl"));
                                            }

                                            travelingList.add(msgItem);
                                        }

                                        // Rows are shown only after the whole array parses. An
                                        // exception partway leaves the earlier rows in the list
                                        // and the catch below shows them instead.
                                        adapter.notifyDataSetChanged();
                                        smoothListView.stopRefresh();
                                        smoothListView.stopLoadMore();
                                        // Once the loaded page reaches the total, load-more is
                                        // turned off. For example, page 2 with tatalpage 2 marks
                                        // the list finished.
                                        if (page >= tatalpage) {
                                            smoothListView.stopRefresh();
                                            smoothListView.stopLoadMore();
                                            smoothListView.LoadFinish();
                                        }

                                        //设置刷新时间
                                        String time = String.valueOf(System.currentTimeMillis());
                                        smoothListView.setRefreshTime(time);
                                    }
                                } else {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    // The failed page number is rolled back, so the next load-more
                                    // asks for the same page again. Page 1 is never lowered.
                                    if (page > 1) {
                                        page = page - 1;
                                    }
                                    adapter.notifyDataSetChanged();
                                    smoothListView.stopRefresh();
                                    smoothListView.stopLoadMore();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while parsing, including a missing key from getString
                            // or getInt, lands here. The rows already added are shown and both
                            // indicators stop.
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            smoothListView.stopRefresh();
                            smoothListView.stopLoadMore();
                        }
                    }
                    break;
                case 139:
                    try {
                        // The grid list is cleared on every reply whatever arg1 is, so the grid
                        // always shows only the newest reply.
                        gzhs.clear();
                        String responsh = msg.obj.toString();
                        if (msg.arg1 == 1) {
                            gzhs.clear();
                        }
                        if (!"".equals(responsh)) {
                            JSONObject obj = new JSONObject(responsh);
                            if (obj.has("status")) {
                                int r = obj.optInt("status", -1);
                                // A reply without a status key is still parsed. A non-200 status
                                // shows a toast and leaves the switch with the grid already
                                // cleared.
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    break;
                                }
                            }
                            JSONArray array = obj.optJSONArray("data");
                            if (array.length() == 0) {
                                break;
                            }

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.optJSONObject(i);
                                GzhMsgItem griditem = new GzhMsgItem();
                                griditem.setId(item.optString("id"));
                                griditem.setName(item.optString("name"));
                                // contentType and content are set only when present; otherwise the
                                // item keeps its defaults, and the grid click falls through to no
                                // action unless the default type matches.
                                if (item.has("contentType")) {
                                    griditem.setContentType(item.getInt("contentType"));
                                }
                                if (item.has("content")) {
                                    griditem.setContent(item.getString("content"));
                                }
                                if (!item.optString("imgurl").startsWith("http://") && !item.optString("imgurl", "").startsWith("https://")) {
                                    griditem.setImgUrl("https://app.shop.example/" + item.optString("imgurl"));
                                } else {
                                    griditem.setImgUrl(item.optString("imgurl"));
                                }

                                gzhs.add(griditem);
                            }

                            // The trailing "全部" tile carries a local drawable as bytes in avatar,
                            // an empty image URL, contentType -1 and id "-1", which the grid click
                            // handler checks.
                            GzhMsgItem griditem = new GzhMsgItem();
                            griditem.setAvatar(Utils.Bitmap2Bytes(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sp_all)));
                            griditem.setName("全部");
                            griditem.setImgUrl("");
                            griditem.setContentType(-1);
                            griditem.setContent("");
                            griditem.setId("-1");

                            // Adding at index size() appends, so the tile always comes after the
                            // parsed items.
                            gzhs.add(gzhs.size(), griditem);
                        }
                        // The indicators stop and the grid redraws. This also runs when the reply
                        // was an empty string, which leaves the grid cleared.
                        smoothListView.stopRefresh();
                        smoothListView.stopLoadMore();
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
}
