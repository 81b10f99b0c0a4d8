/*
 * Shows a bottom-anchored, full-width share sheet for a public account message item passed in the
 * launching Intent under "customgzhmsg". initView reads the item and builds a share URL that
 * carries a seconds timestamp and an MD5 token. It also binds the five buttons and creates one
 * listener that toasts success, error or cancel. onClick turns the item into a web card for the
 * chosen platform. Cancel and the back key close the sheet with the same slide-down animation, and
 * onActivityResult hands returning results to the share SDK.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.Utils.RXUtils.RxEncryptUtils;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享
 */
public class ShareMainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The four share buttons and the cancel button; onClick tells them apart by reference
	 * identity, not by view id.
	 */
	private View weixin_lay, pengyouquan_lay, sina_lay, tencent_lay,
			cancel_lay;// 微信好友，微信朋友圈，新浪微博，腾讯微博
	/**
	 * One instance is shared by every share action, so all platforms report through the same
	 * toasts.
	 */
	private UMShareListener mUMShareListener;
	private Context mContext;
	private GzhMsgItem cgzh;// 公众号item
	/**
	 * Signed share link. It stays null when the item has no URL, and onClick then refuses every
	 * share button.
	 */
	private String url;
	private String appID = "YOUR_WECHAT_APP_ID";// 微信应用id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置显示对话框的样式
		setContentView(R.layout.sharemain_layout);
		mContext = this;
		// 点击窗口外部时不关闭
		setFinishOnTouchOutside(false);

		// 设置dialog落位的位置
		getWindow().setGravity(Gravity.BOTTOM);
		// 设置dialog左右占满屏幕
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		initView();
	}

	/**
	 * 加载视图
	 */
	private void initView() {
		// 公众号信息
		cgzh = (GzhMsgItem) getIntent().getSerializableExtra("customgzhmsg");
		// url is only assigned when the item carries a URL. Otherwise it stays null, and the
		// share buttons show a message instead of sharing.
		if (cgzh.getUrl() != null) {
			// Takes the first 10 digits of the millisecond clock, which is whole seconds:
			// 1234567890123 becomes "1234567890".
			String timestamp = String.valueOf(System.currentTimeMillis())
					.substring(0, 10);
			String publickey = "YOUR_TOKEN_SALT";
			// The token is the MD5 digest, as a string, of the salt, the timestamp and the item id
			// concatenated in that order; changing the order or any part changes the token.
			String token = RxEncryptUtils.encryptMD5ToString(publickey + timestamp
					+ cgzh.getId());
			// timestamp and token are concatenated straight onto the result of Util.pingjieurl; no
			// separator is added here before "timestamp=".
			url = Util.pingjieurl(cgzh.getUrl()) + "timestamp=" + timestamp
					+ "&token=" + token;
		}
		weixin_lay = findViewById(R.id.weixin_lay);
		pengyouquan_lay = findViewById(R.id.pengyouquan_lay);
		sina_lay = findViewById(R.id.sina_lay);
		tencent_lay = findViewById(R.id.tencent_lay);
		cancel_lay = findViewById(R.id.cancel_lay);

		weixin_lay.setOnClickListener(this);
		pengyouquan_lay.setOnClickListener(this);
		sina_lay.setOnClickListener(this);
		tencent_lay.setOnClickListener(this);
		cancel_lay.setOnClickListener(this);

		// onStart is left empty, and onError shows the missing-app message whatever the Throwable
		// holds.
		mUMShareListener = new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {

			}

			@Override
			public void onResult(SHARE_MEDIA platform) {

				ToastUtil.showzidingyiToast(mContext, 0, "分享成功");

			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {

				ToastUtil.showzidingyiToast(mContext, 0, "未安装相应软件……");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {

				ToastUtil.showzidingyiToast(mContext, 0, "分享取消");
			}

		};

	}

	public void onClick(View view) {
		// Without a URL, each share button only shows a failure toast. Cancel is exempt so the
		// sheet can still be closed.
		if (url == null && view != cancel_lay) {
			ToastUtil.showzidingyiToast(mContext, 0, "分享失败");
			return;
		}
		// The four share branches differ only in platform and description. WeChat friends and Sina
		// use a fixed description text, while WeChat Moments and QQ reuse the item title.
		if (view == weixin_lay) {
			// 微信好友
			UMWeb web = new UMWeb(url);
			web.setTitle(cgzh.getTitle());// 标题
			UMImage umImage = new UMImage(this, cgzh.getImgUrl());
			web.setThumb(umImage);
			web.setDescription("my description");// 描述
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
					.withText(cgzh.getTitle()).withMedia(web)
					.setCallback(mUMShareListener).share();

		} else if (view == pengyouquan_lay) {
			// 微信朋友圈
			UMWeb web = new UMWeb(url);
			web.setTitle(cgzh.getTitle());// 标题
			UMImage umImage = new UMImage(this, cgzh.getImgUrl());
			web.setThumb(umImage);
			web.setDescription(cgzh.getTitle());// 描述
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.withText(cgzh.getTitle()).withMedia(web)
					.setCallback(mUMShareListener).share();

		} else if (view == sina_lay) {
			// 新浪微博
			UMWeb web = new UMWeb(url);
			web.setTitle(cgzh.getTitle());// 标题
			UMImage umImage = new UMImage(this, cgzh.getImgUrl());
			web.setThumb(umImage);
			web.setDescription("my description");// 描述
			new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
					.withText(cgzh.getTitle()).withMedia(web)
					.setCallback(mUMShareListener).share();

		} else if (view == tencent_lay) {
			// 腾讯微博 -》QQ
			UMWeb web = new UMWeb(url);
			web.setTitle(cgzh.getTitle());// 标题
			UMImage umImage = new UMImage(this, cgzh.getImgUrl());
			web.setThumb(umImage);
			web.setDescription(cgzh.getTitle());// 描述
			new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
					.withText(cgzh.getTitle()).withMedia(web)
					.setCallback(mUMShareListener).share();
		
		} else if (view == cancel_lay) {
			// 取消
			finish();
			// Applied right after finish() so the sheet leaves with the slide-down animation
			// instead of the default transition.
			overridePendingTransition(R.anim.push_down_in,
					R.anim.push_down_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding here lets the share SDK finish shares that came back through another app's
		// activity and report them to mUMShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down and closes the sheet the same way as the cancel button;
		// other keys fall through to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);

				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
