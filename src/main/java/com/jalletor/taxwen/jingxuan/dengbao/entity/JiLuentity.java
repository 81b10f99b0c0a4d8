/*
 * Plain holder for one notice record. Every field, including the status code, is kept as a String,
 * so callers compare state as text rather than as a number.
 */
package com.jalletor.taxwen.jingxuan.dengbao.entity;

/**
 * 登报记录的一行：订单号、状态码（2001-2007）、实际刊登日期、分类名、报纸图片、预期刊登日期
 */
public class JiLuentity {

	private String pid;
	private String state;
	private String time;
	private String title;
	private String image;
	/**
	 * Both dates are unparsed strings; nothing in this class checks their format or compares them.
	 */
	private String expectDate;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getExpectDate() {
		return expectDate;
	}

	public void setExpectDate(String expectDate) {
		this.expectDate = expectDate;
	}
}
