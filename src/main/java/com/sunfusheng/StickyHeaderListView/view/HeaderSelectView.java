/*
 * Adds a header with two image tiles whose pictures are loaded from fixed URLs through Universal
 * Image Loader. getView inflates and attaches the header, finds the tiles, registers this class
 * for their clicks, and only then calls initData, because initData needs the ImageViews to be set.
 * The ImageLoader singleton must already be configured when displayImage runs.
 */
package com.sunfusheng.StickyHeaderListView.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.FuwuShangchengActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeaderSelectView extends HeaderViewInterface<List<String>> implements View.OnClickListener{
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView imageview_shangcheng;
    private ImageView imageview_yewu ; 
    private View lay_yewu;
    private View lay_shangcheng;
    private Context context;
	public HeaderSelectView(Context context) {
		super(context);
		this.context = context;
		// default_board_img is shown while loading, for an empty URI and on failure, and images
		// are cached in memory and on disk. RGB_565 uses 2 bytes per pixel where ARGB_8888 uses 4,
		// so a 200x200 image takes 80,000 bytes rather than 160,000.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_board_img) // resource or drawable
				.showImageForEmptyUri(R.drawable.default_board_img) // resource or drawable
				.showImageOnFail(R.drawable.default_board_img) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	@Override
	protected void getView(ListView listView) {
        View view = mInflate.inflate(R.layout.header_select_layout, listView, false);
        listView.addHeaderView(view);
        
        imageview_shangcheng = (ImageView)view.findViewById(R.id.imageview_shangcheng);
        imageview_yewu = (ImageView)view.findViewById(R.id.imageview_yewu);
        lay_yewu = view.findViewById(R.id.lay_yewu);
        lay_shangcheng = view.findViewById(R.id.lay_shangcheng);
        lay_yewu.setOnClickListener(this);
        lay_shangcheng.setOnClickListener(this);
        initData();
	}

	@Override
	protected void getView(List<String> t, ListView listView) {
	}
	
	public void initData() {
		imageLoader.displayImage("https://api.shop.example/v3/images/shop/product.png?version=3.1.1", imageview_shangcheng, options);
		imageLoader.displayImage("https://api.shop.example/v3/images/shop/business.png?version=3.1.1", imageview_yewu, options);
	}
	
	/**
	 * Clicks are matched by view identity. Only a tap on lay_yewu starts an activity, and it sets
	 * FLAG_ACTIVITY_NEW_TASK because context may not be an Activity.
	 */
	@Override
	public void onClick(View v) {
		if (v == lay_yewu) {
			Intent intent = new Intent(context,FuwuShangchengActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (v == lay_shangcheng) {
			
		}
	}
	

}
