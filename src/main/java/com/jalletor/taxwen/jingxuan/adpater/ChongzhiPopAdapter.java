/*
 * Renders a grid of amount labels such as "500元", styling each by comparing its numeric value with
 * the balance set through setBi and by whether its index matches the one set through
 * setSeclection. getView reads both values, so callers set them before the grid redraws. Rows are
 * recycled through a ViewHolder kept in each cell's tag.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;

import java.util.List;

public class ChongzhiPopAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;
	/**
	 * Reassigned on every getView call, so between calls it refers only to the most recently bound
	 * cell's holder.
	 */
	ViewHolder holder=null;
	/**
	 * -1 means no cell is selected; getView compares it with each position.
	 */
	private int clickTemp = -1;
	private int balance;


	public void setSeclection(int position) {
		clickTemp = position;
	}

	public int getBi() {
		return balance;
	}

	public void setBi(int bi) {
		this.balance = bi;
	}

	public ChongzhiPopAdapter(Context mc, List<String> list) {
		this.list = list;
		mContext = mc;

	}

	@Override
	public int getCount() {
		if (list != null && list.size() > 0) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder= new ViewHolder();
			LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = factory.inflate(R.layout.pop_city_gridview_item, null);
			holder.city_tv = (TextView) convertView.findViewById(R.id.textView1_pop_city_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// These two labels always get the selected-text colour and the plain border and are never
		// highlighted; they also skip the numeric parse below.
		if(list.get(position).equals("自定义")||list.get(position).equals("500元")){
			holder.city_tv.setTextColor(mContext.getResources().getColor(R.color.dingyue_item_title_color_selected));
			holder.city_tv.setBackgroundResource(R.drawable.huafeimiaobian2);
		}else{
			// Strips "元" and parses the rest, e.g. "100元" gives 100: with a balance of 150 the
			// cell takes the normal colours, with 50 it falls to the greyed branch. Any other
			// label that is not numeric after stripping throws NumberFormatException.
			if(getBi()>=Integer.parseInt(list.get(position).replace("元", ""))){
				holder.city_tv.setTextColor(mContext.getResources().getColor(R.color.dingyue_item_title_color));
				// Only a cell whose amount fits the balance can show as selected; a selected index
				// whose amount exceeds the balance is drawn like any unaffordable cell.
				if (clickTemp == position) {
					holder.city_tv.setTextColor(mContext.getResources().getColor(R.color.title_bg));
					holder.city_tv.setBackgroundResource(R.drawable.huafeimiaobian1);
				}else{
					holder.city_tv.setBackgroundResource(R.drawable.huafeimiaobian2);
					holder.city_tv.setTextColor(mContext.getResources().getColor(R.color.dingyue_item_title_color));
				}
			}else{
				holder.city_tv.setBackgroundResource(R.drawable.huafeimiaobian2);
				holder.city_tv.setTextColor(mContext.getResources().getColor(R.color.dingyue_item_title_color_selected));
			}
		}


		holder.city_tv.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView city_tv;

	}

}
