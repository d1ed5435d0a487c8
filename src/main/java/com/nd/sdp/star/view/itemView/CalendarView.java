/*
 * The whole sign-in calendar: a header with previous and next arrows around a month title, above a
 * ViewPager whose three pages hold the previous, current and next month. Swiping, or changeMonth,
 * moves to page 0 or 2. When scrolling settles, the page listener copies that month to page 1,
 * jumps back to it without animation and resets the side pages to the adjacent months, so paging
 * never runs out. The today and re-sign calendars, signMap and the date-listener set are created
 * here and passed by reference to the adapter, each page and each cell. The setters therefore
 * change them in place and then refresh the current page. Months travel as ints of the form year *
 * 12 + month - 1.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.DisplayUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        public void onMonthChange(int year, int month);
    }

    private TextView monthCenter;
    private ViewPager tablePager;
    private CalendarPagerAdapter tableAdapter;
    private ViewPager.OnPageChangeListener tableChangeListener;

    /**
     * Both are reset to zero milliseconds in the constructor before any date is set, so every date
     * built from them shares one time of day. A re-sign calendar left at 0 lets no past day be
     * re-signed.
     */
    private final Calendar reSignFirstDay = Calendar.getInstance(), today = Calendar.getInstance();
    private final Map<String, Set<Integer>> signMap = new HashMap<String, Set<Integer>>();

    /**
     * Accepts a four-digit year and a one- or two-digit month and day.
     */
    private Pattern datePattern = Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2}");

    private OnMonthChangeListener onMonthChangeListener;
    /**
     * A HashSet ignores a listener added twice. Every cell iterates this same set, so listeners
     * added later still reach cells that are already built.
     */
    private final Set<CalendarItemView.OnDateClickListener> onDateClickListeners = new HashSet<CalendarItemView.OnDateClickListener>();

    public CalendarView(Context context) {
        this(context, null, 0);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        this.setOrientation(LinearLayout.VERTICAL);
        // init runs before the calendars are zeroed; the adapter only keeps references to them, so
        // it sees the later values.
        init(context);
        this.reSignFirstDay.setTimeInMillis(0);
        this.today.setTimeInMillis(0);

        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DATE);
        // No page exists yet, so the refresh that setToday requests is queued in the adapter for
        // page 0.
        setToday(year, month, day);
        setMonth(year, month);
    }

    private int dp(float num) {
        return DisplayUtil.dip2px(getContext(), num);
    }

    private void init(Context context) {
        LinearLayout headLine = new LinearLayout(context);
        LinearLayout.LayoutParams headLine_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(36)
        );
        headLine_param.setMargins(dp(36), 0, dp(36), 0);
        headLine.setLayoutParams(headLine_param);
        headLine.setGravity(Gravity.CENTER);

        ImageView monthLeft = new ImageView(context);
        monthLeft.setId(R.id.calendar_view_month_left);
        monthLeft.setPadding(dp(8), dp(8), dp(8), dp(8));
        monthLeft.setImageResource(R.drawable.calendar_month_left);
        // Both arrows step one month through changeMonth(int), the same path as a swipe to a side
        // page.
        monthLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        headLine.addView(monthLeft);

        monthCenter = new TextView(context);
        monthCenter.setId(R.id.calendar_view_month_center);
        monthCenter.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams monthCenter_pararm = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1
        );
        monthCenter.setLayoutParams(monthCenter_pararm);
        monthCenter.setText("2015年5月");
        monthCenter.setTextSize(14);
        monthCenter.setTextColor(getResources().getColor(R.color.black_87));
        headLine.addView(monthCenter);

        ImageView monthRight = new ImageView(context);
        monthRight.setId(R.id.calendar_view_month_right);
        monthRight.setPadding(dp(8), dp(8), dp(8), dp(8));
        monthRight.setImageResource(R.drawable.calendar_month_right);
        monthRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        headLine.addView(monthRight);

        this.addView(headLine);

        tablePager = new ViewPager(context);
        tableAdapter = new CalendarPagerAdapter(this.reSignFirstDay, this.today, this.signMap, this.onDateClickListeners);
        tablePager.setAdapter(tableAdapter);
        tableChangeListener = new ViewPager.OnPageChangeListener() {

            // The last month reported. It starts at 0, so the first real month always updates the
            // title and notifies the listener.
            private int lastMonth;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                int m = tableAdapter.getMonth(position);
                if (m != lastMonth) {
                    lastMonth = m;

                    // For example, 24004 shows year 2000, month 5.
                    int year = m / 12;
                    int month = m % 12 + 1;
                    monthCenter.setText(year + "年" + month + "月");
                    if (onMonthChangeListener != null) {
                        onMonthChangeListener.onMonthChange(year, month);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int current = tablePager.getCurrentItem();
                    // Recentres the ring: page 1 takes the month just reached, and the jump to it
                    // is unanimated so the content does not visibly move. Pages 0 and 2 then get m
                    // - 1 and m + 1; for example, 24000 gives 23999, which is December of the
                    // previous year.
                    if (current != 1) {
                        int m = tableAdapter.getMonth(current);
                        tableAdapter.updateMonth(1, m);
                        tableAdapter.update(1);
                        tablePager.setCurrentItem(1, false);
                        tableAdapter.updateMonth(0, m - 1);
                        tableAdapter.updateMonth(2, m + 1);
                    }
                }
            }
        };
        tablePager.setOnPageChangeListener(tableChangeListener);
        this.addView(tablePager);
    }


    /**
     * month is 1-based. The current page is refreshed only when the stored moment actually
     * changes; setting the same date again does nothing.
     */
    public void setReSignFirstDay(int year, int month, int day) {
        long time = this.reSignFirstDay.getTimeInMillis();
        this.reSignFirstDay.set(year, month - 1, day);

        if (this.reSignFirstDay.getTimeInMillis() != time) {
            int position = tablePager.getCurrentItem();
            tableAdapter.update(position);
        }
    }

    /**
     * Same rule as setReSignFirstDay: only a changed day refreshes the current page.
     */
    public void setToday(int year, int month, int day) {
        long time = this.today.getTimeInMillis();
        this.today.set(year, month - 1, day);

        if (this.today.getTimeInMillis() != time) {
            int position = tablePager.getCurrentItem();
            tableAdapter.update(position);
        }
    }

    public void setMonth(int year, int month) {
        int oldMonth = getMonth();
        // On the first call getMonth returns 0, so any real month counts as later and goes to page
        // 2.
        changeMonth(oldMonth, year * 12 + month - 1);
    }

    public int getMonth() {
        int p = tablePager.getCurrentItem();
        return tableAdapter.getMonth(p);
    }

    public void changeMonth(int offset) {
        int oldMonth = getMonth();
        changeMonth(oldMonth, oldMonth + offset);
    }

    /**
     * Later months go to page 2 and earlier ones to page 0, with animation; a jump of several
     * months still lands on a side page, which the idle handler then recentres. When oldMonth is 0
     * the handler is called directly rather than waiting for the pager to report that scrolling
     * has settled.
     */
    private void changeMonth(int oldMonth, int newMonth) {
        if (newMonth != oldMonth) {
            if (newMonth > oldMonth) {
                tableAdapter.updateMonth(2, newMonth);
                tablePager.setCurrentItem(2, true);
            } else {
                tableAdapter.updateMonth(0, newMonth);
                tablePager.setCurrentItem(0, true);
            }

            if (oldMonth == 0) {
                tableChangeListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            }
        }
    }

    /**
     * A matching string such as "2000-05-03" is stored as day 3 under key "2000-5", the unpadded
     * form that updateItems looks up. Null and non-matching entries are skipped, and days already
     * present cause no refresh. The current page is refreshed once at the end.
     */
    public void setSignedDay(String... dateList) {
        boolean update = false;

        if (dateList != null) {
            for (String date : dateList) {
                if (date != null && datePattern.matcher(date).matches()) {
                    String[] s = date.split("-");
                    int year = Integer.parseInt(s[0]);
                    int month = Integer.parseInt(s[1]);
                    int day = Integer.parseInt(s[2]);

                    String key = year + "-" + month;
                    if (!signMap.containsKey(key)) {
                        update = true;
                        Set<Integer> set = new HashSet<Integer>();
                        set.add(day);
                        signMap.put(key, set);
                    } else if (!signMap.get(key).contains(day)) {
                        update = true;
                        signMap.get(key).add(day);
                    }
                }
            }
        }

        if (update) {
            int position = tablePager.getCurrentItem();
            tableAdapter.update(position);
        }
    }

    /**
     * True for a month before today's month that has no signMap entry at all. For example, with
     * today in month 5 of year 2000, asking for month 4 compares 24003 with 24004. A month with
     * any signed day counts as not unsigned.
     */
    public boolean isHistoryMonthUnsigned(int year, int month) {
        int m = year * 12 + month - 1;
        int thisMonth = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH);
        return m < thisMonth && !signMap.containsKey(year + "-" + month);
    }

    public boolean isTodaySigned() {
        String key = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1);
        // Looks up today's day number in the set for today's month; a missing month key gives
        // false.
        return signMap.containsKey(key) && signMap.get(key).contains(today.get(Calendar.DATE));
    }

    public OnMonthChangeListener getOnMonthChangeListener() {
        return onMonthChangeListener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    public void addOnDateClickListener(CalendarItemView.OnDateClickListener listener) {
        this.onDateClickListeners.add(listener);
    }
}
