/*
 * Plain bean for an order-progress step or a chat record, with title, content, time and a list of
 * image URLs.
 */
package com.jalletor.taxwen.jingxuan.kefu.entity;

import java.util.ArrayList;

/**
 * 订单进度或一条聊天记录：标题、内容、时间与图片
 */
public class Kefu_Dingdan {
	private String title;
	private String content;
	private String time;
	/**
	 * Starts empty and has no setter, so callers add to the list returned by getImage; it is never
	 * null unless set by other means.
	 */
	private ArrayList<String> image = new ArrayList<String>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public ArrayList<String> getImage() {
		return image;
	}
}
