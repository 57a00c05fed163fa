/*
 * Binds the two views that QuestionnaireFeedBackListActivity marks with @Bind: bind finds each by
 * id in source, fails if it is missing, and casts it into the target field, while unbind clears
 * both fields.
 */
package com.belvalin.aishare.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.belvalin.aishare.R;
import com.shizhefei.view.indicator.FixedIndicatorView;

public class QuestionnaireFeedBackListActivity$$ViewBinder<T extends QuestionnaireFeedBackListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_indicator, "field 'fragmentIndicator'");
    target.fragmentIndicator = finder.castView(view, R.id.fragment_indicator, "field 'fragmentIndicator'");
    view = finder.findRequiredView(source, R.id.view_pager_detail, "field 'viewPagerDetail'");
    target.viewPagerDetail = finder.castView(view, R.id.view_pager_detail, "field 'viewPagerDetail'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views after unbinding.
    target.fragmentIndicator = null;
    target.viewPagerDetail = null;
  }
}
