package com.jalletor.taxwen.jingxuan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 顶部栏目条：可横向滚动，两端还有栏目被遮住时在该端画出渐隐阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private static final int SHADE_COLOR = 0xFFFFFFFF;

	private int mScreenWidth;
	/** 栏目内容（横向排列的栏目） */
	private View ll_content;
	private final Paint shadePaint = new Paint();
	private int shadeWidth;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
		init(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		shadeWidth = (int) (24 * context.getResources().getDisplayMetrics().density);
		setHorizontalScrollBarEnabled(false);
	}

	/**
	 * @param activity     所在页面
	 * @param mScreenWidth 屏幕宽度，尚未量出自身宽度时用它判断右端是否被遮住
	 * @param paramView    栏目内容
	 * @param rl_column    栏目条外层布局（阴影画在本控件内，不需要它）
	 */
	public void setParam(Activity activity, int mScreenWidth, View paramView, View rl_column) {
		this.mScreenWidth = mScreenWidth;
		this.ll_content = paramView;
		invalidate();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (ll_content == null) {
			return;
		}
		int visibleWidth = getWidth() > 0 ? getWidth() : mScreenWidth;
		int left = getScrollX();
		int right = left + visibleWidth;
		int height = getHeight();
		// 左端：已向右滚动，左侧有栏目被遮住
		if (left > 0) {
			shadePaint.setShader(new LinearGradient(left, 0, left + shadeWidth, 0,
					SHADE_COLOR, SHADE_COLOR & 0x00FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawRect(left, 0, left + shadeWidth, height, shadePaint);
		}
		// 右端：栏目内容超出可见区域
		if (ll_content.getRight() > right) {
			shadePaint.setShader(new LinearGradient(right - shadeWidth, 0, right, 0,
					SHADE_COLOR & 0x00FFFFFF, SHADE_COLOR, Shader.TileMode.CLAMP));
			canvas.drawRect(right - shadeWidth, 0, right, height, shadePaint);
		}
	}
}
