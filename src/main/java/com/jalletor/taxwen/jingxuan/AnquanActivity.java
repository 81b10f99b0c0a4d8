/*
 * Account security screen that shows the masked username and email and links to the password,
 * phone and email screens. Password change opens directly. Phone and email first call
 * checkuser_one with type 0 or 1. MHandler parses the reply, and status 200 or 201 is forwarded to
 * handler with the captured type, which opens the update screen or the check screen. The static
 * activity field lets dofish close this screen from other code.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AnquanActivity extends BaseActivity implements View.OnClickListener{
	    /**
	     * Static, so dofish() can close this screen from elsewhere. It is cleared when that
	     * instance is destroyed.
	     */
	    private static AnquanActivity activity;
	    /**
	     * Shared by the static toast calls in MHandler, so replies that arrive late still have a
	     * context.
	     */
	    private static Context mContext;
		private TextView youxiang_tv,zhanghao_tv;
		private View gaimilayout,shouji_layout,back_lay,youxiang_layout;
		private int type;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.anquanlayout);
			mContext = this;
			activity = this;
			initview();
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if (activity == this) {
				activity = null;
			}
			// Swapping in the application context, rather than null, keeps later toasts from
			// pending replies working after this instance is gone.
			if (mContext == this) {
				mContext = getApplicationContext();
			}
		}
		/**
		 * Re-reads the stored values each time the screen returns, so changes made in the
		 * sub-screens show up. The email is shown only when a username exists, and the literal
		 * string "null" counts as absent.
		 */
		@Override
		protected void onResume() {
			super.onResume();
			String zh=SharedPreferencesUtil.getString(mContext, "USERINFO", "username");
			if(0 !=zh.length()&&zh !=null&&!zh.equals("null")){
				zhanghao_tv.setText(Utils.getjiamiString(zh));
				String email=SharedPreferencesUtil.getString(mContext, "USERINFO", "email");
				if(email !=null && !email.equals("null") && email !=null){
					youxiang_tv.setText(Utils.getjiamiphoneString(email));
				}
			}
		}
		private void initview() {
			youxiang_tv=(TextView)findViewById(R.id.youxiang_tv);
			youxiang_layout=findViewById(R.id.youxiang_layout);
			shouji_layout=findViewById(R.id.shouji_layout);
			back_lay=findViewById(R.id.back_lay);
			zhanghao_tv=(TextView)findViewById(R.id.zhanghao_tv);
			gaimilayout=findViewById(R.id.gaimilayout);
			gaimilayout.setOnClickListener(this);
			shouji_layout.setOnClickListener(this);
			back_lay.setOnClickListener(this);
			youxiang_layout.setOnClickListener(this);
		}
		/**
		 * The back key finishes the screen and consumes the event. Other keys return false.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean ret = false;
			if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
				ret = true;
				finish();
			}
			return ret;
		}
		@Override
		public void onClick(View v) {
			if(v==back_lay){
				finish();
			}else if(v==gaimilayout){
				Intent intent = new Intent(this,UpdatePasswordActivity.class);
				startActivity(intent);
			}else if(v==shouji_layout){
				String uid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
				// type is kept in a field; each MHandler copies it when created, so a second tap
				// before the reply arrives does not change the earlier request.
				type = 0;
				HttpInterface.checkuser_one(uid,type,mContext,new MHandler(this));
			}else if(v==youxiang_layout){
				String uid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
				type = 1;
				HttpInterface.checkuser_one(uid,type,mContext,new MHandler(this));
			}
		}
		/**
		 * Does nothing when no live instance is registered.
		 */
		public static void dofish() {
			if (activity != null) {
				activity.finish();
			}
		}
		/**
		 * Opens the update screen (1) or the check screen (2) for phone (type 0) or email (type 1).
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int type = msg.arg1;
				switch (msg.what) {
				case 1:
					if(type==0){
						Intent intent = new Intent(AnquanActivity.this,UpdatePhoneActivity.class);
						AnquanActivity.this.startActivity(intent);
					}else if(type==1){
						Intent intent = new Intent(AnquanActivity.this,UpdateEmailActivity.class);
						AnquanActivity.this.startActivity(intent);
					}
					break;
				case 2:
					if(type==0){
						Intent intent = new Intent(AnquanActivity.this,CheckPhoneActivity.class);
						AnquanActivity.this.startActivity(intent);
					}else if(type==1){
						Intent intent = new Intent(AnquanActivity.this,CheckEmailActivity.class);
						AnquanActivity.this.startActivity(intent);
					}

					break;
				default:
					break;
				}
			}
		};

		/**
		 * reqType is copied from the activity's type at construction, so it stays tied to the
		 * request it was created for.
		 */
		public class MHandler extends Handler {
			WeakReference<AnquanActivity> mActivity;
			int reqType;

			MHandler(AnquanActivity activity) {
				mActivity = new WeakReference<AnquanActivity>(activity);
				reqType = activity.type;
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Status 200 posts message 1 and 201 posts message 2, each with the request type
				// in arg1. Any other status shows the server's statusMessage. A reply without a
				// status key does nothing, and unparsable JSON is only logged.
				case 145:
					String res = msg.obj.toString();
					try {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.getInt("status");
							if (r ==200) {
								Message message = new Message();
								message.what = 1;
								message.arg1 = reqType;
								handler.sendMessage(message);
								System.out
										.println("-------------------验证通过-----------------");
							} else if(r ==201){
								Message message = new Message();
								message.what = 2;
								message.arg1 = reqType;
								handler.sendMessage(message);
								System.out
										.println("-------------------验证不通过-----------------");
							} else {
								ToastUtil.showzidingyiToast(AnquanActivity.mContext,
										1, obj.optString("statusMessage"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}

			}
		}
}
