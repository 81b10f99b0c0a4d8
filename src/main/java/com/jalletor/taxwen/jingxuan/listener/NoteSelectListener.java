/*
 * Two no-argument callbacks, SelettAll and UnselettAll, for callers to implement.
 */
package com.jalletor.taxwen.jingxuan.listener;

public interface NoteSelectListener {
	void SelettAll();

	void UnselettAll();
}
