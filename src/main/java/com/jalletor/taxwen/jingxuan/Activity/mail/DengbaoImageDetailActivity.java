/*
 * Shows one image full screen from the path in the "imageurl" extra. The path is decoded as a
 * local file by default, or loaded by ImageLoader with the delete area hidden when "flag" is 1. In
 * onClick, the image's id closes the screen, and the delete area's id returns the "imagepo"
 * position as "indexpo" with RESULT_OK.
 */
package com.jalletor.taxwen.jingxuan.Activity.mail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DengbaoImageDetailActivity extends BaseActivity implements View.OnClickListener {


	private ImageView mDetailimage;
	private RelativeLayout mImagedeleteR;
	private int posi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dengbao_image_detail);
		initView();
		operation();
	}

	private void initView() {
		mDetailimage = (ImageView) findViewById(R.id.detailimage);
		mImagedeleteR = (RelativeLayout) findViewById(R.id.imagedelete_R);
	}

	private void operation() {
		// The extras bundle must be present; when "imagepo" is missing the position defaults to 0.
		posi = getIntent().getExtras().getInt("imagepo");
		String stringExtra = getIntent().getExtras().getString("imageurl");
		// decodeFile gives null for a path it cannot read, which leaves the view empty until
		// ImageLoader fills it in the flag case.
		Bitmap bm = BitmapFactory.decodeFile(stringExtra);
		mDetailimage.setImageBitmap(bm);
		mDetailimage.setOnClickListener(this);
		// When flag is 1, the path is a whole address loaded from the server instead, and the
		// delete area is hidden.
		if (getIntent().getExtras().getInt("flag",0) == 1){
			mImagedeleteR.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(stringExtra, mDetailimage);
		}
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.detailimage:
				finish();

				break;
			case R.id.imagedelete_R:
				Intent intent = new Intent();
				// The position received at start is sent back so the caller knows which image to
				// remove.
				intent.putExtra("indexpo",posi);
				// 设置结果，并进行传送
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
		XuanChuangOperation(this);
	}


}
