/*
 * Fills a pop-up grid with city names, highlighting the name saved as the current district and
 * shrinking long names. refresh swaps in a new list and redraws the grid.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import java.util.List;

public class PopWindowAdapter extends BaseAdapter {

	private List<String> cityList;
	private Context mContext;

	public PopWindowAdapter(Context mc, List<String> list) {

		cityList = list;
		mContext = mc;
	}

	public void refresh(List<String> list) {
		cityList =list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null or empty list gives zero cells, so getView never reads a null list.
		return cityList == null || cityList.size() <= 0 ? 0 : cityList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is offered; callers get null and 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.pop_city_gridview_item, null);
			holder.city_tv = (TextView) convertView
					.findViewById(R.id.textView1_pop_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Compares each name with the string stored in the "district" preferences under the key
		// "district"; only a match gets the city_go_back background.
		if (SharedPreferencesUtil.getString(mContext, "district", "district").equals(
				cityList.get(position))) {
			holder.city_tv.setBackgroundResource(R.drawable.city_go_back);
		} else {
			holder.city_tv.setBackgroundResource(R.drawable.city_miaobian);
		}

		// Names longer than 7 characters use text size 11, others 13; for example 8 characters →
		// 11 and 7 → 13.
		if (cityList.get(position).length() > 7) {
			holder.city_tv.setTextSize(11);
		} else {
			holder.city_tv.setTextSize(13);
		}

		holder.city_tv.setText(cityList.get(position));

		return convertView;
	}

	class ViewHolder {
		TextView city_tv;
	}
}
