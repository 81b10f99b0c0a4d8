/*
 * Confirmation dialog whose layout is built in code: a title above a row holding a cancel button
 * and a confirm button. Each button routes its click through click(). When a listener is set for
 * that button, the listener runs and is responsible for dismissing; when none is set, the dialog
 * just dismisses. The setters return the dialog so calls can be chained.
 */
package com.jalletor.taxwen.jingxuan.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：一行标题，"取消"与"确定"两个按钮；按钮没有监听时点击即关闭
 */
public class SweetAlertDialog extends Dialog {

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	private final TextView title;
	private final Button cancel;
	private final Button confirm;
	private OnSweetClickListener cancelListener;
	private OnSweetClickListener confirmListener;

	public SweetAlertDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		// Paddings here are raw pixels, so their visual size varies with screen density.
		content.setPadding(40, 40, 40, 20);
		title = new TextView(context);
		title.setPadding(0, 0, 0, 30);
		content.addView(title);
		LinearLayout buttons = new LinearLayout(context);
		cancel = new Button(context);
		confirm = new Button(context);
		// Width 0 with weight 1 on both buttons splits the row evenly between them.
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		content.addView(buttons);
		setContentView(content);
		// The default labels are set after the views exist; the setters can replace them at any
		// time.
		setCancelText("取消");
		setConfirmText("确定");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(cancelListener);
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(confirmListener);
			}
		});
	}

	/**
	 * The listener receives the dialog, so it can close it or change it.
	 */
	private void click(OnSweetClickListener listener) {
		if (listener != null) {
			listener.onClick(this);
		} else {
			dismiss();
		}
	}

	public SweetAlertDialog setTitleText(String text) {
		title.setText(text);
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		cancel.setText(text);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		confirm.setText(text);
		return this;
	}

	/**
	 * GONE frees the cancel button's space, so the weighted confirm button fills the whole row.
	 */
	public SweetAlertDialog showCancelButton(boolean show) {
		cancel.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		cancelListener = listener;
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		confirmListener = listener;
		return this;
	}
}
