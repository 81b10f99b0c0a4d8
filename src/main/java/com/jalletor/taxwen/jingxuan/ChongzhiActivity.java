/*
 * Lets the user trade a coin balance for phone credit: it shows the balance, a grid of fixed
 * amounts and a phone-number field, and sends the exchange request when the button is pressed. The
 * balance comes either from the "bi" intent extra or, when that is absent, from a server call
 * whose reply MyHandler parses into bi and the balance label. Tapping a grid tile stores its
 * amount in qian, but only when the known balance covers it. onClick then checks the number, the
 * amount and the label's balance before calling HttpInterface.chongzhi. The three tabs only switch
 * which content layout and underline are visible.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.ChongzhiPopAdapter;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换话费界面
 *
 */
public class ChongzhiActivity extends BaseActivity implements View.OnClickListener {
	private EditText shoujihao_et, zidingyi_et;
	private String shoujihao, userid;
	private TextView tvTabActivity, tvTabGroups, tvTabFriends;
	private ImageView iv_bottom_line1, iv_bottom_line2, iv_bottom_line3;

	private LinearLayout dingdanback_lay;
	private Context mContext;
	private Button bt;
	private TextView chongzhibi_tv;
	/**
	 * Coin balance as a decimal string; null until it is supplied by the intent or by the reply
	 * parsed in MyHandler.
	 */
	private String bi;

	private View huafei_layout, liuliang_layout;
	private Resources resources;
	private int currIndex = 0;
	private GridView gv;
	private ChongzhiPopAdapter popAdapter;
	/**
	 * Grid labels. Each fixed entry is a number followed by 元, which the click handler strips
	 * before parsing, so a new fixed entry must keep that form.
	 */
	private List<String> list = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chongzhilayout);
		resources = getResources();
		// Order matters: initview assigns huafei_layout and liuliang_layout, which InitWidth then
		// uses.
		initview();
		InitWidth();
		InitTextView();

	}

	private void initview() {
		mContext = this;
		bi = getIntent().getStringExtra("bi");
		// The server is asked for the balance only when the caller passed none; the reply later
		// fills bi and the label.
		if (bi == null) {
			String userid = SharedPreferencesUtil.getString(mContext,
					"USERINFO", "uid");

			HttpInterface.getqiaobao(mContext, userid, new MyHandler(this));
		}

		list.add("20元");
		list.add("30元");
		list.add("50元");
		list.add("100元");
		list.add("200元");
		list.add("300元");
		list.add("500元");
		list.add("自定义");
		huafei_layout = findViewById(R.id.huafei_layout);
		liuliang_layout = findViewById(R.id.liuliang_layout);

		gv = (GridView) findViewById(R.id.gridView);
		popAdapter = new ChongzhiPopAdapter(mContext, list);
		gv.setAdapter(popAdapter);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// The 自定义 and 500元 tiles are never selectable here. For a fixed tile such as "50元"
				// with bi "30", the check 30 >= 50 fails, so the selection and qian stay
				// unchanged.
				if (!list.get(index).equals("自定义")
						&& !list.get(index).equals("500元")) {
					if (bi != null && Integer.parseInt(bi) >= Integer.parseInt(list
							.get(index).replace("元", ""))) {
						popAdapter.setSeclection(index);
						popAdapter.notifyDataSetChanged();
						// qian keeps the last accepted amount, and onClick treats 0 as no amount
						// chosen.
						qian = Integer.parseInt(list.get(index).replace("元", ""));
					}
				}
			}

		});

		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		chongzhibi_tv = (TextView) findViewById(R.id.chongzhibi_tv);
		shoujihao_et = (EditText) findViewById(R.id.shoujihao_et);
		bt = (Button) findViewById(R.id.bt);

		chongzhibi_tv.setText("" + bi);
		bt.setOnClickListener(this);
		shoujihao_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The button follows the validity of the whole text on every edit, separately from
				// the length check below.
				if (Util.isMobileNO(s.toString())) {
					bt.setEnabled(true);
				} else {
					bt.setEnabled(false);
				}
				// Only a complete 11-character valid number passes the balance to the adapter. Any
				// other length resets it to 0, for example after deleting one digit from a valid
				// number.
				if (s.length() == 11) {
					if (Util.isMobileNO(s.toString())) {
						int balance = bi == null ? 0 : Integer.parseInt(bi);
						popAdapter.setBi(balance);
						popAdapter.notifyDataSetChanged();
						// With a known balance below 20, the smallest tile, the button is disabled
						// even though the number is valid.
						if (bi != null && balance < 20) {
							ToastUtil.showzidingyiToast(mContext, 1, "您的兑换币不足,无法兑换");
							bt.setEnabled(false);
						}
					} else {
						popAdapter.setBi(0);
						popAdapter.notifyDataSetChanged();
						ToastUtil.showzidingyiToast(mContext, 1, "请输入正确的手机号");
					}
				} else {
					popAdapter.setBi(0);
					popAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/*
	 * 初始化Tab下划线及页面的显示状态
	 */
	private void InitWidth() {
		iv_bottom_line1 = (ImageView) findViewById(R.id.iv_bottom_line1);
		iv_bottom_line2 = (ImageView) findViewById(R.id.iv_bottom_line2);
		iv_bottom_line3 = (ImageView) findViewById(R.id.iv_bottom_line3);

		iv_bottom_line1.setVisibility(View.VISIBLE);
		iv_bottom_line2.setVisibility(View.INVISIBLE);
		iv_bottom_line3.setVisibility(View.INVISIBLE);

		huafei_layout.setVisibility(View.VISIBLE);
		liuliang_layout.setVisibility(View.GONE);

	}

	/*
	 * 初始化Textview并设置点击事件
	 */
	private void InitTextView() {
		dingdanback_lay = (LinearLayout) findViewById(R.id.dingdanback_lay);
		dingdanback_lay.setOnClickListener(this);

		tvTabActivity = (TextView) findViewById(R.id.tv_tab_activity);
		tvTabGroups = (TextView) findViewById(R.id.tv_tab_groups);
		tvTabFriends = (TextView) findViewById(R.id.tv_tab_friends);

		/**
		 * 将Textview设置可点击
		 */

		tvTabActivity.setOnClickListener(this);
		tvTabGroups.setOnClickListener(this);
		tvTabFriends.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();

			return true;
		}
		return false;
	}

	/**
	 * Selected amount in yuan, set only by the grid click handler.
	 */
	private int qian;

	@Override
	public void onClick(View v) {
		if (v == bt) {
			shoujihao = shoujihao_et.getText().toString();
			// Checks run in order: empty number, bad format, no amount, then balance. Only the
			// first one that fails shows a toast.
			if (shoujihao.length() == 0) {
				ToastUtil.showzidingyiToast(
						mContext,
						1,
						mContext.getResources().getString(
								R.string.chongzhishoujihao));
			} else if (!Util.isMobileNO(shoujihao)) {
				ToastUtil.showzidingyiToast(mContext, 1, "请输入正确的手机号");
			} else if (qian == 0) {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources()
						.getString(R.string.chongzhijine));
			} else {
				// The balance is read back from the label, so it reflects the latest server reply.
				// The label must hold an integer here, or parseInt throws.
				if (Integer.parseInt(chongzhibi_tv.getText().toString()) < qian) {
					ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources()
							.getString(R.string.bibuzu));
				} else
					HttpInterface.chongzhi(mContext, userid, shoujihao, qian
							+ "", "0", "兑换" + qian + "话费", new MyHandler(this));
			}

		} else if (v == tvTabActivity) {
			// The first tab shows the credit layout. The second and third tabs both show
			// liuliang_layout and differ only in which title is highlighted and underlined.
			huafei_layout.setVisibility(View.VISIBLE);
			liuliang_layout.setVisibility(View.GONE);
			tvTabActivity.setTextColor(resources.getColor(R.color.title_bg));
			iv_bottom_line1.setVisibility(View.VISIBLE);
			tvTabGroups.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
			iv_bottom_line2.setVisibility(View.INVISIBLE);
			tvTabFriends.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
			iv_bottom_line3.setVisibility(View.INVISIBLE);
		} else if (v == tvTabGroups) {
			huafei_layout.setVisibility(View.GONE);
			liuliang_layout.setVisibility(View.VISIBLE);
			tvTabGroups.setTextColor(resources.getColor(R.color.title_bg));
			iv_bottom_line2.setVisibility(View.VISIBLE);
			tvTabActivity.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
			iv_bottom_line1.setVisibility(View.INVISIBLE);
			iv_bottom_line3.setVisibility(View.INVISIBLE);
			tvTabFriends.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
		} else if (v == tvTabFriends) {
			huafei_layout.setVisibility(View.GONE);
			liuliang_layout.setVisibility(View.VISIBLE);
			tvTabFriends.setTextColor(resources.getColor(R.color.title_bg));
			iv_bottom_line3.setVisibility(View.VISIBLE);
			iv_bottom_line2.setVisibility(View.INVISIBLE);
			tvTabGroups.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
			iv_bottom_line1.setVisibility(View.INVISIBLE);
			tvTabActivity.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
		} else if (v == dingdanback_lay) {
			finish();
		}
	}

	/**
	 * Parses JSON replies delivered as msg.obj strings and updates the outer activity's fields and
	 * views directly.
	 */
	public class MyHandler extends Handler {
		WeakReference<ChongzhiActivity> mActivity;

		MyHandler(ChongzhiActivity activity) {
			mActivity = new WeakReference<ChongzhiActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both cases follow one pattern: empty text is ignored, a status other than 200 shows
			// statusMessage and stops, and a reply without a status field is handled as success.
			switch (msg.what) {
			case 104:
				try {
					String res = msg.obj.toString();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status");
							if (r != 200) {
								String statusMessage = obj
										.optString("statusMessage");
								ToastUtil.showzidingyiToast(mContext, 1, statusMessage);
								break;
							}
						}
						if (obj.has("data")) {
							JSONObject objp = obj.optJSONObject("data");
							if (objp.has("chargecoin")) {
								String chargecoin = objp
										.optString("chargecoin");
								// chargecoin is divided by 100 with integer division, so "2550"
								// becomes bi "25". This bi also feeds the balance check in the
								// grid click handler.
								bi = String.valueOf(Integer
										.parseInt(chargecoin) / 100);
								chongzhibi_tv.setText("" + bi);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 106:
				try {
					String res = msg.obj.toString();
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status");
							if (r != 200) {
								String statusMessage = obj
										.optString("statusMessage");
								ToastUtil.showzidingyiToast(mContext, 1, statusMessage);
								break;
							}
						}
						if (obj.has("data")) {

							// getJSONObject throws JSONException if data is not an object, and the
							// catch below only logs it.
							JSONObject objp = obj.getJSONObject("data");
							if (objp.has("result")) {
								// Only result "1" opens the success screen. Any other value shows
								// the top-level statusMessage, and a reply without a result field
								// does nothing.
								if (objp.optString("result").equals("1")) {
									Intent intent = new Intent(mContext,
											ChongzhiSuccessActivity.class);
									mContext.startActivity(intent);
								} else {
									String statusMessage = obj
											.optString("statusMessage");
									ToastUtil.showzidingyiToast(mContext, 1,
											statusMessage);
								}
							}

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
