/*
 * Connects the views of the questionnaire-status detail layout to fields of a
 * QuestionnaireStatusDetailActivity, and later disconnects them. bind finds each view by resource
 * id in the source, casts it to the field's type and stores it on the target. Five of the views
 * also get a click listener that forwards to the target's single onViewClicked, which then
 * branches on the view id: the company logo, both remind rows, the share button and the
 * view-submitted button. unbind clears the same thirteen fields, so bind has to run only after the
 * layout is inflated.
 */
package com.belvalin.aishare.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvalin.aishare.R;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.oblatec.core.widget.stateview.StatedLinearLayout;

public class QuestionnaireStatusDetailActivity$$ViewBinder<T extends QuestionnaireStatusDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming this description when the id is missing from
    // the layout; castView uses its own description when the view's class does not match the field
    // type.
    view = finder.findRequiredView(source, R.id.tv_appliname, "field 'tvAppliname'");
    target.tvAppliname = finder.castView(view, R.id.tv_appliname, "field 'tvAppliname'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    // The description names both the field and the method because this view is a click target as
    // well as a bound field.
    view = finder.findRequiredView(source, R.id.iv_companylogo, "field 'ivCompanylogo' and method 'onViewClicked'");
    target.ivCompanylogo = finder.castView(view, R.id.iv_companylogo, "field 'ivCompanylogo'");
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled on the main thread, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_topcontent, "field 'llTopcontent'");
    target.llTopcontent = finder.castView(view, R.id.ll_topcontent, "field 'llTopcontent'");
    // Typed as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.sll_remind_phone, "field 'sllRemindPhone' and method 'onViewClicked'");
    target.sllRemindPhone = finder.castView(view, R.id.sll_remind_phone, "field 'sllRemindPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.sll_remind_msg, "field 'sllRemindMsg' and method 'onViewClicked'");
    target.sllRemindMsg = finder.castView(view, R.id.sll_remind_msg, "field 'sllRemindMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_time, "field 'tvShareTime'");
    target.tvShareTime = finder.castView(view, R.id.tv_share_time, "field 'tvShareTime'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.sbtn_share, "field 'sbtnShare' and method 'onViewClicked'");
    target.sbtnShare = finder.castView(view, R.id.sbtn_share, "field 'sbtnShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.sbtn_submit_tolook, "field 'sbtnSubmitTolook' and method 'onViewClicked'");
    target.sbtnSubmitTolook = finder.castView(view, R.id.sbtn_submit_tolook, "field 'sbtnSubmitTolook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind remain attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.tvAppliname = null;
    target.tvContent = null;
    target.ivCompanylogo = null;
    target.llTopcontent = null;
    target.view = null;
    target.tvName = null;
    target.tvPhone = null;
    target.sllRemindPhone = null;
    target.sllRemindMsg = null;
    target.tvShareTime = null;
    target.tvStatus = null;
    target.sbtnShare = null;
    target.sbtnSubmitTolook = null;
  }
}
