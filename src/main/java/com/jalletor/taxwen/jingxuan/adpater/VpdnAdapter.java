/*
 * Feeds a list of GzhMsgItem rows to an AdapterView, filling each row's title, content,
 * original-price text and image from the item at that position. Rows are inflated from vpdn_item
 * once and then reused through a ViewHolder kept as the view tag, so recycled views only get their
 * data rebound. Images go through the shared Universal Image Loader instance using the options
 * built in the constructor. Whether an image is requested depends on the connection type read at
 * construction and, when that is 0, on a stored integer preference.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.BitmapCache;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VpdnAdapter extends BaseAdapter {

    private List<GzhMsgItem> queryRes;

    private DisplayImageOptions options;
    /**
     * Process-wide loader singleton; the library requires it to be initialised with a
     * configuration before any displayImage call here runs.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private BitmapCache bitmapCache;

    private Context mContext;
    private int type;

    public VpdnAdapter(Context context, List<GzhMsgItem> queryRetList) {

        bitmapCache = new BitmapCache(context);
        // One placeholder covers loading, an empty URI and failure, so a row never keeps a blank
        // or stale image; RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, halving bitmap
        // memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_board_img)
                .showImageForEmptyUri(R.drawable.default_board_img)
                .cacheOnDisc(true)
                .showImageOnFail(R.drawable.default_board_img)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.mContext = context;
        this.queryRes = queryRetList;

        // Read only once, so a connection change while this adapter lives does not change which
        // rows load images; getView compares it only against 0.
        type = bitmapCache.getConnectedType(context);
    }

    public int getCount() {
        return queryRes == null ? 0 : queryRes.size();
    }

    public Object getItem(int position) {
        return queryRes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (queryRes == null) {
            return null;
        }
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root element's layout_ attributes in
            // vpdn_item are not applied.
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.vpdn_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imglink);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GzhMsgItem obj = queryRes.get(position);
        holder.title.setText(obj.getTitle());
        holder.content.setText(obj.getContent());
        holder.price.setText(obj.getOriginalprice());
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A recycled view may still have a pending load for an earlier position; cancelling first
        // stops that old image from landing after this row's placeholder is set.
        imageLoader.cancelDisplayTask(holder.imageView);
        holder.imageView.setImageResource(R.drawable.default_board_img);
        try {
            String url = obj.getImgUrl();
            // A null URL throws here and is caught below, leaving the placeholder; an empty URL
            // also keeps the placeholder.
            if (!url.equals("")) {

                // Loads when type is non-zero; when it is 0, loads only if the checkState integer
                // under CHECKSTATE is anything other than 1.
                if (type != 0) {
                    imageLoader.displayImage(url, holder.imageView, options);
                } else {
                    if (SharedPreferencesUtil.getInteger(mContext, "CHECKSTATE",
                            "checkState") != 1) {
                        imageLoader.displayImage(url, holder.imageView,
                                options);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public final class ViewHolder {
        public TextView title;
        public ImageView imageView;
        public TextView content;
        public TextView price;

    }

    public List<GzhMsgItem> getQueryRes() {
        return queryRes;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for visible rows to show
     * the new list.
     */
    public void setQueryRes(List<GzhMsgItem> queryRes) {
        this.queryRes = queryRes;
    }

}
