/*
 * Builds a confirm dialog entirely in code: an optional title, a message, a one-pixel rule and a
 * row of two equal-width buttons, all on a white card with rounded corners inside a transparent
 * window. The views are made in onCreate from the title, content and listener fixed at
 * construction. Both buttons share one click handler, which tells the listener whether the tapped
 * view was something other than the cancel button. The dialog never dismisses itself on a click,
 * so closing it is up to the listener.
 */
package com.jalletor.taxwen.jingxuan.Utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示框：标题“提示”、内容、取消和确定两个按钮，点击结果交给OnCloseListener
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    /**
     * A title that is null or empty leaves out the whole title row; WipecacheDialog passes null
     * for this.
     */
    private final String title;
    private final String content;
    private final OnCloseListener listener;
    /**
     * Kept so onClick can tell the buttons apart; any other clicked view counts as confirm.
     */
    private TextView cancelTxt;

    /**
     * The public constructor always uses the fixed default title, so the title row always shows.
     */
    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        this(context, themeResId, "提示", content, listener);
    }

    protected CommomDialog(Context context, int themeResId, String title, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, so this call has to
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The card is a fixed 280 dp wide, and its height follows the content.
        setContentView(createContentView(), new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background lets the rounded corners drawn in createContentView
        // show, rather than a filled rectangle behind them.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private View createContentView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        // TextUtils.isEmpty is true for both null and "", so either skips the title.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTxt = new TextView(context);
            titleTxt.setText(title);
            titleTxt.setTextColor(0xFF333333);
            titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleTxt.setGravity(Gravity.CENTER);
            titleTxt.setPadding(dp(16), dp(18), dp(16), 0);
            root.addView(titleTxt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        TextView contentTxt = new TextView(context);
        contentTxt.setText(content);
        contentTxt.setTextColor(0xFF666666);
        contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentTxt.setGravity(Gravity.CENTER);
        // Adds 4 dp of extra space between lines with a multiplier of 1, so wrapped messages stay
        // readable.
        contentTxt.setLineSpacing(dp(4), 1f);
        contentTxt.setPadding(dp(20), dp(20), dp(20), dp(20));
        root.addView(contentTxt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        // The height of 1 is in pixels, not dp, so the rule is one pixel thick at every density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelTxt = createButton(context, "取消", 0xFF666666);
        // Width 0 with weight 1 on both buttons splits the row evenly; each button is 46 dp tall.
        buttons.addView(cancelTxt, new LinearLayout.LayoutParams(0, dp(46), 1));
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        // The vertical divider is 1 pixel wide and as tall as the button row.
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(createButton(context, "确定", 0xFF0163FF), new LinearLayout.LayoutParams(0, dp(46), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        // Both buttons report to this dialog, so onClick is the only place the choice is decided.
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // confirm is true for every view except cancelTxt, which here means the confirm button.
        listener.onClick(this, v != cancelTxt);
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates the result; at density 2.0, dp(280) is 560 and dp(8)
        // is 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public interface OnCloseListener {
        /**
         * @param confirm true为点击确定，false为点击取消
         */
        void onClick(Dialog dialog, boolean confirm);
    }
}
