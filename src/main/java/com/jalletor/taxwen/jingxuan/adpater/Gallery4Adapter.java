/*
 * RecyclerView adapter that inflates one grid-item layout per activity, fills in the name and
 * loads the image from its URL. Each bind sets a fresh click listener on the item view. That
 * listener forwards to whatever listener setOnItemClickLitener stored, if any. The field is read
 * when the click happens, so the listener can be set or replaced after the items are bound.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.HuodongItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 活动样式 4 的横向列表：每格一个活动的图片与名称，点击报告位置
 */
public class Gallery4Adapter extends RecyclerView.Adapter<Gallery4Adapter.ViewHolder> {

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	private final Context mContext;
	private final List<HuodongItem> mDatas;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	private OnItemClickLitener mOnItemClickLitener;

	public Gallery4Adapter(Context context, List<HuodongItem> datas) {
		mContext = context;
		mDatas = datas;
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	/**
	 * Holds the two child views so that binding does not repeat findViewById.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView img;
		final TextView name;

		ViewHolder(View view) {
			super(view);
			img = (ImageView) view.findViewById(R.id.gridImgView);
			name = (TextView) view.findViewById(R.id.ItemText);
		}
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent but attachToRoot false gives the item the parent's layout
		// params without adding it; RecyclerView attaches it later.
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fuwu_shangcheng_gridview_item, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.name.setText(mDatas.get(position).getName());
		imageLoader.displayImage(mDatas.get(position).getImgurl(), holder.img);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, clicks do nothing.
				if (mOnItemClickLitener != null) {
					// position is the value captured when this item was bound.
					mOnItemClickLitener.onItemClick(holder.itemView, position);
				}
			}
		});
	}
}
