/*
 * Shows OrderItem rows with a name, a status text coloured from the item's own colour string, a
 * price, a reformatted date and a thumbnail. A non-empty image URL is wrapped in an image endpoint
 * URL and loaded through Universal Image Loader. Loading is skipped when the connection type read
 * at construction is 0 and the CHECKSTATE/checkState preference is 1. setQueryRes swaps the
 * backing list.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.OrderItem;
import com.jalletor.taxwen.jingxuan.utils.BitmapCache;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderItem> queryRes;
    private BitmapCache bitmapCache = new BitmapCache(mContext);
    /**
     * Set once in the constructor, so every row uses the connection type from construction time.
     */
    private int type;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();


    public MyOrderAdapter(Context context, List<OrderItem> queryRetList) {
        super();
        mContext = context;
        queryRes = queryRetList;
        type = bitmapCache.getConnectedType(mContext);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_board_img) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_board_img) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_board_img) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return queryRes == null ? 0 : queryRes.size();
    }

    @Override
    public Object getItem(int arg0) {
        return queryRes.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        View rowView = null;
        ViewHolder holder = null;

        if (queryRes != null) {

            // Child views are found once per inflated row and cached through the tag.
            if (arg1 == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                arg1 = inflater.inflate(R.layout.order_new_item_layout, null);

                holder.name = (TextView) arg1.findViewById(R.id.name);
                holder.status_tv = (TextView) arg1.findViewById(R.id.status_tv);
                holder.date = (TextView) arg1.findViewById(R.id.date);
                holder.price2 = (TextView) arg1.findViewById(R.id.price2);
                holder.imageView = (ImageView) arg1.findViewById(R.id.imglink);


                arg1.setTag(holder);
            } else {
                holder = (ViewHolder) arg1.getTag();
            }

            Object obj = queryRes.get(arg0);

            OrderItem item = (OrderItem) obj;
            holder.name.setText(item.getName());
            holder.status_tv.setText(item.getOrderstatus());
            // Color.parseColor accepts forms such as "#FF8800" or "#80FF8800" and throws
            // IllegalArgumentException for text it cannot parse.
            holder.status_tv.setTextColor(Color.parseColor(item.getColor()));
            // The price text goes into the price2 view.
            holder.price2.setText(item.getPrice());

            String indate = item.getIndate();

            // The raw indate string is rewritten by Utils.StringToDate before display.
            indate = Utils.StringToDate(indate);
            holder.date.setText(indate);


            String imgUrl = item.getImgurl();
            // Any pending load is cancelled and the placeholder set first, so a recycled row shows
            // default_board_img, not the previous order's image, when the URL is empty or the
            // download is skipped.
            imageLoader.cancelDisplayTask(holder.imageView);
            holder.imageView.setImageResource(R.drawable.default_board_img);
            if (!imgUrl.equals("")) {
                // A non-empty image URL is appended as the url query parameter of the image
                // endpoint, encoded.
                imgUrl = "https://api.company.example/v3/img?url=" + Uri.encode(imgUrl);
                // Uri.encode escapes reserved characters, so "img/a.png" becomes "img%2Fa.png" in
                // the query. The download is skipped only when type is 0 and checkState is 1.
                if (!(type == 0 && SharedPreferencesUtil.getInteger(mContext,
                        "CHECKSTATE", "checkState") == 1))
                    imageLoader.displayImage(imgUrl, holder.imageView,
                            options);
                // FIT_XY is set for every non-empty URL even if the download was skipped; an empty
                // URL leaves the scale type from the previous bind.
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            rowView = arg1;
        }
        // Null is returned when the list is null.
        return rowView;


    }


    public List<OrderItem> getQueryRes() {
        return queryRes;
    }

    /**
     * Only the reference is replaced; notifyDataSetChanged is not called here.
     */
    public void setQueryRes(List<OrderItem> queryRetList) {
        queryRes = queryRetList;
    }

    /**
     * One holder per inflated row, stored with setTag and read back with getTag.
     */
    public final class ViewHolder {
        public TextView name;
        public TextView date;
        public TextView price;
        public TextView status_tv;
        public TextView price2;
        public ImageView imageView;
    }
}
