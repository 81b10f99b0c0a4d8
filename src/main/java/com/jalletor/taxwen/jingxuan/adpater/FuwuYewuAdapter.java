/*
 * Shows GzhMsgItem products two per row: row n binds items 2n and 2n+1 to a left and a right card,
 * so getCount is half the item count rounded up. Each card shows a picture, a name and big/small
 * price parts, and its sell label is hidden. Tapping a card opens StoreWebviewActivity with that
 * item when a stored uid exists. Without one it opens VerificationLoginActivity for a result with
 * request code 2300, which needs the context to be an Activity. The constructor's list is read on
 * every call and never replaced here.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FuwuYewuAdapter extends BaseAdapter {
	public static final int ONE_SCREEN_COUNT = 7;
	public static final int ONE_REQUEST_COUNT = 10;
	private List<GzhMsgItem> list;
	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int mHeight;
	private boolean isNoData;

	private DisplayImageOptions options;
	public FuwuYewuAdapter(Context context, List<GzhMsgItem> list) {
		super();
		this.mContext = context;
		this.list = list;
		options = new DisplayImageOptions.Builder() 
		.showImageOnLoading(R.drawable.default_board_img)
		.showImageForEmptyUri(R.drawable.default_board_img)
		.showImageOnFail(R.drawable.default_board_img)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	/**
	 * Builds size new, empty GzhMsgItem objects; zero or a negative size yields an empty list, and
	 * the adapter's own list is not touched.
	 */
	public List<GzhMsgItem> createEmptyList(int size) {
		List<GzhMsgItem> list = new ArrayList<GzhMsgItem>();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				list.add(new GzhMsgItem());
			}
		}
		return list;
	}

	@Override
	public int getCount() {
		// Worked example: 5 items give 5 / 2 + 1 = 3 rows, 4 items give 2 and an empty list gives
		// 0; a null list throws NullPointerException here.
		return list.size() % 2 == 0 ? list.size() / 2
				: list.size() / 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (list == null)
			return null;
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_community_other, null);
			holder = new ViewHolder();
			holder.ivImagefirst = (ImageView) convertView
					.findViewById(R.id.ivImagefirst);
			holder.tvTitlefirst = (TextView) convertView
					.findViewById(R.id.tvTitlefirst);
			holder.jine_big_tv_first = (TextView) convertView
					.findViewById(R.id.jine_big_tv_first);
			holder.tv_sell_first = (TextView) convertView
					.findViewById(R.id.tv_sell_first);
			holder.llRootViewfirst = (LinearLayout) convertView
					.findViewById(R.id.llRootViewfirst);
			holder.jine_small_tv_first = (TextView) convertView
					.findViewById(R.id.jine_small_tv_first);

			holder.ivImagesecond = (ImageView) convertView
					.findViewById(R.id.ivImagesecond);
			holder.tvTitlesecond = (TextView) convertView
					.findViewById(R.id.tvTitlesecond);
			holder.jine_big_tv_second = (TextView) convertView
					.findViewById(R.id.jine_big_tv_second);
			holder.jine_small_tv_second = (TextView) convertView
					.findViewById(R.id.jine_small_tv_second);
			holder.llRootViewsecond = (LinearLayout) convertView
					.findViewById(R.id.llRootViewsecond);
			holder.tv_sell_second = (TextView) convertView
					.findViewById(R.id.tv_sell_second);
			convertView.setTag(holder);
		}
		// True for every row whose left item exists: with 5 items, row 2 gives 5 <= 5, so item 4
		// is bound while item 5 does not exist.
		if(position * 2 + 1 <= list.size())
		{
			// For the last row of an odd-length list, list.get throws IndexOutOfBoundsException
			// before anything is set, and the catch makes the right card INVISIBLE so it still
			// holds its space and the left card keeps its place.
			try {
				GzhMsgItem entitysecond = list.get(position * 2 + 1);
				holder.llRootViewsecond.setVisibility(View.VISIBLE);
				imageLoader.displayImage(entitysecond.getImgurl(), holder.ivImagesecond, options);
				holder.tvTitlesecond.setText(entitysecond.getName());
				holder.jine_big_tv_second.setText(entitysecond.getPrice());
				holder.jine_big_tv_second.setTextColor(mContext.getResources().getColor(R.color.cff7133));
				holder.jine_big_tv_second.setText(entitysecond.getPrice_big());
				holder.jine_big_tv_second.setTextColor(mContext.getResources().getColor(R.color.cff7133));
				holder.jine_small_tv_second.setText(entitysecond.getPrice_small());
				holder.jine_small_tv_second.setTextColor(mContext.getResources().getColor(R.color.cff7133));
				holder.tv_sell_second.setVisibility(View.GONE);
			} catch (Exception e) {
				holder.llRootViewsecond.setVisibility(View.INVISIBLE);
			}
			
			// The left item is bound after the right one and outside the try, so an error here is
			// not caught.
			GzhMsgItem entityfirst = list.get(position * 2);
			holder.llRootViewfirst.setVisibility(View.VISIBLE);
			imageLoader.displayImage(entityfirst.getImgurl(), holder.ivImagefirst, options);
			holder.tvTitlefirst.setText(entityfirst.getName());
			holder.jine_big_tv_first.setText(entityfirst.getPrice_big());
			holder.jine_big_tv_first.setTextColor(mContext.getResources().getColor(R.color.cff7133));

			holder.jine_small_tv_first.setText(entityfirst.getPrice_small());
			holder.jine_small_tv_first.setTextColor(mContext.getResources().getColor(R.color.cff7133));
			holder.tv_sell_first.setVisibility(View.GONE);
		}
		
		
		// Listeners are set on every bind so the captured position follows the row that the
		// recycled view now shows.
		holder.llRootViewfirst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("position--------------"+position*2);
				// An empty uid in the USERINFO preferences means no user is signed in; getString
				// must return non-null for this check.
				if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals(""))
				{
					GzhMsgItem classifyItem = list.get(position*2);
					Intent in = new Intent(mContext, StoreWebviewActivity.class);
					in.putExtra("gzhitem", classifyItem);
					// NEW_TASK lets startActivity work even when mContext is not an Activity.
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(in);
				}else{
					Intent in = new Intent(mContext, VerificationLoginActivity.class);
					((Activity) mContext).startActivityForResult(in, 2300);
				}
			}
		});
		// Same flow as the left card, but for item 2n+1.
		holder.llRootViewsecond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("position--------------"+(position*2+1));
				if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals(""))
				{
					GzhMsgItem classifyItem = list.get(position*2+1);
					Intent in = new Intent(mContext, StoreWebviewActivity.class);
					in.putExtra("gzhitem", classifyItem);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(in);
				}else{
					Intent in = new Intent(mContext, VerificationLoginActivity.class);
					((Activity) mContext).startActivityForResult(in, 2300);
				}
			}
		});

		return convertView;
	}

	/**
	 * Child views for both cards, found once when a row is inflated and reused through the row's
	 * tag.
	 */
	static class ViewHolder {
		LinearLayout llRootViewfirst;
		ImageView ivImagefirst;
		TextView tvTitlefirst;
		TextView jine_big_tv_first;
		TextView jine_small_tv_first;
		TextView tv_sell_first;

		LinearLayout llRootViewsecond;
		ImageView ivImagesecond;
		TextView tvTitlesecond;
		TextView jine_big_tv_second;
		TextView jine_small_tv_second;
		TextView tv_sell_second;

	}

	

}
