/*
 * A modal wait dialog built in code, using the CoreWidgetDialog style, whose whole content is a
 * default ProgressBar, the platform's spinner.
 */
package com.oblatec.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.oblatec.core.R;

/**
 * 只有一个转圈进度条的等待框，点击外部不关闭。
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, R.style.CoreWidgetDialog);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
