/*
 * Shows a scrolling notice bar as a ListView header, filled from a server response. getView
 * inflates and hides the bar, wires item taps, and starts the request through initData. MyHandler
 * then parses the JSON into noticeArray, shows or hides the bar, and hands the list to the
 * MarqueeView. A tapped position indexes that same noticeArray. onResume and onStop assume getView
 * has already run.
 */
package com.sunfusheng.StickyHeaderListView.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.NoticeDetailActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.entity.NoticeItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.view.MarqueeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeaderNoticeView extends HeaderViewInterface<List<NoticeItem>> {
	private MarqueeView gonggao_tv;

	private RelativeLayout gonggao_addview;// 公告滚动控件的容器
	private ArrayList<NoticeItem> noticeArray = new ArrayList<NoticeItem>();
	private View notice_view;
	private Context mContext;
	private HeaderNoticeView headerNoticeView;
	public HeaderNoticeView(Context context) {
		super(context);
		mContext = context;
		headerNoticeView = this;
	}

	@Override
	protected void getView(ListView listView) {
		View view = mInflate.inflate(R.layout.header_notice_layout, listView, false);
		gonggao_addview = (RelativeLayout) view.findViewById(R.id.gonggao_addview);

		// The bar stays hidden until a response with at least one notice arrives, so no empty bar
		// shows while loading or after an error.
		notice_view = view.findViewById(R.id.notice_view);// 公告整个布局，有公告的时候才显示
		notice_view.setVisibility(View.GONE);

		gonggao_tv = (MarqueeView) view.findViewById(R.id.gonggao_tv);// 公告滚动控件
		 
        gonggao_tv.setOnItemClickListener(new MarqueeView.OnItemClickListener() { 
            @Override 
            public void onItemClick(int position, TextView textView) { 
            	NoticeItem item = noticeArray.get(position);
            	if (item.getInfotype()==0) {
            		Intent intent = new Intent(mContext,NoticeDetailActivity.class);
					intent.putExtra("item", item);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}else if (item.getInfotype()==1) {
					 Intent intent0 = new Intent(mContext,StoreWebviewActivity.class);
					 GzhMsgItem gzh = new GzhMsgItem();
					 String url = item.getInfoUrl();
					 gzh.setUrl(url);
					 intent0.putExtra("gzhitem", gzh);
					 intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent0);
				}
            } 
        }); 
		
		listView.addHeaderView(view);
		initData();
	}

	@Override
	protected void getView(List<NoticeItem> t, ListView listView) {
		
	}
	
	/**
	 * All children are removed before the marquee is added, because adding a view that already has
	 * a parent throws IllegalStateException.
	 */
	public void onResume() {
		 gonggao_addview.removeAllViews();
		 gonggao_addview.addView(gonggao_tv); 
	 }
	
	public void onStop() {
		gonggao_addview.removeAllViews();	
	}
	
	public void initData() {
		HttpInterface.getnotice(mContext, new MyHandler(this));
	}
	
	public class MyHandler extends Handler {
		WeakReference<HeaderNoticeView> mActivity;
		MyHandler(HeaderNoticeView activity) {
			mActivity = new WeakReference<HeaderNoticeView>(activity);
		}

		/**
		 * Only what 128 is handled. For example, a body with no status field, or with status 200,
		 * and data [{"title":"A","infotype":1,"infoUrl":"u"}] yields one item and shows the bar,
		 * and a tap on it opens the web screen with url "u".
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 128:// 处理接口返回数据
				// The list is emptied before any check, so the error and empty-data returns leave
				// noticeArray empty without calling startWithList again. When arg1 is 1, the field
				// is also replaced by a new list.
				noticeArray.clear();
				JSONObject jsonobject;
				
				try {
					String res = msg.obj.toString();	
					System.out.println("res-------------------" + res);
					
					if (msg.arg1 == 1) {// 首次加载
						noticeArray = new ArrayList<NoticeItem>();
					}
					
					// An empty body skips parsing and any visibility change, but it still falls
					// through and restarts the marquee with the now-empty list.
					if (!"".equals(res)) {
					
						jsonobject = new JSONObject(res);
					
						if (jsonobject.has("status")) {
							int code = jsonobject.optInt("status", -1);
							if (code != 200) {
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
								notice_view.setVisibility(View.GONE);
								return;
							}
						}
						
						JSONArray array = jsonobject.optJSONArray("data");
						if (array == null || array.length() == 0) {
							notice_view.setVisibility(View.GONE);
							return;
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.optJSONObject(i);
							NoticeItem item = new NoticeItem();
							// For a missing key, optString gives an empty string and optInt gives
							// 0, so a notice without infotype opens the detail screen when tapped.
							item.setNoticeid(obj.optString("noticeid"));
							item.setTitle(obj.optString("title"));
							item.setUserfultime(obj.optString("userfultime"));
							item.setContent(obj.optString("content"));
							item.setInfotype(obj.optInt("infotype"));
							item.setInfograde(obj.optInt("infograde"));
							item.setIndate(obj.optString("indate"));
							item.setInfoUrl(obj.optString("infoUrl"));
							noticeArray.add(item);
						}
						notice_view.setVisibility(View.VISIBLE);
					}
					gonggao_addview.removeAllViews();
					gonggao_addview.addView(gonggao_tv);
					gonggao_tv.startWithList(noticeArray); 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
