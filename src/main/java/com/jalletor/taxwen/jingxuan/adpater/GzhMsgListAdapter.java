/*
 * Shows GzhMsgItem rows with a title, a reformatted date, an optional comment count and a
 * thumbnail loaded through Universal Image Loader. Title colour follows the item status. Thumbnail
 * downloads are skipped when the connection type read at construction is 0 and the
 * CHECKSTATE/checkState preference is 1. setQueryRes swaps the backing list.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GzhMsgListAdapter extends BaseAdapter {
	private Context mContext;
	private List<GzhMsgItem> queryRes;
	private BitmapCache bitmapCache = new BitmapCache(mContext);
	/**
	 * Read once in the constructor, so every later getView uses the connection type from
	 * construction time.
	 */
	private int type;
	/**
	 * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the memory of cached
	 * thumbnails.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();


	private Drawable commdrawable;

	public GzhMsgListAdapter(Context context, List<GzhMsgItem> queryRetList) {
		super();
		mContext = context;
		queryRes = queryRetList;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_board_img) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_board_img) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_board_img) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		type = bitmapCache.getConnectedType(mContext);
		commdrawable=mContext.getResources().getDrawable(R.drawable.chat);
		commdrawable.setBounds(0,0,30,30);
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
		View rowView =null;
		ViewHolder holder = null;

		// When the list is null the method returns null.
		if (queryRes != null) {

			if (arg1 == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				arg1 = inflater.inflate(R.layout.zixunlayout, null);

				holder.title = (TextView) arg1.findViewById(R.id.title);
				holder.date = (TextView) arg1.findViewById(R.id.time);
				holder.imageView = (ImageView) arg1.findViewById(R.id.imglink);
				holder.commcount=(TextView)arg1.findViewById(R.id.comm_coumt);
		  holder.ll=arg1.findViewById(R.id.ll);

				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}

			Object obj = queryRes.get(arg0);

			GzhMsgItem item = (GzhMsgItem) obj;
			holder.title.setText(item.getTitle());
			String indate = item.getDate();

			// The raw date string is rewritten by Utils.StringToDate before display.
			indate = Utils.StringToDate(indate);
			holder.date.setText(indate);

			
			// Both branches set visibility, so a recycled row never keeps the count or container
			// state of its previous item; GONE also removes the space the two views would take.
			if(item.getCommCount()==0){
				holder.commcount.setVisibility(View.GONE);
				holder.ll.setVisibility(View.GONE);
			}
 else{			holder.commcount.setVisibility(View.VISIBLE);
				holder.ll.setVisibility(View.VISIBLE);
			holder.commcount.setText(String.valueOf(item.getCommCount()));}
			
			// Status 1 and 0 each pick a colour; any other status sets none, so the title keeps
			// the colour from the row's previous bind.
			if (item.getStatus() == 1) {
				holder.title.setTextColor(mContext.getResources().getColor(
						R.color.c8c));
			} else if (item.getStatus() == 0) {
				holder.title.setTextColor(mContext.getResources().getColor(
						R.color.dingyue_item_title_color));
			}

			String imgUrl = item.getImgUrl();
			// An empty URL clears the image view and skips the scale type.
			if (!imgUrl.equals("")) {
				// The load is skipped only when both conditions hold. For example, type 0 with
				// checkState 1 cancels any pending load for this reused view and clears it, while
				// type 1 loads regardless of the preference.
				if (!(type == 0 && SharedPreferencesUtil.getInteger(mContext,
						"CHECKSTATE", "checkState") == 1))
					imageLoader.displayImage(imgUrl, holder.imageView,
							options);
				else {
					imageLoader.cancelDisplayTask(holder.imageView);
					holder.imageView.setImageDrawable(null);
				}
				// FIT_XY is applied whether or not the load was skipped, as long as the URL is
				// non-empty.
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				imageLoader.cancelDisplayTask(holder.imageView);
				holder.imageView.setImageDrawable(null);
			}
			rowView = arg1;
		}
		return rowView;
	}

	public List<GzhMsgItem> getQueryRes() {
		return queryRes;
	}

	/**
	 * Only the reference is replaced; notifyDataSetChanged is not called here.
	 */
	public void setQueryRes(List<GzhMsgItem> queryRetList) {
		queryRes = queryRetList;
	}

	public static final class ViewHolder {
		public TextView title;
		public TextView date;
		public ImageView imageView;
		public TextView commcount;
		public View ll;

	}

}
