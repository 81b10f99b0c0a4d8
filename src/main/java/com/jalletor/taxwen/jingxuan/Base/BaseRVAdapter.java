/*
 * Adapts BaseRVAdapterHCC for lists with no history by passing it a new empty list.
 */
package com.jalletor.taxwen.jingxuan.Base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter的基类：即BaseRVAdapterHCC，不带浏览历史列表
 */
public abstract class BaseRVAdapter<T> extends BaseRVAdapterHCC<T> {

    public BaseRVAdapter(Context mContext, List<T> mList) {
        super(mContext, mList, new ArrayList<>());
    }

    //    重新绑定第position项（数据下标），如从详情返回后刷新已读状态
    public void updateData(int position) {
        // Adds the header count to the data index: with 2 headers, item 3 refreshes adapter
        // position 5.
        notifyItemChanged(position + mHeaderViews.size());
    }
}
