/*
 * Shows the user's coupons in two tabbed pull-to-refresh lists: usable coupons (requested with
 * status "1") and unusable ones (requested with status "0"). Each list has its own item list,
 * adapter, page counter and total-page count. Requests go through HttpInterface with a MyHandler.
 * The handler's what code picks the list: 130 for usable, 131 for unusable. An arg1 of 1 clears
 * that list, and the JSON rows in "data" are then appended as YouhuiquanItem objects. The flag
 * field decides whether responses for the unusable list build rows or only update its tab count.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.YouhuiquanAdapter;
import com.jalletor.taxwen.jingxuan.adpater.YouhuiquanAdapter_bky;
import com.jalletor.taxwen.jingxuan.entity.YouhuiquanItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.views.XListView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券界面
 * 
 */

public class YouhuiquanActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext; 
	private YouhuiquanActivity activity;
	private ImageView iv_bottom_line1,iv_bottom_line2;
	private TextView tvTabActivity, tvTabGroups;
	private String couponval,couponval_bky;
	/**
	 * Pins the decimal separator to "." whatever the device locale, because the amount split in
	 * the handler looks for the last "." in the formatted text.
	 */
	private DecimalFormat fnum;
	private Resources resources;
	private XListView mListView_ky;//可用优惠券
	private List<YouhuiquanItem> msgs = new ArrayList<YouhuiquanItem>();
	private YouhuiquanAdapter adapter;
	private XListView listview_bky;//不可用优惠券
	private List<YouhuiquanItem> msgs_bky = new ArrayList<YouhuiquanItem>();
	private YouhuiquanAdapter_bky adapter_bky;
	private int pageNo;
	private int pageNo_bky;
	/**
	 * 0 means no "page" object has been received yet. The load-more checks treat 0 as "unknown"
	 * and keep requesting.
	 */
	private int tatalpage=0;
	private int tatalpage_bky=0;
	private String userid;
	private LinearLayout dingdanback_lay;
	/**
	 * Stays 0 until the user refreshes, loads more or taps the unusable tab. While it is 0,
	 * handler case 131 only sets the tab count and adds no rows.
	 */
	private int flag=0;//不可用优惠券刷新加载
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.youhuiquan_layout);
		resources = this.getResources();
		mContext=this;
		activity = this;
		fnum=new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
		initview();
		InitWidth();
		InitTextView();
	}
	/**
	 * Sets up both lists and starts the first request for each. Both requests start at page 1 and
	 * use the user id read from SharedPreferences.
	 */
	private void initview() {
		pageNo=1;
		pageNo_bky=1;
		mListView_ky=(XListView) findViewById(R.id.listview_ky);
		
		adapter=new YouhuiquanAdapter(mContext, msgs);
		
		mListView_ky.setPullLoadEnable(true);
		mListView_ky.setAdapter(adapter);
		mListView_ky.setXListViewListener(new XListView.IXListViewListener() {			
			@Override
			public void onRefresh() {
				mListView_ky.preparetoRefresh();
				pageNo=1;
				HttpInterface.getyouhuiquanlist_ky(mContext, userid, "1", String.valueOf(pageNo), new MyHandler(
						activity));
			}			
			@Override
			public void onLoadMore() {
				pageNo=pageNo+1;
				// pageNo is advanced before the check. While tatalpage is still 0, meaning no
				// "page" object has arrived yet, the request is always sent. After that, no
				// request is sent once pageNo passes tatalpage.
				if (pageNo>tatalpage&&tatalpage!=0) {
					mListView_ky.stopRefresh();
					mListView_ky.stopLoadMore();
				} else {
					HttpInterface.getyouhuiquanlist_ky(mContext, userid, "1", String.valueOf(pageNo),new MyHandler(activity));
				}
			}
		});
		// Read before any request below is sent, so every request carries the stored uid.
		userid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		mListView_ky.setPullLoadEnable(true);
		mListView_ky.setPullRefreshEnable(true);
		// Forces the list into its refreshing look before the first request, so the first load
		// appears as a pull-to-refresh. stopRefresh in the handler ends it.
		mListView_ky.mPullRefreshing=true;
		mListView_ky.mHeaderView.setVisiableHeight(160);
		mListView_ky.mHeaderView.setState(2);
		mListView_ky.resetHeaderHeight();//默认直接刷新加载!
		HttpInterface.getyouhuiquanlist_ky(mContext, userid, "1", String.valueOf(pageNo), new MyHandler(
				this));
		// Sent while flag is still 0, so this response only fills in the unusable tab's count, not
		// its rows.
		HttpInterface.getyouhuiquanlist_bky(mContext, userid, "0", String.valueOf(pageNo_bky), new MyHandler(
				this));
		//不可用优惠券列表
		listview_bky=(XListView)findViewById(R.id.listview_bky);
		
		adapter_bky=new YouhuiquanAdapter_bky(mContext, msgs_bky);
		
		listview_bky.setPullLoadEnable(true);
		listview_bky.setAdapter(adapter_bky);
		listview_bky.setXListViewListener(new XListView.IXListViewListener() {			
			@Override
			public void onRefresh() {
				listview_bky.preparetoRefresh();
				pageNo_bky=1;
				flag=1;
				HttpInterface.getyouhuiquanlist_bky(mContext, userid,"0", String.valueOf(pageNo_bky), new MyHandler(
						activity));
			}			
			@Override
			public void onLoadMore() {
				pageNo_bky=pageNo_bky+1;
				flag=1;
				if (pageNo_bky>tatalpage_bky&&tatalpage_bky!=0) {
					listview_bky.stopRefresh();
					listview_bky.stopLoadMore();
				} else {
					HttpInterface.getyouhuiquanlist_bky(mContext, userid, "0", String.valueOf(pageNo_bky),new MyHandler(activity));
				}
			}
		});
		listview_bky.setPullLoadEnable(true);
		listview_bky.setPullRefreshEnable(true);
		// Same forced refreshing header as the usable list, though no response adds rows to this
		// list until flag becomes 1.
		listview_bky.mPullRefreshing=true;
		listview_bky.mHeaderView.setVisiableHeight(160);
		listview_bky.mHeaderView.setState(2);
		listview_bky.resetHeaderHeight();//默认直接刷新加载!
		
	}


	private void InitTextView() {
		dingdanback_lay=(LinearLayout) findViewById(R.id.dingdanback_lay);
		dingdanback_lay.setOnClickListener(this);
		tvTabActivity = (TextView) findViewById(R.id.tv_tab_activity);
		tvTabGroups = (TextView) findViewById(R.id.tv_tab_groups);
		tvTabActivity.setOnClickListener(this);
		tvTabGroups.setOnClickListener(this);
	}

	private void InitWidth() {
		iv_bottom_line1 = (ImageView) findViewById(R.id.iv_bottom_line1);
		iv_bottom_line2 = (ImageView) findViewById(R.id.iv_bottom_line2);
		iv_bottom_line1.setVisibility(View.VISIBLE);
		iv_bottom_line2.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Tapping a tab shows its list, hides the other, re-requests page 1 and recolours the tab
		// titles and underlines. Whether the list is cleared first depends on the arg1 the
		// response carries.
		if (v == tvTabActivity) {
			mListView_ky.setVisibility(View.VISIBLE);
			listview_bky.setVisibility(View.GONE);
			pageNo=1;
			HttpInterface.getyouhuiquanlist_ky(mContext, userid, "1", String.valueOf(pageNo), new MyHandler(
					this));
			tvTabActivity.setTextColor(resources.getColor(R.color.title_bg));
			iv_bottom_line1.setVisibility(View.VISIBLE);
			tvTabGroups.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
			iv_bottom_line2.setVisibility(View.INVISIBLE);
		} else if (v == tvTabGroups) {
			listview_bky.setVisibility(View.VISIBLE);
			mListView_ky.setVisibility(View.GONE);
			// Lets the coming response build rows in the unusable list.
			flag=1;
			pageNo_bky=1;
			HttpInterface.getyouhuiquanlist_bky(mContext, userid, "0", String.valueOf(pageNo_bky), new MyHandler(
					this));
			tvTabGroups.setTextColor(resources.getColor(R.color.title_bg));
			iv_bottom_line2.setVisibility(View.VISIBLE);
			tvTabActivity.setTextColor(resources
					.getColor(R.color.dingyue_item_title_color));
			iv_bottom_line1.setVisibility(View.INVISIBLE);
		}else if(v==dingdanback_lay){
			finish();
		}

	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		// Action 0 is KeyEvent.ACTION_DOWN, so the activity finishes on the back key's press
		// rather than its release. Returning true consumes the key; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
			finish();
			bool = true;
		}
		return bool;
	}
	public class MyHandler extends Handler {
		WeakReference<YouhuiquanActivity> mActivity;

		MyHandler(YouhuiquanActivity activity) {
			mActivity = new WeakReference<YouhuiquanActivity>(activity);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 130:// 可用优惠券
				JSONObject obj, objp;
				JSONObject json = null;
				try {
					String res = msg.obj.toString();
					// arg1 == 1 marks a fresh first page: old rows are dropped before the new ones
					// are appended. Otherwise the rows are added to the existing list.
					if (msg.arg1 == 1) {
						msgs.clear();
						adapter.notifyDataSetChanged();
					}
					// An empty body is ignored, and so is a body without "status". A status other
					// than 200 shows the error toast. A JSONException ends the refresh and load-more.
					if (!"".equals(res)) {
						obj = new JSONObject(res);
						if (obj.has("status")) {
							if (obj.optInt("status") == 200) {
								if (obj.has("page")) {
									objp = obj.optJSONObject("page");
									tatalpage = objp.optInt("totalPage");
								}
								JSONArray array = obj.optJSONArray("data");
								// An empty page ends refresh and load-more and marks loading
								// finished, without touching the tab title.
								if(array.length()==0){
									mListView_ky.stopRefresh();
									mListView_ky.stopLoadMore();
									mListView_ky.LoadFinish();
								}else {
									// The count is of the rows loaded so far, this page's included.
									// An empty array leaves the previous title unchanged.
									tvTabActivity.setText("可用优惠券("+(msgs.size()+array.length())+")");
									for (int i = 0; i < array.length(); i++) {
										json = array.optJSONObject(i);
										YouhuiquanItem yhqItem=new YouhuiquanItem();
										if(json.has("name"))//优惠券名称
										{
											yhqItem.setTitle(json.getString("name"));
										}
										if(json.has("couponval"))//优惠金额
										{
											// Amounts are in hundredths. For example, "1050"
											// becomes 10.5, which fnum formats as "10.50". That
											// splits into jine_big "10" and jine_small ".50". The
											// pattern always yields two decimals, so the "." is
											// always present.
											couponval=json.getString("couponval");
											Double couponYuan=Double.parseDouble(couponval)/100;
											String jine_big=fnum.format(couponYuan).substring(0,fnum.format(couponYuan).lastIndexOf("."));
											String jine_small=fnum.format(couponYuan).substring(fnum.format(couponYuan).lastIndexOf("."));
											yhqItem.setJine_big(jine_big);
											yhqItem.setJine_small(jine_small);
										}
										if(json.has("limitval")){//限额
											// Formatted the same way, e.g. "20000" becomes
											// "200.00".
											yhqItem.setXiane(fnum.format(Double.parseDouble(json.getString("limitval"))/100));
										}
										if(json.has("outTime")){//有效期
											yhqItem.setYouxiaoqi(json.getString("outTime"));
										}
										msgs.add(yhqItem);
									}
									adapter.setQueryRes(msgs);
									adapter.notifyDataSetChanged();
									mListView_ky.stopRefresh();// 刷新结束
									mListView_ky.stopLoadMore();
									// When the last page is reached, further pull-up loading ends.
									// With pageNo 3 and tatalpage 3 it finishes; with pageNo 1 and
									// tatalpage 3 it does not. If tatalpage is still 0, any pageNo
									// satisfies this, so loading finishes after the first page.
									if (pageNo>=tatalpage) {
										mListView_ky.LoadFinish();
									}
									// The refresh time is passed as the current epoch milliseconds
									// in text form.
									String currDate = String.valueOf(System.currentTimeMillis());
									mListView_ky.setRefreshTime(currDate);
								}
							} else {
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mListView_ky.stopRefresh();
					mListView_ky.stopLoadMore();
				}
				break;
				
			case 131:// 不可使用优惠券
				JSONObject obj_bky, objp_bky;
				JSONObject json_bky = null;
				try {
					String res = msg.obj.toString();
					// Same clear-on-first-page rule as case 130, for the unusable list.
					if (msg.arg1 == 1) {
						msgs_bky.clear();
						adapter_bky.notifyDataSetChanged();
					}
					if (!"".equals(res)) {
						obj_bky = new JSONObject(res);
						if (obj_bky.has("status")) {
							if (obj_bky.optInt("status") == 200) {
								if (obj_bky.has("page")) {
									objp_bky = obj_bky.optJSONObject("page");
									tatalpage_bky = objp_bky.optInt("totalPage");
								}
								JSONArray array = obj_bky.optJSONArray("data");
								// Rows are built only after the user has acted on this list, so
								// the initial request from initview adds no rows.
								if (flag==1) {//不可使用优惠券刷新加载
									if(array.length()==0){
										listview_bky.stopRefresh();
										listview_bky.stopLoadMore();
										listview_bky.LoadFinish();
									}else {
										for (int i = 0; i < array.length(); i++) {
											json_bky = array.optJSONObject(i);
											YouhuiquanItem yhqItem=new YouhuiquanItem();
											if(json_bky.has("name"))//优惠券名称
											{
												yhqItem.setTitle(json_bky.getString("name"));
											}
											if(json_bky.has("couponval"))//优惠金额
											{
												// Same hundredths-to-split conversion as case 130,
												// e.g. "500" becomes "5" and ".00".
												couponval_bky=json_bky.getString("couponval");
												Double couponYuan=Double.parseDouble(couponval_bky)/100;
												String jine_big=fnum.format(couponYuan).substring(0,fnum.format(couponYuan).lastIndexOf("."));
												String jine_small=fnum.format(couponYuan).substring(fnum.format(couponYuan).lastIndexOf("."));
												yhqItem.setJine_big(jine_big);
												yhqItem.setJine_small(jine_small);
											}
											if(json_bky.has("limitval")){//限额
												yhqItem.setXiane(fnum.format(Double.parseDouble(json_bky.getString("limitval"))/100));
											}
											if(json_bky.has("outTime")){//有效期
												yhqItem.setYouxiaoqi(json_bky.getString("outTime"));
											}
											msgs_bky.add(yhqItem);
										}
										adapter_bky.setQueryRes(msgs_bky);
										adapter_bky.notifyDataSetChanged();
										listview_bky.stopRefresh();// 刷新结束
										listview_bky.stopLoadMore();
										// Ends pull-up loading on the last page. If no total page
										// count has arrived, it ends after the first page.
										if (pageNo_bky>=tatalpage_bky) {
											listview_bky.LoadFinish();
										}
										String currDate = String.valueOf(System.currentTimeMillis());
										listview_bky.setRefreshTime(currDate);
									}
								}
								// This runs whether or not rows were built: the tab shows the rows
								// loaded so far, or before any are built the count from the latest
								// response, including 0.
								tvTabGroups.setText("不可用优惠券("+(flag==1?msgs_bky.size():array.length())+")");
							} else {
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listview_bky.stopRefresh();
					listview_bky.stopLoadMore();
				}
				break;
			}
		}
	}

}
