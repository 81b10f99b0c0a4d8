/*
 * Shows the districts of the current city in a grid and lets the user pick one or open a separate
 * city picker. getcity() chooses the city from stored preferences, and getAreaList() fills
 * listArea from the city table of the local chengshi.db. The grid adapter holds that same list, so
 * it is cleared and refilled in place. Tapping a district stores it with the city's id and closes
 * the screen, while returning from the picker re-reads the preferences and reloads the grid. The
 * back layout saves the shown city, but the hardware back key closes without saving.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.PopWindowAdapter;
import com.jalletor.taxwen.jingxuan.changecity.DBManager;
import com.jalletor.taxwen.jingxuan.Activity.SelectCityActivity;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChangeCityActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared with popAdapter, which is built over this list, so getAreaList() changes it in place
	 * rather than replacing it.
	 */
	private List<String> listArea = new ArrayList<String>();
	private DBManager dbManager;
	private SQLiteDatabase database;
	private View back_layout;
	private GridView gv;
	private TextView curentShowCity;
	private PopWindowAdapter popAdapter;
	/**
	 * cit is the city chosen at start-up, and prov holds the id looked up for the shown city when
	 * a district is tapped.
	 */
	private String cit, prov;

	private ChangeCityActivity activity;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changecity_layout);
		mContext = getApplicationContext();
		activity = this;

		dbManager = new DBManager(this);
		dbManager.openDateBase();
		// The database must be open before getcity(), because getAreaList() queries it. It
		// stays open until onDestroy().
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/chengshi.db", null);
		getcity();
		initview();

	}

	private void initview() {
		back_layout = findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		curentShowCity = (TextView) findViewById(R.id.textView1_pop_show_city);
		curentShowCity.setText(cit);

		gv = (GridView) findViewById(R.id.gridView1_popwindow);
		popAdapter = new PopWindowAdapter(ChangeCityActivity.this, listArea);
		gv.setAdapter(popAdapter);
		// A fully transparent drawable (colour 0) removes the grid's press highlight.
		gv.setSelector(new ColorDrawable(0));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int location,
					long arg3) {

				// Stores the tapped district name before the city id lookup.
				SharedPreferencesUtil.saveString(mContext, "district", "district",
						listArea.get(location).toString());

				Cursor cursor = database.rawQuery(
						"select id from city where name = ?", new String[] { curentShowCity.getText().toString() });// 查询并获得游标
				// If several rows share the name, the loop leaves prov with the last row's id, and
				// with no row prov keeps its earlier value.
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					prov = cursor.getString(cursor.getColumnIndex("id"));
				}
				cursor.close();
				SharedPreferencesUtil.saveString(mContext, "prov", "prov", prov);
				popAdapter.notifyDataSetChanged();
				activity.finish();
				overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			}
		});
		

		RelativeLayout popRl = (RelativeLayout) findViewById(R.id.RelativeLayout_Popwindow_botom_select_city);
		popRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens only when Utils.isConnect reports a connection; otherwise the
				// network_error string is shown as a toast.
				if (Utils.isConnect(mContext)) {
					Intent i = new Intent();
					i.setClass(ChangeCityActivity.this, SelectCityActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// 51 is the same value as the 0x33 case in onActivityResult(), which handles
					// the picker's result.
					startActivityForResult(i, 51);
				} else {
					ToastUtil.showzidingyiToast(
							mContext,
							1,
							mContext.getResources().getString(
									R.string.network_error));
				}

			}
		});
	}

	/**
	 * A non-empty "selectcity" decides cit. Otherwise a non-empty LocationCity is kept, and failing
	 * that cit becomes 杭州.
	 */
	private void getcity() {
		// Example: LocationCity "A" with selectcity "B" gives cit "B", and LocationCity "A" with
		// an empty selectcity gives "A".
		if (!"".equals(SharedPreferencesUtil.getString(mContext, "LocationCity",
				"LocationCity"))) {
			cit = SharedPreferencesUtil.getString(mContext, "LocationCity",
					"LocationCity");
		}
		if (!"".equals(SharedPreferencesUtil.getString(mContext, "selectcity",
				"selectcity"))) {
			String locationCity = SharedPreferencesUtil.getString(mContext,
					"selectcity", "selectcity");
			cit = locationCity;
		} else if (cit == null) {
			cit = "杭州";
		}
		getAreaList(cit);
	}

	/**
	 * 区/县
	 */
	private void getAreaList(String city) {
		// Clearing in place keeps the adapter's reference valid, so a later refresh shows only the
		// new city's districts.
		if (listArea.size() > 0) {
			listArea.clear();
		}
		Cursor cursor = database.rawQuery(
				"select array from city where name = ?", new String[] { city });// 查询并获得游标
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);

			String cityModelArray = cursor.getString(cursor
					.getColumnIndex("array"));
			try {
				// The column holds a JSON array of objects whose "s" field is a district name; for
				// example [{"s":"A"},{"s":"B"}] adds A then B.
				JSONArray jsonArray = new JSONArray(cityModelArray.toString());
				for (int j = 0; j < jsonArray.length(); j++) {
					String area = jsonArray.getJSONObject(j).getString("s");
					listArea.add(area);
				}
			} catch (Exception e) {
				// A malformed row is only logged, and names added before the failure stay in the
				// list.
				e.printStackTrace();
			}
		}
		cursor.close();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Unlike back_layout, this path closes without writing the shown city to preferences,
			// and it returns true so the key counts as handled.
			finish();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			return true;
		}

		return false;
	}
	@Override
	public void onClick(View v) {
		if (v == back_layout) {
			// Writing the shown city to LocationCity makes getcity() start from it next time,
			// unless selectcity is set.
			SharedPreferencesUtil.saveString(mContext, "PINGLUNCITYNAME",
					"pingluncityname", curentShowCity.getText().toString());
			SharedPreferencesUtil.saveString(mContext, "LocationCity",
					"LocationCity", curentShowCity.getText().toString());
			finish();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		}
	}

	@Override
	protected void onDestroy() {
		if (database != null)
			database.close();
		super.onDestroy();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0x33:
			if (resultCode == RESULT_OK) {
				// A successful pick clears the stored district, since that district belonged to
				// the previous city.
				SharedPreferencesUtil.saveInteger(mContext, "SelectCitySuccess",
						"SelectCitySuccess", 1);
				SharedPreferencesUtil.saveString(mContext, "district",
						"district", "");
				if (SharedPreferencesUtil.getInteger(mContext,
						"SelectCitySuccess", "SelectCitySuccess") == 1) {
					String locationCity = SharedPreferencesUtil.getString(
							mContext, "LocationCity", "LocationCity");
					String selectcity = SharedPreferencesUtil.getString(mContext,
							"selectcity", "selectcity");
					// Same priority as getcity(): selectcity, then LocationCity, then 杭州.
					if (!"".equals(selectcity)) {
						curentShowCity.setText(selectcity);
					} else if (!"".equals(locationCity)) {
						curentShowCity.setText(locationCity);
					} else
						curentShowCity.setText("杭州");
					// The district list is rebuilt for the new city and handed back to the
					// adapter.
					getAreaList(curentShowCity.getText().toString());
					popAdapter.refresh(listArea);
				}

			}
			break;

		default:
			break;
		}
	}
}
