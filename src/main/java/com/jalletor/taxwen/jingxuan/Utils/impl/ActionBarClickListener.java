/*
 * Callback pair invoked for clicks on the right or left side of an action bar.
 */
package com.jalletor.taxwen.jingxuan.Utils.impl;

public interface ActionBarClickListener {

    void onRightClick();

    void onLeftClick();
}
