/*
 * Note content arrives as a NoteContentBean and note file detail as a NoteFileDetailBean through
 * separate calls, beside success and error callbacks keyed by an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.NoteContentBean;
import com.jalletor.taxwen.jingxuan.Model.NoteFileDetailBean;

public interface NoteContentView {
    void onError(int type);
    void onSuccess(int type);
    //笔记内容
    void setNoteContentdata(NoteContentBean contentBean);
    void setNoteFiledetailData(NoteFileDetailBean contentBean);
}
