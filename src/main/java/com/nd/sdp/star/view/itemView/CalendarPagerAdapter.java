/*
 * Supplies a ViewPager with three CalendarTableView pages that are created lazily and then kept
 * for the adapter's lifetime. Month and sign-refresh requests for a page not yet built are queued
 * in updateMonthMap and updateSignMap and replayed in instantiateItem. Callers may therefore set a
 * page's month, or ask it to refresh, before the pager has created it.
 */
package com.nd.sdp.star.view.itemView;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CalendarPagerAdapter extends PagerAdapter {

    /**
     * Indexed by pager position. Entries are never cleared, so a later instantiateItem after
     * destroyItem reuses the same view with its month intact.
     */
    private CalendarTableView[] views = new CalendarTableView[3];
    private Map<Integer, Integer> updateMonthMap = new HashMap<Integer, Integer>();
    private Map<Integer, Boolean> updateSignMap = new HashMap<Integer, Boolean>();

    private final Calendar reSignFirstDay, today;
    private final Map<String, Set<Integer>> signMap;
    private final Set<CalendarItemView.OnDateClickListener> onDateClickListeners;

    public CalendarPagerAdapter(
            Calendar reSignFirstDay,
            Calendar today,
            Map<String, Set<Integer>> signMap,
            Set<CalendarItemView.OnDateClickListener> onDateClickListeners) {
        this.reSignFirstDay = reSignFirstDay;
        this.today = today;
        this.signMap = signMap;
        this.onDateClickListeners = onDateClickListeners;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A queued month is applied before a queued sign refresh, so the refresh reads the new
        // month's key.
        if (views[position] == null) {
            views[position] = new CalendarTableView(container.getContext(), this.reSignFirstDay, this.today, this.signMap, this.onDateClickListeners);

            if (updateMonthMap.containsKey(position)) {
                // Decodes the stored int: for example, 24004 gives year 2000 and month 5.
                int year = updateMonthMap.get(position) / 12;
                int month = updateMonthMap.get(position) % 12 + 1;
                views[position].setMonth(year, month);
                updateMonthMap.remove(position);
            }

            if (updateSignMap.containsKey(position)) {
                views[position].updateItems();
                updateSignMap.remove(position);
            }
        }

        container.addView(views[position], 0);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // Only detaches the view from the pager; the instance cached in views is kept.
        container.removeView((View) obj);
    }

    // m encodes a month as year * 12 + (month - 1)
    public void updateMonth(int position, int m) {
        if (views[position] != null) {
            int year = m / 12;
            int month = m % 12 + 1;
            views[position].setMonth(year, month);
        } else {
            updateMonthMap.put(position, m);
        }
    }

    /**
     * Returns 0 when the page has neither a view nor a queued month; CalendarView reads 0 as "no
     * month shown yet".
     */
    public int getMonth(int position) {
        int m;
        if (views[position] != null) {
            int year = views[position].getYear();
            int month = views[position].getMonth();
            m = year * 12 + month - 1;
        } else if (updateMonthMap.containsKey(position)) {
            m = updateMonthMap.get(position);
        } else {
            m = 0;
        }
        return m;
    }

    /**
     * Re-reads the sign marks for the page's month now, or when the page is created.
     */
    public void update(int position) {
        if (views[position] != null) {
            views[position].updateItems();
        } else {
            updateSignMap.put(position, true);
        }
    }

}
