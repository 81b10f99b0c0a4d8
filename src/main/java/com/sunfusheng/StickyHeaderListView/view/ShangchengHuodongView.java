/*
 * Builds a ListView header whose content comes from a network request: getView(ListView) inflates
 * the header, keeps its addview container and calls initData, which sends the request with a
 * MyHandler. MyHandler parses the JSON reply into groups, each with an optional title image and
 * rows of activity items. For each row it stores style_id in the styleid field and then calls
 * getView(position, size, items) to build that row's view. That method picks a layout from
 * styleid, loads item images through the shared ImageLoader and attaches click handlers that route
 * on each item's contentType.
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
import com.jalletor.taxwen.jingxuan.entity.HongduoRowsItem;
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

public class ShangchengHuodongView extends HeaderViewInterface<List<HuodongItem>> {

    private List<HongduoRowsItem> rows = new ArrayList<HongduoRowsItem>();
	private Context mContext;
	/**
	 * Shared Universal Image Loader singleton; every image in this header, both the row slot
	 * images and the group title images, is loaded through it with the options below.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/** 普通图片的显示 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_board_img)
			// 在ImageView加载过程中显示图片
			.showImageForEmptyUri(R.drawable.default_board_img)
			// image连接地址为空时
			.cacheOnDisc(true) // 加载图片时会在磁盘中加载缓存
			.showImageOnFail(R.drawable.default_board_img)
			// image加载失败
			.cacheInMemory(true) // 加载图片时会在内存中加载缓存
			.bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Reference to this same instance, handed to MyHandler in initData.
     */
    private ShangchengHuodongView HeaderHuodongView =  this;
	/**
	 * The context is used to start activities and is cast to Activity when the login screen is
	 * opened, so that path works only when this view is built with an Activity context. mInflate,
	 * used for every inflate below, is inherited from HeaderViewInterface.
	 */
	public ShangchengHuodongView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Has no body, so data passed through this overload is ignored; this header's content comes
	 * only from the response parsed in MyHandler.
	 */
	@Override
	protected void getView(List<HuodongItem> t, ListView listView) {

	}
	
	/**
	 * Container inside the header that receives one title view per group and one view per row. It
	 * is null until getView(ListView) runs, and MyHandler clears and refills it on every non-empty
	 * response.
	 */
	private LinearLayout addview; 

	/**
	 * Inflates the header with the list as parent but not attached, so the root's layout params
	 * are resolved for the list, then registers it as a list header before requesting data.
	 */
	@Override
	protected void getView(ListView listView) {

		// 第一次初始化的时候执行
		View view = mInflate.inflate(R.layout.header_huodong_layout, listView, false);
		addview = (LinearLayout) view.findViewById(R.id.addview);
		listView.addHeaderView(view);
		// The request starts only after addview is assigned, because the reply is written straight
		// into that container.
		initData();

	}
	
	/**
	 * Sends the activity request with the argument "2" and a new MyHandler that will receive the
	 * reply. Calling it again reloads the header, since the handler clears addview before
	 * rebuilding. The handler binds to the looper of the calling thread, so a call from the UI
	 * thread gets its reply there too.
	 */
	public void initData(){


        HttpInterface.gethuodong(mContext,String.valueOf(2),new MyHandler(HeaderHuodongView));
	}

	/**
	 * Builds the view for one row. size is the activity count, and 0 returns null so the caller
	 * adds nothing. The layout is chosen by the styleid field, not by a parameter, so MyHandler
	 * must set styleid for the row first. Styles 1 to 3 fill two, three or four fixed image slots,
	 * styles 4 and 5 show a horizontal RecyclerView over all items, and any other id falls back to
	 * the two-slot layout of style 1.
	 */
	public View getView(int position,int size,List<HuodongItem> huodongItems){

		View view = null;
		if(size==0){
			return null;
		}


			switch (styleid){

			case 1:{
				// Each branch inflates its layout without a parent, so layout_* attributes on that
				// root are dropped and addview applies its own default params when the view is
				// added.
				view = mInflate.inflate(R.layout.hd_view1, null);
				// The slot array starts out holding nulls; the real ImageViews are looked up per
				// item below. It is final so the click listeners can read it.
				final ImageView imageview1 = null;
				final ImageView imageview2 = null;
				final ImageView[] imgs = new ImageView[]{imageview1,imageview2};
				// ids[i], imgs[i] and huodongItems.get(i) line up: the first item goes to
				// imageview1, the second to imageview2.
				final int[] ids = new int[] { R.id.imageview1, R.id.imageview2};

				// Only the first ids.length items are shown and extra items are dropped. Example:
				// 5 items with two slots shows items 0 and 1. With exactly two items the else
				// branch runs and gives the same result.
				if(huodongItems.size()>ids.length){
					for (int i = 0; i < ids.length; i++) {
							imgs[i] = (ImageView) view.findViewById(ids[i]);
							String imgUrl = huodongItems.get(i).getImgurl();
							// Loading is asynchronous; the default_board_img placeholder from
							// options shows until the image arrives, and stays if the URL is empty
							// or loading fails.
							imageLoader.displayImage(imgUrl,imgs[i],options);
						// The loop index is not final, so the listener cannot capture it; onClick
						// recovers the item by matching the clicked view's id against the slot
						// ids.
						imgs[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int id = v.getId();
								// Every slot is filled in this branch, so scanning all of imgs
								// stays within huodongItems.
								for (int i = 0; i < imgs.length; i++) {
									if (imgs[i].getId() == id) {
										// contentType picks the target: 0 opens content as a web
										// page, 1, 2 and 3 open FuwuSousuoNewActivity with content
										// under producttype, keyword or activityid, and any other
										// value does nothing.
										if (huodongItems.get(i).getContentType()==0) {
											// A web page needs a stored uid; an empty uid sends
											// the user to the login screen instead.
											if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
												Intent intent = new Intent(mContext, StoreWebviewActivity.class);
												GzhMsgItem gzh = new GzhMsgItem();
												String url = huodongItems.get(i).getContent();
												gzh.setUrl(url);
												// The web screen receives content as the url of a
												// GzhMsgItem under the gzhitem key.
												intent.putExtra("gzhitem", gzh);
												// FLAG_ACTIVITY_NEW_TASK lets startActivity work
												// even when mContext is not an Activity.
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												mContext.startActivity(intent);
											}else{
												// startActivityForResult exists only on Activity,
												// hence the cast; the result for request code 2300
												// is delivered to that Activity's onActivityResult,
												// not to this view.
												Intent intent = new Intent(mContext, VerificationLoginActivity.class);
												((Activity) mContext).startActivityForResult(intent, 2300);
											}
										}else if(huodongItems.get(i).getContentType()==1){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											// Each search branch also passes the numeric
											// contentType, so the target receives both the value
											// and which kind of value it is.
											intent.putExtra("producttype", huodongItems.get(i).getContent());
											System.out.println("producttype-------------"+huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);

										}
										else if(huodongItems.get(i).getContentType()==2) {
											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("keyword", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}else if(huodongItems.get(i).getContentType()==3){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("activityid", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}

									}
								}
							}
						});
					}
				}else{
					// With at most two items only the first size slots are filled; the rest keep
					// what the layout shows and get no listener. Example: one item fills
					// imageview1 only.
					for (int i = 0; i < huodongItems.size(); i++) {
						imgs[i] = (ImageView) view.findViewById(ids[i]);
						String imgUrl = huodongItems.get(i).getImgurl();
						imageLoader.displayImage(imgUrl,imgs[i],options);
						imgs[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int id = v.getId();
								// Scanning stops at huodongItems.size() because slots past that
								// index are still null in this branch.
								for (int i = 0; i < huodongItems.size(); i++) {
									if (imgs[i].getId() == id) {
										if (huodongItems.get(i).getContentType()==0) {
											if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
												Intent intent = new Intent(mContext, StoreWebviewActivity.class);
												GzhMsgItem gzh = new GzhMsgItem();
												String url = huodongItems.get(i).getContent();
												gzh.setUrl(url);
												intent.putExtra("gzhitem", gzh);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												mContext.startActivity(intent);
											}else{
												Intent intent = new Intent(mContext, VerificationLoginActivity.class);
												((Activity) mContext).startActivityForResult(intent, 2300);
											}
										}else if(huodongItems.get(i).getContentType()==1){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("producttype", huodongItems.get(i).getContent());
											System.out.println("producttype-------------"+huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);

										}
										else if(huodongItems.get(i).getContentType()==2) {
											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("keyword", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}else if(huodongItems.get(i).getContentType()==3){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("activityid", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}

									}
								}
							}
						});
					}
				}
			} break;

			// Three-slot layout using imageview3 to imageview5, with the same fill and click rules
			// as style 1.
			case 2:{
				view = mInflate.inflate(R.layout.hd_view2, null);
				final ImageView imageview3 = null;
				final ImageView imageview4 = null;
				final ImageView imageview5 = null;
				final ImageView[] imgs = new ImageView[]{imageview3,imageview4,imageview5};
				final int[] ids = new int[] { R.id.imageview3, R.id.imageview4, R.id.imageview5};

				// Example: 7 items shows items 0 to 2 and drops the other four.
				if(huodongItems.size()>ids.length){
					for (int i = 0; i < ids.length; i++) {
						imgs[i] = (ImageView) view.findViewById(ids[i]);
						String imgUrl = huodongItems.get(i).getImgurl();
						imageLoader.displayImage(imgUrl,imgs[i],options);
						imgs[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int id = v.getId();
								for (int i = 0; i < imgs.length; i++) {
									if (imgs[i].getId() == id) {
										if (huodongItems.get(i).getContentType()==0) {
											if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
												Intent intent = new Intent(mContext, StoreWebviewActivity.class);
												GzhMsgItem gzh = new GzhMsgItem();
												String url = huodongItems.get(i).getContent();
												gzh.setUrl(url);
												intent.putExtra("gzhitem", gzh);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												mContext.startActivity(intent);
											}else{
												Intent intent = new Intent(mContext, VerificationLoginActivity.class);
												((Activity) mContext).startActivityForResult(intent, 2300);
											}
										}else if(huodongItems.get(i).getContentType()==1){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("producttype", huodongItems.get(i).getContent());
											System.out.println("producttype-------------"+huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);

										}
										else if(huodongItems.get(i).getContentType()==2) {
											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("keyword", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}else if(huodongItems.get(i).getContentType()==3){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("activityid", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}

									}
								}
							}
						});
					}
				}else{
					// Example: 2 items fills imageview3 and imageview4; imageview5 gets no image
					// and no listener.
					for (int i = 0; i < huodongItems.size(); i++) {
						imgs[i] = (ImageView) view.findViewById(ids[i]);
						String imgUrl = huodongItems.get(i).getImgurl();
						imageLoader.displayImage(imgUrl,imgs[i],options);
						imgs[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int id = v.getId();
								// Bounded by the item count, since unfilled slots are still null
								// here.
								for (int i = 0; i < huodongItems.size(); i++) {
									if (imgs[i].getId() == id) {
										if (huodongItems.get(i).getContentType()==0) {
											if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
												Intent intent = new Intent(mContext, StoreWebviewActivity.class);
												GzhMsgItem gzh = new GzhMsgItem();
												String url = huodongItems.get(i).getContent();
												gzh.setUrl(url);
												intent.putExtra("gzhitem", gzh);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												mContext.startActivity(intent);
											}else{
												Intent intent = new Intent(mContext, VerificationLoginActivity.class);
												((Activity) mContext).startActivityForResult(intent, 2300);
											}
										}else if(huodongItems.get(i).getContentType()==1){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("producttype", huodongItems.get(i).getContent());
											System.out.println("producttype-------------"+huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);

										}
										else if(huodongItems.get(i).getContentType()==2) {
											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("keyword", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}else if(huodongItems.get(i).getContentType()==3){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("activityid", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}

									}
								}
							}
						});
					}
				}
			} break;

			// Four-slot layout using imageview6 to imageview9, with the same fill and click rules
			// as style 1.
			case 3:{
				view = mInflate.inflate(R.layout.hd_view3, null);
				final ImageView imageview6 = null;
				final ImageView imageview7 = null;
				final ImageView imageview8 = null;
				final ImageView imageview9 = null;
				final ImageView[] imgs = new ImageView[]{imageview6,imageview7,imageview8,imageview9};
				final int[] ids = new int[] { R.id.imageview6, R.id.imageview7, R.id.imageview8, R.id.imageview9};

				// Example: exactly 4 items takes the else branch and fills all four slots; 9 items
				// shows items 0 to 3.
				if(huodongItems.size()>ids.length){
					for (int i = 0; i < ids.length; i++) {
						imgs[i] = (ImageView) view.findViewById(ids[i]);
						String imgUrl = huodongItems.get(i).getImgurl();
						imageLoader.displayImage(imgUrl,imgs[i],options);
						imgs[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int id = v.getId();
								for (int i = 0; i < imgs.length; i++) {
									if (imgs[i].getId() == id) {
										if (huodongItems.get(i).getContentType()==0) {
											if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
												Intent intent = new Intent(mContext, StoreWebviewActivity.class);
												GzhMsgItem gzh = new GzhMsgItem();
												String url = huodongItems.get(i).getContent();
												gzh.setUrl(url);
												intent.putExtra("gzhitem", gzh);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												mContext.startActivity(intent);
											}else{
												Intent intent = new Intent(mContext, VerificationLoginActivity.class);
												((Activity) mContext).startActivityForResult(intent, 2300);
											}
										}else if(huodongItems.get(i).getContentType()==1){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("producttype", huodongItems.get(i).getContent());
											System.out.println("producttype-------------"+huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);

										}
										else if(huodongItems.get(i).getContentType()==2) {
											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("keyword", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}else if(huodongItems.get(i).getContentType()==3){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("activityid", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}

									}
								}
							}
						});
					}
				}else{
					for (int i = 0; i < huodongItems.size(); i++) {
						imgs[i] = (ImageView) view.findViewById(ids[i]);
						String imgUrl = huodongItems.get(i).getImgurl();
						imageLoader.displayImage(imgUrl,imgs[i],options);
						imgs[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int id = v.getId();
								// Bounded by the item count, since unfilled slots are still null
								// here.
								for (int i = 0; i < huodongItems.size(); i++) {
									if (imgs[i].getId() == id) {
										if (huodongItems.get(i).getContentType()==0) {
											if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
												Intent intent = new Intent(mContext, StoreWebviewActivity.class);
												GzhMsgItem gzh = new GzhMsgItem();
												String url = huodongItems.get(i).getContent();
												gzh.setUrl(url);
												intent.putExtra("gzhitem", gzh);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												mContext.startActivity(intent);
											}else{
												Intent intent = new Intent(mContext, VerificationLoginActivity.class);
												((Activity) mContext).startActivityForResult(intent, 2300);
											}
										}else if(huodongItems.get(i).getContentType()==1){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("producttype", huodongItems.get(i).getContent());
											System.out.println("producttype-------------"+huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);

										}
										else if(huodongItems.get(i).getContentType()==2) {
											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("keyword", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}else if(huodongItems.get(i).getContentType()==3){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("activityid", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}

									}
								}
							}
						});
					}
				}
			} break;

			// Horizontal scrolling list that shows every item, with no slot limit.
			case 4:{
				view = mInflate.inflate(R.layout.hd_view4, null);
				// hd_view4 and hd_view5 both use the id_recyclerview_horizontal id for their list.
				RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
				//设置布局管理器
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
				// LinearLayoutManager is vertical by default, so the orientation is set before it
				// is attached.
				linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				mRecyclerView.setLayoutManager(linearLayoutManager);
				//设置适配器
				Gallery4Adapter gallery4Adapter = new Gallery4Adapter(mContext,huodongItems);
				// The adapter gets the same list the click handler indexes, so adapter positions
				// map straight to huodongItems.
				mRecyclerView.setAdapter(gallery4Adapter);
				// The adapter reports the clicked position directly, so no id matching is needed;
				// routing by contentType is the same as for the image slots.
				gallery4Adapter.setOnItemClickLitener(new Gallery4Adapter.OnItemClickLitener() {
					@Override
					public void onItemClick(View view, int position) {

						if (huodongItems.get(position).getContentType()==0) {
							if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
								Intent intent = new Intent(mContext, StoreWebviewActivity.class);
								GzhMsgItem gzh = new GzhMsgItem();
								String url = huodongItems.get(position).getContent();
								gzh.setUrl(url);
								intent.putExtra("gzhitem", gzh);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
							}else{
								Intent intent = new Intent(mContext, VerificationLoginActivity.class);
								((Activity) mContext).startActivityForResult(intent, 2300);
							}
						}else if(huodongItems.get(position).getContentType()==1){

							Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
							intent.putExtra("producttype", huodongItems.get(position).getContent());
							System.out.println("producttype-------------"+huodongItems.get(position).getContent());
							intent.putExtra("contentType", huodongItems.get(position).getContentType());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);

						}
						else if(huodongItems.get(position).getContentType()==2) {
							Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
							intent.putExtra("keyword", huodongItems.get(position).getContent());
							intent.putExtra("contentType", huodongItems.get(position).getContentType());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}else if(huodongItems.get(position).getContentType()==3){

							Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
							intent.putExtra("activityid", huodongItems.get(position).getContent());
							intent.putExtra("contentType", huodongItems.get(position).getContentType());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}


					}
				});
			} break;

			// Same as style 4 but with the hd_view5 layout and Gallery5Adapter.
			case 5:{
				view = mInflate.inflate(R.layout.hd_view5, null);
				RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
				//设置布局管理器
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
				linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				mRecyclerView.setLayoutManager(linearLayoutManager);
				//设置适配器
				Gallery5Adapter gallery5Adapter = new Gallery5Adapter(mContext,huodongItems);
				mRecyclerView.setAdapter(gallery5Adapter);
				gallery5Adapter.setOnItemClickLitener(new Gallery5Adapter.OnItemClickLitener() {
					@Override
					public void onItemClick(View view, int position) {

						if (huodongItems.get(position).getContentType()==0) {
							if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
								Intent intent = new Intent(mContext, StoreWebviewActivity.class);
								GzhMsgItem gzh = new GzhMsgItem();
								String url = huodongItems.get(position).getContent();
								gzh.setUrl(url);
								intent.putExtra("gzhitem", gzh);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
							}else{
								Intent intent = new Intent(mContext, VerificationLoginActivity.class);
								((Activity) mContext).startActivityForResult(intent, 2300);
							}
						}else if(huodongItems.get(position).getContentType()==1){

							Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
							intent.putExtra("producttype", huodongItems.get(position).getContent());
							System.out.println("producttype-------------"+huodongItems.get(position).getContent());
							intent.putExtra("contentType", huodongItems.get(position).getContentType());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);

						}
						else if(huodongItems.get(position).getContentType()==2) {
							Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
							intent.putExtra("keyword", huodongItems.get(position).getContent());
							intent.putExtra("contentType", huodongItems.get(position).getContentType());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}else if(huodongItems.get(position).getContentType()==3){

							Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
							intent.putExtra("activityid", huodongItems.get(position).getContent());
							intent.putExtra("contentType", huodongItems.get(position).getContentType());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}

					}
				});
			} break;

			// Any style id other than 1 to 5, including 0 when styleid was never set, reuses the
			// two-slot hd_view1 layout and its ids.
			default:
				view = mInflate.inflate(R.layout.hd_view1, null);
				final ImageView imageview10 = null;
				final ImageView imageview11 = null;
				final ImageView[] imgs5 = new ImageView[]{imageview10,imageview11};
				final int[] ids5 = new int[] { R.id.imageview1, R.id.imageview2};

				// Same cap as style 1: at most two items are shown.
				if(huodongItems.size()>ids5.length){
					for (int i = 0; i < ids5.length; i++) {
						imgs5[i] = (ImageView) view.findViewById(ids5[i]);
						String imgUrl = huodongItems.get(i).getImgurl();
						imageLoader.displayImage(imgUrl,imgs5[i],options);
						imgs5[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int id = v.getId();
								for (int i = 0; i < imgs5.length; i++) {
									if (imgs5[i].getId() == id) {
										if (huodongItems.get(i).getContentType()==0) {
											if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
												Intent intent = new Intent(mContext, StoreWebviewActivity.class);
												GzhMsgItem gzh = new GzhMsgItem();
												String url = huodongItems.get(i).getContent();
												gzh.setUrl(url);
												intent.putExtra("gzhitem", gzh);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												mContext.startActivity(intent);
											}else{
												Intent intent = new Intent(mContext, VerificationLoginActivity.class);
												((Activity) mContext).startActivityForResult(intent, 2300);
											}
										}else if(huodongItems.get(i).getContentType()==1){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("producttype", huodongItems.get(i).getContent());
											System.out.println("producttype-------------"+huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);

										}
										else if(huodongItems.get(i).getContentType()==2) {
											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("keyword", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}else if(huodongItems.get(i).getContentType()==3){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("activityid", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}

									}
								}
							}
						});
					}
				}else{
					for (int i = 0; i < huodongItems.size(); i++) {
						imgs5[i] = (ImageView) view.findViewById(ids5[i]);
						String imgUrl = huodongItems.get(i).getImgurl();
						imageLoader.displayImage(imgUrl,imgs5[i],options);
						imgs5[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int id = v.getId();
								// Bounded by the item count, since unfilled slots are still null
								// here.
								for (int i = 0; i < huodongItems.size(); i++) {
									if (imgs5[i].getId() == id) {
										if (huodongItems.get(i).getContentType()==0) {
											if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")){
												Intent intent = new Intent(mContext, StoreWebviewActivity.class);
												GzhMsgItem gzh = new GzhMsgItem();
												String url = huodongItems.get(i).getContent();
												gzh.setUrl(url);
												intent.putExtra("gzhitem", gzh);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												mContext.startActivity(intent);
											}else{
												Intent intent = new Intent(mContext, VerificationLoginActivity.class);
												((Activity) mContext).startActivityForResult(intent, 2300);
											}
										}else if(huodongItems.get(i).getContentType()==1){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("producttype", huodongItems.get(i).getContent());
											System.out.println("producttype-------------"+huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);

										}
										else if(huodongItems.get(i).getContentType()==2) {
											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("keyword", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}else if(huodongItems.get(i).getContentType()==3){

											Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
											intent.putExtra("activityid", huodongItems.get(i).getContent());
											intent.putExtra("contentType", huodongItems.get(i).getContentType());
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
	// Null only when size is 0, because every switch branch assigns a view.
	return view;
	}
	/**
	 * Style of the row being built; MyHandler writes it for each row just before calling getView,
	 * so after a reply it holds the last row's style.
	 */
	int styleid;
	/**
	 * Receives the reply to initData and rebuilds addview from it; as an inner class it reaches
	 * addview, styleid, mInflate and getView of the enclosing view directly.
	 */
	public class MyHandler extends Handler {
		/**
		 * Weak reference to the view given at construction.
		 */
		WeakReference<ShangchengHuodongView> mActivity;

		MyHandler(ShangchengHuodongView activity) {
			mActivity = new WeakReference<ShangchengHuodongView>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only a message whose what is 136 is handled; any other value is ignored.
			switch (msg.what) {
				case 136:
					// The reply arrives as msg.obj, and an empty string leaves the current header
					// untouched.
					String res = msg.obj.toString();
					if(!"".equals(res)) {
						// Clearing comes before parsing, so a bad status or malformed JSON leaves
						// the header empty instead of showing old content.
						addview.removeAllViews();
						try {
							JSONObject obj = new JSONObject(res);
							// A missing status is accepted and parsing continues; only a status
							// that is present and not 200 stops here.
							if(obj.has("status")){
							int r = obj.getInt("status");
							if(r!=200){

								ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.result_error));
								// This break leaves the switch after the result_error toast, so
								// the data is never read.
								break;

							}
							}
							// data must be an array; if it is missing, getJSONArray throws and the
							// catch below ends parsing with nothing added.
							JSONArray arrayhdk = obj.getJSONArray("data");
							if (arrayhdk.length() > 0) {
								// Each element is a group: an optional title image followed by its
								// rows, added to addview in response order.
								for (int i = 0; i < arrayhdk.length(); i++) {
									JSONObject itemhdk = arrayhdk.getJSONObject(i);
									// The title image is added only when groupimgurl is present and
									// non-empty; the group's rows are built either way.
									if(itemhdk.has("groupimgurl")&&!"".equals(itemhdk.getString("groupimgurl"))) {
										// The relative path from the response is prefixed with the
										// server base to form the full image address.
										String groupimgurl = "https://app.example/"+itemhdk.getString("groupimgurl");
										System.out.println("groupimgurl---------------------"+groupimgurl);
										// Inflated without a parent, like the row views, so
										// addview supplies its layout params.
										View v = mInflate.inflate(R.layout.huodongtitle_lay,null);
										ImageView imageview_title =(ImageView)v.findViewById(R.id.imageview_title);
										imageLoader.displayImage(groupimgurl, imageview_title, options);
										addview.addView(v);
									}
									// rows is required in every group; a missing one throws and
									// stops all later groups, though views already added stay.
									JSONArray arrayhdz = itemhdk.getJSONArray("rows");
									for (int j = 0; j < arrayhdz.length(); j++) {
										JSONObject itemhdz = arrayhdz.getJSONObject(j);
										JSONArray arrayhd = itemhdz.getJSONArray("activities");
										List<HuodongItem> list = new ArrayList<HuodongItem>();
										// Must be set before getView below, which reads the style
										// from this field.
										styleid = itemhdz.getInt("style_id");
										System.out.println("styleid---------------------------"+styleid);
										for (int k = 0; k < arrayhd.length(); k++) {
											JSONObject itemhd = arrayhd.getJSONObject(k);
											HuodongItem hdItem = new HuodongItem();
											// Each field is copied only when its key is present;
											// missing keys leave the HuodongItem unchanged for
											// that field.
											if(itemhd.has("name")) {
												hdItem.setName(itemhd.getString("name"));
											}
											if(itemhd.has("imgurl")) {
												// imgurl gets the same base prefix as groupimgurl.
												hdItem.setImgurl("https://app.example/"+itemhd.getString("imgurl"));
											}
											if(itemhd.has("content")) {
												hdItem.setContent(itemhd.getString("content"));
											}
											if(itemhd.has("remark")){
												hdItem.setRemark(itemhd.getString("remark"));
											}
											if(itemhd.has("contentType")) {
												// getInt throws JSONException for a non-numeric
												// contentType, which ends parsing of the whole
												// response.
												hdItem.setContentType(itemhd.getInt("contentType"));
											}
											list.add(hdItem);
										}
										// The size argument is the number of activities in list, so
										// a row without activities adds nothing.
										if(getView(i,list.size(),list)!=null){
										// The view built by the null test above is discarded; this
										// second call builds the view that is added.
										addview.addView(getView(i,list.size(),list));}

									}
								}

							}
						} catch (JSONException e) {
							// Any JSON error stops parsing at that point; title and row views
							// added before it remain in addview.
							e.printStackTrace();
						}
					}
					break;

			}
		}
	}


}
