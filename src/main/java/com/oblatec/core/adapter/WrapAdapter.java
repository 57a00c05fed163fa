/*
 * Wraps another RecyclerView adapter and puts fixed header views before its rows and fixed footer
 * views after them. Positions run headers first, from 0 to h, then the wrapped rows from h to h
 * plus n, then the footers. Headers and footers get negative view types counted up from two
 * separate bases, and onCreateViewHolder turns such a type back into a list index. Holders for
 * fixed rows wrap the stored view directly and are never bound. adjustSpanSizes makes them fill
 * the full width in grid layouts.
 */
package com.oblatec.core.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types count up from here, so two headers get -1024 and -1023. The wrapped adapter's
     * own view types must stay outside both ranges.
     */
    private static final int HEADER_TYPE_BASE = -1024;  //header类型起始值
    /**
     * Footer types count up from -2048, so more than 1024 footers would run into the header range.
     */
    private static final int FOOTER_TYPE_BASE = -2048;  //footer类型起始值
    private ArrayList<FixedViewInfo> headerViews = new ArrayList<>();
    private ArrayList<FixedViewInfo> footerViews = new ArrayList<>();
    private final T adapter;    //被包装的adapter
    /**
     * Set by adjustSpanSizes and read by createFixedHolder, so adjustSpanSizes has to run before
     * the fixed holders are created.
     */
    private boolean isStaggered;

    public WrapAdapter(T adapter) {
        this.adapter = adapter;
    }

    /**
     * 返回被包装的adapter
     */
    public T getWrappedAdapter() {
        return adapter;
    }

    public void addHeaderView(View headerView) {
        if (headerView == null) {
            throw new IllegalArgumentException("the view to add must not be null!");
        }
        FixedViewInfo headerInfo = new FixedViewInfo();
        headerInfo.view = headerView;
        headerInfo.viewType = headerViews.size() + HEADER_TYPE_BASE;
        headerViews.add(headerInfo);
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView, boolean isMemberFooter) {
        if (footerView == null) {
            throw new IllegalArgumentException("the view to add must not be null!");
        }
        FixedViewInfo footerInfo = new FixedViewInfo();
        footerInfo.view = footerView;
        footerInfo.viewType = footerViews.size() + FOOTER_TYPE_BASE;
        footerViews.add(footerInfo);

        // Reassigns the types in reverse order: with three footers, index 0 gets -2046, index 1
        // gets -2047 and index 2 gets -2048.
        if (isMemberFooter) {//倒序重新分配所有footer的类型值
            for (int i = 0; i < footerViews.size(); i++) {
                footerViews.get(i).viewType = footerViews.size() + FOOTER_TYPE_BASE - i - 1;
            }
        }

        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        addFooterView(footerView, false);
    }

    public List<View> getHeaderViews() {
        List<View> headers = new ArrayList<View>(getHeaderCount());
        for (FixedViewInfo info : headerViews) {
            headers.add(info.view);
        }

        return headers;
    }

    public List<View> getFooterViews() {
        List<View> footers = new ArrayList<View>(getHeaderCount());
        for (FixedViewInfo info : footerViews) {
            footers.add(info.view);
        }

        return footers;
    }

    /**
     * Must be called after the RecyclerView has its layout manager. In a grid, header and footer
     * positions take the whole span count and every other row takes 1, which replaces any span
     * lookup set earlier. With 3 spans, a header takes 3 columns.
     */
    public void adjustSpanSizes(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            // The lookup reads the header and footer counts each time it is called, so rows added
            // later are still measured correctly.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    boolean isSpanned = isHeaderPosition(position) ||
                            isFooterPosition(position);

                    return isSpanned ? manager.getSpanCount() : 1;
                }
            });
        }

        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            isStaggered = true;
        }
    }

    /**
     * Only the views' visibility changes: the rows stay counted in getItemCount, and a GONE view
     * takes no space.
     */
    public void setHeadersVisible(boolean visible) {
        for (FixedViewInfo info : headerViews) {
            info.view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        notifyDataSetChanged();
    }

    public void setFootersVisible(boolean visible) {
        for (FixedViewInfo info : footerViews) {
            info.view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    /**
     * A type is a header type when it lies in the range from the base up to, but not including,
     * base plus the header count.
     */
    private boolean isHeaderType(int viewType) {
        return viewType >= HEADER_TYPE_BASE && viewType < headerViews
                .size() + HEADER_TYPE_BASE;
    }

    private boolean isFooterType(int viewType) {
        return viewType >= FOOTER_TYPE_BASE && viewType < footerViews
                .size() + FOOTER_TYPE_BASE;
    }

    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    /**
     * A position is a footer position once it is past all headers and all wrapped rows.
     */
    private boolean isFooterPosition(int position) {
        return position >= headerViews.size() + adapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (isHeaderType(viewType)) {
            // The distance from the base gives the index: type -1023 maps to header 1.
            int headerIndex = Math.abs(viewType - HEADER_TYPE_BASE);
            holder = createFixedHolder(headerViews.get(headerIndex).view);
        } else if (isFooterType(viewType)) {
            int footerIndex = Math.abs(viewType - FOOTER_TYPE_BASE);
            holder = createFixedHolder(footerViews.get(footerIndex).view);
        } else {
            // Any other type goes to the wrapped adapter unchanged.
            holder = adapter.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    private RecyclerView.ViewHolder createFixedHolder(View view) {
        // In a staggered grid the view's layout parameters are replaced with full-span
        // MATCH_PARENT by WRAP_CONTENT ones, so the row covers every column.
        if (isStaggered) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager
                    .LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager
                    .LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the fixed
        // view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed rows are skipped because their views already hold their content.
        if (position < headerViews.size() || position >= headerViews.size() + adapter.getItemCount()) {
            return;
        }

        // Shifts the position past the headers: with 2 headers, position 5 is wrapped row 3.
        adapter.onBindViewHolder(holder, position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A footer's index is its position minus headers and wrapped rows: with 1 header and 4
        // rows, position 6 is footer 1.
        return isHeaderPosition(position) ?
                headerViews.get(position).viewType : isFooterPosition(position) ?
                footerViews.get(position - headerViews.size() - adapter.getItemCount()).viewType :
                adapter.getItemViewType(position - headerViews.size());
    }

    /**
     * Pairs a fixed view with the view type it was given when added. It is an inner class, so
     * every instance keeps a reference to its adapter.
     */
    public class FixedViewInfo {
        public View view;
        public int viewType;
    }
}
