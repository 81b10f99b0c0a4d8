/*
 * Binds a list of JiLuentity records to list rows. Each row shows a status label and icon, a
 * title, a date with its caption and a remote image. getView inflates a row layout only when the
 * list offers no recycled view, caches its six child views in a ViewHolder stored as the view's
 * tag, and on every call rewrites the children from the record at that position. The adapter keeps
 * the caller's list itself rather than a copy, so later edits to that list appear in later calls.
 */
package com.jalletor.taxwen.jingxuan.dengbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dengbao.entity.JiLuentity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DengBao_Jilu_Adapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Read directly by every adapter method, so getCount and getView always reflect its current
	 * size and contents.
	 */
	private ArrayList<JiLuentity> mList;
	public DengBao_Jilu_Adapter(Context context,ArrayList<JiLuentity> list) {
		mContext=context;
        mList=list;
	}
	@Override
	public int getCount() {
		
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Item ids are just row positions, so an id names a different record once the list is
		// reordered or shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means layout params declared on the item's root in XML
			// are not applied to the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_dengbaojilu_item,null);
			holder = new ViewHolder();
			holder.dengbao_jilu_itemstate = (TextView) convertView
					.findViewById(R.id.dengbao_jilu_itemstate);
			holder.timetext=(TextView) convertView.findViewById(R.id.timetext);
			holder.dengbao_jilu_itemtitle = (TextView) convertView
					.findViewById(R.id.dengbao_jilu_itemtitle);
			holder.dengbao_jilu_itemtime = (TextView) convertView
					.findViewById(R.id.dengbao_jilu_itemtime);
			holder.dengbao_jilu_itemimage = (ImageView) convertView
					.findViewById(R.id.dengbao_jilu_itemimage);
			holder.dengbao_jilu_itemstateimage=(ImageView)convertView.findViewById(R.id.dengbao_jilu_itemstateimage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Seven state codes, "2001" through "2007", each pick a label and an icon. A code outside
		// them sets neither, so a recycled row keeps the status text and icon of the record it
		// last showed.
		if(mList.get(position).getState().equals("2001")){
			holder.dengbao_jilu_itemstate.setText("待付款");
			holder.dengbao_jilu_itemstateimage.setImageResource(R.drawable.daixiuzhengimage);
		}else if(mList.get(position).getState().equals("2002")){
			holder.dengbao_jilu_itemstate.setText("待审稿");
			holder.dengbao_jilu_itemstateimage.setImageResource(R.drawable.daishengaoimage);
		}else if(mList.get(position).getState().equals("2003")){
			holder.dengbao_jilu_itemstate.setText("待指派");
			holder.dengbao_jilu_itemstateimage.setImageResource(R.drawable.daizhipaiimage);
		}else if(mList.get(position).getState().equals("2004")){
			holder.dengbao_jilu_itemstate.setText("待办理");
			holder.dengbao_jilu_itemstateimage.setImageResource(R.drawable.daibanliimage);
		}else if(mList.get(position).getState().equals("2005")){
			holder.dengbao_jilu_itemstate.setText("已完成");
			holder.dengbao_jilu_itemstateimage.setImageResource(R.drawable.yiwanchengimage);
		}else if(mList.get(position).getState().equals("2006")){
			holder.dengbao_jilu_itemstate.setText("已取消");
			holder.dengbao_jilu_itemstateimage.setImageResource(R.drawable.yiquxiaoimage);
		}else if(mList.get(position).getState().equals("2007")){
			holder.dengbao_jilu_itemstate.setText("已退款");
			holder.dengbao_jilu_itemstateimage.setImageResource(R.drawable.yihuikuanimage);
		}
		holder.dengbao_jilu_itemtitle.setText(mList.get(position).getTitle());
		// The time is compared against the four-letter text "null", not a Java null. With that
		// text the row gets the expected-date caption and shows getExpectDate; any other value,
		// including a real null, takes the else branch and shows getTime under the actual-date
		// caption.
		if("null".equals(mList.get(position).getTime())){
			holder.timetext.setText("预期刊登日期:");
			holder.dengbao_jilu_itemtime.setText(mList.get(position).getExpectDate());
		}else{
			holder.timetext.setText("实际刊登日期:");
			holder.dengbao_jilu_itemtime.setText(mList.get(position).getTime());
		}
		// The record's image value is appended to a fixed host prefix, so it must be a path
		// relative to that host. The shared ImageLoader singleton then fills the row's image view.
		ImageLoader.getInstance().displayImage("https://app.service-host.example/"+mList.get(position).getImage(), holder.dengbao_jilu_itemimage);
		return convertView;
	}

	/**
	 * Per-row cache of child views, filled once when a row is inflated so that rebinding a
	 * recycled row skips findViewById.
	 */
	private class ViewHolder {
		public TextView dengbao_jilu_itemstate;
		public TextView dengbao_jilu_itemtitle;
		public TextView dengbao_jilu_itemtime;
		public ImageView dengbao_jilu_itemimage;
		public TextView timetext;
		public ImageView dengbao_jilu_itemstateimage;
	}
}
