/*
 * Subclass that adds nothing; it behaves exactly like PlusItemSlideCallback with the given
 * front-view tag.
 */
package com.jalletor.taxwen.jingxuan.Utils.SideslipRecycle;

/**
 * 笔记文件夹列表的侧滑回调，行为同PlusItemSlideCallback
 */
public class PlusItemSlideCallbackCC extends PlusItemSlideCallback {

    public PlusItemSlideCallbackCC(String frontViewTag) {
        super(frontViewTag);
    }
}
