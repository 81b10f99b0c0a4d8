/*
 * Builds a ListView header that shows a looping banner gallery with indicator dots and a caption.
 * Adding the header starts a banner request through HttpInterface. The response comes back to
 * MyHandler, whose message 133 passes the JSON text to analyzeData. analyzeData fills bans and
 * calls displayViewPager, which creates one dot per banner and attaches an ImageAdapter. The
 * selection and click listeners then read from bans, the single list shared by all these steps.
 */
package com.sunfusheng.StickyHeaderListView.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.FuwuSousuoNewActivity;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.view.MyGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends HeaderViewInterface with a List<GzhMsgItem> type, but the banners are loaded by this
 * class itself rather than passed in.
 */
public class FuwuShangchengHeaderAdView extends HeaderViewInterface<List<GzhMsgItem>> {
    private Context mContext;
    /**
     * A reference to this view, passed to MyHandler so the response can reach analyzeData.
     */
    private FuwuShangchengHeaderAdView headerAdViewView;
    private DisplayImageOptions options;
    private int headerHeight;
    private ViewGroup group;
    private TextView id_index_gallery_item_text;
    private MyGallery gallery = null;
    /**
     * The id of the currently highlighted dot. Dot ids are 0..n-1, so this is also a banner index.
     */
    private int preSelImgIndex = 0;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private List<GzhMsgItem> bans;
    private long now;

    public FuwuShangchengHeaderAdView(Context context) {
        super(context);
        mContext = context;
        headerAdViewView = this;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_board_img)
                .showImageForEmptyUri(R.drawable.default_board_img)
                .showImageOnFail(R.drawable.default_board_img).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500)).build();
    }


    @Override
    protected void getView(ListView listView) {
        // Inflated with the ListView as parent but not attached, because addHeaderView adds it
        // below.
        View view = mInflate.inflate(R.layout.header_ad_layout, listView, false);
        group = ((ViewGroup) view.findViewById(R.id.ll_focus_indicator_container));
        gallery = ((MyGallery) view.findViewById(R.id.banner_gallery));
        id_index_gallery_item_text = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
        bans = new ArrayList<>();
        bans.clear();
        // The header is added before the request starts, so it appears at once and is filled in
        // asynchronously once the response arrives.
        listView.addHeaderView(view);
        initData();
    }

    public void initData() {

        // The request passes the string 2 and hands results to a new MyHandler wrapping this view.
        HttpInterface.getServiceBannerImage(mContext, String.valueOf(2), new MyHandler(headerAdViewView));
    }

    private void displayViewPager() {
        // Clearing first means a repeated response rebuilds the dots instead of adding a second
        // set.
        group.removeAllViews();
        for (int i = 0; i < bans.size(); i++) {
            ImageView localImageView1 = new ImageView(mContext);
            // The dot's id equals its banner index, which onItemSelected relies on when calling
            // group.findViewById(i).
            localImageView1.setId(i);
            ImageView.ScaleType localScaleType1 = ImageView.ScaleType.FIT_XY;
            localImageView1.setScaleType(localScaleType1);
            // Sets a 10 by 10 pixel dot with 5 pixels of margin on each side.
            LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(10, 10);
            localLayoutParams1.leftMargin = 5;
            localLayoutParams1.rightMargin = 5;
            localImageView1.setLayoutParams(localLayoutParams1);
            localImageView1.setBackgroundResource(R.drawable.hot_white);
            group.addView(localImageView1);
        }

        // A fresh adapter is set each time data arrives, so the gallery reflects the latest bans
        // list.
        gallery.setAdapter(new ImageAdapter(mContext));
        gallery.setFocusable(true);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Goes through ImageAdapter.getItem, which wraps the gallery position with the
                // modulo.
                GzhMsgItem gzhitem = (GzhMsgItem) parent.getAdapter().getItem(position);
                // Value 0 opens StoreWebviewActivity with a new item whose only content is the
                // URL, and only when a uid is stored; otherwise login is requested with code 2300.
                // Values 1, 2 and 3 open FuwuSousuoNewActivity with the content under producttype,
                // keyword or activityid respectively. Any other value does nothing.
                if (gzhitem.getContentType() == 0) {//加载链接
                    if (!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")) {
                        Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                        GzhMsgItem gzh = new GzhMsgItem();
                        String url = gzhitem.getContent();
                        gzh.setUrl(url);
                        intent.putExtra("gzhitem", gzh);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent sendintent = new Intent(mContext, VerificationLoginActivity.class);
                        ((Activity) mContext).startActivityForResult(sendintent, 2300);
                    }
                } else if (gzhitem.getContentType() == 1) {//搜索商品分类
                    Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                    intent.putExtra("producttype", gzhitem.getContent());
                    intent.putExtra("contentType", gzhitem.getContentType());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (gzhitem.getContentType() == 2) {//搜索关键字
                    Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);

                    intent.putExtra("keyword", gzhitem.getContent());
                    intent.putExtra("contentType", gzhitem.getContentType());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (gzhitem.getContentType() == 3) {//搜索活动
                    Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                    intent.putExtra("activityid", gzhitem.getContent());
                    intent.putExtra("contentType", gzhitem.getContentType());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View view, int selIndex, long arg3) {
                try {
                    // Maps the gallery's large position back to a banner. For example, with 3
                    // banners selIndex 7 gives 1, so the old dot turns white, dot 1 turns yellow,
                    // and the caption shows banner 1's title. An exception here, such as division
                    // by zero when bans is empty, is printed and ignored.
                    int i = selIndex % bans.size();
                    ((ImageView) group.findViewById(preSelImgIndex)).setBackgroundResource(R.drawable.hot_white);
                    ((ImageView) group.findViewById(i)).setBackgroundResource(R.drawable.hot_yellow);
                    preSelImgIndex = i;
                    id_index_gallery_item_text.setText(bans.get(i).getTitle());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    @Override
    protected void getView(List<GzhMsgItem> t, ListView listView) {
    }

    /**
     * A status other than 200 shows an error toast and stops. A missing status is treated as
     * success. An empty data array leaves the current banners and dots unchanged. Only a
     * JSONException is caught.
     */
    private void analyzeData(String res) {
        try {
            JSONObject obj = new JSONObject(res);
            if (obj.has("status")) {
                if (obj.getInt("status") != 200) {
                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                    return;
                }
            }

            JSONArray array = obj.getJSONArray("data");
            if (array.length() > 0) {
                // bans is cleared only once a non-empty array has arrived, so a failed or empty
                // reply keeps the earlier banners.
                bans.clear();
                SharedPreferencesUtil.saveLong(mContext, "GUANGGAOTIME", "guanggaotime", now);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    GzhMsgItem item = new GzhMsgItem();
                    // A key missing from the object leaves that item field at its default.
                    if (o.has("id")) {
                        item.setId(o.optString("id"));
                    }
                    if (o.has("content")) {
                        item.setContent(o.optString("content"));
                    }
                    if (o.has("imgurl")) {
                        // The server gives a relative path, and the fixed base address is
                        // prepended here.
                        item.setImgUrl("https://app.example/" + o.optString("imgurl"));
                    }
                    if (o.has("contentType")) {
                        item.setContentType(o.optInt("contentType"));
                    }
                    if (o.has("title")) {
                        item.setTitle(o.optString("title"));
                    }

                    bans.add(item);
                }

                // Runs only after every entry has been added, so the dots and adapter match the
                // full list.
                displayViewPager();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the request result on the handler's thread. Only what 133 is handled: its obj is
     * turned into a string, and a non-empty string is parsed. Other message codes are ignored.
     */
    public class MyHandler extends Handler {
        WeakReference<FuwuShangchengHeaderAdView> mActivity;

        MyHandler(FuwuShangchengHeaderAdView activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 133:
                    String res = msg.obj.toString();
                    if (!"".equals(res)) {
                        analyzeData(res);
                    }
                    break;
            }
        }
    }

    /**
     * Reports Integer.MAX_VALUE items so the gallery can keep scrolling in one direction. Each
     * position maps to a banner with position % bans.size(); for example, with 3 banners position
     * 10 shows banner 1.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context _context;

        public ImageAdapter(Context context) {
            _context = context;
        }

        public int getCount() {
            return Integer.MAX_VALUE;
        }

        public Object getItem(int position) {
            return bans.get(position % bans.size());
        }

        /**
         * Returns the raw gallery position, not the wrapped banner index.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                // Each gallery cell is just an ImageView filling the gallery, with FIT_XY scaling
                // and adjustViewBounds enabled.
                view = new ImageView(_context);
                ((ImageView) view).setAdjustViewBounds(true);
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                viewHolder.imageView = (ImageView) view;
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            GzhMsgItem ban = bans.get(position % bans.size());
            imageLoader.displayImage(ban.getImgUrl(), viewHolder.imageView, options);
            viewHolder.imageView.setTag(ban);
            return view;
        }
    }

    /**
     * Holds the single ImageView of a gallery cell.
     */
    class ViewHolder {
        ImageView imageView;
    }
}
