/*
 * Plain holder for one user's screen settings. It has a status string, two far/near value pairs
 * (the second ends in 2), a low and high money bound, and sales-party and purchaser strings. Every
 * field except the id is a string, so amounts and dates are kept as text and must be parsed before
 * they are compared. Unlike ExportData, it has a single status and no per-pair status fields.
 */
package com.jalletor.taxwen.jingxuan.Bean;

public class ScreenData {
    /**
     * Boxed Long, so it is null until set.
     */
    public Long id;
    public String userid;
    public String status;
    public String screenfardata;
    public String screenneardata;
    public String screenfardata2;
    public String screenneardata2;
    /**
     * Stored as text. No check here keeps the low bound at or below the high bound.
     */
    public String screenlowmoney;
    public String screenhighmoney;
    public String screensalesparty;
    public String screenpurchaser;

    /**
     * Takes the eleven values in field order. Every parameter after id is a String, so swapped
     * arguments still compile and fill the wrong fields.
     */
    public ScreenData(Long id, String userid, String status, String screenfardata,
            String screenneardata, String screenfardata2, String screenneardata2,
            String screenlowmoney, String screenhighmoney, String screensalesparty,
            String screenpurchaser) {
        this.id = id;
        this.userid = userid;
        this.status = status;
        this.screenfardata = screenfardata;
        this.screenneardata = screenneardata;
        this.screenfardata2 = screenfardata2;
        this.screenneardata2 = screenneardata2;
        this.screenlowmoney = screenlowmoney;
        this.screenhighmoney = screenhighmoney;
        this.screensalesparty = screensalesparty;
        this.screenpurchaser = screenpurchaser;
    }

    /**
     * Leaves every field null for callers that fill the object through the setters.
     */
    public ScreenData() {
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

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getScreenfardata() {
        return this.screenfardata;
    }

    public void setScreenfardata(String screenfardata) {
        this.screenfardata = screenfardata;
    }

    public String getScreenneardata() {
        return this.screenneardata;
    }

    public void setScreenneardata(String screenneardata) {
        this.screenneardata = screenneardata;
    }

    public String getScreenfardata2() {
        return this.screenfardata2;
    }

    public void setScreenfardata2(String screenfardata2) {
        this.screenfardata2 = screenfardata2;
    }

    public String getScreenneardata2() {
        return this.screenneardata2;
    }

    public void setScreenneardata2(String screenneardata2) {
        this.screenneardata2 = screenneardata2;
    }

    public String getScreenlowmoney() {
        return this.screenlowmoney;
    }

    public void setScreenlowmoney(String screenlowmoney) {
        this.screenlowmoney = screenlowmoney;
    }

    public String getScreenhighmoney() {
        return this.screenhighmoney;
    }

    public void setScreenhighmoney(String screenhighmoney) {
        this.screenhighmoney = screenhighmoney;
    }

    public String getScreensalesparty() {
        return this.screensalesparty;
    }

    public void setScreensalesparty(String screensalesparty) {
        this.screensalesparty = screensalesparty;
    }

    public String getScreenpurchaser() {
        return this.screenpurchaser;
    }

    public void setScreenpurchaser(String screenpurchaser) {
        this.screenpurchaser = screenpurchaser;
    }
}
