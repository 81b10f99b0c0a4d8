/*
 * Holds one tax-calendar entry as plain strings, with the start and end dates each split into
 * year, month and day parts. Nothing here parses, checks or orders the dates, so callers combine
 * the parts themselves. It is Serializable so it can go in an Intent or Bundle.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.io.Serializable;

/**
 * 纳税日历的一项：标题与起止日期（年、月、日分开存放），id 为所属税种
 */
public class CalendarItem implements Serializable {
	private String id;
	private String title;
	/**
	 * Each date part is a string, so numeric order needs parsing; compared as text, month "10"
	 * sorts before "9".
	 */
	private String year_start;
	private String month_start;
	private String day_start;
	private String year_end;
	private String month_end;
	private String day_end;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getYear_start() {
		return year_start;
	}

	public void setYear_start(String year_start) {
		this.year_start = year_start;
	}

	public String getMonth_start() {
		return month_start;
	}

	public void setMonth_start(String month_start) {
		this.month_start = month_start;
	}

	public String getDay_start() {
		return day_start;
	}

	public void setDay_start(String day_start) {
		this.day_start = day_start;
	}

	public String getYear_end() {
		return year_end;
	}

	public void setYear_end(String year_end) {
		this.year_end = year_end;
	}

	public String getMonth_end() {
		return month_end;
	}

	public void setMonth_end(String month_end) {
		this.month_end = month_end;
	}

	public String getDay_end() {
		return day_end;
	}

	public void setDay_end(String day_end) {
		this.day_end = day_end;
	}
}
