/*
 * Draws a span of text on a rounded-rectangle background. getSize reserves the text width plus the
 * radius on each side and stores it in width. draw reads that stored width for the rectangle's
 * right edge, so it relies on getSize having run first for the same text.
 */
package com.oblatec.core.widget.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RadiusBackgroundSpan extends ReplacementSpan {
    /**
     * null means no explicit text color, so the paint's current color is used instead.
     */
    private Integer textColor;
    private int backgroundColor;
    private int radius;
    private int width;

    public RadiusBackgroundSpan(int backgroundColor, int radius) {
        this.backgroundColor = backgroundColor;
        this.radius = radius;
    }

    public RadiusBackgroundSpan(int backgroundColor, int radius, int textColor) {
        this.backgroundColor = backgroundColor;
        this.radius = radius;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // For example, text 40 px wide with radius 6 gives 40 + 12 = 52.
        width = (int) (paint.measureText(text, start, end) + radius * 2);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        float endX = x + width;

        // Use the explicit text color if one was given, otherwise keep the paint's color
        int tempColor = textColor != null ? textColor : paint.getColor();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        // The rectangle runs from baseline plus ascent to baseline plus descent, so it covers the
        // glyph height rather than the full line.
        RectF oval = new RectF(x, y + paint.ascent(), endX, y + paint.descent());
        canvas.drawRoundRect(oval, radius, radius, paint);

        paint.setColor(tempColor);
        // Shifting the text right by radius centres it inside the padding added in getSize.
        canvas.drawText(text, start, end, x + radius, y, paint);
    }
}
