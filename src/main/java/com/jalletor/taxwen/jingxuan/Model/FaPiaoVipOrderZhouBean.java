/*
 * Holds only a top-level statusMessage string, with no data wrapper, and returns null until
 * setStatusMessage runs.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class FaPiaoVipOrderZhouBean {
    private String statusMessage;

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
