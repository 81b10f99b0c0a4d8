/*
 * Shows one member's avatar, role label and phone number. getdata reads the name and shenfen
 * extras and requests the avatar. The static MainHanlder stores one URL and posts what 1 to
 * sshandler, which calls inmit to close the loading box and fill the views. inmit must run only
 * after Custimageurl has its entry, because it reads index 0.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.utils.Constant;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Kefu_detailmemberactivity extends Activity implements View.OnClickListener {
	
	
	private LoadingDialog mDialog;
	private LinearLayout back_lay,contentview;
	/**
	 * Member account name. It is shown as the phone number and compared with Constant.Custname.
	 */
	private String name;
	private ImageView memberimage,kefu_charmemberdetailimage;
	/**
	 * 1 shows the full number; any other value masks it.
	 */
	private int shenfen;
	private TextView kefu_charmemberdetailname,kefu_charmemberdetailphone;
    /**
     * Receives one entry from the avatar reply before inmit reads index 0.
     */
    private ArrayList<String> Custimageurl=new ArrayList<>() ;
	
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kefu_detailmember);
		getdata();
	}
	
	public void getdata(){
		mDialog=new LoadingDialog(this,"数据请求中……");
		mDialog.show();
		// A missing extra reads as 0, which falls into the masked branch.
		shenfen=getIntent().getExtras().getInt("shenfen");
		name=getIntent().getExtras().getString("name");
		// The reply arrives as what 226 in MainHanlder.
		HttpInterface.Migetuserimage(name,this,new MainHanlder(Kefu_detailmemberactivity.this));

	}
	
	public void inmit() {
		// The content view is made visible only now, after the avatar reply.
		mDialog.cancel();
		contentview=(LinearLayout)findViewById(R.id.contentview);
		contentview.setVisibility(View.VISIBLE);
		back_lay = (LinearLayout) findViewById(R.id.back_lay);
		back_lay.setOnClickListener(this);
		memberimage=(ImageView)findViewById(R.id.memberimage);
		kefu_charmemberdetailimage=(ImageView)findViewById(R.id.kefu_charmemberdetailimage);
        // This visibility is settled by the name check below.
        kefu_charmemberdetailimage.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(Custimageurl.get(0),memberimage);
		kefu_charmemberdetailname=(TextView)findViewById(R.id.kefu_charmemberdetailname);
		// Only the name equal to Constant.Custname is labelled staff and keeps the icon. Every
		// other name is labelled user with the icon hidden.
		if (name.equals(Constant.Custname)){
			kefu_charmemberdetailimage.setVisibility(View.VISIBLE);
			kefu_charmemberdetailname.setText("客服人员");
		}
		else {
            kefu_charmemberdetailimage.setVisibility(View.GONE);
			kefu_charmemberdetailname.setText("用户");
		}
		kefu_charmemberdetailphone=(TextView)findViewById(R.id.kefu_charmemberdetailphone);
		if (shenfen==1){
			kefu_charmemberdetailphone.setText(name);
		}
		else {
			// 隐藏手机号中间四位
			String maskNumber = name.substring(0,3) + "****" + name.substring(7,name.length());
			kefu_charmemberdetailphone.setText(maskNumber);
		}
		
		
	}
    /**
     * what 1 means the avatar entry is ready, so the views can be filled.
     */
    Handler sshandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    inmit();
                    break;
            }


            return false;
        }
    });
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_lay:
				finish();
				break;
		}
	}

    /**
     * 解析请求后台数据部分
     */

    public static class MainHanlder extends Handler {

        WeakReference<Kefu_detailmemberactivity> mactivity;

        public MainHanlder (Kefu_detailmemberactivity activity){
            mactivity = new WeakReference<Kefu_detailmemberactivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {


            super.handleMessage(msg);
            // The reply can arrive after the screen is gone. The weak reference and the
            // isFinishing check skip the update in that case.
            Kefu_detailmemberactivity activity = mactivity.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what){
                case 226:
                    //获取个人头像数据成功
                    String result = msg.obj.toString();
                    if (!"".equals(result)){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Every parsed reply gets the host prefix here, including a literal
                            // "null" path.
                            activity.Custimageurl.add("https://app.example/"+data.optString("headimg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // No avatar path: "null" loads nothing, so the default avatar stays.
                            activity.Custimageurl.add("null");
                        }
                    } else {
                        activity.Custimageurl.add("null");
                    }
                    Message imagemes=new Message();
                    imagemes.what=1;
                    activity.sshandler.sendMessage(imagemes);
                    break;
            }
        }
    }
}
