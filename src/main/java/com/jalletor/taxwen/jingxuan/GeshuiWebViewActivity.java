/*
 * Hosts a ProgressWebView that loads the page named by the "url" intent extra and lets that page's
 * JavaScript control the activity's header through an object registered as "taxwenjx". JavaScript
 * bridge methods are invoked off the UI thread, so the methods that change views post numbered
 * messages to mHandler, which applies visibility, layout and title changes on the main thread. The
 * other bridge methods start activities directly. Links on the starting host stay in the WebView,
 * links to other hosts go to the system, and load errors show a bundled error page. The back key
 * and the back view step through WebView history before finishing, and onDestroy detaches and
 * destroys the WebView.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.utils.InternetUtil;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.views.ProgressWebView;

public class GeshuiWebViewActivity extends BaseActivity implements View.OnClickListener {
	private ProgressWebView mWebView;
	private TextView close,title;
	private View back;
	private String url;
	/**
	 * Static, and reassigned to the current instance in every onCreate; it is read by the
	 * user-agent setup and by doReceipt.
	 */
	private static Context mContext;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geshuiwebview_layout);
		mContext = this;
		// Read before initview, which uses it to decide whether to load anything; the link filter
		// later compares link hosts against it.
		url = getIntent().getStringExtra("url");
		initview();
	}

	/**
	 * 初始化UI
	 */
	private void initview() {
		close = (TextView) findViewById(R.id.close);//关闭
		title = (TextView) findViewById(R.id.title);
		mWebView = (ProgressWebView) findViewById(R.id.webview);
		back = findViewById(R.id.back_layout);
		back.setOnClickListener(this);
		close.setOnClickListener(this);
		// Only a non-empty url configures the WebView and registers the bridge; with an empty
		// string nothing loads and "taxwenjx" is never added.
		if(!"".equals(url)){
			// Appends a client tag and the current network type to the default user agent, so
			// every request carries them in its User-Agent header.
			mWebView.getSettings().setUserAgentString(
					mWebView.getSettings().getUserAgentString()
					+ " TaxwenJX_android_client/311 NetType/"+ InternetUtil.getNetworkState(mContext) );
			mWebView.getSettings().setBlockNetworkImage(false);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.loadUrl(url);
			// Page scripts reach DemoJavaScriptInterface by calling methods on the global taxwenjx
			// object.
			mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "taxwenjx");//js调本地代码
		}
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Once the WebView has history, close is shown beside back and back is forced
				// visible, so a page reached by navigation offers both leaving and stepping back.
				if (mWebView.canGoBack()) {
					close.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if(back.getVisibility() != View.VISIBLE){
						// The 30-pixel left inset applies only while back is not visible, so close
						// does not sit flush against the edge.
						params.setMargins(30, 0, 0, 0);
					}
					params.addRule(RelativeLayout.RIGHT_OF,R.id.back_layout);
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					close.setLayoutParams(params);
					
					// The close layout is rebuilt after back is made visible; because back is now
					// VISIBLE, the margin branch below cannot run and close ends up with no inset.
					back.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if(back.getVisibility() != View.VISIBLE){
						params1.setMargins(30, 0, 0, 0);
					}
					params1.addRule(RelativeLayout.RIGHT_OF,R.id.back_layout);
					params1.addRule(RelativeLayout.CENTER_VERTICAL);
					close.setLayoutParams(params1);
				}
				super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("=====shouldOverrideUrlLoading===url======="
						+ url);
				Uri target = Uri.parse(url);
				String startUrl = GeshuiWebViewActivity.this.url;
				String startHost = startUrl == null ? null : Uri.parse(startUrl).getHost();
				if (target.getHost() != null && target.getHost().equalsIgnoreCase(startHost)) {
					view.loadUrl(url);
				} else {
					try {
						// ACTION_VIEW hands the link to another app; if no app can handle it, the
						// exception is swallowed and the click does nothing.
						startActivity(new Intent(Intent.ACTION_VIEW, target));
					} catch (ActivityNotFoundException e) {
					}
				}
				// True in both branches, so the WebView never loads the URL itself; the same-host
				// branch has already called loadUrl.
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
						// Any load error replaces the page with the error.html asset.
						view.loadUrl("file:///android_asset/error.html");
			}
		});
	}


	/**
	 * Created while the activity is constructed on the main thread, so it runs there. It turns
	 * codes 56–61 from DemoJavaScriptInterface into view changes: 56/57 show or hide close, 58/59
	 * hide or show back, and 61 sets the title.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 56:
				close.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if(back.getVisibility() != View.VISIBLE){
					params.setMargins(30, 0, 0, 0);
				}
				params.addRule(RelativeLayout.RIGHT_OF,R.id.back_layout);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				close.setLayoutParams(params);
				break;
			case 57:
				close.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if(back.getVisibility() != View.VISIBLE){
					params1.setMargins(30, 0, 0, 0);
				}
				params1.addRule(RelativeLayout.RIGHT_OF,R.id.back_layout);
				params1.addRule(RelativeLayout.CENTER_VERTICAL);
				close.setLayoutParams(params1);
				break;
			case 58:
				// GONE rather than INVISIBLE, so the visibility check below is true and close
				// receives the 30-pixel inset.
				back.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if(back.getVisibility() != View.VISIBLE){
					params2.setMargins(30, 0, 0, 0);
				}
				params2.addRule(RelativeLayout.RIGHT_OF,R.id.back_layout);
				params2.addRule(RelativeLayout.CENTER_VERTICAL);
				close.setLayoutParams(params2);
				break;
			case 59:
				back.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if(back.getVisibility() != View.VISIBLE){
					params3.setMargins(30, 0, 0, 0);
				}
				params3.addRule(RelativeLayout.RIGHT_OF,R.id.back_layout);
				params3.addRule(RelativeLayout.CENTER_VERTICAL);
				close.setLayoutParams(params3);
				break;

			case 61:
				// msg.obj is the string passed to setTitle from JavaScript.
				String title_head = msg.obj.toString();
				title.setText(title_head);
				break;
			}
		}
	};

	/**
	 * Each method is exposed to page JavaScript. The view-changing methods send a message code to
	 * mHandler instead of touching views from the bridge thread.
	 */
	final class DemoJavaScriptInterface {//JS调用本地代码方法

		@SuppressLint("JavascriptInterface")
		@android.webkit.JavascriptInterface
		public void hideBack() {
			System.out.println("---------------------hideBack-------------------------");
			Message msg = new Message();
			msg.what = 58;
			mHandler.sendMessage(msg);
		}

		@SuppressLint("JavascriptInterface")
		@android.webkit.JavascriptInterface
		public void showBack() {
			System.out.println("---------------------showBack-------------------------");
			Message msg = new Message();
			msg.what = 59;
			mHandler.sendMessage(msg);
		}

		@SuppressLint("JavascriptInterface")
		@android.webkit.JavascriptInterface
		public void hideClose() {
			System.out.println("---------------------hideClose-------------------------");
			Message msg = new Message();
			msg.what = 57;
			mHandler.sendMessage(msg);
		}

		@SuppressLint("JavascriptInterface")
		@android.webkit.JavascriptInterface
		public void showClose() {
			System.out.println("---------------------showClose-------------------------");
			Message msg = new Message();
			msg.what = 56;
			mHandler.sendMessage(msg);
		}

		@SuppressLint("JavascriptInterface")
		@android.webkit.JavascriptInterface
		public void doReceipt() {
			// An empty stored uid counts as logged out, so the login screen opens with request
			// code 3100 instead of NoteMainActivity.
			String userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
			if("".equals(userid)){
				Intent intent = new Intent(GeshuiWebViewActivity.this, VerificationLoginActivity.class);
				startActivityForResult(intent, 3100);
			}else{
				System.out.println("---------------------doReceipt-------------------------");
				Intent intent = new Intent(GeshuiWebViewActivity.this,NoteMainActivity.class);
				startActivity(intent);
			}
		}

		@SuppressLint("JavascriptInterface")
		@JavascriptInterface
		public String setTitle(String title) {
			System.out.println("---------------------setTitle-------------------------");
			Message msg = new Message();
			msg.what = 61;
			msg.obj = title;
			mHandler.sendMessage(msg);
			return title;
		}

		@SuppressLint("JavascriptInterface")
		@JavascriptInterface
		public void showTaxTip() {
			System.out.println("---------------------showTaxTip-------------------------");
			Intent intent = new Intent(GeshuiWebViewActivity.this,ShuishuomingActivity.class);
			startActivity(intent);
		}

		@SuppressLint("JavascriptInterface")
		@JavascriptInterface
		public void doServe() {
			System.out.println("---------------------showTaxTip-------------------------");
			Intent intent = new Intent(GeshuiWebViewActivity.this,FuwuFragmentActivity.class);
			startActivity(intent);
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		try{

			// The WebView is removed from its parent before destroy(). Any exception during
			// teardown is ignored so super.onDestroy still runs.
			if( mWebView != null){
				ViewGroup parent = (ViewGroup) mWebView.getParent();
				if (parent != null) {
					parent.removeView(mWebView);
				}
				mWebView.removeAllViews();
				mWebView.destroy();
			}
		}catch(Exception e){

		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Walks WebView history first and finishes only at the first page; returning true consumes
		// the key in both cases.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mWebView.canGoBack()) {
				mWebView.goBack(); // goBack()表示返回WebView的上一页面
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The back view mirrors the back key, while close finishes regardless of history.
		if (v == back) {
			if (mWebView.canGoBack()) {
				mWebView.goBack(); // goBack()表示返回WebView的上一页面
			}else{
				finish();
			}
		} else if( v == close){
			finish();
		}
	}
}
