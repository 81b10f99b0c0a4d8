/*
 * Fills grid cells with a name and an icon. The icon comes either from bytes held in the item or
 * from a URL loaded by the shared image loader.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商城首页的分类格子：名称与图标（本地图 avatar，如“全部”；否则网络图片 imgUrl）
 */
public class GridViewAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<GzhMsgItem> gzhs;
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	public GridViewAdapter(Context context, List<GzhMsgItem> gzhs) {
		this.mContext = context;
		this.gzhs = gzhs;
	}

	@Override
	public int getCount() {
		return gzhs.size();
	}

	@Override
	public Object getItem(int position) {
		return gzhs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching gives the cell the grid's layout
			// params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fuwu_shangcheng_gridview_item, parent, false);
		}
		GzhMsgItem item = gzhs.get(position);
		((TextView) convertView.findViewById(R.id.ItemText)).setText(item.getName());
		ImageView img = (ImageView) convertView.findViewById(R.id.gridImgView);
		// Local bytes win over the URL whenever they are present.
		if (item.getAvatar() != null) {
			// Cancelling any pending load on a recycled view stops an earlier URL from finishing
			// later and replacing the local bitmap.
			imageLoader.cancelDisplayTask(img);
			// decodeByteArray returns null for bytes it cannot decode, and the cell then shows no
			// image.
			img.setImageBitmap(BitmapFactory.decodeByteArray(item.getAvatar(), 0, item.getAvatar().length));
		} else {
			imageLoader.displayImage(item.getImgUrl(), img);
		}
		return convertView;
	}
}
