/*
 * Supplies seven fixed day labels, Sunday first, to a list or grid, building each cell in code as
 * a plain centred TextView.
 */
package com.jalletor.taxwen.jingxuan.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 签到日历的星期表头：日 一 二 三 四 五 六（与日历一样从星期日开始）
 */
public class AdapterWeek extends BaseAdapter {

    /**
     * Position i is the label for column i, so getItem and getView index this array directly;
     * position 0 is Sunday.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Context context;

    public AdapterWeek(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return WEEK.length;
    }

    @Override
    public Object getItem(int position) {
        return WEEK[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // A new view is styled once; a recycled convertView keeps that styling and only gets new
        // text.
        if (textView == null) {
            textView = new TextView(context);
            // 36dp converted to pixels for this screen, for example 108 px at density 3.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context.getResources().getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#666666"));
        }
        textView.setText(WEEK[position]);
        return textView;
    }
}
