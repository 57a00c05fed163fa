/*
 * An AlertDialog that inflates a caller-given layout holding a title, a content text, and cancel
 * and confirm views. Each button click is forwarded to its own listener. The chained setters store
 * the title and content, and onCreate copies them into the views. They must therefore be set
 * before the dialog is first shown.
 */
package com.belvalin.aishare.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvalin.aishare.R;

public class CustomAlertDialog extends AlertDialog {
    private TextView mTitle;
    private TextView mContent;
    private TextView mCancel;
    private TextView mConfirm;
    private String mTitleString = "";
    private String mContentString = "";
    private OnConfirmListener mConfirmListener;
    private OnCancleListener mCancelListener;
    private int mLayoutId;

    /**
     * Both listeners are called on click without a null check, so each must be supplied.
     */
    public CustomAlertDialog(Context context, int layoutId, OnConfirmListener onConfirmListener, OnCancleListener onCancelListener) {
        super(context);
        mConfirmListener = onConfirmListener;
        mCancelListener = onCancelListener;
        mLayoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayoutId);
        mTitle = (TextView) findViewById(R.id.dialog_text);
        mContent = (TextView) findViewById(R.id.dialog_text2);
        mCancel = (TextView) findViewById(R.id.dialog_cancel);
        mConfirm = (TextView) findViewById(R.id.dialog_sure);
        mTitle.setText(mTitleString);
        mContent.setText(mContentString);

        // Clicks here do not dismiss the dialog. A listener that should close it must call dismiss
        // itself.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCancelListener.onCancle();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mConfirmListener.onConfirm();
            }
        });
    }

    public CustomAlertDialog setTitle(String title) {
        mTitleString = title;
        return this;
    }

    /**
     * Only stored. The text reaches the view when onCreate runs, so calls made after that change
     * nothing on screen.
     */
    public CustomAlertDialog setContent(String content) {
        mContentString = content;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancleListener {
        void onCancle();
    }
}
