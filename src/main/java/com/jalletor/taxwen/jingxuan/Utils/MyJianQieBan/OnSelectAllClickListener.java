package com.jalletor.taxwen.jingxuan.Utils.MyJianQieBan;

/**
 * 选中文字菜单「全选」的点击回调
 */
public interface OnSelectAllClickListener {

    /**
     * @param content 选中的文字
     * @param start   选中起始位置
     * @param end     选中结束位置
     */
    void onTextSelected(CharSequence content, int start, int end);
}
