/*
 * Looks up the six views of the submission form in the given source and stores each one in the
 * matching field of the target activity. unbind clears those fields again. bind must run after the
 * layout holding these ids exists and before the activity uses any of the fields.
 */
package com.allalix.community.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.allalix.community.R;

public class PostTougaoActivity$$ViewBinder<T extends com.allalix.community.ui.activity.PostTougaoActivity>
      implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent, so a
    // layout without this view stops binding here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.tougao_top_back_xiaojizhelist, "field 'top_back'");
    target.top_back = finder.castView(view, R.id.tougao_top_back_xiaojizhelist, "field 'top_back'");
    view = finder.findRequiredView(source, R.id.tougao_right_submitbtn, "field 'submit'");
    target.submit = finder.castView(view, R.id.tougao_right_submitbtn, "field 'submit'");
    view = finder.findRequiredView(source, R.id.tougao_bm_nameField, "field 'nameField'");
    target.nameField = finder.castView(view, R.id.tougao_bm_nameField, "field 'nameField'");
    view = finder.findRequiredView(source, R.id.tougao_bm_phoneField, "field 'phoneField'");
    target.phoneField = finder.castView(view, R.id.tougao_bm_phoneField, "field 'phoneField'");
    view = finder.findRequiredView(source, R.id.tougao_bm_emailField, "field 'emailField'");
    target.emailField = finder.castView(view, R.id.tougao_bm_emailField, "field 'emailField'");
    view = finder.findRequiredView(source, R.id.tougao_bm_addrField, "field 'addrField'");
    target.addrField = finder.castView(view, R.id.tougao_bm_addrField, "field 'addrField'");
  }

  /**
   * Setting each reference to null lets the activity drop its views; any field read after this is
   * null.
   */
  @Override public void unbind(T target) {
    target.top_back = null;
    target.submit = null;
    target.nameField = null;
    target.phoneField = null;
    target.emailField = null;
    target.addrField = null;
  }
}
