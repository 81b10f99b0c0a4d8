/*
 * Receives WeChat SDK results through IWXAPIEventHandler and turns a payment response into an app
 * broadcast. onCreate and onNewIntent each pass the current intent to the API, which calls back
 * into onReq or onResp.
 */
package com.jalletor.taxwen.jingxuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it rather than the intent
		// that started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		Log.e("===微信回调===1", "onResp: 1" );
		// 5: pay response
		if(resp.getType()==5){


			// Comparing the string form gives the same result as comparing the int, so errCode 0
			// sends the success action.
			if ("0".equals(String.valueOf(resp.errCode))) {
				Log.e("===微信回调===1", "onResp: 2" );
				BroadCastReceiverUtil.sendBroadcast(WXPayEntryActivity.this, "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress");
			} else if ("-1".equals(String.valueOf(resp.errCode))) {
				// Codes -1 and -2 both send the same cancel action. Any other payment code sends
				// no broadcast but still reaches finish.
				BroadCastReceiverUtil.sendBroadcast(WXPayEntryActivity.this, "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle");
				Log.e("===微信回调===1", "onResp: 3" );
			} else if ("-2".equals(String.valueOf(resp.errCode))) {
				BroadCastReceiverUtil.sendBroadcast(WXPayEntryActivity.this, "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle");
				Log.e("===微信回调===1", "onResp: 4" );
			}

			// This runs only for payment responses, so other response types leave the activity
			// open.
			finish();

		}
	}
}
