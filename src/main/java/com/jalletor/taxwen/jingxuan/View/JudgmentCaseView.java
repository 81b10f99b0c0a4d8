/*
 * Case detail, collected-file, note-file and read-log results arrive as four single beans through
 * separate methods, next to success and error callbacks that carry only an int type, with no fixed
 * arrival order.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.CollectFileBean;
import com.jalletor.taxwen.jingxuan.Model.JudgmentCaseBean;
import com.jalletor.taxwen.jingxuan.Model.NoteFileListBean;
import com.jalletor.taxwen.jingxuan.Model.ReadLogBean;

public interface JudgmentCaseView {
    void onError(int type);
    void onSuccess(int type);
    void setDetailDataa(JudgmentCaseBean chaErrorTopicDetailBean);
    void setCollectFileListData(CollectFileBean showsBean);
    void setNoteFileListData( NoteFileListBean contentBean );
    void  setreadlog(ReadLogBean listDatas);
}
