package com.oblatec.core.widget.alert;

/**
 * AlertView 关闭时的回调，o 为 AlertView 本身。
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
