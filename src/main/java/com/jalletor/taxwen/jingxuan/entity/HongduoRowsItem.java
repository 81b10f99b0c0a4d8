/*
 * Serializable holder that pairs a style id with a list of HuodongItem rows; the setter stores the
 * given list reference and the getter returns that same reference.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;
import java.util.List;

public class HongduoRowsItem implements Serializable {

	private static final long serialVersionUID = 7731877150283093508L;

	private int style_id;// 样式
	private List<HuodongItem> rows;// 活动列表

	public List<HuodongItem> getRows() {
		return rows;
	}

	public void setRows(List<HuodongItem> rows) {
		this.rows = rows;
	}

	public int getStyle_id() {
		return style_id;
	}

	public void setStyle_id(int style_id) {
		this.style_id = style_id;
	}

}
