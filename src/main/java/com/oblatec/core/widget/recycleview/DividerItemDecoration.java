package com.oblatec.core.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatec.core.R;

/**
 * RecyclerView 分割线。vertical 为 true 时是纵向列表，分割线画在条目上下；否则画在左右。
 * drawFirst：第一项之前；drawBetween：相邻两项之间；drawLast：最后一项之后。size 单位为像素。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int size;
    private boolean vertical;
    private boolean drawFirst;
    private boolean drawBetween;
    private boolean drawLast;
    private Paint paint = new Paint();

    /**
     * 1 像素、默认颜色，只画在相邻两项之间。
     */
    public DividerItemDecoration(Context context, boolean vertical) {
        this(context, 1, vertical, context.getResources().getColor(R.color.core_widget_divider), false, true, false);
    }

    public DividerItemDecoration(Context context, int size, boolean vertical, int color,
                                 boolean drawFirst, boolean drawBetween, boolean drawLast) {
        this.size = size;
        this.vertical = vertical;
        this.drawFirst = drawFirst;
        this.drawBetween = drawBetween;
        this.drawLast = drawLast;
        paint.setColor(color);
    }

    /**
     * 条目前、后的分割线宽度
     */
    private int[] sizes(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        return new int[]{position == 0 && drawFirst ? size : 0, (last ? drawLast : drawBetween) ? size : 0};
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int[] s = sizes(view, parent, state);
        if (vertical) {
            outRect.set(0, s[0], 0, s[1]);
        } else {
            outRect.set(s[0], 0, s[1], 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int[] s = sizes(child, parent, state);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
                int top = child.getTop() - lp.topMargin, bottom = child.getBottom() + lp.bottomMargin;
                c.drawRect(left, top - s[0], right, top, paint);
                c.drawRect(left, bottom, right, bottom + s[1], paint);
            } else {
                int top = parent.getPaddingTop(), bottom = parent.getHeight() - parent.getPaddingBottom();
                int left = child.getLeft() - lp.leftMargin, right = child.getRight() + lp.rightMargin;
                c.drawRect(left - s[0], top, left, bottom, paint);
                c.drawRect(right, top, right + s[1], bottom, paint);
            }
        }
    }
}
