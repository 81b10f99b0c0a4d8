/*
 * Serializable holder for one document entry: an id, a name, a cover image string and an int
 * status.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 我的书籍（文档）；status 为是否已读
 */
public class DocumentItem implements Serializable {
	private String id;
	private String docname;
	private String docimg;
	/**
	 * status reads 0 until set, and this class defines no constants for its values.
	 */
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDocname() {
		return docname;
	}

	public void setDocname(String docname) {
		this.docname = docname;
	}

	public String getDocimg() {
		return docimg;
	}

	public void setDocimg(String docimg) {
		this.docimg = docimg;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
