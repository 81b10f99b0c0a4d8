/*
 * Subclass that adds nothing; it behaves exactly like PlusItemSlideCallback with the given
 * front-view tag.
 */
package com.jalletor.taxwen.jingxuan.Utils.SideslipRecycle;

/**
 * 收藏文件夹列表的侧滑回调，行为同PlusItemSlideCallback
 */
public class PlusItemSlideCallbackC extends PlusItemSlideCallback {

    public PlusItemSlideCallbackC(String frontViewTag) {
        super(frontViewTag);
    }
}
