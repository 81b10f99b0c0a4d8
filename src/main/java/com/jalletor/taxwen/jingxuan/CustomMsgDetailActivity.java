/*
 * Supplies the parent web activity with a message page address.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.Util;

/**
 * 公众号消息详情：应用内网页打开 extra "docid" 那篇消息的网页
 */
public class CustomMsgDetailActivity extends StoreWebviewActivity {
	/** 消息正文网页，参数 docid */
	public static final String DOC_PAGE = HttpInterface.BASE_URL + "gzh/doc/content";

	@Override
	protected String url() {
		// The docid extra is appended after whatever Util.pingjieurl returns. A missing extra
		// becomes the text null.
		return Util.pingjieurl(DOC_PAGE) + "docid=" + getIntent().getStringExtra("docid");
	}
}
