package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.KindItem;
import com.jalletor.taxwen.jingxuan.utils.BitmapCache;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器，用于填充数据
 * 
 */
public class SelectGZHFirstAdapter extends BaseAdapter {
	private Context mContext;
	private List<KindItem> kinds = new ArrayList<KindItem>();
	/**
	 * holder is a field that is reassigned on every getView call.
	 */
	private ViewHolder holder = null;
	private ImageLoader imageLoader;
	private BitmapCache bitmapCache;
	private int type;
	private DisplayImageOptions options;

	public SelectGZHFirstAdapter(Context context) {
		super();
		bitmapCache = new BitmapCache(context);
		imageLoader = ImageLoader.getInstance();
		this.mContext = context;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_board_img).showImageForEmptyUri(R.drawable.default_board_img)
				.showImageOnFail(R.drawable.default_board_img).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// type is read once at construction and is not updated later.
		type = bitmapCache.getConnectedType(this.mContext);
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

		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.firstlistview_item, null);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.relativelayout = (RelativeLayout) view.findViewById(R.id.relativelayout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		KindItem obj = kinds.get(arg0);
		holder.title.setText(obj.getTitle());
		// Status 1 gets white and any other value gets f0. Both branches set a colour because rows
		// are recycled.
		if (obj.getStatus() == 1) {
			// 选择后的背景色
			holder.relativelayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else {
			holder.relativelayout.setBackgroundColor(mContext.getResources().getColor(R.color.f0));
		}
		String imgUrl = obj.getImgUrl();
		imageLoader.cancelDisplayTask(holder.icon);
		holder.icon.setImageResource(R.drawable.default_board_img);

		// A null or empty URL skips both the image request and the tag update.
		if (imgUrl != null && !"".equals(imgUrl)) {
			if (type == 0 && SharedPreferencesUtil.getInteger(mContext, "CHECKSTATE", "checkState") == 1) {
				// 不加载图片
			} else {
				imageLoader.displayImage(imgUrl, holder.icon, options);
			}

			// The tag records the URL even when loading is skipped.
			holder.icon.setTag(imgUrl);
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
		private ImageView icon;
		private RelativeLayout relativelayout;
	}

}
