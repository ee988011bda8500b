/*
 * Binds the seven views of the registration screen into the target activity's fields: four text
 * inputs, the back image and two buttons. unbind sets them to null again. Every lookup is
 * required, so a layout missing any of these ids fails during bind.
 */
package com.allalix.community.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.allalix.community.R;

public class RegisterActivity$$ViewBinder<T extends com.allalix.community.ui.activity.RegisterActivity>
      implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is only the label used in the error when the id is missing, or when castView
    // finds a view that is not the field's type.
    view = finder.findRequiredView(source, R.id.reg_twopassword_et, "field 'reg_twopassword_et'");
    target.reg_twopassword_et = finder.castView(view, R.id.reg_twopassword_et, "field 'reg_twopassword_et'");
    view = finder.findRequiredView(source, R.id.reg_password_et, "field 'reg_password_et'");
    target.reg_password_et = finder.castView(view, R.id.reg_password_et, "field 'reg_password_et'");
    view = finder.findRequiredView(source, R.id.mobileText, "field 'mobileText'");
    target.mobileText = finder.castView(view, R.id.mobileText, "field 'mobileText'");
    view = finder.findRequiredView(source, R.id.return_btn, "field 'return_btn'");
    target.return_btn = finder.castView(view, R.id.return_btn, "field 'return_btn'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'register_btn'");
    target.register_btn = finder.castView(view, R.id.register_btn, "field 'register_btn'");
    // Here the field name and the id differ, so the error message names mValidcodeBtn while the
    // lookup uses btn_validcode.
    view = finder.findRequiredView(source, R.id.btn_validcode, "field 'mValidcodeBtn'");
    target.mValidcodeBtn = finder.castView(view, R.id.btn_validcode, "field 'mValidcodeBtn'");
    view = finder.findRequiredView(source, R.id.reg_validcode, "field 'mValidcodeEditText'");
    target.mValidcodeEditText = finder.castView(view, R.id.reg_validcode, "field 'mValidcodeEditText'");
  }

  /**
   * After this the activity must not use these fields until bind runs again.
   */
  @Override public void unbind(T target) {
    target.reg_twopassword_et = null;
    target.reg_password_et = null;
    target.mobileText = null;
    target.return_btn = null;
    target.register_btn = null;
    target.mValidcodeBtn = null;
    target.mValidcodeEditText = null;
  }
}
