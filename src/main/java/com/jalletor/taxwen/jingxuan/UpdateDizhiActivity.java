/*
 * Edits an existing delivery address that arrives as a serialized DizhiItem, then submits it to
 * the server. onCreate opens the city database and copies the item's id, master flag and region
 * values into fields. initview fills the form and builds three nested lists from the city table
 * for the region picker: provinces, their cities, and each city's districts. Confirming a pick
 * overwrites province_id, city_id and distrect_id, and the save button validates the form and
 * sends every field through HttpInterface. MHanlder handles the reply; on success it waits two
 * seconds, then has handler close the screen with result code 2.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.changecity.DBManager;
import com.jalletor.taxwen.jingxuan.entity.DizhiItem;
import com.jalletor.taxwen.jingxuan.pickerview.OnItemSelectedListener;
import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerView;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDizhiActivity extends BaseActivity implements View.OnClickListener, OnItemSelectedListener{
	private Context mContext;
	private UpdateDizhiActivity activity;
	private View back_lay,diqu_lay;
	private TextView diqu_tv;
	private OptionsPickerView pvOptions;
	private EditText shoujianren_et,dianhua_et,xiangxi_et;
	private Button bt;
	/**
	 * These start as the item's stored values and change only when the user confirms a picker
	 * choice, so an untouched picker resubmits the original region.
	 */
	private String province_id,city_id,distrect_id;
	private String userid,id;
	private DizhiItem item;
	private int master;
	private DBManager dbManager;
	private SQLiteDatabase database;
	/**
	 * Shared by getpro, getcity and getcounty. Each query reassigns it, so the queries must run
	 * one after another, as initview runs them.
	 */
	private Cursor cursor;
	/**
	 * Picker data, aligned by index: options2Items.get(i) holds the cities of province i, and
	 * options3Items.get(i).get(j) holds the districts of city j in that province.
	 */
	private ArrayList<String> options1Items = new ArrayList<String>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dizhibianjilayout);
		dbManager=new DBManager(this);
		dbManager.openDateBase();
		// All picker queries go through this handle, and onDestroy closes it.
		database=SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "chengshi.db",null);
		
		mContext=this;
		activity=this;
		// The caller must supply a DizhiItem under the key dizhiItem; if it is absent, the next
		// line throws and the screen does not open.
		item=(DizhiItem) getIntent().getSerializableExtra("dizhiItem");
		id=item.getId();
		master=item.getMaster();
		userid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		
		province_id=item.getProvinceId();
		city_id=item.getCityId();
		distrect_id=item.getDistrectId();
		
		initview();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (database != null) {
			database.close();
		}
	}
	
	private void initview(){
		diqu_tv=(TextView) findViewById(R.id.diqu_tv);
		bt=(Button) findViewById(R.id.bt);
		back_lay=findViewById(R.id.back_lay);
		diqu_lay=findViewById(R.id.diqu_lay);
		shoujianren_et=(EditText) findViewById(R.id.shoujianren_et);
		dianhua_et=(EditText) findViewById(R.id.dianhua_et);
		xiangxi_et=(EditText) findViewById(R.id.xiangxi_et);
		
		back_lay.setOnClickListener(this);
		diqu_lay.setOnClickListener(this);
		bt.setOnClickListener(this);
		
		pvOptions= new OptionsPickerView(UpdateDizhiActivity.this);
		
		// Shows the stored region values joined by spaces, while the picker itself still opens at
		// its first entries because of setSelectOptions(0,0,0).
		diqu_tv.setText(item.getProvinceId()+" "+item.getCityId()+" "+item.getDistrectId());
		shoujianren_et.setText(item.getAccepter());
		dianhua_et.setText(item.getPhone());
		xiangxi_et.setText(item.getAddress());
		
		
		// getpro appends into options1Items itself and returns that same list, so this assignment
		// keeps the same reference.
		options1Items=getpro();
		
		// Runs one city query per province and one district query per city. A city that matches no
		// row or fails to parse yields an empty district list, which still keeps the indices
		// aligned.
		for (int i = 0; i < options1Items.size(); i++) {
			ArrayList<String> options2Items_01 = new ArrayList<String>();
			ArrayList<ArrayList<String>> options3Itemsh = new ArrayList<ArrayList<String>>();
			ArrayList<ArrayList<String>> scs = new ArrayList<ArrayList<String>>();
			options2Items_01 = getcity(options1Items.get(i));
			options2Items.add(options2Items_01);
			for (int j = 0; j < options2Items_01.size(); j++) {
				ArrayList<String> options3Items_01 = new ArrayList<String>();
				options3Items_01 = getcounty(options2Items_01.get(j));
				options3Itemsh.add(options3Items_01);
			}
			options3Items.add(options3Itemsh);
		}
		pvOptions.setPicker(options1Items, options2Items, options3Items,true);
		pvOptions.setTitle("选择城市");
		pvOptions.setCyclic(false,false,false);
		pvOptions.setSelectOptions(0,0,0);
		//三级选择器
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2,
										int options3) {
				// Example: indices (0,1,2) show province 0, then city 1 of that province with 市
				// appended, then district 2 of that city. The same three values become the ids
				// sent on save.
				String tx = options1Items.get(options1)
						+ " " +options2Items.get(options1).get(option2)+"市"
						+ " " +options3Items.get(options1).get(option2).get(options3);
				diqu_tv.setText(tx);
				province_id = options1Items.get(options1);
				// The suffix is added here as well, so city_id carries it while the picker's city
				// list does not.
				city_id = options2Items.get(options1).get(option2)+"市";
				distrect_id = options3Items.get(options1).get(option2).get(options3);
			}
		});
	}
	private ArrayList<String> getpro(){
		// Each distinct id becomes one province entry; getcity later lists the names of all rows
		// that share that id.
		String slqsll = "select DISTINCT(id) from city ";
		try {cursor = database.rawQuery(slqsll,null);
			 if (cursor.moveToFirst()) {
					String prov = null;
					do {
						prov = cursor.getString(cursor.getColumnIndex("id"));
						options1Items.add(prov);
					}
					while (cursor.moveToNext()) ;
				}
			cursor.close();
		} catch (Exception e) {
		}
		// A query failure is swallowed, and whatever was collected so far is returned, possibly an
		// empty list.
		return options1Items;
	}
	private ArrayList<String> getcity(String sheng){
		String city = null;
		ArrayList<String> options2Items_01 = new ArrayList<String>();
		try {cursor = database.rawQuery("select name from city where id = ?",new String[]{sheng});
			 if (cursor.moveToFirst()) {
				do{
					city = cursor.getString(cursor.getColumnIndex("name"));
					options2Items_01.add(city);
				} while (cursor.moveToNext()) ;
			 }
			cursor.close();
		} catch (Exception e) {
		}
		return options2Items_01;
	}
	private ArrayList<String> getcounty(String as){
		String cityModelArray = null;
		String qux = null;
		ArrayList<String> options3Items_01_01 = new ArrayList<String>();
		// The city is matched by name, so every row with that name adds its districts to this one
		// list.
		try {cursor = database.rawQuery("select array from city where name = ?",new String[]{as});
			 if (cursor.moveToFirst()) {
			 do {
				cityModelArray = cursor.getString(cursor.getColumnIndex("array"));
				//解析数组拿到对应的区
				try {
					// Each row's array column is a JSON array of objects whose s field is added as
					// a district. A parse error drops the rest of that row, keeps the districts
					// already added and moves on to the next row.
					JSONArray jsonArray = new JSONArray(cityModelArray.toString());
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject cityJson = jsonArray.getJSONObject(j);
						qux = cityJson.getString("s");
						options3Items_01_01.add(qux);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
			 }
			cursor.close();
		} catch (Exception e) {
		}
		return options3Items_01_01;
	}
	
	
	@Override
	public void onItemSelected(int index) {
		
	}
	
	@Override
	public void onClick(View v) {
		if (v==back_lay) {
			finish();
		}else if(v==bt){
			// Checks run in this order: recipient, phone present, phone format via
			// Utils.isMobileNO, detail address. The first failure shows its toast and returns
			// before any request is sent.
			if (shoujianren_et.getText().toString().length()==0) {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.shoujianrennull));
				return;
			}
			if (dianhua_et.getText().toString().length()==0) {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.lianxidianhuanull));
				return;
			}
			if (!Utils.isMobileNO(dianhua_et.getText().toString())) {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.mobile_error));
				return;
			}
			if (xiangxi_et.getText().toString().length()==0) {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.dizhiull));
				return;
			}
			// id names the address being updated and master is sent as a string; the reply arrives
			// in MHanlder as message 112.
			HttpInterface.updateoradddizhi(mContext, userid, dianhua_et.getText().toString(), id, shoujianren_et.getText().toString(), province_id, city_id, distrect_id, xiangxi_et.getText().toString(), String.valueOf(master),new MHanlder(activity));		
		}
		if (v==diqu_lay) {
			pvOptions.show();
		}
		
	}
	
	/**
	 * Receives message 1 from the delay thread in MHanlder, returns result code 2 to the starting
	 * activity and closes.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					setResult(2);
					finish();
					break;
			}
		};
	};
	public class MHanlder extends Handler {
		WeakReference<UpdateDizhiActivity> mactivity;
		public MHanlder(UpdateDizhiActivity activity) {
			mactivity=new WeakReference<UpdateDizhiActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 112:
					try {
						String res = msg.obj.toString();
						if (!"".equals(res)) {
							JSONObject obj = new JSONObject(res);
							// A status other than 200 counts as failure, while a reply with no
							// status field falls into the success branch. An empty reply string
							// shows nothing at all.
							if (obj.has("status") && obj.optInt("status", -1) != 200) {//结果错误
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
							}else{
								ToastUtil.showzidingyiToast(mContext, 0, obj.optString("statusMessage"));
								// Delays closing by two seconds; the close is posted to handler
								// because this code runs off the main thread.
								new Thread(new Runnable() {
									public void run() {
										try {
											Thread.sleep(2000);
											Message message = new Message();
											message.what = 1;
											handler.sendMessage(message);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).start();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
			}
		}
	}
}
