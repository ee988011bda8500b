/*
 * Connects ShenbianFragment's community button, swipe layout and list view to its layout. bind
 * finds each required view by id on the source, casts it to the field's type and assigns it; the
 * quoted field name appears in the error if a view is absent. unbind nulls all three fields so the
 * fragment no longer holds the views.
 */
package com.allalix.community.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.allalix.community.R;
import com.allalix.community.ui.widgets.LoadMoreListView;

public class ShenbianFragment$$ViewBinder<T extends ShenbianFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.xiaoqu_btn, "field 'xiaoqu_btn'");
        target.xiaoqu_btn = finder.castView(view, R.id.xiaoqu_btn, "field 'xiaoqu_btn'");
        view = finder.findRequiredView(source, R.id.fragment_list_swipe_layout, "field 'fragment_list_swipe_layout'");
        target.fragment_list_swipe_layout = finder.castView(view, R.id.fragment_list_swipe_layout, "field 'fragment_list_swipe_layout'");
        view = finder.findRequiredView(source, R.id.fragment_list_view, "field 'fragment_list_view'");
        target.fragment_list_view = finder.castView(view, R.id.fragment_list_view, "field 'fragment_list_view'");
    }

    @Override
    public void unbind(T target) {
        target.xiaoqu_btn = null;
        target.fragment_list_swipe_layout = null;
        target.fragment_list_view = null;
    }
}
