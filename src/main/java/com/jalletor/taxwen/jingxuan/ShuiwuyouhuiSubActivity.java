/*
 * Shows a paged list of tax items fetched from the server, either as search results for a keywords
 * extra (tag 1) or as the contents of a category given by a classid extra. onCreate and initView
 * set up the list and send the first page request; pull-to-refresh resets page to 1 and load-more
 * increments it, each request carrying a new MyHandler. The handler parses the JSON reply into the
 * shared msgs list that the adapter displays, and updates the page counters that onLoadMore
 * checks. Tapping an item opens ShuiwuyouhuiSubTActivity with that item's id and title.
 */
package com.jalletor.taxwen.jingxuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.ShuiwuyouhuiSubAdapter;
import com.jalletor.taxwen.jingxuan.entity.TaxItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuiwuyouhuiSubActivity extends BaseActivity implements
		View.OnClickListener ,AdapterView.OnItemClickListener,XListView.IXListViewListener{
	private Context mContext;
	private ShuiwuyouhuiSubActivity activity;
	private View back;
	private TextView titleView;
	private ImageView relaod_img;
	private RelativeLayout emptylayout;
	private ShuiwuyouhuiSubAdapter adapter;
	/**
	 * Selects the data source: 1 means keyword search and any other value means the category list;
	 * initView and onClick test tag == 1, while onRefresh and onLoadMore test tag == 0.
	 */
	private int tag;
	private String classid;
	private String title;
	private XListView mListView;
	/**
	 * Page of the latest request, starting at 1; MyHandler compares against it to drop stale
	 * replies and rolls it back when a load-more fails.
	 */
	private int page = 1;
	/**
	 * Total page count from the last parsed reply; 0 means not yet known, and in that case
	 * onLoadMore keeps sending requests.
	 */
	private int tatalpage = 0;
	/**
	 * Backing list given to the adapter once; it is cleared and appended to, never replaced, so
	 * the adapter keeps seeing the same list.
	 */
	private List<TaxItem> msgs=new ArrayList<TaxItem>();
	private String keywords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuiwuyouhuisublayout);
		PushAgent.getInstance(this).onAppStart();
		mContext = this;
		activity=this;
		tatalpage = 0;
		page = 1;
		initView();
	}
	private void initView() {
		tag=getIntent().getIntExtra("tag", 0);
		relaod_img = (ImageView) findViewById(R.id.imageview);
		emptylayout = (RelativeLayout) findViewById(R.id.emptylayout);
		mListView = (XListView) findViewById(R.id.listview);
		titleView = (TextView) findViewById(R.id.title);
		back = findViewById(R.id.back_layout);

		relaod_img.setOnClickListener(this);
		msgs.clear();
		adapter = new ShuiwuyouhuiSubAdapter(mContext, msgs);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		back.setOnClickListener(this);
		// Offline at start: hide the list and show the empty view, whose image is the reload
		// button handled in onClick.
		if (!Utils.isConnect(mContext)) {
			mListView.setVisibility(View.GONE);
			emptylayout.setVisibility(View.VISIBLE);
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.biz_pic_empty_view);
			relaod_img.setBackgroundDrawable(drawable);

		} else {
			mListView.setVisibility(View.VISIBLE);
			emptylayout.setVisibility(View.GONE);
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(true);
			// Marks the list as refreshing and opens its header before the first request, so the
			// initial load looks like a pull refresh until the reply calls stopRefresh.
			mListView.mPullRefreshing = true;
			mListView.mHeaderView.setVisiableHeight(160);
			mListView.mHeaderView.setState(2);
			mListView.resetHeaderHeight();
			page = 1;
			if (tag == 1) {
				keywords = getIntent().getStringExtra("keywords");
				HttpInterface.getTaxfind(mContext,
						keywords, "1",
						new MyHandler(activity));
			}else {
				title = getIntent().getStringExtra("title");
				classid = getIntent().getStringExtra("classid");
				// Titles over 9 characters keep their first 8 plus an ellipsis, e.g. a
				// 12-character title becomes 8 + "..." = 11 characters; a 9-character title is
				// kept whole.
				if(title.length()>9)
					title=title.substring(0, 8)+"...";
				titleView.setText(title);
				HttpInterface.getTaxYouhuiSub(mContext, classid, page
						+ "", new MyHandler(this));
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// Reads the item through the view's own adapter at the clicked position; any exception,
		// such as a failed cast, is only logged.
		try {
			TaxItem item = (TaxItem) arg0.getAdapter().getItem(arg2);
			Intent it = new Intent();
			it.putExtra("id", item.getId());
			it.putExtra("title", item.getTitle());
			it.setClass(mContext, ShuiwuyouhuiSubTActivity.class);
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == relaod_img) {
			// Reload does nothing while still offline; once connected it re-requests page 1 of the
			// same source.
			if (Utils.isConnect(mContext)) {
				mListView.setVisibility(View.VISIBLE);
				emptylayout.setVisibility(View.GONE);
				page = 1;
				if (tag == 1) {
					keywords = getIntent().getStringExtra("keywords");
					HttpInterface.getTaxfind(mContext,
							keywords, page + "",
							new MyHandler(activity));
				} else {
					classid = getIntent().getStringExtra("classid");
					HttpInterface.getTaxYouhuiSub(mContext, classid, page
							+ "", new MyHandler(this));
				}
			}
		}
	}
	/**
	 * Reports resume and pause to the analytics agent for session tracking.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressLint("SimpleDateFormat")
	public class MyHandler extends Handler {
		WeakReference<ShuiwuyouhuiSubActivity> mActivity;
		// The page this handler's request asked for.
		private final int reqPage = page;

		MyHandler(ShuiwuyouhuiSubActivity activity) {
			mActivity = new WeakReference<ShuiwuyouhuiSubActivity>(activity);
		}

		/**
		 * Failure path shared by both reply codes: it refreshes the adapter, closes both loading
		 * indicators, and undoes the page++ of a failed load-more. Example: page 2 is loaded,
		 * load-more sets page to 3, the reply fails, and page returns to 2, so the next load-more
		 * asks for 3 again. The reqPage == page test keeps an older failed request from rolling
		 * back a newer one.
		 */
		private void stopLoadingOnError() {
			adapter.notifyDataSetChanged();
			mListView.stopRefresh();
			mListView.stopLoadMore();
			if (reqPage > 1 && reqPage == page)
				page--;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply for a page past the current one belongs to a load-more made before a refresh.
			if (reqPage > page)
				return;
			// Codes 86 and 95 are parsed the same way; only 95 also marks the list finished once
			// page reaches tatalpage.
			switch (msg.what) {
			case 86:
				try {
					String res = msg.obj.toString();
					// A first-page reply replaces the list, so the list is cleared before parsing;
					// if the reply then fails, the list stays empty once the adapter is notified.
					if(reqPage==1)
					msgs.clear();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						// A status other than 200 is treated as an error; a reply with no status
						// key is parsed as data.
						if (obj.has("status")) {
							int r = obj.optInt("status", -1);
							if (r != 200) {
								stopLoadingOnError();
								ToastUtil
										.showzidingyiToast(
												mContext,
												1,
												mContext.getResources()
														.getString(
																R.string.result_error));
								return;
							}
						}
						JSONObject obj2=obj.optJSONObject("page");
						tatalpage=obj2.optInt("totalPage", 0);
						JSONArray array = obj.optJSONArray("data");
						// An empty data array ends loading without adding items or notifying the
						// adapter.
						if (array.length() == 0) {
							mListView.stopRefresh();
							mListView.stopLoadMore();
							return;
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							TaxItem taxItem = new TaxItem();
							taxItem.setId(item.optString("id"));
							taxItem.setTitle(item.optString("reductionname", ""));
							msgs.add(taxItem);
						}
						adapter.notifyDataSetChanged();
						mListView.stopRefresh();
						mListView.stopLoadMore();
						// The refresh time is passed as epoch milliseconds in string form.
						String time = String.valueOf(System
								.currentTimeMillis());
						mListView.setRefreshTime(time);
					} else
						stopLoadingOnError();
				} catch (JSONException e) {
					e.printStackTrace();
					stopLoadingOnError();
				}
				break;
			case 95:
				try {
					String res = msg.obj.toString();
					if(reqPage==1)
					msgs.clear();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status", -1);
							if (r != 200) {
								stopLoadingOnError();
								ToastUtil
										.showzidingyiToast(
												mContext,
												1,
												mContext.getResources()
														.getString(
																R.string.result_error));
								return;
							}
						}
						JSONObject obj2=obj.optJSONObject("page");
						tatalpage=obj2.optInt("totalPage", 0);
						JSONArray array = obj.optJSONArray("data");
						if (array.length() == 0) {
							mListView.stopRefresh();
							mListView.stopLoadMore();
							return;
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							TaxItem taxItem = new TaxItem();
							taxItem.setId(item.optString("id"));
							taxItem.setTitle(item.optString("reductionname", ""));
							msgs.add(taxItem);
						}
						adapter.notifyDataSetChanged();
						mListView.stopRefresh();
						mListView.stopLoadMore();
						// Once the current page reaches the reported total, e.g. page 3 of 3,
						// load-more is switched off.
						if(page>=tatalpage)
						mListView.LoadFinish();
						String time = String.valueOf(System
								.currentTimeMillis());
						mListView.setRefreshTime(time);
					} else
						stopLoadingOnError();
				} catch (JSONException e) {
					e.printStackTrace();
					stopLoadingOnError();
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onRefresh() {
		// An offline refresh only shows a toast and closes the header; page and list are left as
		// they are.
		if (!Utils.isConnect(mContext)) {
			ToastUtil.showzidingyiToast(mContext, 1,
					mContext.getResources().getString(R.string.network_error));
			mListView.stopRefresh();
			return;
		} else {
			mListView.preparetoRefresh();
			page = 1;
			if(tag==0){
				HttpInterface.getTaxYouhuiSub(mContext, classid, page
						+ "", new MyHandler(this));
			}else{
				// An empty search keyword cancels the request with a toast and closes both
				// indicators.
				if(keywords.length()==0){
					ToastUtil.showzidingyiToast(mContext, 1, "搜索关键字不能为空");
					mListView.stopRefresh();
					mListView.stopLoadMore();
					return;
				}
				HttpInterface.getTaxfind(mContext,
						keywords, page+"",
						new MyHandler(activity));
			}
		}
	}
	public void onLoadMore() {
		// page is incremented before the check, so it holds the page being requested. Example:
		// with tatalpage 3 and page 3, page becomes 4 > 3, so loading is closed and marked
		// finished without a request. With tatalpage 0 the request is sent anyway.
		page++;
		if (page > tatalpage && tatalpage != 0) {
			mListView.stopLoadMore();
			mListView.LoadFinish();
		} else {
			if(tag==0){
				HttpInterface.getTaxYouhuiSub(mContext, classid, page
						+ "", new MyHandler(this));
			}else{
				if(keywords.length()==0){
					ToastUtil.showzidingyiToast(mContext, 1, "搜索关键字不能为空");
					mListView.stopRefresh();
					mListView.stopLoadMore();
					return;
				}
				HttpInterface.getTaxfind(mContext,
						keywords,page+"",
						new MyHandler(activity));
			}
			
		}
	}
}
