/*
 * Shows a flat list of GzhMsgItem entries two per row in a ListView, so row p displays entries 2p
 * and 2p+1, each with an image, title, two price parts and a sold count. Rows are inflated from
 * item_community and reuse a ViewHolder stored as the row's tag. Tapping either cell checks the
 * uid stored under USERINFO. If it is non-empty, the tapped entry goes to StoreWebviewActivity;
 * otherwise VerificationLoginActivity is started for a result. Images load through the shared
 * Universal Image Loader instance with the placeholder options built in the constructor.
 */
package com.sunfusheng.StickyHeaderListView.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TravelingAdapter extends BaseAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private List<GzhMsgItem> list;
    private boolean isNoData;
    public final int ONE_SCREEN_COUNT = 7;
    public final int ONE_REQUEST_COUNT = 10;
    private int mHeight;

    private Context mContext;

    /**
     * The list is kept by reference, so changes the caller makes to it show up on the next layout
     * pass. Loading, empty-URI and failure states all show default_board_img, cached in memory and
     * on disc as RGB_565.
     */
    public TravelingAdapter(Context context, List<GzhMsgItem> lists) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_board_img)
                .showImageForEmptyUri(R.drawable.default_board_img)
                .showImageOnFail(R.drawable.default_board_img).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mContext = context;
        list = lists;
    }

    /**
     * Returns count blank GzhMsgItem objects; a count of zero or below gives an empty list.
     */
    public List<GzhMsgItem> createEmptyList(int count) {
        List<GzhMsgItem> emptyList = new ArrayList<>();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                emptyList.add(new GzhMsgItem());
            }
        }
        return emptyList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if (list != null) {
            final ViewHolder holder;
            // A recycled row already carries its ViewHolder as a tag, so the findViewById lookups
            // run only when a row is first inflated.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_community, null);
                holder = new ViewHolder();
                holder.ivImagefirst = (ImageView) view.findViewById(R.id.fuwuivImagefirst);
                holder.tvTitlefirst = (TextView) view.findViewById(R.id.fuwutvTitlefirst);
                holder.jine_big_tv_first = (TextView) view.findViewById(R.id.fuwujine_big_tv_first);
                holder.tv_sell_first = (TextView) view.findViewById(R.id.fuwutv_sell_first);
                holder.llRootViewfirst = (LinearLayout) view.findViewById(R.id.fuwullRootViewfirst);
                holder.jine_small_tv_first = (TextView) view.findViewById(R.id.fuwujine_small_tv_first);

                holder.ivImagesecond = (ImageView) view.findViewById(R.id.fuwuivImagesecond);
                holder.tvTitlesecond = (TextView) view.findViewById(R.id.fuwutvTitlesecond);
                holder.jine_big_tv_second = (TextView) view.findViewById(R.id.fuwujine_big_tv_second);
                holder.jine_small_tv_second = (TextView) view.findViewById(R.id.fuwujine_small_tv_second);
                holder.llRootViewsecond = (LinearLayout) view.findViewById(R.id.fuwullRootViewsecond);
                holder.tv_sell_second = (TextView) view.findViewById(R.id.fuwutv_sell_second);
                view.setTag(holder);
            }
            // The test is true exactly when the row's first entry (index 2p) exists. For example,
            // with 5 entries row 2 gives 2*2+1 = 5 <= 5, so it is filled, but index 5 does not
            // exist.
            if (position * 2 + 1 <= list.size()) {//本行第一个数据是否存在
                try {
                    // When the list has an odd size, the last row's get throws
                    // IndexOutOfBoundsException, and the catch hides the second cell. A recycled
                    // row sets it back to VISIBLE here when data exists.
                    GzhMsgItem entitysecond = list.get(position * 2 + 1);
                    holder.llRootViewsecond.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(entitysecond.getImgurl(), holder.ivImagesecond, options);
                    holder.tvTitlesecond.setText(entitysecond.getName());
                    holder.jine_big_tv_second.setText(entitysecond.getPrice_big());
                    holder.jine_big_tv_second.setTextColor(mContext.getResources().getColor(R.color.cff7133));
                    holder.jine_small_tv_second.setText(entitysecond.getPrice_small());
                    holder.jine_small_tv_second.setTextColor(mContext.getResources().getColor(R.color.cff7133));
                    holder.tv_sell_second.setText("已售" + String.valueOf(entitysecond.getSelcount()) + "件");
                } catch (Exception e) {//数据源为奇数个时，进行到这里第二个遮挡
                    holder.llRootViewsecond.setVisibility(View.INVISIBLE);
                }
                // The first cell is filled after the second, and outside the try, so a missing
                // second entry never stops it.
                GzhMsgItem entityfirst = list.get(position * 2);
                holder.llRootViewfirst.setVisibility(View.VISIBLE);
                imageLoader.displayImage(entityfirst.getImgurl(), holder.ivImagefirst, options);
                holder.tvTitlefirst.setText(entityfirst.getName());
                holder.jine_big_tv_first.setText(entityfirst.getPrice_big());
                holder.jine_big_tv_first.setTextColor(mContext.getResources().getColor(R.color.cff7133));
                holder.jine_small_tv_first.setText(entityfirst.getPrice_small());
                holder.jine_small_tv_first.setTextColor(mContext.getResources().getColor(R.color.cff7133));
                holder.tv_sell_first.setText("已售" + String.valueOf(entityfirst.getSelcount()) + "件");
            }
            // A new listener is attached on every bind, so it always captures the current
            // position.
            holder.llRootViewfirst.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    System.out.println("position--------------" + (position * 2));

                    // An empty stored uid means no login. The login screen is opened with request
                    // code 2300, which requires mContext to be an Activity for the cast.
                    if (!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")) {
                        GzhMsgItem classifyItem = list.get(position * 2);
                        Intent setIntent = new Intent(mContext, StoreWebviewActivity.class);
                        setIntent.putExtra("gzhitem", classifyItem);
                        // The activity is started from the adapter's context rather than from an
                        // Activity call, and the NEW_TASK flag is added.
                        setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(setIntent);
                    } else {
                        Intent sendintent = new Intent(mContext, VerificationLoginActivity.class);
                        ((Activity) mContext).startActivityForResult(sendintent, 2300);
                    }

                }
            });
            holder.llRootViewsecond.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Targets index 2p+1, which exists only when the second cell was filled and
                    // made visible.
                    System.out.println("position--------------" + (position * 2 + 1));
                    if (!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")) {
                        GzhMsgItem classifyItem = list.get(position * 2 + 1);
                        Intent setIntent = new Intent(mContext, StoreWebviewActivity.class);
                        setIntent.putExtra("gzhitem", classifyItem);
                        setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(setIntent);
                    } else {
                        Intent sendintent = new Intent(mContext, VerificationLoginActivity.class);
                        ((Activity) mContext).startActivityForResult(sendintent, 2300);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return (list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1);

    }

    @Override
    public Object getItem(int position) {
        // Uses the row position directly as a list index, not 2 * position.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list == null ? 0 : position;
    }

    /**
     * Caches both cells' views for one row.
     */
    static class ViewHolder {
        ImageView ivImagefirst, ivImagesecond;
        TextView tvTitlefirst, tvTitlesecond;
        TextView jine_big_tv_first, jine_small_tv_first,
                jine_big_tv_second, jine_small_tv_second;
        LinearLayout llRootViewfirst, llRootViewsecond;
        TextView tv_sell_first, tv_sell_second;
    }
}
