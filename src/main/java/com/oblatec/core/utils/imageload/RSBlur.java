package com.oblatec.core.utils.imageload;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs bitmaps with RenderScript, falling back to FastBlur when RenderScript fails.
 */
public class RSBlur {

    /**
     * Blurs the bitmap with RenderScript.
     *
     * @param original - Original bitmap
     * @param radius   - Blur radius
     * @return Blurred bitmap
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap renderBlur(Context context, Bitmap original, int radius) throws RSRuntimeException {
        // A radius outside the 0–25 range that ScriptIntrinsicBlur accepts makes setRadius throw a
        // subtype of RSRuntimeException, which also ends in the FastBlur fallback below.
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);

            // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
            Allocation allIn = Allocation.createFromBitmap(rs, original, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            // Typed from the input allocation, so the output has the same size and pixel format as
            // the bitmap.
            Allocation allOut = Allocation.createTyped(rs, allIn.getType());

            // Create an Intrinsic Blur Script using the Renderscript
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            // Set the input and the radius of the blur and apply the Renderscript
            blurScript.setInput(allIn);
            blurScript.setRadius(radius);
            blurScript.forEach(allOut);

            // Copy the final bitmap created by the out Allocation back into the original bitmap
            allOut.copyTo(original);

        } catch (RSRuntimeException e) {
            // Fall back to FastBlur
            original = FastBlur.blur(original, radius, true);
        } finally {
            // Release the RenderScript context, with the allocations and script made on it, on
            // the fallback path too
            if (rs != null) {
                rs.destroy();
            }
        }
        // On success this is the same bitmap, blurred in place. On fallback it is whatever
        // FastBlur returns, so callers must use the return value.
        return original;
    }

}
