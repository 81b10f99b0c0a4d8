/*
 * Shows a paged product list under several header views in a pull-to-refresh list, loaded from one
 * of two request calls chosen by the filter header. onCreateView sets the first page and source,
 * starts the first request, and then builds the views and listeners. Replies reach MyHandler,
 * which parses the JSON into items, adds them to the list the adapter shares, and updates the
 * list's refresh and load-more state. Refresh, load-more and filter clicks each reset or advance
 * the shared page counter and resend the request for the source that flag records.
 */
package com.jalletor.taxwen.jingxuan.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.listener.OnScrollYListener;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.sunfusheng.StickyHeaderListView.adapter.TravelingAdapter;
import com.sunfusheng.StickyHeaderListView.view.HeaderAdViewView;
import com.sunfusheng.StickyHeaderListView.view.HeaderFilterViewView;
import com.sunfusheng.StickyHeaderListView.view.HeaderHuodongView;
import com.sunfusheng.StickyHeaderListView.view.HeaderNoticeView;
import com.sunfusheng.StickyHeaderListView.view.SmoothListView.SmoothListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FuwuTjFragment extends Fragment implements SmoothListView.ISmoothListViewListener,View.OnClickListener,HeaderFilterViewView.OnFilterClickListener {
	private SmoothListView smoothListView;
	private HeaderAdViewView listViewAdHeaderView;
	private HeaderNoticeView headerNoticeView;
	private HeaderHuodongView headerHuodongView;
	private HeaderFilterViewView headerFilterViewView;
	private TravelingAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter, so changes here show only after notifyDataSetChanged.
	 */
	private List<GzhMsgItem> travelingList = new ArrayList<GzhMsgItem>();
	private RelativeLayout rlBar;
	private View itemHeaderAdView;
	private View view;
	private View itemHeaderFilterView;
	private TextView tvTitle;
	private Button top_btn;
	private String userid;
	/**
	 * Set by the scroll listener: true when the list is idle, false while flinging or dragging.
	 */
	private boolean isScrollIdle = true;
	private Context mContext;
	private Activity mActivity;
	/**
	 * One-based number of the page last requested. Load-more raises it before sending, and a
	 * failed reply lowers it again.
	 */
	private int page;
	/**
	 * Total page count from the most recent non-empty successful reply. It is compared with page
	 * to decide when no more pages remain.
	 */
	private int tatalpage=0;
	private int filterViewPosition;
	/**
	 * Selects the active source: true uses gettuijianshangping2 with "0", false uses
	 * gettuijianshangping with "1". Refresh and load-more follow it, and filter clicks change it.
	 */
	private boolean flag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fuwutjfragment_layout,container, false);
		page=1;
		flag=true;
		mContext = getActivity();
		mActivity = getActivity();
		userid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		
		// The request starts before initView creates mAdapter. MyHandler is made on this thread,
		// so messages sent to it are handled by this thread's looper after this method returns.
		initData();
		initView();
		initListener();
	
		return view;
	}
	
	
	private void initData() {
		// 获取首页推荐列表
		HttpInterface.gettuijianshangping2(mContext,  String
				.valueOf(0), String.valueOf(page), new MyHandler(this));
	}
	
	/**
	 * Finds the views and fills the four headers into the list in a fixed order: ad, notice,
	 * activity, then filter. After that it attaches the adapter over travelingList.
	 */
	private void initView() {
		top_btn = (Button) view.findViewById(R.id.top_btn);
		top_btn.setOnClickListener(this);
		smoothListView = (SmoothListView) view.findViewById(R.id.listView);
		rlBar = (RelativeLayout) view.findViewById(R.id.title_layout);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		
		listViewAdHeaderView = new HeaderAdViewView(mContext);
		listViewAdHeaderView.fillView(smoothListView);

		headerNoticeView = new HeaderNoticeView(mContext);
		headerNoticeView.fillView(smoothListView);
		

		headerHuodongView = new HeaderHuodongView(mContext);
		headerHuodongView.fillView(smoothListView);

		headerFilterViewView = new HeaderFilterViewView(mContext);
		// 填充头部过滤菜单打开view的布局到smoothListView
		headerFilterViewView.fillView(new Object(), smoothListView);
		
		mAdapter = new TravelingAdapter(mContext, travelingList);
		smoothListView.setAdapter(mAdapter);
		
		// 获取FilterView在smoothListView中位置
		 filterViewPosition = smoothListView.getHeaderViewsCount() - 1;

		// The current time in milliseconds, as text, is passed as the refresh time. The reply
		// handler sets it again after each successful load.
		String refreshTime = String.valueOf(System.currentTimeMillis());
		smoothListView.setRefreshTime(refreshTime);
		System.out.println("悬停的位置--------------------"+filterViewPosition);
		
	}
	
	private void initListener() {
		// 设置过滤菜单打开view监听事件
		headerFilterViewView.setOnFilterClickListener(this);
		// 开启刷新
		smoothListView.setRefreshEnable(true);
		// 设置smoothListView 监听事件
		smoothListView.setSmoothListViewListener(this);
		// OnScrollYListener passes the scroll offset to onScrollY. That drives the back-to-top
		// button, while the state callback only tracks idle versus moving.
		smoothListView.setOnScrollListener(new OnScrollYListener(smoothListView) {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					isScrollIdle = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滚动中
					isScrollIdle = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 手指拖动
					isScrollIdle = false;
					break;
				default:
				}
				
			}
			
			@Override
			protected void onScrollY(int scroll) {
				// 滚动超过一屏时显示返回顶部按钮
				if (scroll>Util.getHeight(mContext)) {
					top_btn.setVisibility(View.VISIBLE);
				}else {
					top_btn.setVisibility(View.GONE);
				}
			}
			
			@Override
			protected void onScrollL(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		
	}
	
	/**
	 * ListView滚到指定的位置
	 * @param position
	 */
	private void setListViewPos(int position) {
		// Scrolls so that the item at position sits at the top edge (offset 0), with 50 as the
		// duration argument.
		smoothListView.smoothScrollToPositionFromTop(position, 0, 50);
	}
	
	
	/**
	 * 刷新数据
	 */
	@Override
	public void onRefresh() {
		smoothListView.preparetoRefresh();		
		listViewAdHeaderView.initData();
		
		headerNoticeView.onStop();
		headerNoticeView.initData();
		
		headerHuodongView.initData();
		
		page=1;
		if (flag) {
			HttpInterface.gettuijianshangping2(mContext, String
					.valueOf(0), String.valueOf(page), new MyHandler(this));
		}else {
			HttpInterface.gettuijianshangping(mContext,  String
					.valueOf(1), String.valueOf(page), new MyHandler(this));
		}
		

	}
	
	/**
	 * 获取更多数据
	 */
	@Override
	public void onLoadMore() {
		// The page is raised before the request. If the reply's status is not 200, the handler
		// lowers it back, so a failed load-more can be retried for the same page.
		page=page+1;
		if (flag) {
			HttpInterface.gettuijianshangping2(mContext, String
					.valueOf(0), String.valueOf(page), new MyHandler(this));	
		}else {
			HttpInterface.gettuijianshangping(mContext,  String
					.valueOf(1), String.valueOf(page), new MyHandler(this));
		}
					
	}
	
	@Override
	public void onResume() {
		// The notice header gets resume and stop calls together with the fragment, and also a stop
		// call before each refresh reloads it.
		headerNoticeView.onResume();
		super.onResume();
	}
	
	@Override
	public void onStop() {
		headerNoticeView.onStop();
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		if (view == top_btn) {
			setListViewPos(0);
		}
	}

	/**
	 * Filter tab 0 selects the source with flag true, and tab 1 the source with flag false. Both
	 * call LoadFinish and preparetoRefresh on the list, reset to page 1 and request the first page
	 * again. Any other value does nothing.
	 */
	@Override
	public void onFilterClick(int viewSort) {
		switch (viewSort) {
			case 0:
				smoothListView.LoadFinish();
				smoothListView.preparetoRefresh();
				flag=true;
				page=1;
				HttpInterface.gettuijianshangping2(mContext,  String
						.valueOf(0), String.valueOf(page), new MyHandler(this));
				break;
			case 1:
				smoothListView.LoadFinish();
				smoothListView.preparetoRefresh();
				flag=false;
				page=1;
				HttpInterface.gettuijianshangping(mContext, String
					.valueOf(1), String.valueOf(page), new MyHandler( this));
				break;

			default:
				break;

		}

	}
	
	/**
	 * Inner class, so it reads and changes the fragment's fields directly (page, tatalpage,
	 * travelingList, smoothListView). It keeps a weak reference to the fragment in mActivity,
	 * which the shown code does not read.
	 */
	public class MyHandler extends Handler {
		WeakReference<FuwuTjFragment> mActivity;

		MyHandler(FuwuTjFragment activity) {
			mActivity = new WeakReference<FuwuTjFragment>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 137 and 143 are handled the same way; other codes are ignored. An empty reply
			// string is skipped, leaving the list and the refresh indicators as they were.
			switch (msg.what) {
			// 推荐数据
			case 137:
				String recommendReply = msg.obj.toString();
				if (!"".equals(recommendReply)) {					
					// arg1 equal to 1 marks a reply that replaces the list; any other value
					// appends to it.
					if (msg.arg1 == 1) {
						travelingList.clear();
					}	
					try {
						JSONObject obj = new JSONObject(recommendReply);
						// A reply with no status key is ignored. A status other than 200 shows an
						// error toast, moves page back one (never below 1) and stops both refresh
						// and load-more.
						if (obj.has("status")) {
							if (obj.optInt("status") != 200) {
								ToastUtil.showzidingyiToast(
										mContext,
										1,
										mContext.getResources().getString(
												R.string.result_error));
								if (page > 1) {
									page = page - 1;
								}
								smoothListView.stopRefresh();
								smoothListView.stopLoadMore();
								mAdapter.notifyDataSetChanged();
							} else {
								JSONArray array = obj.getJSONArray("data");
								// An empty data array stops both indicators and calls LoadFinish,
								// so no further pages are offered.
								if (array.length() == 0) {
									smoothListView.stopRefresh();
									smoothListView.stopLoadMore();
									smoothListView.LoadFinish();
									mAdapter.notifyDataSetChanged();
								} else {
									JSONObject objp=obj.optJSONObject("page");
									// Assumes a page object is present in non-empty replies. If
									// optJSONObject returns null, the next call throws inside the
									// try block, and the catch prints the exception.
									tatalpage=objp.optInt("totalPage");
									for (int i = 0; i < array.length(); i++) {

										JSONObject item = array
												.optJSONObject(i);
										GzhMsgItem picItem = new GzhMsgItem();
										picItem.setName(item
												.getString("name"));
										picItem.setImgurl(item
												.getString("imgurl"));
										picItem.setProductid(item
												.getString("productid"));
										picItem.setId(item
												.getString("productid"));
											
										// price is an integer divided by 100. For example, 1999
										// gives 19.99.
										Double priceYuan = Double.parseDouble(String.valueOf(item.getInt("price"))) / 100;
										// Splits the text from getxiaoshu at its last dot. For
										// example, "19.99" gives "19" here and ".99" on the next
										// line, so the cents keep their leading dot.
										String price_big = Util.getxiaoshu(priceYuan).substring(0, Util.getxiaoshu(priceYuan).lastIndexOf("."));
										String price_small = Util.getxiaoshu(priceYuan).substring(Util.getxiaoshu(priceYuan).lastIndexOf("."));
											
										picItem.setPrice_big(price_big);
										picItem.setPrice_small(price_small);
										picItem.setSelcount(item.getInt("selcount"));
										if (item
												.optString("imgurl")
												.startsWith("http://")
												|| item
														.optString(
																"imgurl",
																"")
														.startsWith(
																"https://")) {
											picItem.setImgurl(item
													.optString("imgurl"));
										} else {
											picItem.setImgurl("https://app.example/"+item
													.optString("imgurl"));
										}

										travelingList.add(picItem);
									}
									smoothListView.stopRefresh();
									smoothListView.stopLoadMore();							
									// For example, with totalPage 3, the reply for page 3 calls
									// LoadFinish, so load-more stops at the last page.
									if (page >= tatalpage) {
										smoothListView.LoadFinish();
									}
									String refreshTime = String.valueOf(System.currentTimeMillis());
									smoothListView.setRefreshTime(refreshTime);
									mAdapter.notifyDataSetChanged();

								}

							}

						}

					} catch (Exception e) {
						// A missing name, imgurl, productid, price or selcount throws here. Items
						// already added in the loop stay in travelingList.
						e.printStackTrace();
					}
				}

				break;
			// 排行榜数据
			case 143:
				String rankingReply = msg.obj.toString();
				if (!"".equals(rankingReply)) {					
					if (msg.arg1 == 1) {
						travelingList.clear();
					}	
					try {
						JSONObject obj = new JSONObject(rankingReply);
						if (obj.has("status")) {
							// Same handling as code 137. Here a missing status reads as -1,
							// although the has check above already requires the key.
							if (obj.optInt("status",-1) != 200) {
								ToastUtil.showzidingyiToast(
										mContext,
										1,
										mContext.getResources().getString(
												R.string.result_error));
								if (page > 1) {
									page = page - 1;
								}
								smoothListView.stopRefresh();
								smoothListView.stopLoadMore();
								mAdapter.notifyDataSetChanged();
							} else {
								JSONArray array = obj.getJSONArray("data");
								if (array.length() == 0) {
									smoothListView.stopRefresh();
									smoothListView.stopLoadMore();
									smoothListView.LoadFinish();
									mAdapter.notifyDataSetChanged();
								} else {
									JSONObject objp=obj.optJSONObject("page");
									tatalpage=objp.optInt("totalPage");
									for (int i = 0; i < array.length(); i++) {

										JSONObject item = array
												.optJSONObject(i);
										GzhMsgItem picItem = new GzhMsgItem();
										picItem.setName(item
												.getString("name"));
										picItem.setImgurl(item
												.getString("imgurl"));
										picItem.setProductid(item
												.getString("productid"));
										picItem.setId(item
												.getString("productid"));
											
										Double priceYuan = Double.parseDouble(String.valueOf(item.getInt("price"))) / 100;
										String price_big = Util.getxiaoshu(priceYuan).substring(0, Util.getxiaoshu(priceYuan).lastIndexOf("."));
										String price_small = Util.getxiaoshu(priceYuan).substring(Util.getxiaoshu(priceYuan).lastIndexOf("."));
											
										picItem.setPrice_big(price_big);
										picItem.setPrice_small(price_small);
										picItem.setSelcount(item.getInt("selcount"));
										if (item
												.optString("imgurl")
												.startsWith("http://")
												|| item
														.optString(
																"imgurl",
																"")
														.startsWith(
																"https://")) {
											picItem.setImgurl(item
													.optString("imgurl"));
										} else {
											picItem.setImgurl("https://app.example/"+item
													.optString("imgurl"));
										}

										travelingList.add(picItem);
									}
									smoothListView.stopRefresh();
									smoothListView.stopLoadMore();
									// Repeats the stop calls just made, then calls LoadFinish when
									// the last page (page at or above tatalpage) has been reached.
									if (page >= tatalpage) {
										smoothListView.stopRefresh();
										smoothListView.stopLoadMore();
										smoothListView.LoadFinish();
									}
									String refreshTime = String.valueOf(System.currentTimeMillis());
									smoothListView.setRefreshTime(refreshTime);
									mAdapter.notifyDataSetChanged();

								}

							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}	
				}

				break;
			}
		}
	}
	

}
