/*
 * Delivers a single NoteContentDetailBean, beside success and error callbacks that carry only an
 * int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.NoteContentDetailBean;

public interface NoteContentDetailView {
    void onError(int type);
    void onSuccess(int type);
    //笔记内容
    void setNoteContentDetailData(NoteContentDetailBean contentBean);
}
