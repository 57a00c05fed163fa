/*
 * Acts as a RecyclerView holder that can also be recovered from a reused view, because its root
 * view is tagged with the holder. Child views are found by id once and cached in a SparseArray,
 * and every setter looks its view up through findView, changes one property and returns the holder
 * so that calls can be chained.
 */
package com.oblatec.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used to resolve color resources in setTextColorResource.
     */
    private Context context;

    /**
     * 当前item的父view
     */
    private View rootView;

    /**
     * 每个view对象将保存在这个稀疏数组中, 每个view的id将作为key
     */
    private SparseArray<View> views;

    /**
     * 当前的position
     */
    private int position;

    /**
     * Set only when create inflates a new row. A holder built directly through the constructor
     * keeps 0.
     */
    private int layoutResId;

    public RecyclerViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        this.position = position;
        this.views = new SparseArray<View>();
        // The tag is what create's reuse branch reads back from a convertView.
        this.rootView.setTag(this);
    }

    /**
     * 根据position创建或者返回holder
     */
    public static RecyclerViewHolder create(Context context, View convertView,
                                            ViewGroup parent, int layoutResId, int position) {
        RecyclerViewHolder holder;

        // Inflating with attachToRoot false applies the parent's layout parameters without adding
        // the view, since RecyclerView adds rows itself.
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(
                    layoutResId, parent, false);

            holder = new RecyclerViewHolder(context, itemView, parent, position);
            holder.layoutResId = layoutResId;
        } else {
            // The convertView must be tagged with a RecyclerViewHolder, or the cast throws
            // ClassCastException. In this branch the layoutResId argument is ignored.
            holder = (RecyclerViewHolder) convertView.getTag();
            holder.position = position;
        }

        return holder;
    }

    /**
     * 根据id找view
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // The first lookup of an id searches the view tree and stores the result; later lookups
        // return the stored view. A missing id stores null, which reads the same as a cache miss,
        // so the search runs again each time. A view of the wrong type throws ClassCastException
        // at the caller's assignment.
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }

        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }

    public RecyclerViewHolder setText(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resourceId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resourceId);
        return this;
    }

    public RecyclerViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imageView = findView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public RecyclerViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageView = findView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public RecyclerViewHolder setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public RecyclerViewHolder setBackgroundResource(int viewId, int resourceId) {
        View view = findView(viewId);
        view.setBackgroundResource(resourceId);
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int textColor) {
        TextView textView = findView(viewId);
        textView.setTextColor(textColor);
        return this;
    }

    public RecyclerViewHolder setTextColorResource(int viewId, int colorId) {
        TextView textView = findView(viewId);
        // Turns the color resource id into a color value through the context's resources.
        textView.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    /**
     * Will set the alpha value between 0 and 1
     */
    @SuppressLint("NewApi")
    public RecyclerViewHolder setAlpha(int viewId, float value) {
        // View.setAlpha exists only from Honeycomb on. Older versions get a zero-length
        // AlphaAnimation whose fillAfter keeps the alpha applied afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }

        return this;
    }

    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // Hiding uses GONE, so the hidden view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolder linkify(int viewId) {
        View view = findView(viewId);
        // The view must be a TextView; ALL turns web addresses, email addresses, phone numbers and
        // map addresses into links.
        Linkify.addLinks((TextView) view, Linkify.ALL);
        return this;
    }

    public RecyclerViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            // ORs in the subpixel flag so the paint flags already set are kept.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public RecyclerViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    public RecyclerViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // Setting max before progress keeps the new progress from being clamped to the old max.
        // With max 100, setting progress 150 first would store 100 before the max became 200.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public RecyclerViewHolder setMax(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    public RecyclerViewHolder setRating(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    public RecyclerViewHolder setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        // Same order as setProgressAndMax, so the rating is applied against the new max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public RecyclerViewHolder setTag(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    public RecyclerViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = findView(viewId);
        // Android requires the key to be an application resource id and throws
        // IllegalArgumentException for other keys.
        view.setTag(key, tag);
        return this;
    }

    public RecyclerViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, or the cast throws ClassCastException.
        Checkable view = (Checkable) findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId,
                                                  View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setOnTouchListener(int viewId,
                                                  View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public RecyclerViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Getter for the holder's layout's resource id.
     *
     * @return The resource id.
     */
    public int getLayoutResId() {
        return layoutResId;
    }
}
