package com.jalletor.taxwen.jingxuan.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 结果提示框：可选的"提示"抬头、一行标题，"取消"与"确定"两个按钮，点按钮即关闭
 */
public class MyDialog extends Dialog {
	private final TextView hint;
	private final TextView title;
	private final Button cancel;

	public MyDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.setPadding(40, 30, 40, 20);
		hint = new TextView(context);
		hint.setText("提示");
		hint.setGravity(Gravity.CENTER);
		hint.setVisibility(View.GONE);
		content.addView(hint);
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 20, 0, 30);
		content.addView(title);
		LinearLayout buttons = new LinearLayout(context);
		cancel = new Button(context);
		cancel.setText("取消");
		Button confirm = new Button(context);
		confirm.setText("确定");
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		content.addView(buttons);
		setContentView(content);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		cancel.setOnClickListener(close);
		confirm.setOnClickListener(close);
	}

	public void setTitleText(String text) {
		title.setText(text);
	}

	public void showHintText(boolean show) {
		hint.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showCancelButton(boolean show) {
		cancel.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
