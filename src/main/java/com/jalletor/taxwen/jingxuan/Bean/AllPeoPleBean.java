/*
 * Plain data holder for a person: id, name, card number, and a has-children flag. The @JSONType
 * order makes fastjson write the fields in the order id, idcardname, idcardno, ishaveChildren.
 */
package com.jalletor.taxwen.jingxuan.Bean;

import com.alibaba.fastjson.annotation.JSONType;

// 指定字段排列顺序
@JSONType(orders = { "id", "idcardname", "idcardno", "ishaveChildren" })
public class AllPeoPleBean {

    public int id;
    public boolean ishaveChildren;
    public String idcardname;
    public String idcardno;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdcardname() {
        return idcardname;
    }

    public void setIdcardname(String idcardname) {
        this.idcardname = idcardname;
    }

    public String getIdcardno() {
        return idcardno;
    }

    public void setIdcardno(String idcardno) {
        this.idcardno = idcardno;
    }

    public boolean isIshaveChildren() {
        return ishaveChildren;
    }

    public void setIshaveChildren(boolean ishaveChildren) {
        this.ishaveChildren = ishaveChildren;
    }

    // The only constructor, so an instance needs all four values. Its parameters follow the JSON
    // order, not the order the fields are declared in.
    public AllPeoPleBean(int id, String idcardname, String idcardno, boolean ishaveChildren) {
        this.id = id;
        this.idcardname = idcardname;
        this.idcardno = idcardno;
        this.ishaveChildren = ishaveChildren;
    }
}
