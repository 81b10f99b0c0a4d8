/*
 * Shows a two-pane picker: the left list holds kinds fetched from the server, and the right list
 * holds the GridViewItem entries of the selected kind. Tapping an entry opens
 * CustomMsgListActivity for it. initData requests the kinds, and the kind reply (message 3) marks
 * the first kind selected and at once requests its entries (message 4). Each later tap on a kind
 * sends a new entry request. Replies land in MyHandler, which drops kind and entry replies meant
 * for a destroyed or replaced instance. Messages 53 and 98 only set a preference flag, which the
 * back control reads before finishing.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.adpater.SelectGZHFirstAdapter;
import com.jalletor.taxwen.jingxuan.adpater.SelectGZHSecondAdapter;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;
import com.jalletor.taxwen.jingxuan.entity.KindItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectgzhTwoListActivity extends BaseActivity implements View.OnClickListener  {
	
	/**
	 * Both lists outlive any one instance, so onCreate clears them. kindList is replaced by a new
	 * list on each kind reply, and gzhList on each entry reply.
	 */
	private static List<KindItem> kindList = new ArrayList<KindItem>();
	private static List<GridViewItem> gzhList = new ArrayList<GridViewItem>();
	
	public List<GridViewItem> addgzhs = new ArrayList<GridViewItem>();
	public List<GridViewItem> delgzhs = new ArrayList<GridViewItem>();
	
	
	private View back_layout;
	/**
	 * MyHandler is a static class and reaches the context, the activity and both adapters
	 * through these static fields.
	 */
	private static Context mContext;
	private static String userid;
	
	/**
	 * Always the newest instance. Handlers compare against it to drop stale replies, and onDestroy
	 * clears it only while it still points at the instance being destroyed.
	 */
	private static SelectgzhTwoListActivity selectgzhTwoListActivity;
	private ListView firstlistview;
	private ListView secondlistview;
	private static SelectGZHFirstAdapter firstAdapter;
	private static SelectGZHSecondAdapter secondAdapter;
	private static LoadingDialog mDialog;
	/**
	 * Handler of the most recent entry request; an entry reply is applied only when it arrives on
	 * this exact handler.
	 */
	private MyHandler gzhHandler;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twolistviewlayout);
		mContext = this;
		selectgzhTwoListActivity = this;
		// The statics still hold the previous instance's data, so they are emptied before any
		// request is sent.
		kindList.clear();
		gzhList.clear();
		addgzhs.clear();
		delgzhs.clear();
		initview();
	}
	
	private void initview(){
		
		// Read before any request, since both the kind and the entry requests send userid.
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		back_layout = findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		
		firstlistview = (ListView)findViewById(R.id.firstlistview);
		secondlistview = (ListView)findViewById(R.id.secondlistview);
		
		//创建Adapter前面数组
		firstAdapter = new SelectGZHFirstAdapter(mContext);
		//创建Adapter后面数组
		secondAdapter = new SelectGZHSecondAdapter(selectgzhTwoListActivity);
		
		
		initData();
		
		firstlistview.setAdapter(firstAdapter);
		secondlistview.setAdapter(secondAdapter);
		
		
		secondlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes the static gzhList, which the entry reply fills and passes to
				// secondAdapter.setGZHs.
				GridViewItem gzhItem = gzhList.get(position);
				Intent mintent = new Intent();
				mintent.putExtra("OPENID", gzhItem.getOpenID());
				mintent.putExtra("name", gzhItem.getTitle());
				mintent.putExtra("gzh", gzhItem);
				mintent.setClass(mContext, CustomMsgListActivity.class);
				startActivity(mintent);
			}
        });
		
		
		/**
		 * 点击前面点击事件：设置每个KindItem的选中状态并加载对应公众号
		 ***/
		firstlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position,
					long id) {
				KindItem kind = (KindItem) parent.getAdapter().getItem(position);
				for (int i = 0; i < kindList.size(); i++) {
					// Selection matches by title, not id, so kinds sharing a title are selected
					// together. For titles A, B, A, tapping either A gives statuses 1, 0, 1.
					if (kind.getTitle().equals(kindList.get(i).getTitle())) {
						kindList.get(i).setStatus(1);
					}else {
						kindList.get(i).setStatus(0);
					}
				}
				
				// Each tap sends its own request with a new handler; only the reply to the latest
				// request replaces gzhList.
				gzhHandler = new MyHandler(SelectgzhTwoListActivity.this);
				HttpInterface.getGzhByKindID(mContext, kind.getId(), userid, 
						gzhHandler);
				// Redraws the selection at once; the right list keeps its old entries until the
				// matching entry reply replaces them.
				firstAdapter.notifyDataSetChanged();
				secondAdapter.notifyDataSetChanged();
				
			}
        });
	}
	
	private void initData(){
		// Only the loading dialog depends on connectivity; the kind request below is sent either
		// way.
		if (Utils.isConnect(mContext)) {
			// dialog loading
			mDialog = new LoadingDialog(SelectgzhTwoListActivity.this, "数据请求中");
			if (mDialog != null && !mDialog.isShowing()) {
				mDialog.show();
			}
			mDialog.setMessage(getString(R.string.loading));
			mDialog.show();
		}
		{
			HttpInterface.getKindList(mContext,userid, new MyHandler(this));
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 2300 re-reads the user id so that later requests use the current one; lists
		// already shown are not fetched again.
		case 2300:
			userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have overwritten the statics, so an older instance being
		// destroyed must leave them alone.
		if (selectgzhTwoListActivity == this) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
			firstAdapter = null;
			secondAdapter = null;
			selectgzhTwoListActivity = null;
			// Messages 53 and 98 have no instance check and may still run after destroy. mContext
			// therefore falls back to the application context instead of null, so their toasts and
			// preference writes still work.
			mContext = getApplicationContext();
		}
		super.onDestroy();
	}

	/**
	 * The weak reference only tells which instance sent a request; lists, adapters, dialog and
	 * context are reached through the static fields.
	 */
	public static class MyHandler extends Handler {
		WeakReference<SelectgzhTwoListActivity> mActivity;

		public MyHandler(SelectgzhTwoListActivity activity) {
			mActivity = new WeakReference<SelectgzhTwoListActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			
			// Reply to an add. A status other than 200 shows an error toast, while data.retcode 0
			// sets the modify flag that onClick reads. Empty replies are ignored.
			case 53:
				String addString = msg.obj.toString();
				if (!"".equals(addString)) {
					try {
						JSONObject addjsonObject = new JSONObject(addString);
						// The check applies only when a status key is present. A non-numeric
						// status falls back to -1 and counts as failure: {"status":"ok"} gives -1,
						// so the toast shows.
						if(addjsonObject.has("status")&&addjsonObject.optInt("status", -1)!=200){
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
							return;
						}
						JSONObject addjsonObject1 = addjsonObject.optJSONObject("data");
						// Default -2 keeps a missing retcode from counting as success.
						int result = addjsonObject1.optInt("retcode", -2);
						if(result == 0){
							SharedPreferencesUtil.saveInteger(mContext,"MODIFYMAINICON_FLAG","modifymainicon_flag",1);  //代表已经修改
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Same handling as message 53, for a delete reply.
			case 98:
				String delString = msg.obj.toString();
				if (!"".equals(delString)) {
					try {
						JSONObject deljsonObject = new JSONObject(delString);
						if(deljsonObject.has("status")&&deljsonObject.optInt("status", -1)!=200){
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
							return;
						}
						JSONObject deljsonObject1 = deljsonObject.optJSONObject("data");
						int result = deljsonObject1.optInt("retcode", -2);
						if(result == 0){
							SharedPreferencesUtil.saveInteger(mContext,"MODIFYMAINICON_FLAG","modifymainicon_flag",1);  //代表已经修改
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
				
				
				
			case 3:
				// Drops the reply if the activity is gone or if a newer instance has taken over.
				if (mActivity.get() == null || mActivity.get() != selectgzhTwoListActivity) {
					break;
				}
				String kindResult = (String) msg.obj;
				if (!("").equals(kindResult)) {
					// With an empty data array this new list stays empty, and firstAdapter keeps
					// the kinds it already had.
					kindList = new ArrayList<KindItem>();
					try {
						JSONObject jsonObject = new JSONObject(kindResult);
						if(jsonObject.has("status")&&jsonObject.optInt("status", -1)!=200){
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							return;
						}
						JSONArray jsonArray = jsonObject.optJSONArray("data");//数组
						if (jsonArray.length() == 0) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							break;
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.optJSONObject(i);
							KindItem kind = new KindItem();
							kind.setId(jsonObject2.optString("ncid", ""));
							kind.setTitle(jsonObject2.optString("name", ""));
							kind.setImgUrl("https://app.service.example/" + jsonObject2.optString("imgurl", ""));
							// The first kind is preselected and its entries requested. The handler
							// is stored in gzhHandler so that message 4 accepts the reply.
							if (i == 0) {
								kind.setStatus(1);
							
								HttpInterface.getGzhByKindID(mContext, jsonObject2.optString("ncid", ""),
										userid, selectgzhTwoListActivity.gzhHandler = new MyHandler(selectgzhTwoListActivity));
							}else {
								kind.setStatus(0);
							}
							kindList.add(kind);
						}
						firstAdapter.setKinds(kindList);
						firstAdapter.notifyDataSetChanged();
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The dialog is also dismissed after a JSON parse error.
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				break;
				
			case 4:
				// Besides the live-instance check, the reply must come from the latest handler. A
				// reply to an earlier kind tap is dropped even if it arrives last.
				if (mActivity.get() == null || mActivity.get() != selectgzhTwoListActivity
						|| mActivity.get().gzhHandler != this) {
					break;
				}
				String gzhResult = msg.obj.toString();
				if (!"".equals(gzhResult)) {
					try {
						gzhList = new ArrayList<GridViewItem>();
						JSONObject jsonObject = new JSONObject(gzhResult);
						if(jsonObject.has("status")&&jsonObject.optInt("status", -1)!=200){
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
							return;
						}
						JSONArray array = jsonObject.optJSONArray("data");
						for(int i=0;i<array.length();i++){
							GridViewItem item = new GridViewItem();
							JSONObject jsonObject2 = array.optJSONObject(i);
							// optString without a default yields an empty string when the key is
							// missing.
							item.setOpenID(jsonObject2.optString("cid"));
							item.setTitle(jsonObject2.optString("name"));
							gzhList.add(item);
						}
						secondAdapter.setGZHs(gzhList);
						secondAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				break;		
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes directly, skipping the flag check in onClick. Other keys return
		// false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		
		if (v == back_layout) {
			// Clears the task (closing the main screen) and opens the tab host MainActivity anew, then
			// resets the flag to 0 so the rebuild happens once per change.
			if (SharedPreferencesUtil.getInteger(mContext, "MODIFYMAINICON_FLAG", "modifymainicon_flag") == 1) {  //表示已经修改
				Intent intent2 = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent2);
				SharedPreferencesUtil.saveInteger(mContext,"MODIFYMAINICON_FLAG","modifymainicon_flag",0);
			}
			finish();
		}
	}

}
