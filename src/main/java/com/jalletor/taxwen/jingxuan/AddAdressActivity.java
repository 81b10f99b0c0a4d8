/*
 * Builds an address form with recipient, phone, region and detail fields, plus a toggle for the
 * master flag. onCreate opens chengshi.db and fills three nested lists for OptionsPickerView. The
 * first holds each distinct city.id, the second holds the name rows for each id, and the third
 * holds the "s" values parsed from each name's JSON array. A picker selection fills diqu_tv and
 * the province_id, city_id and distrect_id fields. Submitting validates the inputs and calls
 * HttpInterface.updateoradddizhi with an MHanlder. A reply whose status is 200 or absent shows a
 * toast, and two seconds later the activity returns result 2 and finishes.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.changecity.DBManager;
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

public class AddAdressActivity extends BaseActivity implements View.OnClickListener, OnItemSelectedListener{

	private View back_lay;
	/**
	 * MHanlder shows its toasts through this context.
	 */
	private static Context mContext;
	private AddAdressActivity activity;

	private Button bt;
	private EditText shoujianren_et;
	private EditText dianhua_et;
	private EditText xiangxi_et;
	private TextView diqu_tv;

	private View setmoren_layout;
	private View diqu_lay;
	private ImageView setmoren_img;
	/**
	 * true while master is 1, so each tap on setmoren_layout flips both values together.
	 */
	private boolean flag;
	private int master;//地址是否默认

	private OptionsPickerView pvOptions;//城市选择控件
	private ArrayList<String> options1Items = new ArrayList<>();//省
	/**
	 * Index-aligned with options1Items: options2Items.get(i) lists the names for province i, and
	 * options3Items.get(i).get(j) lists the entries for name j of that province.
	 */
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();//市
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();//区县

	private DBManager dbManager;
	private SQLiteDatabase database;
	/**
	 * Shared by getpro, getcity and getcounty; each one reassigns it and closes it before the next
	 * query runs.
	 */
	private Cursor cursor;

	private String userid;

	/**
	 * These stay null until the picker reports a selection, and they are sent to the request as
	 * they are.
	 */
	private String province_id;
	private String city_id;
	private String distrect_id;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addadresslayout);
		dbManager = new DBManager(this);
		dbManager.openDateBase();
		// This direct handle serves every picker query and is closed in onDestroy.
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "chengshi.db", null);

		mContext = this;
		activity = this;
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		flag = false;
		initview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (database != null) {
			database.close();
		}
	}

	private void initview() {
		setmoren_img = (ImageView) findViewById(R.id.setmoren_img);
		setmoren_layout = findViewById(R.id.setmoren_layout);
		diqu_tv = (TextView) findViewById(R.id.diqu_tv);
		bt = (Button) findViewById(R.id.bt);
		back_lay = findViewById(R.id.back_lay);
		diqu_lay = findViewById(R.id.diqu_lay);
		shoujianren_et = (EditText) findViewById(R.id.shoujianren_et);
		dianhua_et = (EditText) findViewById(R.id.dianhua_et);
		xiangxi_et = (EditText) findViewById(R.id.xiangxi_et);

		back_lay.setOnClickListener(this);
		setmoren_layout.setOnClickListener(this);
		diqu_lay.setOnClickListener(this);
		bt.setOnClickListener(this);

		pvOptions = new OptionsPickerView<>(this);

		// getpro appends into options1Items itself and returns that same list.
		options1Items = getpro();//得到全部（省）

		for(int i = 0; i < options1Items.size(); i++){
			ArrayList<String> options2Items_01 = new ArrayList<String>();//单个（市）
			ArrayList<String> options3Items_01 = new ArrayList<String>();//单个（区县）
			ArrayList<ArrayList<String>> options3Itemsh = new ArrayList<ArrayList<String>>();//区县合集

			options2Items_01 = getcity(options1Items.get(i));//取得单个省的全部市
			options2Items.add(options2Items_01);

			for(int j = 0; j < options2Items_01.size(); j++){
				// The lookup matches by name alone, so if two ids share a name, the entries from
				// all matching rows are merged into one list.
				options3Items_01 = getcounty(options2Items_01.get(j));//取得单个市中的区县
				options3Itemsh.add(options3Items_01);
			}
			options3Items.add(options3Itemsh);//将单个省中的区县合集添加进去
		}

		pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        // Opens the picker on the first province, its first city and that city's first entry.
        pvOptions.setSelectOptions(0, 0, 0);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// "市" is appended to the city name both here and in city_id; for province "A",
				// city "B" and entry "C", the text reads "A B市 C".
				String tx = options1Items.get(options1)
                        + " " + options2Items.get(options1).get(option2) + "市 " + options3Items.get(options1).get(option2).get(options3);
                diqu_tv.setText(tx);
                province_id = options1Items.get(options1);
                city_id = options2Items.get(options1).get(option2) + "市";
                distrect_id = options3Items.get(options1).get(option2).get(options3);
			}
		});
	}

	private ArrayList<String> getpro() {
		try {
			cursor = database.rawQuery("select DISTINCT(id) from city ", null);
			if (cursor.moveToFirst()) {
				do {
					String prov = cursor.getString(cursor.getColumnIndex("id"));
					System.out.println("prov----------" + prov);
					options1Items.add(prov);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return options1Items;
	}

	private ArrayList<String> getcity(String provinceId) {
		ArrayList<String> options2Items_01 = new ArrayList<>();
		try {
			cursor = database.rawQuery("select name from city where id = ?",new String[] { provinceId });
			if (cursor.moveToFirst()) {
				do {
					String city = cursor.getString(cursor.getColumnIndex("name"));
					System.out.println("city----------" + city);
					options2Items_01.add(city);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return options2Items_01;
	}


	private ArrayList<String> getcounty(String cityName) {
		ArrayList<String> options3Items_01_01 = new ArrayList<>();
		try {
			cursor = database.rawQuery("select array from city where name = ?", new String[] { cityName });
			if (cursor.moveToFirst()) {
				do {
					String cityModelArray = cursor.getString(cursor.getColumnIndex("array"));
					try {
						// Each row's array column is a JSON array of objects read by key "s"; a
						// parse error ends only that row, and entries already added stay.
						JSONArray jsonArray = new JSONArray(cityModelArray.toString());
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject jsonObject = jsonArray.getJSONObject(j);
							String qu = jsonObject.getString("s");
							options3Items_01_01.add(qu);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return options3Items_01_01;
	}

	/**
	 * Created on the main thread, so the delayed message sent from the worker thread is handled
	 * there; result code 2 goes back to the activity that started this one.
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
		}
	};

	@Override
	public void onClick(View v) {
		if(back_lay == v){
			finish();
		}else if(bt == v){
			// Checks run in order and stop at the first failure: recipient, phone present, phone
			// format, then detail address.
			if(shoujianren_et.getText().toString().length() == 0){
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.shoujianrennull));
				return;
			}
			if(dianhua_et.getText().toString().length() == 0){
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.lianxidianhuanull));
				return;
			}
			if(!Utils.isMobileNO(dianhua_et.getText().toString())){
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.mobile_error));
				return;
			}
			if(xiangxi_et.getText().toString().length() == 0){
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.dizhiull));
				return;
			}
			// master defaults to 0 as an int field, so it is sent as "0" unless the toggle was
			// set.
			HttpInterface.updateoradddizhi(mContext, userid, dianhua_et.getText().toString(), "", shoujianren_et.getText().toString(), province_id, city_id, distrect_id, xiangxi_et.getText().toString(), String.valueOf(master), new MHanlder(activity));
		}

		// This is a separate if, so clicks on back_lay or bt also reach it but match neither
		// branch.
		if(diqu_lay == v){
			pvOptions.show();
		}else if(setmoren_layout == v){
			if(!flag){
				master =1;
				setmoren_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_saoma_chose));
				flag = !flag;
			}else{
				master = 0;
				setmoren_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_saoma_unchose_b));
				flag = !flag;
			}
		}
	}

	@Override
	public void onItemSelected(int index) {

	}

	/**
	 * Receives the request result, where what 112 carries the reply text in obj.
	 */
	public class MHanlder extends Handler{
		WeakReference<AddAdressActivity> mactivity;


		public MHanlder(AddAdressActivity activity){
			mactivity = new WeakReference<AddAdressActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 112:
				try {
					String res=msg.obj.toString();
					// An empty reply is dropped without a toast.
					if("".equals(res)){
						return;
					}
					JSONObject obj=new JSONObject(res);
					// A reply without a status field is treated like status 200.
					if(obj.has("status")){
						int status = obj.optInt("status");
						if(200 != status){
							ToastUtil.showzidingyiToast(mContext, 1, obj.optString("statusMessage"));//提示信息
							return;
						}
					}
					ToastUtil.showzidingyiToast(mContext, 0, obj.optString("statusMessage"));//提示信息

					// 提示显示两秒后关闭页面
					new Thread(new Runnable(){

						@Override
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
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
