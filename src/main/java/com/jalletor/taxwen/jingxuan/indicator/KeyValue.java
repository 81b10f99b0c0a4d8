/*
 * Plain mutable pair of an integer index and a text value.
 */
package com.jalletor.taxwen.jingxuan.indicator;

public class KeyValue
{

	public int		index;
	public String	content;

	public KeyValue(int index, String content)
	{
		this.index = index;
		this.content = content;
	}
}
