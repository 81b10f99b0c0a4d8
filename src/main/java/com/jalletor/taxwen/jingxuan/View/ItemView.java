/*
 * Single callback that tells an implementer, through a boolean, whether it now holds focus.
 */
package com.jalletor.taxwen.jingxuan.View;

public interface ItemView {
 void setFocus(boolean isfocus);
}
