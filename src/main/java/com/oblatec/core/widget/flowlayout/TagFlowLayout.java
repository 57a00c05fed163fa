/*
 * Builds one tag view per adapter position and keeps the selected positions in selectedView, which
 * drives each view's selected state. changeAdapter runs from setAdapter and from
 * TagAdapter.notifyDataChanged. It throws away all views and any selection made by clicks, then
 * starts again from the adapter's initial selection. Each click toggles one position, then
 * notifies OnSelectListener and then OnTagClickListener.
 */
package com.oblatec.core.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 可选择的标签流式布局。点击标签切换其选中状态（View.setSelected，背景可用 state_selected），
 * 再通知 OnSelectListener 和 OnTagClickListener。setEnabled(false) 时点击无效。
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> tagAdapter;
    private Set<Integer> selectedView = new HashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        tagAdapter = adapter;
        // Lets the adapter's notifyDataChanged reach changeAdapter.
        adapter.layout = this;
        changeAdapter();
    }

    public TagAdapter<?> getAdapter() {
        return tagAdapter;
    }

    /**
     * 当前选中的位置
     */
    public Set<Integer> getSelectedList() {
        // Returns a copy, so listeners cannot change the layout's selection through it.
        return new HashSet<>(selectedView);
    }

    void changeAdapter() {
        removeAllViews();
        selectedView.clear();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final View tagView = tagAdapter.createView(this, i);
            final int position = i;
            if (tagAdapter.isSelected(i)) selectedView.add(i);
            tagView.setSelected(selectedView.contains(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so disabling the layout later also stops taps on tags
                    // that are already built.
                    if (!isEnabled()) return;
                    // remove returns false when the position was not selected, so one line
                    // toggles: {1} becomes {} on a tap at 1, and becomes {1, 3} on a tap at 3.
                    if (!selectedView.remove(position)) selectedView.add(position);
                    tagView.setSelected(selectedView.contains(position));
                    if (onSelectListener != null) onSelectListener.onSelected(getSelectedList());
                    if (onTagClickListener != null) onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                }
            });
            addView(tagView);
        }
    }
}
