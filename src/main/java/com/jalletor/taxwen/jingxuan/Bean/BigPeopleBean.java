/*
 * Holds one selected adult passenger; id, name and ID number are fixed at construction, while the
 * public ishavechild flag can be changed later.
 */
package com.jalletor.taxwen.jingxuan.Bean;

/**
 * 购票页选中的成人乘客；ishavechild表示是否带儿童
 */
public class BigPeopleBean {

    private String id;
    private String name;
    private String idcardnum;
    public boolean ishavechild;

    public BigPeopleBean(String id, String name, String idcardnum, boolean ishavechild) {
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
