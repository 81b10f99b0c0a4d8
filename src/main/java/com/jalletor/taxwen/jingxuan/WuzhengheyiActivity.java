/*
 * Shows the current city and opens other screens on tap, among them a city picker and a
 * login-gated chat. The city follows a fixed fallback: a saved district sets only the label, while
 * final_city comes from the chosen city, then the located city, then a hard-coded default.
 * initview and onResume save final_city under "final_city", and the chat launch reads it back from
 * there. After a city pick (request 51), SelectCitySuccess is set to 1, and the next onResume
 * looks up that city's id on a worker thread, saves it as "prov" and clears the flag. A raw
 * database handle is shared between that thread and the three close paths, and each of them locks
 * on it.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.changecity.DBManager;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WuzhengheyiActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv1,tv2,tv3,guoshui_tv,city_textView;
	private TextView hint_tv;
	private TextView biangenghou_tv;
	private LinearLayout back_layout;
	private View zixun_lay;
	private Context mContext;
	private View wenti_lay;
	private View location_lay;
	private String userid;
	private View ll;
	private String locationCity;
	private String cit = "";
	private WuzhengheyiActivity activity;
	private List<String> listArea = new ArrayList<String>();
	private String city = "";
	private DBManager dbManager;
	private SQLiteDatabase database;
	/**
	 * Id from the city table for selectcity. Only the onResume worker thread writes it, and it is
	 * then saved under "prov".
	 */
	private String prov;
	private String selectcity;
	/**
	 * City handed to the chat. Unlike the label, it never takes the district value.
	 */
	private String final_city;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuzhengheyi_layout);
		mContext = this;
		activity = this;
		initview();
	}
	
	private void initview() {
		dbManager = new DBManager(this);
	    dbManager.openDateBase();
	    // This second handle on chengshi.db serves the id lookup in onResume. It is closed on
	    // back, back_layout or destroy.
	    database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH+"/chengshi.db", null);
		//选到的
	    city_textView = (TextView) findViewById(R.id.city_textView);
	    zixun_lay = findViewById(R.id.zixun_lay);
	    ll = findViewById(R.id.ll);
	    location_lay = findViewById(R.id.location_lay);
	    wenti_lay = findViewById(R.id.wenti_lay);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		hint_tv = (TextView) findViewById(R.id.hint_tv);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		biangenghou_tv = (TextView) findViewById(R.id.biangenghou_tv);
		guoshui_tv = (TextView) findViewById(R.id.guoshui_tv);
		guoshui_tv.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		back_layout.setOnClickListener(this);
		wenti_lay.setOnClickListener(this);
		location_lay.setOnClickListener(this);
		zixun_lay.setOnClickListener(this);
		
		//城市显示
		String district = SharedPreferencesUtil.getString(mContext, "district", "district");
		// Each of these values counts as unset when it is the empty string.
		locationCity = SharedPreferencesUtil.getString(mContext, "LocationCity", "LocationCity");
		selectcity = SharedPreferencesUtil.getString(mContext, "selectcity", "selectcity");
		//1,区级别的
		if(!"".equals(district)) {
			//城市直接选 区
			city_textView.setText(district);
			//2,市级别的
			if(!"".equals(selectcity)) {
				final_city = selectcity;
				//3,定位的市级别
			}else if(!"".equals(locationCity)){
				final_city = locationCity;
			}else {
				//4,如果都没有,默认杭州
				final_city = "杭州";
			}
		
		}else {
			if(!"".equals(selectcity)) {
				final_city = selectcity;
				city_textView.setText(selectcity);
			}else if(!"".equals(locationCity)){
				final_city = locationCity;
				city_textView.setText(locationCity);
			}else {
				final_city = "杭州";
				city_textView.setText("杭州");
			}
		}
		// The chat launch reads this saved value, not the field. onResume saves the field again.
		SharedPreferencesUtil.saveString(mContext, "final_city", "final_city",final_city);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This is 1 only between a successful pick in onActivityResult and the worker below
		// finishing its lookup. Android calls onActivityResult before onResume, so the pick is
		// seen here at once.
		int SuccessState = SharedPreferencesUtil.getInteger(mContext, "SelectCitySuccess", "SelectCitySuccess");
		if (SuccessState == 1) {
			selectcity = SharedPreferencesUtil.getString(mContext, "selectcity", "selectcity");
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					try {
						// The lookup runs at least two seconds after onResume, and the UI thread
						// is not blocked meanwhile.
						Thread.sleep(2000);
						synchronized (database) {
							// Back or destroy may close the handle during the sleep. The shared
							// lock plus this check keeps the query off a closed handle. When the
							// query is skipped, the flag stays 1, so a later onResume tries again.
							if (database.isOpen()) {
						 Cursor cursor = database.rawQuery("select id from city where name = ?", new String[]{selectcity});
						// If several rows share the name, the last row's id wins. If no row
						// matches, prov keeps its previous value, and that value is still saved.
						for (int i = 0; i < cursor.getCount(); i++) {
				            cursor.moveToPosition(i);
				            prov = cursor.getString(cursor.getColumnIndex("id"));
				        }
						cursor.close();
						SharedPreferencesUtil.saveString(mContext, "prov", "prov",prov);
						SharedPreferencesUtil.saveInteger(mContext, "SelectCitySuccess", "SelectCitySuccess", 0);
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		String district = SharedPreferencesUtil.getString(mContext, "district", "district");
		// Unlike initview, a saved district here leaves final_city as it was, so the save below
		// writes the earlier value again.
		if(!"".equals(district)) {
			city_textView.setText(district);
		}else {
			locationCity = SharedPreferencesUtil.getString(mContext, "LocationCity", "LocationCity");
			selectcity = SharedPreferencesUtil.getString(mContext, "selectcity", "selectcity");
			if(!"".equals(selectcity)) {
				city_textView.setText(selectcity);
				final_city = selectcity;
			}else if(!"".equals(locationCity)){
				city_textView.setText(locationCity);
				final_city = locationCity;
			}else {
				city_textView.setText("杭州");
				final_city = "杭州";
			}
		}
		SharedPreferencesUtil.saveString(mContext, "final_city", "final_city",final_city);
	}

	@Override
	protected void onDestroy() {
		if (database != null) {
			synchronized (database) {
				if (database.isOpen()) {
					database.close();
				}
			}
		}
		super.onDestroy();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True is returned only for a back key press. Every other key returns false without
		// calling super.
		boolean reval = false;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if (database!=null) {
				synchronized (database) {
					database.close();
				}
			}
			finish();
			reval = true;
		}
		return reval;
	}

	@Override
	public void onClick(View v) {
		if (v == guoshui_tv) {
			Intent intent = new Intent(this,Biangengqian_Guoshui_Activity.class);
			startActivity(intent);
		}else if (v == tv1) {
			Intent intent = new Intent(this,Baingenghou_Guoshui_Activity.class);
			startActivity(intent);
		}else if (v == tv2) {
			Intent intent = new Intent(this,Baingenghou_Dishui_Activity.class);
			startActivity(intent);
		}else if (v == back_layout) {
			// Same close-and-finish as the back key, so the handle is also released when the
			// on-screen back area is tapped.
			if (database!=null) {
				synchronized (database) {
					database.close();
				}
			}
			finish();
		}else if (v == tv3) {
			Intent intent = new Intent(this,Baingengqian_Dishui_Activity.class);
			startActivity(intent);
		}else if (v == wenti_lay) {
			Intent intent = new Intent(this,WentiActivity.class);
			startActivity(intent);
		}else if (v == location_lay) {
			// The city picker opens only with a network connection. Without one, only a toast is
			// shown.
			if (Utils.isConnect(mContext)) {
				Intent intent = new Intent();
				intent.setClass(mContext, ChangeCityActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
			}
		}else if (v == zixun_lay) {//在线咨询
			userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
			// An empty uid means no logged-in user. Login is then started with request code 2300,
			// and the chat opens from onActivityResult.
			if (!userid.equals("")) {
				Intent intent = new Intent(this,ChatWuzhengActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("city", SharedPreferencesUtil.getString(mContext, "final_city", "final_city"));
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, VerificationLoginActivity.class);
				startActivityForResult(intent, 2300);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Handled only when the result is OK. Setting SelectCitySuccess arms the id lookup in the
		// onResume that follows. Clearing district makes the label and final_city agree from now
		// on.
		case 51:
			if (resultCode == Activity.RESULT_OK) {
				selectcity = SharedPreferencesUtil.getString(mContext, "selectcity", "selectcity");
				//2,市级别的
				if(!"".equals(selectcity)) {
					city_textView.setText(selectcity);
					final_city = selectcity;
				//3,定位的市级别
				}else if(!"".equals(locationCity)){
					city_textView.setText(locationCity);
					final_city = locationCity;
				}else {
					//4,如果都没有,默认杭州
					city_textView.setText("杭州");
					final_city = "杭州";
				}
				SharedPreferencesUtil.saveInteger(mContext, "SelectCitySuccess", "SelectCitySuccess", 1);
				SharedPreferencesUtil.saveString(mContext, "district", "district", "");
			}
			break;
		case 2300:
			userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
			// resultCode is not checked here. The chat opens whenever a uid is present after login
			// returns, and otherwise nothing happens.
			if (!userid.equals("")) {
				Intent intent = new Intent(this,ChatWuzhengActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("city", SharedPreferencesUtil.getString(mContext, "final_city", "final_city"));
				startActivity(intent);
			} 
			break;
		default:
			break;
		}
	}
	
}
