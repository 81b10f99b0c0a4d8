/*
 * Holds a date as three separate strings, years, mounths and days, which RecupyAdapter shows in
 * that order, plus an int myposition that reads 0 until set.
 */
package com.jalletor.taxwen.jingxuan.dengbao.entity;

public class TimeEntity {

	private String years;
	private String mounths;
	private String days;
	private int myposition;
	
	public String getYears() {
		return years;
	}
	public void setYears(String years) {
		
		this.years = years;
	}
	public String getMounths() {
		return mounths;
	}
	public void setMounths(String mounths) {
		this.mounths = mounths;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public int getMyposition() {
		return myposition;
	}
	public void setMyposition(int myposition) {
		this.myposition = myposition;
	}
	
	
}
