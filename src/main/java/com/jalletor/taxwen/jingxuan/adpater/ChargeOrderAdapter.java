/*
 * Binds a list of OrderItem entries to list rows, each showing name and phone joined by a dash, a
 * status label derived from the order status string, and the entry date as formatted by
 * Utils.StringToDate. The list comes from the constructor or setQueryRes and is held by reference.
 * getView reuses recycled rows through a ViewHolder stored in the row's tag, so only new rows are
 * inflated.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.OrderItem;
import com.jalletor.taxwen.jingxuan.utils.Utils;

import java.util.List;

public class ChargeOrderAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * May be null: getCount then reports 0 rows and getView returns null.
	 */
	private List<OrderItem> queryRes;

	public ChargeOrderAdapter(Context context, List<OrderItem> queryRetList) {
		this.mContext = context;
		this.queryRes = queryRetList;
	}

	@Override
	public int getCount() {
		return (queryRes == null) ? 0 : queryRes.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a non-null list and a position below getCount, otherwise the list access throws.
		return queryRes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null when the list is null, which is what getView then returns.
		View view = null;
		if (null != queryRes) {
			ViewHolder holder = null;
			// Inflation and the findViewById lookups run only for a new row; a recycled row
			// carries its ViewHolder in the tag set below, so only the text is rebound.
			if (null == convertView) {
				LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = factory.inflate(R.layout.chargeorderitem, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OrderItem obj = queryRes.get(position);
			// For example, name "abc" and phone "123" display as "abc-123".
			holder.title.setText(obj.getName()+"-"+obj.getPhone());
			// The status arrives as a string and is parsed. 0 shows the pending text and 1 the
			// processed text. Other numbers clear the label, and non-numeric text throws
			// NumberFormatException.
			if(Integer.parseInt(obj.getOrderstatus())==0){
				holder.status_tv.setText("待处理");
			}else if(Integer.parseInt(obj.getOrderstatus())==1){
				holder.status_tv.setText("已处理");
			}else{
				holder.status_tv.setText("");
			}
			String indate = obj.getIndate();
			indate = Utils.StringToDate(indate);
			holder.date.setText(indate);
			view = convertView;
		}
		return view;
	}

	public final class ViewHolder {
		public TextView title, date,status_tv;
	}

	public List<OrderItem> getQueryRes() {
		return queryRes;
	}

	/**
	 * Swaps the list reference only and does not call notifyDataSetChanged; a null list makes the
	 * adapter report zero rows.
	 */
	public void setQueryRes(List<OrderItem> queryRes) {
		this.queryRes = queryRes;
	}



}
