/*
 * Three data callbacks deliver a channel list, an information list and an UpdateBean, each by its
 * own call, while success and error notices carry only an int type.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.ChannelListBean;
import com.jalletor.taxwen.jingxuan.Model.InformationlistBean;
import com.jalletor.taxwen.jingxuan.Model.UpdateBean;

import java.util.List;

public interface ChannelListView {
    void onError(int type);
    void onSuccess(int type);
    void  setdatda(List<ChannelListBean.DataBean> dataBeans);
    void  setListdata(List<InformationlistBean.DataBean> dataBeans);
    /**
     * Takes one UpdateBean, not a list, even though the parameter is named dataBeans.
     */
    void  setupdate(UpdateBean dataBeans);
}
