/*
 * Immutable record of one channel row, built from the id, name and orderId columns. It is
 * Serializable so it can be placed in an Intent or Bundle.
 */
package com.jalletor.taxwen.jingxuan.dragview;

import java.io.Serializable;

/**
 * 频道：本地库 channel 表的一行，orderId 为排列顺序
 */
public class ChannelItem implements Serializable {
	private final int id;
	private final String name;
	private final int orderId;

	public ChannelItem(int id, String name, int orderId) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
	}
}
