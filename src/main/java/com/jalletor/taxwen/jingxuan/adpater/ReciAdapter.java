/*
 * Binds a list of GzhMsgItem entries to rows that show a title with the item's mark text coloured
 * red, a formatted date, an optional comment count with an icon, and a thumbnail. getView reuses
 * row views through a ViewHolder kept in each view's tag. Thumbnails load through the shared
 * ImageLoader, using placeholder options built once in the constructor. Whether thumbnails load at
 * all depends on the connection type read at construction and on a stored preference read for
 * every row.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.BitmapCache;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 自定义适配器，用于填充数据
 * 
 */
public class ReciAdapter extends BaseAdapter {
	private Context mContext;
	private List<GzhMsgItem> queryRes;
	/**
	 * obj and style are per-row scratch values kept in fields; each getView call overwrites them
	 * before using them.
	 */
	private GzhMsgItem obj;
	private ImageLoader imageLoader;
	/**
	 * The connection type from BitmapCache is read once in the constructor, so a later network
	 * change does not reach this adapter until a new one is built.
	 */
	private int type;
	private SpannableStringBuilder style;
	private BitmapCache bitmapCache;
	private Drawable commdrawable;
	private DisplayImageOptions options;

	public ReciAdapter(Context context, List<GzhMsgItem> queryRetList) {
		super();
		bitmapCache = new BitmapCache(context);
		imageLoader = ImageLoader.getInstance();
		this.mContext = context;
		queryRes = queryRetList;
		type = bitmapCache.getConnectedType(this.mContext);
		commdrawable = mContext.getResources().getDrawable(R.drawable.chat);
		// The chat drawable gets fixed 30x30 bounds, and this one instance is reused as the icon
		// background of every row.
		commdrawable.setBounds(0, 0, 30, 30);
		// The default board image covers loading, an empty URL and failure. Memory and disc
		// caching plus RGB_565 (2 bytes per pixel) keep redrawn rows cheap.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_board_img).showImageForEmptyUri(R.drawable.default_board_img)
				.showImageOnFail(R.drawable.default_board_img).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem has no such check and needs a non-null list and a
		// valid index.
		return queryRes == null ? 0 : queryRes.size();
	}

	@Override
	public Object getItem(int arg0) {
		return queryRes.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;

		if (queryRes == null) {
			return null;
		}

		// Only a fresh view is inflated and looked up; recycled views reuse the holder from their
		// tag, so everything set below must be set for every row.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.gzh_msg_item, null);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.date = (TextView) view.findViewById(R.id.date);
			viewHolder.commcount = (TextView) view.findViewById(R.id.comm_coumt);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.imglink);
			viewHolder.commView = (ImageView) view.findViewById(R.id.comm_icon);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		obj = queryRes.get(arg0);

		style = new SpannableStringBuilder(obj.getTitle());
		
		// 高亮标题中的关键字，找不到时再按大小写变体查找
		int keywordLength = obj.getMarkcontent().length();
		String str = obj.getTitle();
		// indexOf gives -1 when the mark text is absent, and setSpan then throws for the negative
		// start, which sends control to the case-variant retries in the catch. Example: title
		// "android tips", mark "ANDROID": m is -1 and setSpan throws; the last character 'D' (68)
		// picks the lowercase branch, and "android" is found at 0, so characters 0 to 7 turn red.
		int m = str.indexOf(obj.getMarkcontent());
		try {
			style.setSpan(new ForegroundColorSpan(Color.RED), m, m+keywordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.title.setText(style);
		} catch (Exception e) {
			try {
				char chars[] = new char[1];
				String keyword = obj.getMarkcontent().toString();
				chars[0] = keyword.charAt(0);
				String shou = new String(chars);
				
				// mid is the code of the keyword's last character. Only ASCII letters lead to a
				// retry: A-Z (65-90) tries the keyword all lowercase, a-z (97-122) tries it all
				// uppercase, and anything else shows the plain title.
				int mid = keyword.substring(keyword.length()-1, keyword.length()).toCharArray()[0];
				if(mid >= 65 && mid <= 90){
					keyword = keyword.toLowerCase();
					// The whole keyword is lowercased. The span length is still keywordLength, the
					// original keyword length.
					int n = str.indexOf(keyword);
					// If the lowercase form is also missing, n is -1, setSpan throws, and the
					// outer catch shows the plain title; this branch has no further retry.
					style.setSpan(new ForegroundColorSpan(Color.RED), n, n+keywordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.title.setText(style);
				}else if(mid >= 97 && mid <= 122){
					try{
						keyword = keyword.toUpperCase();
						int o = str.indexOf(keyword);
						style.setSpan(new ForegroundColorSpan(Color.RED), o, o+keywordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						viewHolder.title.setText(style);
					}catch(Exception msg){
						// Third try: only the first occurrence of the first character is
						// uppercased. Example: mark "tax", title "Tax rules": "TAX" is not found,
						// so the setSpan above throws; "Tax" is found at 0, and characters 0 to 3
						// are coloured.
						try {
							String capitalizedKeyword = obj.getMarkcontent().toString();
							capitalizedKeyword = capitalizedKeyword.replaceFirst(shou, shou.toUpperCase());
							int p = str.indexOf(capitalizedKeyword);
							style.setSpan(new ForegroundColorSpan(Color.RED), p, p+keywordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							viewHolder.title.setText(style);
						} catch (Exception e3) {
							viewHolder.title.setText(obj.getTitle());
						}
					}
				}else if(mid > 122){
					viewHolder.title.setText(obj.getTitle());
				}else{
					viewHolder.title.setText(obj.getTitle());
				}
			} catch (Exception e1) {
				// 高亮失败时保持标题原样
				viewHolder.title.setText(obj.getTitle());
			}
		}

		String indate = obj.getDate();
		indate = Utils.StringToDate(indate);
		viewHolder.date.setText(indate);

		// Both visibility states are set explicitly because a recycled row may still carry the
		// previous item's visibility. A count of 0 hides both the number and the icon.
		if (obj.getCommCount() == 0) {
			viewHolder.commcount.setVisibility(View.GONE);
			viewHolder.commView.setVisibility(View.GONE);
		} else {
			viewHolder.commcount.setVisibility(View.VISIBLE);
			viewHolder.commView.setVisibility(View.VISIBLE);
			viewHolder.commcount.setText(String.valueOf(obj.getCommCount()));
		}
		viewHolder.commView.setBackgroundDrawable(commdrawable);

		String imgUrl = obj.getImgUrl();
		// Loading is skipped only when type is 0 and the stored checkState is 1. The preference is
		// read on every bind, so a change takes effect on the next redraw.
		if (type == 0 && SharedPreferencesUtil.getInteger(mContext, "CHECKSTATE", "checkState") == 1) {
			// 不加载图片
			imageLoader.cancelDisplayTask(viewHolder.imageView);
			viewHolder.imageView.setImageResource(R.drawable.default_board_img);
		} else {
			imageLoader.displayImage(imgUrl, viewHolder.imageView, options);
		}
		viewHolder.imageView.setScaleType(ScaleType.FIT_XY);

		return view;
	}

	/* 存放控件 */
	public final class ViewHolder {
		public TextView title;
		public TextView date;
		public TextView commcount;
		public ImageView imageView;
		public ImageView commView;
	}

	public List<GzhMsgItem> getQueryRes() {
		return queryRes;
	}

	/**
	 * Only the reference is swapped; the list redraws once the caller calls notifyDataSetChanged.
	 */
	public void setQueryRes(List<GzhMsgItem> queryRes) {
		this.queryRes = queryRes;
	}

}
