/*
 * Besides success and error callbacks keyed by an int type, three separate setters deliver a
 * PersonalInfoBean, an AlipayMessBean and a ThirdLoginBean; all three parameters share the name
 * imageReadCodeBean, though their types differ.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.AlipayMessBean;
import com.jalletor.taxwen.jingxuan.Model.PersonalInfoBean;
import com.jalletor.taxwen.jingxuan.Model.ThirdLoginBean;

public interface GetLoginYzmView {
    void onError(int type);
    void onSuccess(int type);
    void setdata(PersonalInfoBean imageReadCodeBean);
    void setalipay(AlipayMessBean imageReadCodeBean);
    void setthirLogin(ThirdLoginBean imageReadCodeBean);
}
