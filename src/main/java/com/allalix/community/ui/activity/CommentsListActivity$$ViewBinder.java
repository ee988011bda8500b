/*
 * Butter Knife binder for CommentsListActivity. bind finds the back button, the comment list and
 * the empty-state text by id and casts each into its target field. It raises an error naming the
 * field if a view is absent or of the wrong type. unbind clears all three fields to null.
 */
package com.allalix.community.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.allalix.community.R;

// Generated code from Butter Knife. Do not modify!
public class CommentsListActivity$$ViewBinder<T extends com.allalix.community.ui.activity.CommentsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topback, "field 'topback'");
    target.topback = finder.<ImageView>castView(view, R.id.topback, "field 'topback'");
    view = finder.findRequiredView(source, R.id.commentList, "field 'cmtListView'");
    target.cmtListView = finder.<ListView>castView(view, R.id.commentList, "field 'cmtListView'");
    view = finder.findRequiredView(source, R.id.cmlist_nodata, "field 'cmlist_nodata'");
    target.cmlist_nodata = finder.<TextView>castView(view, R.id.cmlist_nodata, "field 'cmlist_nodata'");
  }

  @Override public void unbind(T target) {
    target.topback = null;
    target.cmtListView = null;
    target.cmlist_nodata = null;
  }
}
