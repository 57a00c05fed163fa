// Stand-in for glide-transformations (jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation):
// darkens the bitmap towards its edges. Distance from the centre is measured in image-relative units
// (0..1 on each axis); below start nothing changes, past end the pixel is the vignette colour.
package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.Arrays;

public class VignetteFilterTransformation extends BitmapTransformation {
    private final PointF center;
    private final float[] color;
    private final float start;
    private final float end;

    /** @param color 暗角颜色 {r, g, b}, 各 0..1 */
    public VignetteFilterTransformation(Context context, PointF center, float[] color, float start, float end) {
        super(context);
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        int vignette = Color.rgb((int) (color[0] * 255), (int) (color[1] * 255), (int) (color[2] * 255));
        int clear = vignette & 0x00FFFFFF;
        float radius = Math.max(end, 0.0001f);
        // A Canvas radial gradient ramps the vignette linearly from start to end, while the
        // library runs GPUImage's vignette shader on the GPU, which ramps with smoothstep.
        RadialGradient gradient = new RadialGradient(center.x, center.y, radius, new int[]{clear, clear, vignette},
                new float[]{0f, Math.min(Math.max(start / radius, 0f), 1f), 1f}, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setScale(result.getWidth(), result.getHeight());
        gradient.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(gradient);
        new Canvas(result).drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
        return result;
    }

    @Override
    public String getId() {
        return "VignetteFilterTransformation(center=" + center + ",color=" + Arrays.toString(color) + ",start=" + start + ",end=" + end + ")";
    }
}
