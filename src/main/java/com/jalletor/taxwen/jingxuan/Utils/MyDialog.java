/*
 * Adds a hidden title line above SweetAlertDialog's own content, which callers switch on per
 * dialog with showHintText.
 */
package com.jalletor.taxwen.jingxuan.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 结果提示框：SweetAlertDialog 之上可选的"提示"抬头；按钮没有监听，点即关闭
 */
public class MyDialog extends SweetAlertDialog {
	private final TextView hint;

	public MyDialog(Context context, int theme) {
		super(context, theme);
		// Built in code and inserted at index 0 of the first child of android.R.id.content, so it
		// sits above the dialog's existing views; it stays GONE until showHintText(true).
		hint = new TextView(context);
		hint.setText("提示");
		hint.setGravity(Gravity.CENTER);
		hint.setPadding(0, 0, 0, 20);
		hint.setVisibility(View.GONE);
		((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)).addView(hint, 0);
	}

	public void showHintText(boolean show) {
		hint.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
