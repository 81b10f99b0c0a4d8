/*
 * Carries a list of passenger records, each with identity fields and a selected flag that the
 * picker changes on the same objects it shows. Because the flag lives on the record itself,
 * replacing the records with new ones resets every flag to false.
 */
package com.jalletor.taxwen.jingxuan.Model;

import java.util.List;

/**
 * Passengers under the bound phone; selected is local state of the picker, never sent by the server.
 */
public class PeopleListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String idcardno;
        private String phone;
        /**
         * idcardType and sex are plain int codes with no mapping in this class, and an unset value
         * reads as 0.
         */
        private int idcardType;
        private int sex;
        /**
         * Starts false on every new record, so nothing is selected until setSelected runs.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdcardno() {
            return idcardno;
        }

        public void setIdcardno(String idcardno) {
            this.idcardno = idcardno;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getIdcardType() {
            return idcardType;
        }

        public void setIdcardType(int idcardType) {
            this.idcardType = idcardType;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
