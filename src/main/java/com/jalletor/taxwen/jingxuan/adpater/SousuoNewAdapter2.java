/*
 * Lays GzhMsgItem entries out two per row in item_community_other views, so row n shows items 2n
 * and 2n+1 side by side, each with image, title, split price and sold count. getCount rounds the
 * item count up to whole rows. getView fills the second slot first and hides it when its index
 * runs past the list end. Each slot gets a click listener that opens StoreWebviewActivity with its
 * item when a uid is stored, and otherwise starts VerificationLoginActivity for a result. Images
 * load through the shared ImageLoader with no connection check.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SousuoNewAdapter2 extends BaseAdapter
{
	public static final int ONE_REQUEST_COUNT = 10;
	public static final int ONE_SCREEN_COUNT = 7;
	private Context mContext;
	private List<GzhMsgItem> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Loading, empty-URI and failure all show default_board_img; bitmaps are cached in memory and
	 * on disk and decoded as RGB_565.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_board_img)
			.showImageForEmptyUri(R.drawable.default_board_img)
			.showImageOnFail(R.drawable.default_board_img).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Holds both slots' views for one row; they are looked up once when the row is inflated and
	 * reused through the view tag.
	 */
	static class ViewHolder
	{
		LinearLayout llRootViewfirst;
		LinearLayout llRootViewsecond;
		ImageView ivImagefirst;
		ImageView ivImagesecond;
		TextView tvTitlefirst;
		TextView tvTitlesecond;
		
		TextView jine_big_tv_first;
		TextView jine_big_tv_second;
		TextView jine_small_tv_first;
		TextView jine_small_tv_second;
		TextView tv_sell_first;
		TextView tv_sell_second;
	}
	public SousuoNewAdapter2(Context context, List<GzhMsgItem> list)
	{
		this.mContext = context;
		this.list = list;
	}
	private boolean isNoData;
	private int mHeight;
	/**
	 * Returns num new default GzhMsgItem objects, e.g. 3 for num 3, and an empty list when num is
	 * zero or negative.
	 */
	public List<GzhMsgItem> createEmptyList(int num){
		List<GzhMsgItem> list = new ArrayList<GzhMsgItem>();
		if(num>0){
			for(int i=0;i<num;i++){
				list.add(new GzhMsgItem());
			}
		}
		return list;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View view = null;
		ViewHolder holder=null;
		if(list!=null){
			if(convertView!=null){
				holder = (ViewHolder) convertView.getTag();
			}else{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_community_other, null); 
				holder = new ViewHolder();
				
				holder.ivImagefirst=(ImageView) convertView.findViewById(R.id.ivImagefirst);
				holder.tvTitlefirst=(TextView) convertView.findViewById(R.id.tvTitlefirst);
				holder.jine_big_tv_first = (TextView) convertView.findViewById(R.id.jine_big_tv_first);
				holder.tv_sell_first= (TextView) convertView.findViewById(R.id.tv_sell_first);
						
				holder.llRootViewfirst=(LinearLayout) convertView.findViewById(R.id.llRootViewfirst);
				holder.jine_small_tv_first = (TextView) convertView.findViewById(R.id.jine_small_tv_first);
				holder.ivImagesecond=(ImageView) convertView.findViewById(R.id.ivImagesecond);
				holder.tvTitlesecond=(TextView) convertView.findViewById(R.id.tvTitlesecond);
				holder.jine_big_tv_second = (TextView) convertView.findViewById(R.id.jine_big_tv_second);
				holder.jine_small_tv_second = (TextView) convertView.findViewById(R.id.jine_small_tv_second);
				holder.llRootViewsecond=(LinearLayout) convertView.findViewById(R.id.llRootViewsecond);
				holder.tv_sell_second= (TextView) convertView.findViewById(R.id.tv_sell_second);
				convertView.setTag(holder);
			}
			// For any row that getCount produces this holds, because 2n+1 is at most the list
			// size. With 5 items, row 2 gives 5 <= 5, so the odd-count case reaches list.get(5)
			// below and ends in the catch.
			if(position*2+1<=list.size())
			{
				try
				{
					// The lookup runs before any view is touched, so an out-of-range index goes
					// straight to the catch without half-updating the slot.
					GzhMsgItem entitysecond=list.get(position*2+1);
					holder.llRootViewsecond.setVisibility(View.VISIBLE);
					imageLoader.displayImage(entitysecond.getImgUrl(), holder.ivImagesecond, options);
					holder.ivImagesecond.setScaleType(ImageView.ScaleType.FIT_XY);
					holder.tvTitlesecond.setText(entitysecond.getTitle());
					holder.jine_big_tv_second.setText(entitysecond.getPrice());
					holder.jine_big_tv_second.setTextColor(mContext.getResources().getColor(R.color.cff7133));
					holder.jine_big_tv_second.setText(entitysecond.getPrice_big());
					holder.jine_big_tv_second.setTextColor(mContext.getResources().getColor(R.color.cff7133));
					holder.jine_small_tv_second.setText(entitysecond.getPrice_small());
					holder.jine_small_tv_second.setTextColor(mContext.getResources().getColor(R.color.cff7133));
					holder.tv_sell_second.setText("已售"+String.valueOf(entitysecond.getSelcount())+"件");
				}
				catch (Exception e) 
				{
					// no second item in this row
					holder.llRootViewsecond.setVisibility(View.INVISIBLE);
				}
				
				// The first slot needs no try: for any row getCount reports, index 2n lies inside
				// the list, e.g. index 4 of 5 items.
				GzhMsgItem entityfirst=list.get(position*2);
				holder.llRootViewfirst.setVisibility(View.VISIBLE);
				imageLoader.displayImage(entityfirst.getImgUrl(), holder.ivImagefirst, options);
				holder.ivImagefirst.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.tvTitlefirst.setText(entityfirst.getTitle());
				holder.jine_big_tv_first.setText(entityfirst.getPrice_big());
				holder.jine_big_tv_first.setTextColor(mContext.getResources().getColor(R.color.cff7133));
				holder.jine_small_tv_first.setText(entityfirst.getPrice_small());
				holder.jine_small_tv_first.setTextColor(mContext.getResources().getColor(R.color.cff7133));
				holder.tv_sell_first.setText("已售"+String.valueOf(entityfirst.getSelcount())+"件");
				
			} 
			
			// A new listener is attached on every bind and captures the final position, so a
			// recycled row opens its current row's item; the item is fetched from the list at
			// click time.
			holder.llRootViewfirst.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					System.out.println("position--------------"+(position*2));
					// A non-empty stored uid opens the item in StoreWebviewActivity. Otherwise
					// VerificationLoginActivity starts with request code 2300, and the cast requires mContext
					// to be an Activity.
					if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals(""))
					{
						GzhMsgItem classifyItem = list.get(position*2);
						
		                Intent intent = new Intent(mContext, StoreWebviewActivity.class);
		                intent.putExtra("gzhitem", classifyItem);
		                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not
		                // an Activity, unlike the login branch.
		                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                mContext.startActivity(intent);
					}else
					{
						Intent intent = new Intent(mContext, VerificationLoginActivity.class);
						((Activity) mContext).startActivityForResult(intent,2300);
					}
					
				}
			});
			
			holder.llRootViewsecond.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) 
				{
					System.out.println("position--------------"+(position*2+1));
					if(!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals(""))
					{
						GzhMsgItem classifyItem = list.get(position*2+1);
	
		                Intent intent = new Intent(mContext, StoreWebviewActivity.class);
		                intent.putExtra("gzhitem", classifyItem);
		                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                mContext.startActivity(intent);
					}else
					{
						Intent intent = new Intent(mContext, VerificationLoginActivity.class);
						((Activity) mContext).startActivityForResult(intent,2300);
					}
				}
			});
			
			view = convertView;
		}
		
		return view;
	}

	
	@Override
	public int getCount() {
		
		// Rounds up to whole rows: 6 items give 3 rows, 7 give 4. The list must be non-null here,
		// since this line does not check it the way getView does.
		return list.size()%2==0?list.size()/2:list.size()/2 + 1;
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

}
