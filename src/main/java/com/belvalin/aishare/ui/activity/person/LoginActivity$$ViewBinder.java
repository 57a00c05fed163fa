/*
 * Connects LoginActivity's annotated fields and click handler to its layout. bind looks up each
 * required view by id, casts it to the field's type and stores it on the target, eight fields in
 * all. Six of them, every one except the two text fields, also get a debouncing click listener
 * that calls target.onViewClicked, so all their clicks go to one method. unbind sets the same
 * eight fields back to null.
 */
package com.belvalin.aishare.ui.activity.person;

import android.view.View;

import butterknife.ButterKnife;

import com.belvalin.aishare.R;

public class LoginActivity$$ViewBinder<T extends com.belvalin.aishare.ui.activity.person.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the description string when an id is missing from
   * the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_username, "field 'etLoginUsername'");
    target.etLoginUsername = finder.castView(view, R.id.et_login_username, "field 'etLoginUsername'");
    // The field name edt_code differs from the id et_login_code; the description string uses the
    // field name.
    view = finder.findRequiredView(source, R.id.et_login_code, "field 'edt_code'");
    target.edt_code = finder.castView(view, R.id.et_login_code, "field 'edt_code'");
    view = finder.findRequiredView(source, R.id.tv_login_misspassword, "field 'tvLoginMisspassword' and method 'onViewClicked'");
    target.tvLoginMisspassword = finder.castView(view, R.id.tv_login_misspassword, "field 'tvLoginMisspassword'");
    // DebouncingOnClickListener ignores a repeat click that comes straight after the first, so one
    // tap cannot send two requests.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sbtn_login_tologin, "field 'sbtnLoginTologin' and method 'onViewClicked'");
    target.sbtnLoginTologin = finder.castView(view, R.id.sbtn_login_tologin, "field 'sbtnLoginTologin'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_weibo, "field 'ibtnWeibo' and method 'onViewClicked'");
    target.ibtnWeibo = finder.castView(view, R.id.ibtn_weibo, "field 'ibtnWeibo'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_qq, "field 'ibtnQq' and method 'onViewClicked'");
    target.ibtnQq = finder.castView(view, R.id.ibtn_qq, "field 'ibtnQq'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_wechat, "field 'ibtnWechat' and method 'onViewClicked'");
    target.ibtnWechat = finder.castView(view, R.id.ibtn_wechat, "field 'ibtnWechat'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sbtn_sendcode, "field 'sbtnSendcode' and method 'onViewClicked'");
    target.sbtnSendcode = finder.castView(view, R.id.sbtn_sendcode, "field 'sbtnSendcode'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases only the view references; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.etLoginUsername = null;
    target.edt_code = null;
    target.tvLoginMisspassword = null;
    target.sbtnLoginTologin = null;
    target.ibtnWeibo = null;
    target.ibtnQq = null;
    target.ibtnWechat = null;
    target.sbtnSendcode = null;
  }
}
