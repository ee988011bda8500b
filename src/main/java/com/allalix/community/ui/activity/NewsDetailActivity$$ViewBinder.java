/*
 * Binds and unbinds the views of NewsDetailActivity. bind looks up each view by resource id in
 * source through the Finder and casts it into the matching target field. The label passed with
 * each lookup names the field, and ButterKnife puts it in the error it raises when a required view
 * is missing or has the wrong type. unbind nulls the same eight fields.
 */
package com.allalix.community.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.allalix.community.R;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_webview, "field 'news_webview'");
    target.news_webview = finder.castView(view, R.id.news_webview, "field 'news_webview'");
    view = finder.findRequiredView(source, R.id.news_detail_back, "field 'news_detail_back'");
    target.news_detail_back = finder.castView(view, R.id.news_detail_back, "field 'news_detail_back'");
    view = finder.findRequiredView(source, R.id.icon_more, "field 'icon_more'");
    target.icon_more = finder.castView(view, R.id.icon_more, "field 'icon_more'");
    view = finder.findRequiredView(source, R.id.news_detail_share, "field 'news_detail_share'");
    target.news_detail_share = finder.castView(view, R.id.news_detail_share, "field 'news_detail_share'");
    view = finder.findRequiredView(source, R.id.news_detail_zan, "field 'news_detail_zan'");
    target.news_detail_zan = finder.castView(view, R.id.news_detail_zan, "field 'news_detail_zan'");
    view = finder.findRequiredView(source, R.id.news_detail_comments, "field 'news_detail_comments'");
    target.news_detail_comments = finder.castView(view, R.id.news_detail_comments, "field 'news_detail_comments'");
    view = finder.findRequiredView(source, R.id.news_detail_write_comments, "field 'news_detail_write_comments'");
    target.news_detail_write_comments = finder.castView(view, R.id.news_detail_write_comments, "field 'news_detail_write_comments'");
    view = finder.findRequiredView(source, R.id.item_comments_counts, "field 'item_comments_counts'");
    target.item_comments_counts = finder.castView(view, R.id.item_comments_counts, "field 'item_comments_counts'");
  }

  /**
   * Clears each field that bind set, so the target no longer holds its views; this list must stay
   * in step with the lookups in bind.
   */
  @Override public void unbind(T target) {
    target.news_webview = null;
    target.news_detail_back = null;
    target.icon_more = null;
    target.news_detail_share = null;
    target.news_detail_zan = null;
    target.news_detail_comments = null;
    target.news_detail_write_comments = null;
    target.item_comments_counts = null;
  }
}
