/*
 * Immutable event carrying one int status, set once through the constructor.
 */
package com.jalletor.taxwen.jingxuan.listener;

/**
 * 事件传递
 */
public class FirstEvent {
	private int stutas;
	   public FirstEvent(int stutas) {    
	        super();    
	        this.stutas = stutas;    
	    }    
	    public int getStutas() {    
	        return stutas;    
	    }    
}
