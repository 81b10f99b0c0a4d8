/*
 * Callbacks for ranking data: integer error and success codes, a personal rank bean, two kinds of
 * rank list (RankListBean items and the rank entries nested in NRankListBean), a user award list,
 * an IsAwayBean result, a help article bean, and a parameterless onFinsh notification.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.AwayListBean;
import com.jalletor.taxwen.jingxuan.Model.HelpArticalBean;
import com.jalletor.taxwen.jingxuan.Model.IsAwayBean;
import com.jalletor.taxwen.jingxuan.Model.NRankListBean;
import com.jalletor.taxwen.jingxuan.Model.PersonRankBean;
import com.jalletor.taxwen.jingxuan.Model.RankListBean;

import java.util.List;

public interface RankListView {
    void onError(int code);

    void onSuccess(int code);

    void setData(PersonRankBean data);

    void setListData(List<RankListBean.DataBean> data);

    void setListsData(List<NRankListBean.DataBean.RankListBean> data);

    void setAwayList(List<AwayListBean.DataBean.UserAwardListBean> data);

    void setIsAway(IsAwayBean data);

    void onFinsh();
    void setHelpArtical(HelpArticalBean data);
}
