/*
 * Shows the signed-in user's nickname, avatar and points. The nickname comes from USERINFO and the
 * avatar URL from IMGURL in SharedPreferences. onCreate also requests the points for the stored
 * uid through HttpInterface.getjifen, and MyHandler writes the reply into jifen_tv. The back view
 * and the back key both just finish the screen.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.utils.AsyncBitmapLoaderForNomal;
import com.jalletor.taxwen.jingxuan.utils.CircularImage;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class VipCenterActivity extends BaseActivity implements View.OnClickListener {

	private View back_lay;
	private TextView nickname_tv;
	private AsyncBitmapLoaderForNomal loaderForNomal;
	public CircularImage touxiangimg;
	private TextView jifen_tv; 
	private Context mContext;
	private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vipcenterlayout);
		mContext=this;
		back_lay=findViewById(R.id.back_lay);
		back_lay.setOnClickListener(this);
		nickname_tv=(TextView) findViewById(R.id.nickname_tv);
		nickname_tv.setText(SharedPreferencesUtil.getString(mContext, "USERINFO", "nickname"));
		jifen_tv=(TextView) findViewById(R.id.jifen_tv);
		if (loaderForNomal == null) {
			loaderForNomal = new AsyncBitmapLoaderForNomal();
		}
		touxiangimg=(CircularImage) findViewById(R.id.head);
		loadimg();
		userid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		// The reply arrives on MyHandler as what 101; until then jifen_tv keeps its layout text.
		HttpInterface.getjifen(mContext, userid, new MyHandler(this));
		
	
	}

	@Override
	public void onClick(View v) {
		if(v==back_lay){
			finish();
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of the back key is consumed and finishes the screen; every other
		// key returns false without calling the superclass.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
				b = true;
			}
		}
		return b;

	}
	
	public class MyHandler extends Handler {
		WeakReference<VipCenterActivity> mActivity;
		MyHandler(VipCenterActivity activity) {
			mActivity = new WeakReference<VipCenterActivity>(activity);
		}
		// 重写handleMessage()方法
		@Override 
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101://获得积分
				String res = null;
				JSONObject obj;
				JSONObject objp;
				try {
					res = msg.obj.toString();
					// A blank reply is ignored. A non-200 status toasts result_error and stops,
					// while a reply with no status is read as success. The points are shown as the
					// string at data.jifen and left unchanged when missing.
					if (!"".equals(res)) {
						obj = new JSONObject(res);
						if (obj.has("status")) {
							int re = obj.optInt("status");
							if (re != 200) {
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
								return;
							}
						}
						if(obj.has("data")){
							objp=obj.optJSONObject("data");
							if(objp!=null&&objp.has("jifen")){
								String jifen=objp.optString("jifen");
								System.out.println("jifen------------------------"+jifen);
								jifen_tv.setText(jifen);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};

	};
	
	/**
	 * A non-null bitmap returned at once is shown directly; on null the default touxiang drawable
	 * is set, and the callback sets whatever bitmap it is given on the view it is given.
	 */
	private void loadimg() {

		Bitmap bmp = loaderForNomal.loadBitmap(touxiangimg,SharedPreferencesUtil.getString(mContext, "IMGURL", "imgurl"),
				new AsyncBitmapLoaderForNomal.ImageCallBack() {

					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}
				});
		if (bmp != null) {
			touxiangimg.setImageBitmap(bmp);
		}else{
			touxiangimg.setImageResource(R.drawable.touxiang);
		}
	}


}
