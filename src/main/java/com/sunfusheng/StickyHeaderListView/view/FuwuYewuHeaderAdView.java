/*
 * Builds a banner carousel header for a ListView. getView(ListView) inflates and attaches the
 * header, then initData requests banner data with the argument "1" and passes it a MyHandler. On a
 * response, analyzeData parses the JSON into bans and calls displayViewPager, which creates one
 * indicator dot per banner and installs the adapter and listeners. The adapter and both listeners
 * read bans, so they are installed only after bans holds at least one item.
 */
package com.sunfusheng.StickyHeaderListView.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.FuwuSousuoNewActivity;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.view.MyGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuwuYewuHeaderAdView extends HeaderViewInterface<List<GzhMsgItem>> {


	/**
	 * Its adapter reports Integer.MAX_VALUE items, so every position is mapped back onto bans with
	 * a modulo.
	 */
	private MyGallery gallery = null;
	/**
	 * Index of the dot currently drawn as selected; it is also that dot's view id, because
	 * displayViewPager gives dot i the id i.
	 */
	private int preSelImgIndex = 0;
	private TextView id_index_gallery_item_text;
	private ViewGroup group;
	/**
	 * Banner items from the last non-empty response, replaced wholesale by analyzeData.
	 */
	private List<GzhMsgItem> bans;
	private long now;
	private int headerHeight ;
	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private FuwuYewuHeaderAdView headerAdViewView;

	public FuwuYewuHeaderAdView(Context context) {
		super(context);
		this.mContext = context;
		this.headerAdViewView = this;
	}
	
	@Override
	protected void getView(ListView listView){
			
		// Inflated with attachToRoot false so that addHeaderView below is what places it in the
		// list.
		View view = mInflate.inflate(R.layout.header_ad_layout, listView, false);
		group = (ViewGroup) view.findViewById(R.id.ll_focus_indicator_container);
		gallery = (MyGallery)view.findViewById(R.id.banner_gallery);
		id_index_gallery_item_text = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
		bans = new ArrayList<GzhMsgItem>();
		bans.clear();
		listView.addHeaderView(view);
		this.initData();
	}

	public void initData(){
		// The no-argument Handler constructor binds MyHandler to the calling thread's Looper, so
		// when this runs on the UI thread, analyzeData can touch views.
		HttpInterface.getServiceBannerImage(mContext,String.valueOf(1), new MyHandler(headerAdViewView));
	}
			
	/**
	 * 轮播图片的展示
	 */
	private void displayViewPager() {
		// Old dots are removed first so that a repeated response does not leave extra indicators;
		// ids restart at 0 each time.
		group.removeAllViews();
		for (int i = 0; i < bans.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setId(i);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.leftMargin = 5;
			params.rightMargin = 5;
			imageView.setLayoutParams(params);

			imageView.setBackgroundResource(R.drawable.hot_white);

			group.addView(imageView);

		}
		gallery.setAdapter(new ImageAdapter(mContext));
		gallery.setFocusable(true);   
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {   
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {     
                // getItem wraps the position: with 3 banners, a click at position 7 yields
                // bans[1].
                GzhMsgItem gzhitem = (GzhMsgItem) parent.getAdapter().getItem(position);
                // Only contentType 0 checks for a login. A non-empty stored uid opens the web page
                // whose address is the item's content; otherwise the login screen starts for
                // result, which requires mContext to be an Activity.
                if (gzhitem.getContentType() ==0) {
                	if (!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")) {
                    	Intent intent = new Intent(mContext,StoreWebviewActivity.class);
                		GzhMsgItem gzh = new GzhMsgItem();
        				String url= gzhitem.getContent();
        				gzh.setUrl(url);
        				intent.putExtra("gzhitem",gzh);
        				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        				mContext.startActivity(intent);
                	}else{
        				Intent intent = new Intent(mContext, VerificationLoginActivity.class);
        				((Activity)mContext).startActivityForResult(intent,2300);
        			}
				}else if (gzhitem.getContentType() ==1) {
					// Types 1, 2 and 3 open the same search screen. They differ only in the extra
					// key that holds the content (producttype, keyword or activityid), and
					// contentType is sent along. Any other type does nothing.
					Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
					intent.putExtra("producttype",gzhitem.getContent());
					System.out.println("producttype-------------"+gzhitem.getContent());
					intent.putExtra("contentType",gzhitem.getContentType());
					mContext.startActivity(intent);
				}else if (gzhitem.getContentType() ==2) {
					Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
					intent.putExtra("keyword",gzhitem.getContent());
					intent.putExtra("contentType",gzhitem.getContentType());
					mContext.startActivity(intent);
				}else if (gzhitem.getContentType() ==3) {
					Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
					intent.putExtra("activityid",gzhitem.getContent());
					intent.putExtra("contentType",gzhitem.getContentType());
					mContext.startActivity(intent);
				}
            }   
        });   
		gallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						try {
							// Maps the gallery position onto a dot: position 5 with 2 banners
							// selects dot 1.
							int newSelectedImgIndex = position% bans.size();

							// The previous dot is cleared before the new one is lit, so an
							// unchanged index still ends yellow.
							ImageView imageView = (ImageView) group.findViewById(preSelImgIndex);
							imageView.setBackgroundResource(R.drawable.hot_white);

							imageView = (ImageView) group.findViewById(newSelectedImgIndex);
							imageView.setBackgroundResource(R.drawable.hot_yellow);

							preSelImgIndex = newSelectedImgIndex;
							id_index_gallery_item_text
									.setText(bans.get(newSelectedImgIndex).getTitle());

						} catch (Exception e) {
							// Failures here, such as a missing dot view, are only printed.
							e.printStackTrace();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

	}

	private void analyzeData(String res){
		try {
			JSONObject obj = new JSONObject(res);
			// A status other than 200 shows an error toast and keeps the current banners; a
			// response without a status is treated as success.
			if (obj.has("status") && obj.getInt("status") != 200) {
				ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.result_error));
			}else {
				// getJSONArray throws if data is absent or is not an array; the catch below only
				// prints it.
				JSONArray array = obj.getJSONArray("data");
				// An empty array leaves the current banners and dots untouched, which keeps bans
				// non-empty for the modulo in the adapter.
				if (array.length()>0) {
					bans.clear();
					SharedPreferencesUtil.saveLong(mContext, "GUANGGAOTIME", "guanggaotime", now);
					for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonItem = array.optJSONObject(i);
                        GzhMsgItem item = new GzhMsgItem();
                        // Each key is copied only if present; an absent key leaves that property
                        // of the new item unset.
                        if (jsonItem.has("id")) {
                        	item.setId(jsonItem.optString("id"));
						}
                        if (jsonItem.has("content")) {
                        	item.setContent(jsonItem.optString("content"));
						}
                        if (jsonItem.has("imgurl")) {
                        	item.setImgUrl("https://app.example/"+jsonItem.optString("imgurl"));
						}
                        if (jsonItem.has("contentType")) {
							item.setContentType(jsonItem.optInt("contentType"));
						}
                        if (jsonItem.has("title")) {
							item.setTitle(jsonItem.optString("title"));
						}
                        bans.add(item);
                    }
					displayViewPager();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty; this header loads its own data through initData.
	 */
	@Override
	protected void getView(List<GzhMsgItem> bints, ListView listView) {

	}

	class ViewHolder {

	     ImageView imageView;

	}

	public class ImageAdapter extends BaseAdapter { 
	
	    private Context _context;
	    
	    public ImageAdapter(Context paramContext) {     
	            _context = paramContext;
	        }
	
		@Override
		public int getCount() {
			// The near-unbounded count lets the gallery scroll on indefinitely, and every accessor
			// wraps the position with position % bans.size().
			return Integer.MAX_VALUE;
		}
	
		@Override
		public Object getItem(int position) {
			return bans.get(position % bans.size());
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View paramView, ViewGroup paramViewGroup) {
			
			 ViewHolder viewHolder;
	            if (paramView == null) {
	                viewHolder = new ViewHolder();
	                ImageView localImageView = new ImageView(_context);
	                localImageView.setAdjustViewBounds(true);
	                localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	                // -1 is MATCH_PARENT, so each image fills the gallery in both directions,
	                // stretched by FIT_XY.
	                localImageView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
	                paramView = localImageView;
	                viewHolder.imageView = (ImageView) paramView;
	                paramView.setTag(viewHolder);
	            } else {
	                viewHolder = (ViewHolder)paramView.getTag();
	            }   
	            GzhMsgItem ban= bans.get(position % bans.size());
	            imageLoader.displayImage(ban.getImgUrl(), viewHolder.imageView,
					options);
	            viewHolder.imageView.setTag(ban);
	           
	        
			return paramView; 
		}
	
	}
	
	public class MyHandler extends Handler {
        WeakReference<FuwuYewuHeaderAdView> mActivity;

        MyHandler(FuwuYewuHeaderAdView activity) {
            mActivity = new WeakReference<FuwuYewuHeaderAdView>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Only messages whose what is 133 are handled. msg.obj is turned into a string, and an
            // empty string is ignored.
            case 133:
            	String res = msg.obj.toString();
            	if (!"".equals(res)) {
            		analyzeData(res);
				}
            	
            	break;
				default:
					break;
            }

        }
    }
}
