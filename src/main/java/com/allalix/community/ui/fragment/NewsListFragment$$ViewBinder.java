/*
 * Connects NewsListFragment's two view fields to its layout. bind looks up each required view by
 * id on the source, casts it to the field's type and stores it on the target, and unbind clears
 * both fields. bind must run on an inflated view before the fragment touches either field.
 */
package com.allalix.community.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.allalix.community.R;
import com.allalix.community.ui.widgets.LoadMoreListView;

public class NewsListFragment$$ViewBinder<T extends NewsListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_news_list_swipe_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.fragment_news_list_swipe_layout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.fragment_news_list_list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.fragment_news_list_list_view, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the fragment from holding on to the views after they are
        // unbound.
        target.mSwipeRefreshLayout = null;
        target.mListView = null;
    }
}
