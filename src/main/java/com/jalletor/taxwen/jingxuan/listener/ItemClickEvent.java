/*
 * Item-click event carrying a single int status, fixed at construction and read back.
 */
package com.jalletor.taxwen.jingxuan.listener;

/**
 * 条目点击事件
 */
public class ItemClickEvent {
	private int stutas;
	   public ItemClickEvent(int stutas) {    
	        super();    
	        this.stutas = stutas;    
	    }    
	    public int getStutas() {    
	        return stutas;    
	    }    
}
