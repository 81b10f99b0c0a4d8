/*
 * Shows a paged, pull-to-refresh list of documents for the user id saved in preferences, fetched
 * with HttpInterface.getDocs and parsed by MyHandler when message 7 arrives. initView sets up the
 * views and, when online, sends the first request with the list header shown as refreshing.
 * onRefresh resets to page 1 and onLoadMore moves to the next page; both send requests that the
 * same handler answers. The activity and the handler share page, tatalpage, bookcount and docs: a
 * page 1 response replaces the list and later pages append to it. Tapping an item records its
 * status through DBService, sets status 1 on the list entry, and opens MyDocTwoActivity with that
 * item.
 */
package com.jalletor.taxwen.jingxuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.DocumentListAdapter;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.DocumentItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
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

public class MyDocListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	public Context mContext;
	private XListView mListView;
	/**
	 * Current 1-based page. It is reset to 1 on create and refresh, raised by onLoadMore, and
	 * lowered again by the handler when a later page fails to parse.
	 */
	private int page = 1;
	/**
	 * Total page count from the last response's page.totalPage. 0 means no page object was
	 * returned, and onLoadMore then requests pages with no upper bound.
	 */
	private int tatalpage = 0;
	/**
	 * Set to docs.size() after each parsed response. While it is 0, onLoadMore ends loading
	 * instead of sending a request.
	 */
	private int bookcount = 0;//查询出来的结果条数
	private DocumentListAdapter adapter;
	/**
	 * The adapter receives this same list, so the handler's clear and add calls change what the
	 * list shows once notifyDataSetChanged runs.
	 */
	private List<DocumentItem> docs = new ArrayList<DocumentItem>();
	private TextView titleView;
    private View back;
    private ImageView relaod_img;
	private View view_layout;
	private RelativeLayout emptylayout;//重新加载布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shujilayout);
		PushAgent.getInstance(this).onAppStart();
		mContext = this;
		tatalpage = 0;
		page = 1;
		initView();
	}

	private void initView() {
		relaod_img = (ImageView) findViewById(R.id.imv);
		view_layout = findViewById(R.id.view_layout);
		emptylayout = (RelativeLayout) findViewById(R.id.emptylayout);//重新加载
		mListView = (XListView) findViewById(R.id.Docgzh_msg_listview);
		titleView = (TextView) findViewById(R.id.title);
		back = findViewById(R.id.back_lay);
		mListView.setPullLoadEnable(true);
		docs.clear();
		adapter = new DocumentListAdapter(mContext, docs);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		back.setOnClickListener(this);
		titleView.setText(R.string.document);
		// When offline, no request is sent: the list container is hidden and the reload layout
		// shows the empty-view image.
		if (!Utils.isConnect(mContext)) {
			view_layout.setVisibility(View.GONE);
			emptylayout.setVisibility(View.VISIBLE);
			final Drawable nologo_drawable = mContext.getResources().getDrawable(R.drawable.biz_pic_empty_view);
			relaod_img.setBackgroundDrawable(nologo_drawable);
        } else {
            mListView.setVisibility(View.VISIBLE);
            emptylayout.setVisibility(View.GONE);
            mListView.setPullLoadEnable(true);
            mListView.setPullRefreshEnable(true);
            // Sets the list's refreshing flag, header height and header state directly, so the
            // first load looks like a pull-refresh in progress until the handler calls
            // stopRefresh.
            mListView.mPullRefreshing = true;
            mListView.mHeaderView.setVisiableHeight(160);
            // header state: refreshing
            mListView.mHeaderView.setState(2);
            String time = String.valueOf(System.currentTimeMillis());
            mListView.setRefreshTime(time);
            mListView.resetHeaderHeight();
            page = 1;
            // The uid is read from the "USERINFO" preferences under "uid", and the last getDocs
            // argument is always an empty string.
            String uid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
            HttpInterface.getDocs(mContext, String.valueOf(page), uid, "", new MyHandler(this));
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back-key press finishes the screen. Every other key returns false without
		// reaching super, so it is reported as not handled.
		boolean bool = false;
		int action = event.getAction();
		/** 回退键 */
		if ((keyCode == KeyEvent.KEYCODE_BACK) && action == KeyEvent.ACTION_DOWN) {
			finish();
			bool = true;
		}
		return bool;
	}

	/** 点击项触发事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DocumentItem doc = (DocumentItem) parent.getAdapter().getItem(position);
		DBService.setDocumentStatus(mContext, doc.getId());
		// Entries are matched by document name, not id, so every entry with the same name gets
		// status 1.
		for(int i=0;i<docs.size();i++){
			if(doc.getDocname().equals(docs.get(i).getDocname())){
				docs.get(i).setStatus(1);
				adapter.notifyDataSetChanged();
			}
		}
		Intent it = new Intent();
		// MyDocTwoActivity reads this item back with getSerializableExtra("document").
		it.putExtra("document", doc);
		it.setClass(mContext, MyDocTwoActivity.class);
		startActivity(it);
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// When offline, a network-error toast is shown and the pull indicator is stopped, and page
		// is left unchanged.
		if (!Utils.isConnect(mContext)) {
			ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
			mListView.stopRefresh();
		} else {
			page = 1;
			// Refresh always fetches page 1, whether or not any documents are loaded yet.
			mListView.preparetoRefresh();
			String uid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
			HttpInterface.getDocs(mContext, String.valueOf(page), uid, "", new MyHandler(this));
		}
	}

	@Override
	public void onLoadMore() {
		if (!Utils.isConnect(mContext)) {
			ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
			mListView.stopLoadMore();
		} else {
			// Example: page 2 and tatalpage 3 requests page 3. The next call moves page to 4,
			// which is past 3, so only stopLoadMore runs. With tatalpage 0 a request is always
			// sent.
			if (bookcount > 0) {
				page = page + 1;
				String uid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
				if (page > tatalpage && tatalpage != 0) {
					mListView.stopLoadMore();
				} else {
					HttpInterface.getDocs(mContext, String.valueOf(page), uid, "", new MyHandler(this));
				}
			} else {
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mListView.LoadFinish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}

	}

	@SuppressLint("SimpleDateFormat")
	public class MyHandler extends Handler {
		WeakReference<MyDocListActivity> mActivity;

		MyHandler(MyDocListActivity activity) {
			mActivity = new WeakReference<MyDocListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// document list response
			case 7:
				try {
					String res = msg.obj.toString();
					// Clearing happens before parsing, so a page 1 response replaces the list. An
					// empty response body skips all the parsing and UI updates below.
					if (page == 1) {
						docs.clear();
					}
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						// A response without a status key counts as success. Any status other than
						// 200 keeps the current list and stops both indicators.
						if (obj.has("status") && obj.optInt("status",-1) != 200) {
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
							adapter.notifyDataSetChanged();
							mListView.stopRefresh();
							mListView.stopLoadMore();
							return;
						}
						JSONObject objp = obj.optJSONObject("page");
						// A missing page object sets tatalpage to 0, which removes the upper bound
						// in onLoadMore.
						tatalpage = objp != null ? objp.optInt("totalPage",0) : 0;
						JSONArray array = obj.optJSONArray("data");
						// An empty first page shows the "no documents" image in place of the list;
						// an empty later page only ends loading more.
						if(array == null || array.length()==0){
							if (page > 1) {
								mListView.stopLoadMore();
								mListView.LoadFinish();
								return;
							}
							view_layout.setVisibility(View.GONE);
							emptylayout.setVisibility(View.VISIBLE);
							final Drawable nologo_drawable = mContext.getResources().getDrawable(R.drawable.wushuji);
							relaod_img.setBackgroundDrawable(nologo_drawable);
							return;
						}
						// Fields map as bookid to id and title to docname. An imgurl starting with
						// "http" is kept as it is. Any other imgurl is appended to a fixed base
						// address, so "covers/a.png" becomes that base plus "covers/a.png". Every
						// new entry starts with status 0.
						for(int i=0;i<array.length();i++){
							JSONObject o = array.optJSONObject(i);
							DocumentItem doc = new DocumentItem();
							doc.setId(o.optString("bookid",""));
							doc.setDocname(o.optString("title",""));
							if(o.optString("imgurl","").startsWith("http")){
								doc.setDocimg(o.optString("imgurl",""));
							}else{
								doc.setDocimg("https://app.docs-service.example/"+o.optString("imgurl",""));
							}
							doc.setStatus(0);
							docs.add(doc);
							
						}
						// This counts all entries loaded so far across pages, not just this page's
						// entries.
						bookcount = docs.size();
						adapter.setQueryRes(docs);
						adapter.notifyDataSetChanged();
						mListView.stopRefresh();
						mListView.stopLoadMore();
						// Example: page 3 with totalPage 3 marks loading finished. With tatalpage
						// 0, page is always at least 0, so this runs after every response.
						if (page >= tatalpage) {
							mListView.LoadFinish();
						}
						String time = String.valueOf(System.currentTimeMillis());
						mListView.setRefreshTime(time);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
					adapter.notifyDataSetChanged();
					mListView.stopRefresh();
					mListView.stopLoadMore();
					if (page > 1) {
						page--;
					}
				}
				break;
			default:
				break;
			}// end switch;
		}
	}
}
