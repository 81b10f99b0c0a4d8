/*
 * Offers three share buttons, each sending the same fixed text to one target through the UMeng
 * ShareAction, with one listener showing the outcome as a toast. Replies from the target apps come
 * back through onActivityResult, which hands them to UMShareAPI so the listener can fire. The
 * close control and the back key both finish with the R.anim.out_alpha exit animation.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set in onCreate before initview, so the listener's toasts always have a context.
	 */
	private Context mContext;
	private UMShareListener mainmUMShareListener;
	private LinearLayout share_weixin;
	private LinearLayout pengyouquan;
	private LinearLayout share_sina;
	
	private View back_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenxianglayout);
		mContext = this;
		// A touch outside the window does not close the activity, so only the close control and
		// the back key dismiss it.
		setFinishOnTouchOutside(false);
		initview();
	}
	
	private void initview(){
		back_layout = findViewById(R.id.closelay);
		
		share_weixin = (LinearLayout)findViewById(R.id.share_wx);
		pengyouquan = (LinearLayout)findViewById(R.id.share_pyq);
		share_sina = (LinearLayout)findViewById(R.id.share_sl);
		share_weixin.setOnClickListener(this);
		share_sina.setOnClickListener(this);
		pengyouquan.setOnClickListener(this);
		back_layout.setOnClickListener(this);
		
		
		// A single listener serves all three share targets, so its toasts do not say which target
		// reported.
		mainmUMShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            	ToastUtil.showzidingyiToast(mContext, 0, "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            	ToastUtil.showzidingyiToast(mContext, 0, "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            	ToastUtil.showzidingyiToast(mContext, 0, "分享取消");
            }
        };

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the share SDK never learns the result, and the listener's
		// onResult, onError and onCancel are not called.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
			finish();
			// Called after finish so the exit animation applies to this closing; 0 means no enter
			// animation for the screen beneath.
			overridePendingTransition(0, R.anim.out_alpha);
			return true;
		} else {
			// Any other key keeps the default behaviour.
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == share_weixin) {
			// The three branches differ only in the SHARE_MEDIA target: WEIXIN, SINA or
			// WEIXIN_CIRCLE.
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withText(
					"我正在用示例应用。发票扫一扫就可以验证真伪，它可以为您公司注册、注销，代账，审计等业务，获得百万用户的认可，同时它还有专业的财会咨询，音频，视频资料定期更新学习，来一起看看大拿们在上面的评论！http://link.example/share").setCallback(
					mainmUMShareListener).share();
		} else if(v == share_sina){
			new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).withText(
					"我正在用示例应用。发票扫一扫就可以验证真伪，它可以为您公司注册、注销，代账，审计等业务，获得百万用户的认可，同时它还有专业的财会咨询，音频，视频资料定期更新学习，来一起看看大拿们在上面的评论！http://link.example/share").setCallback(
					mainmUMShareListener).share();
		} else if (v == pengyouquan) {
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText(
					"我正在用示例应用。发票扫一扫就可以验证真伪，它可以为您公司注册、注销，代账，审计等业务，获得百万用户的认可，同时它还有专业的财会咨询，音频，视频资料定期更新学习，来一起看看大拿们在上面的评论！http://link.example/share").setCallback(
					mainmUMShareListener).share();
		}else if(v==back_layout){
			this.finish();
			overridePendingTransition(0, R.anim.out_alpha);
		}
	}

}
