/*
 * Holds a response in three nested levels. The outer object has an integer code, a message string,
 * untyped total and count values, and one DataBean. DataBean has a price, a ticket count and a
 * list of TdListBean records. Each TdListBean is a flat record of strings, ints and untyped
 * values. Every member is a private field behind a plain getter and setter with no validation,
 * defaults or derived values, so each read returns exactly what a caller or deserializer last set.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

public class TicklistBean {

    /**
     * Defaults to 0 until set, so reading it cannot tell an unset code from a real code of 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set, so a caller reaching into getData().getTdList() must check each level; no
     * getter substitutes an empty object.
     */
    private DataBean data;
    /**
     * Declared as Object, so the stored value keeps whatever runtime type it was given (a String,
     * a Number, a map or null), and a reader must check that type before casting.
     */
    private Object total;
    private Object count;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference passed in, so later changes made through that DataBean show up through
     * getData().
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getTotal() {
        return total;
    }

    public void setTotal(Object total) {
        this.total = total;
    }

    public Object getCount() {
        return count;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    /**
     * Static, so a DataBean can be created on its own without an enclosing TicklistBean instance.
     */
    public static class DataBean {

        /**
         * An int, so it holds only whole values, and an unset price reads as 0, the same as a real
         * zero.
         */
        private int price;
        /**
         * Kept separate from tdList: nothing here checks that ticketNum matches the list's size or
         * the sum of the records' ticketnum values.
         */
        private int ticketNum;
        private List<TdListBean> tdList;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getTicketNum() {
            return ticketNum;
        }

        public void setTicketNum(int ticketNum) {
            this.ticketNum = ticketNum;
        }

        public List<TdListBean> getTdList() {
            return tdList;
        }

        /**
         * Keeps the caller's list itself rather than a copy, so adding to or clearing that list
         * afterwards changes what getTdList returns; null is accepted and returned as is.
         */
        public void setTdList(List<TdListBean> tdList) {
            this.tdList = tdList;
        }

        /**
         * Static nested record for one list entry; it mixes typed fields with Object-typed ones
         * whose runtime type depends on whatever set them.
         */
        public static class TdListBean {

            private int id;
            private String orderid;
            private String tickettradeno;
            private String idcardname;
            private String idcardcode;
            /**
             * An int rather than a boolean, so any integer is accepted; nothing here restricts it
             * to particular values.
             */
            private int havechildren;
            private int ticketnum;
            private String tradedate;
            private String screenshot;
            /**
             * This and the other Object-typed fields below carry no type checks; a reader must
             * test with instanceof before casting, because a cast to the wrong type throws
             * ClassCastException.
             */
            private Object requestid;
            private Object requesttime;
            private Object requestsuccess;
            private Object requestcode;
            private Object requestmessage;
            private Object requestsign;
            private String ticketphone;
            private Object isdeleted;
            private Object isgoback;
            private Object scene;
            private Object tradeFrom;
            private Object tradeTo;
            private Object trainNumber;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrderid() {
                return orderid;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            public String getTickettradeno() {
                return tickettradeno;
            }

            public void setTickettradeno(String tickettradeno) {
                this.tickettradeno = tickettradeno;
            }

            public String getIdcardname() {
                return idcardname;
            }

            public void setIdcardname(String idcardname) {
                this.idcardname = idcardname;
            }

            public String getIdcardcode() {
                return idcardcode;
            }

            public void setIdcardcode(String idcardcode) {
                this.idcardcode = idcardcode;
            }

            public int getHavechildren() {
                return havechildren;
            }

            public void setHavechildren(int havechildren) {
                this.havechildren = havechildren;
            }

            public int getTicketnum() {
                return ticketnum;
            }

            public void setTicketnum(int ticketnum) {
                this.ticketnum = ticketnum;
            }

            public String getTradedate() {
                return tradedate;
            }

            public void setTradedate(String tradedate) {
                this.tradedate = tradedate;
            }

            public String getScreenshot() {
                return screenshot;
            }

            public void setScreenshot(String screenshot) {
                this.screenshot = screenshot;
            }

            public Object getRequestid() {
                return requestid;
            }

            public void setRequestid(Object requestid) {
                this.requestid = requestid;
            }

            public Object getRequesttime() {
                return requesttime;
            }

            public void setRequesttime(Object requesttime) {
                this.requesttime = requesttime;
            }

            public Object getRequestsuccess() {
                return requestsuccess;
            }

            public void setRequestsuccess(Object requestsuccess) {
                this.requestsuccess = requestsuccess;
            }

            public Object getRequestcode() {
                return requestcode;
            }

            public void setRequestcode(Object requestcode) {
                this.requestcode = requestcode;
            }

            public Object getRequestmessage() {
                return requestmessage;
            }

            public void setRequestmessage(Object requestmessage) {
                this.requestmessage = requestmessage;
            }

            public Object getRequestsign() {
                return requestsign;
            }

            public void setRequestsign(Object requestsign) {
                this.requestsign = requestsign;
            }

            public String getTicketphone() {
                return ticketphone;
            }

            public void setTicketphone(String ticketphone) {
                this.ticketphone = ticketphone;
            }

            public Object getIsdeleted() {
                return isdeleted;
            }

            public void setIsdeleted(Object isdeleted) {
                this.isdeleted = isdeleted;
            }

            public Object getIsgoback() {
                return isgoback;
            }

            public void setIsgoback(Object isgoback) {
                this.isgoback = isgoback;
            }

            public Object getScene() {
                return scene;
            }

            public void setScene(Object scene) {
                this.scene = scene;
            }

            public Object getTradeFrom() {
                return tradeFrom;
            }

            /**
             * tradeFrom and tradeTo are independent values; nothing here compares or orders them.
             */
            public void setTradeFrom(Object tradeFrom) {
                this.tradeFrom = tradeFrom;
            }

            public Object getTradeTo() {
                return tradeTo;
            }

            public void setTradeTo(Object tradeTo) {
                this.tradeTo = tradeTo;
            }

            /**
             * Returns the stored value unchanged, possibly null, like the other Object getters.
             */
            public Object getTrainNumber() {
                return trainNumber;
            }

            public void setTrainNumber(Object trainNumber) {
                this.trainNumber = trainNumber;
            }
        }
    }
}
