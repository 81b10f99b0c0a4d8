/*
 * Shows one city per row by writing each CityBean's city name into a TextView found inside the
 * inflated row, so the row layout needs no fixed view id.
 */
package com.jalletor.taxwen.jingxuan.Utils.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Model.CityBean;

import java.util.List;

/**
 * 城市列表适配器：每行显示一个城市名，写在行布局中的（第一个）TextView上
 */
public class CityAdapter extends CommonAdapter<CityBean> {

    public CityAdapter(Context context, int layoutId, List<CityBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, CityBean cityBean) {
        findTextView(holder.getConvertView()).setText(cityBean.getCity());
    }

    /**
     * Depth-first search in child order: returns the view itself if it is a TextView, otherwise
     * the first TextView found among its descendants, or null when there is none.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView tv = findTextView(group.getChildAt(i));
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }
}
