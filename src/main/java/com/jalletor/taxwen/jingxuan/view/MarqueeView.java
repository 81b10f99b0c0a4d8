/*
 * Turns a list of notices into one single-line TextView each, held by a ViewFlipper that fades to
 * the next child every three seconds. startWithList rebuilds all children on each call. The click
 * listener is read when a click happens, so it can be set before or after the list.
 */
package com.jalletor.taxwen.jingxuan.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalletor.taxwen.jingxuan.entity.NoticeItem;

import java.util.List;

/**
 * 公告滚动条：逐条轮换显示公告标题，点击报告当前一条的位置
 */
public class MarqueeView extends ViewFlipper {

	public interface OnItemClickListener {
		void onItemClick(int position, TextView textView);
	}

	private OnItemClickListener onItemClickListener;

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(3000);
		setInAnimation(context, android.R.anim.fade_in);
		setOutAnimation(context, android.R.anim.fade_out);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/** 换成这些公告，从第一条起轮换（只有一条时不动） */
	public void startWithList(List<NoticeItem> notices) {
		// Stopping and clearing first keeps a second call from flipping over the old notices.
		stopFlipping();
		removeAllViews();
		for (int i = 0; i < notices.size(); i++) {
			// Each click handler keeps its own index, so the listener gets that notice's position
			// in the list passed in.
			final int position = i;
			final TextView textView = new TextView(getContext());
			textView.setText(notices.get(i).getTitle());
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position, textView);
					}
				}
			});
			addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// With zero or one notice nothing flips, and an empty list leaves the view blank.
		if (notices.size() > 1) {
			startFlipping();
		}
	}
}
