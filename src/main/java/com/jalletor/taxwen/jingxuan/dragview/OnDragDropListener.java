/*
 * Callbacks for a drag gesture that report start, hover and finish as position pairs, plus a drop
 * onto the remove target.
 */
package com.jalletor.taxwen.jingxuan.dragview;

import android.view.View;

public interface OnDragDropListener {
	void onDragStarted(int position, int afterPosition,View v);

	void onDragFinished(int position, int afterPosition);

	void onDragHovered(int position, int afterPosition,View v);

	void onDroppedOnRemove();
}
