/*
 * Takes a company name and tax number, requires both to be non-empty, and sends them through
 * HttpInterface.company_add together with the stored user id and a flag. The reply arrives in
 * MHanlder as message what 157. On success the server message is shown, a background thread waits
 * two seconds, and then the main handler sets result 2, posts FirstEvent(1) and finishes.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.listener.FirstEvent;
import com.jalletor.taxwen.jingxuan.pickerview.OnItemSelectedListener;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加公司
 */
public class NoteAddgongsiActivity extends BaseActivity implements
		View.OnClickListener, OnItemSelectedListener {
	private Context mContext;
	private Button bt;
	private NoteAddgongsiActivity activity;
	private EditText gongsimingcheng_et, gognsishuihao_et;
	private String userid;
	private View back_lay;
	/**
	 * Never reassigned, so company_add always receives "0".
	 */
	private int main = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_gongsi_layout);
		mContext = this;
		activity = this;
		// Read once when the screen is created and sent with the add request.
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO",
				"uid");
		initview();
	}

	private void initview() {
		bt = (Button) findViewById(R.id.bt);
		back_lay = findViewById(R.id.back_lay);
		gongsimingcheng_et = (EditText) findViewById(R.id.gongsimingcheng_et);
		gognsishuihao_et = (EditText) findViewById(R.id.gognsishuihao_et);
		back_lay.setOnClickListener(this);
		bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back_lay) {
			finish();
		} else if (v == bt) {
			// The name is checked before the tax number, and only the first empty field is
			// reported.
			if (gongsimingcheng_et.getText().toString().length() == 0) {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.gongsimingchengnull));
			} else if (gognsishuihao_et.getText().toString().length() == 0) {
				ToastUtil.showzidingyiToast(mContext, 1,
						mContext.getResources().getString(R.string.gongsishuihaonull));
			} else {
				// Arguments go in the order name, tax number, user id, flag, context and reply
				// handler.
				HttpInterface.company_add(gongsimingcheng_et.getText()
						.toString(),
						gognsishuihao_et.getText().toString(),
						userid, String.valueOf(main), mContext, new MHanlder(
								this.activity));
			}
		}
	}

	@Override
	public void onItemSelected(int index) {
	}

	public class MHanlder extends Handler {
		WeakReference<NoteAddgongsiActivity> mactivity;

		public MHanlder(NoteAddgongsiActivity activity) {
			this.mactivity = new WeakReference<NoteAddgongsiActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 157:
				try {
					String res = msg.obj.toString();
					// An empty reply is ignored without feedback.
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						// optInt without a default returns 0 for a non-numeric status, which is
						// treated as an error; a missing status counts as success.
						if (obj.has("status") && obj.optInt("status") != 200) {
							ToastUtil.showzidingyiToast(mContext,
									1, obj.optString("statusMessage"));
						} else {
							ToastUtil
									.showzidingyiToast(mContext, 0,
											obj.optString("statusMessage"));
							new Thread(new Runnable() {
								public void run() {
									try {
										Thread.sleep(1000 * 2);
										Message message = new Message();
										message.what = 1;
										handler.sendMessage(message);
									} catch (Exception e) {
										e.printStackTrace();
									}
								};
							}).start();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not valid JSON shows "添加失败" and leaves the screen open.
					ToastUtil.showzidingyiToast(mContext, 1, "添加失败");
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Bound at construction to the constructing thread's looper, so the message from the sleeper
	 * thread sets result 2, posts FirstEvent(1) and finishes there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				setResult(2);
				EventBus.getDefault().post(new FirstEvent(1));
				finish();
				break;
			}
		}
	};

}
