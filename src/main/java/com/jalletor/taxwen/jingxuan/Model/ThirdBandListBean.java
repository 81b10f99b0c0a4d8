/*
 * Wraps a list of entries, each pairing a nickname string with an integer type; the list stays
 * null until set, and nothing here checks what values type may take.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class ThirdBandListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String nickName;
        private int type;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
