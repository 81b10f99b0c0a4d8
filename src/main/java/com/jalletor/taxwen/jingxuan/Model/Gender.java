/*
 * Two-constant enum giving each constant a short code EN and a label CN.
 */
package com.jalletor.taxwen.jingxuan.Model;

public enum Gender {
    BOY("Y", "男"),GRIL("X", "女");
    public String EN;
    public String CN;
    private Gender(String EN ,String CN){
        this.EN =EN;
        this.CN=CN;
    }
}
