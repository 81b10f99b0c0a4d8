/*
 * Settings screen that shows the app version and the image cache size, toggles a
 * traffic-protection flag, clears the cache, checks for updates, opens profile, security and about
 * pages, and logs out. Its state lives in SharedPreferences files: the cache size text under SIZE,
 * the toggle under CHECKSTATE with STATE holding its inverse, and login data under USERINFO and
 * related files. initview measures the cache and saves the size text, and onResume then displays
 * the saved value. The confirm step of the clear-cache dialog writes a zero size, so the label and
 * the stored value agree.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.utils.BitmapCache;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.SweetAlertDialog;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.UpdateManager;
import com.hyphenate.chat.EMClient;

import java.io.File;

public class ShezhiActivity extends BaseActivity implements View.OnClickListener {
	private View back_lay, ziliaolay, anquanlay, guanyulay, clearcachelayout,
			check_layout;
	private Context mContext;
	private TextView version_tv;
	private TextView cache;
	private String sizestring, version;
	private ImageView myBtn;
	/**
	 * Cache folder size in bytes, as measured in initview.
	 */
	private long size;
	private Button bt;
	/**
	 * Folder name under the external storage root whose size is reported as the cache size.
	 */
	private String DISK_CACHE_DIR = "image";
	private File cacheDir;
	private BitmapCache bitmapCache;
	private UpdateManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shezhi_layout);
		mContext = ShezhiActivity.this;
		initview();
	}

	private void initview() {
		version_tv = (TextView) findViewById(R.id.version_tv);
		// 获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo;
		try {
			// Flag 0 requests no extra package details, since only versionName is read. If the
			// lookup fails, the label keeps its layout text.
			packInfo = packageManager.getPackageInfo(mContext.getPackageName(),
					0);
			version = packInfo.versionName;
			version_tv.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 缓存
		bitmapCache = new BitmapCache(mContext);
		cacheDir = new File(Environment.getExternalStorageDirectory(),
				DISK_CACHE_DIR);
		// If measuring throws, sizestring keeps its previous value (null on the first pass), and
		// that value is still saved further down.
		try {
			size = BitmapCache.getFolderSize(cacheDir);
			sizestring = BitmapCache.getFormatSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cache = (TextView) findViewById(R.id.cache);
		// Shows the size saved on the previous visit. onResume runs after onCreate and replaces it
		// with the value saved below.
		cache.setText(SharedPreferencesUtil.getString(mContext, "SIZE", "size"));
		clearcachelayout = findViewById(R.id.clearcachelayout);
		check_layout = findViewById(R.id.check_layout);
		myBtn = (ImageView) findViewById(R.id.slipBtn);
		myBtn.setOnClickListener(this);
		bt = (Button) findViewById(R.id.bt);
		anquanlay = findViewById(R.id.anquanlay);
		ziliaolay = findViewById(R.id.ziliaolay);
		guanyulay = findViewById(R.id.guanyulay);
		back_lay = findViewById(R.id.back_lay);
		ziliaolay.setOnClickListener(this);
		guanyulay.setOnClickListener(this);
		back_lay.setOnClickListener(this);
		bt.setOnClickListener(this);
		anquanlay.setOnClickListener(this);
		clearcachelayout.setOnClickListener(this);
		check_layout.setOnClickListener(this);

		// Must happen before onResume reads SIZE, which the lifecycle ensures because onCreate
		// completes first.
		SharedPreferencesUtil.saveString(mContext, "SIZE", "size", sizestring);

		// CHECKSTATE is the visible toggle state (1 = on, drawn with xuanzhong). STATE is kept as
		// its inverse, meaning the action the next tap will perform: with checkState 1, State
		// becomes 0.
		if (SharedPreferencesUtil.getInteger(mContext, "CHECKSTATE",
				"checkState") == 1) {
			myBtn.setBackgroundResource(R.drawable.xuanzhong);
			SharedPreferencesUtil.saveInteger(mContext, "STATE", "State", 0);
		} else {
			SharedPreferencesUtil.saveInteger(mContext, "STATE", "State", 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		cache.setText(SharedPreferencesUtil.getString(mContext, "SIZE", "size"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		// Back closes the screen on key down only. Any other key or action returns false without
		// calling the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
				onKeyDown = true;
			}
		}
		return onKeyDown;
	}

	@Override
	public void onClick(View v) {
		// The profile, about and security rows only open their activities, and back_lay finishes
		// like the back key.
		if (v == ziliaolay) {
			Intent intent = new Intent(this, ZiliaoActivity.class);
			startActivity(intent);
		} else if (v == guanyulay) {
			Intent intent = new Intent(this, AboutusActivity.class);
			startActivity(intent);
		} else if (v == back_lay) {
			finish();
		} else if (v == bt) {
			// Logout first wipes the note, image URL and user info files, then writes the empty
			// username and the not-logged-in flag 1, so USERINFO ends up holding only the blank
			// username. The chat client logout follows before the screen closes.
			SharedPreferencesUtil.deleteAll(mContext, "NOTE");
			SharedPreferencesUtil.deleteAll(mContext, "IMGURL");
			SharedPreferencesUtil.deleteAll(mContext, "USERINFO");
			SharedPreferencesUtil.saveInteger(mContext, "PINGLUNGUO",
					"pinglunguo", 1);
			// 退出登录
			SharedPreferencesUtil
					.saveString(mContext, "USERINFO", "username", "");// 退出登录的时候要将用户名置空
			SharedPreferencesUtil.saveInteger(mContext, "Nologintologinflag",
					"nologintologinflag", 1);// 退出登录将标志置为1，说明没有登陆
			EMClient.getInstance().logout(true);
			finish();
		} else if (v == anquanlay) {
			Intent intent = new Intent(this, AnquanActivity.class);
			startActivity(intent);
		} else if (v == myBtn) {
			// State 1 means this tap turns protection on. Both keys are flipped together so the
			// inverse relation set up in initview holds: State 1 leads to checkState 1 and State
			// 0.
			if (SharedPreferencesUtil.getInteger(mContext, "STATE", "State") == 1) {
				myBtn.setBackgroundResource(R.drawable.xuanzhong);
				ToastUtil.showzidingyiToast(mContext, 1, "已开启流量保护！");
				SharedPreferencesUtil.saveInteger(mContext, "CHECKSTATE",
						"checkState", 1);
				SharedPreferencesUtil.saveInteger(mContext, "STATE", "State", 0);
			} else {
				myBtn.setBackgroundResource(R.drawable.weixuanzhong);
				ToastUtil.showzidingyiToast(mContext, 1, "已关闭流量保护,有流量任性！");
				SharedPreferencesUtil.saveInteger(mContext, "CHECKSTATE",
						"checkState", 0);
				SharedPreferencesUtil.saveInteger(mContext, "STATE", "State", 1);
			}
		} else if (v == clearcachelayout) {
			new SweetAlertDialog(this, R.style.alert_dialog)
					.setTitleText("确定清除缓存吗？").setCancelText("取消")
					.setConfirmText("清除").showCancelButton(true)
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					})
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog swtAlert) {
							// The label and the stored SIZE are both set to the same zero text, so
							// onResume keeps showing it after returning from another screen.
							bitmapCache.clearSdcardCache();
							cache.setText("0.0Byte");
							SharedPreferencesUtil.saveString(mContext, "SIZE", "size", "0.0Byte");
							// The listeners are detached before dismiss, so no further tap on this
							// dialog can run the clear again.
							swtAlert.setTitleText("已清除!")
									.setCancelClickListener(null)
									.setConfirmClickListener(null);
							swtAlert.dismiss();
						}
					}).show();

		} else if (v == check_layout) {
			// A new UpdateManager is created on each tap, and the update check starts at once.
			manager = new UpdateManager(mContext, 1);
			manager.checkUpdate(0);
		}
	}
}
