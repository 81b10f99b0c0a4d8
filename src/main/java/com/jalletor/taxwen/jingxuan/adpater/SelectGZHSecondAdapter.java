/*
 * Shows a list of GridViewItem entries, each with a title and a check icon that subscribes or
 * unsubscribes the entry. Each bind reads the local database to set the icon and records that
 * state in the selected map by openID. A click reads the map, flips the local record, the icon and
 * the map, then sends the matching add or remove request with a handler tied to the hosting
 * SelectgzhTwoListActivity. Subscribing also starts a background task that downloads the entry's
 * image and stores it as the record's avatar.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.SelectgzhTwoListActivity;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义适配器，用于填充数据
 * 
 */
public class SelectGZHSecondAdapter extends BaseAdapter {
	private Activity mContext;
	private List<GridViewItem> gzhs = new ArrayList<GridViewItem>();
	/**
	 * The holder is a field that every getView reassigns; the click listener does not use it and
	 * takes the icon from the clicked view instead.
	 */
	private ViewHolder holder = null;
	/**
	 * Maps openID to 1 (stored locally) or 0 (not stored). Entries are written during getView, so
	 * a row's key exists before its icon can be clicked.
	 */
	private Map<String, Integer> selected;
	/**
	 * Stays null when the adapter is built from any other activity, yet it is still passed to
	 * MyHandler on clicks.
	 */
	private SelectgzhTwoListActivity selectGZHActivity;
	private String uid;

	public SelectGZHSecondAdapter(Activity context) {
		super();
		this.mContext = context;
		selected = new HashMap<String, Integer>();
		uid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		if (context instanceof SelectgzhTwoListActivity) {
			selectGZHActivity = (SelectgzhTwoListActivity) context;
		}
	}

	@Override
	public int getCount() {
		return gzhs == null ? 0 : gzhs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return gzhs.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		if (gzhs == null) {
			return null;
		}

		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.select_gzh_list_item, null);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.layout_checkimg = view.findViewById(R.id.layout_checkimg);
			holder.check = (ImageView) view.findViewById(R.id.checkimg);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final GridViewItem obj = gzhs.get(arg0);

		holder.title.setText(obj.getTitle());

		// The database lookup runs on every bind, so the icon follows changes made elsewhere once
		// the row is redrawn.
		GridViewItem tempObj = DBService.getGZHByOpenID(mContext, obj.getOpenID());
		if (tempObj != null) {
			holder.check.setImageResource(R.drawable.check);
			selected.put(obj.getOpenID(), Integer.valueOf(1));
		} else {
			holder.check.setImageResource(R.drawable.uncheck);
			selected.put(obj.getOpenID(), Integer.valueOf(0));
		}

		// A new listener is set on each bind so that a recycled icon acts on the item now shown,
		// captured through the final obj.
		holder.check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a connection a click does nothing, leaving the database, the icon and
				// the map unchanged.
				if (Utils.isConnect(mContext)) {
					// uid is read again on each click because a login started from here may have
					// stored one since construction.
					uid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
					// An empty uid opens VerificationLoginActivity. Its result with request code 2300 goes to
					// the hosting activity.
					if (uid.equals("")) {
						Intent intent = new Intent(mContext, VerificationLoginActivity.class);
						mContext.startActivityForResult(intent, 2300);
					} else {
						// The flag is stored as 1 on every toggle, before the change itself is
						// made.
						SharedPreferencesUtil.saveInteger(mContext, "GENGXINJIUGONGGE", "gengxinjiugongge", 1);
						ImageView check = (ImageView) v;
						if (Integer.valueOf(selected.get(obj.getOpenID())) == Integer.valueOf(1)) {
							// The local record, the map and the icon change before the server
							// request is sent; its result goes to MyHandler, not back to this
							// adapter.
							DBService.delGZH(mContext, obj);
							selected.put(obj.getOpenID(), Integer.valueOf(0));
							check.setImageResource(R.drawable.uncheck);
							HttpInterface.delcustom(mContext, SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"), obj.getOpenID(),
									new SelectgzhTwoListActivity.MyHandler(selectGZHActivity));
						} else if (Integer.valueOf(selected.get(obj.getOpenID())) == Integer.valueOf(0)) {
							// saveGZH runs before the task starts, so the record is already stored
							// when the task's updateGZH runs.
							DBService.saveGZH(mContext, obj);
							new StoreImgToLocalAsy().execute(obj);
							selected.put(obj.getOpenID(), Integer.valueOf(1));
							check.setImageResource(R.drawable.check);
							HttpInterface.addcustom(mContext, SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"), obj.getOpenID(), new SelectgzhTwoListActivity.MyHandler(
									selectGZHActivity));
						}
					}
				}
			}
		});
		return view;
	}

	public void setGZHs(List<GridViewItem> gzhList) {
		this.gzhs = gzhList;
	}

	/* 存放控件 */
	public final class ViewHolder {
		public TextView title;
		private View layout_checkimg;
		private ImageView check;
	}

	// 把头像存储到本地的数据库里
	class StoreImgToLocalAsy extends AsyncTask<GridViewItem, Void, Integer> {
		@Override
		protected Integer doInBackground(GridViewItem... params) {
			GridViewItem item = params[0];
			String imgUrl = item.getImg();
			// An empty or null URL is skipped, and so is an item that already has an avatar.
			if (imgUrl != null && !"".equals(imgUrl)) {
				if (item.getAvatar() == null) {
					URL url;
					try {
						url = new URL(item.getImg());
						InputStream is = url.openStream();
						try {
							// The decoded bitmap becomes bytes through Utils.Bitmap2Bytes and is
							// written back with updateGZH. The finally block closes the stream
							// even if decoding or the update throws.
							item.setAvatar(Utils.Bitmap2Bytes((BitmapFactory.decodeStream(is))));
							DBService.updateGZH(mContext, item);
						} finally {
							is.close();
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return 1;
		}

	}
}
