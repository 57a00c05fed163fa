/*
 * Serves a ListView-style BaseAdapter in which every row uses one layout, inflated or reused
 * through ViewHolder.obtain. getView obtains the holder, reports the position to an optional
 * listener, binds the row through bindItem and the subclass's onBindItem, and then tells an
 * optional bind listener whether the last row was bound. The item list is changed in place by
 * setItems, addItems and setItemCollection, and each of them notifies a full data change.
 */
package com.oblatec.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 一个万能的Adapter
 * 使用的时候只需要提供item的布局id
 * 并在{@link #onBindItem}中绑定数据即可
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    /**
     * 实现该接口在填充view解析完后进行一些操作
     */
    public interface SetListener {

        /**
         * 当一个viewHolder的数据被设置到对应的view后
         */
        void onItemBound(ViewHolder holder);

        /**
         * 绑定数据为最后一个数据时候调用
         */
        void onLastItemBound(ViewHolder holder);
    }

    public interface GetPos {
        void onPosition(int position);
    }

    protected Context context;
    protected LayoutInflater inflater;
    protected final int layoutResId;

    /**
     * 存放所有的Item
     */
    protected List<T> items;

    /**
     * 绑定的监听器
     */
    private SetListener bindListener;
    private GetPos positionListener;

    /**
     * Keeps the caller's list itself, so it must support clear and addAll. An immutable list
     * throws UnsupportedOperationException on the first setItems or clearItems call.
     */
    public CommonAdapter(Context context, List<T> items, int itemLayoutResId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
        layoutResId = itemLayoutResId;
    }

    public CommonAdapter(Context context, int itemLayoutResId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        layoutResId = itemLayoutResId;
        items = new ArrayList<T>();
    }

    /**
     * Clears first, so a null or empty argument leaves the adapter empty.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids follow the row's place and not its item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView passed back by the list already carries a holder tag from an earlier call,
        // so its inflated children and cached lookups are reused.
        ViewHolder holder = createHolder(position, convertView, parent);
        if (positionListener != null) {
            positionListener.onPosition(position);
        }
        bindItem(holder, getItem(position), position);
        if (bindListener != null) {
            // Each bound row gets exactly one callback. With a single item, position 0 triggers
            // only onLastItemBound.
            if (position == items.size() - 1) {
                bindListener.onLastItemBound(holder);
            } else {
                bindListener.onItemBound(holder);
            }
        }
        // The root view carries its holder as a tag, which lets obtain reuse it when the list
        // passes the view back.
        return holder.getRootView();
    }

    /**
     * getView的时候会调用这个方法来实现数据的最终绑定
     *
     * @param position 数据的位置
     */
    public abstract void onBindItem(ViewHolder helper, T item, int position);

    public void setBindListener(SetListener bindListener) {
        this.bindListener = bindListener;
    }

    /**
     * Public step between getView and the abstract onBindItem. A subclass can override it to wrap
     * every binding.
     */
    public void bindItem(ViewHolder holder, T item, int position) {
        onBindItem(holder, item, position);
    }

    /**
     * Unlike setItems, a null collection makes addAll throw NullPointerException after the rows
     * have already been cleared.
     */
    public void setItemCollection(Collection<? extends T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setPositionListener(GetPos positionListener) {
        this.positionListener = positionListener;
    }

    private ViewHolder createHolder(int position, View convertView,
                                    ViewGroup parent) {
        return ViewHolder.obtain(context, convertView, parent, layoutResId,
                position);
    }

    public List<T> getItems() {
        return items;
    }
}
