package com.oblatec.core.validation.password;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Password input drawn as a row of boxes; ValidationModel can pair it with a ValidationExecutor.
 */
public class GridPasswordView extends LinearLayout {
    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
