package com.allalix.community.ui.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager whose pages cycle. With n > 1 real pages the adapter is wrapped in n + 2 positions:
 * 0 shows real page n - 1, 1..n show real pages 0..n - 1, n + 1 shows real page 0. Settling on
 * either end jumps, without animation, to the matching real position.
 */
public class CycleViewPager extends ViewPager {

	private boolean mCanScroll = true;
	private CycleAdapter mCycleAdapter;

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Added to the listener list, so the one given to setOnPageChangeListener is kept.
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == SCROLL_STATE_IDLE && mCycleAdapter != null) {
					int realCount = mCycleAdapter.getRealCount();
					if (realCount > 1) {
						// settled on an end page: jump to the same real page in the middle
						int current = getCurrentItem();
						if (current == 0) {
							setCurrentItem(realCount, false);
						} else if (current == realCount + 1) {
							setCurrentItem(1, false);
						}
					}
				}
			}
		});
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		mCycleAdapter = new CycleAdapter(adapter);
		super.setAdapter(mCycleAdapter);
		if (mCycleAdapter.getRealCount() > 1) {
			// Position 1 is the first real page.
			setCurrentItem(1, false);
		}
	}

	/**
	 * false: swipes are ignored; taps still reach the pages.
	 */
	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mCanScroll && super.onTouchEvent(ev);
	}

	/**
	 * Maps each pager position to a real position and forwards to the real adapter.
	 */
	private static class CycleAdapter extends PagerAdapter {

		private final PagerAdapter mRealAdapter;

		CycleAdapter(PagerAdapter realAdapter) {
			mRealAdapter = realAdapter;
		}

		int getRealCount() {
			return mRealAdapter.getCount();
		}

		private int toRealPosition(int position) {
			int realCount = getRealCount();
			if (realCount <= 1) {
				return position;
			}
			if (position == 0) {
				return realCount - 1;
			}
			if (position == realCount + 1) {
				return 0;
			}
			return position - 1;
		}

		@Override
		public int getCount() {
			int realCount = getRealCount();
			// one extra page at each end, only when there is something to cycle through
			return realCount > 1 ? realCount + 2 : realCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return mRealAdapter.instantiateItem(container, toRealPosition(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			mRealAdapter.destroyItem(container, toRealPosition(position), object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return mRealAdapter.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			return mRealAdapter.getItemPosition(object);
		}
	}
}
