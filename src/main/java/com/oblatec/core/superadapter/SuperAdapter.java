package com.oblatec.core.superadapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list with one row layout and optional header views above the rows.
 * Subclasses fill a row in onBind; layoutPosition there and the click position count the headers.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    private static final int TYPE_HEADER = 100000;
    private final Context context;
    private final List<T> data;
    private final int layoutResId;
    private final List<View> headers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * items is kept and changed in place by replaceAll, addAll, clear and remove.
     */
    public SuperAdapter(Context context, List<T> items, @LayoutRes int layoutResId) {
        this.context = context;
        this.data = items;
        this.layoutResId = layoutResId;
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * position counts data rows only, headers excluded.
     */
    public T getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? TYPE_HEADER + position : 0;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType >= TYPE_HEADER) {
            return new SuperViewHolder(context, headers.get(viewType - TYPE_HEADER));
        }
        View itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        final SuperViewHolder holder = new SuperViewHolder(context, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No position (-1) while a data change waits for the next layout: the tap has no
                // row.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, viewType, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        if (position >= headers.size()) {
            onBind(holder, getItemViewType(position), position, data.get(position - headers.size()));
        }
    }
}
