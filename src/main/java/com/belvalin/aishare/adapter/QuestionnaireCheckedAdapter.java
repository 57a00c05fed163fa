/*
 * Binds each Form to a row showing the institution logo, form title, institution name and add
 * time. It also wires three buttons on the row to one shared ItemViewOnClick. Each button reports
 * its own view id together with the row's position, so a single callback can tell the buttons
 * apart by id and find the Form by position.
 */
package com.belvalin.aishare.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.bean.Form;
import com.belvalin.aishare.utils.ItemViewOnClick;
import com.oblatec.core.superadapter.SuperAdapter;
import com.oblatec.core.superadapter.SuperViewHolder;
import com.oblatec.core.utils.imageload.ShowImageUtils;

import java.util.List;

public class QuestionnaireCheckedAdapter extends SuperAdapter<Form> {
    private ItemViewOnClick onClickListener;

    /**
     * One listener is kept for the whole adapter, and every button on every row calls it.
     */
    public QuestionnaireCheckedAdapter(Context context, List<Form> items, @LayoutRes int layoutResId, ItemViewOnClick onClickListener) {
        super(context, items, layoutResId);
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final Form item) {
        ImageView iv_companylogo = holder.findViewById(R.id.iv_companylogo);

        ShowImageUtils.showImage(getContext(), R.drawable.icon_loading_default, R.drawable.ic_load_img_error, item.institution_logo, iv_companylogo);
        holder.setText(R.id.tv_proname, item.member_form_title);
        holder.setText(R.id.tv_company, item.institution_name);
        holder.setText(R.id.tv_madetime, item.member_form_add_time);

        // layoutPosition is captured when the row is bound, so a click reports the position from
        // that bind. onClickListener must be non-null, or any click on these buttons throws.
        holder.setOnClickListener(R.id.sbtn_sharerecord, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onViewClick(R.id.sbtn_sharerecord, layoutPosition);
            }
        });

        holder.setOnClickListener(R.id.sbtn_lookrecord, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onViewClick(R.id.sbtn_lookrecord, layoutPosition);
            }
        });

        holder.setOnClickListener(R.id.sbtn_deleterecord, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onViewClick(R.id.sbtn_deleterecord, layoutPosition);
            }
        });
    }
}
