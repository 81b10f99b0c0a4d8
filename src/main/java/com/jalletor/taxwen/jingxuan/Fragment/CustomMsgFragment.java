/*
 * Shows one account's message list, keyed by the openID passed in the arguments under "cid", with
 * pull-to-refresh and automatic load-more. onCreateView inflates the layout and starts the loading
 * animation. lazyLoad, called from outside, builds the list and pull controls, then either shows
 * database rows when offline or schedules a page-1 fetch one second later. Each request goes
 * through HttpInterface.getCustomMsg with a MyFragmentHandler, which parses the JSON reply, fills
 * the shared msgs list, saves it to the database and records page, total pages and refresh time in
 * SharedPreferences per openID. The flag field tells the handler whether the request came from
 * pull-to-refresh (2) or not (1).
 */
package com.jalletor.taxwen.jingxuan.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.CustomMsgDetailActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.adpater.FragmentAdapter;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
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
 * Message list for one account, keyed by openID. Lists, adapter, views, context and paging state
 * belong to each instance.
 */
public class CustomMsgFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	public static final int SET_NEWSLIST = 0;
	private ListView mListView;
	private FragmentAdapter adapter;
	protected boolean isVisible;
	private static GridViewItem gridViewItem;
	private List<GzhMsgItem> msgs = new ArrayList<GzhMsgItem>();
	private Bundle args;
	private Context mContext;
	private View usernewslayout;
	private String title;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	private PtrClassicFrameLayout ptrFrame;
	private int tatalpage;
	private long now;
	private int flag=0;
	private int page=1;
	private ImageView iv_frame;
	private String openID;
	private AnimationDrawable frameAnim;
	private LinearLayout loading_view;
	private CustomMsgFragment activity;

	
	/**
	 * Only the openID travels in the arguments, under "cid", where lazyLoad reads it back; the
	 * item itself goes into a static field shared by all instances, so each call replaces it.
	 */
	public static CustomMsgFragment newInstance(GridViewItem gvi) {
		gridViewItem=gvi;
		CustomMsgFragment fragment = new CustomMsgFragment();
		Bundle bundle = new Bundle();
		bundle.putString("cid", gvi.getOpenID());
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the anonymous Runnables below can hand the fragment to a new MyFragmentHandler.
		this.activity = this;
	}
	
	public void lazyLoad() {
		System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<lazyLoad>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		if (usernewslayout != null) {
			args = getArguments();
			openID = args.getString("cid");
			initView();
			// Offline, the cached rows for this openID are shown, the loading view is hidden and
			// no request is sent.
			if(!Utils.isConnect(mContext)){
				msgs = DBService.getCustomGZHMsg(mContext,openID);
				adapter.setQueryRes(msgs);
				adapter.notifyDataSetChanged();
				dismiss();
			}else{
				// With no cached rows, page 1 is fetched after a one-second delay; autoRefresh
				// shows the refresh header while the request runs.
				if (DBService.getCustomGZHMsg(mContext, openID).size()==0) {
					ptrFrame.setLastUpdateTime(openID, SharedPreferencesUtil.getString(
							mContext, "REFRESHTIME", openID));
					ptrFrame.postDelayed(new Runnable() {
						@Override
						public void run() {
							ptrFrame.autoRefresh();
							try {
								// Flag 1 makes the handler add the reply to the cache without
								// first deleting the rows already stored.
								flag = 1;
								HttpInterface.getCustomMsg(mContext,openID,String.valueOf(page),new MyFragmentHandler(activity));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 1000);
				} else {
					displayLocalData();
					now = System.currentTimeMillis();
					// minutes elapsed since the last saved refresh for this openID
					long diff = now
							- SharedPreferencesUtil.getLong(mContext,
									openID, openID);
					// The stored value is the time of the last accepted reply; a diff of 3,723,000
					// ms gives 0 days, 1 hour and 2 minutes, so timevalve is 62 minutes.
					long days = diff / (1000 * 60 * 60 * 24);
					long hours = (diff / (1000 * 60 * 60)) - (days * 24);
					long minutes = (diff / (1000 * 60)) - (days * 24 * 60)
							- (hours * 60);
					long timevalve = (days * 24 * 60) + (hours * 60)
							+ (minutes * 1); 
					// A stored time of 0 means no accepted reply has been recorded for this openID
					// yet.
					if (SharedPreferencesUtil.getLong(mContext,
							openID, openID) == 0
							|| timevalve >= 15){
						ptrFrame.setLastUpdateTime(openID, SharedPreferencesUtil.getString(
								mContext, "REFRESHTIME", openID));
						ptrFrame.postDelayed(new Runnable() {
							@Override
							public void run() {
								ptrFrame.autoRefresh();
								try {
									flag = 1;
									HttpInterface.getCustomMsg(mContext,openID,String.valueOf(page),new MyFragmentHandler(activity));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 1000);
					}else{
						ptrFrame.setLastUpdateTime(openID, SharedPreferencesUtil.getString(
								mContext, "REFRESHTIME", openID));
						ptrFrame.postDelayed(new Runnable() {
							@Override
							public void run() {
								ptrFrame.autoRefresh();
								try {
									flag = 1;
									HttpInterface.getCustomMsg(mContext,openID,String.valueOf(page),new MyFragmentHandler(activity));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 1000);
					}
				}
			
				
			}
			
		} else {
			try {
				System.out.println(mContext);
				// When lazyLoad runs before onCreateView has set the layout, it inflates one
				// itself and calls itself again, and that second call takes the branch above.
				usernewslayout = LayoutInflater.from(mContext).inflate(
						R.layout.fragmentlistlayout, null);
				lazyLoad();
			} catch (Exception e) {
				System.out.println(e);
			}


		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh layout is inflated on every view creation, so lazyLoad has to run again
		// afterwards to bind the list and pull controls to it.
		usernewslayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragmentlistlayout, null);
		mContext=getActivity();
		PushAgent.getInstance(mContext).onAppStart();
		// The returned view must have no parent, or the fragment manager cannot attach it.
		ViewGroup parent = (ViewGroup) usernewslayout.getParent();  
        if (parent != null) {  
            parent.removeView(usernewslayout);  
        }  
		initloading();
		// Paging restarts at page 1 with an unknown total each time the view is created.
		page=1;
		tatalpage=0;
		return usernewslayout;
	}
	
	
	/**
	 * The loading view stays visible until cached rows are shown offline or a response with an
	 * OK status calls dismiss().
	 */
	private void initloading() {
		loading_view = (LinearLayout)usernewslayout.findViewById(R.id.loading_view);
		iv_frame = (ImageView) usernewslayout.findViewById(R.id.iv_frame);
		// The animation runs until dismiss hides the loading view that holds it.
		frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.bullet_anim);
		iv_frame.setBackgroundDrawable(frameAnim);
		if (frameAnim != null) {
			if (!frameAnim.isRunning()) {
				frameAnim.start();
			}
		}
        show();
	}
	
	public void  show(){
		loading_view.setVisibility(View.VISIBLE);
	}
	
	public void  dismiss(){
		loading_view.setVisibility(View.GONE);
	}

	private void initView() {
		initpull();
		// The adapter is built on the msgs list itself; displayLocalData later swaps in a new
		// list, which is why it also calls setQueryRes.
		msgs.clear();
		mListView = (ListView) usernewslayout
				.findViewById(R.id.gzh_msg_listview);
		adapter = new FragmentAdapter(mContext, msgs);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(this);

	}
	
	private void initpull() {
		
		loadMoreListViewContainer = (LoadMoreListViewContainer) usernewslayout
				.findViewById(R.id.load_more_list_view_container);
		ptrFrame = (PtrClassicFrameLayout) usernewslayout
				.findViewById(R.id.ultra_ptr_frame);
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		// The header's last-update text comes from the REFRESHTIME value that the handler saves
		// for this openID.
		ptrFrame.setLastUpdateTime(openID, SharedPreferencesUtil.getString(
				mContext, "REFRESHTIME", openID));
		ptrFrame.setDurationToClose(200);
		ptrFrame.setLoadingMinTime(1000);
		ptrFrame.setDurationToCloseHeader(1000);
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setKeepHeaderWhenRefresh(true);
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull can start a refresh only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mListView, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				ptrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!Utils.isConnect(mContext)){
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
							ptrFrame.refreshComplete();
						}else{
							ptrFrame.setLastUpdateTime(openID,SharedPreferencesUtil.getString(mContext, "REFRESHTIME", openID));
							// Refresh always reloads page 1, saves 1 as the current page and
							// stamps now, which the handler stores as the last fetch time once the
							// reply is accepted.
							page=1;
							HttpInterface.getCustomMsg(mContext,openID, String.valueOf(page),new MyFragmentHandler(activity));
							// Flag 2 makes the handler delete the cached rows for this openID
							// before saving the new list.
							flag=2;
							now = System.currentTimeMillis();
							SharedPreferencesUtil.saveInteger(mContext, "OPENIDPAGE", openID, page);
						}
						
					}
				}, 1000);
			}
		});

		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer.setAutoLoadMore(true);
		loadMoreListViewContainer.loadMoreFinish(false, true);
		loadMoreListViewContainer.setShowLoadingForFirstPage(true);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				loadMoreListViewContainer.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!Utils.isConnect(mContext)){
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
							ptrFrame.refreshComplete();
							loadMoreListViewContainer.loadMoreFinish(false, false);
						}else{
							// A saved page of 0 (nothing stored yet) is treated as page 1, so the
							// first load-more asks for page 2.
							if(SharedPreferencesUtil.getInteger(mContext, "OPENIDPAGE", openID)==0){
								SharedPreferencesUtil.saveInteger(mContext, "OPENIDPAGE", openID, 1);
							}
							
							// The saved page is advanced when the response is accepted, not when
							// the request is sent.
							page=SharedPreferencesUtil.getInteger(mContext, "OPENIDPAGE", openID)+1;
							// With a saved page of 2 and 5 total pages, page 3 is requested; a
							// saved total of 0 (not known yet) never stops loading.
							if(SharedPreferencesUtil.getInteger(mContext,"OPENIDPAGE", openID)>SharedPreferencesUtil.getInteger(mContext, "OPENIDTOTALPAGE", openID)&&(SharedPreferencesUtil.getInteger(mContext, "OPENIDTOTALPAGE", openID)!=0)){
								ptrFrame.refreshComplete();
								loadMoreListViewContainer.loadMoreFinish(false, false);
							}else{
								HttpInterface.getCustomMsg(mContext,openID, String.valueOf(page),new MyFragmentHandler(activity));
								flag=1;

								}
						}
					}
				}, 1000);
			}
		});
		ptrFrame.setResistance(1.7f);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrFrame.setDurationToClose(200);
		ptrFrame.setDurationToCloseHeader(1000);
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setKeepHeaderWhenRefresh(true);

	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The item comes from the adapter, so the position matches what the list shows.
			GzhMsgItem gzhMsgItem = (GzhMsgItem) parent.getAdapter().getItem(
					position);
			DBService.setChakanStatus(mContext, gzhMsgItem.getId());
			// Every in-memory row with the same title is marked read, not only the clicked one.
			for(int i=0;i<msgs.size();i++){
				if(gzhMsgItem.getTitle().equals(msgs.get(i).getTitle())){
					msgs.get(i).setStatus(1);
					adapter.notifyDataSetChanged();
				}
			}
			
			Intent it = new Intent();
			it.putExtra("date", gzhMsgItem.getDate());
			it.putExtra("gzhitem", gzhMsgItem);
			it.putExtra("gzhname", title);
			it.putExtra("docid", gzhMsgItem.getId());
			it.setClass(mContext, CustomMsgDetailActivity.class);
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
  private void displayLocalData() {
	  // Replaces msgs with a new list read from the database rather than filling the old one.
	  msgs=DBService.getCustomGZHMsg(mContext, openID);
	  adapter.setQueryRes(msgs);
	  adapter.notifyDataSetChanged();
	  
}


  /**
   * An inner class, so it reaches msgs, adapter and the pull controls of the fragment that created
   * it directly.
   */
  public class MyFragmentHandler extends Handler {
		WeakReference<CustomMsgFragment> mActivity;

		public MyFragmentHandler(CustomMsgFragment activity) {
			mActivity = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage( Message msg) {
			
			super.handleMessage(msg);
			// Only message 8 is handled; any other what value is ignored.
			switch (msg.what) {
			case 8:
				try {
					String result = msg.obj.toString();
					// When arg1 is 1 the list is emptied before this reply's rows are appended.
					if (msg.arg1 == 1) {
						msgs.clear();
					}
					
					// An empty result skips parsing but still refreshes the adapter and stamps the
					// refresh time below.
					if (!"".equals(result)) {
						JSONObject jo = new JSONObject(result);
						// A non-200 status shows an error and leaves the paging state and refresh
						// time as they were (a page-1 reply has already emptied the list).
						if(jo.has("status")&&jo.getInt("status")!=200){
							adapter.notifyDataSetChanged();
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
							ptrFrame.refreshComplete();
							loadMoreListViewContainer.loadMoreFinish(false, true);
							break;
						}else{
							dismiss();
							// The page field, which holds the page this request asked for, is
							// saved only here, once the reply is accepted.
							SharedPreferencesUtil.saveInteger(mContext, "OPENIDPAGE", openID, page);
							SharedPreferencesUtil.saveLong(mContext, openID, openID, now);	
							int tatal = jo.getJSONObject("page").getInt("totalPage");
							tatalpage=tatal;
							SharedPreferencesUtil.saveInteger(mContext, "OPENIDTOTALPAGE", openID, tatal);	
							JSONArray ja = jo.getJSONArray("data");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject subData = ja.getJSONObject(i);
								GzhMsgItem gzhMsgItem = new GzhMsgItem();
								// A row without "docid" keeps no id and writes back no read
								// status.
								if (subData.has("docid")) {
									gzhMsgItem.setId(subData.getString("docid"));
								}

								if (subData.has("title")) {
									gzhMsgItem.setTitle(subData
											.getString("title"));
								}

								if (subData.has("type")) {
									gzhMsgItem.setType(subData.getInt("type"));
								}

								if (subData.has("imgurl")) {
									// Absolute http or https addresses are kept as they are; any
									// other value is prefixed with a fixed base address.
									if (subData.getString("imgurl").startsWith(
											"http://")||subData.getString("imgurl").startsWith(
													"https://")) {
										gzhMsgItem.setImgUrl(subData.getString("imgurl"));
									}else{
										gzhMsgItem.setImgUrl("https://app.example/"+subData.getString("imgurl"));
									}
								}

								if (subData.has("indate")) {
									gzhMsgItem.setDate(subData.getString("indate"));
								}

								if (subData.has("comment")) {
									gzhMsgItem.setCommCount(subData
											.getInt("comment"));
								}

								// Saves the read status already stored for this docid back under
								// the same docid.
								if (subData.has("docid")) {
									DBService.saveChakanStatus(mContext, subData.getString("docid"),
											DBService.getChakanStatus(mContext, subData.getString("docid")));
								}
								
								msgs.add(gzhMsgItem);
							}

							if (flag == 2) {
								// The whole in-memory list is saved, not only this page's rows; a
								// pull-to-refresh clears the stored rows first.
								DBService.deletehuancunCustomGZHMsg(mContext,openID);
							}
							
								DBService.saveCustomGZHMsg(mContext,openID, msgs);
							}
						
						}

					adapter.setQueryRes(msgs);
					adapter.notifyDataSetChanged();
					ptrFrame.refreshComplete();
					loadMoreListViewContainer.loadMoreFinish(false, true);	
					// When the saved page reaches the total, for example page 5 of 5, load-more is
					// closed with no more data to fetch.
					if(SharedPreferencesUtil.getInteger(mContext, "OPENIDPAGE",openID)>=SharedPreferencesUtil.getInteger(mContext, "OPENIDTOTALPAGE", openID)){
						ptrFrame.refreshComplete();
						loadMoreListViewContainer.loadMoreFinish(true, false);	
					}
				
					String time = String.valueOf(System.currentTimeMillis());
					ptrFrame.setLastUpdateTime(openID, time);
					// The same timestamp feeds the header text now and the header text shown after
					// the next lazyLoad or initpull.
					SharedPreferencesUtil.saveString(mContext,"REFRESHTIME", openID, time);
				}catch (JSONException e) {
					// On malformed JSON the list keeps whatever rows it held, and only the pull
					// and load-more indicators are reset.
					e.printStackTrace();
					adapter.notifyDataSetChanged();
					ptrFrame.refreshComplete();
					loadMoreListViewContainer.loadMoreFinish(false, true);
				}	
			}	
		}
	}

}
