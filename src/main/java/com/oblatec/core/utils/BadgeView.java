package com.oblatec.core.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Small text badge (e.g. an unread count) placed on a button in a layout.
 */
public class BadgeView extends TextView {
    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
