/*
 * Connects ForgotPwdActivity's view fields to the views in its inflated layout. bind looks up each
 * required view by resource id in the source and casts it to the field's declared type. unbind
 * clears the same seven fields so the activity no longer holds its views.
 */
package com.allalix.community.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.allalix.community.R;

public class ForgotPwdActivity$$ViewBinder<T extends ForgotPwdActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent, so a
        // layout missing any of these ids fails at bind time instead of later with a null field.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
        target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
        view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mMobile'");
        target.mMobile = finder.castView(view, R.id.tv_mobile, "field 'mMobile'");
        view = finder.findRequiredView(source, R.id.et_validcode, "field 'mValidCode'");
        target.mValidCode = finder.castView(view, R.id.et_validcode, "field 'mValidCode'");
        view = finder.findRequiredView(source, R.id.btn_validcode, "field 'mSendValidCode'");
        target.mSendValidCode = finder.castView(view, R.id.btn_validcode, "field 'mSendValidCode'");
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'mPwd'");
        target.mPwd = finder.castView(view, R.id.et_pwd, "field 'mPwd'");
        view = finder.findRequiredView(source, R.id.et_repeatpwd, "field 'mRepeatPwd'");
        target.mRepeatPwd = finder.castView(view, R.id.et_repeatpwd, "field 'mRepeatPwd'");
        view = finder.findRequiredView(source, R.id.btn_find, "field 'mFindPwdBtn'");
        target.mFindPwdBtn = finder.castView(view, R.id.btn_find, "field 'mFindPwdBtn'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind is nulled here, so a field added to one method must also be added
        // to the other.
        target.mBackBtn = null;
        target.mMobile = null;
        target.mValidCode = null;
        target.mSendValidCode = null;
        target.mPwd = null;
        target.mRepeatPwd = null;
        target.mFindPwdBtn = null;
    }
}
