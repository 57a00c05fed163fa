/*
 * Overrides the alpha hook so a disabled button stays at 0.4 even when pressed, while an enabled
 * one follows the parent's 0.7 when pressed and 1 when released.
 */
package com.oblatec.core.widget.stateview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 表单提交按钮：除按下状态外，不可用（表单未填完，见 EditTextValidator）时显示为淡色。
 */
public class ICQStatedFormButton extends ICQStatedButton {

    public ICQStatedFormButton(Context context) {
        super(context);
    }

    public ICQStatedFormButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float stateAlpha() {
        return isEnabled() ? super.stateAlpha() : 0.4f;
    }
}
