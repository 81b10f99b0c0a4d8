/*
 * Collects a feedback message, an optional email and contact, and up to four pictures, then
 * submits them to the server. Each picture is picked in SelectPictureActivity, shown as the
 * background of its slot and uploaded at once. Each successful upload adds the returned image URL
 * to list and reveals the next slot. On commit, the text is sent with the app version, the device
 * type and the comma-joined URLs. MHandler handles both kinds of reply, and after a successful
 * submit a delayed message to handler closes the screen.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviseActivity extends BaseActivity implements View.OnClickListener {
	private static Context mContext;
	private static LoadingDialog mDialog;
	private InputMethodManager manager;
	private EditText contact, content, email;
	private Button commit;
	private static String[] paths;
	private String userid;
	private View back_layout;
	private File file;
	private View ll1, ll2, ll3, ll4;
	private ImageView iv1, iv2, iv3, iv4;
	private List<String> list = new ArrayList<String>();
	private int pictureIndex = 1;
	StringBuffer sb = new StringBuffer();
	private TextView count_tv;
	private int count;

	/**
	 * The back key finishes the screen and consumes the event, and every other key returns false
	 * without reaching super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			ret = true;
			finish();
		}
		return ret;
	}

	/**
	 * A touch-down anywhere the fields don't consume it hides the soft keyboard, and flag 2 is
	 * InputMethodManager.HIDE_NOT_ALWAYS.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (AdviseActivity.this.getCurrentFocus() != null) {
				if (AdviseActivity.this.getCurrentFocus().getWindowToken() != null) {
						manager.hideSoftInputFromWindow(
								AdviseActivity.this.getCurrentFocus()
										.getWindowToken(), 2);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_advise);
		mContext = this;
		PushAgent.getInstance(this).onAppStart();
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ll1 = findViewById(R.id.ll1);
		ll2 = findViewById(R.id.ll2);
		ll3 = findViewById(R.id.ll3);
		ll4 = findViewById(R.id.ll4);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);

		// All four slots start with the add icon, but only the first is visible. The others are
		// INVISIBLE so they keep their layout space until uploads reveal them one at a time.
		Drawable dr = mContext.getResources().getDrawable(
				R.drawable.icon_advice_add);
		iv1.setBackgroundDrawable(dr);
		iv2.setBackgroundDrawable(dr);
		iv3.setBackgroundDrawable(dr);
		iv4.setBackgroundDrawable(dr);
		ll1.setVisibility(View.VISIBLE);
		ll2.setVisibility(View.INVISIBLE);
		ll3.setVisibility(View.INVISIBLE);
		ll4.setVisibility(View.INVISIBLE);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
		count_tv = (TextView) findViewById(R.id.count_tv);

		commit = (Button) findViewById(R.id.commit_advise);
		email = (EditText) findViewById(R.id.email);
		contact = (EditText) findViewById(R.id.advise_contact);
		content = (EditText) findViewById(R.id.advise_content);
		back_layout = findViewById(R.id.back_lay);
		commit.setOnClickListener(this);
		back_layout.setOnClickListener(this);
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// The counter shows the length after each edit. At 200 characters or more a warning
			// toast appears, but the text itself is not cut here.
			@Override
			public void afterTextChanged(Editable s) {
				AdviseActivity.this.count = s.length();
				AdviseActivity.this.count_tv.setText("" + AdviseActivity.this.count);
				if (AdviseActivity.this.count >= 200) {
					ToastUtil.showzidingyiToast(AdviseActivity.mContext, 1,
							"字数超过限制");
				}
			}
		});
		// The version name is later appended to the submitted content. If the lookup fails,
		// version stays null and string concatenation sends "null".
		PackageManager pm = getApplicationContext().getPackageManager();
		PackageInfo pif;
		try {
			pif = pm.getPackageInfo(getApplicationContext().getPackageName(),
					0);
			this.version = pif.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mDialog = new LoadingDialog(this, getString(R.string.loading));
	}
	private String version;

	@Override
	public void onClick(View v) {
		if (v == commit) {
			String contactText = contact.getText().toString().trim();
			String contentText = content.getText().toString().trim();
			String emailText = email.getText().toString().trim();
			contentText = Utils.replaceBlank(contentText);
			contactText = Utils.replaceBlank(contactText);
			if ("".equals(contentText)) {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.content_empty));
				content.requestFocus();
			} else {
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
				Utils.hidejianpan(this);

				String uid = SharedPreferencesUtil.getString(mContext,"USERINFO", "uid");
				String devicetype = Utils.getdevicetype();
				 // The content gets "--版本号:" plus version plus "--devicetype:" plus the device
				 // type appended. Uploaded URLs are joined with commas before Utils.qudouhao. For
				 // example, two uploads a and b give "a,b".
				 HttpInterface.advise(mContext
				 ,uid
				 ,emailText
				 ,contactText
				 ,contentText+"--版本号:"+this.version+"--devicetype:"+ Utils.replaceBlank(devicetype),
				 Utils.qudouhao(Utils.join(list, ",")),
				 new MHandler(this));
			}

		} else if (v == back_layout) {
			this.finish();
		} else if (v == ll1) {
			if (iv1.getVisibility() == View.VISIBLE) {
				startActivityForResult(new Intent(this,
						SelectPictureActivity.class), 1001);
			}

		} else if (v == ll2) {
			if (iv2.getVisibility() == View.VISIBLE) {
				startActivityForResult(new Intent(this,
						SelectPictureActivity.class), 1002);
			}

		} else if (v == ll3) {
			if (iv3.getVisibility() == View.VISIBLE) {
				startActivityForResult(new Intent(this,
						SelectPictureActivity.class), 1003);
			}

		} else if (v == ll4) {
			if (iv4.getVisibility() == View.VISIBLE) {
				startActivityForResult(new Intent(this,
						SelectPictureActivity.class), 1004);
			}
		}
	}

	/**
	 * Uploads whatever the shared file field holds at call time, so it must be set just before
	 * this call. The reply goes to a new MHandler.
	 */
	public void reqUploadHead() {
		HttpInterface.uploadtupian(mContext,
				"https://api.feedback.example/v3/user/message/uploadadvice", 500, file,
				new MHandler(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		// -1 is Activity.RESULT_OK, so a cancelled pick leaves the slot untouched.
		if (resultCode == -1) {
			switch (requestCode) {
			// Only the first selected path is used. It becomes the slot background, and the add
			// icon is hidden to lock the slot. The file is then stored and uploaded.
			case 1001:
				paths = data.getExtras().getStringArray(
						"intent_selected_picture");
				Bitmap bitmap = BitmapFactory.decodeFile(paths[0]);
				ll1.setBackgroundDrawable(Utils
						.getdrawablefrombitmap(bitmap));
				iv1.setVisibility(View.GONE);
				try {
					file = new File(paths[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reqUploadHead();

				break;
			case 1002:
				paths = data.getExtras().getStringArray(
						"intent_selected_picture");
				bitmap = BitmapFactory.decodeFile(paths[0]);
				ll2.setBackgroundDrawable(Utils
						.getdrawablefrombitmap(bitmap));
				iv2.setVisibility(View.GONE);
				try {
					file = new File(paths[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reqUploadHead();
				break;
			case 1003:
				paths = data.getExtras().getStringArray(
						"intent_selected_picture");
				bitmap = BitmapFactory.decodeFile(paths[0]);
				ll3.setBackgroundDrawable(Utils
						.getdrawablefrombitmap(bitmap));
				iv3.setVisibility(View.GONE);
				try {
					file = new File(paths[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reqUploadHead();
				break;
			case 1004:
				paths = data.getExtras().getStringArray(
						"intent_selected_picture");
				bitmap = BitmapFactory.decodeFile(paths[0]);
				ll4.setBackgroundDrawable(Utils
						.getdrawablefrombitmap(bitmap));
				iv4.setVisibility(View.GONE);
				try {
					file = new File(paths[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reqUploadHead();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Message 1 comes from the delayed thread started after a successful submit and finishes the
	 * screen on the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				finish();
				break;
			default:
				break;
			}
		}
	};

	public class MHandler extends Handler {
		WeakReference<AdviseActivity> mActivity;

		MHandler(AdviseActivity activity) {
			mActivity = new WeakReference<AdviseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The loading dialog is dismissed first. A status other than 200 shows the server's
			// statusMessage and stops. A reply with no status key is treated as success.
			case 6:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				String res = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(res);
					if (obj.has("status")) {
						int r = obj.getInt("status");
						if (r != 200) {
							ToastUtil.showzidingyiToast(
									AdviseActivity.mContext,
									1, obj.optString("statusMessage"));
							break;
						}
					}

					ToastUtil
							.showzidingyiToast(
									AdviseActivity.mContext,
									0,
									mContext.getResources().getString(
											R.string.advise_success));
					// The thread sleeps 2000 ms so the success toast stays visible, then posts
					// message 1 to handler.
					new Thread(new Runnable() {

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
			// A missing status defaults to -1 and shows the failure toast. On 200 the image URL is
			// appended to list and pictureIndex advances to reveal the next slot. For example, the
			// first upload moves 1 to 2 and shows ll2, and the third moves 3 to 4 and shows ll4. A
			// fourth upload gives 5, which matches no branch. Any exception, including a missing
			// data object, also shows the failure toast.
			case 144:

				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				try {
					String ress = msg.obj.toString().trim();
					System.out.println("res---------------" + ress);
					JSONObject jsonObject = new JSONObject(ress);
					int status = jsonObject.optInt("status", -1);
					JSONObject jsdata = jsonObject.optJSONObject("data");
					if (status == 200) {
						String adviceimg = "https://app.feedback.example/"
								+ jsdata.optString("adviceimg");
						list.add(adviceimg);
						pictureIndex++;
						if (pictureIndex == 2) {
							ll2.setVisibility(View.VISIBLE);
							ll3.setVisibility(View.INVISIBLE);
							ll4.setVisibility(View.INVISIBLE);
						} else if (pictureIndex == 3) {
							ll3.setVisibility(View.VISIBLE);
							ll4.setVisibility(View.INVISIBLE);
						} else if (pictureIndex == 4) {
							ll4.setVisibility(View.VISIBLE);
						}

					} else {
						ToastUtil.showzidingyiToast(AdviseActivity.mContext,
								1, "上传失败");

					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showzidingyiToast(AdviseActivity.mContext,
							1, "上传失败");
				}
				break;
			}
		}
	}

	/**
	 * Analytics resume is recorded, and userid is re-read in case it changed while the screen was
	 * away.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
