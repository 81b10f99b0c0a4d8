/*
 * Hosts the app's four bottom tabs, each running its own activity, and handles the work done at
 * startup. onCreate checks runtime permissions, registers push and WeChat, clears the image cache
 * every two days, builds the tabs through initTab and setIndicator, then picks the first tab from
 * saved flags. onResume and MainHanlder both read the saved new-message flag to show or hide the
 * red dot on the last tab. A static jump value lets a tab be chosen on the next resume. A double
 * back press opens a confirm dialog, and confirming it ends the process.
 */
package com.jalletor.taxwen.jingxuan;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.utils.BitmapCache;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.UpdateManager;
import com.jalletor.taxwen.jingxuan.views.TaxwenTabHost;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MTabActivty
 * @Description: tab栏主界面
 *
 */
public class MTabActivty extends TabActivity{
	/**
	 * Read and cleared in onResume: 1 selects tab 1, 2 selects tab 0, and it is reset to 0 so each
	 * request is applied once.
	 */
	public static int jump = 0;
	private BitmapCache bitmapCache;
	private Context mContext;
	private MTabActivty activty;
	private Dialog dialog;
	private TabWidget tabWidget;
	private TaxwenTabHost mTaxwenTabHost;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Reassigned by every setIndicator call, so after initTab it holds the dot view of the last
	 * tab added, the "setting" tab.
	 */
	private  ImageView image;
	IWXAPI msgApi;//微信API
	/**
	 * Filled in onCreate with nine AppOpsManager modes in a fixed order: fine location, contacts,
	 * external storage, SMS, audio, body sensors, camera, phone state, calendar.
	 */
	public ArrayList<Integer> applist = new ArrayList<Integer>();
	private long now;
	private Toast toast;
	/**
	 * Kept between handler messages, so a count missing from a later reply keeps its earlier
	 * value.
	 */
	private int mesCount,chatCount;
	final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

	public boolean isMIUI() {
		// Returns true only for a device whose manufacturer string is exactly "Xiaomi" and whose
		// build.prop has at least one of the three MIUI keys. If build.prop cannot be read, it
		// returns false.
		boolean isMiui = false;
		String device = Build.MANUFACTURER;
		System.out.println("Build.MANUFACTURER = " + device);
		if (device.equals("Xiaomi")) {
			System.out.println("this is a xiaomi device");
			Properties prop = new Properties();
			FileInputStream in = null;
			try {
				in = new FileInputStream(new File(Environment
						.getRootDirectory(), "build.prop"));
				prop.load(in);
			} catch (IOException e) {
				e.printStackTrace();
				return isMiui;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
					|| prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
					|| prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;

		} else {
			return isMiui;
		}
	}

	/**
	 * The order matters: the whole array is always requested together, so grantResults[i] in
	 * onRequestPermissionsResult answers PERMISSION[i], and setPermissions checks by these
	 * indexes.
	 */
	final String[] PERMISSION = new String[] {
			Manifest.permission.READ_CONTACTS,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CAMERA,
			Manifest.permission.READ_PHONE_STATE,
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				// Each index follows the PERMISSION order: 1 is external storage, 2 audio, 3
				// location, 4 camera, 5 phone state.
				if (grantResults.length > 0
						&& grantResults[2] == PackageManager.PERMISSION_GRANTED) {//录音获取
				}
				if (grantResults.length > 0
						&& grantResults[3] == PackageManager.PERMISSION_GRANTED) {//定位

				}
				if (grantResults.length > 0
						&& grantResults[4] == PackageManager.PERMISSION_GRANTED) {//照相
				}
				if (grantResults.length > 0
						&& grantResults[5] == PackageManager.PERMISSION_GRANTED) {//读手机状态
				}
				if (grantResults.length > 0
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {//读外部存储
				}
				break;
		}
	}

	/**
	 * Checks only PERMISSION[i], but when it is missing it requests the whole array under request
	 * code 1. On MIUI, a missing contacts (0) or storage (1) permission does not trigger a
	 * request.
	 */
	private void setPermissions(int i) {
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(this, PERMISSION[i]) != PackageManager.PERMISSION_GRANTED) {

				if(isMIUI()){
					if (i > 1) {
						ActivityCompat.requestPermissions(this, PERMISSION,1);
					}
				}else{
					ActivityCompat.requestPermissions(this, PERMISSION,1);
				}

			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		activty = this;

		if (Build.VERSION.SDK_INT >= 23) {
			AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
			// Each checkOp uses the calling UID and this package; the result is appended to
			// applist in the order shown.
			applist.add(appOpsManager.checkOp(AppOpsManager.OPSTR_FINE_LOCATION, Binder.getCallingUid(), getPackageName()));
			applist.add(appOpsManager.checkOp(AppOpsManager.OPSTR_READ_CONTACTS,Binder.getCallingUid(),getPackageName()));
			applist.add(appOpsManager.checkOp(AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE,Binder.getCallingUid(),getPackageName()));
			applist.add(appOpsManager.checkOp(AppOpsManager.OPSTR_READ_SMS,Binder.getCallingUid(),getPackageName()));
			applist.add(appOpsManager.checkOp(AppOpsManager.OPSTR_RECORD_AUDIO,Binder.getCallingUid(),getPackageName()));
			applist.add(appOpsManager.checkOp(AppOpsManager.OPSTR_BODY_SENSORS,Binder.getCallingUid(),getPackageName()));
			applist.add(appOpsManager.checkOp(AppOpsManager.OPSTR_CAMERA,Binder.getCallingUid(),getPackageName()));
			applist.add(appOpsManager.checkOp(AppOpsManager.OPSTR_READ_PHONE_STATE,Binder.getCallingUid(),getPackageName()));
			applist.add(appOpsManager.checkOp(AppOpsManager.OPSTR_READ_CALENDAR,Binder.getCallingUid(),getPackageName()));
			// Runs for indexes 0 to 5, so one request for the whole array can be made for each
			// missing permission.
			for (int i = 0; i < 6; i++) {
				setPermissions(i);
			}
		}



		//每次应用启动时获取deviceToken
		UmengRegistrar.getRegistrationId(this);
		mContext = getApplicationContext();
		PushAgent.getInstance(this).onAppStart();
		bitmapCache = new BitmapCache(mContext);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		//入口处设置
		SharedPreferencesUtil.saveInteger(mContext, "GENGXINJIUGONGGE", "gengxinjiugongge", 0);
		SharedPreferencesUtil.saveInteger(mContext, "Nologintologinflag", "nologintologinflag", 0);
		SharedPreferencesUtil.saveInteger(mContext, "LOGINACTIVITYTODINGYUEFRAGMENT", "loginactivitytodingyuefragment", 0);

		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");

		now = System.currentTimeMillis();//获取当前时间
		// The gap since the last cache clear is split into days, hours and minutes, then put back
		// together as total minutes. For example, 49 hours gives day 2, hour 1 and min 0, so
		// timevalve is 2940, which passes the 2880-minute (48-hour) limit.
		long ff = now-SharedPreferencesUtil.getLong(mContext,"CLEARCHCHETIME","clearcachetime");
		long day = ff/(24*60*60*1000);
		long hour = ff/(60*60*1000)-day*24;
		long min = ff/(60*1000)-day*24*60-hour*60;
		long timevalve = min+hour*60+day*24*60;
		// A stored time of 0 counts as the first run, so the cache is cleared and the current time
		// is saved.
		if(SharedPreferencesUtil.getLong(mContext,"CLEARCHCHETIME","clearcachetime")==0||timevalve>=48*60){//第一次运行和每两天清一次缓存
			bitmapCache.clearSdcardCache();
			SharedPreferencesUtil.saveLong(mContext,"CLEARCHCHETIME","clearcachetime",now);
		}

		tabWidget = (TabWidget) findViewById(android.R.id.tabs);

		// initTab must run before the tab selection below, because it creates mTaxwenTabHost and
		// adds the tabs that indexes 1 and 3 refer to.
		initTab();
		update();
		// FROMWEBFLAG 1 opens tab 3 (MyCenterActivity). If it is 0 and the saved status string
		// equals its own key, tab 1 (FuwuFragmentActivity) opens once and the string is cleared.
		// Any other value leaves tab 0, which initTab already selected.
		if(SharedPreferencesUtil.getInteger(mContext,"FROMWEBFLAG","fromwebflag")==1){
			mTaxwenTabHost.setCurrentTab(3);
			SharedPreferencesUtil.saveInteger(this,"FROMWEBFLAG","fromwebflag",0);//复位
		}else if(SharedPreferencesUtil.getInteger(this,"FROMWEBFLAG","fromwebflag")==0){
			if(SharedPreferencesUtil.getString(mContext,"SHANGCHENGDENGLUSTATUS","shangchengdenglustatus").equals("shangchengdenglustatus")){
				mTaxwenTabHost.setCurrentTab(1);
				SharedPreferencesUtil.saveString(mContext,"SHANGCHENGDENGLUSTATUS","shangchengdenglustatus","");
			}else{mTaxwenTabHost.setCurrentTab(0);}
		}
	}

	public void update() {
		// Checks for an update only when isConnect reports a working network.
		if (isConnect(this)) {
			checkUpdate();
		}
	}

	public boolean isConnect(Context context) {
		// Returns true only when an active network exists, reports isConnected and has state
		// CONNECTED. A null service, no network or any exception returns false.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// 当前网络是连接的
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						// 当前所连接的网络可用
						return true;
					}
				}
			}
		} catch (Exception e) {

			return false;

		}
		return false;
	}

	public void checkUpdate() {
		new UpdateManager(this, 0).checkUpdate(1);
		PackageManager pm = getApplicationContext().getPackageManager();
		try {
			PackageInfo pif = pm.getPackageInfo(getApplicationContext()
					.getPackageName(), 0);
			String versionName = pif.versionName;
			int versionCode = pif.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * @Description:显示红点
	 */
	public void showhongdian() {
		// Works on the dot of the last tab only (see image), and only after initTab has run.
		image.setVisibility(View.VISIBLE);
	}

	/**
	 * @Description:隐藏红点
	 */
	public void hidehongdian() {
		image.setVisibility(View.INVISIBLE);
	}

	/**
	 * @Description:显示底部标签栏
	 */
	public void show() {
		tabWidget.setVisibility(View.VISIBLE);
	}

	/**
	 * @Description:隐藏底部标签栏
	 */
	public void hide() {
		// GONE also frees the bar's layout space, unlike the INVISIBLE used for the dot.
		tabWidget.setVisibility(View.GONE);
	}

	public void dofinish(){
		finish();
	}

	@Override
	protected void onResume() {

		String uid 	= SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		// image is still null if no tab has been built yet. The dot is shown only when a uid is
		// saved and NEWMSGFLAG is 1, so logging out hides it.
		if(image != null){
			if(!SharedPreferencesUtil.getString(mContext,"USERINFO","uid").equals("")){
				int flag = SharedPreferencesUtil.getInteger(mContext,"NEWMSGFLAG","newMsgFlag");
				if(flag == 1){
					image.setVisibility(View.VISIBLE);
				}else{
					image.setVisibility(View.INVISIBLE);
				}
			}else{
				image.setVisibility(View.INVISIBLE);
			}
		}
		// Both checks run after the dot update, and each resets jump so the same tab is not forced
		// again on a later resume.
		if(jump==1){
			mTaxwenTabHost.setCurrentTab(1);
			jump=0;
		}
		if(jump==2){
			mTaxwenTabHost.setCurrentTab(0);
			jump=0;
		}

		super.onResume();
	}

	class OnTabChangedListener implements TabHost.OnTabChangeListener{
		@Override
		public void onTabChanged(String tabId) {
			// Recolors every tab label each time the selection changes.
			updateTab(mTaxwenTabHost);
		}
	}

	/**
	 * Adds the tabs in a fixed order, which gives the indexes used elsewhere: 0 MainActivity, 1
	 * FuwuFragmentActivity, 2 GongjuActivity, 3 MyCenterActivity. Only the last tab gets a red-dot
	 * drawable; the others pass 0.
	 */
	private void initTab() {
		mTaxwenTabHost = (TaxwenTabHost) getTabHost();
		mTaxwenTabHost.setOnTabChangedListener(new OnTabChangedListener());
		Intent intent = new Intent().setClass(this, MainActivity.class);
		setIndicator("contact", R.string.dingyue, intent, R.drawable.selector_tab_rss,0);

		intent = new Intent().setClass(this, FuwuFragmentActivity.class);
		setIndicator("cards", R.string.shangcheng, intent, R.drawable.shangchengimg,0);

		intent = new Intent().setClass(this, GongjuActivity.class);
		setIndicator("gongju", R.string.gongju, intent, R.drawable.selector_tab_huati,0);

		intent = new Intent().setClass(this, MyCenterActivity.class);
		setIndicator("setting", R.string.my, intent, R.drawable.selector_tab_user, R.drawable.wc_red_tips);

		mTaxwenTabHost.setCurrentTab(0);//默认选中位置
	}
	private void setIndicator(String tabid, int text, Intent intent, int tab_bg,int imgid){

		// Each call inflates a new indicator view, so every tab has its own icon, label and dot.
		View view = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);

		ImageView dialogview = (ImageView) view.findViewById(R.id.tab_item_icon);
		dialogview.setBackgroundResource(tab_bg);

		TextView textView = (TextView) view.findViewById(R.id.tab_item_name);
		textView.setText(text);

		image = (ImageView)view.findViewById(R.id.image);
		// A resource id of 0 leaves the dot with no background, which is how the first three tabs
		// get no visible dot.
		image.setBackgroundResource(imgid);

		TabHost.TabSpec spec = mTaxwenTabHost.newTabSpec(tabid).setIndicator(view).setContent(intent);
		mTaxwenTabHost.addTab(spec);
	}
	private void updateTab(TaxwenTabHost tabHost) {

		// Looks up each label by R.id.tab_item_name. The selected index gets title_bg and every
		// other tab gets bg.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_item_name);
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(this.getResources().getColor(R.color.title_bg));

			} else {
				tv.setTextColor(this.getResources().getColor(R.color.bg));
			}
		}

	}

	private long exitTime=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first back press always shows the toast. A second press
			// within 2000 ms opens the exit dialog instead.
			if ((System.currentTimeMillis() - exitTime) > 2000)  //两次返回间隔超过2秒时只提示
			{

				// The toast is built from DeviceConfig.context, but its text comes from this
				// activity's resources.
				LayoutInflater inflater = LayoutInflater.from(DeviceConfig.context);
				View view = inflater.inflate(R.layout.custom_wain, null);
				TextView chapterNameTV =(TextView) view.findViewById(R.id.chapterName);
				chapterNameTV.setText(mContext.getResources().getString(R.string.exist_again));
				toast = new Toast(DeviceConfig.context);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(view);
				toast.show();  //此处是输出Toast的代码
				exitTime = System.currentTimeMillis();   //并更新exitTime
			} else {
				FinishApp();
			}
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}
		// Returns true for back key-downs, so the default back behavior does not close the tab
		// screen. Other keys go to the superclass.
		return isExit;
	}

	public void FinishApp(){
		dialog = new Dialog(this,R.style.dialog);
		dialog.setContentView(R.layout.alert_dialog);
		// The dialog cannot be closed by a tap outside it; it closes only through one of its two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		((TextView)dialog.findViewById(R.id.title_text)).setText("确认退出应用程序……");
		Button addsubmit = (Button)dialog.findViewById(R.id.confirm_button);
		Button addsubmitclse = (Button)dialog.findViewById(R.id.cancel_button);

		addsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Exits the process after finishing, so the activities running inside the tabs end
				// as well.
				System.exit(0);
			}
		});
		addsubmitclse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reaches the dialog through the field, which keeps the most recently created
				// dialog.
				dialog.cancel();
			}
		});
	}

	/**
	 * As an inner class, it reads and writes the outer activity's fields and dot view directly, so
	 * it must run on the UI thread after initTab.
	 */
	public class MainHanlder extends Handler {
		WeakReference<MTabActivty> mactivity;
		public MainHanlder(MTabActivty activity) {
			mactivity = new WeakReference<MTabActivty>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				//消息提示
				case 25:
					// msg.obj is read as JSON text. An empty string skips processing, and a JSON
					// parse error is only printed.
					String result = msg.obj.toString();
					if(!"".equals(result)){
						JSONObject obj;
						try {
							obj = new JSONObject(result);
							// A reply with no status field is still processed; only a status
							// present and not equal to 200 stops it.
							if(obj.has("status") && obj.optInt("status", -1) != 200){
								break;
							}
							if (obj.has("data")) {
								JSONObject objp = obj.optJSONObject("data");
								if (objp.has("mesCount")) {
									mesCount = objp.optInt("mesCount");
									SharedPreferencesUtil.saveInteger(mContext, "mesCount", "mesCount", mesCount);
								}
								//获得聊天数量和消息数量
								if (objp.has("chatCount")) {
									chatCount = objp.optInt("chatCount");
									SharedPreferencesUtil.saveInteger(mContext,"chatCount", "chatCount", chatCount);
								}
							}

							// For example, data {"mesCount":0,"chatCount":3} saves a flag of 1 and
							// shows the dot if a uid is saved. When both counts are 0, the flag is
							// 0 and the dot is hidden whatever the login state.
							if(mesCount > 0 || chatCount > 0){
								SharedPreferencesUtil.saveInteger(mContext, "NEWMSGFLAG", "newMsgFlag", 1);
								if(!SharedPreferencesUtil.getString(mContext,"USERINFO","uid").equals("")){
									image.setVisibility(View.VISIBLE);
								}
							}else{
								SharedPreferencesUtil.saveInteger(mContext, "NEWMSGFLAG", "newMsgFlag", 0);
								image.setVisibility(View.INVISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;

				case 50:
					String result1 = msg.obj.toString();
					if(!"".equals(result1)){
						JSONObject obj;
						try {
							obj = new JSONObject(result1);
							String msg1 = obj.optString("result", "");
							if(msg1.equals("ok")){
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					break;

			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the process whenever this activity is destroyed, so no state held in memory
		// survives it.
		System.exit(0);
	}
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds the player to the start when playback completes, so the same sound can be
			// played again.
			mediaPlayer.seekTo(0);
		}
	};


}
