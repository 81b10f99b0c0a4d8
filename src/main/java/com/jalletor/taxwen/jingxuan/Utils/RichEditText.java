/*
 * Subclass of JCRichEditText. Its three constructors only pass their arguments up. Its single
 * override hands the four lists to the superclass's setImg unchanged; the raw List parameter types
 * let callers pass lists of any element type, and the unchecked warning is suppressed.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 法规详情用的富文本框，即JCRichEditText；
 * setImg另收法规详情的链接列表（StauteDetailBean.DataBean.UrlListBeanX）
 */
public class RichEditText extends JCRichEditText {

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 法规的链接项StauteDetailBean.DataBean.UrlListBeanX是判例链接项的子类，
     * 这里放宽列表的泛型，让法规的链接列表原样交给JCRichEditText标注
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setImg(List TransitionNotesBean, List UrlListBeanX, List MynotesBean, List MyNote) {
        super.setImg(TransitionNotesBean, UrlListBeanX, MynotesBean, MyNote);
    }
}
