/*
 * Wraps one DataBean that extends DengbaoOrderDetailBean.DataBean, so it carries every inherited
 * field plus a list of PaperOrderApplyListBean steps, each a status and a date string.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * 登报订单详情（type 2）：字段同 DengbaoOrderDetailBean，另有办理进度 paperOrderApplyList（indate 为毫秒）。
 */
public class DengbaoOrderDetailBeanCopy {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only the nested payload type is shared: this DataBean subclasses
     * DengbaoOrderDetailBean.DataBean, while the outer class extends nothing.
     */
    public static class DataBean extends DengbaoOrderDetailBean.DataBean {
        private List<PaperOrderApplyListBean> paperOrderApplyList;

        public List<PaperOrderApplyListBean> getPaperOrderApplyList() {
            return paperOrderApplyList;
        }

        public void setPaperOrderApplyList(List<PaperOrderApplyListBean> paperOrderApplyList) {
            this.paperOrderApplyList = paperOrderApplyList;
        }

        public static class PaperOrderApplyListBean {
            /**
             * Both fields are Strings, so indate must be parsed before any date arithmetic; a null
             * or unparsable value fails at that parse, not here.
             */
            private String applyStatus;
            private String indate;

            public String getApplyStatus() {
                return applyStatus;
            }

            public void setApplyStatus(String applyStatus) {
                this.applyStatus = applyStatus;
            }

            public String getIndate() {
                return indate;
            }

            public void setIndate(String indate) {
                this.indate = indate;
            }
        }
    }
}
