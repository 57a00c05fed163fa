/*
 * Adapts RecyclerViewHolder for SuperAdapter rows and headers, so that each setter returns this
 * SuperViewHolder and calls can be chained in onBind.
 */
package com.oblatec.core.superadapter;

import android.content.Context;
import android.view.View;

import com.oblatec.core.adapter.RecyclerViewHolder;

/**
 * Row holder of SuperAdapter: the cached view lookups of RecyclerViewHolder under the names the
 * adapters use.
 */
public class SuperViewHolder extends RecyclerViewHolder {

    /**
     * SuperAdapter builds this holder both for header views it already holds and for freshly
     * inflated data rows.
     */
    public SuperViewHolder(Context context, View itemView) {
        super(context, itemView, null, -1);
    }

    public <V extends View> V findViewById(int viewId) {
        return findView(viewId);
    }

    /**
     * Returning this keeps the SuperViewHolder type through a chain, e.g.
     * holder.setText(...).setOnClickListener(...).
     */
    public SuperViewHolder setText(int viewId, String text) {
        super.setText(viewId, text);
        return this;
    }

    public SuperViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        super.setOnClickListener(viewId, listener);
        return this;
    }

    public SuperViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        super.setOnLongClickListener(viewId, listener);
        return this;
    }
}
