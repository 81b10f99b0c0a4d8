/*
 * Displays the signed-in user's messages as a paged list with pull-to-refresh and load-more. Each
 * request for a page goes through HttpInterface.getMsgByUserID with a MyHandler, and its reply
 * comes back as message 26. The handler parses that reply into MsgItem objects in the shared msgs
 * list, which the MsgListAdapter renders. The fields page and tatalpage are shared by onRefresh,
 * onLoadMore, stopLoading and the handler, and together they decide which page is requested next
 * and when loading more stops. Tapping a row marks the message read locally and opens its URL in
 * StoreWebviewActivity.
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

import com.jalletor.taxwen.jingxuan.adpater.MsgListAdapter;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.entity.MsgItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;
import com.jalletor.taxwen.jingxuan.views.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener {
	private XListView mListView;
	private ImageView relaod_img;
	private RelativeLayout emptylayout;
	private TextView titleView;
	private MsgListAdapter adapter;
	/**
	 * One-based number of the page most recently requested. onLoadMore raises it before sending a
	 * request, and stopLoading lowers it again when that request fails.
	 */
	private int page = 1;
	private List<MsgItem> msgs = new ArrayList<MsgItem>();
	private Context mContext;
	/**
	 * Total page count taken from the last reply's page.totalPage. A value of 0 means it is not
	 * known yet, and onLoadMore then keeps requesting.
	 */
	private int tatalpage = 0;
	private View back;
	private LoadingDialog mDialog;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msglayout);
		PushAgent.getInstance(this).onAppStart();
		mContext = this;
		tatalpage = 0;
		page = 1;
		initView();
	}

	private void initView() {
		relaod_img = (ImageView) findViewById(R.id.imageview);
		emptylayout = (RelativeLayout) findViewById(R.id.emptylayout);
		mDialog = new LoadingDialog(MyMsgListActivity.this,
				getString(R.string.loading));
		mListView = (XListView) findViewById(R.id.gzh_msg_listview);
		titleView = (TextView) findViewById(R.id.title);
		back = findViewById(R.id.back_lay);
		relaod_img.setOnClickListener(this);
		mListView.setPullLoadEnable(true);
		msgs.clear();
		adapter = new MsgListAdapter(mContext, msgs);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		back.setOnClickListener(this);
		// When offline, the list is hidden and the empty layout shows a placeholder image that
		// doubles as a retry button (see onClick).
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
			// Puts the header straight into its refreshing state at a height of 160, so the first
			// page load looks like a pull-to-refresh in progress.
			mListView.mPullRefreshing = true;
			mListView.mHeaderView.setVisiableHeight(160);
			// header state 2: refreshing
			mListView.mHeaderView.setState(2);
			String time = String.valueOf(System.currentTimeMillis());
			mListView.setRefreshTime(time);
			mListView.resetHeaderHeight();
			page = 1;
			// If the stored uid is empty, no request is sent and the header stays in its
			// refreshing state.
			uid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
			if (!"".equals(uid)) {
				HttpInterface.getMsgByUserID(mContext, uid,
						String.valueOf(page), new MyHandler(MyMsgListActivity.this));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The row is read through the list's own adapter, so position is resolved by that
			// adapter rather than by indexing msgs.
			MsgItem msgitem = (MsgItem) parent.getAdapter().getItem(position);
			// A row with status 0 is unread. It is flipped to 1 locally and the list is redrawn
			// before the web page opens.
			if (msgitem.getStatus() == 0) {
				msgitem.setStatus(1);
			}
			adapter.notifyDataSetChanged();
			Intent intent = new Intent(this, StoreWebviewActivity.class);
			GzhMsgItem item = new GzhMsgItem();
			String url = msgitem.getUrl();
			item.setUrl(url);
			intent.putExtra("gzhitem", item);
			this.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On a back key press the activity finishes. Any other key returns false, meaning it is not
	 * consumed here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			this.finish();
		} else if (v == relaod_img) {
			// Retry does anything only when a connection is present. It restarts from page 1.
			if (Utils.isConnect(mContext)) {
				mListView.setVisibility(View.VISIBLE);
				emptylayout.setVisibility(View.GONE);
				page = 1;
				uid = SharedPreferencesUtil.getString(mContext, "USERINFO",
						"uid");
				if (!"".equals(uid)) {
					HttpInterface.getMsgByUserID(mContext, uid,
							String.valueOf(page), new MyHandler(MyMsgListActivity.this));
				}
			}
		}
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

	@SuppressLint("SimpleDateFormat")
	public class MyHandler extends Handler {
		WeakReference<MyMsgListActivity> mActivity;

		MyHandler(MyMsgListActivity activity) {
			mActivity = new WeakReference<MyMsgListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reply to a page request, holding status, page.totalPage and a data array of
			// messages.
			case 26:
				try {
					String res = msg.obj.toString();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status", -1);
							// A non-200 status shows an error and rolls back the page number. A
							// reply with no status key at all is handled as a success.
							if (r != 200) {
								ToastUtil
										.showzidingyiToast(
												mContext,
												1,
												mContext.getResources()
														.getString(
																R.string.result_error));
								stopLoading();
								return;
							}

						}
						// Page 1 replaces the list rather than appending. The clear happens only
						// once the status check has passed.
						if (page == 1) {
							msgs.clear();
						}
						JSONObject objp = obj.optJSONObject("page");
						tatalpage = objp != null ? objp.optInt("totalPage", 0) : 0;
						JSONArray array = obj.optJSONArray("data");
						// An empty first page shows the no-messages image and removes the retry
						// listener; an empty later page only ends loading more.
						if (array == null || array.length() == 0) {
							// An empty later page only ends load-more. Because page was already
							// advanced, tatalpage keeps any later onLoadMore in check.
							if (page > 1) {
								mListView.stopLoadMore();
								mListView.LoadFinish();
								return;
							}
							mListView.setVisibility(View.GONE);
							emptylayout.setVisibility(View.VISIBLE);
							Drawable drawable = mContext
									.getResources().getDrawable(
											R.drawable.wuxiaoxi);
							relaod_img.setBackgroundDrawable(drawable);
							relaod_img.setOnClickListener(null);
							return;
						}
						// Each entry becomes a MsgItem. Missing fields fall back to the opt
						// defaults of 0 or "".
						for (int i = 0; i < array.length(); i++) {

							JSONObject item = array.optJSONObject(i);
							MsgItem msgItem = new MsgItem();
							msgItem.setId(item.optInt("id"));
							msgItem.setMsgTitle(item.optString("title"));
							msgItem.setIndate(item.optString("indate"));
							msgItem.setStatus(item.optInt("status"));
							// The URL is the base passed through Util.pingjieurl with "id=" and
							// the message id appended, so a message with id 42 ends in "id=42".
							msgItem.setUrl(Util
									.pingjieurl("https://app.example/web/user/message/content")
									+ "id=" + item.optInt("id"));
							msgs.add(msgItem);
						}

						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}

						adapter.setQueryRes(msgs);
						adapter.notifyDataSetChanged();
						mListView.stopRefresh();
						mListView.stopLoadMore();
						// For example, with totalPage 3, load-more is closed once page 3 has been
						// shown. A totalPage of 0 also satisfies this test, so it closes at once.
						if (page >= tatalpage) {
							mListView.LoadFinish();
						}
						String time = String.valueOf(System
								.currentTimeMillis());
						mListView.setRefreshTime(time);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					stopLoading();
				}

				break;

			// Reply to a mark-read request. A result of 0 sets status 1 on every item whose id
			// matches the returned id.
			case 27:
				String res = msg.obj.toString();
				if (!"".equals(res)) {
					try {
						JSONObject obj = new JSONObject(res);
						int ret = obj.optInt("result", -1);
						if (ret == 0) {
							int id = obj.optInt("id");
							for (MsgItem m : msgs) {
								if (m.getId() == id) {
									m.setStatus(1);
								}
							}
							adapter.setQueryRes(msgs);
							adapter.notifyDataSetChanged();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Ends both header and footer animations after a failed request. For example, if page 3 fails,
	 * page drops back to 2, so the next load-more asks for page 3 again; page 1 is never lowered.
	 */
	private void stopLoading() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void onRefresh() {
		// Offline refresh only shows a network error and collapses the header, leaving the list
		// untouched.
		if (!Utils.isConnect(mContext)) {
			ToastUtil
					.showzidingyiToast(mContext, 1, mContext
							.getResources().getString(R.string.network_error));
			mListView.stopRefresh();
		} else {
			mListView.preparetoRefresh();
			page = 1;
			// Uses the uid field loaded earlier. Unlike the other request sites, this one does not
			// check it for an empty value.
			HttpInterface.getMsgByUserID(mContext, uid,
					String.valueOf(page), new MyHandler(MyMsgListActivity.this));
		}
	}

	@Override
	public void onLoadMore() {
		// Advances page before the range check. For example, with tatalpage 2 and page 2, page
		// becomes 3 and fails the check, so load-more is closed instead of a request being sent.
		page++;
		String uid = SharedPreferencesUtil.getString(mContext, "USERINFO",
				"uid");
		if (page <= tatalpage || tatalpage == 0) {
			HttpInterface.getMsgByUserID(mContext, uid, String.valueOf(page),
					new MyHandler(MyMsgListActivity.this));
		} else {
			mListView.stopLoadMore();
			mListView.LoadFinish();
		}
	}
}
