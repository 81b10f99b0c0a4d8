/*
 * Each result comes through its own method: the detail bean, its nested advertisement list, like,
 * collected-file, read-log, wechat, comment, help-article and rank results. An implementer
 * therefore handles each one on its own, and the interface sets no order among them.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.AchievementBean;
import com.jalletor.taxwen.jingxuan.Model.AddLikeBean;
import com.jalletor.taxwen.jingxuan.Model.CollectFileBean;
import com.jalletor.taxwen.jingxuan.Model.CommentBean;
import com.jalletor.taxwen.jingxuan.Model.HelpArticalBean;
import com.jalletor.taxwen.jingxuan.Model.InfordetailBean;
import com.jalletor.taxwen.jingxuan.Model.ReadLogBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;

import java.util.List;

public interface InforDetailView {
    void onError(int type);
    void onSuccess(int type);
    void  setdata(InfordetailBean dataBeans);
    /**
     * Takes the nested NewAdvertisementsBean list from InfordetailBean, so it can be delivered
     * apart from setdata.
     */
    void  setguanggao(List<InfordetailBean.DataBean.NewAdvertisementsBean> dataBeans);
    void  setAddLike(AddLikeBean dataBeans);
    void  setCollectFileListData(CollectFileBean listDatas);
    void  setreadlog(ReadLogBean listDatas);
    void  setwechat(XmlToJsonBean dataBean);
    /**
     * Besides setguanggao, this is the only callback here that takes a list; the others take
     * single beans.
     */
    void setComment( List<CommentBean.DataBean> listDatas );
    void setHelpArtical( HelpArticalBean listDatas );
    void  setRankExp(AchievementBean dataBeans);

}
