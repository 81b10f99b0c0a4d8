/*
 * Adapter for a vertical timeline of order progress entries, each showing a time, a content text,
 * a node icon, two line segments and a horizontal strip of images. Each bind gives the row's strip
 * a fresh Kefu_dingdanLadapter built from that entry's images. Row 0 is styled as the current
 * step, with its own icon, a white top segment, a highlighted lower segment and the layout's
 * original time colour. Row 1 gets a highlighted top segment, and the other rows use gray
 * segments.
 */
package com.jalletor.taxwen.jingxuan.kefu.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.kefu.entity.Kefu_Dingdan;
import com.jalletor.taxwen.jingxuan.Utils.HorizontalListView;

import java.util.ArrayList;

public class Kefu_dingdanWadapter extends BaseAdapter {

    private Context mContext;
    /**
     * The initial empty list is replaced by the constructor argument, so the caller's list is used
     * directly and getCount follows its current size.
     */
    private ArrayList<Kefu_Dingdan> wlist = new ArrayList<Kefu_Dingdan>();
    private Kefu_dingdanLadapter ladapter;

    public Kefu_dingdanWadapter(Context context, ArrayList<Kefu_Dingdan> wlist) {
        this.mContext = context;
        this.wlist = wlist;
    }

    @Override
    public int getCount() {
        return wlist.size();
    }

    @Override
    public Object getItem(int position) {
        return wlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflating with the parent and false applies the parent's layout params without
                // attaching the view twice.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.kefu_dingdanwlistitem,parent, false);
                holder = new ViewHolder();
                holder.kefu_dingdanwtexttime = (TextView) convertView.findViewById(R.id.kefu_dingdanwtexttime);
                holder.kefu_dingdanwtextcontent = (TextView) convertView.findViewById(R.id.kefu_dingdanwtextcontent);
                holder.wuliuxinxiitem_image = (ImageView) convertView.findViewById(R.id.wuliuxinxiitem_image);
                holder.view_0 = convertView.findViewById(R.id.view_0);
                holder.view_2 = convertView.findViewById(R.id.view_2);
                holder.kefu_dingdanLlistview = (HorizontalListView) convertView.findViewById(R.id.kefu_dingdanLlistview);
                // Captured once per inflated view, before any setTextColor call, so it keeps the
                // layout's original colour for later binds of row 0.
                holder.defaultTimeColors = holder.kefu_dingdanwtexttime.getTextColors();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image strip's adapter is built on every bind, from this position's images.
            // The field holds only the most recently created adapter.
            ladapter = new Kefu_dingdanLadapter(mContext,wlist.get(position).getImage());
            holder.kefu_dingdanLlistview.setAdapter(ladapter);

            // Row 1's top segment joins the highlighted lower segment of row 0; row 0 is first set
            // gray here, then overridden to white below.
            if(position == 1){
                holder.view_0.setBackgroundResource(R.color.title_bg);
            }else{
                holder.view_0.setBackgroundResource(R.color.gray);
            }
            if(position == 0){
                holder.wuliuxinxiitem_image.setImageResource(R.drawable.dingdanjinduimage2);
                holder.view_0.setBackgroundResource(R.color.white);
                holder.view_2.setBackgroundResource(R.color.title_bg);
                holder.kefu_dingdanwtexttime.setTextColor(holder.defaultTimeColors);
            }else{
                holder.wuliuxinxiitem_image.setImageResource(R.drawable.dingdanjinduimage1);
                holder.view_2.setBackgroundResource(R.color.gray);
                // The time colour is c40 for rows after 0. Row 0 gets the layout's original colour.
                holder.kefu_dingdanwtexttime.setTextColor(mContext.getResources().getColor(R.color.c40));
            }
            holder.kefu_dingdanwtexttime.setText(wlist.get(position).getTime());
            holder.kefu_dingdanwtextcontent.setText(wlist.get(position).getContent());
            // Fixes the lower segment at 280 pixels on every bind, because LayoutParams height is
            // in pixels and ignores the layout's own value.
            ViewGroup.LayoutParams params = holder.view_2.getLayoutParams();
            params.height = 280;
            holder.view_2.setLayoutParams(params);
        return convertView;
    }

    private class ViewHolder {
        public View view_0;
        public TextView kefu_dingdanwtexttime;
        public ColorStateList defaultTimeColors;
        public TextView kefu_dingdanwtextcontent;
        public ImageView wuliuxinxiitem_image;
        public HorizontalListView kefu_dingdanLlistview;
        public View view_2;

    }
}
