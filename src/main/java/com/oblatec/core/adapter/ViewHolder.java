/*
 * Holds one ListView row: it inflates the layout once, tags the root view with itself so that
 * obtain can recover it from a convertView, caches child views by id, and offers chainable setters
 * for text and images.
 */
package com.oblatec.core.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    /**
     * 每个view对象将保存在这个稀疏数组中, 每个view的id将作为key
     */
    private final SparseArray<View> views;

    private View rootView;

    private int position;

    /**
     * Private, so holders come only from obtain, which makes sure every root view is tagged.
     */
    private ViewHolder(Context context, ViewGroup parent, int layout,
                       int position) {
        this.position = position;

        views = new SparseArray<View>();

        rootView = LayoutInflater.from(context).inflate(layout, parent, false);

        rootView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView,
                                    ViewGroup parent, int layout, int position) {
        // A non-null convertView must carry a ViewHolder tag from this class, or the cast throws
        // ClassCastException. A reused holder takes the new position.
        ViewHolder holder = (convertView == null) ? new ViewHolder(context, parent, layout, position)
                : (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    /**
     * Getter for the associated root view.
     *
     * @return The root view.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 根据id找view
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // Same cache as RecyclerViewHolder.findView: the first call searches the tree, and a
        // missing id is searched for again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }

        return (T) view;
    }

    /**
     * 设置文字
     */
    public ViewHolder setText(int viewId, CharSequence value) {
        TextView view = findView(viewId);
        // A missing view is skipped here, while the other setters throw NullPointerException for
        // an id that is not in the layout.
        if (view != null) {
            view.setText(value);
        }

        return this;
    }

    /**
     * 设置字体颜色
     */
    public ViewHolder setTextWithColor(int viewId, CharSequence value, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        view.setText(value);

        return this;
    }

    /**
     * 设置图片id
     */
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);

        return this;
    }

    /**
     * 设置bitmap
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);

        return this;
    }

    /**
     * 获取当前的位置
     */
    public int getPosition() {
        return position;
    }

    /**
     * 根据viewId设置visibility
     */
    public void setVisibility(int viewId, int visibility) {
        // Returns nothing, so unlike the other setters it cannot be chained.
        findView(viewId).setVisibility(visibility);
    }
}
