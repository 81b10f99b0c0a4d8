package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.WuLiuTrackBean;

import java.util.List;

/*
    物流追踪页接口
 */
public interface WuLiuTrackView {
//    展示
    void setData(List<WuLiuTrackBean> data);

//    异常
    void onError(int errorCODE);
//    成功
    void onSuccess(int successCode);
}
