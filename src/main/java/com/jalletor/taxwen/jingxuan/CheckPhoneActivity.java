/*
 * Screen that checks the stored phone number with a code and then opens UpdatePhoneActivity. The
 * user asks for the code by text or by voice, and each request goes through HttpInterface with a
 * fresh MHandler that gets the JSON reply on the UI thread. A text request also starts a 90-second
 * MyThread countdown, which reports each tick to mHandler. Submitting sends the typed code with
 * the stored uid, and only a message 148 reply with status 200 makes MHandler post message 1,
 * which starts the next activity. The countdown state (mThread, clock) is shared between the
 * worker and UI threads and is stopped and reset by closeThread.
 */
package com.jalletor.taxwen.jingxuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.SweetAlertDialog;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * mContext and activity both point at this instance and stay null until onCreate sets them.
	 */
	private Context mContext;
	private LoadingDialog mDialog;
	private CheckPhoneActivity activity;
	/**
	 * Its trimmed text is what checkuser_three receives on submit, and its hint changes to
	 * pls_input_repwd once getyzm is tapped.
	 */
	private EditText mLoginPassword; // 密码编辑框
	private Button check_button;
	private View back;
	private ImageView my_password_delete;
	/**
	 * Hidden in onCreate, shown when getyzm is tapped and hidden again after a status 200 reply in
	 * case 148.
	 */
	private View tip_lay;

	private TextView getyzm;
	/**
	 * Seconds left in the countdown. It is volatile because MyThread decrements it while
	 * closeThread on the UI thread sets it to 0, which ends the loop at its next check.
	 */
	private volatile int clock = 0;
	/**
	 * The current countdown thread. Ticks from any other thread are ignored, so replacing or
	 * nulling this field silences an old thread.
	 */
	private MyThread mThread;
	private TextView callphone;
	private TextView callphone_textview;
	private TextView my_phone;

	/**
	 * Both fields are re-read at the start of every click, so each branch of onClick sees current
	 * values.
	 */
	private String userPhone;
	private String password;


	/**
	 * Created during construction on the UI thread, so it uses the main Looper and the countdown's
	 * UI changes run there instead of on MyThread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 32:
					// Drops ticks from a thread that closeThread already discarded, so a late tick
					// cannot overwrite the restored label.
					if (msg.obj != mThread) {
						break;
					}
					// clock starts at 90 and is decremented before sending, so the label shows
					// 89s, 88s ... 1s, and the tick with 0 calls closeThread.
					if (msg.arg1 == 0) {
						closeThread();
					} else {
						getyzm.setText(msg.arg1 + "s");
					}
					break;
				case 1:
					// Posted only by MHandler case 148 after a status 200 reply.
					Intent intent = new Intent(CheckPhoneActivity.this, UpdatePhoneActivity.class);
					startActivity(intent);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.check_pone_layout);
		mContext = this;
		activity = this;
		PushAgent.getInstance(this).onAppStart();
		tip_lay = findViewById(R.id.tip_lay);
		tip_lay.setVisibility(View.GONE);

		my_phone = (TextView) findViewById(R.id.my_phone);
		mLoginPassword = (EditText) findViewById(R.id.my_password);
		getyzm = (TextView) findViewById(R.id.getyzm);
		check_button = (Button) findViewById(R.id.check_button);
		back = findViewById(R.id.back_layout);
		callphone = (TextView) findViewById(R.id.callphone);
		callphone_textview = (TextView) findViewById(R.id.callphone_textview);
		my_password_delete = (ImageView) findViewById(R.id.my_password_delete);
		my_password_delete.setOnClickListener(this);

		callphone.setOnClickListener(this);
		check_button.setOnClickListener(this);
		back.setOnClickListener(this);
		getyzm.setOnClickListener(this);

		// Stays disabled until the TextWatcher sees text in the field and a non-empty phone.
		check_button.setEnabled(false);
		// The phone that is shown and later validated comes from the stored username under
		// USERINFO, not from user input.
		String zh = SharedPreferencesUtil.getString(mContext, "USERINFO", "username");
		my_phone.setText(zh);


		// onTextChanged only disables and afterTextChanged only enables, so together they keep the
		// button in step with whether the field is empty.
		mLoginPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s.length() == 0) {
					check_button.setEnabled(false);
					my_password_delete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && !my_phone.getText()
						.toString()
						.equals("")) {
					check_button.setEnabled(true);
					my_password_delete.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		userPhone = my_phone.getText().toString().trim();
		password = mLoginPassword.getText().toString()
				.trim();

		// The same stored uid is sent with all three requests.
		String uid = SharedPreferencesUtil.getString(mContext, "USERINFO",
				"uid");

		if (v == check_button) {
			Utils.hidejianpan(this);
			if ("".equals(userPhone) || userPhone == null) {
				ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.userphone_is_null));
			} else {
				if (password.length() == 0) {
					ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.userpwd_is_null));
				} else {
					// Dismissed when MHandler handles a 146, 147 or 148 reply, or in onDestroy.
					mDialog = new LoadingDialog(this, "验证中...");
					mDialog.show();
					HttpInterface.checkuser_three(uid,password,mContext, new MHandler(this));
				}
			}
		}else if(v == back){
			// Returns RESULT_OK to the caller with an empty resmsg extra.
			Intent it = new Intent();
			it.putExtra("resmsg", "");
			((Activity) mContext).setResult(RESULT_OK, it);
			((Activity) mContext).finish();
		}else if (v == getyzm) {
			// Connectivity is checked first, and tip_lay and the new hint appear even if the phone
			// checks below then fail.
			if(Utils.isConnect(mContext)){
				tip_lay.setVisibility(View.VISIBLE);
				mLoginPassword.setHint(getResources().getString(
						R.string.pls_input_repwd));
				if ("".equals(userPhone)) {
					ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.input_account_hint));
					if ("".equals(userPhone)) {
						my_phone.requestFocus();
					}
				} else if (!Utils.isMobileNO(userPhone)) {
					ToastUtil.showzidingyiToast(mContext, 1,mContext.getResources().getString(R.string.mobile_error));
				} else {
					// The button is disabled and the countdown started before the request, so
					// repeated taps cannot start a second countdown while this one runs.
					getyzm.setEnabled(false);
					mThread = new MyThread();
					mThread.start();
					HttpInterface.checkuser_second(uid , "0",mContext, new MHandler(this));
				}
			}else{
				ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.network_error));
			}

		} else if (v == callphone){
			if(Utils.isConnect(mContext)){
				if ("".equals(userPhone)) {
					ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.input_account_hint));
					if ("".equals(userPhone)) {
						my_phone.requestFocus();
					}
				} else {
					// closeThread re-enables getyzm, so it is disabled again right after;
					// callphone stays hidden until a 147 503 reply or a 148 success shows it.
					closeThread();
					getyzm.setEnabled(false);
					getyzm.setText(R.string.get_repwd);
					callphone.setVisibility(View.GONE);
					callphone_textview.setText(getResources().getString(
							R.string.call_phone));
					HttpInterface.checkuser_second_byvoice(uid , "1",mContext, new MHandler(this));
				}
			}else{
				ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.network_error));
			}
		}else if(v == my_password_delete){
			mLoginPassword.setText("");
		}
	}

	// 验证码倒计时，每秒通知一次 mHandler
	class MyThread extends Thread {
		@Override
		public void run() {
			// Loop sends 90 messages in all, the last with arg1 0, then exits because clock is no
			// longer above 0.
			clock = 90;
			while (clock > 0) {
				try {
					clock--;
					Message msg = new Message();
					msg.what = 32;
					msg.arg1 = Math.max(clock, 0);
					// Tags the tick with this thread so mHandler can drop it once this thread is
					// no longer mThread.
					msg.obj = this;
					mHandler.sendMessage(msg);
					MyThread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt from closeThread ends the thread: at once if it lands during
					// sleep, or at the next sleep call otherwise.
					return;
				}
			}
		}
	}

	/**
	 * Works whether or not a countdown is running: it stops and forgets mThread, re-enables
	 * getyzm, zeroes clock and restores the get_repwd label. It is called on the last tick, on a
	 * voice request, after a 148 success and in onDestroy.
	 */
	public void closeThread() {
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		getyzm.setEnabled(true);
		clock = 0;
		getyzm.setText(R.string.get_repwd);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes, then still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Inner non-static handler that uses the activity's fields directly. Each request builds one
	 * in onClick on the UI thread, so its replies are handled there.
	 */
	public class MHandler extends Handler {
		WeakReference<CheckPhoneActivity> mActivity;

		MHandler(CheckPhoneActivity activity) {
			mActivity = new WeakReference<CheckPhoneActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Cases 146 and 147 both dismiss the loading dialog and parse status and
				// statusMessage, and they do nothing more if status is missing or the JSON does
				// not parse.
				case 146:
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					String res4 = msg.obj.toString();
					try {
						JSONObject obj = new JSONObject(res4);
						if (obj.has("status")) {
							int r = obj.optInt("status");
							String mess;
							if(obj.has("statusMessage")){
								mess = obj.getString("statusMessage");
							}else{
								mess = "获取验证码失败";
							}
							// Status 503 shows the message in a dialog and disables getyzm, 200
							// shows the success toast, and any other status shows the fallback
							// toast.
							if(r ==503)
							{
								getyzm.setEnabled(false);
								new SweetAlertDialog(CheckPhoneActivity.this, R.style.alert_dialog).setTitleText(mess).setConfirmText(CheckPhoneActivity.this.getResources().getString(R.string.ok_know)).showCancelButton(false).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.dismiss();
									}
								}).show();
							}else if(r == 200){
								ToastUtil.showzidingyiToast(mContext,0,mContext.getResources().getString(R.string.yanzhengma_success));
							}else{
								ToastUtil.showzidingyiToast(mContext,0,"获取验证码失败");
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				// Same as 146, except that on 503 it also shows callphone with the no_messege text
				// and clears the input field.
				case 147:
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					String res5 = msg.obj.toString();
					try {
						JSONObject obj = new JSONObject(res5);
						if (obj.has("status")) {
							int r = obj.optInt("status");
							String mess;
							if(obj.has("statusMessage")){
								mess = obj.getString("statusMessage");
							}else{
								mess = "获取验证码失败";
							}
							if(r == 503){
								getyzm.setEnabled(false);
								new SweetAlertDialog(CheckPhoneActivity.this, R.style.alert_dialog).setTitleText(mess).setConfirmText(CheckPhoneActivity.this.getResources().getString(R.string.ok_know)).showCancelButton(false).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.dismiss();
									}
								}).show();
								callphone.setVisibility(View.VISIBLE);
								callphone_textview.setText(CheckPhoneActivity.this.getResources()
										.getString(R.string.no_messege));
								mLoginPassword.setText("");
							}else if(r == 200){
								ToastUtil.showzidingyiToast(mContext,0,mContext.getResources().getString(R.string.yanzhengma_success));
							}else{
								ToastUtil.showzidingyiToast(mContext,0,"获取验证码失败");
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				case 148:
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					String res = msg.obj.toString().trim();

					// An empty reply does nothing beyond dismissing the dialog.
					if (!"".equals(res)) {

						final JSONObject object;
						try {
							object = new JSONObject(res);

							if(object.has("status")){
								int r = object.optInt("status");
								// Only status 200 reaches the navigation message below, because
								// every other path breaks out of the switch first.
								if( r==200) {
									tip_lay.setVisibility(View.GONE);
									// closeThread re-enables getyzm, so it is disabled again on
									// the next line.
									closeThread();
									getyzm.setEnabled(false);
									callphone.setVisibility(View.VISIBLE);
									callphone_textview.setText(mContext.getResources()
											.getString(R.string.no_messege));
									mLoginPassword.setText("");

								}else {
									// optString gives empty text when statusMessage is missing, so
									// the dialog title may be blank.
									new SweetAlertDialog(activity, R.style.alert_dialog).setTitleText(object.optString("statusMessage")).setConfirmText("确定").showCancelButton(false).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sDialog) {
											sDialog.dismiss();
										}
									}).show();
									break;
								}
							}else{
								break;
							}
						}catch (Exception e){
							e.printStackTrace();
							break;
						}
					// Navigation is posted to mHandler rather than started here, and this activity
					// is not finished, so it stays on the back stack.
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
					}
					break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no ticks arrive after destruction, and dismisses the dialog so
		// its window does not outlive the activity.
		closeThread();
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
