/*
 * Lists the user's charge orders in a pull-to-refresh XListView, one page at a time. Each request
 * goes through HttpInterface.getchargelist with the stored uid, a fixed "0" and the page number.
 * The reply arrives in MyHandler, which parses it into OrderItem entries in msgs, the list the
 * adapter shows. pageNo and tatalpage are shared between onRefresh(), onLoadMore() and the
 * handler, and they decide when more pages are fetched and when loading is marked finished. Three
 * tabs switch between the order list and a second layout, and tapping an order opens its detail
 * page in StoreWebviewActivity.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.ChargeOrderAdapter;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.entity.OrderItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeOrderActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext;
	private XListView mListView;
	/**
	 * Backs the adapter; it is cleared on a reply whose arg1 is 1 and appended to otherwise.
	 */
	private List<OrderItem> msgs = new ArrayList<OrderItem>();
	/**
	 * Last parsed data array, null until the first reply with a data field, which the first tab's
	 * empty check relies on.
	 */
	private JSONArray array;
	/**
	 * Total pages from the last reply; 0 means unknown, which turns off both page-limit checks.
	 */
	private int tatalpage = 0;
	private ImageView relaod_img;
	private View emptylayout, huafei_layout, liuliang_layout;
	private ChargeOrderAdapter adapter;
	private TextView tvTabActivity, tvTabGroups, tvTabFriends;
	private ImageView iv_bottom_line1, iv_bottom_line2, iv_bottom_line3;
	private Resources resources;
	private String userid;
	private LinearLayout dingdanback_lay;
	/**
	 * Page number of the latest request, starting at 1.
	 */
	private int pageNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chargeorderlayout);
		resources = getResources();
		mContext = this;

		initview();
		// InitWidth() sets the visibility of huafei_layout and liuliang_layout, so it must run
		// after initview() has found them.
		InitWidth();
		InitTextView();
	}

	private void initview() {
		relaod_img = (ImageView) findViewById(R.id.imageview);
		emptylayout = findViewById(R.id.emptylayout);
		relaod_img.setOnClickListener(this);
		pageNo = 1;
		mListView = (XListView) findViewById(R.id.listview);

		adapter = new ChargeOrderAdapter(mContext, msgs);
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		huafei_layout = findViewById(R.id.huafei_layout);
		liuliang_layout = findViewById(R.id.liuliang_layout);
		// Read once here and reused for every page request, while onItemClick reads it again.
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		// The header is opened to a height of 160 before the first request. It is closed by
		// stopRefresh() once a response arrives.
		mListView.mPullRefreshing = true;
		mListView.mHeaderView.setVisiableHeight(160);
		mListView.mHeaderView.setState(2);
		mListView.resetHeaderHeight();
		// The first page is requested as soon as the views exist, and the result arrives later in
		// MyHandler.
		HttpInterface.getchargelist(mContext, userid, "0", String.valueOf(pageNo),
				new MyHandler(this));
	}

	private void InitTextView() {
		dingdanback_lay = (LinearLayout) findViewById(R.id.dingdanback_lay);
		dingdanback_lay.setOnClickListener(this);
		tvTabActivity = (TextView) findViewById(R.id.tv_tab_activity);
		tvTabGroups = (TextView) findViewById(R.id.tv_tab_groups);
		tvTabFriends = (TextView) findViewById(R.id.tv_tab_friends);
		tvTabActivity.setOnClickListener(this);
		tvTabGroups.setOnClickListener(this);
		tvTabFriends.setOnClickListener(this);
	}

	private void InitWidth() {
		iv_bottom_line1 = (ImageView) findViewById(R.id.iv_bottom_line1);
		iv_bottom_line2 = (ImageView) findViewById(R.id.iv_bottom_line2);
		iv_bottom_line3 = (ImageView) findViewById(R.id.iv_bottom_line3);
		iv_bottom_line1.setVisibility(View.VISIBLE);
		iv_bottom_line2.setVisibility(View.INVISIBLE);
		iv_bottom_line3.setVisibility(View.INVISIBLE);
		// The first tab starts selected, showing the order list.
		huafei_layout.setVisibility(View.VISIBLE);
		liuliang_layout.setVisibility(View.GONE);
	}

	public void onClick(View v) {

		if (v == tvTabActivity) {
			huafei_layout.setVisibility(View.VISIBLE);
			liuliang_layout.setVisibility(View.GONE);
			tvTabActivity.setTextColor(resources.getColor(R.color.title_bg));
			iv_bottom_line1.setVisibility(View.VISIBLE);
			tvTabGroups.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
			iv_bottom_line2.setVisibility(View.INVISIBLE);
			tvTabFriends.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
			iv_bottom_line3.setVisibility(View.INVISIBLE);
			// Switching back to this tab makes the order list visible again, so the empty-state
			// view is restored when the last reply had no data and nothing is loaded.
			if (array != null && array.length() == 0 && msgs.isEmpty()) {
				huafei_layout.setVisibility(View.GONE);
				emptylayout.setVisibility(View.VISIBLE);
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.wdingdan);
				relaod_img.setBackgroundDrawable(drawable);
				// With its listener removed, the image no longer retries the request.
				relaod_img.setOnClickListener(null);
			}
		} else if (v == tvTabGroups) {
			// The second and third tabs both show liuliang_layout and hide the order list and the
			// empty view.
			emptylayout.setVisibility(View.GONE);
			huafei_layout.setVisibility(View.GONE);
			liuliang_layout.setVisibility(View.VISIBLE);
			tvTabGroups.setTextColor(resources.getColor(R.color.title_bg));
			iv_bottom_line2.setVisibility(View.VISIBLE);
			tvTabActivity.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
			iv_bottom_line1.setVisibility(View.INVISIBLE);

			iv_bottom_line3.setVisibility(View.INVISIBLE);
			tvTabFriends.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
		} else if (v == tvTabFriends) {
			emptylayout.setVisibility(View.GONE);
			huafei_layout.setVisibility(View.GONE);
			liuliang_layout.setVisibility(View.VISIBLE);
			tvTabFriends.setTextColor(resources.getColor(R.color.title_bg));
			iv_bottom_line3.setVisibility(View.VISIBLE);

			iv_bottom_line2.setVisibility(View.INVISIBLE);
			tvTabGroups.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
			iv_bottom_line1.setVisibility(View.INVISIBLE);
			tvTabActivity.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
		} else if (v == dingdanback_lay) {
			finish();
		} else if (v == relaod_img) {
			// The reload resets to page 1 and sends a request only when Utils.isConnect reports a
			// connection.
			if (Utils.isConnect(mContext)) {
				mListView.setVisibility(View.VISIBLE);
				emptylayout.setVisibility(View.GONE);
				pageNo = 1;
				HttpInterface.getchargelist(mContext, userid, "0",
						String.valueOf(pageNo), new MyHandler(this));
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back closes the screen and returns true so the key counts as handled, while other
			// keys return false.
			finish();
			return true;
		}

		return false;
	}

	/**
	 * Receives the reply to each getchargelist request made in this class and updates the list,
	 * the page count and the empty state.
	 */
	public class MyHandler extends Handler {
		WeakReference<ChargeOrderActivity> mActivity;

		MyHandler(ChargeOrderActivity activity) {
			mActivity = new WeakReference<ChargeOrderActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 127 is the only message code handled here, and any other code is ignored.
			case 127: {
				try {
					String res = msg.obj.toString();
					// The refresh and load-more indicators stop before parsing, so they close even
					// for an empty reply or a status other than 200.
					mListView.stopRefresh();
					mListView.stopLoadMore();
					// An arg1 of 1 replaces the list, and any other value appends the new page to
					// the orders already loaded.
					if (msg.arg1 == 1)
						msgs.clear();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							// Any status other than 200 only shows statusMessage in a toast, and
							// the list stays as it is apart from the clear above.
							if (obj.optInt("status") != 200) {
								ToastUtil.showzidingyiToast(mContext, 1, obj
										.optString("statusMessage"));
							} else {
								if (obj.has("page")) {
									JSONObject objp = obj.optJSONObject("page");
									if (objp.has("totalPage")) {
										// tatalpage changes only when the reply carries a page
										// object with a totalPage field.
										tatalpage = objp.getInt("totalPage");
									}
								}
								if (obj.has("data")) {
									array = obj.optJSONArray("data");
									// An empty page while msgs is still empty means there are no
									// orders at all, so the empty-state image replaces the list;
									// an empty later page leaves the loaded orders shown.
									if (array.length() == 0 && msgs.isEmpty()) {
										huafei_layout
												.setVisibility(View.GONE);
										emptylayout
												.setVisibility(View.VISIBLE);
										Drawable drawable = mContext
												.getResources().getDrawable(
														R.drawable.wdingdan);
										relaod_img
												.setBackgroundDrawable(drawable);
										relaod_img.setOnClickListener(null);
									} else {
										for (int i = 0; i < array.length(); i++) {
											JSONObject item = array
													.optJSONObject(i);
											OrderItem msgItem = new OrderItem();
											// Missing fields default to empty strings; the order
											// text comes from content and the date from
											// createtime.
											msgItem.setId(item.optString("id",
													""));
											msgItem.setName(item.optString(
													"content", ""));
											msgItem.setPhone(item.optString(
													"phone", ""));
											msgItem.setPrice(item.optString(
													"price", ""));
											msgItem.setOrderstatus(item
													.optString("status", ""));
											msgItem.setIndate(item.optString(
													"createtime", ""));
											msgs.add(msgItem);
										}
										adapter.setQueryRes(msgs);
										adapter.notifyDataSetChanged();
										mListView.stopRefresh();
										mListView.stopLoadMore();
										// Example: with tatalpage 3, once page 3 arrives pageNo 3
										// >= 3, so the list is told that loading has finished.
										if (tatalpage != 0 && pageNo >= tatalpage) {
											mListView.LoadFinish();
										}
										String time = String.valueOf(System
												.currentTimeMillis());
										// The refresh time is the current epoch milliseconds as a
										// string.
										mListView.setRefreshTime(time);
									}
								}
							}

						}
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged.
					e.printStackTrace();
				}
				break;
			}
			}
		}

	}

	@Override
	public void onRefresh() {
		// A refresh starts again from page 1, and the handler's arg1 decides whether the old
		// entries are cleared.
		mListView.preparetoRefresh();
		pageNo = 1;
		HttpInterface.getchargelist(mContext, userid, "0",
				String.valueOf(pageNo), new MyHandler(this));
	}

	@Override
	public void onLoadMore() {
		// Example: tatalpage 3 and pageNo 3 make pageNo 4, which is above 3, so no request is sent
		// and the indicators stop; with tatalpage 0 a request is always sent.
		pageNo++;
		if (pageNo > tatalpage && tatalpage != 0) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
		} else {
			HttpInterface.getchargelist(mContext, userid, "0",
					String.valueOf(pageNo), new MyHandler(this));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from parent.getAdapter() rather than msgs, so the position is resolved
		// by the adapter the list view actually uses.
		OrderItem item = (OrderItem) parent.getAdapter().getItem(position);

		Intent intent = new Intent(mContext, StoreWebviewActivity.class);
		GzhMsgItem gzh = new GzhMsgItem();
		// uid is read again so the detail URL uses the value stored at tap time.
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		// The detail URL carries the order id and the user id as query parameters.
		String url = "https://app.sample-service.example/web/user/rechargedetail?id="
				+ item.getId() + "&userid=" + userid;
		gzh.setUrl(url);

		// StoreWebviewActivity receives the URL wrapped in a GzhMsgItem under the gzhitem extra.
		intent.putExtra("gzhitem", gzh);
		startActivity(intent);
	}
}
