/*
 * Plain holder for one user's export settings. It has a status string, two groups of far/near
 * values each with its own status (status1, status2), a low and high money bound, and sales-party
 * and purchaser strings. All values except the id are strings, so dates and amounts must be parsed
 * before they are compared. Fields are public and also have getters and setters, so either way of
 * access sees the same values.
 */
package com.jalletor.taxwen.jingxuan.Bean;

public class ExportData {
    /**
     * Boxed Long, so it is null until set.
     */
    public Long id;
    public String userid;
    public String status;
    public String status1;
    public String exportfardata;
    public String exportneardata;
    public String status2;
    public String exportfardata2;
    public String exportneardata2;
    /**
     * Kept as text like the other fields. No check here keeps the low bound at or below the high
     * bound.
     */
    public String exportlowmoney;
    public String exporthighmoney;
    public String exportsalesparty;
    public String exportpurchaser;

    /**
     * Takes all thirteen values in field order. Every parameter after id is a String, so two
     * swapped arguments still compile and land in the wrong fields.
     */
    public ExportData(Long id, String userid, String status, String status1,
            String exportfardata, String exportneardata, String status2,
            String exportfardata2, String exportneardata2, String exportlowmoney,
            String exporthighmoney, String exportsalesparty,
            String exportpurchaser) {
        this.id = id;
        this.userid = userid;
        this.status = status;
        this.status1 = status1;
        this.exportfardata = exportfardata;
        this.exportneardata = exportneardata;
        this.status2 = status2;
        this.exportfardata2 = exportfardata2;
        this.exportneardata2 = exportneardata2;
        this.exportlowmoney = exportlowmoney;
        this.exporthighmoney = exporthighmoney;
        this.exportsalesparty = exportsalesparty;
        this.exportpurchaser = exportpurchaser;
    }

    /**
     * Leaves every field null for callers that fill the object through the setters.
     */
    public ExportData() {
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

    public String getStatus1() {
        return this.status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getExportfardata() {
        return this.exportfardata;
    }

    public void setExportfardata(String exportfardata) {
        this.exportfardata = exportfardata;
    }

    public String getExportneardata() {
        return this.exportneardata;
    }

    public void setExportneardata(String exportneardata) {
        this.exportneardata = exportneardata;
    }

    public String getStatus2() {
        return this.status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getExportfardata2() {
        return this.exportfardata2;
    }

    public void setExportfardata2(String exportfardata2) {
        this.exportfardata2 = exportfardata2;
    }

    public String getExportneardata2() {
        return this.exportneardata2;
    }

    public void setExportneardata2(String exportneardata2) {
        this.exportneardata2 = exportneardata2;
    }

    public String getExportlowmoney() {
        return this.exportlowmoney;
    }

    public void setExportlowmoney(String exportlowmoney) {
        this.exportlowmoney = exportlowmoney;
    }

    public String getExporthighmoney() {
        return this.exporthighmoney;
    }

    public void setExporthighmoney(String exporthighmoney) {
        this.exporthighmoney = exporthighmoney;
    }

    public String getExportsalesparty() {
        return this.exportsalesparty;
    }

    public void setExportsalesparty(String exportsalesparty) {
        this.exportsalesparty = exportsalesparty;
    }

    public String getExportpurchaser() {
        return this.exportpurchaser;
    }

    public void setExportpurchaser(String exportpurchaser) {
        this.exportpurchaser = exportpurchaser;
    }
}
