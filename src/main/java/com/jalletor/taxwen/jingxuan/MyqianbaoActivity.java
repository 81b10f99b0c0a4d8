/*
 * Shows the user's wallet balance, coin balance and coupon total, and links to the top-up and
 * coupon screens. Two requests are sent from initview, each with its own MyHandler. Their replies
 * arrive as messages 104 and 105, and each case writes only its own text views, so the replies can
 * land in either order.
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

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MyqianbaoActivity extends BaseActivity implements View.OnClickListener {

	private View back_lay, chongzhilay, qianbaolay;
	private Context mContext;
	private TextView youhuiqian_tv, qiaobao_tv, jinbi_tv;
	private DecimalFormat fnum;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myqianbaolayout);
		mContext = this;
		initview();
	}

	private void initview() {
		// Always prints two decimals with at least one integer digit, so 0.5 prints as "0.50" and
		// 123.456 prints as "123.46".
		fnum = new DecimalFormat("##0.00");
		qianbaolay = findViewById(R.id.qianbaolay);
		youhuiqian_tv = (TextView) findViewById(R.id.youhuiqian_tv);
		qiaobao_tv = (TextView) findViewById(R.id.qiaobao_tv);
		jinbi_tv = (TextView) findViewById(R.id.jinbi_tv);
		chongzhilay = findViewById(R.id.chongzhilay);
		back_lay = findViewById(R.id.back_lay);
		back_lay.setOnClickListener(this);
		qianbaolay.setOnClickListener(this);
		chongzhilay.setOnClickListener(this);
		// The uid stored under USERINFO is sent as is, even when it is empty.
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		HttpInterface.getqiaobao(mContext, userid, new MyHandler(
				MyqianbaoActivity.this));
		HttpInterface.getyouhuiquan(mContext, userid, new MyHandler(
				MyqianbaoActivity.this));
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
		} else if (v == chongzhilay) {
			Intent intent = new Intent(this, ChongzhiActivity.class);
			// Passes the coin text exactly as currently displayed, which is the value already
			// divided by 100, or whatever the view holds if reply 104 has not arrived yet.
			intent.putExtra("bi", jinbi_tv.getText().toString());
			startActivity(intent);
		} else if (v == qianbaolay) {
			Intent intent = new Intent(this, YouhuiquanActivity.class);
			startActivity(intent);
		}
	}

	public class MyHandler extends Handler {
		WeakReference<MyqianbaoActivity> mActivity;

		MyHandler(MyqianbaoActivity activity) {
			mActivity = new WeakReference<MyqianbaoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reply carrying data.wallet and data.chargecoin. Either key may be missing, and its
			// view is then left unchanged.
			case 104:

				try {
					String res = msg.obj.toString();

					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status", -1);
							if (r != 200) {
								ToastUtil
										.showzidingyiToast(
												mContext,
												1,
												mContext.getResources()
														.getString(
																R.string.result_error));
								return;
							}

						}

						if (obj.has("data")) {
							JSONObject objp = obj.optJSONObject("data");
							if (objp.has("wallet")) {
								String wallet = objp.optString("wallet", "");
								// The wallet value is divided by 100 and formatted, so "12345"
								// shows as "123.45".
								qiaobao_tv.setText(fnum.format(Double
										.parseDouble(wallet) / 100));
							}

							if (objp.has("chargecoin")) {
								String chargecoin = objp.optString("chargecoin",
										"");
								// The coin value uses integer division by 100, so "250" shows as
								// "2" and the remainder is dropped.
								jinbi_tv.setText(String.valueOf(Integer
										.parseInt(chargecoin) / 100));
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			// Reply carrying the coupon total in data.sum, which is shown as given.
			case 105:
				try {
					String res = msg.obj.toString();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status");
							if (r != 200) {
								ToastUtil
										.showzidingyiToast(
												mContext,
												1,
												mContext.getResources()
														.getString(
																R.string.result_error));
								return;
							}
						}
						String sum = obj.optJSONObject("data").optString("sum");
						youhuiqian_tv.setText(sum);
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
