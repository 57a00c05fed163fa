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
 * 底部弹出的选择菜单（ActionSheet）或居中的提示框（Alert）。
 * 按钮依次为 destructive（红色）和 others，序号从 0 连续计数；取消按钮的序号为 -1。
 * 点击任一按钮后先关闭，再通知监听。
 */
public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private Dialog dialog;
    private OnItemClickListener onItemClickListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        dialog = new Dialog(context, R.style.CoreWidgetDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_alertview, null);
        setText((TextView) view.findViewById(R.id.alertview_title), title);
        setText((TextView) view.findViewById(R.id.alertview_msg), msg);
        TextView cancelView = (TextView) view.findViewById(R.id.alertview_cancel);
        setText(cancelView, cancel);
        bindClick(cancelView, -1);

        LinearLayout items = (LinearLayout) view.findViewById(R.id.alertview_items);
        int position = 0;
        for (String[] names : new String[][]{destructive, others}) {
            if (names == null) continue;
            for (String name : names) {
                TextView item = (TextView) inflater.inflate(R.layout.layout_alertview_item, items, false);
                if (names == destructive) {
                    item.setTextColor(context.getResources().getColor(R.color.core_widget_destructive));
                }
                setText(item, name);
                bindClick(item, position++);
                items.addView(item);
            }
        }

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
    }

    /**
     * 没有文字的视图不显示。
     */
    private void setText(TextView textView, String text) {
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    private void bindClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null) {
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
