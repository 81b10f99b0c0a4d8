/*
 * Holds a user's saved addresses as a list of plain records. Each record has recipient, phone,
 * region fields, street address and a default flag, all kept as strings and stored by the setters
 * exactly as given, with no checks.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * 用户的收货地址；provinceId、cityId、distrectId 存的是地区名称，master 为 "1" 是默认地址。
 */
public class AddressListBean {
    /**
     * Stays null until set, which callers must tell apart from an empty list of addresses before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field starts null, so an address whose phone or region was never set has null there,
     * not an empty string.
     */
    public static class DataBean {
        private String id;
        private String accepter;
        private String phone;
        private String provinceId;
        private String cityId;
        private String distrectId;
        private String address;
        private String master;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAccepter() {
            return accepter;
        }

        public void setAccepter(String accepter) {
            this.accepter = accepter;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getDistrectId() {
            return distrectId;
        }

        public void setDistrectId(String distrectId) {
            this.distrectId = distrectId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Kept as text, so the default test is a String comparison. "1".equals(master) gives false
         * for a null master, while master.equals("1") throws on null.
         */
        public String getMaster() {
            return master;
        }

        public void setMaster(String master) {
            this.master = master;
        }
    }
}
