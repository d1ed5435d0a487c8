/*
 * Pager adapter over a fixed array of views made by the caller: a page is attached to the pager's
 * container when instantiated and detached when destroyed, but never re-created. Titles come from
 * a separate, optional array set later.
 */
package com.nd.module_im.group.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of the groups screen (recent groups, all my groups), each a ready view.
 */
public class GroupsViewPagerAdapter extends PagerAdapter {

    private final View[] mPages;
    private CharSequence[] mTitles = new CharSequence[0];

    /**
     * The page count is fixed here; the varargs array is kept as given.
     */
    public GroupsViewPagerAdapter(View... pages) {
        mPages = pages;
    }

    public void setTitles(CharSequence... titles) {
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mPages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPages[position];
        // A page that still has a parent is not added again, since addView on a view with a parent
        // throws.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles give null instead of an index error, e.g. three pages with two titles
        // leaves the third untitled.
        return position < mTitles.length ? mTitles[position] : null;
    }
}
