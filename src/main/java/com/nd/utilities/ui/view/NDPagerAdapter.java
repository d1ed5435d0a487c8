/*
 * Abstract pager adapter that wraps a subclass's real pages with an empty placeholder page at each
 * end, which lets paging wrap around. Landing on a placeholder makes the attached ViewPager jump
 * without animation to the real page at the other end. Subclasses build pages by real index
 * through instantiateItem(int) and are told the selected real index through onPageChanged. Built
 * views are cached per adapter position with soft references. They are attached to the container
 * on the Activity's UI thread, so the context must be an Activity.
 */
package com.nd.utilities.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public abstract class NDPagerAdapter extends PagerAdapter
{

	/**
	 * Keys are adapter positions, including the placeholder offset, not real indices. Soft
	 * references let unused pages be collected under memory pressure.
	 */
	private Map<Integer, SoftReference<View>> mItemRef = new HashMap<Integer, SoftReference<View>>();

	private int mPageNum;
	
	/**
	 * When false, every instantiation builds a new view, though it is still stored in the cache.
	 */
	private boolean mIsSaveCache = true;
	
	public boolean mIsSaveCache()
	{
		return mIsSaveCache;
	}

	public void setSaveCache(boolean mIsSaveCache)
	{
		this.mIsSaveCache = mIsSaveCache;
	}

	private Context mContext;
	
	private ViewGroup mViewPager;


	public NDPagerAdapter(Context context, ViewGroup viewPager, int pageNum)
	{
		mContext = context;
		mPageNum = pageNum;
		mViewPager = viewPager;
		// Page-change handling only works when a ViewPager is passed. setOnPageChangeListener
		// replaces any listener already set on it.
		if (mViewPager != null)
		{
			if (mViewPager instanceof ViewPager)
			{
				((ViewPager) mViewPager).setOnPageChangeListener(new PageChangeListener());
			}
		}
	}

	// With more than one page, an extra placeholder page is added at each end.
	@Override
	public int getCount()
	{
		// Example: 3 real pages give 5 positions: 0 is a placeholder, 1–3 hold real pages 0–2, and
		// 4 is a placeholder.
		int count = 0;
		if (mPageNum == 1)
		{
			count = mPageNum;
		}
		else
		{
			count = mPageNum + 2;
		}
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		Logger.d(getClass(), "destroyItem:" + container + ",pos:" + position
				+ ",child:" + object);
		((ViewGroup) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(final View container, final int pos)
	{
		View view = null;
		if (!mIsSaveCache||(mItemRef.get(pos) == null))
		{
			if (mPageNum == 1)
			{
				view = (View) instantiateItem(pos);
			}
			else if (pos == 0 || pos == getCount() - 1)
			{
				view = new View(mContext);
			}
			else
			{
				Logger.d(getClass(), "instantiateItem:" + container + ",pos:"
						+ pos);
				view = (View) instantiateItem(pos - 1);
			}
			mItemRef.put(pos, new SoftReference<View>(view));
		}
		else
		{
			// A cleared soft reference falls through to rebuilding the view exactly as on a cache
			// miss.
			view = mItemRef.get(pos).get();
			if (view == null)
			{
				if (mPageNum == 1)
				{
					view = (View) instantiateItem(pos);
				}
				else if (pos == 0 || pos == getCount() - 1)
				{
					view = new View(mContext);
				}
				else
				{
					Logger.d(getClass(), "instantiateItem:" + container
							+ ",pos:" + pos);
					view = (View) instantiateItem(pos - 1);
				}
				mItemRef.put(pos, new SoftReference<View>(view));
			}
		}
		final View tmp = view;
		((Activity) mContext).runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				// A cached view may still be attached to a parent; addView throws
				// IllegalStateException for a child that already has one.
				if (tmp.getParent() != null)
				{

					((ViewGroup) tmp.getParent()).removeView(tmp);
				}
				((ViewGroup) container).addView(tmp);
				Logger.d(getClass(), "end of add view:" + pos);
			}
		});
		return view;
	}

	@Override
	public void startUpdate(View container)
	{
	}

	@Override
	public void finishUpdate(View container)
	{
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1)
	{
	}

	@Override
	public Parcelable saveState()
	{
		// No pager state is saved or restored across configuration changes.
		return null;
	}

	/**
	 * Receives the real page index, from 0 to the page count minus 1.
	 */
	public abstract Object instantiateItem(int pos);

	public abstract void onPageChanged(int pos);

	@Override
	public void notifyDataSetChanged()
	{
		// Clearing first forces every page to be rebuilt after the data changes.
		mItemRef.clear();
		super.notifyDataSetChanged();
	}

	public View getCacheViewAtIndex(int index)
	{
		if (mPageNum != 1)
		{
			// Shifts a real index past the leading placeholder to its adapter position.
			index++;
		}
		return mItemRef.get(index) == null ? null : mItemRef.get(index).get();
	}

	public void removeCacheViewAtIndex(int index)
	{
		try
		{
			// Same real-index-to-position mapping as getCacheViewAtIndex.
			int i = mPageNum == 1 ? index : (index + 1);
			mItemRef.remove(i);
		}
		catch (Exception e)
		{
		}
	}	
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int index)
		{
			// More than two positions exist only when there are at least two real pages.
			if (getCount() > 2)
			{
				Logger.d(getClass(), "index:" + index);
				if (mPageNum == 1)
				{
					onPageChanged(index);
				}
				else if (index <= 0)
				{
					// Landing on the leading placeholder jumps to the last real page at position
					// mPageNum.
					if (mViewPager instanceof ViewPager)
					{
						((ViewPager) mViewPager).setCurrentItem(mPageNum, false);
					}
				}
				else if (index >= mPageNum + 1)
				{
					// Landing on the trailing placeholder jumps to the first real page at position
					// 1.
					if (mViewPager instanceof ViewPager)
					{
						((ViewPager) mViewPager).setCurrentItem(1, false);
					}
				}
				else
				{
					// Example: with 3 real pages, position 2 reports real page 1.
					if (index != 0)
					{
						onPageChanged(index - 1);
					}
				}
			}
		}
	}

	public ViewGroup getViewPager()
	{
		return mViewPager;
	}

	
}
