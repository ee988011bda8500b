/*
 * Connects LoginActivity's view fields to the views in its inflated layout. bind finds each
 * required view by resource id in the source and casts it to the field's declared type. unbind
 * clears the same seven fields so the activity stops holding its views.
 */
package com.allalix.community.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.allalix.community.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the target field and appears in the failure message when
        // the layout lacks that id, which then fails binding at this point.
        view = finder.findRequiredView(source, R.id.mobileText, "field 'mobileText'");
        target.mobileText = finder.castView(view, R.id.mobileText, "field 'mobileText'");
        view = finder.findRequiredView(source, R.id.passwordText, "field 'passwordText'");
        target.passwordText = finder.castView(view, R.id.passwordText, "field 'passwordText'");
        view = finder.findRequiredView(source, R.id.login_btn, "field 'login_btn'");
        target.login_btn = finder.castView(view, R.id.login_btn, "field 'login_btn'");
        view = finder.findRequiredView(source, R.id.forgotPwd_tv, "field 'forgotPwd_tv'");
        target.forgotPwd_tv = finder.castView(view, R.id.forgotPwd_tv, "field 'forgotPwd_tv'");
        view = finder.findRequiredView(source, R.id.go_register_btn, "field 'go_register_btn'");
        target.go_register_btn = finder.castView(view, R.id.go_register_btn, "field 'go_register_btn'");
        view = finder.findRequiredView(source, R.id.guest_tv, "field 'guest_tv'");
        target.guest_tv = finder.castView(view, R.id.guest_tv, "field 'guest_tv'");
        view = finder.findRequiredView(source, R.id.return_btn, "field 'return_btn'");
        target.return_btn = finder.castView(view, R.id.return_btn, "field 'return_btn'");
    }

    @Override
    public void unbind(T target) {
        // Clears the seven fields bound above, in the same order; keep both lists in step when
        // fields change.
        target.mobileText = null;
        target.passwordText = null;
        target.login_btn = null;
        target.forgotPwd_tv = null;
        target.go_register_btn = null;
        target.guest_tv = null;
        target.return_btn = null;
    }
}
