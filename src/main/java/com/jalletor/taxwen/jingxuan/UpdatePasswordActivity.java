/*
 * Resets the account password with a verification code. The user asks for a code through
 * updatePwd, or through updatePwdbyvoice from the call option, then enters the code and the new
 * password twice and submits through xiugaipwd. Requesting a code starts MyThread, a 90-second
 * countdown that posts what 32 ticks to mHandler; mHandler writes the seconds left on the code
 * button and calls closeThread at zero. All three requests use MyHandler, which tells replies
 * apart by what 12, 110 or 103. mThread and clock are shared between the UI thread and the
 * countdown thread, and closeThread is the only place that re-enables the code button.
 */
package com.jalletor.taxwen.jingxuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.SweetAlertDialog;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private View back;
	private Button ok;
	private TextView account;
	private String username;
	private EditText newpwd;
	private LoadingDialog mDialog;
	private EditText my_new_pwd_queren;
	private Button getyanzhengma;
	/**
	 * The countdown thread writes clock and closeThread resets it on the UI thread. volatile makes
	 * the reset to 0 visible to the loop check in MyThread.run.
	 */
	private volatile int clock=0;
	/**
	 * mThread is the countdown currently allowed to update the button. It is null when none is
	 * running.
	 */
	private MyThread mThread;
	private EditText yanzhengma_et;
	private TextView callphone,callphone_textview;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 32:
				// Each tick carries its sending thread in obj. Ticks queued by a thread that
				// closeThread already cleared or replaced are dropped, so they cannot overwrite
				// the restored label.
				if (msg.obj != mThread) {
					break;
				}
				// arg1 is the count after the decrement, so the first tick shows 89s. The tick
				// carrying 0 ends the countdown about 89 seconds after the click.
				if (msg.arg1 == 0) {
					closeThread();
				} else {
					getyanzhengma.setText(msg.arg1 + "s");

				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Re-enables the code button and restores its label, and interrupts a running MyThread, which
	 * ends its loop.
	 */
	public void closeThread(){
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		getyanzhengma.setEnabled(true);
		clock=0;
		getyanzhengma.setText(R.string.get_repwd);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pwd_layout);
		mContext = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting the countdown here stops further ticks from reaching mHandler once the
		// screen is destroyed.
		closeThread();
	}

	private void initView() {
		callphone=(TextView) findViewById(R.id.callphone);
		callphone_textview=(TextView) findViewById(R.id.callphone_textview);
		callphone.setOnClickListener(this);
		getyanzhengma=(Button) findViewById(R.id.getyanzhengma);
		back = findViewById(R.id.back_lay);
		account = (TextView) findViewById(R.id.my_account);
		yanzhengma_et=(EditText) findViewById(R.id.yanzhengma_et);
		newpwd = (EditText) findViewById(R.id.my_new_pwd);
		my_new_pwd_queren = (EditText) findViewById(R.id.my_new_pwd_queren);
		ok = (Button) findViewById(R.id.update_pwd_btn);
		username = SharedPreferencesUtil.getString(mContext, "USERINFO", "username");
		mDialog = new LoadingDialog(this, getString(R.string.loading));

		account.setText(username);
		account.setEnabled(false);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		getyanzhengma.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event finishes the screen. Every other key returns false
		// without calling the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == ok) {
			String  yanzhengma= yanzhengma_et.getText().toString().trim();
			// oldPassword holds the text of the new-password field and newPassword_wueren the
			// confirmation field. The checks below run in order and stop at the first failure,
			// each with its own toast.
			String oldPassword = newpwd.getText().toString().trim();
			String newPassword_wueren = my_new_pwd_queren.getText().toString().trim();
			if ("".equals(yanzhengma)) {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.pls_input_oldpwd));
				return;
			}

			if ("".equals(oldPassword)) {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.pls_input_newpwd));
				return;
			}
			
			// Length is counted after trimming. For example, "abc12" (5 characters) or a
			// 21-character entry is rejected, while 6 to 20 characters pass.
			if (oldPassword.length()<6||oldPassword.length()>20) {
				ToastUtil.showzidingyiToast(mContext, 1, "请输入6-20位的密码");
				return;
			}
			if ("".equals(newPassword_wueren)) {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.pls_input_newpwd_two));
				return;
			}
			// A password equal to the entered code is refused before the two password fields are
			// compared.
			if (yanzhengma.equals(oldPassword)) {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.old_new_pwd));
				return;
			}

			if (!oldPassword.equals(newPassword_wueren)) {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.mimabuyizhi));
				return;
			}
			if (mDialog != null) {
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
			}

			Utils.hidejianpan(this);
			// Only the username, code and password are sent; the confirmation field serves just
			// the local match check.
			HttpInterface.xiugaipwd(mContext, username,yanzhengma, oldPassword, new MyHandler(this));
            
		} else if (v== getyanzhengma) {

			if(Utils.isConnect(mContext)){
				// Disabling the button before the countdown keeps a second tap from starting
				// another thread.
				getyanzhengma.setEnabled(false);
				// mThread is assigned before start, so the first tick, which is compared with
				// mThread, is accepted.
				mThread = new MyThread();
				mThread.start();
				HttpInterface.updatePwd(username, mContext, "0", new MyHandler(this));
			}else{
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));	
			}
		
		
		}else if(v == callphone){
			if(Utils.isConnect(mContext)){
				// The voice path stops the countdown and resets the label but leaves the code button
				// disabled. The call option stays hidden until a failed what 103 reply shows it again.
				closeThread();
				getyanzhengma.setEnabled(false);
				getyanzhengma.setText(R.string.get_repwd);
				callphone.setVisibility(View.GONE);
				callphone_textview.setText(getResources().getString(R.string.call_phone));
				HttpInterface.updatePwdbyvoice(username, mContext, "1", new MyHandler(this));
			}else{
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));	
			}

		}
	}
	
	class MyThread extends Thread{

		@Override
		public void run() {
		    // clock is set inside run, so every new thread restarts at 90.
		    clock=90;
			while(clock>0){
				try {
					clock--;
					Message msg = new Message();
					msg.what=32;
					msg.arg1=clock;
					msg.obj=this;
                    mHandler.sendMessage(msg);
					sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}	
		}
		
	}

	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {
		WeakReference<UpdatePasswordActivity> mActivity;

		MyHandler(UpdatePasswordActivity activity) {
			mActivity = new WeakReference<UpdatePasswordActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 12: {
				String res = msg.obj.toString().trim();

				// The dialog closes before the text is checked, so an empty reply, a failed status
				// and a parse error all leave it hidden.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();

				}
				if ("".equals(res)) {
					ToastUtil.showzidingyiToast(mContext, 1,
							mContext.getResources().getString(R.string.result_error));
					return;
				}
				try {
					JSONObject obj = new JSONObject(res);
					// 200 is the only success. A missing status reads as -1, and like
					// {"status":500} it shows update_pwd_failed.
					int r = obj.optInt("status", -1);
					if (r == 200) {
						ToastUtil.showzidingyiToast(mContext, 0,
								mContext.getResources().getString(R.string.update_pwd_success));
						((UpdatePasswordActivity) mContext).finish();
					} else {
						ToastUtil.showzidingyiToast(mContext, 1,
								mContext.getResources().getString(R.string.update_pwd_failed));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showzidingyiToast(mContext, 1,
							mContext.getResources().getString(R.string.result_error));
				}
			}
				break;

		    case 110 :{
			// On what 110, a failed status stops the countdown at once, so the code button is
			// usable again while the alert shows.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			String res = msg.obj.toString();
			try {
				JSONObject obj = new JSONObject(res);
				// Without a status key only the dialog is closed and any running countdown
				// continues.
				if (obj.has("status")) {
					int r = obj.optInt("status", -1);
					if (r != 200) {
						closeThread();
						new SweetAlertDialog(UpdatePasswordActivity.this, R.style.alert_dialog)
								.setTitleText(
										getResources().getString(R.string.getpassword_failure))
								.setConfirmText(getResources().getString(R.string.ok_know))
								.showCancelButton(false)
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.dismiss();
									}
								}).show();

					} else {
						ToastUtil.showzidingyiToast(mContext, 0,
								mContext.getResources().getString(R.string.yanzhengma_success));
					}
				}
			} catch (JSONException e) {
				// Unparseable replies here and under what 103 are only logged, with no toast.
				e.printStackTrace();
			}
		}
		break;

		case 103:{
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			String res = msg.obj.toString();
			try {
				JSONObject obj = new JSONObject(res);
				if (obj.has("status")) {
					int r = obj.optInt("status", -1);
					// Unlike what 110, a failed status here leaves the countdown and the button
					// state unchanged. It only adds the call option with the no_messege hint.
					if (r != 200) {
						new SweetAlertDialog(UpdatePasswordActivity.this, R.style.alert_dialog)
								.setTitleText(
										getResources().getString(R.string.getpassword_failure))
								.setConfirmText(getResources().getString(R.string.ok_know))
								.showCancelButton(false)
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.dismiss();
									}
								}).show();
						callphone.setVisibility(View.VISIBLE);
						callphone_textview.setText(getResources().getString(R.string.no_messege));

					} else {
						ToastUtil.showzidingyiToast(mContext, 0,
								mContext.getResources().getString(R.string.yanzhengma_success));
					}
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
	protected void onResume() {
		super.onResume();
	}
}
