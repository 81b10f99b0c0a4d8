/*
 * Tells the swipe helper which child of a row moves and how far. The front view is looked up by
 * the stored tag inside the row's item view. The maximum slide comes from the holder when it
 * implements Extension and is 0 otherwise, and the helper treats 0 as not swipeable.
 */
package com.jalletor.taxwen.jingxuan.Utils.SideslipRecycle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Bean.Extension;

/**
 * 列表项侧滑的回调：行内带tag的子View是可左滑的前层，滑开后露出其后的操作区（删除等），
 * 操作区宽度由ViewHolder实现的Extension.getActionWidth()给出
 */
public class PlusItemSlideCallback {

    private final String mFrontViewTag;

    /**
     * @param frontViewTag 行内可滑动前层View的tag，如"itemView"
     */
    public PlusItemSlideCallback(String frontViewTag) {
        mFrontViewTag = frontViewTag;
    }

    /**
     * 行内可滑动的前层View；没有该tag的行不能侧滑
     */
    public View getFrontView(RecyclerView.ViewHolder holder) {
        return holder.itemView.findViewWithTag(mFrontViewTag);
    }

    /**
     * 最大滑开距离
     */
    public float getActionWidth(RecyclerView.ViewHolder holder) {
        return holder instanceof Extension ? ((Extension) holder).getActionWidth() : 0;
    }
}
