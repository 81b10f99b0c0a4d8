package com.jalletor.taxwen.jingxuan.Bean;

/**
 * One article the user has opened, stored in the READ_HISTORY table through greenDAO
 * (GreenGB.ReadHistoryDao). The id is the boxed row id and stays null until the row is inserted.
 */
public class ReadHistory {
    public Long id;
    public String acticleId;
    public String userid;

    public ReadHistory(Long id, String acticleId, String userid) {
        this.id = id;
        this.acticleId = acticleId;
        this.userid = userid;
    }

    /**
     * All fields start null here.
     */
    public ReadHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getActicleId() {
        return this.acticleId;
    }

    public void setActicleId(String acticleId) {
        this.acticleId = acticleId;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
