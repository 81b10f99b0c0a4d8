/*
 * Adds long-press dragging to a GridView. A long press records the pressed position and dims that
 * cell. The following finger-up or cancel then either asks the DragAdapter to move the entry to
 * the cell under the finger or just redraws. The adapter is cast to DragAdapter without a check,
 * so it must be one.
 */
package com.jalletor.taxwen.jingxuan.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动的九宫格：长按一格，拖到另一格上松开，该格移到那里（适配器为 DragAdapter）
 */
public class DragGrid extends GridView implements AdapterView.OnItemLongClickListener {
	/**
	 * INVALID_POSITION means no drag is in progress.
	 */
	private int dragPosition = INVALID_POSITION;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		dragPosition = position;
		view.setAlpha(0.5f);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The superclass handles the event first, so normal scrolling and clicks keep working.
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (dragPosition != INVALID_POSITION && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			// pointToPosition returns INVALID_POSITION when the finger is over no cell.
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			DragAdapter adapter = (DragAdapter) getAdapter();
			if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != dragPosition) {
				adapter.exchange(dragPosition, to);
			} else {
				// A cancel, a drop on the same cell, or a drop outside every cell moves nothing
				// and only redraws.
				adapter.notifyDataSetChanged();
			}
			// Reset in every end case so the next gesture starts with no drag.
			dragPosition = INVALID_POSITION;
		}
		return handled;
	}
}
