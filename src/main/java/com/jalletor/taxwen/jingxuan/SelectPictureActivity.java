package com.jalletor.taxwen.jingxuan;

import android.content.Intent;
import android.os.Bundle;

import com.awen.photo.photopick.bean.PhotoResultBean;
import com.awen.photo.photopick.controller.PhotoPickConfig;

/**
 * 选图：交给图片选择器选一张，选中图片的路径以 "intent_selected_picture"（String[]）交回调用方；
 * 没选时结果为 RESULT_CANCELED
 */
public class SelectPictureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			new PhotoPickConfig.Builder(this).pickMode(PhotoPickConfig.MODE_SINGLE_PICK)
					.setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
						@Override
						public void onResult(PhotoResultBean result) {
							setResult(RESULT_OK, new Intent().putExtra("intent_selected_picture",
									result.getPhotoLists().toArray(new String[0])));
						}
					}).build();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
