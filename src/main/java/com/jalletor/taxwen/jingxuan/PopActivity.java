/*
 * Shows a small popup menu window with scan, feedback and share entries. It closes on a touch
 * outside it, on the title bar, or on the back key. Scan and feedback first check the stored uid
 * and send the user to VerificationLoginActivity when it is empty; onActivityResult then resumes
 * the chosen action by request code. A scan result returned under request 80 is read as JSON with
 * url and verify keys, as a bare http link, or else rejected, and the url opens in ErweimaWebview.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.JsonParser;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;

import org.json.JSONObject;

/**
 * 弹出菜单选项
 */
public class PopActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private View title_layout, sao_lay, kui_lay, share_lay;
	private LinearLayout pop_layout;
	/**
	 * jsonurl carries the scanned url across the login round trip: it is set under request 80 and
	 * read back under request 65.
	 */
	private String jsonverify, jsonurl, userid;
	private Window window;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popdialig_layout);

		int screenWidth = Util.getWindowsWidth(this); // 屏幕宽（像素，如：480px）
		int screenHeight = Util.getWindowsHeight(this);// 屏幕高（像素，如：800p）
		window = this.getWindow();
		title_layout = findViewById(R.id.title_layout);
		pop_layout = (LinearLayout) findViewById(R.id.pop_layout);
		// measure(0, 0) lets the title height be read before layout. The window offsets then come
		// from the screen size and the popup's layout params. With a 480 by 800 screen, a 200 by
		// 300 popup and a 50 px title, x = (480 - 200) / 2 - 10 = 130 and y = -(800 - 300 + 50) /
		// 2 = -275.
		pop_layout.measure(0, 0);
		title_layout.measure(0, 0);
		int width = pop_layout.getLayoutParams().width;
		int height = pop_layout.getLayoutParams().height;
		int title_layout_height = title_layout.getMeasuredHeight();
		WindowManager.LayoutParams params1 = getWindow().getAttributes();

		params1.x = (screenWidth - width) / 2 - 10;
		params1.y = -(screenHeight - height + title_layout_height) / 2;
		getWindow().setAttributes(params1);
		mContext = this;
		initview();
	}

	private void initview() {
		sao_lay = findViewById(R.id.sao_lay);
		kui_lay = findViewById(R.id.kui_lay);
		share_lay = findViewById(R.id.share_lay);
		sao_lay.setOnClickListener(this);
		kui_lay.setOnClickListener(this);
		share_lay.setOnClickListener(this);
		title_layout.setOnClickListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A zero enter animation with fade_out makes the dismissal fade; returning true consumes
		// the touch.
		if (isOutOfBounds(this, event)) {
			finish();
			overridePendingTransition(0, R.anim.fade_out);
			return true;
		}

		return false;
	}

	/**
	 * 判断是否点击了对话框之外的区域
	 */
	private boolean isOutOfBounds(Context context, MotionEvent event) {
		// Event coordinates are relative to the window, so a touch counts as outside only when it
		// lies past the decor view edges by more than the window touch slop. With a slop of 16, x
		// = -10 still counts as inside and x = -20 as outside.
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context)
				.getScaledWindowTouchSlop();
		final View decorView = window.getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	@Override
	public void onClick(View v) {

		if (v == sao_lay) {
			// A logged-out user goes to login and this popup closes at once. A logged-in user
			// opens the scanner with type 0 under request 80, and the popup stays open to receive
			// the result.
			String userid = SharedPreferencesUtil.getString(mContext,
					"USERINFO", "uid");
			if ("".equals(userid)) {
				Intent intent = new Intent(this, VerificationLoginActivity.class);
				startActivityForResult(intent, 3100);
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, CaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("type", 0);
				startActivityForResult(intent, 80);
			}
		} else if (v == kui_lay) {
			// Feedback needs a login; while login is requested the popup stays open, so request
			// 2302 can repeat the check on return.
			userid = SharedPreferencesUtil
					.getString(mContext, "USERINFO", "uid");
			if (!userid.equals("")) {
				Intent intent = new Intent(this, AdviseActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, VerificationLoginActivity.class);
				startActivityForResult(intent, 2302);
			}

		} else if (v == share_lay) {
			Intent intent = new Intent(this, ShareActivity.class);
			startActivity(intent);
			finish();
		} else if (v == title_layout) {
			finish();
			overridePendingTransition(0, R.anim.out_alpha);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 65:
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(this, ErweimaWebview.class);
				intent.putExtra("url", jsonurl);
				startActivity(intent);
				finish();
			}
			break;
		case 80:
			if (resultCode == RESULT_OK) {
				// The raw scan text is stored in jsonurl first, so the catch branch can still test
				// it when JSON parsing fails.
				String resultlogin = data.getExtras().getString("result");
				jsonurl = resultlogin;
				System.out.println("扫描结果================="+jsonurl);
				try {
					new JsonParser().parse(jsonurl);
					JSONObject jsonObject = new JSONObject(jsonurl);
					// Both keys are read with getString, which throws when a key is missing, so a
					// result holding only one of them falls through to the catch branch. A verify
					// value of true needs a login before the url opens; any other value opens it
					// at once and keeps the popup open.
					if (jsonObject.has("url") || jsonObject.has("verify")) {
						jsonverify = jsonObject.getString("verify");
						jsonurl = jsonObject.getString("url");
						System.out.println("jsonverify============="+jsonverify);
						System.out.println("jsonurl============="+jsonurl);
						if (jsonverify.equals("true")) {
							String userid = SharedPreferencesUtil
									.getString(mContext, "USERINFO", "uid");
							if (!userid.equals("")) {
								Intent intent = new Intent(this,
										ErweimaWebview.class);
								intent.putExtra("url", jsonurl);
								startActivity(intent);
								finish();
							} else {
								Intent intent = new Intent(this,
										VerificationLoginActivity.class);
								startActivityForResult(intent, 65);
							}
						} else {
							Intent intent = new Intent(this,
									ErweimaWebview.class);
							intent.putExtra("url", jsonurl);
							startActivity(intent);
						}
					} else {
						ToastUtil.showzidingyiToast(mContext, 0, "扫码结果:"
								+ jsonurl);
					}

				} catch (Exception e) {
					// Text that is not a JSON object opens in the web view only when it starts
					// with http; anything else shows the unsupported-code toast.
					if(jsonurl.startsWith("http")){
						Intent intent = new Intent(this, ErweimaWebview.class);
						intent.putExtra("url", jsonurl);
						startActivity(intent);
					}else{
						ToastUtil.showzidingyiToast(mContext, 1,
								"不支持此二维码扫描");
					}
					
				}

			}
			break;
		// Cases 2301 and 2302 re-read the uid after the login screen returns, whatever its result
		// code, and ask for login again while the uid is still empty.
		case 2301:
			userid = SharedPreferencesUtil
					.getString(mContext, "USERINFO", "uid");
			if (!userid.equals("")) {
				Intent intent = new Intent(this, MyMsgListActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, VerificationLoginActivity.class);
				startActivityForResult(intent, 2301);
			}

			break;
		case 2302:
			userid = SharedPreferencesUtil
					.getString(mContext, "USERINFO", "uid");
			if (!userid.equals("")) {
				Intent intent = new Intent(this, AdviseActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, VerificationLoginActivity.class);
				startActivityForResult(intent, 2302);
			}
			break;
		default:
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the out_alpha animation, the same as a tap on the title bar; other keys
		// keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(0, R.anim.out_alpha);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
