/*
 * Shows a list of KindItem titles, highlighting entries whose status is 1 with a tinted background
 * and accent text colour. The list starts empty and is replaced through setKinds. Rows are
 * recycled through a ViewHolder2 kept in each row's tag. The BitmapCache, image loader and display
 * options are set up in the constructor, but getView binds text and colours only.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.KindItem;
import com.jalletor.taxwen.jingxuan.utils.BitmapCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FuwuFirstAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private BitmapCache bitmapCache;
	private Context mContext;
	/**
	 * Starts as an empty list so getCount returns 0 before setKinds is called; setKinds(null) also
	 * gives 0 rows.
	 */
	private List<KindItem> kinds = new ArrayList<KindItem>();
	
	/**
	 * Kept as a field rather than a local: every getView call reassigns it, so between calls it
	 * refers to the last bound row's holder.
	 */
	private ViewHolder2 holder = null;
	private DisplayImageOptions options;

	public FuwuFirstAdapter(Context context) {
		bitmapCache = new BitmapCache(context);
		this.mContext = context;

			options = new DisplayImageOptions.Builder()

					.showImageOnLoading(R.drawable.default_board_img).showImageForEmptyUri(R.drawable.default_board_img)
					.showImageOnFail(R.drawable.default_board_img)// 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true)
					// 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true)
					// 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成

	}

	@Override
	public int getCount() {
		return (kinds == null) ? 0 : kinds.size();
	}

	@Override
	public Object getItem(int position) {
		return kinds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (null != kinds) {
			if (null == convertView) {
				holder = new ViewHolder2();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.fuwu_first_listview_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.relativelayout = (RelativeLayout)convertView.findViewById(R.id.relativelayout);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder2)convertView.getTag();
			}
			KindItem obj = kinds.get(position);
			holder.title.setText(obj.getTitle());
			// Status 1 gets the f0 background and cf72840 text; any other value resets to white
			// and c40, which a recycled row needs so an earlier highlight does not stay on a
			// reused view.
			if(obj.getStatus()==1){
				holder.relativelayout.setBackgroundColor(mContext.getResources().getColor(R.color.f0));
				holder.title.setTextColor(mContext.getResources().getColor(R.color.cf72840));
			}else{
				holder.relativelayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				holder.title.setTextColor(mContext.getResources().getColor(R.color.c40));
			}
		
			view = convertView;
		}
		return view;
	}
	/**
	 * Stores the reference only and does not call notifyDataSetChanged.
	 */
	public void setKinds(List<KindItem> kindList)
	{
		this.kinds = kindList;
	}


	public class ViewHolder2 {
		public TextView title;
		private RelativeLayout relativelayout;
	}

}
