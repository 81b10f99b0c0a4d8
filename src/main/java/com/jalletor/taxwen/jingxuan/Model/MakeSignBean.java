/*
 * Declares an empty type with no fields or methods, so it carries no data.
 */
package com.jalletor.taxwen.jingxuan.Model;

public class MakeSignBean {
}
