/*
 * Shows a shop home screen: a pull-to-refresh list with an ad header, an inflated header holding a
 * category grid, an activity header and a line header, and below them a paged list of recommended
 * products. Two network requests fill it, one for first-level categories and one for a page of
 * products. Their string replies come back to the inner MyHandler, which parses the JSON into
 * GzhMsgItem objects in the shared lists behind the two adapters and stops the list's refresh and
 * load-more indicators. A scroll listener moves and pads the top bar as the list scrolls. Taps on
 * grid cells, list rows and the bar open search, category, web or login screens; actions that need
 * a signed-in user check the stored uid first and otherwise start the login screen with request
 * code 2300.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.FuwuShangchengAdapter;
import com.jalletor.taxwen.jingxuan.adpater.GridViewAdapter;
import com.jalletor.taxwen.jingxuan.Utils.InnerGridView;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.kefu.MessageAndNoticeActivity;
import com.jalletor.taxwen.jingxuan.listener.OnScrollYListener;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sunfusheng.StickyHeaderListView.util.ColorUtil;
import com.sunfusheng.StickyHeaderListView.util.DensityUtil;
import com.sunfusheng.StickyHeaderListView.view.FuwuShangchengHeaderAdView;
import com.sunfusheng.StickyHeaderListView.view.HeaderLine2View;
import com.sunfusheng.StickyHeaderListView.view.ShangchengHuodongView;
import com.sunfusheng.StickyHeaderListView.view.SmoothListView.SmoothListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the top-bar views and as the SmoothListView listener, so
 * pull-to-refresh calls onRefresh and reaching the end of the list calls onLoadMore.
 */
public class FuwuShangchengActivity extends BaseActivity implements
		View.OnClickListener, SmoothListView.ISmoothListViewListener {

	SmoothListView smoothListView;
	private View back_layout;
	private View all_layout;
	private View chat_layout;
	private View rl;
	private View top;
	private ImageView red_image;
	private Context mContext;
	/**
	 * Backing list of FuwuShangchengAdapter; handler case 137 appends each parsed product to it
	 * and clears it first when a reply carries arg1 1.
	 */
	private List<GzhMsgItem> travelingList = new ArrayList<GzhMsgItem>();
	private FuwuShangchengAdapter adapter;
	/**
	 * One-based page of recommended products; set to 1 by onCreate and onRefresh, and raised by
	 * onLoadMore before each further request.
	 */
	private int page;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Total pages from the last product reply; 0 means not yet known, and while it stays 0
	 * onLoadMore always sends a request.
	 */
	private int tatalpage = 0;

	private FuwuShangchengHeaderAdView listViewAdHeaderView;
	private ShangchengHuodongView shangchengHuodongView;
	private HeaderLine2View headerLine2View;
	TextView title;
	/**
	 * Title bar height in dip; handleTitleBarColorEvaluate divides by adViewHeight minus this, so
	 * with the default 180 the colour blend spans 130 dip of scroll.
	 */
	private int titleViewHeight = 50;
	/**
	 * Set by onScrollL when the first visible row lies past the last header, and latched true by
	 * handleTitleBarColorEvaluate once the blend reaches its end.
	 */
	private boolean isStickyTop = false;
	private View sousuoll;
	TextView et_searchtext_edit;
	private ImageView ib_searchtextimg;
	/**
	 * Position of the last header row; a first visible row above it means product rows have
	 * reached the top.
	 */
	private int filterViewPosition;
	/**
	 * List child cached once by onScrollL as the row at adapter position 1; it stays null until
	 * that row has been on screen.
	 */
	private View itemHeaderAdView;
	/**
	 * True only while the finger drags the list; idle and fling states set it false.
	 */
	private boolean isScroll = true;
	/**
	 * Top of the cached header row in dip; positive while the row sits below the list top,
	 * negative once it has scrolled above it.
	 */
	private int adViewTopSpace;
	private int adViewHeight = 180;
	private PointF touchPoint = new PointF();
	/**
	 * Bounds tested by isScrollViewTouch, edges included.
	 */
	private RectF scrollViewRect = new RectF();
    /**
     * Same object as this; used where an inner class needs the activity, and by dofish.
     */
    private FuwuShangchengActivity activity;
	private View top_lay;
private int changeViewMaxHeight;
/**
 * Largest offset the top bar follows in onScrollY; computed on any scroll event that finds it
 * still 0, so it is recomputed until layout has given the views their heights.
 */
private int DISTANCE;
private GridViewAdapter mAdapter;
private InnerGridView gridView;
/**
 * Stored uid, read at create, on resume and after the login result; an empty string means the
 * product row click sends the user to login.
 */
private String userid;

/**
 * Backing list of the grid adapter, refilled by handler case 139 with the categories plus a
 * trailing "全部" cell.
 */
private List<GzhMsgItem> gzhs=new ArrayList<GzhMsgItem>();
private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuwu_shangcheng_layout);
		mContext = this;
		activity=this;

		page = 1;
		userid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		// Images show the default board picture while loading, for an empty address and on
		// failure, are cached in memory and on disc, decoded as RGB_565 and faded in over 500 ms.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_board_img)
		.showImageForEmptyUri(R.drawable.default_board_img)
		.showImageOnFail(R.drawable.default_board_img).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(500)).build();
		initView();
	}

	private void initView() {
		smoothListView = (SmoothListView) this.findViewById(R.id.listView);
		top_lay=this.findViewById(R.id.top);
		rl= this.findViewById(R.id.lay);

		title=(TextView) this.findViewById(R.id.title);
		red_image = (ImageView) this.findViewById(R.id.red_image);
		all_layout = this.findViewById(R.id.all_layout);
		chat_layout = this.findViewById(R.id.chat_layout);
		back_layout = this.findViewById(R.id.back_layout);
		sousuoll = this.findViewById(R.id.sousuoll);
		all_layout.setOnClickListener(this);
		sousuoll.setOnClickListener(this);
		back_layout.setOnClickListener(this);
		chat_layout.setOnClickListener(this);
		et_searchtext_edit = (TextView) this
				.findViewById(R.id.et_searchtext_edit);
		ib_searchtextimg = (ImageView) this.findViewById(R.id.ib_searchtextimg);
		top = this.findViewById(R.id.top);
		// set a custom header.
		listViewAdHeaderView = new FuwuShangchengHeaderAdView(this);
		listViewAdHeaderView.fillView(smoothListView);
		 View header = LayoutInflater.from(mContext).inflate(
				R.layout.fuwu_shangcheng_header, null);
		smoothListView.addHeaderView(header);

		shangchengHuodongView = new ShangchengHuodongView(this);
		shangchengHuodongView.fillView(smoothListView);

		headerLine2View = new HeaderLine2View(this);
		headerLine2View.fillView(smoothListView);

		 // The grid lives inside the inflated header, so it is looked up through that view rather
		 // than the activity layout.
		 gridView=(InnerGridView) header.findViewById(R.id.gridView);

		adapter = new FuwuShangchengAdapter(mContext, travelingList);
		smoothListView.setAdapter(adapter);
		// Must run after every header is added: getHeaderViewsCount minus 1 is the position of the
		// last header, so four headers give 3.
		filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
		// 开启刷新
		smoothListView.setRefreshEnable(true);
		// 设置监听
		smoothListView.setSmoothListViewListener(this);
		smoothListView.setOnScrollListener(new OnScrollYListener(smoothListView) {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Values follow AbsListView's scroll states: 0 idle, 1 touch scroll, 2 fling.
				switch (scrollState){
				case 0:
					isScroll = false;
					break;
				case 1:
					isScroll = true;
					break;
				case 2:
					isScroll = false;
					break;
				}
			}

			@Override
			protected void onScrollY(int y) {
				// Bar travel is the rl height plus a quarter of the gap between bar and search box
				// heights; heights of 40, 120 and 56 give 40 + 64/4 = 56.
				if(DISTANCE == 0){
					DISTANCE = rl.getHeight() + (top_lay.getHeight() - sousuoll.getHeight()) / 4;
				    top_lay.getPaddingLeft();
				    top_lay.getPaddingRight();
					top_lay.getPaddingTop();
				}
				// y is converted to dip, and that dip value is compared with DISTANCE and used
				// directly as padding and translation.
				int top = DensityUtil.px2dip(mContext, y);
				changeViewMaxHeight = top;

				// Scrolled up: the category button and title hide, and the bar rises with the list
				// while its right padding grows by half the offset over a base of 60. With
				// DISTANCE 56, an offset of 40 gives padding 80 and translation -40; an offset of
				// 90 is clamped to 56, giving padding 88 and translation -56.
				if(top > 0) { //向上滑动了

					all_layout.setVisibility(View.INVISIBLE);
					title.setVisibility(View.INVISIBLE);
					
					if(top < DISTANCE){
						top_lay.setPadding(0,8,(int)(top*(0.5))+60,0);
						top_lay.setTranslationY(-top);
					}else{
						top = DISTANCE;
						top_lay.setPadding(0,8,(int)(top*(0.5))+60,0);
						top_lay.setTranslationY(-top);
					}
				}else if(top == 0){
					all_layout.setVisibility(View.VISIBLE);
					title.setVisibility(View.VISIBLE);
					top_lay.setTranslationY(0);
				}else {

					all_layout.setVisibility(View.VISIBLE);
					title.setVisibility(View.VISIBLE);
					top_lay.setTranslationY(-y);
				}
			}

			@Override
			protected void onScrollL(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

			// getChildAt counts from the first visible row, so 1 - firstVisibleItem picks adapter
			// position 1; once firstVisibleItem exceeds 1 the index is negative and null comes
			// back, so capture only succeeds while that row is visible.
			if(itemHeaderAdView == null){
				itemHeaderAdView = smoothListView.getChildAt(1 - firstVisibleItem);
			}
			if(itemHeaderAdView != null){
				adViewTopSpace = DensityUtil.px2dip(mContext, itemHeaderAdView.getTop());
				adViewHeight = DensityUtil.px2dip(mContext, itemHeaderAdView.getHeight());
			}
			if(firstVisibleItem > filterViewPosition){
				isStickyTop = true;
			}else{
				isStickyTop = false;
			}
			}
		});
		 mAdapter=new GridViewAdapter(mContext,gzhs);
		 gridView.setAdapter(mAdapter);
		 gridView.setSelector(new ColorDrawable(0));
		 // contentType：0网页，1产品分类，2关键字，3活动id
		 gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cells come from gzhs; the id "-1" marks the "全部" cell that handler case 139
				// appends last, and it opens the full category screen.
				GzhMsgItem gzhitem=(GzhMsgItem) parent.getAdapter().getItem(position);
				if(gzhitem.getId().equals("-1")){
					Intent intent=new Intent(FuwuShangchengActivity.this, FuwuShangchengSelectFeileiActivity.class);
					startActivity(intent);
				}else{
				// Type 0 opens content as a web page only for a signed-in user, checked with a
				// fresh preference read; types 1, 2 and 3 send content to the search screen under
				// producttype, keyword or activityid, together with the type.
				if(gzhitem.getContentType()==0){
					if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
						Intent intent = new Intent(mContext,StoreWebviewActivity.class);
						GzhMsgItem gzh=new GzhMsgItem();
						String url=gzhitem.getContent();

						gzh.setUrl(url);
						intent.putExtra("gzhitem", gzh);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}else{
						// Login reports back under 2300, which makes onActivityResult reread the
						// uid.
						Intent intent = new Intent(mContext, VerificationLoginActivity.class);
						((Activity)mContext).startActivityForResult(intent, 2300);
					}
				}else if(gzhitem.getContentType()==1){
					Intent intent = new Intent(mContext,FuwuSousuoNewActivity.class);
					intent.putExtra("producttype", gzhitem.getContent());
					intent.putExtra("contentType", gzhitem.getContentType());
					startActivity(intent);
				
				}else if(gzhitem.getContentType()==2){
					Intent intent = new Intent(mContext,FuwuSousuoNewActivity.class);
					intent.putExtra("keyword", gzhitem.getContent());
					intent.putExtra("contentType", gzhitem.getContentType());
					startActivity(intent);
					
				}else if(gzhitem.getContentType()==3){
					Intent intent = new Intent(mContext,FuwuSousuoNewActivity.class);
					intent.putExtra("activityid", gzhitem.getContent());
					intent.putExtra("contentType", gzhitem.getContentType());
					startActivity(intent);
					
				}
				}
				}
		});
		 
		 // The refresh time is passed as a string of epoch milliseconds.
		 String time = String.valueOf(System.currentTimeMillis());
			smoothListView.setRefreshTime(time);
			smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Uses the cached userid rather than a fresh read, so a sign-in counts here
					// only once onResume or onActivityResult has updated it.
					if(!userid.equals("")){
					GzhMsgItem item = (GzhMsgItem) parent.getAdapter().getItem(position);

					Intent intent = new Intent(FuwuShangchengActivity.this,
							StoreWebviewActivity.class);
					intent.putExtra("gzhitem", item);
					startActivity(intent);
					}else{
						Intent intent=new Intent(activity,
								VerificationLoginActivity.class);
						startActivityForResult(intent,2300);
					}
				}
			});
			// Each request gets its own MyHandler; the handler's case 139 parses the categories
			// and case 137 the products, starting with page 1.
			HttpInterface.getyijifenlei(mContext,String.valueOf(1),new MyHandler(this));
			HttpInterface.gettuijianshangping(mContext,String.valueOf(1),String.valueOf(page),new MyHandler(this));
	
	}

	/**
	 * Drives the bar's look from the header position. While the header's top is below the list
	 * top, only alpha changes: a space of 30 gives 1 - 30/60 = 0.5, and 60 or more gives 0. Once
	 * it has scrolled past, alpha is 1 and the background blends from transparent to cff6633 by
	 * |space| / (adViewHeight - titleViewHeight); with 180 and 50, a space of -65 gives 0.5. At 1,
	 * or when sticky, the bar is solid and the search box switches to cff6633 text, the orange
	 * icon and the opaque border.
	 */
	private void handleTitleBarColorEvaluate() {

		float fraction;
		if (adViewTopSpace > 0) {
			fraction = 1f - adViewTopSpace / 60f;
			if (fraction < 0f) {
				fraction = 0f;
			}
			top.setAlpha(fraction);
		} else {
			float tmpTopSpace = Math.abs(adViewTopSpace) * 1f;
			fraction = tmpTopSpace / (adViewHeight - titleViewHeight);
			if (fraction < 0f) {
				fraction = 0f;
			}
			if (fraction > 1f) {
				fraction = 1f;
			}
			top.setAlpha(1f);
			if (fraction >= 1f || isStickyTop) {
				isStickyTop = true;
				top.setBackgroundColor(mContext.getResources().getColor(R.color.cff6633));
				et_searchtext_edit.setTextColor(mContext.getResources().getColor(R.color.cff6633));
				ib_searchtextimg.setImageResource(R.drawable.icon_search_orange);
				sousuoll.setBackgroundResource(R.drawable.fuwu_biankuang_miaobian_butouming);
			} else {
				top.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(mContext, fraction, R.color.transparent, R.color.cff6633));
				et_searchtext_edit.setTextColor(mContext.getResources().getColor(R.color.white));
				ib_searchtextimg.setImageResource(R.drawable.icon_search_white);
				sousuoll.setBackgroundResource(R.drawable.fuwu_biankuang_miaobian);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO","uid");
		// The unread badge shows only when NEWMSGFLAG holds 1.
		if(SharedPreferencesUtil.getInteger(mContext, "NEWMSGFLAG", "newMsgFlag")==1){
			red_image.setVisibility(View.VISIBLE);
		}else{
			red_image.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onStop() {
		 super.onStop();
	}

	@Override
	public void onClick(View v) {
		 if (v == sousuoll) {
			Intent intent = new Intent(this, FuwuSousuoFirstActviity.class);
			// Saves 3 under the "jump" key before opening the search screen.
			SharedPreferencesUtil.saveInteger(mContext, "jump", "jump", 3);
			startActivity(intent);

		}  else if (v == back_layout) {
			finish();
		} else if (v == chat_layout) {
			// Reads the uid fresh rather than using the cached field.
			if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
			Intent intent=new Intent();
			intent.setClass(mContext, MessageAndNoticeActivity.class);
			startActivity(intent);
			}else{
				Intent intent = new Intent(mContext, VerificationLoginActivity.class);
				startActivityForResult(intent, 2300);
			}
		} else if (v == all_layout) {
			Intent intent = new Intent(this, FuwuShangchengSelectFeileiActivity.class);
			startActivity(intent);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2300:
			// Rereads the uid whatever the result code, so a cancelled login leaves it empty as
			// before.
			userid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");

			break;
		default:
			break;
		}
	
	}
		@Override
	public void onRefresh() {

		// Reloads the ad and activity headers, then resets to page 1 and requests both lists
		// again.
		smoothListView.preparetoRefresh();
		//轮播图刷新
		listViewAdHeaderView.initData();
		//活动刷新
		shangchengHuodongView.initData();
		page=1;
				HttpInterface.getyijifenlei(mContext,String.valueOf(1),new MyHandler(this));
				HttpInterface.gettuijianshangping(mContext,String.valueOf(1),String.valueOf(page),new MyHandler(this));
	}

	@Override
	public void onLoadMore() {
		// page is raised before the check: with tatalpage 3 and page 3, page becomes 4, the list
		// is marked finished and no request is sent; later calls keep raising page until onRefresh
		// resets it.
		page++;
		//如果一次性加载完成就不用再执行加载更多操作
		if(page > tatalpage && tatalpage != 0){
			System.out.println("-----------------加载完成--------------");
			smoothListView.stopRefresh();
			smoothListView.stopLoadMore();
			smoothListView.LoadFinish();
			
		}else{
			HttpInterface.gettuijianshangping(mContext,String.valueOf(1),String.valueOf(page),new MyHandler(activity));
		}
	}
	
	/**
	 * Finishes the activity held in activity, which is this one.
	 */
	public void dofish() {
		if (activity != null) {
			activity.finish();
		}
	}
	
	/**
	 * True when the event point lies inside scrollViewRect, edges included.
	 */
	private boolean isScrollViewTouch(MotionEvent ev){
		float ex = ev.getX();
		float ey = ev.getY();
		if (ex >= scrollViewRect.left && ex <= scrollViewRect.right && ey >= scrollViewRect.top && ey <= scrollViewRect.bottom) {
			return true;
		}
		return false;
	}

/**
 * Inner non-static handler: it keeps the activity only weakly in mActivity, but its cases read and
 * write the outer activity's fields directly. Its default constructor binds it to the creating
 * thread's Looper, so the UI-thread instances made here handle messages there and may touch views.
 */
public class MyHandler extends Handler {
		WeakReference<FuwuShangchengActivity> mActivity;

		MyHandler(FuwuShangchengActivity activity) {
			mActivity = new WeakReference<FuwuShangchengActivity>(activity);
		}

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 推荐商品列表
			case 137:
				// msg.obj holds the reply text; an empty reply changes nothing.
				String res = msg.obj.toString();
 				if (!"".equals(res)) {
					// arg1 1 marks a reply that replaces the list, so old rows are dropped before
					// parsing.
					if(msg.arg1==1){
						travelingList.clear();
						adapter.notifyDataSetChanged();
					}
					try {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status", -1);
							if (r == 200) {
								JSONArray array = obj.getJSONArray("data");
								// An empty data array means there are no more products, so loading
								// is marked finished.
								if(array.length()==0){
									smoothListView.stopRefresh();
									smoothListView.stopLoadMore();
									smoothListView.LoadFinish();
								}else{
								JSONObject objp = obj.optJSONObject("page");
								// totalPage comes from the page object; a missing key gives 0.
								tatalpage = objp.optInt("totalPage");
								for (int i = 0; i < array.length(); i++) {
									JSONObject item = array.optJSONObject(i);
									  GzhMsgItem msgItem = new GzhMsgItem();
									   msgItem.setName(item.getString("name"));
									   msgItem.setImgurl(item.getString("imgurl"));
									   msgItem.setProductid(item.getString("productid"));
									   msgItem.setId(item.optString("productid"));
									   if(item.has("originalprice")){
									   // originalprice is in cents: 19900 / 100.0 gives 199.0
									   // before formatting.
									   msgItem
											   .setOriginalprice(Util
													   .getxiaoshu(Double
															   .parseDouble(String
																	   .valueOf(item
																			   .getInt("originalprice")/100.0))));
									   }
									   // price is also in cents: 12345 becomes 123.45, and the
									   // formatted string is split at its last '.', giving "123"
									   // and ".45". A formatted string without a '.' makes
									   // substring throw, which the catch below handles.
									   Double priceYuan = Double.parseDouble(String
											   .valueOf(item.getInt("price"))) / 100;
									   String pricestring = Util.getxiaoshu(priceYuan);
									   String priceBig = pricestring.substring(0, pricestring.lastIndexOf("."));
									   String priceSmall = pricestring.substring(pricestring.lastIndexOf("."));
									   msgItem.setPrice_big(priceBig);
									   msgItem.setPrice_small(priceSmall);
									   msgItem.setSelcount(item.getInt("selcount"));
									   // Relative image paths get the shop base address prefixed;
									   // http and https addresses are kept as they are.
									   if(item.optString("imgurl").startsWith("http://")||item.optString("imgurl", "").startsWith("https://")){
											msgItem.setImgurl(item.optString("imgurl"));
										}else{
											msgItem.setImgurl("https://shop.example/"+item.optString("imgurl"));
										}
									   travelingList.add(msgItem);
								}

								adapter.notifyDataSetChanged();
								smoothListView.stopRefresh();
								smoothListView.stopLoadMore();
								// Reaching or passing tatalpage marks the list as fully loaded.
								if (page >= tatalpage) {
									smoothListView.stopRefresh();
									smoothListView.stopLoadMore();
									smoothListView.LoadFinish();
								}
								String time = String.valueOf(System
										.currentTimeMillis());
								smoothListView.setRefreshTime(time);
								}
							} else {
								// A status other than 200 shows the error toast and adds nothing.
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources()
										.getString(R.string.result_error));
							}
						}
					} catch (Exception e) {
						// Any failure, including a required key missing for getString or getInt,
						// stops the indicators and shows the rows added so far.
						e.printStackTrace();
						adapter.notifyDataSetChanged();
						smoothListView.stopRefresh();
						smoothListView.stopLoadMore();
					}
				}
				break;
			// 一级分类
			case 139:
				
				try {
					// Cleared first so each reply replaces the categories rather than adding to
					// them.
					gzhs.clear();
					res = msg.obj.toString();
					if(msg.arg1==1){
						gzhs=new ArrayList<GzhMsgItem>(); 
					}
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							int r = obj.optInt("status", -1);
							if (r != 200) {
								 ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
								 // This break leaves the whole switch, so the indicators are
								 // stopped and the grid adapter notified here first. The same
								 // applies to the empty-array break further down.
								 smoothListView.stopRefresh();
								 smoothListView.stopLoadMore();
								 mAdapter.notifyDataSetChanged();
								 break;
							}
						}
						// optJSONArray gives null when data is missing, which is handled like an
						// empty array.
						JSONArray array = obj.optJSONArray("data");
						if(array == null || array.length()==0){
							smoothListView.stopRefresh();
							smoothListView.stopLoadMore();
							mAdapter.notifyDataSetChanged();
							break;
						}
						//分类条目JSONItem
						 for (int i = 0; i < array.length(); i++) {
							 JSONObject item = array.optJSONObject(i);
							 GzhMsgItem griditem=new GzhMsgItem();
							 griditem.setId(item.optString("id"));
							 griditem.setName(item.optString("name"));
							 // contentType and content are set only when present; otherwise the
							 // GzhMsgItem defaults remain.
							 if(item.has("contentType")){
							 griditem.setContentType(item.getInt("contentType"));
							 }
							 if(item.has("content")){
								 griditem.setContent(item.getString("content"));
							 }
							 if(!item.optString("imgurl").startsWith("http://") && !item.optString("imgurl").startsWith("https://")){
									griditem.setImgUrl("https://shop.example/"+item.optString("imgurl"));
								}else{
									griditem.setImgUrl(item.optString("imgurl"));
								}
							 
							 gzhs.add(griditem);
						} 
						 //全部特殊处理
						 GzhMsgItem griditem=new GzhMsgItem();
						 griditem.setAvatar(Utils.Bitmap2Bytes(BitmapFactory
									.decodeResource(mContext
											.getResources(),
											R.drawable.sp_all)));
						 griditem.setName("全部");
						 griditem.setImgUrl("");
						 griditem.setContentType(-1);
						 griditem.setContent("");
						 griditem.setId("-1");
						 gzhs.add(gzhs.size(), griditem);
					}
					smoothListView.stopRefresh();
					smoothListView.stopLoadMore();
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// Only JSONException is caught here; the indicators then stay as they were.
					e.printStackTrace();
				}


				break;
			}
		}
	}

}
