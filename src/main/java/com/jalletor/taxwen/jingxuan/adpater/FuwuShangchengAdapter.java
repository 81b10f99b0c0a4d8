/*
 * Binds a list of GzhMsgItem products to rows of the shangchenglistviewitem layout, each showing a
 * name, a split big/small price in one accent color, an original price, a sold count and a
 * picture. The list comes in once through the constructor and is read directly on every bind.
 * getView reuses rows through a ViewHolder kept as the view's tag. Pictures come from the shared
 * ImageLoader with the placeholder options built in the constructor, and are skipped when the
 * value from BitmapCache.getConnectedType, read at construction, is 0 and a stored checkState flag
 * equals 1.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.BitmapCache;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FuwuShangchengAdapter extends BaseAdapter {
	/**
	 * Backing data, held by reference; null makes getCount report 0 and getView return null.
	 */
	private List<GzhMsgItem> queryRetList;

	private BitmapCache bitmapCache = new BitmapCache(this.mContext);
	/**
	 * Computed once in the constructor, so rows bound later still use this value even if
	 * getConnectedType would now return something else.
	 */
	private int type;

	public FuwuShangchengAdapter(Context context,List<GzhMsgItem> queryRetList) {
		this.mContext = context;
		this.queryRetList = queryRetList;
		type = bitmapCache.getConnectedType(mContext);
		// The placeholder is shown while loading, for an empty URI and on failure; RGB_565 uses
		// half the memory per pixel of ARGB_8888 but drops alpha.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_board_img)
		.showImageForEmptyUri(R.drawable.default_board_img)
		.showImageOnFail(R.drawable.default_board_img)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		return queryRetList == null ? 0 : queryRetList.size();
	}

	@Override
	public Object getItem(int position) {

		return queryRetList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * BaseAdapter returns 0 here for every position, so all rows share one recycle pool even
	 * though getViewTypeCount reports TYPE_COUNT, which is 3.
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	private Context mContext;
	private final int TYPE_ONE = 0;
	private final int TYPE_TWO = 1;
	private final int TYPE_THREE = 2;

	private final int TYPE_COUNT = TYPE_THREE + 1;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(queryRetList==null)
			return null;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shangchenglistviewitem, null);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imglink);
			holder.jine_big_tv_first=(TextView)convertView.findViewById(R.id.jine_big_tv_first);
			holder.jine_small_tv_first=(TextView)convertView.findViewById(R.id.jine_small_tv_first);
			holder.buycount=(TextView)convertView.findViewById(R.id.tv_buycount);
			holder.originalprice=(TextView)convertView.findViewById(R.id.tv_originalprice);
			holder.originalprice_frame=(FrameLayout)convertView.findViewById(R.id.originalprice_frame);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}

		final GzhMsgItem obj = queryRetList.get(position);
		holder.title.setText(obj.getName());
		// Any exception inside this block skips the remaining price setters; the sold count below
		// is still set.
		try {
			// Prefixes the yuan sign, so an original price of 99 shows as ¥99.
			holder.originalprice.setText("¥"+obj.getOriginalprice());
			holder.jine_big_tv_first.setText(obj.getPrice_big());
			holder.jine_big_tv_first.setTextColor(mContext.getResources().getColor(R.color.cff7133));
			holder.jine_small_tv_first.setText(obj.getPrice_small());
			holder.jine_small_tv_first.setTextColor(mContext.getResources().getColor(R.color.cff7133));

		} catch (Exception e) {
		}
		// Sold-count label built around getSelcount, e.g. 12 gives the label text with 12 in the
		// middle.
		holder.buycount.setText("已售："+obj.getSelcount()+"件");
		// Clears any click listener a recycled row might carry.
		holder.originalprice.setOnClickListener(null);


		String imgUrl = obj.getImgurl();
		// Cancels a pending load for the view's previous item and resets it to the placeholder
		// first, so a recycled view neither keeps nor later receives the old item's picture.
		imageLoader.cancelDisplayTask(holder.imageView);
		holder.imageView.setImageResource(R.drawable.default_board_img);
		// getImgurl must be non-null; an empty URL keeps the placeholder and skips the scale-type
		// change.
		if(!imgUrl.equals(""))
		{
			// Loading is suppressed only when type is 0 and the CHECKSTATE preference checkState
			// is exactly 1; e.g. type 1 loads whatever the flag says.
			if(type != 0 || SharedPreferencesUtil.getInteger(mContext, "CHECKSTATE", "checkState") != 1)
			{
				imageLoader.displayImage(imgUrl, holder.imageView, options);
			}
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		return convertView;
	}  
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public final class ViewHolder{
		public TextView title;
		public TextView jine_big_tv_first;
		public TextView jine_small_tv_first;
		public TextView buycount;
		public TextView originalprice;
		public FrameLayout originalprice_frame;
		public ImageView imageView;

	} 
}
