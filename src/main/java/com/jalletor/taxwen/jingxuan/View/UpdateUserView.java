/*
 * Callbacks that deliver role, province, city and district lists, each as a list of its bean's
 * DataBean items, and a HaedImgBean through sethandimg, plus integer error and success codes and a
 * parameterless finish notification.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.CitysBean;
import com.jalletor.taxwen.jingxuan.Model.DistrictBean;
import com.jalletor.taxwen.jingxuan.Model.HaedImgBean;
import com.jalletor.taxwen.jingxuan.Model.ProvinceBean;
import com.jalletor.taxwen.jingxuan.Model.RoleBean;

import java.util.List;

public interface UpdateUserView {
    void onError(int code);

    void onSuccess(int code);

    void setdata(List<RoleBean.DataBean> o);

    void setProvince(List<ProvinceBean.DataBean> o);
    void setCity(List<CitysBean.DataBean> list);
    void setDistrict(List<DistrictBean.DataBean> list);
    void sethandimg(HaedImgBean o);
    void onFinsh();
}
