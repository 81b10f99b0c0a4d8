/*
 * Binds GzhMsgItem comments to rows of the gentiedetail layout: nickname, converted date, text,
 * praise and comment counts, a shortened city, the linked article's title and picture, and an
 * avatar. remenView appears at 100 or more comments, and the zan view switches between two
 * drawables loaded once in the constructor. Pictures load through the shared ImageLoader with
 * separate avatar and article options. When the BitmapCache connection type read at construction
 * is 0 and the CHECKSTATE flag is 1, placeholders are shown instead. The data list can be read or
 * replaced through getQueryRes and setQueryRes.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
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

public class GentieAdapter extends BaseAdapter {
	private List<GzhMsgItem> comms;
	private Context mContext;

	private BitmapCache bitmapCache = new BitmapCache(mContext);
	private static final String IMG_PATH = Environment
			.getExternalStorageDirectory() + "/image/";

	private int type;
	/**
	 * Created once and shared by every row; getPraised picks one of the two on each bind.
	 */
	private Drawable commdrawable_pressed;
	private Drawable commdrawable_normal;
	private DisplayImageOptions optionstouxiang;
	private DisplayImageOptions options;

	public GentieAdapter(Context context, List<GzhMsgItem> queryRetList) {
		super();
		this.mContext = context;
		comms = queryRetList;
		type = bitmapCache.getConnectedType(mContext);
		commdrawable_pressed = mContext.getResources().getDrawable(
				R.drawable.dianzan);
		commdrawable_normal = mContext.getResources().getDrawable(
				R.drawable.dianzanhui);
		// Avatar options fall back to the default portrait for loading, an empty URI and failure;
		// article pictures use the board placeholder.
		optionstouxiang = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.touxiangmoren)
				.showImageForEmptyUri(R.drawable.touxiangmoren)
				.showImageOnFail(R.drawable.touxiangmoren)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_board_img)
				.showImageForEmptyUri(R.drawable.default_board_img)
				.showImageOnFail(R.drawable.default_board_img)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return comms == null ? 0 : comms.size();
	}

	@Override
	public Object getItem(int position) {

		return comms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (comms == null)
			return null;
		final GzhMsgItem obj = comms.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.gentiedetail, null);

			holder = new ViewHolder();
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.imageView = (CircularImage) convertView
					.findViewById(R.id.imglink);
			holder.zanLayout = convertView.findViewById(R.id.zan_layout);
			holder.zan = (ImageView) convertView.findViewById(R.id.zan);
			holder.comment = (ImageView) convertView.findViewById(R.id.comm);
			holder.zanCount = (TextView) convertView.findViewById(R.id.zan_count);
			holder.commCount = (TextView) convertView
					.findViewById(R.id.comm_count);
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.doctitle = (TextView) convertView
					.findViewById(R.id.doccontent);
			holder.docimg = (ImageView) convertView.findViewById(R.id.docimg);
			holder.docView = convertView.findViewById(R.id.doclink_layout);
			holder.remenView = convertView.findViewById(R.id.remen_comment);
			holder.commLine = convertView.findViewById(R.id.comm_line);

			holder.docimg.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		String nickName = obj.getNickname();
		// Masks characters 3 to 6, so "12300004567" becomes "123****4567". Only those positions
		// are replaced, and the nickname needs at least 7 characters.
		if (Utils.isMobile(nickName)) {
			nickName = nickName.substring(0, 3) + "****" + nickName.substring(7);
		}
		holder.nickname.setText(nickName);
		// The raw indate string goes through Utils.StringToDate and whatever it returns is shown.
		String date = obj.getIndate();
		date = Utils.StringToDate(date);
		holder.date.setText(date);
		holder.content.setText(obj.getContent());
		holder.zanCount.setText(String.valueOf(obj.getPraise()));
		holder.commCount.setText(String.valueOf(obj.getCommcount()));

		// Cities over seven characters show their first three plus an ellipsis, so an
		// eight-character city becomes three characters and "..."; seven or fewer show in full,
		// and getCity must not be null.
		if (obj.getCity().length() > 7) {
			String cs = obj.getCity().substring(0, 3);
			cs = cs + "...";
			holder.city.setText(cs);
		} else {
			holder.city.setText(obj.getCity());
		}

		holder.doctitle.setText(obj.getDocTitle());

		holder.docimg.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		String imgUrl = obj.getUserImg();
		String imgdocUrl = obj.getDocImg();
		// Both pictures follow one rule: they load unless type is 0 and the checkState preference
		// is 1.
		if (type != 0
				|| SharedPreferencesUtil.getInteger(mContext, "CHECKSTATE",
						"checkState") != 1) {
			imageLoader.displayImage(imgUrl, holder.imageView, optionstouxiang);
			imageLoader.displayImage(imgdocUrl, holder.docimg, options);
		} else {
			// Pending loads are cancelled before the placeholders are set, so a late result for
			// the recycled row's old item cannot overwrite them.
			imageLoader.cancelDisplayTask(holder.imageView);
			imageLoader.cancelDisplayTask(holder.docimg);
			holder.imageView.setImageResource(R.drawable.touxiangmoren);
			holder.docimg.setImageResource(R.drawable.default_board_img);
		}

		// The avatar view's own tag holds its URL, separate from the row's tag that holds the
		// ViewHolder.
		holder.imageView.setTag(imgUrl);

		// The threshold is inclusive: 99 comments hide remenView, 100 show it.
		if (obj.getCommcount() >= 100) {
			holder.remenView.setVisibility(View.VISIBLE);
		} else {
			holder.remenView.setVisibility(View.GONE);
		}

		// Both branches set a drawable, so a recycled row never keeps the previous item's state.
		if (obj.getPraised()) {
			holder.zan.setBackgroundDrawable(commdrawable_pressed);
		} else {
			holder.zan.setBackgroundDrawable(commdrawable_normal);
		}
		return convertView;
	}

	public List<GzhMsgItem> getQueryRes() {
		return comms;
	}

	/**
	 * Only swaps the reference; the caller has to call notifyDataSetChanged afterwards so the list
	 * redraws.
	 */
	public void setQueryRes(List<GzhMsgItem> list) {
		this.comms = list;
	}

	/**
	 * Child views found once per inflated row and reused through the row's tag.
	 */
	public class ViewHolder {
		public TextView nickname;
		public TextView date;
		public TextView content;
		public CircularImage imageView;
		public View zanLayout;
		public View zan;
		public ImageView comment;
		public TextView zanCount;
		public TextView commCount;
		public TextView city;

		public TextView doctitle;
		public ImageView docimg;
		public View docView;
		public View remenView;
		public View commLine;
	}
}
