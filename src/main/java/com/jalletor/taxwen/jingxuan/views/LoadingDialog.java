/*
 * Builds its content in code: a spinner beside one TextView. setMessage can replace the text while
 * the dialog stays open.
 */
package com.jalletor.taxwen.jingxuan.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 请求进行中的等待框：转圈与一行提示
 */
public class LoadingDialog extends Dialog {
	private final TextView message;

	public LoadingDialog(Context context, String msg) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		// These padding values are raw pixels, not dp.
		content.setPadding(40, 40, 40, 40);
		content.addView(new ProgressBar(context));
		message = new TextView(context);
		message.setPadding(30, 0, 0, 0);
		content.addView(message);
		setContentView(content);
		// Touching outside the dialog does not dismiss it.
		setCanceledOnTouchOutside(false);
		setMessage(msg);
	}

	public void setMessage(String msg) {
		message.setText(msg);
	}
}
