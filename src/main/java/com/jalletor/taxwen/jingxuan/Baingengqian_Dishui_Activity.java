/*
 * Shows the title of a screen listing tasks to finish before a change, with a back button and a
 * consult button that opens chat for a logged-in user or starts login first.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

public class Baingengqian_Dishui_Activity extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	private TextView title;
	private LinearLayout back_layout;
	private View zixun_lay;
	private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biangengqian_dishui_layout);
		mContext=this;
		initview();
	}
	private void initview() {
		zixun_lay=findViewById(R.id.zixun_lay);
		back_layout=(LinearLayout)findViewById(R.id.back_layout);
		title=(TextView)findViewById(R.id.title);
		title.setText("变更前办理事项");
		back_layout.setOnClickListener(this);
		zixun_lay.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v==back_layout){
			finish();
		}else if(v==zixun_lay){
			// A non-empty stored uid counts as logged in; chat is opened with type 1 and the
			// stored city.
			userid=SharedPreferencesUtil.getString(mContext,"USERINFO", "uid");
			if(!userid.equals("")){
				Intent intent=new Intent(this,ChatNormalActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("city", SharedPreferencesUtil.getString(mContext,"final_city", "final_city"));
				startActivity(intent);
			}else{
				Intent intent=new Intent(this,VerificationLoginActivity.class);
				// Request code 2300 routes the login result back to onActivityResult below.
				startActivityForResult(intent, 2300);
			}
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A still-empty uid opens login again under the same code only when login returned RESULT_OK.
		case 2300:
			userid=SharedPreferencesUtil.getString(mContext,"USERINFO", "uid");
			// A uid saved by login opens chat straight away, with the same extras as a direct tap
			// on the consult button.
			if(!userid.equals("")){
				Intent intent=new Intent(this,ChatNormalActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("city", SharedPreferencesUtil.getString(mContext,"final_city", "final_city"));
				startActivity(intent);
			}else if(resultCode==RESULT_OK){
				Intent intent=new Intent(this,VerificationLoginActivity.class);
				startActivityForResult(intent, 2300);
			}
			break;
		default:
			break;
		}
		
	}
}
