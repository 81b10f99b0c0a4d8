/*
 * Lets a signed-in user change the account's phone number by requesting a verification code, by
 * text or by voice, and submitting it with the new number. Text watchers enable the code and
 * submit buttons as the two fields fill. Tapping the code button starts MyThread, a 90-second
 * countdown whose ticks mHandler shows on that button until closeThread resets it. MHandler parses
 * the JSON replies: what 151 answers the update and, on status 200, stores the number under
 * USERINFO/username and asks mHandler to close the screen. The clock field is shared by the
 * countdown thread and the UI thread.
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

public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Trimmed copies of the two fields, refreshed at the start of every onClick; the success path
	 * in MHandler saves userPhone, so it holds the number as it was at the last click.
	 */
	private String userPhone;
	private String password;
	private Button mLoginButton;
	private EditText mLoginPhone;
	private EditText mLoginPassword;
	private ImageView my_phone_delete;
	private ImageView my_password_delete;
	private TextView getyzm;
	private View back;
	private TextView callphone;
	private TextView callphone_textview;
	private View tip_lay;
	private UpdatePhoneActivity activity;
	private Context mContext;
	private LoadingDialog mDialog;
	/**
	 * Seconds left in the countdown, or 0 when none runs. MyThread writes it and closeThread
	 * resets it; the phone watcher reads it on the UI thread, which is why it is volatile.
	 */
	private volatile int clock=0;
	/**
	 * The current countdown thread, or null; mHandler ignores ticks from any other thread.
	 */
	private MyThread mThread;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				UpdatePhoneActivity.this.finish();
				break;
			case 32:
				// Ticks from a thread that closeThread cleared or a newer click replaced can still
				// be queued; dropping them keeps a stale count from overwriting the reset button
				// text.
				if (msg.obj != mThread) {
					break;
				}
				int summ = msg.arg1;
				// MyThread sends 89, 88 … down to 0, one per second, so about 90 seconds after the
				// click the 0 tick re-enables the button and restores its label.
				if(summ==0){
					closeThread();
				}else{
					getyzm.setText(summ+"s");
				}
				break;
				
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_phone_layout);
		mContext = this;
		activity=this;
		PushAgent.getInstance(this).onAppStart();
		tip_lay=findViewById(R.id.tip_lay);
		tip_lay.setVisibility(View.GONE);
		mLoginPhone = (EditText) findViewById(R.id.my_phone); 
		mLoginPassword = (EditText) findViewById(R.id.my_password);
		
		getyzm = (TextView) findViewById(R.id.getyzm); 
		mLoginButton = (Button) findViewById(R.id.login);
		back = findViewById(R.id.back_layout);
		callphone=(TextView) findViewById(R.id.callphone);
		callphone_textview=(TextView) findViewById(R.id.callphone_textview);
		my_phone_delete=(ImageView) findViewById(R.id.my_phone_delete);
		my_password_delete=(ImageView) findViewById(R.id.my_password_delete);
		
		my_phone_delete.setOnClickListener(this);
		my_password_delete.setOnClickListener(this);
		callphone.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
		back.setOnClickListener(this);
		getyzm.setOnClickListener(this);
		
		// Both buttons start disabled; the watchers below enable them once the fields hold text.
		getyzm.setEnabled(false);
		mLoginButton.setEnabled(false);
		mLoginPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Emptying the phone field disables both buttons and shows the voice-code link
				// again.
				if(s.length()==0){
					getyzm.setEnabled(false);
					mLoginButton.setEnabled(false);
					my_phone_delete.setVisibility(View.GONE);
					callphone.setVisibility(View.VISIBLE);
					callphone_textview.setText(getResources().getString(R.string.no_messege));
					
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Submit is enabled only when both fields have text; the code button is re-enabled
				// only while clock is 0, so typing during a countdown does not unlock it.
				if(s.length()>0&&!mLoginPassword.getText().toString().equals("")){
					mLoginButton.setEnabled(true);
					if(clock==0){
						getyzm.setEnabled(true);
					}
					my_phone_delete.setVisibility(View.VISIBLE);
					my_password_delete.setVisibility(View.VISIBLE);
				}else if(s.length()>0&&mLoginPassword.getText().toString().equals("")){
					
					if(clock==0){
						getyzm.setEnabled(true);
					}
					my_phone_delete.setVisibility(View.VISIBLE);
					my_password_delete.setVisibility(View.GONE);
				}
			}
		});
		mLoginPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length()==0){
					mLoginButton.setEnabled(false);
					my_password_delete.setVisibility(View.GONE);
					
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0&&!mLoginPhone.getText().toString().equals("")){
					mLoginButton.setEnabled(true);
					my_password_delete.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Read on every click, before the clicked view is checked, so even the clear buttons
		// refresh these fields.
		userPhone = mLoginPhone.getText().toString().trim();
		password = mLoginPassword.getText().toString().trim();
		// The stored uid goes with each of the three requests.
		final String uid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
			if (v == mLoginButton) {
				Utils.hidejianpan(this);
				if ("".equals(userPhone) || userPhone == null) {
					ToastUtil.showzidingyiToast(mContext, 1,
							mContext.getResources().getString(R.string.userphone_is_null));
					return;
				}
				if (password.length() == 0) {
					ToastUtil.showzidingyiToast(mContext, 1,
							mContext.getResources().getString(R.string.userpwd_is_null));
				} else {
					// Only the update request shows this dialog; MHandler dismisses it when a
					// reply arrives, and onDestroy dismisses it too.
					mDialog = new LoadingDialog(this, "验证中...");
					mDialog.show();
					HttpInterface.update_phone(uid, password, userPhone, mContext,new MHandler(this));
				}
			} else if (v == back) {
				// The back view returns RESULT_OK with an empty "resmsg" extra to the caller.
				Intent it = new Intent();
				it.putExtra("resmsg", "");
				((Activity) mContext).setResult(RESULT_OK, it);
				((Activity) mContext).finish();
			} else if (v == getyzm) {// 获取验证码
				if (Utils.isConnect(mContext)) {
					// The tip and new hint are shown before the number is checked, so they stay
					// even when the number is rejected.
					tip_lay.setVisibility(View.VISIBLE);
					mLoginPassword.setHint(getResources().getString(R.string.pls_input_repwd));
					if ("".equals(userPhone)) {
						ToastUtil.showzidingyiToast(mContext, 1,
								mContext.getResources().getString(R.string.input_account_hint));
						if ("".equals(userPhone)) {
							mLoginPhone.requestFocus();
						}
						return;
					}
					if(!Utils.isMobileNO(userPhone)){
						  ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.mobile_error));
						  return;
					  }
					// The button is disabled and the countdown started before the request is sent,
					// whatever the reply turns out to be.
					getyzm.setEnabled(false);
					// Replacing mThread makes mHandler ignore ticks from any earlier countdown
					// thread.
					mThread = new MyThread();
					mThread.start();
					HttpInterface.update_phone_code(uid,userPhone, "0",mContext,new MHandler(this));
				} else {
					ToastUtil.showzidingyiToast(mContext, 1,
							mContext.getResources().getString(R.string.network_error));
				}
			}
			         else if (v == callphone) {// 获取语音验证码
			        	 if (Utils.isConnect(mContext)) {
			 				if ("".equals(userPhone)) {
			 					ToastUtil.showzidingyiToast(mContext, 1,
			 							mContext.getResources().getString(R.string.input_account_hint));
			 					if ("".equals(userPhone)) {
			 						mLoginPhone.requestFocus();
			 					}
			 					return;
			 				}
			 				// A running MyThread is stopped. The code button is left disabled, with its
			 				// text reset.
			 				closeThread();
			 				getyzm.setEnabled(false);
			 				getyzm.setText(R.string.get_repwd);
			 				callphone.setVisibility(View.GONE);
			 				callphone_textview.setText(getResources().getString(R.string.call_phone));
			 				HttpInterface.update_phone_code_byvoice(uid,userPhone, "1",mContext,new MHandler(this));
			 			} else {
			 				ToastUtil.showzidingyiToast(mContext, 1,
			 						mContext.getResources().getString(R.string.network_error));
			 			}
			 		
			}else if (v == my_phone_delete) {
				mLoginPhone.setText("");
			} else if (v == my_password_delete) {
				mLoginPassword.setText("");
			}
	}
	

	/**
	 * One instance is made per request; each case dismisses mDialog if it is showing, then parses
	 * msg.obj as JSON, and a parse failure is only logged or toasted.
	 */
	public class MHandler extends Handler {
		WeakReference<UpdatePhoneActivity> mActivity;

		MHandler(UpdatePhoneActivity activity) {
			mActivity = new WeakReference<UpdatePhoneActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String res = null;
			JSONObject obj;
			switch (msg.what) {
			case 149:
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				res = msg.obj.toString();
				try {
					obj = new JSONObject(res);
					if (obj.has("status")) {
						int r = obj.optInt("status");
						String mess = "";
						if (obj.has("statusMessage")) {
							mess = obj.getString("statusMessage");
						} else {
							mess = "获取验证码失败";
						}
						// Status 503 keeps the code button disabled and shows the server's message
						// in a dialog; 200 toasts success; any other status toasts a generic
						// failure; a reply without status shows nothing.
						if (r == 503) {
							getyzm.setEnabled(false);
							new SweetAlertDialog(UpdatePhoneActivity.this,
									R.style.alert_dialog).setTitleText(mess)
									.setConfirmText(getResources().getString(R.string.ok_know))
									.showCancelButton(false)
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(SweetAlertDialog sDialog) {
											sDialog.dismiss();
										}
									}).show();
						}else if (r == 200) {
							ToastUtil.showzidingyiToast(mContext, 0, mContext.getResources().getString(R.string.yanzhengma_success));
						}else {
							ToastUtil.showzidingyiToast(mContext, 0, "获取验证码失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 150:
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				res = msg.obj.toString();
				try {
					obj = new JSONObject(res);
					if (obj.has("status")) {
						int r = obj.optInt("status");
						String mess = "";
						if (obj.has("statusMessage")) {
							mess = obj.getString("statusMessage");
						} else {
							mess = "获取验证码失败";
						}
						if (r == 503) {
							getyzm.setEnabled(false);
							new SweetAlertDialog(UpdatePhoneActivity.this,
									R.style.alert_dialog).setTitleText(mess)
									.setConfirmText(getResources().getString(R.string.ok_know))
									.showCancelButton(false)
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(SweetAlertDialog sDialog) {
											sDialog.dismiss();
										}
									}).show();
							// Unlike the other code reply, a 503 here also brings back the
							// voice-code link and clears the code field.
							callphone.setVisibility(View.VISIBLE);
							callphone_textview.setText(getResources().getString(R.string.no_messege));
							mLoginPassword.setText("");
						}else if (r == 200) {
							ToastUtil.showzidingyiToast(mContext, 0, mContext.getResources().getString(R.string.yanzhengma_success));
						}else {
							ToastUtil.showzidingyiToast(mContext, 0, "获取验证码失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 151:
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// A blank reply only dismisses the dialog; nothing is saved.
				res = msg.obj.toString().trim();
				if (!"".equals(res)) {
					
					try {
						obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status");
							if (r != 200) {
								// optString yields an empty title when statusMessage is absent.
								new SweetAlertDialog(activity, R.style.alert_dialog).setTitleText(obj.optString("statusMessage")).setConfirmText("确定").showCancelButton(false)
										.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

											@Override
											public void onClick(SweetAlertDialog sDialog) {
												sDialog.dismiss();
											}
										}).show();
								// a failed update keeps the activity open and the stored phone unchanged
								break;
							} else {
								// On success the screen is reset before saving: tip hidden,
								// countdown stopped, code button disabled again and the code field
								// cleared.
								tip_lay.setVisibility(View.GONE);
								closeThread();
								getyzm.setEnabled(false);
								callphone.setVisibility(View.VISIBLE);
								callphone_textview.setText(mContext.getResources().getString(R.string.no_messege));
								mLoginPassword.setText("");
							}
						} else {
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
						break;
					}
					
					// Reached only on status 200: userPhone is stored as the username and the
					// screen closes.
					SharedPreferencesUtil.saveString(mContext, "USERINFO", "username", userPhone);
					// Closing goes through mHandler, so finish runs after this message's handling
					// has returned.
					Message message=new Message();
					message.what=1;
					mHandler.sendMessage(message);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Interrupts a running MyThread, which ends its loop.
	 */
	public void closeThread(){
		// Clearing mThread after the interrupt makes mHandler drop any ticks the old thread
		// already queued.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		getyzm.setEnabled(true);
		clock=0;
		getyzm.setText(R.string.get_repwd);
	}
	
    class MyThread extends Thread{
    	
		@Override
		public void run() {
			 // clock starts at 90; each pass lowers it first, then posts it and sleeps one second,
			 // so the ticks read 89 down to 0.
			 clock = 90;  
			while (clock > 0) {  
			    try {  
			    	clock = clock - 1; 
			    	Message msg=new Message();
					msg.what=32;
					msg.arg1=clock;
					msg.obj=this;
					mHandler.sendMessage(msg);
			    	Thread.sleep(1000);  
			    } catch (InterruptedException e) {  
			        // An interrupt during the sleep, or set just before it, ends the thread here.
			        return;  
			    }              
			}
			
		}
    	
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes without setting a result, unlike the back view, and still passes
        // the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        } 
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Stopping the countdown here keeps further ticks from updating the closed screen.
    	closeThread();
    	if (null != mDialog) {
    		mDialog.dismiss();
		}
    }
    
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause for Umeng's session statistics.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
