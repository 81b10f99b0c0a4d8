/*
 * Immutable record of one search's five string inputs: title, content, wenhao, starttime and
 * endtime. Each is set once by the constructor and only read back through the getters, and any of
 * them may be null.
 */
package com.jalletor.taxwen.jingxuan.Bean;

/**
 * 法规高级搜索的一条历史记录，以 JSON 存入 Prefer。
 */
public class SeachHistory {
    private String title;
    private String content;
    private String wenhao;
    private String starttime;
    private String endtime;

    /**
     * Arguments are stored exactly as given, with no trimming or checks.
     */
    public SeachHistory(String title, String content, String wenhao, String starttime, String endtime) {
        this.title = title;
        this.content = content;
        this.wenhao = wenhao;
        this.starttime = starttime;
        this.endtime = endtime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getWenhao() {
        return wenhao;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }
}
