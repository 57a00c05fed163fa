/*
 * Binds CardEditActivity's annotated view fields to the views in its inflated layout, wires click
 * handling, and clears the same fields again on unbind. bind looks up each id through the Finder,
 * casts the view to the field's type and stores it on the target. Four of the views (the header
 * image, the header row, the cancel button and the save button) also get a listener that forwards
 * to the target's single onViewClicked dispatcher. unbind clears each field that bind sets, so the
 * activity keeps no view references after it.
 */
package com.belvalin.aishare.ui.activity.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvalin.aishare.R;
import com.oblatec.core.widget.flowlayout.TagFlowLayout;

/**
 * The bound T lets one binder serve CardEditActivity and any subclass, because it only touches
 * fields declared on CardEditActivity.
 */
public class CardEditActivity$$ViewBinder<T extends CardEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the id is absent from the layout, so a
        // layout that lacks any of these ids stops binding here.
        view = finder.findRequiredView(source, R.id.iv_userheader, "field 'ivUserheader' and method 'onViewClicked'");
        target.ivUserheader = finder.castView(view, R.id.iv_userheader, "field 'ivUserheader'");
        // DebouncingOnClickListener ignores a repeated click that lands before the previous one
        // has been handled, so a double tap gives one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_userheader, "field 'llUserheader' and method 'onViewClicked'");
        target.llUserheader = finder.castView(view, R.id.ll_userheader, "field 'llUserheader'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The eight edit fields get no listener; the activity reads their text only when save is
        // pressed.
        target.edtUsername = finder.castView((View) finder.findRequiredView(source, R.id.edt_username, "field 'edtUsername'"), R.id.edt_username, "field 'edtUsername'");
        target.edtPhone = finder.castView((View) finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'"), R.id.edt_phone, "field 'edtPhone'");
        target.edtIm = finder.castView((View) finder.findRequiredView(source, R.id.edt_im, "field 'edtIm'"), R.id.edt_im, "field 'edtIm'");
        target.edtPosition = finder.castView((View) finder.findRequiredView(source, R.id.edt_position, "field 'edtPosition'"), R.id.edt_position, "field 'edtPosition'");
        target.edtIndustry = finder.castView((View) finder.findRequiredView(source, R.id.edt_industry, "field 'edtIndustry'"), R.id.edt_industry, "field 'edtIndustry'");
        target.edtCompany = finder.castView((View) finder.findRequiredView(source, R.id.edt_company, "field 'edtCompany'"), R.id.edt_company, "field 'edtCompany'");
        target.edtAddr = finder.castView((View) finder.findRequiredView(source, R.id.edt_addr, "field 'edtAddr'"), R.id.edt_addr, "field 'edtAddr'");
        target.edtCode = finder.castView((View) finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'"), R.id.edt_code, "field 'edtCode'");
        view = finder.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle' and method 'onViewClicked'");
        target.btnCancle = finder.castView(view, R.id.btn_cancle, "field 'btnCancle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The tfl_pay_type view becomes mFlowLayout, the tag list whose selected positions the
        // activity turns into its "|"-joined biz_show string.
        target.mFlowLayout = finder.castView((View) finder.findRequiredView(source, R.id.tfl_pay_type, "field 'mFlowLayout'"), R.id.tfl_pay_type, "field 'mFlowLayout'");
        target.rl_opt = finder.castView((View) finder.findRequiredView(source, R.id.rl_opt, "field 'rl_opt'"), R.id.rl_opt, "field 'rl_opt'");
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared; listeners set in bind stay attached to the views themselves.
        target.ivUserheader = null;
        target.llUserheader = null;
        target.edtUsername = null;
        target.edtPhone = null;
        target.edtIm = null;
        target.edtPosition = null;
        target.edtIndustry = null;
        target.edtCompany = null;
        target.edtAddr = null;
        target.edtCode = null;
        target.btnCancle = null;
        target.btnSave = null;
        target.mFlowLayout = null;
        target.rl_opt = null;
    }
}
