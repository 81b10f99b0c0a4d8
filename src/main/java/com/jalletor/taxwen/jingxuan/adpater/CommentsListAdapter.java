/*
 * Binds a list of GzhMsgItem comments to rows showing nickname, formatted date, content, city and
 * a round avatar loaded with Universal Image Loader. The constructor records the connection type
 * once through BitmapCache and builds display options shared by all rows. getView combines that
 * type with a stored preference to decide whether to fetch avatars at all. Rows are recycled
 * through a ViewHolder tag, and each bind cancels any pending load and resets the placeholder
 * before binding.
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
import com.jalletor.taxwen.jingxuan.utils.CircularImage;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentsListAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private BitmapCache bitmapCache;
	private Context mContext;
	private List<GzhMsgItem> comms;
	private Drawable commdrawable;
	private Drawable drawable;
	private Drawable drawablenormal;
	private String uid;
	/**
	 * Captured once in the constructor, so a connection change after construction does not affect
	 * image loading until a new adapter is built.
	 */
	private int type;

	private DisplayImageOptions options;

	public CommentsListAdapter(Context context, List<GzhMsgItem> queryRetList, String userid) {
		bitmapCache = new BitmapCache(context);
		this.mContext = context;
		this.comms = queryRetList;
		this.uid = userid;
		type = bitmapCache.getConnectedType(mContext);
		commdrawable = mContext.getResources().getDrawable(R.drawable.chat);
		// Gives the comment icon a 30 by 30 pixel drawing rectangle.
		commdrawable.setBounds(0, 0, 30, 30);
		drawable = mContext.getResources().getDrawable(R.drawable.dianzan);
		drawablenormal = mContext.getResources().getDrawable(R.drawable.dianzanhui);

		// One options object for every row: the placeholder while loading, for an empty URI and on
		// failure; memory and disk caching; and RGB_565 bitmaps, which use two bytes per pixel
		// instead of four.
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
		return (comms == null) ? 0 : comms.size();
	}

	@Override
	public Object getItem(int position) {
		return comms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (null != comms) {
			final GzhMsgItem obj = comms.get(position);
			comms.get(position).getDocID();
			ViewHolder holder = null;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.comments_msg_item, null);
				holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.imageView = (CircularImage) convertView.findViewById(R.id.imglink);
				holder.comment = convertView.findViewById(R.id.comm);
				holder.city = (TextView) convertView.findViewById(R.id.city);
				
				// Set only when a row is first inflated, so every row shares the same commdrawable
				// instance.
				holder.comment.setBackgroundDrawable(commdrawable);

				// Registering a listener makes the comment view clickable, so it consumes taps
				// even though the handler does nothing.
				holder.comment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String nickname = obj.getNickname();
			// When Utils.isMobile accepts the nickname, characters 3 to 6 are masked, e.g.
			// "13800001111" becomes "138****1111". Only the four characters at index 3 are
			// masked, not other occurrences of them.
			if (Utils.isMobile(nickname))
				nickname = nickname.substring(0, 3) + "****" + nickname.substring(7);
			holder.nickname.setText(nickname);
			String indate = obj.getIndate();
			indate = Utils.StringToDate(indate);
			holder.date.setText(indate);
			holder.content.setText(obj.getContent());
			holder.city.setText(obj.getCity());
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Cancel and reset before binding so a recycled row neither keeps showing nor later
			// receives the avatar of the item it showed before.
			imageLoader.cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.default_board_img);
			String imgUrl = obj.getUserImg();
			if (null != imgUrl && !imgUrl.equals("")) {
				// The download is skipped only when the type from getConnectedType is 0 and the
				// CHECKSTATE preference "checkState" is 1; the row then keeps the placeholder.
				if(!(type==0 && SharedPreferencesUtil.getInteger(mContext, "CHECKSTATE", "checkState")==1)){
					imageLoader.displayImage(imgUrl, holder.imageView, options);
				}
				// The URL is stored as the image view's tag whether or not the load was started.
				holder.imageView.setTag(imgUrl);
			}
			view = convertView;
		}
		return view;
	}

	public class ViewHolder {
		public TextView nickname, date, content, city;
		public CircularImage imageView;
		public View comment;
	}

	public List<GzhMsgItem> getQueryRes() {
		return comms;
	}

	/**
	 * Swaps the list reference only and does not call notifyDataSetChanged.
	 */
	public void setQueryRes(List<GzhMsgItem> queryRes) {
		this.comms = queryRes;
	}

}
