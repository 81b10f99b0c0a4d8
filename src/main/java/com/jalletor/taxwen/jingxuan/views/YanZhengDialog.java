/*
 * Builds the whole layout in code: a title row, an image row, an input and two equal buttons. No
 * control has behaviour of its own. Each click target gets its listener through a setter, and
 * callers reach the image and the input through getters typed as View, which they must cast.
 */
package com.jalletor.taxwen.jingxuan.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 发票查验的验证码框：关闭"×"、验证码图片与"换一张"、输入框，"取消"与"确定"两个按钮
 */
public class YanZhengDialog extends Dialog {
	private final TextView close;
	private final ImageView code;
	private final TextView reset;
	private final EditText check;
	private final Button cancel;
	private final Button confirm;

	public YanZhengDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.setPadding(40, 20, 40, 20);
		LinearLayout top = new LinearLayout(context);
		TextView title = new TextView(context);
		title.setText("查验发票");
		// Weight 1 with zero width lets the title take the spare space, which pushes × to the
		// right.
		top.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		close = new TextView(context);
		close.setText("×");
		top.addView(close);
		content.addView(top);
		LinearLayout image = new LinearLayout(context);
		code = new ImageView(context);
		// The image takes the row's spare width at a fixed height of 120 px.
		image.addView(code, new LinearLayout.LayoutParams(0, 120, 1));
		reset = new TextView(context);
		reset.setText("换一张");
		image.addView(reset);
		content.addView(image);
		check = new EditText(context);
		content.addView(check);
		LinearLayout buttons = new LinearLayout(context);
		cancel = new Button(context);
		cancel.setText("取消");
		confirm = new Button(context);
		confirm.setText("确定");
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		content.addView(buttons);
		setContentView(content);
	}

	/** 输入验证码的 EditText */
	public View getCheckText() {
		return check;
	}

	/** 显示验证码图片的 ImageView */
	public View getCodeView() {
		return code;
	}

	/**
	 * Nothing here dismisses the dialog; a listener must do that if it is wanted.
	 */
	public void setOnCloseViewListener(View.OnClickListener listener) {
		close.setOnClickListener(listener);
	}

	public void setOnResetTextListener(View.OnClickListener listener) {
		reset.setOnClickListener(listener);
	}

	/**
	 * Sets the 取消 button's click listener. It overloads Dialog's setOnCancelListener, which takes
	 * a DialogInterface.OnCancelListener and handles dialog cancels.
	 */
	public void setOnCancelListener(View.OnClickListener listener) {
		cancel.setOnClickListener(listener);
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		confirm.setOnClickListener(listener);
	}
}
