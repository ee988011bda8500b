/*
 * Binds TagNewsListActivity's back image, title text, swipe refresh layout and load-more list from
 * a ButterKnife Finder source, and clears them again in unbind. Each field is written once in bind
 * and nulled in unbind, so both methods must list the same fields.
 */
package com.allalix.community.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.allalix.community.R;
import com.allalix.community.ui.widgets.LoadMoreListView;

public class TagNewsListActivity$$ViewBinder<T extends TagNewsListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required under its id and then cast to the field's type. The quoted
   * field name is passed with both calls so that a failed lookup or cast can name the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'top_back'");
    target.top_back = finder.castView(view, R.id.top_back, "field 'top_back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.fragment_list_swipe_layout, "field 'fragment_list_swipe_layout'");
    target.fragment_list_swipe_layout = finder.castView(view, R.id.fragment_list_swipe_layout, "field 'fragment_list_swipe_layout'");
    view = finder.findRequiredView(source, R.id.fragment_list_view, "field 'fragment_list_view'");
    target.fragment_list_view = finder.castView(view, R.id.fragment_list_view, "field 'fragment_list_view'");
  }

  /**
   * Nulling every bound field drops the target's references to its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.top_back = null;
    target.title = null;
    target.fragment_list_swipe_layout = null;
    target.fragment_list_view = null;
  }
}
