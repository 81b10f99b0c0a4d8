/*
 * Holds one child passenger in the same shape as BigPeopleBean: a fixed id, name and ID number,
 * plus a public ishavechild flag that can be changed.
 */
package com.jalletor.taxwen.jingxuan.Bean;

/**
 * 购票页加入的儿童乘客，证件取自随行成人；ishavechild表示这一项为儿童票
 */
public class ChildPeopleBean {

    private String id;
    private String name;
    private String idcardnum;
    public boolean ishavechild;

    public ChildPeopleBean(String id, String name, String idcardnum, boolean ishavechild) {
        this.id = id;
        this.name = name;
        this.idcardnum = idcardnum;
        this.ishavechild = ishavechild;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIdcardnum() {
        return idcardnum;
    }
}
