// Stand-in for glide-transformations (jp.wasabeef.glide.transformations.BlurTransformation): blurs the
// bitmap with the given radius (through the core's RSBlur).
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.oblatec.core.utils.imageload.RSBlur;

public class BlurTransformation extends BitmapTransformation {
    private final Context context;
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.context = context.getApplicationContext();
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Blurs an unpooled ARGB_8888 copy through RSBlur only, while the library draws into a
        // pooled bitmap and falls back to FastBlur.
        return RSBlur.renderBlur(context, toTransform.copy(Bitmap.Config.ARGB_8888, true), radius);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ")";
    }
}
