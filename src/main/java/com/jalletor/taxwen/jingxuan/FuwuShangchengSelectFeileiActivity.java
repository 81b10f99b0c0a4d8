/*
 * Shows a two-level category picker: a list of top-level kinds and a grid of second-level entries
 * grouped under section headers. On create it requests the kinds. The handler's message 140 fills
 * kindList, selects the first kind and requests that kind's groups. Message 141 then rebuilds
 * gzhList, padding each group to full rows of three. Tapping a kind re-marks the selection and
 * requests its groups again; tapping a grid cell routes on its content type to
 * StoreWebviewActivity (login required) or FuwuSousuoNewActivity.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.adpater.FuwuFirstAdapter;
import com.jalletor.taxwen.jingxuan.adpater.FuwuShangchengGridViewAdapter;
import com.jalletor.taxwen.jingxuan.entity.FuwuItem;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.entity.KindItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuwuShangchengSelectFeileiActivity extends BaseActivity implements View.OnClickListener{
	
	private FuwuFirstAdapter firstAdapter;
	private FuwuShangchengGridViewAdapter secondAdapter;
	private List<KindItem> kindList = new ArrayList<KindItem>();
	private List<FuwuItem> list = new ArrayList<FuwuItem>();
	private List<GridViewItem> gzhList = new ArrayList<GridViewItem>();
	private StickyGridHeadersGridView gridView;
	private ListView firstlistview;
	/**
	 * Header id given to each group's cells; it rises by one per group and is never reset, so ids
	 * keep growing across reloads.
	 */
	private int section = 1;
	/**
	 * Kept so the handler can create new handlers for follow-up requests.
	 */
	private FuwuShangchengSelectFeileiActivity selectgzhTwoListActivity;
	private Context mContext;
	private LoadingDialog mDialog;
	private View back_layout;
	private String userid;
	
	public class MyHandler extends Handler {
		WeakReference<FuwuShangchengSelectFeileiActivity> mActivity;

		public MyHandler(FuwuShangchengSelectFeileiActivity activity) {
			mActivity = new WeakReference<FuwuShangchengSelectFeileiActivity>(activity);
		}

		/**
		 * Message 140 carries the top-level kinds reply and 141 the second-level reply, both as
		 * text in msg.obj; an empty reply changes nothing.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 140:
				String res = (String) msg.obj;
				if (!"".equals(res)) {
					kindList.clear();
					try {
						JSONObject obj = new JSONObject(res);
						int r;
						// A reply without a status field is treated as success; only a present,
						// non-200 status aborts.
						if (obj.has("status")) {
							r=obj.optInt("status", -1);
							if (r!=200) {
								ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.result_error));
								// break leaves the whole switch, so the loading dialog is
								// dismissed here first.
								if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
								break;
							}
						}
						JSONArray array = obj.optJSONArray("data");
						if (array == null || array.length()==0) {
							if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
							break;
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.optJSONObject(i);
							KindItem kind=new KindItem();
							kind.setId(item.optString("id"));
							kind.setTitle(item.optString("name"));
							// The first kind starts selected, and its groups are requested at
							// once; that reply later arrives as message 141.
							if (i==0) {
								kind.setStatus(1);
								HttpInterface.getfuwuyewufenlei_erji(mContext, item.optString("id"), new MyHandler(selectgzhTwoListActivity));
								firstAdapter.notifyDataSetChanged();
								secondAdapter.notifyDataSetChanged();
							}else {
								kind.setStatus(0);
							}
							kindList.add(kind);
						}
						// The adapter gets the list only after the loop, so a JSONException midway
						// leaves the adapter without the partly rebuilt kindList.
						firstAdapter.setKinds(kindList);
						firstAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				break;
				
			case 141:
				String gzhresponse = msg.obj.toString();
				if (!"".equals(gzhresponse)) {
					try {
						JSONObject obj = new JSONObject(gzhresponse);
						int r;
						if (obj.has("status")) {
							r=obj.optInt("status", -1);
							if (r!=200) {
								ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.result_error));
								break;
							}
						}
						JSONArray array = obj.optJSONArray("data");
						// An error reply keeps the current grid; a kind without groups empties it.
						list.clear();
						gzhList.clear();
						if (array == null || array.length()==0) {
							secondAdapter.setGrids(gzhList);
							secondAdapter.notifyDataSetChanged();
							break;
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.optJSONObject(i);
							// getString, getJSONArray and getInt throw if a field is missing,
							// which ends the loop; groups already added stay in the grid because
							// setGrids runs after each group.
							String name = o.getString("name");
							JSONArray array_twoclass = o.getJSONArray("twoclass");
							// A group without children still gets one blank cell (id -1, type -1),
							// so its header appears before padding.
							if (array_twoclass.length() == 0) {
								GridViewItem item = new GridViewItem();
								item.setId(-1);
								item.setSectionid(section);
								item.setName(name);
								item.setTitle("");
								item.setImg("");
								item.setType(-1);
								item.setContent("");
								gzhList.add(item);
							}else {
								for (int j = 0; j < array_twoclass.length(); j++) {
									GridViewItem item = new GridViewItem();
									JSONObject o1 = array_twoclass.optJSONObject(j);
									item.setId(o1.optInt("id"));
									item.setSectionid(section);
									item.setName(name);
									item.setTitle(o1.optString("name"));
									item.setImg("https://app.shop.example/"+o1.optString("imgurl"));
									item.setType(o1.getInt("content_type"));
									item.setContent(o1.optString("content"));
									gzhList.add(item);
								}		
							}
							//分组中最后一个line处理
							int sy=gzhList.size()%3;
							// Earlier groups are already padded to a multiple of three, so the
							// remainder of the total size equals this group's remainder. Example:
							// 6 cells so far plus 4 children gives 10, so sy=1 and count=2,
							// bringing the size to 12.
							int count=0;
							if (sy==0) {
								count=0;
							}else {
								count=3-sy;
							}
							if (count>=0) {
								// Padding cells have type -1, which matches no branch in the grid
								// click handler, so tapping them does nothing.
								for (int i1 = 0; i1 < count; i1++) {
									GridViewItem item = new GridViewItem();
									item.setId(-1);
									item.setSectionid(section);
									item.setName(name);
									item.setTitle("");
									item.setImg("");
									item.setType(-1);
									item.setContent("");
									gzhList.add(item);
								}
							}
							secondAdapter.setGrids(gzhList);
							secondAdapter.notifyDataSetChanged();
							section++;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Also reached after a JSONException, so the dialog closes on malformed
					// replies too.
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				break;
			}
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuwu_shangcheng_fenlei_layout);
		mContext=this;
		selectgzhTwoListActivity=this;
		kindList.clear();
		gzhList.clear();
		initview();
	}
	
	private void initview() {
		userid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		back_layout = findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		
		firstlistview = (ListView)findViewById(R.id.firstlistview);
		
		gridView = (StickyGridHeadersGridView) findViewById(R.id.gridView);
		gridView.setAreHeadersSticky(false);
		gridView.setClipToPadding(false);
		
		firstAdapter = new FuwuFirstAdapter(mContext);
		// Only sends the request; both adapters must exist before the handler processes the reply,
		// since it uses both.
		initData();
		firstlistview.setAdapter(firstAdapter);
		secondAdapter = new FuwuShangchengGridViewAdapter(mContext);
		gridView.setAdapter(secondAdapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Grid positions index gzhList directly, including blank cells, because the
				// adapter was handed this same list.
				GridViewItem gzhitem=gzhList.get(position);
				// Type 0 opens the content as a URL, but only when a uid is stored; otherwise it
				// starts login with request 2300. Types 1–3 pass the content under the extras
				// producttype, keyword or activityid.
				if (gzhitem.getType()==0) {
					//判断是否登录
					if (!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")) {
					Intent intent=new Intent(mContext,StoreWebviewActivity.class);
					GzhMsgItem gzh = new GzhMsgItem();
					String url=gzhitem.getContent();
					gzh.setUrl(url);
					intent.putExtra("gzhitem", gzh);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);	
					}else{
						Intent intent=new Intent(mContext,VerificationLoginActivity.class);
						startActivityForResult(intent,2300);
					}
				}else if(gzhitem.getType()==1){
					Intent intent=new Intent(mContext,FuwuSousuoNewActivity.class);
					intent.putExtra("producttype", gzhitem.getContent());
					System.out.println("producttype-------------"+gzhitem.getContent() );
					intent.putExtra("contentType", gzhitem.getType());
					startActivity(intent);
				}else if(gzhitem.getType()==2){
					Intent intent=new Intent(mContext,FuwuSousuoNewActivity.class);
					intent.putExtra("keyword", gzhitem.getContent());
					intent.putExtra("contentType", gzhitem.getType());
					startActivity(intent);
				}else if(gzhitem.getType()==3){
					Intent intent=new Intent(mContext,FuwuSousuoNewActivity.class);
					intent.putExtra("activityid", gzhitem.getContent());
					intent.putExtra("contentType", gzhitem.getType());
					startActivity(intent);
				}
			}
		});
		
		firstlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked kind is found by title, so every kind sharing that title is marked
				// selected.
				KindItem item = (KindItem) parent.getAdapter().getItem(position);
				for (int i = 0; i < kindList.size(); i++) {
					if (item.getTitle().equals(kindList.get(i).getTitle())) {
						kindList.get(i).setStatus(1);
					}else {
						kindList.get(i).setStatus(0);
					}
				}
				// The old grid stays visible until the new reply replaces it in message 141.
				HttpInterface.getfuwuyewufenlei_erji(mContext,item.getId(),new MyHandler(FuwuShangchengSelectFeileiActivity.this));
				firstAdapter.notifyDataSetChanged();
				secondAdapter.notifyDataSetChanged();
			}
			
		});
		
	}

	private void initData() {
		// The dialog is only shown when a connection is found, but the request is sent either way.
		if (Utils.isConnect(mContext)) {
			mDialog = new LoadingDialog(this, "数据请求中");
			if (mDialog != null && !mDialog.isShowing()) {
				mDialog.show();
			}
			mDialog.setMessage(getString(R.string.loading));
			mDialog.show();
		}
		HttpInterface.getfuwuyewufenlei(mContext, "1", new MyHandler(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2300:
			// Refreshes userid after the login screen returns, whatever its result code.
			userid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen; other keys return false without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Only the back area is wired to this listener.
		if (v==back_layout) {
			finish();
		}
		
	}

}
