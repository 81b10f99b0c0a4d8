/*
 * Flat holder for five String values, each behind a plain getter and setter. All five start as
 * null and are returned exactly as set, with no trimming, validation or link between them.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class WuLiuTrackBean {
    private String expid;
    private String expCompany;
    /**
     * Kept as a String, so leading zeros or letters in the value are preserved.
     */
    private String expCompanyNo;
    private String expMes;
    private String expComName;

    public String getExpid() {
        return expid;
    }

    public void setExpid(String expid) {
        this.expid = expid;
    }

    public String getExpCompany() {
        return expCompany;
    }

    public void setExpCompany(String expCompany) {
        this.expCompany = expCompany;
    }

    public String getExpCompanyNo() {
        return expCompanyNo;
    }

    public void setExpCompanyNo(String expCompanyNo) {
        this.expCompanyNo = expCompanyNo;
    }

    public String getExpMes() {
        return expMes;
    }

    public void setExpMes(String expMes) {
        this.expMes = expMes;
    }

    public String getExpComName() {
        return expComName;
    }

    public void setExpComName(String expComName) {
        this.expComName = expComName;
    }
}
