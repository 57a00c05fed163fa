/*
 * Recomputes the alpha whenever the drawable state changes, and leaves the choice of alpha to
 * stateAlpha so subclasses can override it.
 */
package com.oblatec.core.widget.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 有按下状态的按钮：按下时变为半透明，松开恢复。
 */
public class ICQStatedButton extends Button {

    public ICQStatedButton(Context context) {
        super(context);
    }

    public ICQStatedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(stateAlpha());
    }

    /**
     * Read on every state change: 0.7 while pressed, 1 otherwise.
     */
    protected float stateAlpha() {
        return isPressed() ? 0.7f : 1f;
    }
}
