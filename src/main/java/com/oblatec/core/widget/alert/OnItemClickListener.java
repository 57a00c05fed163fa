package com.oblatec.core.widget.alert;

/**
 * AlertView 的按钮点击：o 为 AlertView 本身，position 为按钮序号（取消为 -1）。
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
