/*
 * Binds XiaoYingCaiNewsListActivity's back image, submit-link text, view pager and smart tab
 * layout from a ButterKnife Finder source, and clears them in unbind. bind and unbind must cover
 * the same four fields for the target to let go of all its views.
 */
package com.allalix.community.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.allalix.community.R;
import com.allalix.community.ui.widgets.smartlayout.SmartTabLayout;

public class XiaoYingCaiNewsListActivity$$ViewBinder<T extends XiaoYingCaiNewsListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is found by id and cast to its field's type. The quoted name, which for the
   * pager and tabs differs from the id's name, identifies the field if a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_back, "field 'top_back'");
    target.top_back = finder.castView(view, R.id.top_back, "field 'top_back'");
    view = finder.findRequiredView(source, R.id.dyn_tougaoLinkBtn, "field 'dyn_tougaoLinkBtn'");
    target.dyn_tougaoLinkBtn = finder.castView(view, R.id.dyn_tougaoLinkBtn, "field 'dyn_tougaoLinkBtn'");
    view = finder.findRequiredView(source, R.id.fragment_news_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.fragment_news_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.fragment_news_tab_smart, "field 'mSmartTabLayout'");
    target.mSmartTabLayout = finder.castView(view, R.id.fragment_news_tab_smart, "field 'mSmartTabLayout'");
  }

  /**
   * Nulling the fields releases the target's hold on its views after unbind.
   */
  @Override public void unbind(T target) {
    target.top_back = null;
    target.dyn_tougaoLinkBtn = null;
    target.mViewPager = null;
    target.mSmartTabLayout = null;
  }
}
