/*
 * Plain bean for one row of a repayment schedule, with both the period and the amount kept as
 * display strings.
 */
package com.jalletor.taxwen.jingxuan.entity;

/**
 * 等额本金还款明细的一期
 */
public class MingxiItem {
	private String qishu;// 期数
	private String jine;// 当期还款额

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getJine() {
		return jine;
	}

	public void setJine(String jine) {
		this.jine = jine;
	}
}
