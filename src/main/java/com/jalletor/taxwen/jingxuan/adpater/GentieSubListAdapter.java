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
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the comment replies under one item. The list starts empty and is swapped wholesale
 * by setComments.
 */
public class GentieSubListAdapter extends BaseAdapter {
	private List<GzhMsgItem> comms = new ArrayList<GzhMsgItem>();
	private Context mContext;
	private BitmapCache bitmapCache = new BitmapCache(mContext);
	private int type;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public GentieSubListAdapter(Context context) {
		super();
		mContext = context;
		// type is read once here, so a later change in the connection type is not seen until the
		// adapter is rebuilt.
		type = bitmapCache.getConnectedType(mContext);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.touxiangmoren) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.touxiangmoren) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.touxiangmoren) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so getView is never asked for a row.
		return comms == null ? 0 : comms.size();
	}

	@Override
	public Object getItem(int arg0) {
		return comms.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View rowView = null;
		ViewHolder holder = null;

		// Returns null only when comms is null, which getCount already reports as zero rows.
		if (comms != null) {

			// Rows are recycled. The holder is stored as the view's tag so later calls skip the
			// findViewById lookups.
			if (arg1 == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(mContext);
				arg1 = inflater.inflate(R.layout.gentie_sub_list_item,
						null);

				holder.nickname = (TextView) arg1.findViewById(R.id.nickname);
				holder.date = (TextView) arg1.findViewById(R.id.date);
				holder.comment = (TextView) arg1.findViewById(R.id.comment);
				holder.img = (ImageView) arg1.findViewById(R.id.userimg);

				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}

			GzhMsgItem obj = comms.get(arg0);
			String nickname = obj.getNickname();

			// Mask the middle digits of a phone number used as nickname
			if (Utils.isMobile(nickname)) {
				// substring(3, 7) needs at least 7 characters. For example, "13812345678" becomes
				// "138****5678".
				nickname = nickname.substring(0, 3) + "****" + nickname.substring(7);
			}

			holder.nickname.setText(nickname);

			String indate = Utils.StringToDate(obj.getIndate());
			holder.date.setText(indate);

			holder.comment.setText(obj.getContent());

			String imgUrl = obj.getUserImg();
			imageLoader.cancelDisplayTask(holder.img);
			holder.img.setImageResource(R.drawable.touxiangmoren);
			// The image is not loaded when type is 0 and the stored checkState is 1. The view then
			// shows the default portrait.
			if (!(type == 0 && SharedPreferencesUtil.getInteger(mContext,
					"CHECKSTATE", "checkState") == 1))
				imageLoader.displayImage(imgUrl, holder.img,
						options);
			holder.img.setTag(imgUrl);
			holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
			rowView = arg1;
		}
		return rowView;
	}

	/**
	 * The list is replaced, not copied. Callers must call notifyDataSetChanged for the rows to
	 * refresh.
	 */
	public void setComments(List<GzhMsgItem> comms) {
		this.comms = comms;
	}

	public final class ViewHolder {
		public TextView nickname;
		public TextView date;
		public TextView comment;
		public ImageView img;
	}

}
