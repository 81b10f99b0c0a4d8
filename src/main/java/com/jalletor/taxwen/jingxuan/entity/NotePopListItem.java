/*
 * Plain bean for one option in a sort popup, holding its label and a selected flag.
 */
package com.jalletor.taxwen.jingxuan.entity;

/**
 * 发票夹排序弹窗的一项；status 为是否选中
 */
public class NotePopListItem {
	private String title;
	private boolean status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
