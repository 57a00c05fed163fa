// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator.FixedIndicatorView): tabs
// sharing the width equally, a ColorBar under the current tab and text transitions while scrolling.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one equal-width tab per adapter item, rebuilt on each adapter notify. selected sets each
 * tab's selected state, while scrollPosition and scrollOffset, from page scrolls or reset by
 * setCurrentItem, give transition percents (1 - offset for the current tab, offset for the next, 0
 * elsewhere) and slide the ColorBar between their edges. A tab click selects it, then tells the
 * listener the previous index.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorAdapter adapter;
    private ColorBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener selectListener;
    private int selected;
    private int scrollPosition;
    private float scrollOffset;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        updateTabs();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        selectListener = listener;
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        adapter.setObserver(new Runnable() {
            @Override
            public void run() {
                buildTabs();
            }
        });
        buildTabs();
    }

    /** 按 adapter 重建标签, 旧的标签 View 作为 convertView 复用 */
    private void buildTabs() {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = selected;
                    setCurrentItem(position);
                    if (selectListener != null) {
                        selectListener.onItemSelected(v, position, pre);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (selected >= getChildCount()) {
            selected = Math.max(0, getChildCount() - 1);
            scrollPosition = selected;
            scrollOffset = 0;
        }
        updateTabs();
    }

    @Override
    public void setCurrentItem(int position) {
        selected = position;
        scrollPosition = position;
        scrollOffset = 0;
        updateTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == selected);
            if (transitionListener != null) {
                float percent = i == scrollPosition ? 1 - scrollOffset : i == scrollPosition + 1 ? scrollOffset : 0;
                transitionListener.onTransition(tab, i, percent);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || scrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(scrollPosition);
        View next = scrollPosition + 1 < getChildCount() ? getChildAt(scrollPosition + 1) : tab;
        float left = tab.getLeft() + (next.getLeft() - tab.getLeft()) * scrollOffset;
        float right = tab.getRight() + (next.getRight() - tab.getRight()) * scrollOffset;
        scrollBar.draw(canvas, left, right, getHeight());
    }
}
