/*
 * Holds a list of region entries, each pairing a string code with a display name.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * 火车票邮寄地区的一级列表（省、市或区）。
 */
public class AddressBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * codeId is a String, so codes are compared with equals. A null data list is not the same as
     * an empty one.
     */
    public static class DataBean {
        private String codeId;
        private String name;

        public String getCodeId() {
            return codeId;
        }

        public void setCodeId(String codeId) {
            this.codeId = codeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
