package com.dalvilix.youshuo.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that goes round. The adapter of n pages is shown as n+2 positions: 0 is a copy of the
 * last page, 1..n are the pages, n+1 is a copy of the first. When a scroll settles on a copy, the
 * pager jumps without animation to the page it copies. setCurrentItem takes these positions, so
 * moving 1, 2 ... n+1 goes round for ever. The listener is told the real page index 0..n-1.
 */
public class CycleViewPager extends ViewPager {
	private InnerPagerAdapter innerAdapter;
	private OnPageChangeListener listener;

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (listener != null) {
					listener.onPageSelected(innerAdapter.toReal(position));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if (listener != null) {
					listener.onPageScrolled(innerAdapter.toReal(position),
							positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == SCROLL_STATE_IDLE && innerAdapter != null) {
					int n = innerAdapter.getRealCount();
					int current = getCurrentItem();
					if (n > 0 && current == 0) {
						setCurrentItem(n, false);
					} else if (n > 0 && current == n + 1) {
						setCurrentItem(1, false);
					}
				}
				if (listener != null) {
					listener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		innerAdapter = new InnerPagerAdapter(adapter);
		super.setAdapter(innerAdapter);
		if (adapter.getCount() > 0) {
			setCurrentItem(1, false);
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	private static class InnerPagerAdapter extends PagerAdapter {
		private PagerAdapter adapter;

		InnerPagerAdapter(PagerAdapter adapter) {
			this.adapter = adapter;
		}

		int getRealCount() {
			return adapter.getCount();
		}

		int toReal(int position) {
			int n = getRealCount();
			if (n == 0) {
				return 0;
			}
			return (position - 1 + n) % n;
		}

		@Override
		public int getCount() {
			int n = getRealCount();
			return n == 0 ? 0 : n + 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return adapter.isViewFromObject(view, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return adapter.instantiateItem(container, toReal(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			adapter.destroyItem(container, toReal(position), object);
		}
	}
}
