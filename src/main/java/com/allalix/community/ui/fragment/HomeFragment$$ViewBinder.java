/*
 * Binds the two views that HomeFragment marks with @Bind. bind looks up each id in the source,
 * casts the view to the field's type and assigns it to the target; unbind clears both fields
 * again.
 */
package com.allalix.community.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.allalix.community.R;
import com.allalix.community.ui.widgets.LoadMoreListView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and names the field
    // in its message.
    view = finder.findRequiredView(source, R.id.fragment_list_swipe_layout, "field 'fragment_list_swipe_layout'");
    target.fragment_list_swipe_layout = finder.castView(view, R.id.fragment_list_swipe_layout, "field 'fragment_list_swipe_layout'");
    view = finder.findRequiredView(source, R.id.toutiao_list_view, "field 'toutiao_list_view'");
    target.toutiao_list_view = finder.castView(view, R.id.toutiao_list_view, "field 'toutiao_list_view'");
  }

  @Override public void unbind(T target) {
    target.fragment_list_swipe_layout = null;
    target.toutiao_list_view = null;
  }
}
