package com.jalletor.taxwen.jingxuan.Utils.MyJianQieBan;

/**
 * 选中文字菜单「记笔记」的点击回调
 */
public interface OnNoteBookClickListener {

    /**
     * @param content 选中的文字
     * @param start   选中起始位置
     * @param end     选中结束位置
     */
    void onTextSelect(CharSequence content, int start, int end);
}
