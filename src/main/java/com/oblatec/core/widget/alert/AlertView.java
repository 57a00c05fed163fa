/*
 * Builds a bottom-sheet dialog once, in the constructor: it fills in the title and the cancel
 * text, adds one inflated row for each entry of others, and pins the window to the bottom at full
 * width. show, dismiss and isShowing forward to that one Dialog. Every button goes through
 * bindClick, which hands its index to the listener.
 */
package com.oblatec.core.widget.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatec.core.R;

/**
 * 底部弹出的选择菜单（ActionSheet），标题之下是 others 按钮，序号从 0 计数；取消按钮的序号为 -1。
 * 点击任一按钮后先关闭，再通知监听。
 */
public class AlertView {
    public enum Style {
        ActionSheet
    }

    private Dialog dialog;
    private OnItemClickListener onItemClickListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        dialog = new Dialog(context, R.style.CoreWidgetDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the window size is set through setLayout below.
        View view = inflater.inflate(R.layout.layout_alertview, null);
        ((TextView) view.findViewById(R.id.alertview_title)).setText(title);
        TextView cancelView = (TextView) view.findViewById(R.id.alertview_cancel);
        cancelView.setText(cancel);
        bindClick(cancelView, -1);

        LinearLayout items = (LinearLayout) view.findViewById(R.id.alertview_items);
        // Rows follow the array order, e.g. others {"Camera", "Album"} reports 0 and 1. An empty
        // array leaves only the title and the cancel button.
        for (int position = 0; position < others.length; position++) {
            // Passing items as the parent without attaching gives the row layout params from
            // items; addView attaches it below.
            TextView item = (TextView) inflater.inflate(R.layout.layout_alertview_item, items, false);
            item.setText(others[position]);
            bindClick(item, position);
            items.addView(item);
        }

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private void bindClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so a listener that opens another
                // dialog does so after this one has gone.
                dismiss();
                if (onItemClickListener != null) {
                    // AlertView.this is needed because plain this here would be the anonymous
                    // click listener.
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
