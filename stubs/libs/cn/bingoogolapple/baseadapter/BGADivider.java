// Stand-in for BGABaseAdapter (cn.bingoogolapple.baseadapter.BGADivider): a RecyclerView divider drawn
// with a drawable between rows; with a StickyDelegate it leaves a category bar above the first row of
// each category and keeps the current category's bar stuck to the top of the list.
package cn.bingoogolapple.baseadapter;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Reserves and paints a gap above each row: a StickyDelegate category bar above a category's first
 * row, otherwise the drawable (loaded on first use, at least 1px high) above rows after the first
 * startSkipCount + 1, while rows before startSkipCount get nothing. getItemOffsets and onDraw
 * apply the same position test, so a change to one must be matched in the other. onDrawOver then
 * draws the bar of the delegate's first visible row at the top, sliding it up as the next
 * category's bar arrives.
 */
public class BGADivider extends RecyclerView.ItemDecoration {
    private final int drawableResId;
    private Drawable drawable;
    private int startSkipCount;
    private StickyDelegate delegate;

    private BGADivider(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    /** 用 drawable 资源画分割线 */
    public static BGADivider newDrawableDivider(int drawableResId) {
        return new BGADivider(drawableResId);
    }

    /** 前 count 个条目上方不画分割线 */
    public BGADivider setStartSkipCount(int count) {
        startSkipCount = count;
        return this;
    }

    public BGADivider setDelegate(StickyDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    private int dividerHeight(RecyclerView parent) {
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(parent.getContext(), drawableResId);
        }
        return Math.max(drawable.getIntrinsicHeight(), 1);
    }

    private boolean isCategoryStart(int position) {
        return delegate != null && delegate.isCategoryFistItem(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position < startSkipCount) {
            return;
        }
        if (isCategoryStart(position)) {
            outRect.top = delegate.getCategoryHeight();
        } else if (position > startSkipCount) {
            outRect.top = dividerHeight(parent);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position < startSkipCount) {
                continue;
            }
            if (isCategoryStart(position)) {
                delegate.drawCategory(c, parent, child.getTop() - delegate.getCategoryHeight(), delegate.getCategoryName(position));
            } else if (position > startSkipCount) {
                int height = dividerHeight(parent);
                drawable.setBounds(parent.getPaddingLeft(), child.getTop() - height, parent.getWidth() - parent.getPaddingRight(), child.getTop());
                drawable.draw(c);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (delegate == null) {
            return;
        }
        int first = delegate.getFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || first < startSkipCount) {
            return;
        }
        int height = delegate.getCategoryHeight();
        int top = 0;
        // 下一分类的分类条顶上来时把当前吸顶条推上去
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > first && isCategoryStart(position)) {
                top = Math.min(0, child.getTop() - 2 * height);
                break;
            }
        }
        delegate.drawCategory(c, parent, top, delegate.getCategoryName(first));
    }

    /** 分类信息: 子类给出分类首项、分类名称和第一个可见条目; 可在 initCategoryAttr 里改分类条的样式 */
    public abstract static class StickyDelegate {
        protected int mCategoryHeight = dp2px(32);
        protected int mCategoryPaddingLeft = dp2px(16);
        protected int mCategoryBackgroundColor = Color.parseColor("#F2F2F2");
        protected int mCategoryTextColor = Color.parseColor("#666666");
        protected float mCategoryTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, Resources.getSystem().getDisplayMetrics());
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public StickyDelegate() {
            initCategoryAttr();
        }

        public abstract void initCategoryAttr();

        protected abstract boolean isCategoryFistItem(int position);

        protected abstract String getCategoryName(int position);

        protected abstract int getFirstVisibleItemPosition();

        public int getCategoryHeight() {
            return mCategoryHeight;
        }

        void drawCategory(Canvas c, RecyclerView parent, int top, String name) {
            paint.setColor(mCategoryBackgroundColor);
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mCategoryHeight, paint);
            paint.setColor(mCategoryTextColor);
            paint.setTextSize(mCategoryTextSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = top + (mCategoryHeight - fm.bottom - fm.top) / 2;
            c.drawText(name == null ? "" : name, parent.getPaddingLeft() + mCategoryPaddingLeft, baseline, paint);
        }

        protected static int dp2px(float dp) {
            return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        }
    }
}
