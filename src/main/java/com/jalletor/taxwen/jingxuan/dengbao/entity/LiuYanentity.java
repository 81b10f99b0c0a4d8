/*
 * Holds three Strings, wen, da and time, with plain getters and setters and no logic.
 */
package com.jalletor.taxwen.jingxuan.dengbao.entity;

public class LiuYanentity {

	private String wen;
	private String da;
	private String time;
	
	public String getWen() {
		return wen;
	}
	public void setWen(String wen) {
		this.wen = wen;
	}
	public String getDa() {
		return da;
	}
	public void setDa(String da) {
		this.da = da;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
}
