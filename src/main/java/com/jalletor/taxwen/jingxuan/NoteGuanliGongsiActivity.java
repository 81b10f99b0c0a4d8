/*
 * Shows the user's companies in a list with an add-company footer, loading them through
 * HttpInterface.get_company_list. The list is reloaded whenever a company is added or a 159 reply
 * arrives. MHanlder handles two replies: 156 rebuilds the list from the "data" array, and 159
 * posts FirstEvent(1) and requests the list again. When the server returns no companies, the add
 * screen opens automatically with request code 158. onActivityResult reloads the list only when
 * that screen returns result code 2.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.adpater.GuanliGongsiAdapter;
import com.jalletor.taxwen.jingxuan.entity.ProjectItem;
import com.jalletor.taxwen.jingxuan.listener.FirstEvent;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteGuanliGongsiActivity extends BaseActivity implements
		View.OnClickListener {
	private View back_lay;
	private ListView listView;
	private View add_gongsiview;
	private Context mContext;
	private NoteGuanliGongsiActivity activity;
	/**
	 * The adapter shares this list; MHanlder clears and refills this same instance, so the adapter
	 * only needs notifyDataSetChanged.
	 */
	private List<ProjectItem> list = new ArrayList<ProjectItem>();
	private GuanliGongsiAdapter adapter;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanli_gongsi_layout);
		mContext = this;
		activity = this;
		initview();
	}

	private void initview() {
		// The user id is read once here and reused for every later list reload.
		userid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		back_lay = findViewById(R.id.back_lay);
		back_lay.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.note_addgongsi_footview, null);
		add_gongsiview = view.findViewById(R.id.add_gongsiview);
		add_gongsiview.setOnClickListener(this);
		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView.
		listView.addFooterView(view);
		
		// The adapter is handed its own MHanlder, so it can route replies into the same
		// handleMessage.
		adapter=new GuanliGongsiAdapter(activity,list,new MHanlder(activity));
		listView.setAdapter(adapter);
		
		
		// Initial load of the company list.
		HttpInterface.get_company_list(mContext, userid, new MHanlder(this));
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and closes the screen without setting a result; every other key returns
		// false without calling the superclass handler.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		if(v==back_lay){
			// Returns result code 0 to the caller.
			setResult(0);
			finish();
		}else if(v==add_gongsiview){
			Intent intent=new Intent(this,NoteAddgongsiActivity.class);
			// Request code 158 is matched in onActivityResult to reload the list.
			startActivityForResult(intent, 158);
		}
		
	}

	public class MHanlder extends Handler {
		WeakReference<NoteGuanliGongsiActivity> mactivity;

		public MHanlder(NoteGuanliGongsiActivity activity) {
			mactivity = new WeakReference<NoteGuanliGongsiActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 156:
				try {
					String res = msg.obj.toString();
					// The list is emptied and the view refreshed before parsing, so an error reply
					// or bad JSON leaves the list empty.
					list.clear();
					adapter.notifyDataSetChanged();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status");
							if (r != 200) {
								ToastUtil.showzidingyiToast(mContext, 1,
										obj.optString("statusMessage"));
								return;
							}
						}
						JSONArray array=obj.optJSONArray("data");
						// An empty array opens the add screen directly with request 158; the list
						// stays empty until that screen returns result 2.
						if(array.length()==0){
							Intent intent=new Intent(activity,NoteAddgongsiActivity.class);
							startActivityForResult(intent, 158);
						}else{
							for(int i=0;i<array.length();i++){
								JSONObject item=array.optJSONObject(i);
								ProjectItem mNoteItem=new ProjectItem();
								// getString and getInt throw on a missing key; the catch below
								// then stops the loop, and entries already added stay in the list.
								mNoteItem.setId(item.getString("id"));
								mNoteItem.setName(item.getString("name"));
								mNoteItem.setTaxid(item.getString("taxid"));
								mNoteItem.setMain(item.getInt("main"));
								list.add(mNoteItem);
							}
						}
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 159:
				try {
					String res = msg.obj.toString();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status");
							if (r != 200) {
								ToastUtil.showzidingyiToast(mContext, 1,
										obj.optString("statusMessage"));
								return;
							}
						}
						// Notifies EventBus subscribers with FirstEvent(1), then fetches the list
						// again so the view reflects the change.
						EventBus.getDefault().post(new FirstEvent(1));
						HttpInterface.get_company_list(mContext, userid, new MHanlder(activity));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 158:
			if(resultCode==2){
				// Only result code 2 triggers a reload; any other result leaves the list as it is.
				HttpInterface.get_company_list(mContext, userid, new MHanlder(this));
			}
			break;

		default:
			break;
		}
	}
}
