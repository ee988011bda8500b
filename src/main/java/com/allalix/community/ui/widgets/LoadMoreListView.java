package com.allalix.community.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks for the next page once its last row (headers included) is visible.
 * Load-more stays off until setCanLoadMore(true), and fires once until onLoadMoreComplete.
 */
public class LoadMoreListView extends ListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mCanLoadMore = false;
	private boolean mIsLoading = false;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// onScroll also runs after every layout pass (new data, setSelection), so a short
				// list whose rows all fit is handled as well as a scrolled one.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadMore();
				}
			}
		});
	}

	private void loadMore() {
		if (mCanLoadMore && !mIsLoading && mOnLoadMoreListener != null) {
			// marked first, so later scroll callbacks do not ask again
			mIsLoading = true;
			mOnLoadMoreListener.onLoadMore();
		}
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
	}

	/**
	 * Ends the current load, so reaching the last row may load again.
	 */
	public void onLoadMoreComplete() {
		mIsLoading = false;
	}
}
