/*
 * Keeps a RecyclerView adapter's rows in a LinkedList and gives subclasses bulk ways to replace,
 * append, prepend and clear them, each followed by a full data-change notification. Single and
 * multiple removals ask an optional delete listener first and notify each removal by position.
 * Subclasses still create and bind view holders, and they read the stored click listener
 * themselves.
 */
package com.oblatec.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected OnRecyclerViewListener recyclerViewListener;
    /**
     * Starts empty so an adapter built with the one-argument constructor can add or replace rows
     * at once. The two-argument constructor stores the caller's list itself, which must not be
     * null because getItemCount reads it directly.
     */
    protected LinkedList<T> items = new LinkedList<>();
    protected final Context context;
    protected OnDeleteListener deleteListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public BaseRecyclerAdapter(Context context, LinkedList<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public LinkedList<T> getItems() {
        return items;
    }

    /**
     * Copies the rows in order into a new ArrayList, so later changes to the copy do not reach the
     * adapter.
     */
    public ArrayList<T> toArrayList() {
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    /**
     * Adopts the given list by reference instead of copying it, then redraws every row.
     */
    public void setItems(LinkedList<T> items) {
        this.items = null;
        this.items = items;
        notifyDataSetChanged();
    }

    public void resetItems(List<T> items) {
        replaceItems(items);
    }

    /**
     * A null argument changes nothing and sends no notification. Otherwise the current rows are
     * cleared and the new ones copied in their given order.
     */
    public void replaceItems(List<T> items) {
        if (items != null) {
            this.items.clear();
            for (int i = 0; i < items.size(); i++) {
                this.items.add(i, items.get(i));
            }
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<T> items) {
        addItems(items);
    }

    public void addItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        // Notifies even when the argument is null and nothing was added.
        notifyDataSetChanged();
    }

    /**
     * Calling addFirst for each item in turn reverses the batch: prepending [a, b, c] to [x] gives
     * [c, b, a, x].
     */
    public void prependItems(List<T> items) {
        if (items != null) {
            for (T item : items) {
                this.items.addFirst(item);
            }
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes only when no delete listener is set or it allows this position, and notifies the
     * removal; positions at or past the end are ignored.
     */
    public void removeItem(int position) {
        if (deleteListener == null || deleteListener.canDelete(position)) {
            if (position < getItemCount()) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Sorts the caller's array in place, then removes from the highest position down, so earlier
     * removals never shift positions still waiting. For {1, 3}, row 3 goes first and row 1 keeps
     * its index. An empty array does nothing. A repeated position removes the row that has moved
     * into that slot, so {2, 2} removes two rows.
     */
    public void removeItems(int[] positions) {
        if (positions.length > 0) {
            Arrays.sort(positions);
            for (int i = positions.length - 1; i >= 0; i--) {
                removeItem(positions[i]);
            }
        }
    }

    public interface OnDeleteListener {
        /**
         * 判断该item是否可删除
         *
         * @return true为可删除 false为不可删除
         */
        boolean canDelete(int position);
    }

    /**
     * item删除监听
     * 用于检测哪些item可以被删除
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    protected Context getContext() {
        return context;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        recyclerViewListener = listener;
    }

    public interface OnRecyclerViewListener {

        void onItemClick(View v, int position);

        boolean onItemLongClick(int position);
    }

}
