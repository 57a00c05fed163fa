/*
 * Drives a RecyclerView whose rows all use one layout. Each new holder is inflated fresh through
 * RecyclerViewHolder.create. Click and long-click listeners are attached to the holder's root view
 * once, when the holder is created, and each click looks up its item from the holder's adapter
 * position at that moment. Binding records the position on the holder and then hands the item to
 * the subclass's convert.
 */
package com.oblatec.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView通用Adapter，子类在convert中绑定数据
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * Held by reference from the constructor. getItemCount and the click handlers read it
     * directly, so changes to it need the owner's own notify calls.
     */
    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutResId;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener<T> {
        /**
         * item点击监听
         */
        void onItemClick(ViewGroup parent, View view, T item, int position);

        /**
         * item长按监听
         */
        boolean onItemLongClick(ViewGroup parent, View view, T item, int position);
    }

    public RecyclerAdapter(Context context, int layoutResId, List<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.items = items;
    }

    /**
     * 创建viewHolder并进行点击事件监听
     */
    public RecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // A null convertView makes create inflate a new row. The placeholder position -1 stays
        // until bindViewHolder sets the real one.
        final RecyclerViewHolder holder = RecyclerViewHolder.create(context, null,
                parent, layoutResId, -1);
        bindClickListeners(parent, holder, viewType);

        return holder;
    }

    /**
     * Protected so a subclass can change how a holder maps to an index into items.
     */
    protected int getHolderPosition(RecyclerViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /**
     * Returning false for a view type leaves its rows without both the click and the long-click
     * listener.
     */
    protected boolean isClickable(int viewType) {
        return true;
    }

    protected void bindClickListeners(final ViewGroup parent,
                                      final RecyclerViewHolder holder, int viewType) {

        if (isClickable(viewType)) {
            // Attached once per holder, so the position is read on each tap and not captured here;
            // a recycled holder reports the item it currently shows.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        int position = getHolderPosition(holder);
                        // No position (-1) while a data change waits for the next layout: the
                        // tap has no item.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        itemClickListener.onItemClick(parent, v, items.get(position),
                                position);
                    }
                }
            });

            holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no listener set, the long press is reported as not consumed.
                    boolean result = false;
                    if (itemClickListener != null) {
                        int position = getHolderPosition(holder);
                        if (position == RecyclerView.NO_POSITION) {
                            return false;
                        }
                        result = itemClickListener.onItemLongClick(parent, v,
                                items.get(position), position);
                    }

                    return result;
                }
            });
        }
    }

    /**
     * 设置item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;

    }

    /**
     * 绑定数据到View
     */
    public abstract void convert(RecyclerViewHolder helper, T item);

    /**
     * 绑定convert
     */
    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        // Stores the bound position on the holder before the subclass fills its views.
        holder.setPosition(position);
        convert(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns holders from createItemViewHolder,
        // which are RecyclerViewHolder instances.
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
