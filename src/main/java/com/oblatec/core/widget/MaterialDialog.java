/*
 * Builder stores each setter's value, and build() copies them into a new MaterialDialog, which the
 * caller then shows. The dialog is a plain AlertDialog with a title, a message and a positive and
 * a negative button.
 */
package com.oblatec.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：标题、内容、确定和取消按钮。没有文字的标题或取消按钮不显示。
 */
public class MaterialDialog extends AlertDialog {

    /**
     * The constructor is protected, so code outside this package and its subclasses gets a dialog
     * only through Builder.
     */
    protected MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String cancelText;
        private String okText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Setters only record values; they reach a dialog when build() runs, so changes made after
         * build() leave dialogs already built unchanged.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        /**
         * The listener is called with the dialog and the id of the clicked button.
         */
        public Builder setOnPositiveListener(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder setOnNegativeListener(DialogInterface.OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        /**
         * 点击任一按钮后对话框关闭。
         */
        public MaterialDialog build() {
            // Each call makes a new dialog, so one Builder can produce several dialogs with the
            // same settings.
            MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(content);
            // Without setOkText the positive button still shows, with a default label.
            dialog.setButton(BUTTON_POSITIVE, okText != null ? okText : "确定", positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, cancelText, negativeListener);
            return dialog;
        }
    }
}
