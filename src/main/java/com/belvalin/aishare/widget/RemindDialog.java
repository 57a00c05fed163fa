/*
 * Dialog whose content view and window size are fixed in the constructor. Each dimension is either
 * wrap-content or a dp value converted to pixels, and the window is centred.
 */
package com.belvalin.aishare.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belvalin.aishare.utils.StrUtils;

/**
 * 提醒对话框：以传入的 view 为内容，居中显示。
 * width、height 单位为 dp，0 表示按内容自适应。
 */
public class RemindDialog extends Dialog {

    public RemindDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: width 300 at density 2 gives 300 * 2 + 0.5, cast to 600 px. A width of 0
        // becomes WRAP_CONTENT.
        params.width = width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : StrUtils.dip2px(context, width);
        params.height = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : StrUtils.dip2px(context, height);
        params.gravity = Gravity.CENTER;
        // The changed attributes take effect only once they are written back to the window.
        window.setAttributes(params);
    }
}
