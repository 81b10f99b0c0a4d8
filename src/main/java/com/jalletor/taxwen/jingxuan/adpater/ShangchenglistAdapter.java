/*
 * Binds GzhMsgItem entries to shangchenglistviewitem product rows showing title, original price, a
 * price split into big and small parts, a sold count and a cover image. getView inflates a row
 * only when no recycled view is given, and caches the row's child views in a ViewHolder kept as
 * the row tag. Each bind clears the row first, then fills it inside a try block, so an item that
 * throws leaves the cleared defaults. The cover is fetched through the shared ImageLoader only
 * when the connection type read in the constructor and a stored check-state flag allow it.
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

public class ShangchenglistAdapter extends BaseAdapter {

	private BitmapCache bitmapCache = new BitmapCache(this.mContext);
	private Context mContext;
	private List<GzhMsgItem> queryRes;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Loading, empty-URI and failure all show default_board_img; bitmaps are cached in memory and
	 * on disk and decoded as RGB_565, two bytes per pixel.
	 */
	private DisplayImageOptions options;

	 private final int TYPE_ONE = 0;
	 private final int TYPE_TWO = 1;
	 private final int TYPE_THREE = 2;

	 private final int TYPE_COUNT = 3;
	 
	/**
	 * Set only in the constructor, so a later change of connection is not seen until a new adapter
	 * is built; zero together with a stored checkState of 1 turns cover loading off.
	 */
	private int type;

	public ShangchenglistAdapter(Context context,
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
    public int getItemViewType(int position) {
        // BaseAdapter returns 0 for every position, so all rows share one pool of recycled views.
        return super.getItemViewType(position);
    }

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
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

			// A recycled row is reset first, so a failed bind does not show the previous item.
			holder.originalprice.setText("");
			holder.jine_big_tv_first.setText("");
			holder.jine_small_tv_first.setText("");
			holder.buycount.setText("");
			imageLoader.cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.default_board_img);
			
			try{
				//原价
				holder.originalprice.setText("¥" + obj.getOriginalprice());
				
				holder.jine_big_tv_first.setText(obj.getPrice_big());
				holder.jine_big_tv_first.setTextColor(mContext.getResources().getColor(R.color.cff7133));
				holder.jine_small_tv_first.setText(obj.getPrice_small());
				holder.jine_small_tv_first.setTextColor(mContext.getResources().getColor(R.color.cff7133));

				// A getSelcount of 12 gives the text 已售：12件.
				holder.buycount.setText("已售："+obj.getSelcount()+"件");
				
				holder.originalprice.setOnClickListener(null);
					
				
				final String imgUrl = obj.getImgUrl();//最新图
				// A null URL makes equals throw; the catch then keeps the placeholder and
				// whichever texts were already set.
				if (!imgUrl.equals(""))
				{
					// Example: type 1 requests the cover whatever the flag says; type 0 requests
					// it only when CHECKSTATE/checkState is not 1.
					if (this.type != 0 || SharedPreferencesUtil.getInteger(mContext, "CHECKSTATE", "checkState") != 1)
					{
						imageLoader.displayImage(imgUrl, holder.imageView, options);//设置图片
					}
					
					// FIT_XY stretches the image to the view's bounds without keeping its aspect
					// ratio; with an empty URL the row keeps whatever scale type it had before.
					holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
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
		public TextView jine_big_tv_first;
		public TextView jine_small_tv_first;
		public TextView originalprice;
		public TextView buycount;
		public FrameLayout originalprice_frame;
	}

	public List<GzhMsgItem> getQueryRes() {
		return queryRes;
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged afterwards so visible rows rebind.
	 */
	public void setQueryRes(List<GzhMsgItem> queryRes) {
		this.queryRes = queryRes;
	}
}
