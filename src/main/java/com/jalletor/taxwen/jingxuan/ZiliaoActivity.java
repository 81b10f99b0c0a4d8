/*
 * Shows and edits the user's profile: avatar, nickname, gender, birthday, plus entry points to the
 * nickname and address screens. On create and resume it fills the text views from
 * SharedPreferencesUtil entries. A gender or date chosen in a picker is saved locally first, then
 * sent through HttpInterface with a fresh MHanlder. Picking a picture starts SelectPictureActivity
 * with request code 67, and the returned path is uploaded by reqUploadHead behind a LoadingDialog.
 * The handler parses the JSON replies, updates the avatar and preferences, closes the dialog and
 * shows toasts.
 */
package com.jalletor.taxwen.jingxuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne;
import com.jalletor.taxwen.jingxuan.pickerview.TimePickerView;
import com.jalletor.taxwen.jingxuan.utils.AsyncBitmapLoaderForNomal;
import com.jalletor.taxwen.jingxuan.utils.CircularImage;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiliaoActivity extends BaseActivity implements
		View.OnClickListener {
	private View back_lay, touxianglayout, nichenglayout, xingbielayout,
			chushenglayout, dizhi_layout;
	private TextView chusheng_tv, nicheng_tv, xingbie_tv;
	private LoadingDialog mDialog;
	/**
	 * Gender labels shown by pv; initview adds them once, and in the select listener index 0 is
	 * stored as gender 1 and index 1 as gender 2.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private OptionsPickerViewOne<String> pv;
	public CircularImage touxiangimg;
	/**
	 * Set in onActivityResult from the picker result; reqUploadHead reads file, so file must be
	 * assigned before the upload starts.
	 */
	private String[] paths;
	private File file;
	/**
	 * Refreshed in onResume and onActivityResult and sent with every profile request.
	 */
	private String userid;
	private TimePickerView pvTime;
	private Context mContext;
	private AsyncBitmapLoaderForNomal loaderForNomal;
	private ZiliaoActivity activity;

	/**
	 * Each request gets its own instance; it reads the activity's fields directly, and message
	 * codes other than 44, 107 and 108 fall through and are ignored.
	 */
	public class MHanlder extends Handler {
		WeakReference<ZiliaoActivity> mactivity;

		public MHanlder(ZiliaoActivity activity) {
			mactivity = new WeakReference<ZiliaoActivity>(activity);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 44:
				// Dismissing before parsing closes the loading dialog even when the reply cannot
				// be parsed.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				try {
					String res = msg.obj.toString().trim();

					System.out.println("res---------------" + res);
					JSONObject jsonObject = new JSONObject(res);
					// A missing status yields -1, which takes the failure branch.
					final int status = jsonObject.optInt("status", -1);
					JSONObject jsdata = jsonObject.optJSONObject("data");
					if (status == 200) {
						// The avatar URL is a fixed host plus data.headimg; if data is absent,
						// jsdata is null, and the resulting exception is caught below with no
						// toast.
						String headimg = "https://app.sample-app.example/"
								+ jsdata.optString("headimg", "");

						// Stored under IMGURL so loadimg shows the new avatar the next time this
						// screen is created.
						SharedPreferencesUtil.saveString(mContext, "IMGURL",
								"imgurl", headimg);
						// 头像
						Bitmap bmp = loaderForNomal
								.loadBitmap(
										touxiangimg,
										headimg,
										new AsyncBitmapLoaderForNomal.ImageCallBack() {
											@Override
											public void imageLoad(
													ImageView imageView,
													Bitmap bitmap) {

												imageView.setImageBitmap(bitmap);
											}
										});
						// A bitmap returned at once is shown directly; otherwise the default
						// drawable is shown until the loader's callback, if it runs, sets the
						// downloaded image.
						if (bmp != null) {
							touxiangimg.setImageBitmap(bmp);
						} else {
							touxiangimg.setImageResource(R.drawable.touxiang);
						}

						ToastUtil.showzidingyiToast(mContext, 0, "上传成功！");

						SharedPreferencesUtil.saveInteger(mContext,
								"LOGINTOCENTRE", "logintocentre", 1);
					} else {
						ToastUtil.showzidingyiToast(mContext, 1, "上传失败");
					}

				} catch (Exception e) {

					e.printStackTrace();
				}

				break;

			case 107:
				try {
					String res = msg.obj.toString();
					// An empty reply is skipped silently, with no toast.
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						// Only a present status other than 200 fails early; a reply without status
						// goes on to the data.result check, and return leaves handleMessage.
						if (obj.has("status") && obj.optInt("status", -1) != 200) {
							ToastUtil.showzidingyiToast(
									mContext,
									1,
									mContext.getResources().getString(
											R.string.result_error));
							return;
						}
						// Success means data.result equals the string "1"; any other value shows
						// the result_error text.
						if (obj.optJSONObject("data").optString("result")
								.equals("1")) {
							ToastUtil.showzidingyiToast(mContext, 0, "操作成功");
						} else {
							ToastUtil.showzidingyiToast(
									mContext,
									1,
									mContext.getResources().getString(
											R.string.result_error));
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				break;

			// Same handling as 107, except that a missing result defaults to the empty string and
			// so counts as an error.
			case 108:
				try {
					String res = msg.obj.toString();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status") && obj.optInt("status", -1) != 200) {

							ToastUtil.showzidingyiToast(
									mContext,
									1,
									mContext.getResources().getString(
											R.string.result_error));

							return;
						}
						if (obj.optJSONObject("data")
								.optString("result", "").equals("1")) {
							ToastUtil.showzidingyiToast(mContext, 0, "操作成功");
						} else {
							ToastUtil.showzidingyiToast(
									mContext,
									1,
									mContext.getResources().getString(
											R.string.result_error));
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				break;

			}

		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziliaolayout);
		mContext = this;
		activity = this;
		initview();
	}

	protected void onResume() {
		super.onResume();
		// Reread on every resume, so a nickname saved while another screen was on top shows on
		// return; an empty nickname falls back to username.
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		String nickname;
		if ("".equals(SharedPreferencesUtil.getString(mContext, "USERINFO",
				"nickname"))) {
			nickname = SharedPreferencesUtil.getString(mContext, "USERINFO",
					"username");
		} else {
			nickname = SharedPreferencesUtil.getString(mContext, "USERINFO",
					"nickname");
		}
		nicheng_tv.setText(nickname);
	}

	private void initview() {

		// 个人资料界面
		{
			chusheng_tv = (TextView) findViewById(R.id.chusheng_tv);
			xingbie_tv = (TextView) findViewById(R.id.xingbie_tv);
			nicheng_tv = (TextView) findViewById(R.id.nicheng_tv);
			// Created only once, so the same loader serves both loadimg and the upload reply.
			if (loaderForNomal == null) {
				loaderForNomal = new AsyncBitmapLoaderForNomal();
			}

			back_lay = findViewById(R.id.back_lay);// 返回
			touxianglayout = findViewById(R.id.touxianglayout);// 头像
			nichenglayout = findViewById(R.id.nichenglayout);// 昵称
			xingbielayout = findViewById(R.id.xingbielayout);// 性别
			chushenglayout = findViewById(R.id.chushenglayout);// 出生日期
			dizhi_layout = findViewById(R.id.dizhi_layout);// 地址
			touxiangimg = (CircularImage) findViewById(R.id.head);

			back_lay.setOnClickListener(this);
			touxianglayout.setOnClickListener(this);
			nichenglayout.setOnClickListener(this);
			xingbielayout.setOnClickListener(this);
			chushenglayout.setOnClickListener(this);
			dizhi_layout.setOnClickListener(this);

			// 加载头像
			loadimg();

			chusheng_tv.setText(SharedPreferencesUtil.getString(mContext,
					"USERINFO", "birthday"));

			// 性别选择器
			pv = new OptionsPickerViewOne<String>(this);
			list.add("男");
			list.add("女");
			pv.setPicker(list);
			pv.setCyclic(false);
			pv.setSelectOptions(0);
			// Stored gender 0 or 1 shows the first label and 2 shows the second; any other value
			// leaves the text view unchanged.
			if (SharedPreferencesUtil.getInteger(mContext, "USERINFO", "gender") == 0) {
				xingbie_tv.setText("男");
			} else if (SharedPreferencesUtil.getInteger(mContext, "USERINFO",
					"gender") == 1) {
				xingbie_tv.setText("男");
			} else if (SharedPreferencesUtil.getInteger(mContext, "USERINFO",
					"gender") == 2) {
				xingbie_tv.setText("女");
			}
			pv.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options) {
					// The label text, not the stored number, is what setsex sends, and the local
					// value is saved before the request so it is kept even if the request fails.
					String sex = list.get(options);
					xingbie_tv.setText(sex + "");
					if (options == 0) {
						SharedPreferencesUtil.saveInteger(mContext, "USERINFO",
								"gender", 1);
					} else if (options == 1) {
						SharedPreferencesUtil.saveInteger(mContext, "USERINFO",
								"gender", 2);
					}
					HttpInterface.setsex(mContext, userid, sex,
							new MHanlder(activity));
				}
			});

			/**
			 * 时间选择器
			 */
			pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
			// The picker opens at today's date rather than at the saved birthday.
			pvTime.setTime(new Date());
			pvTime.setCyclic(false);
			pvTime.setCancelable(true);
			pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					chusheng_tv.setText(getTime(date));
					// Formatting and then parsing back drops the time of day: a pick at 14:30 on
					// any day becomes that day's 00:00 in the default time zone, and that
					// instant's milliseconds are sent to setbirthday.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date d1 = null;
					try {
						d1 = sdf.parse(getTime(date));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					String timeStr = sdf.format(d1);
					SharedPreferencesUtil.saveString(mContext, "USERINFO",
							"birthday", timeStr);
					HttpInterface.setbirthday(mContext, userid,
							String.valueOf(d1.getTime()), new MHanlder(
									activity));
				}
			});
		}
	}

	/**
	 * 加载头像
	 */
	private void loadimg() {
		// Uses the URL saved under IMGURL, which the upload reply in case 44 updates.
		Bitmap bmp = loaderForNomal
				.loadBitmap(
						touxiangimg,
						SharedPreferencesUtil.getString(mContext, "IMGURL",
								"imgurl"),
						new AsyncBitmapLoaderForNomal.ImageCallBack() {
							@Override
							public void imageLoad(ImageView imageView,
									Bitmap bitmap) {

								imageView.setImageBitmap(bitmap);
							}
						});
		if (bmp != null) {
			touxiangimg.setImageBitmap(bmp);
		} else {
			touxiangimg.setImageResource(R.drawable.touxiang);
		}
	}

	/**
	 * 按鈕監聽
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event finishes the screen and reports it handled; other keys
		// return false without reaching the superclass.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			ZiliaoActivity.this.finish();

			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {

		if (v == back_lay) {// 返回
			ZiliaoActivity.this.finish();

		} else if (v == touxianglayout) {// 头像

			Intent myintent = new Intent(this, SelectPictureActivity.class);
			// Request code 67 is matched in onActivityResult to start the avatar upload.
			startActivityForResult(myintent, 67);

		} else if (v == nichenglayout) {// 昵称
			Intent intent = new Intent(ZiliaoActivity.this, NichengActivity.class);
			startActivity(intent);

		} else if (v == xingbielayout) {// 选择性別
			pv.show();

		} else if (v == chushenglayout) {// 出生日期
			pvTime.show();
		} else if (v == dizhi_layout) {// 地址
			Intent intent = new Intent(ZiliaoActivity.this, DizhiActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");

		// Cancelled or failed picks leave the avatar unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 67:
				Bundle bundle = data.getExtras();
				// Expects the extra intent_selected_picture to hold at least one path; only the
				// first path is used.
				paths = bundle.getStringArray("intent_selected_picture");
				System.out.println("paths--------------" + paths[0]);

				Bitmap bitmap = BitmapFactory.decodeFile(paths[0]);
				System.out.println("bitmap-------------" + bitmap);
				try {
					file = new File(paths[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reqUploadHead();

				break;

			}

		}
	}

	/**
	 * 提交头像
	 */
	public void reqUploadHead() {
		// Kept in mDialog so the reply handler can dismiss it.
		mDialog = new LoadingDialog(this, "上传中...");
		mDialog.show();
		HttpInterface.uploadtouxiang(mContext,
				"https://api.sample-app.example/v3/user/message/uploadface",
				userid, file, 50, new MHanlder(this));
	}

	/*
	 * 时间转换
	 */
	public String getTime(Date date) {
		// The same yyyy-MM-dd pattern is used for the displayed and the stored birthday, so the
		// two always match.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

}
