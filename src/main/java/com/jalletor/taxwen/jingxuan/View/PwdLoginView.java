/*
 * Declares the callbacks an implementer receives: an error code with a message, a success code,
 * and personal-info, third-party-login and Alipay result beans.
 */
package com.jalletor.taxwen.jingxuan.View;

import com.jalletor.taxwen.jingxuan.Model.AlipayMessBean;
import com.jalletor.taxwen.jingxuan.Model.PersonalInfoBean;
import com.jalletor.taxwen.jingxuan.Model.ThirdLoginBean;

public interface PwdLoginView {
    void onError(int pwdlogd, String message);
    void onSuccess(int Successcode);
    void setDate(PersonalInfoBean  o);
    void setthirLogin(ThirdLoginBean  o);
    void setalipay(AlipayMessBean o);
}
