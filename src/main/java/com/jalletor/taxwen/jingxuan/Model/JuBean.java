package com.jalletor.taxwen.jingxuan.Model;

/**
 * Reply of judegeOrderIsExits; the screen reads nothing from it.
 */
public class JuBean {

}
