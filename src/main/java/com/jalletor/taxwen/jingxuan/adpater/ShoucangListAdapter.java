/*
 * Binds GzhMsgItem entries to zixunlayout rows showing title, formatted date, comment count and
 * cover image, inflating a row only when no recycled view is given and keeping its views in a
 * ViewHolder tag. Each bind sets comment visibility and title color in both branches, so a
 * recycled row never keeps the previous item's state. The title color follows a per-item status
 * read through DBService. The cover is fetched only when the connection type read in the
 * constructor and the stored check-state flag allow it.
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

public class ShoucangListAdapter extends BaseAdapter {

	private BitmapCache bitmapCache = new BitmapCache(this.mContext);

	private Context mContext;
	private List<GzhMsgItem> queryRes;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	/**
	 * Read once in the constructor; zero together with a stored checkState of 1 turns cover
	 * loading off.
	 */
	private int type;

	public ShoucangListAdapter(Context context, List<GzhMsgItem> queryRetList) {
		this.mContext = context;
		this.queryRes = queryRetList;

		this.type = bitmapCache.getConnectedType(mContext);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_board_img)
				.showImageForEmptyUri(R.drawable.default_board_img)
				.showImageOnFail(R.drawable.default_board_img).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return queryRes == null ? 0 : queryRes.size();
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
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = null;
		ViewHolder holder = null;
		if(queryRes != null)
		{
			if (convertView == null)
			{
				convertView = ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.zixunlayout, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imglink);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.commcount = (TextView) convertView.findViewById(R.id.comm_coumt);
				holder.ll = convertView.findViewById(R.id.ll);
				
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			GzhMsgItem obj = queryRes.get(position);

			holder.title.setText(obj.getTitle());
			
			//时间格式化
			String indate = obj.getDate();
			// The raw date string from the item is replaced by the result of Utils.StringToDate
			// before it is shown.
			indate = Utils.StringToDate(indate);
			holder.time.setText(indate);
			
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			//是否显示评论样式
			if(obj.getCommCount() == 0)
			{
				// A count of zero hides both the count text and the ll container; any other value,
				// e.g. 3, shows both with the text "3".
				holder.commcount.setVisibility(View.GONE);
				holder.ll.setVisibility(View.GONE);
			}
			else
			{
				holder.commcount.setVisibility(View.VISIBLE);
				holder.ll.setVisibility(View.VISIBLE);
				holder.commcount.setText(String.valueOf(obj.getCommCount()));
			}
			
			//改变已经阅读过条目的样式
			if(DBService.getChakanStatus(mContext, obj.getId()) == 1){
				holder.title.setTextColor(mContext.getResources().getColor(R.color.dingyue_item_title_color_selected));
			}else{
				holder.title.setTextColor(mContext.getResources().getColor(R.color.dingyue_item_title_color));
			}
			// Cancelling first keeps a load started for this ImageView's previous item from
			// landing after the placeholder is set.
			imageLoader.cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.default_board_img);
			try{
				final String imgUrl = obj.getImgUrl();//最新图
				// Example: with type 0 and checkState 1 the placeholder stays; with any nonzero
				// type the image is requested. A null URL throws on equals and the catch keeps the
				// placeholder.
				if (!imgUrl.equals(""))
				{
					if (this.type != 0 || SharedPreferencesUtil.getInteger(mContext, "CHECKSTATE", "checkState") != 1)
					{
						imageLoader.displayImage(imgUrl, holder.imageView, options);//设置图片
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			view = convertView;
		}
		return view;
	}

	public final class ViewHolder
	{
		public TextView title;
		public ImageView imageView;
		public TextView time;
		public TextView commcount;
		public View ll;
	}

	public List<GzhMsgItem> getQueryRes() {
		return queryRes;
	}

	/**
	 * Only the reference changes; call notifyDataSetChanged afterwards so rows rebind.
	 */
	public void setQueryRes(List<GzhMsgItem> queryRes) {
		this.queryRes = queryRes;
	}
}
