/*
 * Same dialog as CommomDialog, but it passes a null title, so only the message and the two buttons
 * are built.
 */
package com.jalletor.taxwen.jingxuan.Utils.dialog;

import android.content.Context;

/**
 * 清除缓存确认框：只有内容和取消、确定两个按钮，回调同CommomDialog.OnCloseListener
 */
public class WipecacheDialog extends CommomDialog {

    public WipecacheDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, null, content, listener);
    }
}
