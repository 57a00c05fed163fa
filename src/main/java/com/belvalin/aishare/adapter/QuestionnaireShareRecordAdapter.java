/*
 * Binds share records to rows showing the customer name, the share time and a yes/no remind flag.
 * Taps on the remind button are forwarded to an ItemViewOnClick.
 */
package com.belvalin.aishare.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.bean.Record;
import com.belvalin.aishare.utils.ItemViewOnClick;
import com.oblatec.core.superadapter.SuperAdapter;
import com.oblatec.core.superadapter.SuperViewHolder;

import java.util.List;

/**
 * 分享记录列表的Adapter
 */

public class QuestionnaireShareRecordAdapter extends SuperAdapter<Record> {

    private ItemViewOnClick onClickListener;

    public QuestionnaireShareRecordAdapter(Context context, List<Record> items, @LayoutRes int layoutResId, ItemViewOnClick onClickListener) {
        super(context, items, layoutResId);
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, Record item) {
        holder.setText(R.id.tv_name, item.customer_name);
        holder.setText(R.id.tv_sharetime, item.add_time);
        // An is_remind of 0 shows 否 (no); any other value, such as 1 or 2, shows 是 (yes).
        holder.setText(R.id.tv_isremind, item.is_remind == 0 ? "否" : "是");


        holder.setOnClickListener(R.id.sbtn_remind, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reported position is one less than layoutPosition, so a row bound at
                // position 3 reports 2.
                onClickListener.onViewClick(R.id.sbtn_remind, layoutPosition - 1);
            }
        });
    }
}
