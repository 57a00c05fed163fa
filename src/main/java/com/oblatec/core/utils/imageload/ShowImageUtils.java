/*
 * Loads an image from any model object (a URL string or anything else Glide accepts, since the
 * parameter is an Object) through Glide, into an ImageView or into a layout's background. Each
 * method builds one independent request with no shared state: a placeholder while loading, an
 * error image on failure, and DiskCacheStrategy.RESULT so the decoded and transformed result is
 * what is cached on disk. The ImageView methods let Glide set the view directly. The layout
 * methods decode to a Bitmap and use a SimpleTarget whose callbacks wrap it in a BitmapDrawable
 * and set it as the background. The later methods add shape, blur or vignette transformations
 * before the image reaches the target.
 */
package com.oblatec.core.utils.imageload;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation;

public class ShowImageUtils {

    /**
     * The placeholder shows until the load ends, then the result cross-fades in, or errorImageId
     * shows on failure. skipMemoryCache(true) keeps the result out of the memory cache, so loading
     * the same url again reads the disk cache or the source each time.
     */
    public static void showImage(Context context, int errorImageId, int defaultImageId, Object url, ImageView target) {
        Glide.with(context)
                .load(url)
                .placeholder(defaultImageId)
                .crossFade()
                .error(errorImageId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)
                .into(target);
    }

    /**
     * Decodes to a Bitmap and calls asIs() where showImage calls crossFade(), so no fade is
     * requested; like showImage, it skips the memory cache.
     */
    public static void showImageFullSize(Context context, int errorImageId, int defaultImageId, Object url, ImageView target) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(defaultImageId)
                .asIs()
                .error(errorImageId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)
                .into(target);
    }
    /**
     * Same request as showImage but without skipMemoryCache, so a repeated load of the same url
     * and size can be served from memory.
     */
    public static void showImageSized(Context context, int errorImageId, int defaultImageId, Object url, ImageView target) {
        Glide.with(context)
                .load(url)
                .placeholder(defaultImageId)
                .crossFade()
                .error(errorImageId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(target);
    }

    /**
     * Has no placeholder or error image; the target callbacks control visibility instead, so the
     * view takes no space while the image is missing.
     */
    public static void loadBitmapIntoView(Context context, final ImageView imageView, Object url) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The view is made visible on every success, because an earlier failed
                        // load on the same view may have set it to GONE.
                        imageView.setVisibility(View.VISIBLE);
                        Drawable drawable = new BitmapDrawable(resource);
                        imageView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // GONE rather than INVISIBLE, so the layout closes the gap where the image
                        // would be.
                        imageView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * defaultImageId serves as both placeholder and error image. On failure, Glide hands that
     * error drawable to onLoadFailed, which puts it in the background.
     */
    public static void setRelativeLayoutBackground(Context context, int defaultImageId, Object url, final RelativeLayout layout){
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(defaultImageId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(defaultImageId)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = new BitmapDrawable(resource);
                        // setBackground exists from API 16, hence the NewApi suppression; the
                        // failure path uses the older setBackgroundDrawable.
                        layout.setBackground(drawable);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // errorDrawable is the drawable Glide resolved from defaultImageId through
                        // error().
                        layout.setBackgroundDrawable(errorDrawable);
                    }
                });
    }

    /**
     * Same flow as setRelativeLayoutBackground, for a LinearLayout.
     */
    public static void setLinearLayoutBackground(Context context, int defaultImageId, Object url, final LinearLayout layout){
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(defaultImageId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(defaultImageId)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = new BitmapDrawable(resource);
                        layout.setBackground(drawable);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        layout.setBackgroundDrawable(errorDrawable);
                    }
                });
    }
    /**
     * Same flow as setRelativeLayoutBackground, for a FrameLayout.
     */
    public static void setFrameLayoutBackground(Context context, int defaultImageId, Object url, final FrameLayout layout){
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(defaultImageId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(defaultImageId)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = new BitmapDrawable(resource);
                        layout.setBackground(drawable);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        layout.setBackgroundDrawable(errorDrawable);
                    }
                });
    }
    /**
     * GlideBlurTransformation runs on the decoded bitmap before onResourceReady, so the background
     * receives the blurred image. With the RESULT strategy, the blurred version is what is cached
     * on disk. The placeholder and error images are not blurred.
     */
    public static void setBlurredRelativeLayoutBackground(Context context, int defaultImageId, Object url, final RelativeLayout layout){
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(defaultImageId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(defaultImageId)
                .transform(new Transformation[]{new GlideBlurTransformation(context)})
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = new BitmapDrawable(resource);
                        layout.setBackground(drawable);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        layout.setBackgroundDrawable(errorDrawable);
                    }
                });
    }

    /**
     * Blurred counterpart for a LinearLayout; the flow matches setBlurredRelativeLayoutBackground.
     */
    public static void setBlurredLinearLayoutBackground(Context context, int defaultImageId, Object url, final LinearLayout layout) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(defaultImageId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(defaultImageId)
                .transform(new Transformation[]{new GlideBlurTransformation(context)})
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = new BitmapDrawable(resource);
                        layout.setBackground(drawable);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        layout.setBackgroundDrawable(errorDrawable);
                    }
                });
    }

    //各种transformation
    public static void showCircleImage(Context context, int defaultImage, int errorImage, Object url, ImageView target) {
        // Unlike showImage, the placeholder id comes before the error id in this signature, so
        // callers must not swap them. CircleTransform shapes the bitmap before display.
        Glide.with(context)
                .load(url)
                .placeholder(defaultImage)
                .crossFade()
                .error(errorImage)
                .transform(new BitmapTransformation[]{new CircleTransform(context)})
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(target);
    }
    /**
     * The blur of radius 15 runs first and the circular crop second, so the circle edge stays
     * sharp over a blurred image. No error image is set. The Application context ties the request
     * to the application rather than to an activity's lifecycle.
     */
    public static void showBlurredCircleImage(Application context, int placeId, Object url, ImageView target) {
        Glide.with(context)
                .load(url)
                .placeholder(placeId)
                .bitmapTransform(new BlurTransformation(context, 15), new CropCircleTransformation(context))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(target);
    }
    /**
     * Rounds every corner with a radius of 30 and a margin of 0.
     */
    public static void showRoundedImage(Context context, int placeId, Object url, ImageView target) {
        Glide.with(context)
                .load(url)
                .placeholder(placeId)
                .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(context, 30, 0,
                        RoundedCornersTransformation.CornerType.ALL)})
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(target);
    }
    /**
     * Vignette centred at (0.5, 0.5), the middle of the image, in colour {0, 0, 0}, with start 0
     * and end 0.75.
     */
    public static void showVignetteImage(Context context, int placeId, Object url, ImageView target) {
        Glide.with(context)
                .load(url)
                .placeholder(placeId)
                .bitmapTransform(new Transformation[]{new VignetteFilterTransformation(context, new PointF(0.5f, 0.5f),
                        new float[]{0.0f, 0.0f, 0.0f}, 0f, 0.75f)})
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(target);
    }
}
