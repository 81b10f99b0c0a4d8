/*
 * Lets the user change their nickname. onClick validates the trimmed input and sends it with
 * HttpInterface.updateNick, and MyHandler handles the reply as message 22. On success the new
 * nickname is saved under USERINFO and the screen closes with result code 1.
 */
package com.jalletor.taxwen.jingxuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class NichengActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private View back_lay, sure_lay;
	private String uid, nick;
	private LoadingDialog mDialog;
	private EditText edit;
	private ImageView delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nichenglayout);
		mContext = this;
		initview();
	}

	private void initview() {
		uid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		back_lay = findViewById(R.id.back_lay);
		sure_lay = findViewById(R.id.sure_lay);
		edit = (EditText) findViewById(R.id.edit);
		delete = (ImageView) findViewById(R.id.delete);
		back_lay.setOnClickListener(this);
		sure_lay.setOnClickListener(this);
		delete.setOnClickListener(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == back_lay) {
			this.finish();
		} else if (v == sure_lay) {
			// The input is trimmed first, so input made only of spaces counts as empty and is
			// rejected with a prompt.
			nick = edit.getText().toString().trim();
			if ("".equals(nick)) {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.pls_input_nick));
			} else {
				// The loading dialog is shown only if it exists and is not already visible. The
				// keyboard is closed before the request is sent.
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
				Utils.hidejianpan(this);
				HttpInterface.updateNick(mContext, uid, nick, new MyHandler(
						NichengActivity.this));
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {
		WeakReference<NichengActivity> mActivity;

		MyHandler(NichengActivity activity) {
			mActivity = new WeakReference<NichengActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 22:
				// An empty reply dismisses the dialog and reports an error. The other outcomes
				// below leave the dialog as it is.
				String res = msg.obj.toString().trim();
				if ("".equals(res)) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					ToastUtil.showzidingyiToast(mContext, 1, mContext
							.getResources().getString(R.string.result_error));
					return;
				}

				try {
					JSONObject obj = new JSONObject(res);
					int status = obj.optInt("status", -1);
					// Success needs both status 200 and statusMessage "0". Status 200 with any
					// other statusMessage shows a fixed user-not-found message.
					if (status == 200) {
						if (obj.optString("statusMessage").equals("0")) {
							ToastUtil.showzidingyiToast(mContext,
									0, mContext
											.getResources()
											.getString(
													R.string.update_nick_success));
							// The nickname is saved only after the server confirms it. The value
							// saved is the trimmed input taken when the request was sent.
							SharedPreferencesUtil.saveString(mContext,
									"USERINFO", "nickname", nick);
							// Result code 1 tells the launching activity that the nickname
							// changed.
							setResult(1);
							finish();
						} else {
							ToastUtil.showzidingyiToast(mContext,
									1, "没有此用户");
						}

					} else {
						// For any non-200 status, the server's own statusMessage is shown as the
						// toast text.
						ToastUtil.showzidingyiToast(mContext, 1,
								obj.optString("statusMessage"));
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

}
