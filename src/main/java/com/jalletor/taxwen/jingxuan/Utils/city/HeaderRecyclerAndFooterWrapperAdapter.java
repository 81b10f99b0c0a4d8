/*
 * Wraps another adapter and puts header rows in front of it: positions below the header count are
 * headers, and every later position is shifted down by that count and passed to the inner adapter.
 * Headers are ordered by key, because SparseArray keeps keys sorted, and each header's layout id
 * is also its view type.
 */
package com.jalletor.taxwen.jingxuan.Utils.city;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 给已有适配器加头部的包装适配器：头部按setHeaderView的位置排在列表最前，
 * 每个头部用传入的布局id作viewType，由子类在onBindHeaderHolder中绑定
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter mInnerAdapter;
    /** 头部位置 -> 头部 */
    private final SparseArray<Header> mHeaders = new SparseArray<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    /**
     * @param headerPos 头部位置，从0开始
     * @param layoutId  头部布局
     * @param data      绑定时传回onBindHeaderHolder的数据
     */
    public void setHeaderView(int headerPos, int layoutId, Object data) {
        // Putting an existing key replaces that header; keys need not be contiguous, e.g. keys 0
        // and 5 give two headers at positions 0 and 1.
        mHeaders.put(headerPos, new Header(layoutId, data));
    }

    public int getHeaderViewCount() {
        return mHeaders.size();
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    private boolean isHeaderPosition(int position) {
        return position < getHeaderViewCount();
    }

    private boolean isHeaderViewType(int viewType) {
        for (int i = 0; i < mHeaders.size(); i++) {
            if (mHeaders.valueAt(i).layoutId == viewType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return mHeaders.valueAt(position).layoutId;
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type equal to any header layout id is inflated as a header, so inner view types
        // must not equal those ids.
        if (isHeaderViewType(viewType)) {
            return ViewHolder.createViewHolder(parent.getContext(), parent, viewType);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            Header header = mHeaders.valueAt(position);
            // keyAt returns the key given to setHeaderView, not the adapter position.
            onBindHeaderHolder((ViewHolder) holder, mHeaders.keyAt(position), header.layoutId, header.data);
            return;
        }
        // Example: with 2 headers, position 5 binds inner item 3.
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + mInnerAdapter.getItemCount();
    }

    private static class Header {
        final int layoutId;
        final Object data;

        Header(int layoutId, Object data) {
            this.layoutId = layoutId;
            this.data = data;
        }
    }
}
