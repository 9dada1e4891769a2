package com.bellerix.property.custom.time;

/**
 * 单项选择器的选中回调
 */
public interface OnItemPickListener<T> {
    /**
     * 用户点击确定
     *
     * @param index 选中项的位置
     * @param item  选中项
     */
    void onItemPicked(int index, T item);
}
