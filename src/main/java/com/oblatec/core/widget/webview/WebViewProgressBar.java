/*
 * A thin progress bar view. setProgress stores a percentage and redraws, and onDraw strokes a
 * STROKE_WIDTH-high rectangle from the left edge to that percentage of the view's width.
 */
package com.oblatec.core.widget.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oblatec.core.R;

public class WebViewProgressBar extends View {
    private static final int STROKE_WIDTH = 5;
    /**
     * Starts at 1, so before any update only a sliver is drawn.
     */
    private int progress = 1;
    private Paint paint;

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(context.getResources().getColor(R.color.Color_MediumSeaGreen));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Multiplying before dividing keeps precision; for example, width 1080 at progress 45
        // gives 486 px.
        int currentProgress = getWidth() * progress / 100;
        canvas.drawRect(0, 0, currentProgress, STROKE_WIDTH, paint);
    }

}
