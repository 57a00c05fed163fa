/*
 * Binds share records to status rows showing the logo, form title, status, customer phone, share
 * time and customer name. Three tap targets (look, delete, call) forward their view id and the row
 * position to one ItemViewOnClick, which acts on them. A long press on the phone text is handled
 * here instead: it copies the number to the clipboard.
 */
package com.belvalin.aishare.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.bean.Record;
import com.belvalin.aishare.utils.ItemViewOnClick;
import com.oblatec.core.superadapter.SuperAdapter;
import com.oblatec.core.superadapter.SuperViewHolder;
import com.oblatec.core.utils.StringUtil;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.utils.imageload.ShowImageUtils;

import java.util.List;

/**
 * 分享记录列表的Adapter
 */

public class QuestionnaireStatusAdapter extends SuperAdapter<Record> {

    private ItemViewOnClick onClickListener;

    /**
     * The listener is shared by the tap targets of every row.
     */
    public QuestionnaireStatusAdapter(Context context, List<Record> items, @LayoutRes int layoutResId, ItemViewOnClick onClickListener) {
        super(context, items, layoutResId);
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final Record item) {

        ImageView iv_companylogo = holder.findViewById(R.id.iv_companylogo);

        ShowImageUtils.showImage(getContext(), R.drawable.icon_loading_default, R.drawable.ic_load_img_error, item.institution_logo, iv_companylogo);
        holder.setText(R.id.tv_proname, item.member_form_title);
        holder.setText(R.id.tv_status, "状态：" + item.status);
        // Because of the trailing space, a null mobile is shown as "null " rather than being
        // passed to setText as null.
        holder.setText(R.id.tv_userphone, item.customer_mobile + " ");
        holder.setText(R.id.tv_sharetime, "分享时间：" + item.add_time);
        // A null name is shown as empty text. The other fields are built by concatenation, which
        // turns a null into the text "null".
        holder.setText(R.id.tv_username, item.customer_name == null ? "" : item.customer_name);

        holder.setOnClickListener(R.id.sbtn_look, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each callback uses the layoutPosition captured when the row was bound.
                onClickListener.onViewClick(R.id.sbtn_look, layoutPosition);
            }
        });

        holder.setOnClickListener(R.id.sbtn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onViewClick(R.id.sbtn_delete, layoutPosition);
            }
        });

        holder.setOnClickListener(R.id.iv_callphone, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onViewClick(R.id.iv_callphone, layoutPosition);
            }
        });

        holder.setOnLongClickListener(R.id.tv_userphone, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only a non-empty mobile is copied; otherwise the long press shows nothing.
                if (StringUtil.isNotEmpty(item.customer_mobile)) {
                    ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setText(item.customer_mobile + "");
                    ToastUtils.show(getContext(), "微信号已复制到剪切板!");
                }
                // Returning false leaves the long press unconsumed, so other long-press handling
                // on the view can still run.
                return false;
            }
        });
    }


}
