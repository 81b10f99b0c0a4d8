/*
 * Shows repayment items as grid cells built in code, each a vertical pair of centered texts, the
 * period above and the amount below. The first bind for a cell builds its views and stores a
 * ViewHolder in the cell's tag. Later binds reuse the cell and read the holder back from the tag,
 * so cell creation and the tag must stay in step.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.entity.MingxiItem;

import java.util.List;

/**
 * 等额本金还款明细：每格显示期数和当期还款额（元）
 */
public class DengebenjinMingxiGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<MingxiItem> list;

	public DengebenjinMingxiGridViewAdapter(Context mContext, List<MingxiItem> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout cell = new LinearLayout(mContext);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			// 8 dp is converted to pixels and truncated, then used as padding on all four sides.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
					mContext.getResources().getDisplayMetrics());
			cell.setPadding(pad, pad, pad, pad);
			holder = new ViewHolder();
			holder.qishu = text(12, 0xFF999999);
			holder.jine = text(15, 0xFF333333);
			cell.addView(holder.qishu);
			cell.addView(holder.jine);
			cell.setTag(holder);
			convertView = cell;
		} else {
			// Every recycled view is expected to come from this adapter and so to carry a
			// ViewHolder tag.
			holder = (ViewHolder) convertView.getTag();
		}
		MingxiItem item = list.get(position);
		// The period number is wrapped in a label; period 3 shows as 第3期.
		holder.qishu.setText("第" + item.getQishu() + "期");
		// The amount string is shown exactly as the item holds it, with no formatting here.
		holder.jine.setText(item.getJine());
		return convertView;
	}

	/**
	 * Builds a centered text view; the size is in sp and the color is an ARGB int.
	 */
	private TextView text(int sp, int color) {
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(color);
		return tv;
	}

	private static class ViewHolder {
		TextView qishu;
		TextView jine;
	}
}
