/*
 * Builds a horizontal row in code: minus, count, plus. The count lives in a field that setCount
 * mirrors into the middle TextView. The layout itself handles clicks on the minus and plus views
 * and reports each change, or each refused decrease, to the listener.
 */
package com.oblatec.core.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 购物数量按钮：减号、数量、加号。数量不小于 0，每次加减 1 并通知 IOnAddDelListener。
 */
public class AnimShopButton extends LinearLayout implements View.OnClickListener {
    private TextView delView;
    private TextView countView;
    private TextView addView;
    private int count;
    private IOnAddDelListener onAddDelListener;

    public AnimShopButton(Context context) {
        this(context, null);
    }

    /**
     * This two-argument form is the constructor a layout inflater calls.
     */
    public AnimShopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Each addView appends, so the order of these three calls fixes the left-to-right order.
        delView = addText("－");
        countView = addText("0");
        addView = addText("＋");
        delView.setOnClickListener(this);
        addView.setOnClickListener(this);
    }

    private TextView addText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        // The minimum width is 28 dp turned into pixels, e.g. 56 px at density 2.0.
        textView.setMinWidth((int) (28 * getResources().getDisplayMetrics().density));
        addView(textView);
        return textView;
    }

    /**
     * The minimum of 0 is kept only by onClick; setCount applies any value it is given.
     */
    public void setCount(int count) {
        this.count = count;
        countView.setText(String.valueOf(count));
    }

    public void setOnAddDelListener(IOnAddDelListener onAddDelListener) {
        this.onAddDelListener = onAddDelListener;
    }

    @Override
    public void onClick(View v) {
        // Only the minus and plus views have this listener, so any click that is not on plus is a
        // minus click.
        if (v == addView) {
            setCount(count + 1);
            // The listener gets the count as it is after the change.
            if (onAddDelListener != null) onAddDelListener.onAddSuccess(count);
        } else if (count <= 0) {
            // At count 0 a minus tap changes nothing and reports onDelFaild(0, COUNT_MIN); at
            // count 1 it goes to 0 and reports onDelSuccess(0).
            if (onAddDelListener != null) onAddDelListener.onDelFaild(count, IOnAddDelListener.FailType.COUNT_MIN);
        } else {
            setCount(count - 1);
            if (onAddDelListener != null) onAddDelListener.onDelSuccess(count);
        }
    }
}
