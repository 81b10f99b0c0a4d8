package com.jalletor.taxwen.jingxuan.kefu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.kefu.entity.Group;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;

/**
 * Conversation list. Each row shows a name, last message, unread badge and time.
 */
public class Kefu_huihuaadapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Group> mList;
    private EaseConversationList.EaseConversationListHelper cvsListHelper;
    private int shenfen;

    public Kefu_huihuaadapter(Context context, ArrayList<Group> list,int shenfen) {
        this.mContext = context;
        this.mList = list;
        this.shenfen = shenfen;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null root drops the layout params declared on the item's root view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.huihualistitem, null);
            holder = new ViewHolder();
            holder.huihualist_contextcount = (TextView) convertView.findViewById(R.id.huihualist_contextcount);
            holder.huihualist_context = (TextView) convertView.findViewById(R.id.huihualist_context);
            holder.huihualist_name = (TextView) convertView.findViewById(R.id.huihualist_name);
            holder.lkefuchar_unreadtime = (TextView) convertView.findViewById(R.id.lkefuchar_unreadtime);
            holder.huihualist_image = (ImageView) convertView.findViewById(R.id.huihualist_image);
            holder.kefu_huihualist_Litemcount = (LinearLayout) convertView.findViewById(R.id.kefu_huihualist_Litemcount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Role 0 shows the user icon, and any other value shows the group icon.
        if(shenfen == 0){
           holder.huihualist_image.setImageResource(R.drawable.ease_userimage);
        }else{
          holder.huihualist_image.setImageResource(R.drawable.ease_groupimage);
        }
        holder.huihualist_name.setText(mList.get(position).getName());
        holder.huihualist_context.setText(mList.get(position).getMessage());
        // The count arrives as a string. Null hides the badge and leaves the time view as it was,
        // so a recycled row keeps the previous time. A non-numeric count throws
        // NumberFormatException.
        if(mList.get(position).getCount()!=null){
            if(Integer.parseInt(mList.get(position).getCount()) > 0){
                holder.kefu_huihualist_Litemcount.setVisibility(View.VISIBLE);
                holder.huihualist_contextcount.setText(""+mList.get(position).getCount());
            }else{
                holder.kefu_huihualist_Litemcount.setVisibility(View.GONE);
            }
            // The count is written even when the badge is hidden, so a "0" sits in the gone view.
            holder.huihualist_contextcount.setText(""+mList.get(position).getCount());
            // The time is refreshed only when a count is present.
            holder.lkefuchar_unreadtime.setText(Utils.Stringtodatechat(""+mList.get(position).getTime()));
        }else{
            holder.kefu_huihualist_Litemcount.setVisibility(View.GONE);
        }



        return convertView;
    }

    private class ViewHolder {
        public TextView huihualist_name;
        public TextView huihualist_context;
        public TextView huihualist_contextcount;
        public TextView lkefuchar_unreadtime;
        public ImageView huihualist_image;
        public LinearLayout kefu_huihualist_Litemcount;

    }
}
