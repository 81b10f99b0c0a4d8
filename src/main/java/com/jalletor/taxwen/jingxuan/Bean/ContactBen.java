/*
 * Holds a contact's name and phone number as public strings.
 */
package com.jalletor.taxwen.jingxuan.Bean;

/**
 * 类名称：ContactBen
 * 类描述：联系人实体类
 */
public class ContactBen {

    public String name;
    public String phone;
}
