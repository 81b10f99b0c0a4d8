package com.jalletor.taxwen.jingxuan.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;

/**
 * Bar that inflates its own layout: a status-bar spacer, a title, and left and right text and icon
 * slots.
 */
public final class TranslucentActionBar extends LinearLayout {

    private View layRoot;
    private View vStatusBar;
    private ImageView iconLeft;
    private ImageView iconRight;
    private View layLeft;
    private View layRight;
    public TextView tvTitle;
    public TextView tvLeft;
    public TextView tvRight;


    public TranslucentActionBar(Context context) {
        this(context, null);
    }

    public TranslucentActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TranslucentActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Passing this as root attaches the layout's children here and returns this view, so the
        // lookups below search this bar.
        View view = inflate(getContext(), R.layout.actionbar_trans, this);
        layRoot = view.findViewById(R.id.lay_transroot);
        vStatusBar = view.findViewById(R.id.v_statusbar);
        tvTitle = (TextView) view.findViewById(R.id.tv_actionbar_title);
        tvLeft = (TextView) view.findViewById(R.id.tv_actionbar_left);
        tvRight = (TextView) view.findViewById(R.id.tv_actionbar_right);
        iconLeft = (ImageView) view.findViewById(R.id.iv_actionbar_left);
        iconRight = (ImageView) view.findViewById(R.id.iv_actionbar_right);
        layLeft = view.findViewById(R.id.lay_actionbar_left);
        layRight = view.findViewById(R.id.lay_actionbar_right);
    }

    /**
     * Height is in pixels. Setting the params again, rather than only changing height, makes the
     * spacer lay out anew.
     */
    public void setStatusBarHeight(int navBarHeight){
        ViewGroup.LayoutParams layoutParams = vStatusBar.getLayoutParams();
        layoutParams.height = navBarHeight;
        vStatusBar.setLayoutParams(layoutParams);
    }

    public void setNeedTranslucent(){
        setNeedTranslucent(true,false);
    }

    public void setNeedTranslucent(boolean need,boolean needTitle){
        if (need){
            layRoot.setBackgroundDrawable(null);
        }
        // Hiding is one-way here; needTitle true does not make either text visible again.
        if (!needTitle){
            tvTitle.setVisibility(GONE);
            tvRight.setVisibility(GONE);
        }
    }

    public void setTitle(String title){
        // Null or empty hides the title; text alone never sets it VISIBLE, so a hidden title stays
        // hidden.
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }else {
            tvTitle.setVisibility(GONE);
        }
    }
    public void setRight(String right){
        if (!TextUtils.isEmpty(right)){
            tvRight.setText(right);
        }else {
            tvRight.setVisibility(GONE);
        }
    }
    public void setData(String title, int resLeft, String contentLeft, int resRight, String contentRight, final ActionBarClickListener listener){
        // Each text is made VISIBLE again when given, so a title set after an empty one shows.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
        }else {
            tvTitle.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(contentLeft)) {
            tvLeft.setText(contentLeft);
            tvLeft.setVisibility(VISIBLE);
        }else {
            tvLeft.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(contentRight)){
            tvRight.setText(contentRight);
            tvRight.setVisibility(VISIBLE);
        }else {
            tvRight.setVisibility(GONE);
        }
        // An id of 0 hides the icon; other ids are set as background, not image source.
        if (resLeft == 0) {
            iconLeft.setVisibility(GONE);
        } else {
            iconLeft.setBackgroundResource(resLeft);
            iconLeft.setVisibility(VISIBLE);
        }
        if (resRight == 0) {
            iconRight.setVisibility(GONE);
        } else {
            iconRight.setBackgroundResource(resRight);
            iconRight.setVisibility(VISIBLE);
        }
        // With a null listener, click handlers set earlier on the left and right areas stay in
        // place.
        if (listener != null){
            layLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLeftClick();
                }
            });
            layRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRightClick();
                }
            });
        }

    }
}
