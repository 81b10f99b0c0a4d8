/*
 * Callbacks that deliver a VipBean, two order beans through separate setters (FaPiaoVipOrderBean
 * and FaPiaoVipOrderZhouBean), and an XmlToJsonBean through setwechat, plus integer error and
 * success codes.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.FaPiaoVipOrderBean;
import com.jalletor.taxwen.jingxuan.Model.FaPiaoVipOrderZhouBean;
import com.jalletor.taxwen.jingxuan.Model.VipBean;
import com.jalletor.taxwen.jingxuan.Model.XmlToJsonBean;

public interface VipView {
    void onError(int errorcode);
    void onSuccess(int code);
    void setVip(VipBean o);
    void setVipOrder(FaPiaoVipOrderBean o);
    void setwechat(XmlToJsonBean o);
    void setVipOrderZ(FaPiaoVipOrderZhouBean o);
}
