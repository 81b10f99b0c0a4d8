/*
 * Feeds a sticky-header grid: each GridViewItem becomes a cell with a title cut to seven
 * characters and a picture that fades in, and adjacent items sharing a section id fall under one
 * header. The grid asks getHeaderId per position and calls getHeaderView to fill each section's
 * label from the item at the given position. Data arrives through setGrids; until then gzhs is
 * null, the count is 0 and getView returns null.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class FuwuShangchengGridViewAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	private Context mContext;

	/**
	 * Null until setGrids is called; getCount, getItem and getItemId handle null, but getHeaderId
	 * and getHeaderView do not.
	 */
	private List<GridViewItem> gzhs;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	public FuwuShangchengGridViewAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);

		// Fades each loaded picture in over 500 ms; no separate placeholder is set for an empty
		// URI here.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_board_img)
		.showImageOnFail(R.drawable.default_board_img)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(500))
		.build();
	}

	@Override
	public int getCount() {
		return gzhs == null ? 0 : gzhs.size();
	}

	@Override
	public Object getItem(int position) {
		return gzhs == null ? null : gzhs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns -1 while no data is set, otherwise the position itself.
		return gzhs == null ? -1 : position;
	}
    /**
     * Holds the header label; kept as the header view's tag so recycled headers skip findViewById.
     */
    public static class HeaderViewHolder {
        public TextView mTextView;
    }
    public final class ViewHolder{
        public TextView title;
        public ImageView img; 
    } 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(gzhs == null)return null;

		ViewHolder holder = null;
		if (convertView == null) {
			holder=new ViewHolder();  
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fuwu_shangcheng_gridview_item, null);
			
			holder.title = (TextView)convertView.findViewById(R.id.ItemText);
			holder.img = (ImageView) convertView.findViewById(R.id.gridImgView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		final GridViewItem obj = gzhs.get(position);
		
       // Titles longer than seven characters are cut, so a ten-character title keeps its first
       // seven; getTitle must not return null.
       String title = obj.getTitle();
       if(title.length()>7){
    	   title = title.substring(0, 7);
       }
		holder.title.setText(title);
		
		// A null image URL starts no load, so a recycled cell keeps the picture it showed before.
		if (obj.getImg() != null) {
			imageLoader.displayImage(obj.getImg(), holder.img, options);
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		System.out.println("gzhs.get(position).getSectionid()----------------"+gzhs.get(position).getSectionid());
		// The section id doubles as the header id, so items with equal ids are grouped under one
		// header.
		return gzhs.get(position).getSectionid();
	}


	/**
	 * Only replaces the reference; the caller has to call notifyDataSetChanged for the grid to
	 * redraw with the new list.
	 */
	public void setGrids(List<GridViewItem> gzhs) { 
		this.gzhs = gzhs;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		System.out.println("-------------position-------------"+position);
		HeaderViewHolder mHeaderHolder;
		if (convertView == null) {
			mHeaderHolder = new HeaderViewHolder();
			// Inflating against parent without attaching gives the header the parent's layout
			// params.
			convertView = mInflater.inflate(R.layout.fuwu_grid_title, parent, false);
			mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.header);
			convertView.setTag(mHeaderHolder);
		} else {
			mHeaderHolder = (HeaderViewHolder) convertView.getTag();
		}
		// A null name leaves the label unchanged, so a recycled header may keep an earlier
		// section's text.
		if(gzhs.get(position).getName()!=null)
			mHeaderHolder.mTextView.setText(gzhs.get(position).getName());

		return convertView;
	}
}
