/*
 * Reports each add or delete on a counter as a success, or as a failure tagged with a FailType.
 */
package com.oblatec.core.widget.button;

/**
 * AnimShopButton 数量加减的回调，参数为操作后的数量（失败时为当前数量）。
 */
public interface IOnAddDelListener {
    enum FailType {
        /** 数量已是最小值 0，不能再减 */
        COUNT_MIN
    }

    void onAddSuccess(int count);

    void onAddFailed(int count, FailType failType);

    void onDelSuccess(int count);

    void onDelFaild(int count, FailType failType);
}
