package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.entity.FujianItem;

/**
 * 文档附件详情：应用内网页打开 extra "document"（FujianItem）的附件文件
 */
public class MyDocDetailActivity extends StoreWebviewActivity {

	@Override
	protected String url() {
		return ((FujianItem) getIntent().getSerializableExtra("document")).getImgurl();
	}
}
