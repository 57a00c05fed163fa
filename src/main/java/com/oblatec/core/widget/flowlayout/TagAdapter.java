/*
 * Supplies TagFlowLayout with a count, one view per data item and an initial selected flag. A
 * position starts selected when it is in selectedList or when setSelected returns true for it. The
 * layout field is set by TagFlowLayout.setAdapter; before that, notifyDataChanged does nothing.
 */
package com.oblatec.core.widget.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的数据适配器：getView 生成每个标签，setSelected 给出标签初始是否选中。
 * datas 为 null 时没有标签。
 */
public abstract class TagAdapter<T> {
    private List<T> datas;
    /**
     * Holds positions, not data items, copied from the set that is passed in.
     */
    private Set<Integer> selectedList = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        // Returning 0 for null data means the layout's loop never reaches createView or
        // isSelected, both of which read datas.
        return datas == null ? 0 : datas.size();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 标签初始是否选中，默认不选中。
     */
    public boolean setSelected(int position, T t) {
        return false;
    }

    /**
     * 设置初始选中的位置，并刷新标签。
     */
    public void setSelectedList(Set<Integer> set) {
        selectedList.clear();
        if (set != null) selectedList.addAll(set);
        notifyDataChanged();
    }

    View createView(FlowLayout parent, int position) {
        return getView(parent, position, datas.get(position));
    }

    boolean isSelected(int position) {
        return selectedList.contains(position) || setSelected(position, datas.get(position));
    }

    /**
     * 数据变化后重建所在 TagFlowLayout 的标签，选中状态按初始设置重新计算。
     */
    public void notifyDataChanged() {
        if (layout != null) layout.changeAdapter();
    }
}
