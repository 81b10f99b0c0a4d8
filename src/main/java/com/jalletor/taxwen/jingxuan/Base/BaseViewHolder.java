/*
 * Wraps a row view and caches its child views by ID in a SparseArray that is also set as the row
 * view's tag, so repeated binds skip findViewById; every typed getter and setter goes through
 * getView, which does that cached lookup.
 */
package com.jalletor.taxwen.jingxuan.Base;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView Base ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews=new SparseArray<>();
    private View mConvertView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mViews=new SparseArray<>();
        mConvertView=itemView;
        mConvertView.setTag(mViews);
    }
    /**
     * The cast is unchecked, so a wrong target type fails where the caller uses the result. A
     * lookup that finds nothing caches null and is searched again on the next call.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public Button getButton(int viewId) {
        return getView(viewId);
    }
    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setImageResource(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
    }

    /**
     * 设置textview
     */
    public void setTextView(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /**
     * 设置view的可视性
     */
    public void setVisibility(int viewId, boolean visibility) {
        // false maps to GONE, not INVISIBLE, so a hidden view also gives up its space in the
        // layout.
        getView(viewId).setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置CheckBox或RadioButton的选中状态
     */

    public void setCheckStats(int viewId, boolean checked) {
        // Views that are neither CheckBox nor RadioButton are left unchanged, without any error.
        if (getView(viewId) instanceof CheckBox)
            ((CheckBox) getView(viewId)).setChecked(checked);
        else if (getView(viewId) instanceof RadioButton)
            ((RadioButton) getView(viewId)).setChecked(checked);
    }
}
