/*
 * Shows the comment list for one document, whose id comes in the launching intent, and lets the
 * user page through it and post new comments. Each load, refresh, reload or load-more calls
 * HttpInterface.getCommentsByDocID with a page number and a new MyHandler. The handler parses the
 * JSON reply into the shared static comms list, refreshes the adapter, and switches between the
 * list and an empty-state image. Posting requires a stored user id. Without one the login screen
 * opens first (request 76), and the comment editor is opened with request 10080, after which page
 * 1 is fetched again.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.CommentsListAdapter;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;
import com.jalletor.taxwen.jingxuan.views.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivity extends BaseActivity
		implements View.OnClickListener, View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener{

	/**
	 * Static so the static MyHandler can append to it; the adapter is built on this same list, so
	 * it must be cleared rather than replaced.
	 */
	private static List<GzhMsgItem> comms = new ArrayList<>();

	private View back;

	private TextView mTitle;

	private static ListView mListView;

	private static CommentsListAdapter mAdapter;
	
	private static GzhMsgItem cgzh;

	private View bottom_layout;
	private static  ImageView relaod_img;

	private static String docid;

	private int gzhtype;

	/**
	 * One-based page sent to the server: set to 1 on first load, refresh, reload and return from
	 * the editor, and raised by one on each load-more.
	 */
	private static int page = 0;

	private static LoadingDialog mDialog;

	private static  RelativeLayout emptylayout;

	private static  RefreshLayout shoushi_rl;

	private static String userid;
	/**
	 * The latest created instance and its context, kept static so MyHandler can reach views and
	 * resources without its weak reference.
	 */
	private static CommentsActivity activity;
	private static Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_message_list);
		// Resizes the layout for the keyboard and keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mContext = this;
		activity = this;
		PushAgent.getInstance(this).onAppStart();
		initView();
	}

	private void initView() {
		relaod_img = (ImageView) findViewById(R.id.imageview);
		emptylayout = (RelativeLayout)findViewById(R.id.emptylayout);
		bottom_layout = findViewById(R.id.bottom_layout);
		shoushi_rl = (RefreshLayout) findViewById(R.id.shoushi_rl);
		// The static list can still hold items from an earlier instance, so it is emptied before
		// the adapter is bound.
		comms.clear();
		// An empty string here means no logged-in user; onClick sends such users to the login
		// screen.
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getString(R.string.comment));
		mListView = (ListView) findViewById(R.id.gzh_msg_listview);
		shoushi_rl.setOnRefreshListener(this); // 设置下拉刷新的监听
		shoushi_rl.setOnLoadListener(this); //设置上拉加载更多的监听
		relaod_img.setOnClickListener(this);
		shoushi_rl.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.holo_blue_light);
		mListView.setOnTouchListener(this);
		back = findViewById(R.id.back_layout);
		bottom_layout.setOnClickListener(this);
		back.setOnClickListener(this);

		cgzh = (GzhMsgItem) getIntent().getSerializableExtra("customgzhmsg");
		docid = getIntent().getStringExtra("docid").trim();
		gzhtype = getIntent().getIntExtra("gzhtype", -1);
		
		mAdapter = new CommentsListAdapter(mContext, comms,userid);
		mAdapter.setQueryRes(comms);
		mListView.setAdapter(mAdapter);
		
		// Offline, the list is hidden and the empty picture is shown; tapping the picture retries
		// through onClick.
		if(!Utils.isConnect(mContext)){
			shoushi_rl.setVisibility(View.GONE);
			emptylayout.setVisibility(View.VISIBLE);
			Drawable drawable =mContext.getResources().getDrawable(R.drawable.biz_pic_empty_view);
			relaod_img.setBackgroundDrawable(drawable);
		}else{
			shoushi_rl.setVisibility(View.VISIBLE);
			emptylayout.setVisibility(View.GONE);
			page = 1;
			if (Utils.isConnect(mContext)) {
				// The loading dialog is only shown for this first fetch; MyHandler dismisses it
				// when the reply arrives.
				mDialog = new LoadingDialog(this, getString(R.string.loading));
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
				page = 1;
				HttpInterface.getCommentsByDocID(mContext, docid, String.valueOf(page),
						new MyHandler(this));
			}
		}

	}

	@Override
	public void onRefresh() {
		// Pull-down refresh restarts from page 1 without showing the dialog.
		page = 1;
		HttpInterface.getCommentsByDocID(mContext, docid, String.valueOf(page),
				new MyHandler(activity));
	}

	@Override
	public void onClick(View v) {
		if(v == back){
			activity.finish();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		}else if(v == bottom_layout){
			// Not logged in: the login screen's result comes back with request code 76, which
			// reopens the editor on success.
			if("".equals(userid)){
				Intent intent = new Intent(this,VerificationLoginActivity.class);
				startActivityForResult(intent,76);
			}else{
				String id = docid;
				Intent it = new Intent();
				it.setClass(activity, EditCommentActivity.class);
				it.putExtra("customgzhmsg", cgzh);
				it.putExtra("docid", id);
				it.putExtra("gzhtype", 1);
				// Request code 10080 makes onActivityResult reload the comments after the editor
				// closes.
				startActivityForResult(it, 10080);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
			
		}else if(v == relaod_img){
			// With no connection the tap does nothing, and the empty view stays visible.
			if (Utils.isConnect(mContext)) {
				mListView.setVisibility(View.VISIBLE);
				emptylayout.setVisibility(View.GONE);
				page = 1;
				HttpInterface.getCommentsByDocID(mContext, docid, String.valueOf(page),
						new MyHandler(activity));
			}
		}
		
	}

	@Override
	public void onResume() {
		// Read again on every resume so a login done elsewhere is seen by the next tap on the
		// bottom bar.
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch to the list, so scrolling and pull gestures still work.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the slide-down animation; super still runs, so the default back handling
		// also applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			finish();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	@SuppressLint("SimpleDateFormat")
	public static class MyHandler extends Handler {
		/**
		 * Held weakly so a pending reply does not keep a closed screen alive; the body itself
		 * works through the static fields.
		 */
		WeakReference<CommentsActivity> mActivity;

		MyHandler(CommentsActivity activity) {
			mActivity = new WeakReference<CommentsActivity>(activity);
		}

		@Override
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only message code 13 is handled; other codes are ignored and leave the spinners as
			// they are.
			case 13:
				String res = msg.obj.toString().trim();
				// With arg1 equal to 1 the reply replaces the list; with any other value its items
				// are appended after the current ones.
				if(msg.arg1 == 1){
					comms.clear();
				}
				// An empty reply only shows an error toast; the list is left unchanged.
				if ("".equals(res)) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					ToastUtil.showzidingyiToast(mContext, 1,
							mContext.getResources().getString(R.string.result_error));
				} else {
					try {
						JSONObject obj = new JSONObject(res);
						// A reply without a status field is treated as success; a status other
						// than 200 shows the server's message and adds nothing.
						if (obj.has("status") && obj.optInt("status") != 200) {
							ToastUtil.showzidingyiToast(mContext, 1,
									obj.optString("statusMessage"));
							
						} else {
							if(obj.has("data")){
								JSONArray array = obj.optJSONArray("data");
								if (array != null && array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject item = array.optJSONObject(i);
										GzhMsgItem comm = new GzhMsgItem();
										comm.setContent(item.optString("context", ""));
										comm.setNickname(item.optString("nickname", ""));
										comm.setIndate(item.optString("indate", ""));
										comm.setUserid(item.optString("userid", ""));
										// The literal text "(null)" for city is shown as an empty
										// city.
										if(item.optString("city", "").equals("(null)")){
											comm.setCity("");
										}else{
											comm.setCity(item.optString("city", ""));
										}
										// A non-empty headimg is appended to the base URL;
										// otherwise the user id is used, so userid "42" gives the
										// base URL followed by "42.jpg".
										if(item.has("headimg") && !item.optString("headimg").equals("")){
											comm.setUserImg("https://server.example/"+item.optString("headimg", ""));
										}else{
											comm.setUserImg("https://server.example/" +item.optString("userid", "")+".jpg");
										}
										
										comms.add(comm);
									}
									mAdapter.setQueryRes(comms);
									mAdapter.notifyDataSetChanged();
								}
							} 
							// No comments at all: the no-comment picture is shown and its click
							// listener removed, so tapping it no longer reloads.
							if(comms.size() == 0){//数据为空
								shoushi_rl.setVisibility(View.GONE);
								emptylayout.setVisibility(View.VISIBLE);
								Drawable drawable =mContext.getResources().getDrawable(R.drawable.no_comment);
								relaod_img.setBackgroundDrawable(drawable);
								relaod_img.setOnClickListener(null);
							}else{
								shoushi_rl.setVisibility(View.VISIBLE);
								emptylayout.setVisibility(View.GONE);
							}
							
						}
						
						
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showzidingyiToast(mContext, 1,
								mContext.getResources().getString(R.string.result_error));
					}
				}
				// Runs after every code-13 reply, success or error, so both the pull-down and the
				// load-more indicators stop.
				shoushi_rl.setRefreshing(false);
				shoushi_rl.setLoading(false);
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Extras from the editor replace the document fields; if reading them throws, the old
		// values are kept and page 1 is still reloaded.
		if (requestCode == 10080) {
			try{
				Bundle result = data.getExtras();
				cgzh = (GzhMsgItem) result.getSerializable("customgzhmsg");
				docid = result.getString("docid").trim();
				gzhtype = result.getInt("gzhtype", -1);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
			page = 1;
			HttpInterface.getCommentsByDocID(mContext, docid, String.valueOf(page),
					new MyHandler(activity));
		}else if(requestCode == 76 && resultCode == -1){
			userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
			if(!"".equals(userid)){
				Intent it = new Intent();
				it.setClass(mContext, EditCommentActivity.class);
				it.putExtra("customgzhmsg", cgzh);
				it.putExtra("docid", docid);
				it.putExtra("gzhtype", 1);
				startActivityForResult(it, 10080);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoadMore() {
		//加载更多
		page++;
		// The higher page is requested with no upper limit; if it comes back with no items, the
		// current list stays as it is.
		HttpInterface.getCommentsByDocID(mContext, docid, String.valueOf(page),
				new MyHandler(activity));
	}
}
