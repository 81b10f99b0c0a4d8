/*
 * Shows a paged list of message items for the ID passed in its arguments, with a looping banner
 * gallery as the list header, and keeps both in a local database so they can be shown offline.
 * onCreateView builds the screen by calling initpull, initView and initData in that order. Network
 * requests go through HttpInterface with a MyHandler, whose handleMessage parses each JSON reply
 * and updates the list, the database and the preferences. Paging state is kept in preferences
 * under "OPENIDPAGE" and "OPENIDTOTALPAGE", and the last fetch time under the openID key, all
 * keyed by openID. Pull-to-refresh restarts at page 1 and sets flag to 2, so the cached messages
 * are replaced; load-more advances the stored page instead.
 */
package com.jalletor.taxwen.jingxuan.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.CustomMsgDetailActivity;
import com.jalletor.taxwen.jingxuan.CustomMsgListActivity;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.adpater.FragmentAdapter;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.view.MyGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import in.srain.cube.views.ptr.LoadMoreContainer;
import in.srain.cube.views.ptr.LoadMoreHandler;
import in.srain.cube.views.ptr.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List fragment for one account's messages, with a looping banner gallery as the list header. The
 * static fields are shared by every instance, so they hold whatever the most recently created
 * fragment set.
 */
public class Base2Fragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Backs mListView; each reload or appended page is handed to it through setQueryRes followed
	 * by notifyDataSetChanged.
	 */
	private FragmentAdapter adapter;
	/**
	 * Banner items; displayViewPager reloads them from the database and analyzeData rebuilds them
	 * from JSON. ImageAdapter and the selection listener read this field when they are called and
	 * index it modulo its size.
	 */
	private List<GzhMsgItem> bans;
	/**
	 * Holds one indicator ImageView per banner, with view ids 0..n-1, so the selection listener
	 * can look them up by banner index.
	 */
	private ViewGroup group;
	private Context mContext;
	private String openID, title;
	/**
	 * Captured when a request starts; handleMessage stores it as the last fetch time, so that time
	 * marks when the request began.
	 */
	private long now;
	private PtrClassicFrameLayout ptrFrame;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	/**
	 * Main-thread handler that delays message requests by 800 ms.
	 */
	private Handler mHandler;
	private ListView mListView;
	public static final int SET_NEWSLIST = 0;
	/**
	 * page is the page number sent with the next message request; tatalpage holds the last
	 * totalPage from the server.
	 */
	private int page = 1, tatalpage;
	/**
	 * handleMessage appends every page it receives, so this list grows until it is cleared or
	 * replaced from the database.
	 */
	private List<GzhMsgItem> msgs = new ArrayList<>();
	/**
	 * Set to 2 by pull-to-refresh and to 1 by the other loads; a reply that arrives while it is 2
	 * deletes the cached messages before the list is saved.
	 */
	private int flag = 0;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private MyGallery gallery = null;
	/**
	 * Banner index whose indicator is currently highlighted.
	 */
	private int preSelImgIndex = 0;
	/**
	 * Static, so every MyHandler built inside a delayed runnable sends its replies to the most
	 * recently created fragment.
	 */
	private static Base2Fragment activity;
	private View fristnewslayout;
	/**
	 * Static and overwritten by each newInstance call.
	 */
	private static GridViewItem gridViewItem;
	private Bundle args;
	private TextView id_index_gallery_item_text;
	private ImageView detail_loading;

	public Base2Fragment() {

	}

	/**
	 * Stores the item's open ID under "cid", which onCreate reads back, so the fragment needs
	 * these arguments to start.
	 */
	public static Base2Fragment newInstance(GridViewItem text) {
		gridViewItem = text;
		Base2Fragment newFragment = new Base2Fragment();
		Bundle bundle = new Bundle();
		bundle.putString("cid", text.getOpenID());
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before any view exists, so the runnables that later build MyHandler objects
		// from it find it set.
		activity = this;
		mHandler = new Handler();
		args = getArguments();
		openID = args.getString("cid");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Does nothing until onCreateView has inflated the layout, because adapter, ptrFrame and
		// mContext are still null before then.
		if (fristnewslayout != null) {
			if (isVisibleToUser) {
				// Offline, only the cached messages are shown.
				if (!Utils.isConnect(mContext)) {
					msgs = DBService.getCustomGZHMsg(mContext, openID);
					adapter.setQueryRes(msgs);
					adapter.notifyDataSetChanged();
				} else {
					// With nothing cached, the refresh header and the request for the current page
					// start after one second.
					if (DBService.getCustomGZHMsg(mContext, openID).size() == 0) {
						ptrFrame.setLastUpdateTime(openID, SharedPreferencesUtil.getString(mContext, "REFRESHTIME", openID));
						ptrFrame.postDelayed(new Runnable() {
							@Override
							public void run() {
								ptrFrame.autoRefresh();
								try {
									flag = 1;
									HttpInterface.getCustomMsg(mContext, openID, String.valueOf(page), new MyHandler(activity));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 1000);
					} else {
						displayLocalData();
						now = System.currentTimeMillis();
						// ff is the milliseconds since the last fetch, and the split into days,
						// hours and minutes recombines to whole minutes. For example, ff =
						// 3,725,000 gives day 0, hour 1 and min 2, so timevalve is 62.
						long ff = now - SharedPreferencesUtil.getLong(mContext, openID, openID);
						long day = ff / (24 * 60 * 60 * 1000);
						long hour = ff / (60 * 60 * 1000) - day * 24;
						long min = ff / (60 * 1000) - day * 24 * 60 - hour * 60;
						long timevalve = day * 24 * 60 + hour * 60 + min;
						// A stored time of 0 means there has been no earlier fetch. This branch
						// and the next both schedule the same autoRefresh and request after one
						// second.
						if (SharedPreferencesUtil.getLong(mContext, openID, openID) != 0 && timevalve < 15) {
							ptrFrame.setLastUpdateTime(openID, SharedPreferencesUtil.getString(mContext, "REFRESHTIME", openID));
							ptrFrame.postDelayed(new Runnable() {
								@Override
								public void run() {
									ptrFrame.autoRefresh();
									try {
										flag = 1;
										HttpInterface.getCustomMsg(mContext, openID, String.valueOf(page), new MyHandler(activity));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, 1000);
						} else {
							ptrFrame.setLastUpdateTime(openID, SharedPreferencesUtil.getString(mContext, "REFRESHTIME", openID));
							ptrFrame.postDelayed(new Runnable() {
								@Override
								public void run() {
									ptrFrame.autoRefresh();
									try {
										flag = 1;
										HttpInterface.getCustomMsg(mContext, openID, String.valueOf(page), new MyHandler(activity));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, 1000);
						}
					}
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		fristnewslayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragmentlistlayout, null);
		mContext = getActivity();
		PushAgent.getInstance(mContext).onAppStart();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.banner_default_board_img)
				.showImageForEmptyUri(R.drawable.banner_default_board_img)
				.showImageOnFail(R.drawable.banner_default_board_img)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		tatalpage = 0;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// The order matters: initView calls ptrFrame.setGallery, so initpull has to find ptrFrame
		// first. initData can draw banners only after initView has created group and gallery.
		initpull();
		initView();
		initData();
		// initView's request runs after a 100 ms delay and reads page when it runs, so it sees 1.
		page = 1;
		return fristnewslayout;
	}

	private void initpull() {
		loadMoreListViewContainer = (LoadMoreListViewContainer) fristnewslayout.findViewById(R.id.load_more_list_view_container);
		ptrFrame = (PtrClassicFrameLayout) fristnewslayout.findViewById(R.id.ultra_ptr_frame);
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		// 回弹延时
		ptrFrame.setDurationToClose(200);
		ptrFrame.setLoadingMinTime(1000);
		ptrFrame.setDurationToCloseHeader(1000);
		// With this off, a refresh starts when the user releases the pull rather than as soon as
		// the pull distance is reached.
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setLastUpdateTime(openID, SharedPreferencesUtil.getString(mContext, "REFRESHTIME", openID));
		ptrFrame.setKeepHeaderWhenRefresh(true);
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
											 View header) {
				// The pull is allowed only when mListView is scrolled to its top, so scrolling the
				// list up does not trigger a refresh.
				return checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// After one second, if online, banners are requested at once and page 1 of the
				// messages 800 ms later. If offline, a toast is shown and the refresh header
				// closes.
				ptrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (Utils.isConnect(mContext)) {
							HttpInterface.getBannerImage(mContext, SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"), new MyHandler(activity));
							ptrFrame.setLastUpdateTime(openID, SharedPreferencesUtil.getString(mContext, "REFRESHTIME", openID));
							page = 1;
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									HttpInterface.getCustomMsg(mContext, openID, String.valueOf(page), new MyHandler(activity));
								}
							}, 800);
							// These run before the 800 ms request fires. Storing page 1 under
							// "OPENIDPAGE" makes the next load-more ask for page 2.
							flag = 2;
							now = System.currentTimeMillis();
							SharedPreferencesUtil.saveInteger(mContext, "OPENIDPAGE", openID, page);
						} else {
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
							ptrFrame.refreshComplete();
						}
					}
				}, 1000);
			}
		});
		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer.setAutoLoadMore(true);
		// Leaves load-more enabled (not empty, more data available) until a reply reports the last
		// page.
		loadMoreListViewContainer.loadMoreFinish(false, true);
		loadMoreListViewContainer.setShowLoadingForFirstPage(true);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				loadMoreListViewContainer.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!Utils.isConnect(mContext)) {
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
							loadMoreListViewContainer.loadMoreFinish(false, false);
						} else {
							// A missing stored page reads as 0 and is treated as 1, so the first
							// load-more asks for page 2.
							if (SharedPreferencesUtil.getInteger(mContext, "OPENIDPAGE", openID) == 0) {
								SharedPreferencesUtil.saveInteger(mContext, "OPENIDPAGE", openID, 1);
							}
							page = SharedPreferencesUtil.getInteger(mContext, "OPENIDPAGE", openID) + 1;
							// No request is made when the stored page already exceeds a known
							// total. For example, stored page 2 with total 5 requests page 3. A
							// total of 0 means none is known yet and never stops loading.
							if (SharedPreferencesUtil.getInteger(mContext, "OPENIDPAGE", openID) > SharedPreferencesUtil.getInteger(mContext, "OPENIDTOTALPAGE", openID) && SharedPreferencesUtil.getInteger(mContext, "OPENIDTOTALPAGE", openID) != 0) {
								loadMoreListViewContainer.loadMoreFinish(true, false);
							} else {
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										HttpInterface.getCustomMsg(mContext, openID, String.valueOf(page), new MyHandler(activity));
									}
								}, 800);
								// The new page is stored before the reply arrives, and
								// handleMessage compares it with the total.
								SharedPreferencesUtil.saveInteger(mContext, "OPENIDPAGE", openID, page);
								flag = 1;
							}
						}
					}
				}, 1000);
			}
		});
		// 阻尼系数，越大，感觉下拉时越吃力
		ptrFrame.setResistance(1.7f);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrFrame.setDurationToClose(200);
		ptrFrame.setDurationToCloseHeader(1000);
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setKeepHeaderWhenRefresh(true);
	}

	/**
	 * Banners: offline, the cached ones are shown if there are any. Online, a fetch less than 15
	 * minutes ago shows the cache, or fetches if the cache is empty. An older or missing fetch
	 * shows the cache and fetches again.
	 */
	private void initData() {
		bans = DBService.getBanners(mContext);
		if (!Utils.isConnect(mContext)) {
			if (bans.size() != 0) {
				displayViewPager();
			}
		} else {
			now = System.currentTimeMillis();
			long ff = now - SharedPreferencesUtil.getLong(mContext, "GUANGGAOTIME", "guanggaotime");
			long day = ff / (24 * 60 * 60 * 1000);
			long hour = ff / (60 * 60 * 1000) - day * 24;
			long min = ff / (60 * 1000) - day * 24 * 60 - hour * 60;
			long timevalve = day * 24 * 60 + hour * 60 + min;
			if (SharedPreferencesUtil.getLong(mContext, "GUANGGAOTIME", "guanggaotime") != 0 && timevalve < 15) {
				if (bans.size() != 0) {
					displayViewPager();
				} else {
					HttpInterface.getBannerImage(mContext, SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"), new MyHandler(this));
				}
			} else {
				if (bans.size() != 0) {
					displayViewPager();
				}
				HttpInterface.getBannerImage(mContext, SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"), new MyHandler(this));
			}
		}
	}

	/**
	 * Reloads the banners from the database, rebuilds one indicator per banner, then attaches the
	 * looping adapter and the click and selection listeners.
	 */
	private void displayViewPager() {
		bans = DBService.getBanners(mContext);
		group.removeAllViews();
		for (int i = 0; i < bans.size(); i++) {
			ImageView localImageView = new ImageView(mContext);
			// The view id equals the banner index, which lets onItemSelected find the indicator
			// with findViewById(i).
			localImageView.setId(i);
			ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
			localImageView.setScaleType(localScaleType);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(10, 10);
			localLayoutParams.leftMargin = 5;
			localLayoutParams.rightMargin = 5;
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setBackgroundResource(R.drawable.hot_white);
			group.addView(localImageView);
		}
		gallery.setAdapter(new ImageAdapter(mContext));
		gallery.setFocusable(true);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ImageAdapter.getItem wraps the position, so any gallery position maps to a
				// banner.
				GzhMsgItem b = (GzhMsgItem) parent.getAdapter().getItem(position);
				Intent i = new Intent();
				/*
				 * 0外部链接，
				 * 1自定义公众号列表页，
				 * 2自定义公众号详情页
				 */
				if (b.getType() == 1) {
					// When login is 1 and the stored uid is empty, the login screen opens instead
					// of the target. Any other login value goes straight to the target.
					if (b.getLogin() == 1) {
						if ("".equals(SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"))) {
							i.setClass(mContext, VerificationLoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						} else {
							// The banner's content is used as the open ID of the list to open.
							GridViewItem item = new GridViewItem();
							item.setOpenID(b.getContent());
							item.setTitle(b.getTitle());
							item.setType(b.getType());
							i.putExtra("gzh", item);
							i.putExtra("OPENID", b.getContent());
							i.putExtra("name", b.getTitle());
							i.setClass(mContext, CustomMsgListActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(i);
						}
					} else {
						GridViewItem item = new GridViewItem();
						item.setOpenID(b.getContent());
						item.setTitle(b.getTitle());
						item.setType(b.getType());
						i.putExtra("gzh", item);
						i.putExtra("OPENID", b.getContent());
						i.putExtra("name", b.getTitle());
						i.setClass(mContext, CustomMsgListActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(i);
					}
				} else if (b.getType() == 0) {
					if (b.getLogin() == 1) {
						if ("".equals(SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"))) {
							i.setClass(mContext, VerificationLoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						} else {
							// The whole banner item is passed to the web view screen.
							i.putExtra("gzhitem", b);
							i.setClass(mContext, StoreWebviewActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(i);
						}
					} else {
						i.putExtra("gzhitem", b);
						i.setClass(mContext, StoreWebviewActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(i);
					}
				} else if (b.getType() == 2) {
					if (b.getLogin() == 1) {
						if ("".equals(SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"))) {
							i.setClass(mContext, VerificationLoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						} else {
							// The banner's content is used as the document id. A type other than
							// 0, 1 or 2 starts nothing.
							i.putExtra("gzhitem", b);
							i.putExtra("docid", b.getContent());
							i.setClass(mContext, CustomMsgDetailActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(i);
						}
					} else {
						i.putExtra("gzhitem", b);
						i.putExtra("docid", b.getContent());
						i.setClass(mContext, CustomMsgDetailActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(i);
					}
				}
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int selIndex, long arg3) {
				try {
					// Maps the unbounded gallery position to a banner index; position 10 with 3
					// banners gives 1. An empty list or a missing indicator throws, and the
					// exception is caught and printed.
					int i = selIndex % bans.size();
					((ImageView) group.findViewById(preSelImgIndex))
							.setBackgroundResource(R.drawable.hot_white);
					((ImageView) group.findViewById(i))
							.setBackgroundResource(R.drawable.hot_yellow);
					preSelImgIndex = i;
					id_index_gallery_item_text.setText(bans.get(i).getTitle());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Inflates the banner header and adds it to the list before setAdapter, then shows the cached
	 * messages and, if online, starts a refresh.
	 */
	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.addviewforviewpager, null);
		group = (ViewGroup) view.findViewById(R.id.ll_focus_indicator_container);
		gallery = (MyGallery) view.findViewById(R.id.banner_gallery);
		ptrFrame.setGallery(gallery);
		id_index_gallery_item_text = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
		bans = new ArrayList<>();
		bans.clear();
		mListView = (ListView) fristnewslayout.findViewById(R.id.gzh_msg_listview);
		// Because of this header row, list positions are off by one from msgs; onItemClick reads
		// items through the list's own adapter, which accounts for the header.
		mListView.addHeaderView(view);
		adapter = new FragmentAdapter(mContext, msgs);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(this);
		displayLocalData();
		if (Utils.isConnect(mContext)) {
			now = System.currentTimeMillis();
			long ff = now - SharedPreferencesUtil.getLong(mContext, openID, openID);
			long day = ff / (24 * 60 * 60 * 1000);
			long hour = ff / (60 * 60 * 1000) - day * 24;
			long min = ff / (60 * 1000) - day * 24 * 60 - hour * 60;
			long timevalve = day * 24 * 60 + hour * 60 + min;
			// Both branches start the refresh header and the request for the current page after
			// 100 ms.
			if (SharedPreferencesUtil.getLong(mContext, openID, openID) != 0 && timevalve < 15) {
				ptrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						ptrFrame.autoRefresh();
						try {
							HttpInterface.getCustomMsg(mContext, openID, String.valueOf(page), new MyHandler(activity));
							flag = 1;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 100);
			} else {
				ptrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						ptrFrame.autoRefresh();
						try {
							HttpInterface.getCustomMsg(mContext, openID, String.valueOf(page), new MyHandler(activity));
							flag = 1;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 100);

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		try {
			// getAdapter here is the header-aware wrapper, so arg2 is translated past the header.
			// A tap on the header gives null, and the resulting exception is caught.
			GzhMsgItem item = (GzhMsgItem) arg0.getAdapter().getItem(arg2);
			// Marks the item as read in the database, then sets status 1 on every item in memory
			// with the same title, matching by title rather than id.
			DBService.setChakanStatus(mContext, item.getId());
			for (int i = 0; i < msgs.size(); i++) {
				if (item.getTitle().equals(msgs.get(i).getTitle())) {
					msgs.get(i).setStatus(1);
					adapter.notifyDataSetChanged();
				}
			}
			Intent it = new Intent();
			it.putExtra("date", item.getDate());
			it.putExtra("gzhitem", item);
			it.putExtra("gzhname", title);
			it.putExtra("docid", (item.getId()));
			it.setClass(mContext, CustomMsgDetailActivity.class);
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the banner reply. A missing "status" counts as success. An empty "data" array leaves
	 * the stored banners unchanged.
	 */
	private void analyzeData(String res) {
		try {
			JSONObject obj = new JSONObject(res);
			if (obj.has("status") && obj.getInt("status") != 200) {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
			} else {
				JSONArray array = obj.getJSONArray("data");
				if (array.length() > 0) {
					// Only a non-empty reply replaces the stored banners and records now as the
					// banner fetch time that initData compares against.
					DBService.delBannerImg(mContext);
					bans.clear();
					SharedPreferencesUtil.saveLong(mContext, "GUANGGAOTIME", "guanggaotime", now);
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						GzhMsgItem item = new GzhMsgItem();
						item.setId(o.optString("id"));
						item.setTitle(o.optString("title"));
						// Relative image paths get a fixed base prefix.
						item.setImgUrl("https://app.example/" + o.optString("url"));
						item.setUrl(o.optString("content"));
						item.setType(o.optInt("type"));
						item.setDate(o.optString("indate"));
						item.setLogin(o.optInt("login"));
						item.setOpenid(o.optString("content"));
						item.setContent(o.optString("content"));
						item.setImg(null);
						bans.add(item);
					}
					// Saves the new banners, removes stored images for banners no longer listed,
					// then redraws, which reads the banners back from the database.
					DBService.saveBanners2(mContext, bans);
					DBService.delNoDisplayImg(mContext, bans);
					displayViewPager();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces msgs with the database rows, so later appends go onto the cached list.
	 */
	private void displayLocalData() {
		msgs = DBService.getCustomGZHMsg(mContext, openID);
		adapter.setQueryRes(msgs);
		adapter.notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView imageView;
	}

	/**
	 * 自定义BaseAdapter
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context _context;

		/**
		 * Adapter的构造方法
		 */
		public ImageAdapter(Context context) {
			_context = context;
		}

		/**
		 * A huge count lets the gallery scroll endlessly; getItem and getView wrap the position
		 * modulo the number of banners.
		 */
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			return bans.get(position % bans.size());
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				ImageView imageView = new ImageView(_context);
				// 设置显示比例类型
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				convertView = imageView;
				viewHolder.imageView = (ImageView) convertView;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// For example, position 7 with 3 banners shows banner 1.
			GzhMsgItem ban = bans.get(position % bans.size());
			imageLoader.displayImage(ban.getImgUrl(), viewHolder.imageView);
			viewHolder.imageView.setTag(ban);
			return convertView;
		}
	}

	public class MyHandler extends Handler {
		WeakReference<Base2Fragment> mActivity;

		public MyHandler(Base2Fragment activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 5:
					String keystr = msg.obj.toString();
					if (!"".equals(keystr)) {
						analyzeData(keystr);
					}
					break;
				case 8:
					try {
						String strres = msg.obj.toString();
						if (!"".equals(strres)) {
							JSONObject obj = new JSONObject(strres);
							if (obj.has("status") && obj.getInt("status") != 200) {
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
								ptrFrame.refreshComplete();
								break;
							}
							// The start time of the request is stored as the last fetch time that
							// the 15-minute checks compare against.
							SharedPreferencesUtil.saveLong(mContext, openID, openID, now);
							JSONObject objp = obj.getJSONObject("page");
							tatalpage = objp.getInt("totalPage");
							SharedPreferencesUtil.saveInteger(mContext, "OPENIDTOTALPAGE", openID, tatalpage);
							// When arg1 is 1, the list is cleared before this page is appended;
							// otherwise the page is added after the items already loaded.
							if (msg.arg1 == 1) msgs.clear();
							JSONArray array = obj.getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								GzhMsgItem msgItem = new GzhMsgItem();
								msgItem.setId(item.getString("docid"));
								msgItem.setTitle(item.getString("title"));
								msgItem.setType(item.getInt("type"));
								if (!(item.getString("imgurl").startsWith("http://")) && !(item.getString("imgurl").startsWith("https://"))) {
									msgItem.setImgUrl("https://app.example/" + item.getString("imgurl"));
								} else {
									msgItem.setImgUrl(item.getString("imgurl"));
								}
								msgItem.setDate(item.getString("indate"));
								msgItem.setCommCount(item.getInt("comment"));
								// Re-saves the current read status for this docid, so an item
								// already marked read stays read.
								DBService.saveChakanStatus(mContext, item.getString("docid"),
										DBService.getChakanStatus(mContext, item.getString("docid")));
								msgs.add(msgItem);
							}
						}

						// Runs for both parsed and empty replies: redraws the list, closes the
						// refresh header and enables load-more again.
						adapter.setQueryRes(msgs);
						adapter.notifyDataSetChanged();
						ptrFrame.refreshComplete();
						loadMoreListViewContainer.loadMoreFinish(false, true);
						// After a pull-to-refresh the cached rows for openID are deleted, so the
						// saved list reflects only what is now in msgs.
						if (flag == 2) {
							DBService.deletehuancunCustomGZHMsg(mContext, openID);
						}
						DBService.saveCustomGZHMsg(mContext, openID, msgs);
						// Once the stored page reaches the total, load-more is closed as having no
						// more data; for example, page 3 of 3.
						if (SharedPreferencesUtil.getInteger(mContext, "OPENIDPAGE", openID) >= SharedPreferencesUtil.getInteger(mContext, "OPENIDTOTALPAGE", openID)) {
							ptrFrame.refreshComplete();
							loadMoreListViewContainer.loadMoreFinish(true, false);
						}
						// The refresh time is stored as a millisecond string; setUserVisibleHint
						// and initpull hand it to the refresh header.
						String time = String.valueOf(System.currentTimeMillis());
						ptrFrame.setLastUpdateTime(openID, time);
						SharedPreferencesUtil.saveString(mContext, "REFRESHTIME", openID, time);
					} catch (JSONException e) {
						// On a JSON error both indicators are still ended, so neither keeps
						// spinning.
						e.printStackTrace();
						ptrFrame.refreshComplete();
						loadMoreListViewContainer.loadMoreFinish(false, true);
					}
					break;
			}
		}
	}
}
