/*
 * Shows a full-screen guide before the main tab screen, with pages built from images that a server
 * call returns. onCreate requests the image list with MHanlder as the callback. A 200 response
 * with items builds one page per item, installs the pager layout and starts a once-per-second
 * countdown. An empty list, an error status, or an empty or malformed response goes straight to
 * MTabActivty and finishes. The Timer thread only posts ticks to timehandler, which shares flag
 * and pager with GuidePageChangeListener on the main thread. The guide ends when the countdown
 * runs out on the last page, or when the countdown text or the button area is tapped.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YingdaoyeActivity extends BaseActivity {
	private ViewPager viewPager = null;
	private ArrayList<View> views = null;
	private ViewGroup v = null;
	private ImageView imageView = null;
	LayoutInflater layoutInflater;
	private View bt_lay;
	private Context mContext;
	private TextView yindaotime;
	/**
	 * Index of the selected page. onPageSelected sets it and the countdown reads it.
	 */
	private int pager;
	String str = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Ticks left on the current page: 5 for ordinary pages and 10 for the last one, reset on every
	 * page change.
	 */
	private int  flag =5;
	/**
	 * A java.util.Timer cannot be rescheduled after cancel, so yindaotime() works only once per
	 * instance. onDestroy cancels it, so a guide left by back starts nothing later.
	 */
	private Timer time=new Timer();
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = this;
		layoutInflater = this.getLayoutInflater();
		views = new ArrayList<View>();
		
		//和接口调取引导页图片
		HttpInterface.yingdaoimage(this, new MHanlder(YingdaoyeActivity.this));
	}

	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}
	  /**
	   * This handler is built while the activity is constructed on the main thread. Ticks posted
	   * from the Timer thread are therefore handled on the main thread, where flag and the views
	   * may be touched.
	   */
	  Handler timehandler= new Handler(new Handler.Callback() {
	       @Override
	        public boolean handleMessage(Message arg0) {
	    	   // Example: flag starts at 5, and the first tick at 0 ms shows "4秒". The tick at
	    	   // 4000 ms reaches 0, so the pager moves on and flag resets. Each later ordinary
	    	   // page then lasts 5 ticks and the last page 10.
	    	   flag--;
            //判断计数器的值  
	            if(flag<1){  
	            	// When the count runs out before the last page, the pager advances. On the
	            	// last page it leaves the guide instead.
	            	if(pager<(views.size()-1)){
	            	viewPager.setCurrentItem(pager+1);
	            	if(pager ==(views.size()-1)){
	            		flag = 10;
	            	}else{
	            		flag = 5;
	            	}
	            	}else{
	            		// Cancelling first stops further ticks from reaching this handler after
	            		// the activity finishes.
	            		time.cancel();
	            	   Intent ti1 = new Intent();
	          			ti1.setClass(YingdaoyeActivity.this, MTabActivty.class);
	          			startActivity(ti1);
	          			finish();
	            	}
	            }  
	            //判断计数器的值  
	            if(flag>0){  
	                //显示当前值  
	            	yindaotime.setText(flag+"秒");
	            }  
	            return false;
	        }
	    });
	
	public void yindaotime() {
        // The first tick fires at once, then one every 1000 ms. The tick's message carries flag,
        // but the handler reads the field directly.
        time.schedule(new TimerTask() {  
            @Override  
            public void run() {  
                //创建一个Message的实例  
                Message message = new Message();  
                //使用what属性来传递倒数的秒数量  
                message.what = flag;  
                //开始倒计时  
                timehandler.sendMessage(message);  
            }  
        }, 0, 1000);//参数：1,延时0秒  2,每隔一秒执行一次run()  
    }  
	
	
	private void addview(LayoutInflater layoutInflater) {
		View v1 = layoutInflater.inflate(R.layout.yi, null);
		View v2 = layoutInflater.inflate(R.layout.er, null);
		views.add(v1);
		views.add(v2);
		ImageView iv1 = (ImageView) v1.findViewById(R.id.iv1);
		ImageView iv2 = (ImageView) v2.findViewById(R.id.iv2);
		Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.yingdao3);
		Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.yingdao4);
		iv1.setBackgroundDrawable(drawable1);
		iv2.setBackgroundDrawable(drawable2);
	}
	
	/**
	 * Pages are the entries of views. instantiateItem returns the view itself, so isViewFromObject
	 * compares identity.
	 */
	class GuidePageAdapter extends PagerAdapter {
		
		public int getCount() {	
			return views.size();
		}
		
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		/**
		 * This removes the same view object that instantiateItem added, so a page can be added
		 * again later without being rebuilt.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));
		}
		
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			super.restoreState(state, loader);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}
	}
	
	
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		}
		
		@Override
		public void onPageSelected(int arg0) {
			// Records the page so the countdown knows whether it is on the last page. Swipes and
			// timer moves both pass through here.
			pager =  arg0;
			// On the last page the countdown text is shown and the button area fades in over 400
			// ms. Any other page hides the text and fades the area out.
			if (arg0 == views.size()-1) {
				flag = 10;
				yindaotime.setVisibility(View.VISIBLE);
				AlphaAnimation animation = new AlphaAnimation(0f,1f);
				// setFillAfter keeps the final alpha after the animation ends. Without it, the
				// area would snap back to its previous opacity.
				animation.setFillAfter(true);
				animation.setDuration(400);
				bt_lay.startAnimation(animation); 
			}else {
				flag = 5;
				yindaotime.setVisibility(View.GONE);
				AlphaAnimation animation = new AlphaAnimation(1f,0f);
				animation.setFillAfter(true);
				animation.setDuration(400);
				bt_lay.startAnimation(animation); 
			}
		}
	}
	/**
	 * Receives the guide-image response passed to HttpInterface.yingdaoimage. Only message 182 is
	 * acted on.
	 */
	public class MHanlder extends Handler{
		WeakReference<YingdaoyeActivity> mactivity;
		
		public MHanlder (YingdaoyeActivity activity) {
			mactivity = new WeakReference<YingdaoyeActivity>(activity);
		}
		
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 182:
				String res = msg.obj.toString();
				try {
					// A response without a status key matches no branch and leaves the screen as
					// it is.
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
							if (obj.optInt("status") == 200) {
								JSONArray array = obj.getJSONArray("data");
								// The break leaves the switch, which skips the pager setup below.
								if(array.length() == 0){
									Intent ti1 = new Intent();
									ti1.setClass(YingdaoyeActivity.this, MTabActivty.class);
									startActivity(ti1);
									finish();
									break;
								}else{
								// Each item becomes one page. Its image loads asynchronously, with
								// default_board_img shown while loading, for an empty URI and on
								// failure. Images are cached in memory and on disk and decoded as
								// RGB_565.
								for (int i = 0; i < array.length(); i++) {
									JSONObject item = array.optJSONObject(i);
									 View v = new View(YingdaoyeActivity.this);
									 View v1 = layoutInflater.inflate(R.layout.yi, null);
									 ImageView iv1 = (ImageView) v1.findViewById(R.id.iv1);
									 String url = item.getString("url");
									  DisplayImageOptions options =  new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_board_img) //设置图片加载期间显示的图片
												.showImageForEmptyUri(R.drawable.default_board_img)//设置图片Uri为空或是错误的时候显示的图片
												.cacheOnDisc(true) // 设置图片缓存于磁盘
												.showImageOnFail(R.drawable.default_board_img) // 设置图片加载/解码过程中错误时候显示的图片
												.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
												.bitmapConfig(Bitmap.Config.RGB_565) //设置图片解码类型
												.build();
									  // The item's url is appended to a fixed base address.
									  imageLoader.displayImage("https://assets.example/" + item.getString("url"), iv1, options);
									  views.add(v1);
								}
								}
								// The pager layout is inflated only here. Until a 200 response
								// with items arrives, viewPager, bt_lay and yindaotime stay null.
								v = (ViewGroup)layoutInflater.inflate(R.layout.yingdaoye, null);
								viewPager = (ViewPager)v.findViewById(R.id.guidePages);
								bt_lay = v.findViewById(R.id.bt_lay);
								yindaotime = (TextView) v.findViewById(R.id.yindaotime);
								yindaotime.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										time.cancel();//停止计时操作  
										Intent ti1 = new Intent();
										ti1.setClass(YingdaoyeActivity.this, MTabActivty.class);
										startActivity(ti1);
										finish();
									}
								});
								setContentView(v);
								viewPager.setAdapter(new GuidePageAdapter());
								viewPager.setOnPageChangeListener(new GuidePageChangeListener());
								// The timer starts only after the adapter and the listener are
								// attached, so the first tick finds the pages in place.
								yindaotime();//启动计时器
								bt_lay.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										time.cancel();
										Intent ti1 = new Intent();
										ti1.setClass(YingdaoyeActivity.this, MTabActivty.class);
										startActivity(ti1);
										finish();
									}
								});
							}else {
								// A non-200 status shows the server's message and then continues
								// to the main screen.
								ToastUtil.showzidingyiToast(mContext, 1, obj.optString("statusMessage"));
								Intent ti1 = new Intent();
								ti1.setClass(YingdaoyeActivity.this, MTabActivty.class);
								startActivity(ti1);
								finish();
							}
						}
					}else{
						Intent ti1 = new Intent();
						ti1.setClass(YingdaoyeActivity.this, MTabActivty.class);
						startActivity(ti1);
						finish();
					}
				} catch (JSONException e) {
					Intent ti1 = new Intent();
					ti1.setClass(YingdaoyeActivity.this, MTabActivty.class);
					startActivity(ti1);
					finish();
				}
				break;

			default:
				break;
			}
		}
	}
}
