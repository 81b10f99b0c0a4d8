package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;

import com.jalletor.taxwen.jingxuan.entity.FujianItem;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;

/**
 * 文档附件详情：应用内网页打开 extra "document"（FujianItem）的附件文件
 */
public class MyDocDetailActivity extends StoreWebviewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GzhMsgItem page = new GzhMsgItem();
		page.setUrl(((FujianItem) getIntent().getSerializableExtra("document")).getImgurl());
		getIntent().putExtra("gzhitem", page);
		super.onCreate(savedInstanceState);
	}
}
