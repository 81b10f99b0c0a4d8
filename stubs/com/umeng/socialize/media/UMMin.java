// Stand-in for Umeng U-Share (not served by any registry here): a WeChat mini-program page to share.
package com.umeng.socialize.media;

public class UMMin {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;
    private String userName;
    private String path;

    public UMMin(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
