package com.oblatec.core.utils.imageload;

import android.content.Context;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Glide transformation that crops the image's centre square to a circle: the glide-transformations
 * crop that ShowImageUtils already uses, under the core's name.
 */
public class CircleTransform extends CropCircleTransformation {

    public CircleTransform(Context context) {
        super(context);
    }
}
