/*
 * Binds GzhMsgItem entries to shangchenglistviewitem product rows showing title, original price, a
 * price split into big and small parts, sold count and cover. A row is inflated only when no
 * recycled view is given, and its views are kept in a ViewHolder tag. The list reference is set
 * only in the constructor. Everything after the title runs in one try block. The cover is
 * requested from the shared ImageLoader only when the connection type read in the constructor and
 * the stored check-state flag allow it.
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

public class SousuoNewAdapter extends BaseAdapter {

	private BitmapCache bitmapCache = new BitmapCache(this.mContext);
	private Context mContext;
	private List<GzhMsgItem> queryRes;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	 
	/**
	 * Set only in the constructor from getConnectedType; zero together with a stored checkState of
	 * 1 turns cover loading off.
	 */
	private int type;

	public SousuoNewAdapter(Context context,
			List<GzhMsgItem> queryRetList) {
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
		// A null list counts as zero rows, so getView is not asked for rows while queryRes is
		// null.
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
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.shangchenglistviewitem, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imglink);
				holder.jine_big_tv_first = (TextView) convertView.findViewById(R.id.jine_big_tv_first);
				holder.jine_small_tv_first = (TextView) convertView.findViewById(R.id.jine_small_tv_first);
				holder.buycount = (TextView) convertView.findViewById(R.id.tv_buycount);
				holder.originalprice = (TextView) convertView.findViewById(R.id.tv_originalprice);
				holder.originalprice_frame = (FrameLayout) convertView.findViewById(R.id.originalprice_frame);
				
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			GzhMsgItem obj = queryRes.get(position);

			holder.title.setText(obj.getTitle());
			
			try{
				//原价
				holder.originalprice.setText("¥" + obj.getOriginalprice());
				
				holder.jine_big_tv_first.setText(obj.getPrice_big());
				holder.jine_big_tv_first.setTextColor(mContext.getResources().getColor(R.color.cff7133));
				holder.jine_small_tv_first.setText(obj.getPrice_small());
				holder.jine_small_tv_first.setTextColor(mContext.getResources().getColor(R.color.cff7133));

				holder.buycount.setText("已售："+obj.getSelcount()+"件");
				
				holder.originalprice.setOnClickListener(null);
					
				
				final String imgUrl = obj.getImgUrl();//最新图
				// The recycled ImageView's pending load is cancelled and the placeholder shown
				// before the URL test, so an empty URL or a skipped load does not leave the
				// previous item's cover in place.
				imageLoader.cancelDisplayTask(holder.imageView);
				holder.imageView.setImageResource(R.drawable.default_board_img);
				if (!imgUrl.equals(""))
				{
					// Example: type 1 requests the cover regardless of the flag; type 0 requests
					// it only when CHECKSTATE/checkState is not 1.
					if (this.type != 0 || SharedPreferencesUtil.getInteger(mContext, "CHECKSTATE", "checkState") != 1)
					{
						imageLoader.displayImage(imgUrl, holder.imageView, options);//设置图片
					}
					
					holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				}

			}catch(Exception ex){
				// An exception, e.g. equals on a null URL, is printed and the row keeps whatever
				// was set before it.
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
		public TextView jine_big_tv_first;
		public TextView jine_small_tv_first;
		public TextView originalprice;
		public TextView buycount;
		public FrameLayout originalprice_frame;
	}
}
