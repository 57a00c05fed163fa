/*
 * Sets the alpha on every drawable-state change with the same 0.7 and 1 rule as ICQStatedButton,
 * but fixed, with no hook for subclasses.
 */
package com.oblatec.core.widget.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 有按下状态的 LinearLayout：可点击时按下变为半透明，松开恢复。
 */
public class StatedLinearLayout extends LinearLayout {

    public StatedLinearLayout(Context context) {
        super(context);
    }

    public StatedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() ? 0.7f : 1f);
    }
}
