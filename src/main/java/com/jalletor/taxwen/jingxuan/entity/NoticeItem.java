/*
 * Serializable bean for a mall notice. infotype decides whether tapping it opens the detail view
 * or infoUrl. Several fields are write-only here, with setters but no getters.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 服务商城的公告：infotype 0 打开公告详情，1 打开网页 infoUrl
 */
public class NoticeItem implements Serializable {
	private String noticeid;
	private String title;
	/**
	 * Stored as a string, with no parsing here.
	 */
	private String userfultime;
	private String content;
	private int infotype;
	/**
	 * Stored through its setter only; nothing in this class reads it.
	 */
	private int infograde;
	/**
	 * A date string, kept as text.
	 */
	private String indate;
	private String infoUrl;

	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserfultime(String userfultime) {
		this.userfultime = userfultime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getInfotype() {
		return infotype;
	}

	public void setInfotype(int infotype) {
		this.infotype = infotype;
	}

	public void setInfograde(int infograde) {
		this.infograde = infograde;
	}

	public void setIndate(String indate) {
		this.indate = indate;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}
}
