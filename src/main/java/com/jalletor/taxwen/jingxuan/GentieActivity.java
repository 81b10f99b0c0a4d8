/*
 * Shows a paged list of reply items fetched over HTTP, with pull-to-refresh and load-more. Every
 * request goes through HttpInterface.getgentie with the current page number and the stored user
 * id, and hands over a new MyHandler. Its message 38 branch parses the JSON reply into GzhMsgItem
 * objects in the shared comms list, refreshes the adapter and ends the list's loading states. The
 * fields page and tatalpage are shared between the callbacks and the handler: page is the page
 * last requested and tatalpage is the total the server last reported. Tapping an item opens
 * CommentSubActivity with that item, and onResume reloads page one when a stored flag is set.
 */
package com.jalletor.taxwen.jingxuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalletor.taxwen.jingxuan.adpater.GentieAdapter;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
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

public class GentieActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener,View.OnClickListener{

	private Context mContext;
	private XListView mListView;
	/**
	 * Backing list shared with mAdapter; the handler clears or appends to it in place and then
	 * notifies the adapter.
	 */
	private List<GzhMsgItem> comms=new ArrayList<GzhMsgItem>();
	private int page=1;
	private GentieAdapter mAdapter;
	/**
	 * Total page count from the last non-empty response; 0 means not yet known, which lets
	 * onLoadMore keep sending requests.
	 */
	private int tatalpage;
	private String userid;
	private LinearLayout back_lay;
	private RelativeLayout emptylayout;
	private ImageView relaod_img;
	private LoadingDialog mDialog;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gentielayout);
		mContext=this;
		// Starting at page 1 with an unknown total keeps load-more from being cut off before the
		// first response arrives.
		tatalpage=0;
		page=1;
		initView();
		PushAgent.getInstance(this).onAppStart();
	}

	private void initView() {
		relaod_img = (ImageView) findViewById(R.id.imageview);
		emptylayout = (RelativeLayout) findViewById(R.id.emptylayout);
		comms.clear();
		// The stored uid is read once here and reused by refresh, load-more and onResume; only the
		// reload tap reads it again.
		userid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		mListView= (XListView) findViewById(R.id.comment_msg_listview);
		back_lay= (LinearLayout) findViewById(R.id.back_lay);
		back_lay.setOnClickListener(this);
		relaod_img.setOnClickListener(this);
		mAdapter = new GentieAdapter(mContext, comms);
		mAdapter.setQueryRes(comms);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		// The list is forced into its refreshing look, with the header at 160 and then reset, so
		// the first request looks like a pull-to-refresh.
		mListView.mPullRefreshing=true;
		mListView.mHeaderView.setVisiableHeight(160);
		// 头部显示为刷新中状态
		mListView.mHeaderView.setState(2);
		String time=String.valueOf(System.currentTimeMillis());
		mListView.setRefreshTime(time);
		mListView.resetHeaderHeight();
		mListView.setOnItemClickListener(this);
		page = 1;
		// When offline, the list is hidden and the empty picture is shown instead, and no request
		// is sent; tapping the picture retries through onClick.
		if(!Utils.isConnect(mContext)){
			mListView.setVisibility(View.GONE);
			emptylayout.setVisibility(View.VISIBLE);
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.biz_pic_empty_view);
			relaod_img.setBackgroundDrawable(drawable);
		}else{
			mListView.setVisibility(View.VISIBLE);
			emptylayout.setVisibility(View.GONE);
			if (Utils.isConnect(mContext)) {
				mDialog = new LoadingDialog(this, getString(R.string.loading));
				if (mDialog != null) {
					if (!mDialog.isShowing()) {
						mDialog.show();
					}
				}
				// The loading dialog stays up until the handler dismisses it when the response
				// arrives.
				HttpInterface.getgentie(mContext, String.valueOf(page), userid, new MyHandler(this));
			}
		}
	}
	
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onRefresh() {
		mListView.preparetoRefresh();
		page=1;
		HttpInterface.getgentie(mContext, String.valueOf(page), userid, new MyHandler(this));
	}

	@Override
	public void onLoadMore() {
		// page is bumped before the check, so with tatalpage 3 a load-more from page 3 makes page
		// 4, which is over 3, and loading stops; with tatalpage 0 the request always goes out.
		page++;
		if(page>tatalpage&&tatalpage!=0){
			mListView.stopLoadMore();
			mListView.LoadFinish();
		}else{
			HttpInterface.getgentie(mContext, String.valueOf(page),userid, new MyHandler(this));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The item is taken from the list's adapter by position, and putExtra needs GzhMsgItem to
		// be Serializable or Parcelable.
		GzhMsgItem comm= (GzhMsgItem) parent.getAdapter().getItem(position);
		Intent intent =new Intent();
		intent.putExtra("customgzhmsg", comm);
		intent.setClass(mContext, CommentSubActivity.class);
		startActivity(intent);
	}
	
	@SuppressLint("SimpleDateFormat")
	public class MyHandler extends Handler{
		WeakReference<GentieActivity> mActivity;
		MyHandler(GentieActivity activity){
			mActivity = new WeakReference<GentieActivity>(activity);  
		}
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		switch (msg.what) {
			// 跟帖列表
			case 38:
				// An empty body ends every loading state and returns, skipping both the parse and
				// the shared tail below.
				String res = msg.obj.toString().trim();
				if ("".equals(res)) {
					if (mDialog != null) {
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
					mListView.stopRefresh();
					mListView.stopLoadMore();
					mListView.LoadFinish();
					return;
				}
				try {
					JSONObject obj = new JSONObject(res);
					// The status check applies only when the key is present; a reply without it
					// goes straight to reading data. A non-200 status cleans up here and breaks
					// out, so the shared tail below does not run.
					if(obj.has("status")){
						int r=obj.optInt("status", -1);
						if(r!=200){
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
							mListView.stopRefresh();
							mListView.stopLoadMore();
							if (mDialog != null) {
								if (mDialog.isShowing()) {
									mDialog.dismiss();
								}
							}
							break;
						}
					}
					JSONArray array=obj.optJSONArray("data");
					if(array != null && array.length()>0){
						// The list is emptied only when arg1 is 1; any other value appends the new
						// items after the ones already shown.
						if (msg.arg1 == 1)
							comms.clear();
						JSONObject pageObj=obj.optJSONObject("page");
						// A missing page object sets the total to 0.
						tatalpage=pageObj != null ? pageObj.optInt("totalPage", 0) : 0;
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.optJSONObject(i);
							GzhMsgItem comm=new GzhMsgItem();
							comm.setContent(item.optString("userComment", ""));
							// The nickname comes from the stored user info, falling back to the
							// stored username when the nickname is empty, so every row gets the
							// same name.
							if(SharedPreferencesUtil.getString(mContext, "USERINFO", "nickname").equals("")){
								comm.setNickname(SharedPreferencesUtil.getString(mContext, "USERINFO", "username"));
							}else{
								comm.setNickname(SharedPreferencesUtil.getString(mContext, "USERINFO", "nickname"));
							}
							comm.setIndate(item.optString("indate", ""));
							// The literal text (null) from the server is shown as an empty city.
							if(item.optString("city", "").equals("(null)")){
								comm.setCity("");
							}else{
								comm.setCity(item.optString("city", ""));
							}
							comm.setDocID(item.optString("docid", ""));
							comm.setId(item.optString("docid", ""));
							comm.setDocImg("https://app.example/" + item.optString("imgurl", ""));
							comm.setType(item.optInt("type", 0));
							comm.setDocTitle(item.optString("title", ""));
							comm.setCommcount(item.optInt("comment", 0));
							JSONObject likeObj=item.optJSONObject("like");
							comm.setPraised(likeObj.optBoolean("custom"));
							comm.setPraise(likeObj.optInt("count", 0));
							// A missing or empty headimg falls back to the stored image url.
							if(item.has("headimg")){
								if(item.optString("headimg", "").equals("")){
									comm.setUserImg(SharedPreferencesUtil.getString(mContext, "IMGURL", "imgurl"));
								}else{
									comm.setUserImg(item.optString("headimg", ""));
								}
							}else{
								comm.setUserImg(SharedPreferencesUtil.getString(mContext, "IMGURL", "imgurl"));
							}
							comms.add(comm);
						}
						((GentieActivity)mContext).mAdapter.setQueryRes(comms);
						((GentieActivity)mContext).mAdapter.notifyDataSetChanged();
						String time=String.valueOf(System.currentTimeMillis());
						mListView.setRefreshTime(time);
					}else if(page==1){
						// An empty first page shows the no-replies picture and removes the reload
						// click, so tapping it does nothing.
						mListView.setVisibility(View.GONE);
						emptylayout.setVisibility(View.VISIBLE);
						Drawable drawable = mContext.getResources().getDrawable(R.drawable.wugentie);
						relaod_img.setBackgroundDrawable(drawable);
						relaod_img.setOnClickListener(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
					// A parse failure undoes the page increment from onLoadMore, so the next
					// load-more asks for the same page again.
					if (page > 1) {
						page--;
					}
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
				// Example: with a total of 2, reaching page 2 turns off load-more; while the total
				// is still 0, page 1 >= 0 also ends it.
				if(page>=tatalpage){
					mListView.LoadFinish();
				}
				if (mDialog != null) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			break;
			// 提交评论
			case 15:
				// Results 0, 1 and -1 each show their own toast; any other value shows nothing,
				// and a parse error is only logged.
				String ret = msg.obj.toString().trim();
				if ("".equals(ret)) {
					if (mDialog != null) {
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
					return;
				}
				try {
					JSONObject result = new JSONObject(ret);
					int rest = result.optInt("result", -10);
					if (rest == 0) {
						ToastUtil
								.showzidingyiToast(mContext, 1, mContext
										.getResources().getString(
												R.string.commented));
					} else if (rest == 1) {
						ToastUtil
								.showzidingyiToast(mContext, 0, mContext.getResources()
										.getString(R.string.commit_comment_success));
					} else if (rest == -1) {
						ToastUtil
								.showzidingyiToast(mContext, 1, mContext.getResources()
										.getString(R.string.params_error));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	protected void onResume() {
		MobclickAgent.onResume(this);
		// A stored flag of 1 causes a silent reload of page 1. The flag is reset to 0 only when
		// the request is sent, so a resume while offline keeps it for next time.
		if(SharedPreferencesUtil.getInteger(mContext, "GENTIEPINGLUNGUO", "gentiepinglunguo")==1){
			if(Utils.isConnect(mContext)){
				page=1;
				HttpInterface.getgentie(mContext, String.valueOf(page), userid, new MyHandler(this));
				SharedPreferencesUtil.saveInteger(mContext, "GENTIEPINGLUNGUO", "gentiepinglunguo", 0);
			}
		}
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		// Back on key-down finishes the activity and consumes the event; every other key returns
		// false without passing to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			result=true;
		}else{
			result=false;
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		if(v==back_lay){
			finish();
		}else if (v == relaod_img) {
			// A reload tap does nothing while offline. Otherwise it rereads the uid and sends no
			// request when that uid is empty, which leaves the list visible but unchanged.
			if(Utils.isConnect(mContext)){
				mListView.setVisibility(View.VISIBLE);
				emptylayout.setVisibility(View.GONE);
				page = 1;
				userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
				if (!"".equals(userid))
					HttpInterface.getgentie(mContext, String.valueOf(page), userid, new MyHandler(this));
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
