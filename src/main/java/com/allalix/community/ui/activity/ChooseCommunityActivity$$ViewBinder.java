/*
 * Butter Knife binder for ChooseCommunityActivity. bind looks up the list and current-community
 * text views by id and casts them into the target's fields, failing with an error that names the
 * field when a view is missing or of the wrong type. unbind sets both fields back to null, which
 * the activity's null check on the list depends on.
 */
package com.allalix.community.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.allalix.community.R;

// Generated code from Butter Knife. Do not modify!
public class ChooseCommunityActivity$$ViewBinder<T extends com.allalix.community.ui.activity.ChooseCommunityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_expandablelistview, "field 'mainlistview'");
    target.mainlistview = finder.<ListView>castView(view, R.id.main_expandablelistview, "field 'mainlistview'");
    view = finder.findRequiredView(source, R.id.text_currentxq, "field 'text_currentxq'");
    target.text_currentxq = finder.<TextView>castView(view, R.id.text_currentxq, "field 'text_currentxq'");
  }

  @Override public void unbind(T target) {
    target.mainlistview = null;
    target.text_currentxq = null;
  }
}
