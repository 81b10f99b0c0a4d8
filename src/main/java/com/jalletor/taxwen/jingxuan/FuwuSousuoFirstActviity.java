/*
 * Search entry screen for services: it shows recent keywords kept in the local database and hot
 * keywords fetched from the web, and each way of choosing a keyword leads to
 * FuwuSousuoNewActivity. initview wires the listeners, opens the soft keyboard after a delay and
 * asks HttpInterface for hot keywords, which come back to MyHandler as message 155. A tap on a hot
 * or recent chip posts message 10086 to a new MyHandler, which saves the keyword with a timestamp,
 * starts the results screen with contentType 2 and finishes this one. The typed path (IME action
 * or search icon) does the same save, start and finish inline. onResume rebuilds the recent chips
 * through loaddata. Both chip builders share the textView and widthSoFar fields.
 */
package com.jalletor.taxwen.jingxuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.SearchKey;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SweetAlertDialog;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuwuSousuoFirstActviity extends BaseActivity implements OnClickListener {
	private EditText et_searchtext_edit;
	private View reciview_back_lay, search_delete_lay;
	private ImageView ib_searchtextimg;
	private FuwuSousuoFirstActviity searchActivity;
	private Context mContext;
	private View zuijinview;
	private TextView textView;
	private View delete;
	private LinearLayout addview_remen, addview_zuijin;
	/**
	 * Running pixel width of the chip row being filled, reset at the start of each chip layout
	 * pass.
	 */
	private int widthSoFar;
	private String tag;
	private int page;
	/**
	 * Hot keyword names from the latest web response, cleared before each parse.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Container that loaddata and the clear dialog hide when there are no recent keywords.
	 */
	private View recilay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuwu_sousuo_first_layout);
		mContext = this;
		searchActivity = this;
		PushAgent.getInstance(this).onAppStart();
		initview();
	}

	private void initview() {
		recilay=findViewById(R.id.recilay);
		delete = findViewById(R.id.delete_lay);
		delete.setOnClickListener(this);
		addview_zuijin = (LinearLayout) findViewById(R.id.addview_zuijin);
		addview_remen = (LinearLayout) findViewById(R.id.addview_remen);
		zuijinview=findViewById(R.id.zuijinview);
		reciview_back_lay = findViewById(R.id.back_layout);
		reciview_back_lay.setOnClickListener(this);
		ib_searchtextimg = (ImageView) findViewById(R.id.ib_searchtextimg);
		ib_searchtextimg.setOnClickListener(this);
		search_delete_lay = findViewById(R.id.search_delete_lay);
		et_searchtext_edit = (EditText) findViewById(R.id.et_searchtext_edit);
		et_searchtext_edit.setFocusable(true);
		et_searchtext_edit.setFocusableInTouchMode(true);
		et_searchtext_edit.requestFocus();
		// Runs once, 500 ms later, to show the keyboard on the focused field, then cancels its own
		// timer.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_searchtext_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_searchtext_edit, 0);
				timer.cancel();
			}

		}, 500);
		search_delete_lay.setVisibility(View.GONE);
		search_delete_lay.setOnClickListener(this);
		et_searchtext_edit.setOnClickListener(this);
		et_searchtext_edit.addTextChangedListener(new MyTextWatcher());
		et_searchtext_edit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware Enter calls this on key down and again on key up; only the key down
				// searches. The listener returns true for every action, so all editor actions are
				// consumed here.
				if ((null == event || KeyEvent.ACTION_DOWN == event.getAction()) && (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()))) {
					// Trims the field in place, so the saved key and the intent extra carry no
					// edge spaces, and input that is only spaces becomes empty and starts no
					// search.
					et_searchtext_edit.setText(et_searchtext_edit.getText().toString().trim());
					Utils.hidejianpan(searchActivity);
					if (et_searchtext_edit.getText().toString().length() > 0) {
						SearchKey key = new SearchKey();
						key.setName(et_searchtext_edit.getText().toString());
						key.setTime(String.valueOf(System.currentTimeMillis()));
						DBService.savefuwusearchkey(mContext, key);
						Intent intent = new Intent(searchActivity, FuwuSousuoNewActivity.class);
						intent.putExtra("keyword", et_searchtext_edit.getText().toString());
						intent.putExtra("contentType", 2);
						startActivity(intent);
						finish();
					}
				}
				return true;
			}
		});
		zuijinview.setVisibility(View.VISIBLE);
		// The response arrives as message 155 on this handler, which then fills addview_remen.
		HttpInterface.getfuwurecifromweb(mContext,new MyHandler(searchActivity));
	}

	@SuppressLint("SimpleDateFormat")
	public class MyHandler extends Handler {

		WeakReference<FuwuSousuoFirstActviity> mActivity;

		MyHandler(FuwuSousuoFirstActviity activity) {
			mActivity = new WeakReference<FuwuSousuoFirstActviity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				// msg.obj is the response body, and toString() assumes it is not null.
				case 155:
					String res=msg.obj.toString().trim();
					list.clear();
					// An empty body or a status other than 200 shows the error toast and keeps the
					// old hot tags. A body without "status" is parsed anyway.
					if ("".equals(res)) {
						ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.result_error));
						return;
					}
					try {
						JSONObject obj=new JSONObject(res);
						if(obj.has("status")){
							int r=obj.getInt("status");
							if(r!=200){
								ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.result_error));
								return;
							}
						}

						// A missing "data" array throws JSONException, which is only printed, so
						// the hot tags stay as they were. Entries without "name" are skipped.
						JSONArray array=obj.getJSONArray("data");
						for (int i = 0; i<array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							if(jsonObject.has("name")){
                                list.add(jsonObject.optString("name"));
							}
						}

						// Wraps chips into horizontal rows inside the vertical container. Example
						// on a 1080 px screen with 300 px chips: widthSoFar goes to 340, 680,
						// 1020, and the fourth chip makes it 1360 ≥ 1080, so the current row is
						// attached and the fourth chip starts a new row with widthSoFar = 300.
						addview_remen.removeAllViews();
						WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
						int width = wm.getDefaultDisplay().getWidth();
						addview_remen.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, 10, 10, 10);
						addview_remen.setLayoutParams(layoutParams);
						LinearLayout.LayoutParams textView_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						textView_params.setMargins(0, 10, 20, 10);
						LinearLayout hengxianglinearLayout = new LinearLayout(mContext);
						hengxianglinearLayout.setOrientation(LinearLayout.HORIZONTAL);
						hengxianglinearLayout.setLayoutParams(layoutParams);
						widthSoFar = 0;
						for (int i = 0; i < list.size(); i++) {
							textView = new TextView(mContext);
							textView.setLayoutParams(textView_params);
							textView.setBackgroundResource(R.drawable.searchmiaobian);
							textView.setText(list.get(i).toString());
							textView.setTag(list.get(i).toString());
							textView.setTextSize(14);
							textView.setTextColor(mContext.getResources().getColor(R.color.dingyue_item_title_color));
							TextPaint paint = textView.getPaint();
							float textLength = paint.measureText(list.get(i).toString());
							// Cutting String.valueOf(textLength) at its last "." keeps the integer
							// part of the float, e.g. 123.75 gives 123.
							System.out.println("textLength----------------------" + Integer.parseInt(String.valueOf(textLength).substring(0, String.valueOf(textLength).lastIndexOf("."))));
							textView.setPadding(20, 10, 20, 10);
							// Adding 40 to the text width makes room for the 20 px left and right
							// padding set above.
							textView.setWidth(Integer.parseInt(String.valueOf(textLength).substring(0, String.valueOf(textLength).lastIndexOf("."))) + 40);
							textView.setGravity(Gravity.CENTER);
							textView.setSingleLine();
							// Zero specs are UNSPECIFIED, so getMeasuredWidth reflects the fixed
							// width just set and not the parent's size.
							textView.measure(0, 0);
							widthSoFar = widthSoFar + textView.getMeasuredWidth()+40;
							System.out.println("textView.getWidth()--------------------------" + textView.getMeasuredWidth());
							System.out.println("width--------------------------" + width);
							System.out.println("widthSoFar--------------------------" + widthSoFar);
							// The 40 added per chip stands for its margins. A new row is seeded
							// with the chip's width alone, without that 40.
							if (widthSoFar >= width) {
								// removeView does nothing when the row is not yet a child. The
								// pair attaches the row once, where addView on a view that already
								// has a parent would throw.
								addview_remen.removeView(hengxianglinearLayout);
								addview_remen.addView(hengxianglinearLayout);
								hengxianglinearLayout = new LinearLayout(mContext);
								hengxianglinearLayout.setOrientation(LinearLayout.HORIZONTAL);
								hengxianglinearLayout.setLayoutParams(layoutParams);
								hengxianglinearLayout.addView(textView);
								widthSoFar = textView.getMeasuredWidth();
							} else {
								hengxianglinearLayout.addView(textView);
							}

							// Taps go through a new handler rather than straight to startActivity,
							// so case 10086 alone saves and opens chip keywords. The tag holds the
							// keyword.
							textView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Message message = new Message();
									MyHandler myHandler = new MyHandler(searchActivity);
									message.what = 10086;
									message.obj = v.getTag();
									tag = v.getTag().toString();
									myHandler.sendMessage(message);
								}
							});
						}
						// Attaches the last, partly filled row, which the loop never attaches
						// itself.
						addview_remen.removeView(hengxianglinearLayout);
						addview_remen.addView(hengxianglinearLayout);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Chip taps from both the hot and the recent lists end here. The keyword is saved
				// with the current time before the results screen opens.
				case 10086:
					SearchKey key = new SearchKey();
					key.setName(msg.obj.toString());
					key.setTime(String.valueOf(System.currentTimeMillis()));
					DBService.savefuwusearchkey(mContext, key);
					Intent intent = new Intent(searchActivity, FuwuSousuoNewActivity.class);
					intent.putExtra("keyword", msg.obj.toString());
					intent.putExtra("contentType", 2);
					startActivity(intent);
					finish();
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_layout:
				finish();
				break;
			case R.id.search_delete_lay:
				et_searchtext_edit.setText("");
				break;
			// Clearing asks for confirmation first. On confirm the stored keys are deleted, the
			// recent area is reduced to a single placeholder and the container is hidden.
			case R.id.delete_lay:
				new SweetAlertDialog(FuwuSousuoFirstActviity.this, R.style.alert_dialog).setTitleText("确定清除最近搜索吗？").setCancelText("取消")
						.setConfirmText("清除")
						.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						addview_zuijin.removeAllViews();
						DBService.deletefuwusearchkeys(mContext);
						delete.setVisibility(View.GONE);
						sDialog.dismiss();
						delete.setVisibility(View.GONE);
						addview_zuijin.removeAllViews();
						textView = new TextView(mContext);
						textView.setText("无搜索记录");
						textView.setTextSize(13);
						textView.setTextColor(Color.parseColor("#848484"));
						textView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
						addview_zuijin.addView(textView);
						recilay.setVisibility(View.GONE);
					}
				}).show();

				break;
			// Shows the recent panel and rebuilds it from the database.
			case R.id.zuijin_tv:
				zuijinview.setVisibility(View.VISIBLE);
                loaddata();
				break;
			case R.id.lishi_tv:
				zuijinview.setVisibility(View.GONE);
				break;
			// The empty check uses the raw text, so spaces alone still start a search here, unlike
			// the IME path.
			case R.id.ib_searchtextimg:
				Utils.hidejianpan(searchActivity);
				// page is set here only.
				page = 1;
				if (et_searchtext_edit.getText().toString().length() == 0) {
					ToastUtil.showzidingyiToast(mContext, 1, "请输入关键词");
				} else {
					SearchKey key = new SearchKey();
					key.setName(et_searchtext_edit.getText().toString());
					key.setTime(String.valueOf(System.currentTimeMillis()));
					DBService.savefuwusearchkey(mContext, key);
					Intent intent = new Intent(searchActivity, FuwuSousuoNewActivity.class);
					intent.putExtra("keyword", et_searchtext_edit.getText().toString());
					intent.putExtra("contentType", 2);
					startActivity(intent);
					finish();
				}
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		loaddata();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Reads the saved keywords and lays them out as tappable chips with the same row wrapping as
	 * the hot tags, or shows a placeholder and hides the clear button when there are none.
	 */
	public void loaddata() {
		List<SearchKey> keys = DBService.getfuwusearchkeys(mContext);
		System.out.println("keys.size()------------------" + keys.size());
		addview_zuijin.removeAllViews();
		if (keys.size() == 0) {
			delete.setVisibility(View.GONE);
			addview_zuijin.removeAllViews();
			textView = new TextView(mContext);
			textView.setText("无搜索记录");
			textView.setTextSize(13);
			textView.setTextColor(Color.parseColor("#848484"));
			textView.setGravity(Gravity.CENTER);
			addview_zuijin.addView(textView);
			recilay.setVisibility(View.GONE);
		} else {
			// textView is a shared field that the placeholder, the chips and the hot tags all
			// overwrite, so it is hidden only when it is no longer on screen.
			if(textView!=null && textView.getParent()==null){
				textView.setVisibility(View.GONE);
			}
			delete.setVisibility(View.VISIBLE);
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			addview_zuijin.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 10, 10, 10); 
			addview_zuijin.setLayoutParams(layoutParams);
			LinearLayout.LayoutParams textView_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textView_params.setMargins(0, 10, 20, 10); 
			LinearLayout hengxianglinearLayout = new LinearLayout(mContext);
			hengxianglinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			hengxianglinearLayout.setLayoutParams(layoutParams);
			widthSoFar = 0;
			for (int i = 0; i < keys.size(); i++) {
				// Each chip overwrites the shared textView field, so after the loop it points to
				// the last recent chip.
				textView = new TextView(mContext);
				textView.setLayoutParams(textView_params);
				textView.setBackgroundResource(R.drawable.searchmiaobian);
				textView.setText(keys.get(i).getName().toString());
				textView.setTag(keys.get(i).getName().toString());
				textView.setTextSize(14);
				textView.setTextColor(mContext.getResources().getColor(R.color.dingyue_item_title_color));
				TextPaint paint = textView.getPaint();
				float textLength = paint.measureText(keys.get(i).getName().toString());
				System.out.println("textLength----------------------" + Integer.parseInt(String.valueOf(textLength).substring(0, String.valueOf(textLength).lastIndexOf("."))));
				textView.setPadding(20, 10, 20, 10);
				textView.setWidth(Integer.parseInt(String.valueOf(textLength).substring(0, String.valueOf(textLength).lastIndexOf("."))) + 40);
				textView.setGravity(Gravity.CENTER);
				textView.setSingleLine();
				textView.measure(0, 0);
				// Same width sum as the hot tags: measured width plus 40 per chip, and the row
				// breaks once the sum reaches the display width.
				widthSoFar = widthSoFar + textView.getMeasuredWidth()+40;
				if (widthSoFar >= width) {
					addview_zuijin.removeView(hengxianglinearLayout);
					addview_zuijin.addView(hengxianglinearLayout);
					hengxianglinearLayout = new LinearLayout(mContext);
					hengxianglinearLayout.setOrientation(LinearLayout.HORIZONTAL);
					hengxianglinearLayout.setLayoutParams(layoutParams);
					hengxianglinearLayout.addView(textView);
					widthSoFar = textView.getMeasuredWidth();
				} else {
					hengxianglinearLayout.addView(textView);
				}

				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Message message = new Message();
						MyHandler myHandler = new MyHandler(searchActivity);
						message.what = 10086;
						message.obj = v.getTag();
						tag = v.getTag().toString();
						myHandler.sendMessage(message);
					}
				});
			}
			// Attaches the final row, as in the hot tag layout.
			addview_zuijin.removeView(hengxianglinearLayout);
			addview_zuijin.addView(hengxianglinearLayout);
		}
	}
	/**
	 * Finishes through the self-reference set in onCreate. The null check matters only before
	 * onCreate has run.
	 */
	public void dofish() {  
		if (null != searchActivity) {
			searchActivity.finish();
		}
	} 
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear button appears whenever the field has any text, including spaces, and
			// hides once it is empty.
			if (s.length() > 0) {
				search_delete_lay.setVisibility(View.VISIBLE);
			} else {
				search_delete_lay.setVisibility(View.GONE);
			}
		}

	}

}
