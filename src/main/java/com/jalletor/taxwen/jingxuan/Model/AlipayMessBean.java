/*
 * Holds a two-level record: an outer status code plus a DataBean whose fields describe an
 * account's profile, verification flags, contact and delivery details, and a result outcome. Every
 * member is a plain stored value with a getter and setter pair. Nothing is computed, validated or
 * cross-checked, so keeping fields such as success, code and msg consistent is left to whoever
 * fills and reads the object. Many fields are typed Object rather than a concrete type, so readers
 * must check the runtime type before casting. The nested ParamsBean is empty and carries no data.
 */
package com.jalletor.taxwen.jingxuan.Model;

/**
 * Outer envelope. A new instance starts with status 0 and data null, so callers must null-check
 * getData() before reaching any profile field.
 */
public class AlipayMessBean {

    /**
     * Numeric outcome of the whole record; the class attaches no meaning to any value and does not
     * relate it to DataBean.success.
     */
    private int status;
    /**
     * Payload; it stays null until setData is called, and setData accepts null without complaint.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat container of every profile and result field. It mixes three kinds of typing: Object for
     * values whose type is not fixed here, String for text and for yes/no style flags, and a
     * primitive boolean only for success, which defaults to false rather than null.
     */
    public static class DataBean {

        /**
         * The four result descriptors starting here are typed Object, so they can hold a number, a
         * string or a nested structure; casting without an instanceof check can throw
         * ClassCastException.
         */
        private Object code;
        private Object msg;
        private Object subCode;
        private Object subMsg;
        /**
         * Kept as one String; nothing here parses it or keeps it in step with the other fields.
         */
        private String body;
        /**
         * Always a ParamsBean, which has no fields, so even when set it exposes nothing beyond
         * being non-null.
         */
        private ParamsBean params;
        /**
         * Primitive, so an unset value reads as false and cannot be told apart from an explicit
         * false.
         */
        private boolean success;
        /**
         * userId and alipayUserId further down are separate fields; setting one does not fill the
         * other.
         */
        private String userId;
        private String userStatus;
        private String userTypeValue;
        /**
         * Flags such as isCertified, isBankAuth, isMobileAuth, isIdAuth, isStudentCertified,
         * isCertifyGradeA and isLicenceAuth are Strings, so a test must compare text and handle
         * null; no boolean conversion happens here.
         */
        private String isCertified;
        private String avatar;
        private String nickName;
        private String gender;
        private String province;
        private String city;
        private String area;
        /**
         * Contact fields from address through email are Object typed, unlike province, city and
         * area just above, which are String.
         */
        private Object address;
        private Object zip;
        private Object phone;
        private Object mobile;
        private Object email;
        private String isBankAuth;
        private String isMobileAuth;
        private String isIdAuth;
        private Object familyName;
        private Object firmName;
        private Object birthday;
        private String isStudentCertified;
        /**
         * certNo, certTypeValue and realName are Object typed and may be null; nothing here
         * formats or checks them.
         */
        private Object certNo;
        private String isCertifyGradeA;
        private Object certTypeValue;
        private Object realName;
        private Object reducedBirthday;
        private String isLicenceAuth;
        /**
         * Balance fields are Object typed; isBalanceFrozen is not a boolean despite its prefix, so
         * read it with a type check.
         */
        private Object balanceFreezeType;
        private Object isBalanceFrozen;
        private Object addressCode;
        /**
         * Delivery fields are Object typed; deliverAddressList is an Object, not a List, so
         * iterate only after checking its runtime type.
         */
        private Object defaultDeliverAddress;
        private Object deliverFullname;
        private Object deliverMobile;
        private Object deliverPhone;
        private Object deliverProvince;
        private Object deliverCity;
        private Object deliverArea;
        private Object deliverAddressList;
        private String alipayUserId;
        /**
         * Declared last, with its accessors placed first; field and accessor order has no effect
         * on behaviour.
         */
        private Object errorCode;
        /**
         * Returns the stored reference itself, as every getter here does, so mutating a returned
         * mutable value changes this bean's state.
         */
        public Object getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(Object errorCode) {
            this.errorCode = errorCode;
        }

        public Object getCode() {
            return code;
        }

        public void setCode(Object code) {
            this.code = code;
        }

        public Object getMsg() {
            return msg;
        }

        public void setMsg(Object msg) {
            this.msg = msg;
        }

        public Object getSubCode() {
            return subCode;
        }

        public void setSubCode(Object subCode) {
            this.subCode = subCode;
        }

        public Object getSubMsg() {
            return subMsg;
        }

        public void setSubMsg(Object subMsg) {
            this.subMsg = subMsg;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        /**
         * This boolean getter uses the is prefix, while the String flags use getIsX getters.
         */
        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        public String getUserTypeValue() {
            return userTypeValue;
        }

        public void setUserTypeValue(String userTypeValue) {
            this.userTypeValue = userTypeValue;
        }

        public String getIsCertified() {
            return isCertified;
        }

        public void setIsCertified(String isCertified) {
            this.isCertified = isCertified;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public Object getZip() {
            return zip;
        }

        public void setZip(Object zip) {
            this.zip = zip;
        }

        public Object getPhone() {
            return phone;
        }

        public void setPhone(Object phone) {
            this.phone = phone;
        }

        public Object getMobile() {
            return mobile;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public String getIsBankAuth() {
            return isBankAuth;
        }

        public void setIsBankAuth(String isBankAuth) {
            this.isBankAuth = isBankAuth;
        }

        public String getIsMobileAuth() {
            return isMobileAuth;
        }

        public void setIsMobileAuth(String isMobileAuth) {
            this.isMobileAuth = isMobileAuth;
        }

        public String getIsIdAuth() {
            return isIdAuth;
        }

        public void setIsIdAuth(String isIdAuth) {
            this.isIdAuth = isIdAuth;
        }

        public Object getFamilyName() {
            return familyName;
        }

        public void setFamilyName(Object familyName) {
            this.familyName = familyName;
        }

        public Object getFirmName() {
            return firmName;
        }

        public void setFirmName(Object firmName) {
            this.firmName = firmName;
        }

        public Object getBirthday() {
            return birthday;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public String getIsStudentCertified() {
            return isStudentCertified;
        }

        public void setIsStudentCertified(String isStudentCertified) {
            this.isStudentCertified = isStudentCertified;
        }

        public Object getCertNo() {
            return certNo;
        }

        public void setCertNo(Object certNo) {
            this.certNo = certNo;
        }

        public String getIsCertifyGradeA() {
            return isCertifyGradeA;
        }

        public void setIsCertifyGradeA(String isCertifyGradeA) {
            this.isCertifyGradeA = isCertifyGradeA;
        }

        public Object getCertTypeValue() {
            return certTypeValue;
        }

        public void setCertTypeValue(Object certTypeValue) {
            this.certTypeValue = certTypeValue;
        }

        public Object getRealName() {
            return realName;
        }

        public void setRealName(Object realName) {
            this.realName = realName;
        }

        public Object getReducedBirthday() {
            return reducedBirthday;
        }

        public void setReducedBirthday(Object reducedBirthday) {
            this.reducedBirthday = reducedBirthday;
        }

        public String getIsLicenceAuth() {
            return isLicenceAuth;
        }

        public void setIsLicenceAuth(String isLicenceAuth) {
            this.isLicenceAuth = isLicenceAuth;
        }

        public Object getBalanceFreezeType() {
            return balanceFreezeType;
        }

        public void setBalanceFreezeType(Object balanceFreezeType) {
            this.balanceFreezeType = balanceFreezeType;
        }

        public Object getIsBalanceFrozen() {
            return isBalanceFrozen;
        }

        public void setIsBalanceFrozen(Object isBalanceFrozen) {
            this.isBalanceFrozen = isBalanceFrozen;
        }

        public Object getAddressCode() {
            return addressCode;
        }

        public void setAddressCode(Object addressCode) {
            this.addressCode = addressCode;
        }

        public Object getDefaultDeliverAddress() {
            return defaultDeliverAddress;
        }

        public void setDefaultDeliverAddress(Object defaultDeliverAddress) {
            this.defaultDeliverAddress = defaultDeliverAddress;
        }

        public Object getDeliverFullname() {
            return deliverFullname;
        }

        public void setDeliverFullname(Object deliverFullname) {
            this.deliverFullname = deliverFullname;
        }

        public Object getDeliverMobile() {
            return deliverMobile;
        }

        public void setDeliverMobile(Object deliverMobile) {
            this.deliverMobile = deliverMobile;
        }

        public Object getDeliverPhone() {
            return deliverPhone;
        }

        public void setDeliverPhone(Object deliverPhone) {
            this.deliverPhone = deliverPhone;
        }

        public Object getDeliverProvince() {
            return deliverProvince;
        }

        public void setDeliverProvince(Object deliverProvince) {
            this.deliverProvince = deliverProvince;
        }

        public Object getDeliverCity() {
            return deliverCity;
        }

        public void setDeliverCity(Object deliverCity) {
            this.deliverCity = deliverCity;
        }

        public Object getDeliverArea() {
            return deliverArea;
        }

        public void setDeliverArea(Object deliverArea) {
            this.deliverArea = deliverArea;
        }

        public Object getDeliverAddressList() {
            return deliverAddressList;
        }

        public void setDeliverAddressList(Object deliverAddressList) {
            this.deliverAddressList = deliverAddressList;
        }

        public String getAlipayUserId() {
            return alipayUserId;
        }

        public void setAlipayUserId(String alipayUserId) {
            this.alipayUserId = alipayUserId;
        }

        /**
         * Has no fields or methods; an instance carries no data, and two instances differ only by
         * identity.
         */
        public static class ParamsBean {
        }
    }
}
