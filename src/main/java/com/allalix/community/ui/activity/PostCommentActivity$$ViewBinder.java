/*
 * Binds PostCommentActivity's back button, submit text and comment input into its fields by
 * resource id. The Finder raises an error if any of them is missing, and unbind nulls the same
 * three fields.
 */
package com.allalix.community.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.allalix.community.R;

public class PostCommentActivity$$ViewBinder<T extends PostCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'top_back'");
    target.top_back = finder.castView(view, R.id.top_back, "field 'top_back'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.comment_input, "field 'comment_input'");
    target.comment_input = finder.castView(view, R.id.comment_input, "field 'comment_input'");
  }

  @Override public void unbind(T target) {
    target.top_back = null;
    target.submit = null;
    target.comment_input = null;
  }
}
