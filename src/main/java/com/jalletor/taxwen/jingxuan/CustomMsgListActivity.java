/*
 * Shows one account's message list, first from the local database and then from the server through
 * pull-to-refresh, auto-load-more and a refresh that starts by itself when the last saved refresh
 * is 15 or more minutes old. Each request goes through HttpInterface.getCustomMsg with a
 * MyHandler, which parses the reply on the main thread, fills the shared static msgs list, caches
 * it in the database and updates the header and footer. The view, list and state fields are static
 * so the static MyHandler can reach them. Paging state lives in SharedPreferences under the
 * openID: the current page (saved before the reply arrives), the total page count from the last
 * reply, the last-refresh millis and the label time.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.GzhMsgListAdapter;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import in.srain.cube.views.ptr.LoadMoreContainer;
import in.srain.cube.views.ptr.LoadMoreHandler;
import in.srain.cube.views.ptr.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomMsgListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static ListView mListView;
	private static Context mContext;
	private View close;
	private TextView titleView;
	private String title;
	private static GzhMsgListAdapter adapter;

	private static PtrClassicFrameLayout ptrFrame;
	private static LoadMoreListViewContainer loadMoreListViewContainer;
	/**
	 * Key for every SharedPreferences entry and database query on this screen.
	 */
	private static String openID;
	private CustomMsgListActivity activity;
	/**
	 * Shared by the activity and MyHandler; it is replaced by each database reload, and a page-1
	 * reply empties it before refilling it.
	 */
	private static List<GzhMsgItem> msgs = new ArrayList<GzhMsgItem>();
	private int page = 1;
	/**
	 * Set to 2 by a manual pull-to-refresh and to 1 by load-more or the auto-refresh; MyHandler
	 * deletes the cached rows before saving only when it is 2.
	 */
	private static int flag = 0;
	private static GridViewItem gzh;
	private static int tatalpage = 0;
	/**
	 * Send time of the latest refresh request; MyHandler saves it as the last-refresh time, so
	 * load-more replies store the older value.
	 */
	private static long now = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gzh_message_list);

		mContext = this;
		activity = this;

		init();
		initpull();
		// initView needs the views found by init and the handlers set by initpull, so these three
		// calls must stay in this order.
		initView();

		PushAgent.getInstance(this).onAppStart();
		tatalpage = 0;
		page = 1;
	}

	private void init() {
		Intent it = getIntent();
		openID = it.getStringExtra("OPENID");
		title = it.getStringExtra("name");
		gzh = (GridViewItem) it.getSerializableExtra("gzh");

		titleView = (TextView) findViewById(R.id.title);
		mListView = (ListView) findViewById(R.id.gzh_msg_listview);
		close = findViewById(R.id.back_layout);

		ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ultra_ptr_frame);
		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
	}

	private void initpull() {
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);

		// Shows the label saved by the last successful reply, read back from REFRESHTIME.
		ptrFrame.setLastUpdateTime(openID, SharedPreferencesUtil.getString(mContext, "REFRESHTIME", openID));
		ptrFrame.setDurationToClose(200);
		ptrFrame.setDurationToCloseHeader(1000);
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setLoadingMinTime(1000);

		ptrFrame.setKeepHeaderWhenRefresh(true);
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// The two delays add up to 2.5 s between the pull and the network check.
				ptrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						ptrFrame.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!Utils.isConnect(mContext)) {
									ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
									// With no connection the header is closed at once and page and
									// flag stay as they were.
									frame.refreshComplete();
								} else {
									ptrFrame.setLastUpdateTime(openID, SharedPreferencesUtil.getString(mContext, "REFRESHTIME", openID));
									// Refreshing always restarts at page 1 and writes 1 to
									// OPENIDCUSTOMPAGE, so the next load-more asks for page 2.
									page = 1;
									now = System.currentTimeMillis();
									HttpInterface.getCustomMsg(mContext, openID, String.valueOf(page), new MyHandler(activity));
									flag = 2;
									SharedPreferencesUtil.saveInteger(mContext, "OPENIDCUSTOMPAGE", openID, page);
								}
							}
						}, 1500);
					}
				}, 1000);
			}
		});

		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer.setAutoLoadMore(true);
		// The footer starts out as if more pages may follow.
		loadMoreListViewContainer.loadMoreFinish(false, true);
		loadMoreListViewContainer.setShowLoadingForFirstPage(true);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				loadMoreListViewContainer.postDelayed(new Runnable() {

					@Override
					public void run() {
						System.out.println("---------------onLoadMore-------------------");

						// A stored page of 0 (no entry yet) is treated as page 1, so the first
						// load-more asks for page 2.
						if (SharedPreferencesUtil.getInteger(mContext, "OPENIDCUSTOMPAGE", openID) == 0) {
							SharedPreferencesUtil.saveInteger(mContext, "OPENIDCUSTOMPAGE", openID, 1);
						}

						page = SharedPreferencesUtil.getInteger(mContext, "OPENIDCUSTOMPAGE", openID) + 1;

						// Stops only when the stored page is past a known total: with a total of
						// 3, a stored 3 still requests page 4, and a stored 4 ends paging. A total
						// of 0, meaning no reply yet, never stops it.
						if (SharedPreferencesUtil.getInteger(mContext, "OPENIDCUSTOMPAGE", openID) > SharedPreferencesUtil.getInteger(mContext, "OPENIDCUSTOMTOTALPAGE", openID)
								&& SharedPreferencesUtil.getInteger(mContext, "OPENIDCUSTOMTOTALPAGE", openID) != 0) {
							loadMoreListViewContainer.loadMoreFinish(false, false);
						} else {
							ptrFrame.setLastUpdateTime(openID, SharedPreferencesUtil.getString(mContext, "REFRESHTIME", openID));

							HttpInterface.getCustomMsg(mContext, openID, String.valueOf(page), new MyHandler(activity));
							// The page is saved before the reply arrives, so a failed request
							// still moves the stored page forward.
							SharedPreferencesUtil.saveInteger(mContext, "OPENIDCUSTOMPAGE", openID, page);
							flag = 1;
						}
					}

				}, 1000);
			}
		});

		ptrFrame.setResistance(1.7f);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrFrame.setDurationToClose(200);
		ptrFrame.setDurationToCloseHeader(1000);
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setKeepHeaderWhenRefresh(true);
	}

	private void initView() {
		titleView.setText(title);
		adapter = new GzhMsgListAdapter(mContext, msgs);
		mListView.setAdapter(adapter);
		// The adapter was built on the old static list, which can still hold items from an earlier
		// visit, so it is emptied before the first draw.
		msgs.clear();
		adapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(this);
		close.setOnClickListener(this);

		// Offline, only the cache is shown and no request is made.
		if (!Utils.isConnect(mContext)) {
			msgs = DBService.getCustomGZHMsg(mContext, openID);
			adapter.setQueryRes(msgs);
			adapter.notifyDataSetChanged();
		} else {
			displayLocalData();

			now = System.currentTimeMillis();

			// minutes since the last saved refresh
			long ff = now - SharedPreferencesUtil.getLong(mContext, openID, openID);
			long day = ff / (1000 * 60 * 60 * 24);
			long hour = (ff / (60 * 60 * 1000) - day * 24);
			long min = ((ff / (60 * 1000)) - day * 24 * 60 - hour * 60);

			// The sum equals the whole minutes in ff: 90,000,000 ms gives 1 day, 1 hour, 0 min,
			// which is 1500 minutes.
			long ff_time = day * 24 * 60 + hour * 60 + min;

			// A stored time of 0 means this account has never been refreshed, so the list loads
			// from the server at once.
			if (SharedPreferencesUtil.getLong(mContext, openID, openID) == 0 || ff_time >= 15) {
				ptrFrame.setLastUpdateTime(openID, SharedPreferencesUtil.getString(mContext, "REFRESHTIME", openID));
				ptrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						// autoRefresh shows the header, and the request below is sent directly
						// with page still at 1.
						ptrFrame.autoRefresh();
						try {
							flag = 1;
							HttpInterface.getCustomMsg(mContext, openID, String.valueOf(page), new MyHandler(activity));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 500);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			GzhMsgItem item = (GzhMsgItem) parent.getAdapter().getItem(position);
			// The read flag is stored by docid, but in memory every item with the same title is
			// marked as read.
			DBService.setCustomGZHMsgStatus(mContext, item.getId());

			for (int i = 0; i < msgs.size(); i++) {
				if (item.getTitle().equals(msgs.get(i).getTitle())) {
					msgs.get(i).setStatus(1);
				}
			}
			// 更新阅读状态
			adapter.notifyDataSetChanged();
			// 跳转
			String title = getIntent().getStringExtra("name");
			Intent it = new Intent();
			it.putExtra("date", item.getDate());
			it.putExtra("gzhitem", item);
			it.putExtra("gzhname", title);
			it.putExtra("docid", item.getId());
			it.setClass(mContext, CustomMsgDetailActivity.class);
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void displayLocalData() {
		msgs = DBService.getCustomGZHMsg(mContext, openID);
		adapter.setQueryRes(msgs);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == close) {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		// Reloading from the database every time the screen becomes visible brings back read flags
		// set by onItemClick before the detail screen opened.
		msgs = DBService.getCustomGZHMsg(mContext, openID);
		adapter.setQueryRes(msgs);
		adapter.notifyDataSetChanged();
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The weak reference is kept, but handleMessage reaches its state only through the outer
	 * class's static fields.
	 */
	public static class MyHandler extends Handler {
		WeakReference<CustomMsgListActivity> mActivity;

		public MyHandler(CustomMsgListActivity activity) {
			mActivity = new WeakReference<CustomMsgListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8:
				try {
					final String res = msg.obj.toString();

					if (msg.arg1 == 1) {
						// When arg1 is 1 the reply replaces the list instead of adding to it.
						msgs.clear();
					}

					// An empty reply adds no items, but the footer, header and label are still
					// updated below.
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						// A missing status counts as success. A status other than 200 shows a
						// toast, closes the header and leaves the timestamps untouched (a page-1
						// reply has already emptied the list).
						if (obj.has("status")) {
							if (obj.optInt("status", -1) != 200) {
								adapter.notifyDataSetChanged();
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
								ptrFrame.refreshComplete();
								loadMoreListViewContainer.loadMoreFinish(false, true);
								break;
							}
						}
						// 保存刷新缓存定时
						SharedPreferencesUtil.saveLong(mContext, openID, openID, now);

						// 判断是否是最后一页
						JSONObject page = obj.optJSONObject("page");
						// totalPage is saved for every successful reply, and both the load-more
						// check and the end-of-list check below read it.
						tatalpage = page.optInt("totalPage");
						SharedPreferencesUtil.saveInteger(mContext, "OPENIDCUSTOMTOTALPAGE", openID, tatalpage);
						JSONArray array = obj.optJSONArray("data");

						// An empty data array marks the end of the list and skips the database
						// save and the label update.
						if (array.length() == 0) {
							ptrFrame.refreshComplete();
							loadMoreListViewContainer.loadMoreFinish(true, false);
							break;
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.optJSONObject(i);
							GzhMsgItem msgItem = new GzhMsgItem();
							msgItem.setId(item.optString("docid"));
							msgItem.setTitle(item.optString("title"));
							msgItem.setType(item.optInt("type"));

							// Absolute http or https URLs are kept as they are; any other path
							// gets the app's base address in front of it.
							if (item.optString("imgurl").startsWith("http://") || item.optString("imgurl").startsWith("https://")) {
								msgItem.setImgUrl(item.optString("imgurl"));
							} else {
								msgItem.setImgUrl("https://app.example/" + item.optString("imgurl"));
							}

							msgItem.setDate(item.optString("indate"));
							msgItem.setCommCount(item.optInt("comment"));

							DBService.saveChakanStatus(mContext, item.optString("docid"), DBService.getChakanStatus(mContext, item.optString("docid")));

							msgs.add(msgItem);
						}

						// Only a manual refresh clears the cached rows first, so load-more and
						// auto-refresh replies are saved next to the rows already there.
						if (flag == 2) {
							DBService.deletehuancunCustomGZHMsg(mContext, openID);
						}

						// The DB write runs off the main thread, using a copy of the shared list.
						final List<GzhMsgItem> toSave = new ArrayList<GzhMsgItem>(msgs);
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Gives the new thread a Looper, which Android needs before a
								// Handler can be created on it.
								Looper.prepare();
								DBService.saveCustomGZHMsg(mContext, openID, toSave);
							}
						}).start();
					}

					adapter.setQueryRes(msgs);
					adapter.notifyDataSetChanged();
					ptrFrame.refreshComplete();
					loadMoreListViewContainer.loadMoreFinish(false, true);

					// After page 2 of a 2-page list, 2 ≥ 2, so the footer switches to "no more"
					// and replaces the hasMore state set just above.
					if (SharedPreferencesUtil.getInteger(mContext, "OPENIDCUSTOMPAGE", openID) >= SharedPreferencesUtil.getInteger(mContext, "OPENIDCUSTOMTOTALPAGE", openID)) {
						ptrFrame.refreshComplete();
						loadMoreListViewContainer.loadMoreFinish(true, false);
					}

					String time = String.valueOf(System.currentTimeMillis());
					ptrFrame.setLastUpdateTime(openID, time);
					// The same millis string is used as the header label and saved for the next
					// start.
					SharedPreferencesUtil.saveString(mContext, "REFRESHTIME", openID, time);

				} catch (JSONException e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
					ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
					ptrFrame.refreshComplete();
					loadMoreListViewContainer.loadMoreFinish(false, true);
				}

				break;
			}
		}
	}

}
