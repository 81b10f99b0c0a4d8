/*
 * Holds one text value for the top of the city list, null until set.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * 城市列表最上方的当前位置文字
 */
public class CityTopHeaderBean {

    private String txt;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
