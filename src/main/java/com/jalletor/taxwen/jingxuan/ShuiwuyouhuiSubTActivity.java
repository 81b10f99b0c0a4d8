/*
 * Shows the detail of one tax item whose id and title arrive as intent extras. initView truncates
 * and sets the title, then requests the detail when online, or otherwise shows an empty view whose
 * image retries the request. The static MyHandler holds the activity weakly, drops replies once
 * the activity is gone or finishing, fills four text views from the reply's data object and stores
 * its id in idt. Tapping the policy row then opens StoreWebviewActivity on a detail page URL built
 * from idt.
 */
package com.jalletor.taxwen.jingxuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuiwuyouhuiSubTActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private View back;
	private ImageView relaod_img;
	private RelativeLayout emptylayout;
	private TextView titleView;
	private TextView daima_tv;
	private TextView xiangmu_tv;
	private TextView zhengce_tv;
	private TextView guanlian_tv;
	private LinearLayout zhengce_lay;
	private View view1;
	/**
	 * Id read from the detail reply and used to build the web page URL; separate from the intent's
	 * id, which is used to request the detail.
	 */
	private String idt;
	private String id;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuiwuyouhuisubtlayout);
		PushAgent.getInstance(this).onAppStart();
		mContext = this;
		initView();
	}

	private void initView() {
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		zhengce_lay = (LinearLayout) findViewById(R.id.zhengce_lay);
		daima_tv = (TextView) findViewById(R.id.daima_tv);
		xiangmu_tv = (TextView) findViewById(R.id.xiangmu_tv);
		zhengce_tv = (TextView) findViewById(R.id.zhengce_tv);
		guanlian_tv = (TextView) findViewById(R.id.guanlian_tv);
		back = findViewById(R.id.back_layout);
		view1 = findViewById(R.id.view1);
		relaod_img = (ImageView) findViewById(R.id.imageview);
		emptylayout = (RelativeLayout) findViewById(R.id.emptylayout);
		titleView = (TextView) findViewById(R.id.title);
		// Same truncation as the list screen: a title over 9 characters keeps its first 8 plus an
		// ellipsis.
		if(title.length()>9)
			title=title.substring(0, 8)+"...";
		titleView.setText(title);
		relaod_img.setOnClickListener(this);
		back.setOnClickListener(this);
		zhengce_lay.setOnClickListener(this);
		// Offline: hide the detail content and show the empty view, whose image becomes the reload
		// button.
		if (!Utils.isConnect(mContext)) {
			view1.setVisibility(View.GONE);
			emptylayout.setVisibility(View.VISIBLE);
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.biz_pic_empty_view);
			relaod_img.setBackgroundDrawable(drawable);

		} else {
			emptylayout.setVisibility(View.GONE);
			HttpInterface.getTaxYouhuiSubT(mContext, id, new MyHandler(this));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == relaod_img) {
			// Reload shows the content area again and re-sends the detail request, but only when
			// connected.
			if (Utils.isConnect(mContext)) {
				view1.setVisibility(View.VISIBLE);
				emptylayout.setVisibility(View.GONE);
				HttpInterface.getTaxYouhuiSubT(mContext, id,
						new MyHandler(this));
			}
		}else if(v==zhengce_lay){
			// The detail URL is passed to the web view screen inside a GzhMsgItem extra under the
			// key gzhitem.
			Intent intent=new Intent(this,StoreWebviewActivity.class);
			GzhMsgItem gzh=new GzhMsgItem();
			// idt is only set once a detail response has been parsed. Before that, the tap does
			// nothing.
			if (idt == null) {
				return;
			}
			String url="https://app.taxguide.example/web/tools/taxdiscount/discountdetail?id="+idt;
			gzh.setUrl(url);
			intent.putExtra("gzhitem", gzh);
			startActivity(intent);
		}

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressLint("SimpleDateFormat")
	public static class MyHandler extends Handler {
		WeakReference<ShuiwuyouhuiSubTActivity> mActivity;

		MyHandler(ShuiwuyouhuiSubTActivity activity) {
			mActivity = new WeakReference<ShuiwuyouhuiSubTActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ShuiwuyouhuiSubTActivity activity = mActivity.get();
			// Replies that arrive after the activity has been collected, or while it is finishing,
			// are dropped.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 87:
				try {
					String res = msg.obj.toString();
					// An empty reply string is ignored with no toast; a non-200 status, a missing
					// data object or invalid JSON shows the error toast.
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status", -1);
							if (r != 200) {
								ToastUtil
										.showzidingyiToast(
												activity.mContext,
												1,
												activity.mContext.getResources()
														.getString(
																R.string.result_error));
								return;
							}
						}
						JSONObject js = obj.optJSONObject("data");
						if (js == null) {
							ToastUtil.showzidingyiToast(activity.mContext, 1,
									activity.mContext.getResources().getString(
											R.string.result_error));
							return;
						}
						activity.idt=js.optString("id");
						// Each displayed field falls back to an empty string when absent, so a
						// missing field shows as blank text.
						String reductioncode = js.optString("reductioncode", "");
						String name = js.optString("name", "");
						String reductionname = js
								.optString("reductionname", "");
						String relatedNumber = js.optString(
								"relatednumber", "");
						activity.daima_tv.setText(reductioncode);
						activity.xiangmu_tv.setText(reductionname);
						activity.zhengce_tv.setText(name);
						activity.guanlian_tv.setText(relatedNumber);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showzidingyiToast(activity.mContext, 1,
							activity.mContext.getResources().getString(
									R.string.result_error));
				}
				break;
			default:
				break;
			}
		}
	}

}
