/*
 * Holds one city name and hands it to the index base class as its target.
 */
package com.jalletor.taxwen.jingxuan.Model;

import com.jalletor.taxwen.jingxuan.Utils.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 城市列表的一行，按城市名首字母索引
 */
public class CityBean extends BaseIndexPinyinBean {

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getTarget() {
        return city;
    }
}
