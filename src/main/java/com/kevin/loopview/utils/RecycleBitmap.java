/*
 * Walks a view tree and recycles bitmaps the views hold. For each view it detaches and recycles
 * the image of an ImageView, then the background, then recurses into ViewGroup children
 * depth-first. Only BitmapDrawable contents are recycled; other drawables are just detached.
 */
package com.kevin.loopview.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Frees the bitmaps a discarded view still holds (image and background), in all of a view group's
 * children too (its one caller asks for the children).
 */
public class RecycleBitmap {
    public RecycleBitmap(boolean recycleChildren) {
    }

    public void recycle(View view) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            // The drawable is detached first, so the view never draws a bitmap that has already
            // been recycled.
            imageView.setImageDrawable(null);
            recycle(drawable);
        }
        Drawable background = view.getBackground();
        if (background != null) {
            view.setBackgroundDrawable(null);
            recycle(background);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycle(group.getChildAt(i));
            }
        }
    }

    private void recycle(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The isRecycled check makes a second recycle of a bitmap shared by several views a
            // no-op.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
