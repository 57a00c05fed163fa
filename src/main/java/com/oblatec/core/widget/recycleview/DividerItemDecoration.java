/*
 * Draws a divider of size pixels below each item except the last. getItemOffsets reserves that gap
 * under each item, and onDraw fills exactly the reserved gap under every attached child, so both
 * must use the same after rule.
 */
package com.oblatec.core.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatec.core.R;

/**
 * 纵向 RecyclerView 的分割线，画在相邻两项之间（第一项之前、最后一项之后不画）。size 单位为像素。
 * 调用方都是纵向列表，只画两项之间，所以 vertical、drawFirst、drawBetween、drawLast 不再区分。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int size;
    private Paint paint = new Paint();

    /**
     * 1 像素、默认颜色。
     */
    public DividerItemDecoration(Context context, boolean vertical) {
        this(context, 1, vertical, context.getResources().getColor(R.color.core_widget_divider), false, true, false);
    }

    public DividerItemDecoration(Context context, int size, boolean vertical, int color,
                                 boolean drawFirst, boolean drawBetween, boolean drawLast) {
        this.size = size;
        paint.setColor(color);
    }

    /**
     * 条目之后的分割线宽度，最后一项之后为 0
     */
    private int after(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the adapter position with the state's item count; with 5 items, only position 4
        // gets 0.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1 ? 0 : size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, after(view, parent, state));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The divider starts below the child's bottom margin, where the reserved offset
            // begins; with bottom 100, margin 0 and size 1 it covers 100 to 101.
            int bottom = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, bottom, right, bottom + after(child, parent, state), paint);
        }
    }
}
