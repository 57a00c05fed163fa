/*
 * Lists VIP packages, choosing the layout from vip_is_tuan: 0 gives the standard layout with a
 * struck-through original price and a quantity stepper, and any other value gives the group-buy
 * layout with a participant count and a contact button. Stepper changes write the new count into
 * mCount and then call the OnRebackOnClick given to the constructor with the row position. The
 * pay-type check box is set from isChecked and reports its changes through the base adapter's item
 * child checked-change listener.
 */
package com.belvalin.aishare.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.belvalin.aishare.EventCode;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.bean.VIP;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.oblatec.core.utils.RxBus;
import com.oblatec.core.widget.button.AnimShopButton;
import com.oblatec.core.widget.button.IOnAddDelListener;
import com.oblatec.core.widget.stateview.ICQStatedButton;

public class VIPPackageAdapter extends BGARecyclerViewAdapter<VIP> {
    /**
     * Called after every successful quantity change; it must be non-null for steppers to work.
     */
    private OnRebackOnClick onRebackOnClick;


    public VIPPackageAdapter(RecyclerView recyclerView, OnRebackOnClick onRebackOnClick) {
        // The layout passed here is a default; getItemViewType picks the layout per item.
        super(recyclerView, R.layout.item_vip_package);
        this.onRebackOnClick = onRebackOnClick;
    }


    @Override
    public int getItemViewType(int position) {
        if (getItem(position).vip_is_tuan == 0) {
            return R.layout.item_vip_package;
        } else {
            return R.layout.item_vip_package_tuangou;
        }
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildCheckedChangeListener(R.id.cbx_checkpaytype);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, final VIP model) {
        // Duration gets the month suffix, e.g. vip_duration 3 shows "3个月"; price is turned into
        // text by string concatenation.
        helper.setText(R.id.tv_unit, model.vip_duration + "个月")
                .setText(R.id.tv_money, model.vip_price + "");
        CheckBox checkBox = helper.getView(R.id.cbx_checkpaytype);
        checkBox.setChecked(model.isChecked);
        helper.setChecked(R.id.cbx_checkpaytype, model.isChecked);
        if (model.vip_is_tuan == 0) {//不是团购
            TextView tvdiscount = helper.getTextView(R.id.tv_price_discount);
            tvdiscount.setText(String.format(mContext.getResources().getString(R.string.vip_price_discount), model.vip_origin_price));
            // ORs the strike-through flag into the existing paint flags, so other text flags are
            // kept.
            tvdiscount.getPaint().setFlags(tvdiscount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线
            AnimShopButton animShopButton = helper.getView(R.id.btn_opt);
            // Restores the count from the model, so a recycled stepper shows this package's
            // quantity.
            animShopButton.setCount(model.mCount);
            animShopButton.setOnAddDelListener(new IOnAddDelListener() {
                @Override
                public void onAddSuccess(int i) {
                        model.mCount = i;
                        // The count is stored before the callback, so the callback already sees
                        // the new mCount; position is the one captured at this bind.
                        onRebackOnClick.deleteAndAdd(position);
                }

                @Override
                public void onAddFailed(int i, FailType failType) {

                }

                @Override
                public void onDelSuccess(int i) {
                        model.mCount = i;
                        onRebackOnClick.deleteAndAdd(position);
                }


                @Override
                public void onDelFaild(int i, FailType failType) {

                }
            });
        } else {
            ICQStatedButton button = helper.getView(R.id.sbtn_contact_phone);
            // The participant count is formatted into the vip_howpeople string resource.
            helper.setText(R.id.tv_howpeople, String.format(mContext.getResources().getString(R.string.vip_howpeople), model.vip_tuan_count + ""));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start TabMainActivity first, then post EventCode.notice_jump_my on RxBus for
                    // its subscribers.
                    mContext.startActivity(new Intent(mContext, TabMainActivity.class));

                    RxBus.getInstance().post(EventCode.notice_jump_my);
                }
            });
        }
    }

    /**
     * Implemented by the adapter's owner to react after a package's mCount has changed; it
     * receives the adapter position of that package.
     */
    public static interface OnRebackOnClick {
        void deleteAndAdd(int position);

    }
}
