/*
 * Binds GzhMsgItem articles to rows showing a title, formatted date, thumbnail and comment-count
 * badge. For each row it asks DBService for a viewed status that dims the title. It loads the
 * thumbnail with Universal Image Loader unless the connection type captured at construction is 0
 * and the CHECKSTATE preference is 1. Rows are recycled through a ViewHolder tag, and every bind
 * resets visibility, colour and image so nothing carries over from a row's earlier item.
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
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.BitmapCache;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FragmentAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private BitmapCache bitmapCache;
	private Context mContext;
	private List<GzhMsgItem> queryRes;
	/**
	 * Set once in the constructor from BitmapCache.getConnectedType and compared with 0 in
	 * getView.
	 */
	private int type;

	/**
	 * Built once per adapter when the field is initialised, before the constructor body runs; it
	 * needs only resource IDs, not the Context.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_board_img) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.default_board_img) // 设置图片Uri为空或是错误的时候显示的图片
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.showImageOnFail(R.drawable.default_board_img) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成

	public FragmentAdapter(Context context, List<GzhMsgItem> queryRetList) {
		bitmapCache = new BitmapCache(context);
		this.mContext = context;
		this.queryRes = queryRetList;
		type = bitmapCache.getConnectedType(mContext);

	}

	@Override
	public int getCount() {
		return (queryRes == null) ? 0 : queryRes.size();
	}

	@Override
	public Object getItem(int position) {
		return queryRes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (null != queryRes) {
			ViewHolder holder = null;
			if (null == convertView) {
				LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = factory.inflate(R.layout.zixunlayout, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imglink);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.commcount = (TextView) convertView.findViewById(R.id.comm_coumt);
				holder.ll = convertView.findViewById(R.id.ll);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GzhMsgItem obj = queryRes.get(position);
			holder.title.setText(obj.getTitle());
			String indate = obj.getDate();
			indate = Utils.StringToDate(indate);
			holder.time.setText(indate);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Cancel and reset before binding so a recycled row neither shows nor later receives
			// the previous item's thumbnail.
			imageLoader.cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.default_board_img);
			// Zero hides both the count and its container; any other value shows both, e.g. a
			// count of 12 displays "12".
			if (obj.getCommCount() == 0) {
				holder.commcount.setVisibility(View.GONE);
				holder.ll.setVisibility(View.GONE);
			} else {
				holder.commcount.setVisibility(View.VISIBLE);
				holder.ll.setVisibility(View.VISIBLE);
				holder.commcount.setText(String.valueOf(obj.getCommCount()));
			}
			// A database read for every row bind: status 1 means the article was viewed and gets
			// the c8c title colour, anything else the normal title colour.
			int chakanstatus = DBService.getChakanStatus(mContext, obj.getId());
			if(chakanstatus==1)
				holder.title.setTextColor(mContext.getResources().getColor(R.color.c8c));
			else
				holder.title.setTextColor(mContext.getResources().getColor(R.color.dingyue_item_title_color));	
			// Any exception here, e.g. a NullPointerException from equals on a null URL, is
			// printed and the row keeps the placeholder set above.
			try {
				String imgUrl = obj.getImgUrl();
				// An empty URL skips loading and leaves the placeholder.
				if (!imgUrl.equals("")) {
					if(!(type==0 && SharedPreferencesUtil.getInteger(mContext, "CHECKSTATE", "checkState")==1))
							imageLoader.displayImage(imgUrl, holder.imageView, options);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			view = convertView;
		}
		return view;
	}

	public final class ViewHolder {
		public TextView title, time, commcount;
		public ImageView imageView;
		public View ll;
	}

	public List<GzhMsgItem> getQueryRes() {
		return queryRes;
	}

	/**
	 * Swaps the list reference only and does not call notifyDataSetChanged.
	 */
	public void setQueryRes(List<GzhMsgItem> queryRes) {
		this.queryRes = queryRes;
	}



}
