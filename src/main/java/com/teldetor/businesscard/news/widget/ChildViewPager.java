/*
 * Shows a looping pager: an adapter with more than one page is wrapped so that a copy of the last
 * page sits before the first and a copy of the first sits after the last. Swiping onto a copy
 * fires onPageSelected, and the inner listener stores that position. Once scrolling goes idle, the
 * listener jumps without animation to the real page that the copy mirrors. An adapter with exactly
 * one page is set unwrapped.
 */
package com.teldetor.businesscard.news.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ChildViewPager extends ViewPager {

	public ChildViewPager(Context context, AttributeSet attrs) {

		super(context, attrs);
		// mAdapterSize is still 0 here, so this installs the looping listener even when no caller
		// ever sets one.
		this.setOnPageChangeListener(null);
	}

	public ChildViewPager(Context context) {

		super(context);
		this.setOnPageChangeListener(null);
	}

	private InnerPagerAdapter mAdapter;
	private int mAdapterSize;

	@Override
	public void setAdapter(PagerAdapter adapter) {

		// A single page needs no wrapping, and mAdapterSize of 1 makes later
		// setOnPageChangeListener calls pass listeners straight through.
		if (adapter.getCount() == 1) {
			super.setAdapter(adapter);
			mAdapterSize = 1;
		} else {
			mAdapter = new InnerPagerAdapter(adapter);
			super.setAdapter(mAdapter);
			// Index 1 is the first real page, because index 0 holds the copy of the last.
			setCurrentItem(1);
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {

		if (mAdapterSize == 1) {
			super.setOnPageChangeListener(listener);
		} else {
			super.setOnPageChangeListener(new InnerOnPageChangeListener(
					listener));
		}
	}

	private class InnerOnPageChangeListener implements OnPageChangeListener {

		private OnPageChangeListener listener;
		private int position;

		public InnerOnPageChangeListener(OnPageChangeListener listener) {

			this.listener = listener;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

			if (listener != null) {
				listener.onPageScrollStateChanged(arg0);
			}
			// With 3 real pages the wrapper has 5, so idling on 4 (copy of the first) jumps to 1,
			// and idling on 0 (copy of the last) jumps to 5 - 2 = 3.
			if (arg0 == SCROLL_STATE_IDLE && mAdapter != null && getAdapter() == mAdapter) {
				if (position == mAdapter.getCount() - 1) {
					setCurrentItem(1, false);
				} else if (position == 0) {
					setCurrentItem(mAdapter.getCount() - 2, false);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

			if (listener != null) {
				listener.onPageScrolled(position, arg1, arg2);
			}
		}

		@Override
		public void onPageSelected(int position) {

			this.position = position;
			if (listener != null) {
				listener.onPageSelected(position);
			}
		}
	}

	private class InnerPagerAdapter extends PagerAdapter {

		private PagerAdapter adapter;

		public InnerPagerAdapter(PagerAdapter adapter) {

			this.adapter = adapter;
			// Forwards data changes from the real adapter so the pager recounts the wrapped pages.
			adapter.registerDataSetObserver(new DataSetObserver() {

				@Override
				public void onChanged() {

					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {

					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {

			return adapter.getCount() + 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return adapter.isViewFromObject(arg0, arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Maps a wrapper index to a real index; with 3 real pages, 0 becomes 2, 4 becomes 0,
			// and 1 to 3 become 0 to 2.
			if (position == 0) {
				position = adapter.getCount() - 1;
			} else if (position == adapter.getCount() + 1) {
				position = 0;
			} else {
				position -= 1;
			}
			return adapter.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Uses the same mapping as instantiateItem, so the real adapter destroys the index it
			// created.
			if (position == 0) {
				position = adapter.getCount() - 1;
			} else if (position == adapter.getCount() + 1) {
				position = 0;
			} else {
				position -= 1;
			}
			adapter.destroyItem(container, position, object);
		}
	}
}
