/*
 * Builds a list header of promotional activity tiles from a server reply and sends taps on those
 * tiles to other screens. getView(ListView) inflates the header, attaches it to the list and calls
 * initData, which passes a MyHandler to HttpInterface.gethuodong. MyHandler parses the JSON reply
 * into groups, optional title images and rows of HuodongItem objects. For each row it stores the
 * row's style_id in the styleid field and then calls getView(int, int, List), which chooses the
 * layout from that field, so the field must be written before every call. Styles 1 to 3 and the
 * default fill a fixed number of image slots, styles 4 and 5 use a horizontal RecyclerView, and
 * each tile opens a screen chosen by the item's contentType.
 */
package com.sunfusheng.StickyHeaderListView.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.FuwuSousuoNewActivity;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.adpater.Gallery4Adapter;
import com.jalletor.taxwen.jingxuan.adpater.Gallery5Adapter;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.entity.HuodongItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header component typed on List<HuodongItem>. The list-taking getView is left empty, because the
 * content arrives through the network callback instead.
 */
public class HeaderHuodongView extends HeaderViewInterface<List<HuodongItem>> implements OnClickListener {
	
	/**
	 * Context from the constructor, used for starting activities, reading preferences and showing
	 * toasts. The login path casts it to Activity, so it must be an Activity whenever that path
	 * can run.
	 */
	private Context mContext;
	/**
	 * Container for all generated header content. It is looked up in getView(ListView), then
	 * cleared and refilled by MyHandler on each non-empty reply, so it must be set before any
	 * reply arrives.
	 */
	private LinearLayout addview;
	/**
	 * Style of the row currently being built. MyHandler writes it once per row and getView(int,
	 * int, List) reads it from here instead of taking it as a parameter.
	 */
	private int styleid;
	
	/**
	 * Shared Universal Image Loader instance, used for group title images and for the tile images
	 * in styles 1 to 3 and the default style.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shows default_board_img while loading, for an empty URI and on failure. Images are cached on
	 * disk and in memory and decoded as RGB_565, which uses two bytes per pixel and has no alpha
	 * channel.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_board_img)
	.showImageForEmptyUri(R.drawable.default_board_img)
	.cacheOnDisc(true).showImageOnFail(R.drawable.default_board_img)
	.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	/**
	 * Reference to this header that initData hands to MyHandler.
	 */
	private HeaderHuodongView self = this;
	
    /**
     * Only stores the context; nothing is inflated or loaded until getView(ListView) runs.
     */
    public HeaderHuodongView(Context context) {
	    super(context);
	    mContext = context;
    }
	
	/**
	 * The content comes from the network reply, so this data-taking override does nothing.
	 */
	@Override
	protected void getView(List<HuodongItem> t, ListView listView) {
		
	}
	/**
	 * Inflates header_huodong_layout with listView supplying the layout parameters but without
	 * attaching it, adds it as a list header, then starts loading.
	 */
	@Override
	protected void getView(ListView listView) {
		 View view = mInflate.inflate(R.layout.header_huodong_layout, listView, false);		 
		addview = (LinearLayout)view.findViewById(R.id.addview);
		
        listView.addHeaderView(view);
        
        // Must come after the addview lookup, because the reply handler writes into addview.
        initData();// 初始化内容
	}
	/**
	 * Requests the activity data by passing "0" and a new MyHandler, which builds the tiles when
	 * the reply arrives. Each handled non-empty reply clears the header and rebuilds it from
	 * scratch.
	 */
	public void initData() {

		// MyHandler uses Handler's no-argument constructor, so it binds to the Looper of the
		// thread that calls initData. handleMessage changes views, so this call has to happen on
		// the main thread.
		HttpInterface.gethuodong(mContext, String.valueOf(0), new MyHandler(
				self));
	}
	
	
	 /**
     * 自定义handler
     * 
     */
	
	public class MyHandler extends Handler {

		WeakReference<HeaderHuodongView> mActivity;

		MyHandler(HeaderHuodongView activity) {
			mActivity = new WeakReference<HeaderHuodongView>(activity);

		}

		/**
		 * Acts only on message code 136 and ignores all other codes. The expected reply is an
		 * object with an optional status and a data array of groups. Each group has an optional
		 * groupimgurl and a rows array, and each row has a style_id and an activities array.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 136:// 查询
				// The reply text comes from msg.obj. An empty string skips everything below and
				// leaves the current header as it was.
				String res = msg.obj.toString();
				if (!"".equals(res)) {
					// The container is cleared before the status check. A reply with a non-200
					// status or one that fails to parse therefore leaves the header empty rather
					// than showing the previous tiles.
					addview.removeAllViews();					
					JSONObject obj;
					try {
						obj = new JSONObject(res);
						// A missing status key counts as success and parsing continues. Only a
						// status that is present and not 200 shows the error toast and stops.
						if(obj.has("status")){
							int status = obj.getInt("status");
							if(status != 200){
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
								return;
							}
						}
						// getJSONArray throws JSONException when data is missing or is not an
						// array. The catch below only prints the trace, so the header stays empty.
						JSONArray arrayhdk = obj.getJSONArray("data");
						
						// An empty data array adds nothing, so the header stays cleared.
						if(arrayhdk.length()>0){
							for (int i = 0; i < arrayhdk.length(); i++) {
								JSONObject itemhdk = arrayhdk.getJSONObject(i);
								// A title row is added only for a present, non-empty
								// groupimgurl; the group's rows are built either way.
								if(itemhdk.has("groupimgurl") && !"".equals(itemhdk.getString("groupimgurl"))){
									// Server image paths are relative, so the fixed host prefix is
									// put in front. The same prefix is added to each activity's
									// imgurl further down.
									String groupimgurl = "https://host.example/" + itemhdk.getString("groupimgurl");
									System.out.println("groupimgurl---------------------" + groupimgurl);
									// Inflated without a parent, so addview gives the title
									// LinearLayout's default layout parameters when it is added.
									View titleView = mInflate.inflate(R.layout.huodongtitle_lay, null);
							        ImageView titleImage = (ImageView) titleView.findViewById(R.id.imageview_title);
							        // displayImage loads asynchronously and shows
							        // default_board_img until the image arrives or fails.
							        imageLoader.displayImage(groupimgurl, titleImage, options);
							        
									// The title is added before its group's rows, so each group
									// appears as its title followed by its rows, in server order.
									addview.addView(titleView);
								}
								// rows is required. A group without it throws, the groups and rows
								// already added stay in addview, and the rest of the reply is
								// skipped.
								JSONArray arrayhdz = itemhdk.getJSONArray("rows");
								
								for(int j=0;j<arrayhdz.length();j++){
									JSONObject itemhdz = arrayhdz.getJSONObject(j);
									JSONArray arrayhd = itemhdz.getJSONArray("activities");
									// Each row gets a fresh list. The row's click listeners
									// capture this list, so it must not be shared or reused
									// between rows.
									List<HuodongItem> list = new ArrayList<HuodongItem>();									
									// Written here for every row and read inside getView below.
									// For example, rows with style_id 2 and then 4 build an
									// hd_view2 block followed by an hd_view4 block.
									styleid = itemhdz.getInt("style_id");
									System.out.println("styleid---------------------------" + styleid);
									
									// Each activity becomes one HuodongItem. A key is read only
									// when present, so a missing key leaves that property unset by
									// this loop.
									for (int k = 0; k < arrayhd.length(); k++) {
										JSONObject itemhd = arrayhd.getJSONObject(k);
										HuodongItem hdItem = new HuodongItem();
										if(itemhd.has("name")){											
											hdItem.setName(itemhd.getString("name"));
										}
										if(itemhd.has("imgurl")){
											hdItem.setImgurl("https://host.example/"+itemhd.getString("imgurl"));
										}
										if(itemhd.has("content")){
											hdItem.setContent(itemhd.getString("content"));
										}
										if(itemhd.has("remark")){
											hdItem.setRemark(itemhd.getString("remark"));
										}
										if(itemhd.has("contentType")){
											// contentType decides what a tap does. 0 opens a web
											// page, while 1, 2 and 3 open the search screen with
											// different extras; any other value does nothing when
											// tapped.
											hdItem.setContentType(itemhd.getInt("contentType"));
										}
										
										list.add(hdItem);
									}
									// getView returns null only when the row has no activities, so
									// an empty activities array adds nothing for that row.
									// Otherwise the built block is appended after the earlier
									// content.
									if(getView(i, arrayhd.length(), list)!=null){
										addview.addView(getView(i, arrayhd.length(), list));
									}
								}
								
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Builds one row's view from the styleid field. Style 1 and any unlisted style use hd_view1
	 * with two slots, 2 uses hd_view2 with three, 3 uses hd_view3 with four, and 4 and 5 use a
	 * horizontal RecyclerView. As called from MyHandler, huodongLength equals list.size(), and
	 * zero returns null before styleid is read.
	 */
	public View getView(int i,int huodongLength, final List<HuodongItem> list) {
	   View view = null;
	   if(huodongLength==0 ){
		  return view;
	   }
	   
	   switch (styleid) {
		case 1:
			view = mInflate.inflate(R.layout.hd_view1, null);
	        // Null placeholders: the array only fixes the slot count, and findViewById fills each
	        // slot in the loops below.
	        ImageView imageview1 = null;
	        ImageView imageview2 = null;
	        ImageView images[] = {imageview1,imageview2};
	        int[] ids = {R.id.imageview1,R.id.imageview2};
	        
	        // More items than slots: the first two items fill the slots and the rest are not
	        // shown. For example, five items put items 0 and 1 into imageview1 and imageview2.
	        if(list.size()>ids.length){
	        	for(int j=0;j<ids.length;j++){	        		
		        	images[j] = (ImageView) view.findViewById(ids[j]);
		        	String imgUrl = list.get(j).getImgurl();
		        	imageLoader.displayImage(imgUrl, images[j], options);		        	
		        	// The listener finds the tapped slot by comparing the tapped view's id with
		        	// each slot's id. That slot index also indexes list, so slot j shows item j
		        	// and opens item j.
		        	images[j].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int id = v.getId();
							for (int i=0; i< images.length; i++) {
								if (images[i].getId() == id) {
									if (list.get(i).getContentType()==0) {// 普通url
										// contentType 0 needs a logged-in user. A non-empty uid
										// under USERINFO opens the web screen with the item's
										// content as its URL; otherwise the login screen is
										// started for a result with request code 2300.
										if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
											Intent intent = new Intent(mContext, StoreWebviewActivity.class);
											GzhMsgItem gzh = new GzhMsgItem();
											String url = list.get(i).getContent();
											gzh.setUrl(url);
											intent.putExtra("gzhitem", gzh);
		                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even
		                                    // when mContext is not an Activity.
		                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                                    mContext.startActivity(intent);
										}else{
					                        Intent intent = new Intent(mContext,VerificationLoginActivity.class);
					                        ((Activity)mContext).startActivityForResult(intent,2300);
										}
									} else if (list.get(i).getContentType()==1) {// 专区
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										// Type 1 passes content as producttype, type 2 as keyword
										// and type 3 as activityid. Each goes to
										// FuwuSousuoNewActivity together with the contentType
										// value itself.
										intent.putExtra("producttype", list.get(i).getContent());
										System.out.println("producttype-------------" + list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==2) {// 关键字
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("keyword", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==3) {// 活动
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("activityid", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} 
								}
							} 
						}
	        		});
	        	}
	        }else{
	        	// At most as many items as slots: only list.size() slots get an image and a
	        	// listener, and the remaining slots keep what the layout shows. For example, one
	        	// item fills imageview1 only.
	        	for(int j=0;j<list.size();j++){
	        		images[j] = (ImageView) view.findViewById(ids[j]);
	        		String imgUrl = list.get(j).getImgurl();
		        	imageLoader.displayImage(imgUrl, images[j], options);
		        	images[j].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int id = v.getId();
							// The search runs only over filled slots, so images[i] is never read
							// before it has been set.
							for (int i=0; i< list.size(); i++) {
								if (images[i].getId() == id) {
									if (list.get(i).getContentType()==0) {// 普通url
										if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
											Intent intent = new Intent(mContext, StoreWebviewActivity.class);
											GzhMsgItem gzh = new GzhMsgItem();
											String url = list.get(i).getContent();
											gzh.setUrl(url);
											intent.putExtra("gzhitem", gzh);
		                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                                    mContext.startActivity(intent);
										}else{
					                        Intent intent = new Intent(mContext,VerificationLoginActivity.class);
					                        ((Activity)mContext).startActivityForResult(intent,2300);
										}
									} else if (list.get(i).getContentType()==1) {// 专区
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("producttype", list.get(i).getContent());
										System.out.println("producttype-------------" + list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==2) {// 关键字
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("keyword", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==3) {// 活动
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("activityid", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} 
								}
							} 
						}
	        		});
	        	}
	        }
			
			break;
		case 2:
			// Three slots from hd_view2, following the same branch rules as style 1. For example,
			// four items show items 0 to 2.
			view = mInflate.inflate(R.layout.hd_view2, null);
	        ImageView imageview3 = null;
	        ImageView imageview4 = null;
	        ImageView imageview5 = null;
	        ImageView images2[] = {imageview3,imageview4,imageview5};
	        int ids2[] = {R.id.imageview3,R.id.imageview4,R.id.imageview5};
	        if(list.size()>ids2.length){
	        	for(int j=0;j<ids2.length;j++){
	        		images2[j] = (ImageView) view.findViewById(ids2[j]);
		        	String imgUrl = list.get(j).getImgurl();
		        	imageLoader.displayImage(imgUrl, images2[j], options);
		        	images2[j].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int id = v.getId();
							// Matching over all three slots works here because the loop above
							// filled every slot.
							for (int i=0; i< images2.length; i++) {
								if (images2[i].getId() == id) {
									if (list.get(i).getContentType()==0) {// 普通url
										if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
											Intent intent = new Intent(mContext, StoreWebviewActivity.class);
											GzhMsgItem gzh = new GzhMsgItem();
											String url = list.get(i).getContent();
											gzh.setUrl(url);
											intent.putExtra("gzhitem", gzh);
		                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                                    mContext.startActivity(intent);
										}else{
					                        Intent intent = new Intent(mContext,VerificationLoginActivity.class);
					                        ((Activity)mContext).startActivityForResult(intent,2300);
										}
									} else if (list.get(i).getContentType()==1) {// 专区
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("producttype", list.get(i).getContent());
										System.out.println("producttype-------------" + list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==2) {// 关键字
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("keyword", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==3) {// 活动
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("activityid", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} 
								}
							} 
						}
	        		});
	        	}
	        }else{
	        	// Two items fill imageview3 and imageview4, which leaves imageview5 without an
	        	// image or listener from this code.
	        	for(int j=0;j<list.size();j++){
	        		images2[j] = (ImageView) view.findViewById(ids2[j]);
	        		String imgUrl = list.get(j).getImgurl();
		        	imageLoader.displayImage(imgUrl, images2[j], options);
		        	images2[j].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int id = v.getId();
							for (int i=0; i< list.size(); i++) { 
								if (images2[i].getId() == id) {
									if (list.get(i).getContentType()==0) {// 普通url
										if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
											Intent intent = new Intent(mContext, StoreWebviewActivity.class);
											GzhMsgItem gzh = new GzhMsgItem();
											String url = list.get(i).getContent();
											gzh.setUrl(url);
											intent.putExtra("gzhitem", gzh);
		                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                                    mContext.startActivity(intent);
										}else{
					                        Intent intent = new Intent(mContext,VerificationLoginActivity.class);
					                        ((Activity)mContext).startActivityForResult(intent,2300);
										}
									} else if (list.get(i).getContentType()==1) {// 专区
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("producttype", list.get(i).getContent());
										System.out.println("producttype-------------" + list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==2) {// 关键字
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("keyword", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==3) {// 活动
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("activityid", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} 
								}
							} 
						}
	        		});
	        	}
	        }
			
			break;
		case 3:
			// Four slots from hd_view3. For example, a tap on imageview7 matches index 1 and acts
			// on list.get(1).
			view = mInflate.inflate(R.layout.hd_view3, null);
	        ImageView imageview6 = null;
	        ImageView imageview7 = null;
	        ImageView imageview8 = null;
	        ImageView imageview9 = null;
	        ImageView images3[] = {imageview6,imageview7,imageview8,imageview9};
	        int ids3[] = {R.id.imageview6,R.id.imageview7,R.id.imageview8,R.id.imageview9};
	        if(list.size()>ids3.length){
	        	for(int j=0;j<ids3.length;j++){
	        		images3[j] = (ImageView) view.findViewById(ids3[j]);
		        	String imgUrl = list.get(j).getImgurl();
		        	imageLoader.displayImage(imgUrl, images3[j], options);
		        	images3[j].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int id = v.getId();
							// Every one of the four slots was filled above, so scanning the whole
							// array is valid in this branch.
							for (int i=0; i< images3.length; i++) {
								if (images3[i].getId() == id) {
									if (list.get(i).getContentType()==0) {// 普通url
										if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
											Intent intent = new Intent(mContext, StoreWebviewActivity.class);
											GzhMsgItem gzh = new GzhMsgItem();
											String url = list.get(i).getContent();
											gzh.setUrl(url);
											intent.putExtra("gzhitem", gzh);
		                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                                    mContext.startActivity(intent);
										}else{
					                        Intent intent = new Intent(mContext,VerificationLoginActivity.class);
					                        ((Activity)mContext).startActivityForResult(intent,2300);
										}
									} else if (list.get(i).getContentType()==1) {// 专区
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("producttype", list.get(i).getContent());
										System.out.println("producttype-------------" + list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==2) {// 关键字
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("keyword", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==3) {// 活动
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("activityid", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} 
								}
							} 
						}
	        		});
	        	}
	        }else{
	        	// Three items fill imageview6 to imageview8 and leave imageview9 untouched.
	        	for(int j=0;j<list.size();j++){
	        		images3[j] = (ImageView) view.findViewById(ids3[j]);
	        		String imgUrl = list.get(j).getImgurl();
		        	imageLoader.displayImage(imgUrl, images3[j], options);
		        	images3[j].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int id = v.getId();
							for (int i=0; i< list.size(); i++) { 
								if (images3[i].getId() == id) {
									if (list.get(i).getContentType()==0) {// 普通url
										if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
											Intent intent = new Intent(mContext, StoreWebviewActivity.class);
											GzhMsgItem gzh = new GzhMsgItem();
											String url = list.get(i).getContent();
											gzh.setUrl(url);
											intent.putExtra("gzhitem", gzh);
		                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                                    mContext.startActivity(intent);
										}else{
					                        Intent intent = new Intent(mContext,VerificationLoginActivity.class);
					                        ((Activity)mContext).startActivityForResult(intent,2300);
										}
									} else if (list.get(i).getContentType()==1) {// 专区
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("producttype", list.get(i).getContent());
										System.out.println("producttype-------------" + list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==2) {// 关键字
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("keyword", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==3) {// 活动
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("activityid", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} 
								}
							} 
						}
	        		});
	        	}
	        }
			
			break;
			
		case 4:
			// Style 4 shows every item in a horizontally scrolling RecyclerView, with no slot
			// limit. Gallery4Adapter receives the same list that the click callback indexes.
			view = mInflate.inflate(R.layout.hd_view4, null);
			RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
			//设置布局管理器
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
			// LinearLayoutManager defaults to vertical, so the orientation is switched to
			// horizontal for sideways scrolling.
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			mRecyclerView.setLayoutManager(linearLayoutManager);
			//设置adapter
			Gallery4Adapter gallery4Adapter = new Gallery4Adapter(mContext, list);
			mRecyclerView.setAdapter(gallery4Adapter);
			//设置Item点击监听
			gallery4Adapter.setOnItemClickLitener(new Gallery4Adapter.OnItemClickLitener() {
				
				@Override
				public void onItemClick(View view, int position) {
					// position is used directly as an index into list, so the adapter's positions
					// must follow the order of the list it was given.
					if (list.get(position).getContentType()==0) {// 普通url
						if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
							Intent intent = new Intent(mContext, StoreWebviewActivity.class);
							GzhMsgItem gzh = new GzhMsgItem();
							String url = list.get(position).getContent();
							gzh.setUrl(url);
							intent.putExtra("gzhitem", gzh);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
						}else{
	                        Intent intent = new Intent(mContext,VerificationLoginActivity.class);
	                        ((Activity)mContext).startActivityForResult(intent,2300);
						}
					} else if (list.get(position).getContentType()==1) {// 专区
						Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
						intent.putExtra("producttype", list.get(position).getContent());
						System.out.println("producttype-------------" + list.get(position).getContent());
						intent.putExtra("contentType", list.get(position).getContentType());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					} else if (list.get(position).getContentType()==2) {// 关键字
						Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
						intent.putExtra("keyword", list.get(position).getContent());
						intent.putExtra("contentType", list.get(position).getContentType());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					} else if (list.get(position).getContentType()==3) {// 活动
						Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
						intent.putExtra("activityid", list.get(position).getContent());
						intent.putExtra("contentType", list.get(position).getContentType());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					} 
				}
			});
			break;
		case 5:
			// Style 5 differs from style 4 only in its layout, hd_view5, and its adapter,
			// Gallery5Adapter; the click routing is the same.
			view = mInflate.inflate(R.layout.hd_view5, null);
			// The lookup is scoped to the freshly inflated view, so sharing the id with hd_view4
			// causes no clash.
			RecyclerView mRecyclerView5 = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
			//设置布局管理器
			LinearLayoutManager linearLayoutManager5 = new LinearLayoutManager(mContext);
			linearLayoutManager5.setOrientation(LinearLayoutManager.HORIZONTAL);
			mRecyclerView5.setLayoutManager(linearLayoutManager5);
			//设置adapter
			Gallery5Adapter gallery5Adapter = new Gallery5Adapter(mContext, list);
			mRecyclerView5.setAdapter(gallery5Adapter);
			//设置Item点击监听
			gallery5Adapter.setOnItemClickLitener(new Gallery5Adapter.OnItemClickLitener() {
				
				@Override
				public void onItemClick(View view, int position) {
					if (list.get(position).getContentType()==0) {// 普通url
						if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
							Intent intent = new Intent(mContext, StoreWebviewActivity.class);
							GzhMsgItem gzh = new GzhMsgItem();
							String url = list.get(position).getContent();
							gzh.setUrl(url);
							intent.putExtra("gzhitem", gzh);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
						}else{
	                        Intent intent = new Intent(mContext,VerificationLoginActivity.class);
	                        ((Activity)mContext).startActivityForResult(intent,2300);
						}
					} else if (list.get(position).getContentType()==1) {// 专区
						Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
						intent.putExtra("producttype", list.get(position).getContent());
						System.out.println("producttype-------------" + list.get(position).getContent());
						intent.putExtra("contentType", list.get(position).getContentType());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					} else if (list.get(position).getContentType()==2) {// 关键字
						Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
						intent.putExtra("keyword", list.get(position).getContent());
						intent.putExtra("contentType", list.get(position).getContentType());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					} else if (list.get(position).getContentType()==3) {// 活动
						Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
						intent.putExtra("activityid", list.get(position).getContent());
						intent.putExtra("contentType", list.get(position).getContentType());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					} 
				}
			});
			break;
		default:
			// Any style_id other than 1 to 5, for example 0, falls back to the two-slot hd_view1
			// layout, built exactly as in style 1.
			view = mInflate.inflate(R.layout.hd_view1, null);
	        ImageView images4Imageview1 = null;
	        ImageView images4Imageview2 = null;
	        ImageView images4[] = {images4Imageview1,images4Imageview2};
	        int[] ids4 = {R.id.imageview1,R.id.imageview2};
	        if(list.size()>ids4.length){
	        	for(int j=0;j<ids4.length;j++){
		        	images4[j] = (ImageView) view.findViewById(ids4[j]);
		        	String imgUrl = list.get(j).getImgurl();
		        	imageLoader.displayImage(imgUrl, images4[j], options);		        	
		        	images4[j].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int id = v.getId();
							for (int i=0; i< images4.length; i++) {
								if (images4[i].getId() == id) {
									if (list.get(i).getContentType()==0) {// 普通url
										if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
											Intent intent = new Intent(mContext, StoreWebviewActivity.class);
											GzhMsgItem gzh = new GzhMsgItem();
											String url = list.get(i).getContent();
											gzh.setUrl(url);
											intent.putExtra("gzhitem", gzh);
		                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                                    mContext.startActivity(intent);
										}else{
					                        Intent intent = new Intent(mContext,VerificationLoginActivity.class);
					                        ((Activity)mContext).startActivityForResult(intent,2300);
										}
									} else if (list.get(i).getContentType()==1) {// 专区
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("producttype", list.get(i).getContent());
										System.out.println("producttype-------------" + list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==2) {// 关键字
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("keyword", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==3) {// 活动
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("activityid", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} 
								}
							} 
						}
	        		});
	        	}
	        }else{
	        	for(int j=0;j<list.size();j++){
		        	images4[j] = (ImageView) view.findViewById(ids4[j]);
		        	String imgUrl = list.get(j).getImgurl();
		        	imageLoader.displayImage(imgUrl, images4[j], options);
		        	images4[j].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int id = v.getId();
							for (int i=0; i< list.size(); i++) { 
								if (images4[i].getId() == id) {
									if (list.get(i).getContentType()==0) {// 普通url
										if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
											Intent intent = new Intent(mContext, StoreWebviewActivity.class);
											GzhMsgItem gzh = new GzhMsgItem();
											String url = list.get(i).getContent();
											gzh.setUrl(url);
											intent.putExtra("gzhitem", gzh);
		                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                                    mContext.startActivity(intent);
										}else{
					                        Intent intent = new Intent(mContext,VerificationLoginActivity.class);
					                        ((Activity)mContext).startActivityForResult(intent,2300);
										}
									} else if (list.get(i).getContentType()==1) {// 专区
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("producttype", list.get(i).getContent());
										System.out.println("producttype-------------" + list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==2) {// 关键字
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("keyword", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else if (list.get(i).getContentType()==3) {// 活动
										Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
										intent.putExtra("activityid", list.get(i).getContent());
										intent.putExtra("contentType", list.get(i).getContentType());
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} 
								}
							} 
						}
	        		});
	        	}
	        }
			break;
		}
	   
	   // Null only for a row with no activities; every listed case and the default assign view.
	   return view;
	}

	/**
	 * Required by OnClickListener. No view in this class registers this object, and the tiles use
	 * their own listeners, so this method does nothing.
	 */
	@Override
	public void onClick(View v) {
		
	}

}
