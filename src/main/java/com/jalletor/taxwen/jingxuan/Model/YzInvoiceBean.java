/*
 * Nests data twice: the outer DataBean holds a DataBeanX, which carries five strings. Reading any
 * value therefore takes getData().getData() with a null check at each level.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * Captcha for checking an invoice: dat is the image as a data URI, state says which characters to type.
 */
public class YzInvoiceBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private DataBeanX data;

        public DataBeanX getData() {
            return data;
        }

        public void setData(DataBeanX data) {
            this.data = data;
        }

        /**
         * Named DataBeanX because Java forbids a nested class from sharing the simple name of a
         * class that encloses it.
         */
        public static class DataBeanX {

            /**
             * As a data URI, the Base64 body after the first comma has to be split off and decoded
             * before it can be shown as a bitmap.
             */
            private String dat;
            /**
             * yzmSj, jmmy and oldweb are kept as strings exactly as received, with no parsing
             * here.
             */
            private String yzmSj;
            private String jmmy;
            private String state;
            private String oldweb;

            public String getDat() {
                return dat;
            }

            public void setDat(String dat) {
                this.dat = dat;
            }

            public String getYzmSj() {
                return yzmSj;
            }

            public void setYzmSj(String yzmSj) {
                this.yzmSj = yzmSj;
            }

            public String getJmmy() {
                return jmmy;
            }

            public void setJmmy(String jmmy) {
                this.jmmy = jmmy;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getOldweb() {
                return oldweb;
            }

            public void setOldweb(String oldweb) {
                this.oldweb = oldweb;
            }
        }
    }
}
