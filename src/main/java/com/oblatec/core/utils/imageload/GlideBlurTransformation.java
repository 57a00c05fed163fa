package com.oblatec.core.utils.imageload;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that blurs the image (RSBlur, radius 25), e.g. for blurred backgrounds.
 */
public class GlideBlurTransformation extends BitmapTransformation {
    private static final int RADIUS = 25;
    private final Context context;

    public GlideBlurTransformation(Context context) {
        super(context);
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Blurred on a copy: RSBlur writes into the bitmap it is given, and toTransform is Glide's.
        Bitmap bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        return RSBlur.renderBlur(context, bitmap, RADIUS);
    }

    @Override
    public String getId() {
        return "GlideBlurTransformation(radius=" + RADIUS + ")";
    }
}
