// Stand-in for BGABaseAdapter (cn.bingoogolapple.baseadapter.BGARVVerticalScrollHelper): tells which row
// is first visible in a vertical RecyclerView, i.e. the first row not hidden under the sticky category bar.
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives the adapter position of the topmost child reaching below the delegate's bar height (0
 * without a delegate), or NO_POSITION if none does.
 */
public class BGARVVerticalScrollHelper {
    private final RecyclerView recyclerView;
    private final SimpleDelegate delegate;

    private BGARVVerticalScrollHelper(RecyclerView recyclerView, SimpleDelegate delegate) {
        this.recyclerView = recyclerView;
        this.delegate = delegate;
    }

    public static BGARVVerticalScrollHelper newInstance(RecyclerView recyclerView, SimpleDelegate delegate) {
        return new BGARVVerticalScrollHelper(recyclerView, delegate);
    }

    public int findFirstVisibleItemPosition() {
        int barHeight = delegate == null ? 0 : delegate.getCategoryHeight();
        int first = RecyclerView.NO_POSITION;
        int firstTop = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child.getBottom() > barHeight && child.getTop() < firstTop) {
                firstTop = child.getTop();
                first = recyclerView.getChildAdapterPosition(child);
            }
        }
        return first;
    }

    public abstract static class SimpleDelegate {
        /** 吸顶分类条的高度 */
        public abstract int getCategoryHeight();
    }
}
