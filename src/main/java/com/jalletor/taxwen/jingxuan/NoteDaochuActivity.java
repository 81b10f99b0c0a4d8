/*
 * Sends the strings passed in the "list" extra to an email address through
 * HttpInterface.receipt_email, showing a loading dialog while the request runs. After a successful
 * export, the entered address is stored in the "NOTE" preferences under "daochuEmail", and the
 * field is prefilled from it on the next visit. MHanlder dismisses the dialog and reports failure
 * or success. On success it also schedules a delayed close through the activity's own handler,
 * with result code 2.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteDaochuActivity extends BaseActivity implements
		View.OnClickListener {
	private View back_lay;
	private Button bt_daochu;
	private EditText edit;
	private Context mContext;
	private NoteDaochuActivity activity;
	private ArrayList<String> list;
	private LoadingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_daochu_layout);
		activity = this;
		mContext = this;
		// These strings are joined into one comma-separated value when the request is built.
		list = getIntent().getStringArrayListExtra("list");
		// The dialog is created once and reused; it is shown on each export click.
		mDialog=new LoadingDialog(this,"导出中...");
		initView();

	}

	private void initView() {
		back_lay = findViewById(R.id.back_lay);
		bt_daochu = (Button) findViewById(R.id.bt_daochu);
		edit = (EditText) findViewById(R.id.edit);
		if (edit.getText().equals("")) {
			bt_daochu.setEnabled(false);
		} else {
			bt_daochu.setEnabled(true);
		}
		// The TextWatcher is attached only after this, so this setText does not run
		// afterTextChanged.
		if(!SharedPreferencesUtil.getString(mContext, "NOTE", "daochuEmail").equals("")){
			edit.setText(SharedPreferencesUtil.getString(mContext, "NOTE", "daochuEmail"));
		}
		bt_daochu.setOnClickListener(this);
		back_lay.setOnClickListener(this);
		edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			// Keeps the export button enabled exactly when the field holds at least one character;
			// spaces count as characters.
			public void afterTextChanged(Editable arg0) {
				if (arg0.length() == 0) {
					bt_daochu.setEnabled(false);
				} else {
					bt_daochu.setEnabled(true);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == bt_daochu) {
			// A second guard for an empty address, in case the button is still enabled.
			if (edit.getText().toString().length() == 0) {
				ToastUtil
						.showzidingyiToast(mContext, 1, "请输入邮箱地址");
				return;
			}
			mDialog.show();
			// The list is joined with commas, e.g. [a, b] gives "a,b", and passed through
			// Utils.qudouhao before sending; the uid is read from the "USERINFO" preferences.
			HttpInterface.receipt_email(mContext, SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"), Utils.qudouhao(Utils.join(list, ",")), edit.getText().toString(), new MHanlder(activity));
			
		} else if (v == back_lay) {
			finish();
		}
	}

	public class MHanlder extends Handler {
		WeakReference<NoteDaochuActivity> mactivity;

		public MHanlder(NoteDaochuActivity activity) {
			mactivity = new WeakReference<NoteDaochuActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 163:
				try {
					String res = msg.obj.toString();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						// The dialog closes only after the body parses as JSON and before the
						// status check, so both success and server-error replies hide it.
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
								}
						if (obj.has("status")) {
							int r = obj.optInt("status");
							// A non-200 status shows the server's statusMessage and leaves the
							// screen open; the address is not saved.
							if (r != 200) {
								ToastUtil.showzidingyiToast(mContext, 1,
										obj.optString("statusMessage"));
								return;
							}
						}
						ToastUtil.showzidingyiToast(mContext, 0, "导出成功");
						// The address is saved only on success, and it is what initView reads for
						// the prefill.
						SharedPreferencesUtil.saveString(mContext, "NOTE", "daochuEmail", edit.getText().toString());
						// Waits two seconds off the UI thread, then posts what=1, so the success
						// toast is seen before the activity closes.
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
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Created with the activity, so it runs on the main thread; what=1 returns result code 2 to
	 * the caller and finishes.
	 */
	private Handler handler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            switch (msg.what) {  
                case 1:  
                	setResult(2);
                	finish(); 
            }  
        }
    };
}
