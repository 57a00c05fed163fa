/*
 * Binds each Form to a row showing the company logo, form title, institution name and last update
 * time; no clicks are handled.
 */
package com.belvalin.aishare.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.bean.Form;
import com.oblatec.core.superadapter.SuperAdapter;
import com.oblatec.core.superadapter.SuperViewHolder;
import com.oblatec.core.utils.imageload.ShowImageUtils;

import java.util.List;

public class QuestionnairesAdapter extends SuperAdapter<Form> {
    public QuestionnairesAdapter(Context context, List<Form> items, @LayoutRes int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Form item) {
        ImageView iv_companylogo = holder.findViewById(R.id.iv_companylogo);

        // Unlike the checked-form rows, the logo here comes from companyLogo, the title from
        // form_title and the date from form_update_time.
        ShowImageUtils.showImage(getContext(), R.drawable.icon_loading_default, R.drawable.ic_load_img_error, item.companyLogo, iv_companylogo);
        holder.setText(R.id.tv_proname, item.form_title);
        holder.setText(R.id.tv_company, item.institution_name);
        holder.setText(R.id.tv_updatetime, item.form_update_time);
    }
}
