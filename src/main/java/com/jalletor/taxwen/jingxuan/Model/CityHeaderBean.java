/*
 * Holds a list of city names as a single row. It keeps its header text itself and hands its index
 * tag to the base class.
 */
package com.jalletor.taxwen.jingxuan.Model;

import com.jalletor.taxwen.jingxuan.Utils.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 城市列表头部的一组城市（定位城市、热门城市）：悬停标题和索引标签由构造时给定，不参与拼音排序
 */
public class CityHeaderBean extends BaseIndexPinyinBean {

    private List<String> cityList;
    private String suspensionTag;

    public CityHeaderBean(List<String> cityList, String suspensionTag, String indexBarTag) {
        // The list is stored as passed, not copied, so later changes made to the caller's list
        // show up here.
        this.cityList = cityList;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexBarTag);
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getTarget() {
        return null;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }
}
