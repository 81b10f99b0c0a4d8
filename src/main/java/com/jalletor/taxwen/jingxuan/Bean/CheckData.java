/*
 * Holds one record keyed by a Long id and a user id, with the update time and invoice choice kept
 * as free-form strings. Nothing here validates or parses them.
 */
package com.jalletor.taxwen.jingxuan.Bean;

public class CheckData {
    /**
     * A boxed Long, so it can be null, as it is after the no-arg constructor.
     */
    public Long id;
    public String userid;
    public String updatatime;
    public String invoicechoose;

    public CheckData(Long id, String userid, String updatatime,
            String invoicechoose) {
        this.id = id;
        this.userid = userid;
        this.updatatime = updatatime;
        this.invoicechoose = invoicechoose;
    }

    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public CheckData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUpdatatime() {
        return this.updatatime;
    }

    public void setUpdatatime(String updatatime) {
        this.updatatime = updatatime;
    }

    public String getInvoicechoose() {
        return this.invoicechoose;
    }

    public void setInvoicechoose(String invoicechoose) {
        this.invoicechoose = invoicechoose;
    }

}
