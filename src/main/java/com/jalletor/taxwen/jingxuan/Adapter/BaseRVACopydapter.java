/*
 * Binds every data row through onBind whatever its view type, and leaves header and footer rows
 * alone.
 */
package com.jalletor.taxwen.jingxuan.Adapter;

import android.content.Context;

import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;

import java.util.List;

/**
 * 多种布局的BaseRVAdapter：子类重写getItemViewType返回自己的布局类型，
 * 每种类型的数据行都交给onBind（父类只绑定TYPE_NORMAL行）
 */
public abstract class BaseRVACopydapter<T> extends BaseRVAdapter<T> {

    public BaseRVACopydapter(Context mContext, List<T> mList) {
        super(mContext, mList);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Adapter position minus the header count gives the data index: with one header, position
        // 1 binds item 0.
        int pos = position - mHeaderViews.size();
        if (pos >= 0 && pos < mList.size()) {
            onBind(holder, pos);
        }
    }
}
