/*
 * Callbacks for one detail view: a StauteDetailBean, a ReadLogBean, a NoteFileListBean and a
 * CollectFileBean, each through its own setter, plus integer error and success codes.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.CollectFileBean;
import com.jalletor.taxwen.jingxuan.Model.NoteFileListBean;
import com.jalletor.taxwen.jingxuan.Model.ReadLogBean;
import com.jalletor.taxwen.jingxuan.Model.StauteDetailBean;

public interface StatuteDetailView {
    void onError(int code);

    void onSuccess(int code);

    void setDetailData(StauteDetailBean o);

    void setreadlog(ReadLogBean o);

    void setNoteFileListData(NoteFileListBean data);

    void setCollectFileListData(CollectFileBean data);
}
