package com.jalletor.taxwen.jingxuan.pickerview;

/**
 * Wheel adapter.
 */

public interface WheelAdapter <T> {

    /**
     * @return the number of items
     */
    int getItemsCount();

    /**
     * Gets a value item at the given index
     *
     * @param index the item index
     * @return the item or null
     */
    T getItem(int index);
    
    
    /**
     * 根据文字找到选中的索引
     *
     * @param item the item to find
     * @return the item index
     */
    int indexOf(T item);
}
