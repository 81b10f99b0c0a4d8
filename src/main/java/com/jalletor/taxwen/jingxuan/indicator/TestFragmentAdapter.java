/*
 * Adapts a list of GridViewItem to grid cells, each showing the item's title at a size chosen by
 * the title's length. The list is held by reference, so the add and remove methods change the
 * caller's list and then refresh the grid.
 */
package com.jalletor.taxwen.jingxuan.indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;

import java.util.List;

public class TestFragmentAdapter extends BaseAdapter {
    /**
     * 是否可见
     */
    boolean isVisible = true;
    private TextView item_text;
    /**
     * 要删除的position
     */
    public int remove_position = -1;
    private Context context;
    public List<GridViewItem> gzhList;

    public TestFragmentAdapter(Context context, List<GridViewItem> channnelLst) {
        this.context = context;
        // The list is stored without copying, so the fragment's gzhList and this adapter see the
        // same changes.
        this.gzhList = channnelLst;
    }

    public int getCount() {
        return (null == gzhList ? 0 : gzhList.size());
    }

    public GridViewItem getItem(int position) {
        // Returns null for an empty list; an index beyond the size on a non-empty list throws
        // IndexOutOfBoundsException.
        if (null == gzhList || gzhList.size() == 0) {
            return null;
        } else {
            return gzhList.get(position);
        }

    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so item_text always
        // holds the most recently bound row.
        convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        item_text = (TextView) convertView.findViewById(R.id.text_item);
        GridViewItem channel = getItem(position);

        // Length 9 to 13 gets 11sp and 16 or more gets 10sp; everything else, including 14 and 15,
        // gets 14sp. For example, a 14-character title is shown at 14sp.
        if (channel.getTitle().length() > 8 && channel.getTitle().length() < 14) {
            item_text.setTextSize(11);
        }else if (channel.getTitle().length() > 15) {
            item_text.setTextSize(10);

        } else {
            item_text.setTextSize(14);

        }
        item_text.setText(channel.getTitle());

        return convertView;
    }


    /**
     * 获取频道列表
     */
    public List<GridViewItem> getChannnelLst() {
        return gzhList;
    }

    /**
     * 添加频道
     */
    public void addItem(GridViewItem channel) {
        gzhList.add(channel);
        notifyDataSetChanged();
    }


    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // Requires setRemove with a valid index beforehand, because the default of -1 makes
        // List.remove throw.
        gzhList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();

    }

    /**
     * 设置频道列表
     */
    public void setListDate(List<GridViewItem> list) {
        // Only swaps the reference without notifying, so the caller must call notifyDataSetChanged
        // to redraw.
        gzhList = list;
    }


    /**
     * 获取频道是否可见
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置频道是否可见
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

}
