/*
 * Binds YouhuiquanItem rows exactly as YouhuiquanAdapter does, the only difference being that rows
 * are inflated from youhuiquan_item_bky. Each view is built once and reused through the ViewHolder
 * kept in its tag, and the backing list is held by reference and can be swapped with setQueryRes.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.YouhuiquanItem;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;

import java.util.List;

public class YouhuiquanAdapter_bky extends BaseAdapter {

    private List<YouhuiquanItem> queryRes;
    private Context mContext;

    public YouhuiquanAdapter_bky(Context context, List<YouhuiquanItem> queryRetList) {
        this.mContext = context;
        this.queryRes = queryRetList;
    }

    public int getCount() {
        return queryRes == null ? 0 : queryRes.size();
    }

    public Object getItem(int position) {
        return queryRes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (queryRes == null) {
            return null;
        }
        if (convertView == null) {

            // youhuiquan_item_bky must define title_tv, jine_big_tv, jine_small_tv, xiane_tv and
            // youxiaoqi_tv; a missing id leaves a null holder field and the matching setText
            // throws.
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.youhuiquan_item_bky, null);
            holder = new ViewHolder();
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.jine_big_tv = (TextView) convertView.findViewById(R.id.jine_big_tv);
            holder.jine_small_tv = (TextView) convertView.findViewById(R.id.jine_small_tv);
            holder.xiane_tv = (TextView) convertView.findViewById(R.id.xiane_tv);
            holder.youxiaoqi_tv = (TextView) convertView.findViewById(R.id.youxiaoqi_tv);

            convertView.setTag(holder);
        } else {
            // The cast holds only because every view this adapter inflates gets its holder set as
            // the tag above.
            holder = (ViewHolder) convertView.getTag();
        }

        YouhuiquanItem obj = queryRes.get(position);
        holder.title_tv.setText(obj.getTitle());
        holder.jine_big_tv.setText(obj.getJine_big());
        holder.jine_small_tv.setText(obj.getJine_small());
        holder.xiane_tv.setText("限额:" + obj.getXiane());
        // getYouxiaoqi must be a decimal long string; null, empty or non-numeric text makes
        // Long.parseLong throw out of getView, since nothing here catches it.
        holder.youxiaoqi_tv.setText("有效期至" + TimeUtils.getTime(Long.parseLong(obj.getYouxiaoqi()), "yyyy-MM-dd"));
        return convertView;
    }

    public final class ViewHolder {
        /**
         * 标题
         */
        public TextView title_tv;
        /**
         * 金额大
         */
        public TextView jine_big_tv;
        /**
         * 金额小
         */
        public TextView jine_small_tv;

        /**
         * 限额
         */
        public TextView xiane_tv;

        /**
         * 有效期
         */
        public TextView youxiaoqi_tv;

    }

    public List<YouhuiquanItem> getQueryRes() {
        return queryRes;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for visible rows to
     * refresh.
     */
    public void setQueryRes(List<YouhuiquanItem> queryRes) {
        this.queryRes = queryRes;
    }

}
