/*
 * Login state is read from stored preferences each time it is needed rather than cached, so a
 * login or logout made on another screen shows when the user returns here. onCreate wires five
 * rows to one onClick and loads the avatar once; onResume refreshes the name every time but
 * reloads the avatar only when the upload flag is set.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.utils.AsyncBitmapLoaderForNomal;
import com.jalletor.taxwen.jingxuan.utils.CircularImage;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

/**
 * 标签页"我的"：头像与昵称（未登录时点击去登录，登录后点击进个人资料），我的钱包、我的积分、充值订单与设置；
 * 除设置外都要先登录。头像上传后（LOGINTOCENTRE 为 1）回到本页时重新加载。
 */
public class MyCenterActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private View userlay, qianbaolay, jifenlay, chargelay, shezhilay;
	private TextView nickname_tv;
	private CircularImage touxiangimg;
	/**
	 * One loader per activity, so every avatar load goes through the same instance.
	 */
	private AsyncBitmapLoaderForNomal loaderForNomal = new AsyncBitmapLoaderForNomal();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycenter_layout);
		mContext = this;
		userlay = findViewById(R.id.userlay);
		qianbaolay = findViewById(R.id.qianbaolay);
		jifenlay = findViewById(R.id.jifenlay);
		chargelay = findViewById(R.id.chargelay);
		shezhilay = findViewById(R.id.shezhilay);
		nickname_tv = (TextView) findViewById(R.id.nickname_tv);
		touxiangimg = (CircularImage) findViewById(R.id.head);
		userlay.setOnClickListener(this);
		qianbaolay.setOnClickListener(this);
		jifenlay.setOnClickListener(this);
		chargelay.setOnClickListener(this);
		shezhilay.setOnClickListener(this);
		loadimg();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String nickname = SharedPreferencesUtil.getString(mContext, "USERINFO", "nickname");
		// An empty nickname falls back to the stored username.
		if ("".equals(nickname)) {
			nickname = SharedPreferencesUtil.getString(mContext, "USERINFO", "username");
		}
		// When logged out, the prompt text is shown instead of any stored name.
		nickname_tv.setText(loggedIn() ? nickname : "点击登录");
		if (SharedPreferencesUtil.getInteger(mContext, "LOGINTOCENTRE", "logintocentre") == 1) {
			// The flag is cleared before reloading, so the avatar reloads once per upload rather
			// than on every resume.
			SharedPreferencesUtil.saveInteger(mContext, "LOGINTOCENTRE", "logintocentre", 0);
			loadimg();
		}
	}

	private boolean loggedIn() {
		// Logged in means the stored uid is not the empty string.
		return !"".equals(SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"));
	}

	private void loadimg() {
		// The default picture is set first and stays visible until the callback delivers a loaded
		// bitmap.
		touxiangimg.setImageResource(R.drawable.touxiang);
		loaderForNomal.loadBitmap(touxiangimg, SharedPreferencesUtil.getString(mContext, "IMGURL", "imgurl"),
				new AsyncBitmapLoaderForNomal.ImageCallBack() {
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}
				});
	}

	@Override
	public void onClick(View v) {
		Class<?> next;
		// Settings is tested first so it opens without login; any other row goes to login when
		// logged out, e.g. tapping the wallet row then opens VerificationLoginActivity instead of
		// MyqianbaoActivity.
		if (v == shezhilay) {
			next = ShezhiActivity.class;
		} else if (!loggedIn()) {
			next = VerificationLoginActivity.class;
		} else if (v == userlay) {
			next = ZiliaoActivity.class;
		} else if (v == qianbaolay) {
			next = MyqianbaoActivity.class;
		} else if (v == jifenlay) {
			next = VipCenterActivity.class;
		} else {
			// The final branch catches chargelay, the only remaining view with this listener.
			next = ChargeOrderActivity.class;
		}
		startActivity(new Intent(this, next));
	}
}
