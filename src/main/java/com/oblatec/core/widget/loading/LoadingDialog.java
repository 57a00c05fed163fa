/*
 * Wraps a Dialog whose layout holds one text view, set at construction and changeable later
 * through setLoadingText, even while the dialog is showing. showLoading and closeLoading are show
 * and dismiss under other names, and showDialog and dismissDialog forward to those.
 */
package com.oblatec.core.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.oblatec.core.R;

/**
 * 带文字的加载框。cancelable 为 true 时可用返回键关闭；点击外部不关闭。
 */
public class LoadingDialog extends Dialog {
    private TextView textView;

    public LoadingDialog(Context context, String loadingText, boolean cancelable) {
        super(context, R.style.CoreWidgetDialog);
        setContentView(R.layout.layout_loadingdialog);
        textView = (TextView) findViewById(R.id.loadingdialog_text);
        textView.setText(loadingText);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingText(String loadingText) {
        textView.setText(loadingText);
    }

    public void showLoading() {
        show();
    }

    public void closeLoading() {
        dismiss();
    }

    /** 同 showLoading */
    public void showDialog() {
        showLoading();
    }

    /** 同 closeLoading */
    public void dismissDialog() {
        closeLoading();
    }
}
