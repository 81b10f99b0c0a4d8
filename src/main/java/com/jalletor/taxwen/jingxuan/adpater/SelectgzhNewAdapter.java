package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.KindItem;
import com.jalletor.taxwen.jingxuan.utils.BitmapCache;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectgzhNewAdapter extends BaseAdapter {
	private Context mContext;
	private List<KindItem> kinds = new ArrayList<KindItem>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private BitmapCache bitmapCache;
	private int type;
	private DisplayImageOptions options;

	public SelectgzhNewAdapter(Context context) {
		super();
		bitmapCache = new BitmapCache(context);
		// type is read once at construction.
		type = bitmapCache.getConnectedType(context);
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return kinds == null ? 0 : kinds.size();
	}

	@Override
	public Object getItem(int arg0) {
		return kinds.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		if (kinds == null) {
			return null;
		}

		// The holder is created only for newly inflated views. The tag read below serves both new
		// and recycled ones.
		if (view == null) {
			ViewHolder holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_grid_item, null);
			holder.title = (TextView) view.findViewById(R.id.ItemText);
			holder.img = (ImageView) view.findViewById(R.id.gridImgView);
			view.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) view.getTag();
		KindItem obj = kinds.get(arg0);
		String title = obj.getTitle();
		holder.title.setText(title);
		String imgUrl = obj.getImgUrl();
		imageLoader.cancelDisplayTask(holder.img);
		holder.img.setImageDrawable(null);
		// A null or empty URL skips both the image request and the tag update.
		if (imgUrl != null && !"".equals(imgUrl)) {
			if (type == 0 && SharedPreferencesUtil.getInteger(mContext, "CHECKSTATE", "checkState") == 1) {
				// 不加载图片
			} else {
				imageLoader.displayImage(imgUrl, holder.img, options);
			}

			// The tag records the URL even when loading is skipped.
			holder.img.setTag(imgUrl);
		}

		return view;
	}

	/**
	 * This replaces the list reference without refreshing the view.
	 */
	public void setKinds(List<KindItem> kindList) {
		this.kinds = kindList;
	}

	/* 存放控件 */
	public final class ViewHolder {
		public TextView title;
		public ImageView img;
	}
}
