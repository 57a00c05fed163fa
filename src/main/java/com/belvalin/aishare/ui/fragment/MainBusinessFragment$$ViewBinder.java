/*
 * Connects each view in the fragment's inflated layout to the matching field on the target
 * fragment, and sends clicks on eleven of those views to one handler, onViewClicked, which tells
 * them apart by view id. bind looks up every id with findRequiredView and then gives it its field
 * type with castView. unbind sets the same 27 fields back to null. The fragment calls bind on the
 * view it inflates in onCreateView and calls unbind in onDestroyView, so the fields are only
 * filled while the fragment's view exists.
 */
package com.belvalin.aishare.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvalin.aishare.R;
import com.oblatec.core.utils.BadgeView;
import com.oblatec.core.widget.image.RoundImageView;
import com.oblatec.core.widget.stateview.ICQStatedButton;

public class MainBusinessFragment$$ViewBinder<T extends MainBusinessFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind; the local view is reused for every lookup,
   * so each listener below attaches to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is the description ButterKnife puts into its error when the id is missing
    // from the layout; lookups run top to bottom, so a missing id stops binding and leaves every
    // later field unset.
    view = (View) finder.findRequiredView(source, R.id.tv_middle_title, "field 'tvMiddleTitle'");
    target.tvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'tvMiddleTitle'");
    // The description names both a field and a method because this view gets a click listener as
    // well as a field assignment.
    view = (View) finder.findRequiredView(source, R.id.sbtn_right_icon, "field 'sbtnRightIcon' and method 'onViewClicked'");
    target.sbtnRightIcon = finder.castView(view, R.id.sbtn_right_icon, "field 'sbtnRightIcon'");
    // DebouncingOnClickListener blocks further clicks on every debounced view until the next
    // main-thread frame, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.top_toolbar, "field 'topToolbar'");
    target.topToolbar = finder.castView(view, R.id.top_toolbar, "field 'topToolbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = (View) finder.findRequiredView(source, R.id.tv_industry, "field 'tvIndustry'");
    target.tvIndustry = finder.castView(view, R.id.tv_industry, "field 'tvIndustry'");
    view = (View) finder.findRequiredView(source, R.id.tv_position, "field 'tvPosition'");
    target.tvPosition = finder.castView(view, R.id.tv_position, "field 'tvPosition'");
    view = (View) finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
    view = (View) finder.findRequiredView(source, R.id.tv_tell, "field 'tvTell'");
    target.tvTell = finder.castView(view, R.id.tv_tell, "field 'tvTell'");
    view = (View) finder.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat'");
    target.tvWechat = finder.castView(view, R.id.tv_wechat, "field 'tvWechat'");
    view = (View) finder.findRequiredView(source, R.id.tv_addr, "field 'tvAddr'");
    target.tvAddr = finder.castView(view, R.id.tv_addr, "field 'tvAddr'");
    view = (View) finder.findRequiredView(source, R.id.ll_topcontent, "field 'llTopcontent'");
    target.llTopcontent = finder.castView(view, R.id.ll_topcontent, "field 'llTopcontent'");
    view = (View) finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    // viewTop is declared as a plain View, so the found view is assigned without a castView step.
    target.viewTop = view;
    view = (View) finder.findRequiredView(source, R.id.tv_sharecard, "field 'tvSharecard' and method 'onViewClicked'");
    target.tvSharecard = finder.castView(view, R.id.tv_sharecard, "field 'tvSharecard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_viewtop, "field 'llViewtop' and method 'onViewClicked'");
    target.llViewtop = finder.castView(view, R.id.ll_viewtop, "field 'llViewtop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sbtn_questionnaire1, "field 'sbtnQuestionnaire1' and method 'onViewClicked'");
    target.sbtnQuestionnaire1 = finder.castView(view, R.id.sbtn_questionnaire1, "field 'sbtnQuestionnaire1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sbtn_questionnaire2, "field 'sbtnQuestionnaire2' and method 'onViewClicked'");
    target.sbtnQuestionnaire2 = finder.castView(view, R.id.sbtn_questionnaire2, "field 'sbtnQuestionnaire2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sbtn_questionnaire3, "field 'sbtnQuestionnaire3' and method 'onViewClicked'");
    target.sbtnQuestionnaire3 = finder.castView(view, R.id.sbtn_questionnaire3, "field 'sbtnQuestionnaire3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_viewmiddle, "field 'llViewmiddle'");
    target.llViewmiddle = finder.castView(view, R.id.ll_viewmiddle, "field 'llViewmiddle'");
    view = (View) finder.findRequiredView(source, R.id.sbtn_business1, "field 'sbtnBusiness1' and method 'onViewClicked'");
    target.sbtnBusiness1 = finder.castView(view, R.id.sbtn_business1, "field 'sbtnBusiness1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sbtn_business2, "field 'sbtnBusiness2' and method 'onViewClicked'");
    target.sbtnBusiness2 = finder.castView(view, R.id.sbtn_business2, "field 'sbtnBusiness2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sbtn_business3, "field 'sbtnBusiness3' and method 'onViewClicked'");
    target.sbtnBusiness3 = finder.castView(view, R.id.sbtn_business3, "field 'sbtnBusiness3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_viewbottom, "field 'llViewbottom'");
    target.llViewbottom = finder.castView(view, R.id.ll_viewbottom, "field 'llViewbottom'");
    // The layout id iv_userheader feeds the field imgUserHeader; onViewClicked switches on the id,
    // not on the field name.
    view = (View) finder.findRequiredView(source, R.id.iv_userheader, "field 'imgUserHeader' and method 'onViewClicked'");
    target.imgUserHeader = finder.castView(view, R.id.iv_userheader, "field 'imgUserHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_account, "field 'll_account'");
    target.ll_account = finder.castView(view, R.id.ll_account, "field 'll_account'");
    // Neither BadgeView gets a click listener, so they are only assigned to fields.
    view = (View) finder.findRequiredView(source, R.id.bv_questionnaire3, "field 'bv_questionnaire3'");
    target.bv_questionnaire3 = finder.castView(view, R.id.bv_questionnaire3, "field 'bv_questionnaire3'");
    view = (View) finder.findRequiredView(source, R.id.bv_business3, "field 'bv_business3'");
    target.bv_business3 = finder.castView(view, R.id.bv_business3, "field 'bv_business3'");
    // linearLayout also routes to onViewClicked, where it falls through into the same branch as
    // tv_sharecard.
    view = (View) finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout' and method 'onViewClicked'");
    target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Nulls exactly the set of fields bind assigned, so the fragment stops referring to views from a
   * layout that has been torn down.
   */
  @Override public void unbind(T target) {
    target.tvMiddleTitle = null;
    target.sbtnRightIcon = null;
    target.topToolbar = null;
    target.tvUsername = null;
    target.tvIndustry = null;
    target.tvPosition = null;
    target.tvCompany = null;
    target.tvTell = null;
    target.tvWechat = null;
    target.tvAddr = null;
    target.llTopcontent = null;
    target.viewTop = null;
    target.tvSharecard = null;
    target.llViewtop = null;
    target.sbtnQuestionnaire1 = null;
    target.sbtnQuestionnaire2 = null;
    target.sbtnQuestionnaire3 = null;
    target.llViewmiddle = null;
    target.sbtnBusiness1 = null;
    target.sbtnBusiness2 = null;
    target.sbtnBusiness3 = null;
    target.llViewbottom = null;
    target.imgUserHeader = null;
    target.ll_account = null;
    target.bv_questionnaire3 = null;
    target.bv_business3 = null;
    target.linearLayout = null;
  }
}
