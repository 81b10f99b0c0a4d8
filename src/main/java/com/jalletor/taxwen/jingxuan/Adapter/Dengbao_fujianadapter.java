/*
 * Shows attachment image URLs as fixed-size square thumbnails, one ImageView per URL, with each
 * image loaded by Glide; cells are built in code and reused through convertView.
 */
package com.jalletor.taxwen.jingxuan.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 登报订单附件图片条：每项一张方形缩略图，url为完整的图片地址
 */
public class Dengbao_fujianadapter extends BaseAdapter {

    private final Context context;
    /**
     * Held as given, not copied; getCount reads its current size on every call.
     */
    private final ArrayList<String> fujianlist;

    public Dengbao_fujianadapter(Context context, ArrayList<String> fujianlist) {
        this.context = context;
        this.fujianlist = fujianlist;
    }

    @Override
    public int getCount() {
        return fujianlist.size();
    }

    @Override
    public Object getItem(int position) {
        return fujianlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Each cell is 80dp of image plus 4dp of padding per side, 88dp square: at density 2
            // that is 160 + 2×8 = 176 px.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(size + 2 * padding, size + 2 * padding));
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Runs for new and recycled views alike, so a reused cell is pointed at the URL for its
        // new position.
        Glide.with(context).load(fujianlist.get(position)).into(imageView);
        return imageView;
    }
}
