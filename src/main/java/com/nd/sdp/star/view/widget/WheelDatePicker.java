/*
 * Month/day picker built from two cyclic WheelViews, each showing three rows, whose positions are
 * read into a Calendar. Changes on either wheel are debounced. The changing listener records the
 * time, a background thread waits until 500 ms pass with no change and posts through mHandler, and
 * handleMessage then rebuilds mCalendar with getDate and redraws both adapters with updateDays.
 * mCalendar is the shared state: getDate clones it, and the adapters read it for the highlight and
 * the day count. setFormat 1 hides the day wheel and setFormat 2 shows it.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.base.BaseHandler;
import com.nd.sdp.star.view.widget.wheelView.OnWheelChangedListener;
import com.nd.sdp.star.view.widget.wheelView.WheelView;
import com.nd.sdp.star.view.widget.wheelView.adapters.AbstractWheelTextAdapter;
import com.nd.sdp.star.view.widget.wheelView.adapters.ArrayWheelAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * 滚轮日期选择器，可以选择月/日
 */
public class WheelDatePicker extends LinearLayout implements BaseHandler.HandleListener {
    //滚轮控件
    private WheelView mWvMonth, mWvDay;
    //当前选中时间
    private Calendar mCalendar;
    //最近一次滚动的时间毫秒值，用于判断滚动停止是否超过500毫秒
    private long mCurTime;
    /**
     * Month labels from the simple_months array. Index 0 matches Calendar.JANUARY, since the wheel
     * is positioned with Calendar.MONTH directly.
     */
    private String[] mMonths;

    private Context mContext;

    private MonthAdapter mMonthAdapter;
    private WeekDayAdapter mWeekDayAdapter;

    private static final int CUR_COLOR = 0xFF000000;
    private static final int DEF_COLOR = 0xFFA4A4A4;
    //29天 针对2月份
    private final int maxDayInFeb = 29;

    private final int TEXT_SIZE = 18;

    /**
     * The first wheel change of a burst sets this and handleMessage clears it. While it is true,
     * further changes only refresh mCurTime, and the watcher thread keeps checking.
     */
    private boolean mStartChange = false;

    /**
     * BaseHandler passes its messages to this view's handleMessage. The watcher thread posts
     * through it instead of touching the wheels itself.
     */
    private Handler mHandler = new BaseHandler(this);

    /**
     * Runs through mHandler once the wheels have been still for 500 ms. It reads both wheels into
     * mCalendar and rebuilds the adapters. The watcher thread has ended after posting; clearing
     * mStartChange lets the next change start a new thread.
     */
    @Override
    public void handleMessage(int identifier, Message msg) {
        mCalendar = getDate();
        updateDays();
        mStartChange = false;
    }

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wheel_date_picker, this, true);
        mWvMonth = (WheelView) findViewById(R.id.wvMonth);
        mWvMonth.setVisibleItems(3);
        mWvDay = (WheelView) findViewById(R.id.wvDay);
        mWvDay.setVisibleItems(3);
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            final int delayMs = 500;

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Every change refreshes the timestamp, but only the first change of a burst
                // starts a watcher thread. The thread posts once, when the last change is at least
                // 500 ms old.
                mCurTime = System.currentTimeMillis();
                if (!mStartChange) {
                    mStartChange = true;
                    new Thread() {
                        @Override
                        public void run() {
                            // The loop rechecks without pause. A change during the wait moves
                            // mCurTime forward and so delays the post.
                            while (mStartChange) {
                                if ((System.currentTimeMillis() - mCurTime) >= delayMs) {
                                    mHandler.sendEmptyMessage(0);
                                    break;
                                }
                            }
                        }
                    }.start();
                }
            }
        };
        mWvMonth.addChangingListener(listener);
        mWvMonth.setCyclic(true);
        mWvDay.addChangingListener(listener);
        mWvDay.setCyclic(true);
        // This runs last because initData needs both wheels already found. With a null Date, the
        // picker starts at today's month and day.
        setDate((Date) null);
    }

    public Calendar getDate() {
        // Cloning keeps the year and time of day from mCalendar and leaves mCalendar untouched
        // until handleMessage assigns the result.
        Calendar calendar = (Calendar) mCalendar.clone();
        int month = mWvMonth.getCurrentItem();
        // Day 1 is set before the month so that a day such as 31 cannot push a short month into
        // the next one when the fields are computed. The real day is set below.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        int day = mWvDay.getCurrentItem() + 1;
        // February is capped at 29, matching its 29-row wheel. For example, month index 1 with
        // day index 30 gives day 31, which becomes 29; the line below fits it to the year.
        if (month + 1 == 2 && day > 29) {
            day = 29;
        }
        // A day past the end of the shown month, such as 31 still on the wheel after scrolling to
        // April, becomes that month's last day instead of rolling into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    public void setDate(Calendar calendar) {
        // The caller's Calendar is cloned, so later changes to it do not move the picker. Its year
        // is kept as given.
        mCalendar = (Calendar) calendar.clone();
        initData(mCalendar);
    }

    public void setDate(Date date) {
        mCalendar = Calendar.getInstance();
        if (date != null) {
            mCalendar.setTimeInMillis(date.getTime());
        }
        // Every Date is moved to 2012, a leap year, so getActualMaximum for February gives 29,
        // matching the 29-row February wheel.
        mCalendar.set(Calendar.YEAR, 2012);
        initData(mCalendar);
    }

    private boolean mIsBlod = false;

    public void setTypeface(Typeface typeface, boolean isBlod) {
        mIsBlod = isBlod;
    }


    private void initData(Calendar calendar) {
        // Both adapters read mCalendar rather than the calendar argument, and in both setDate
        // paths the two are the same object.
        mMonths = mContext.getResources().getStringArray(R.array.simple_months);
        mMonthAdapter = new MonthAdapter(mContext, mMonths, mCalendar);
        mWvMonth.setViewAdapter(mMonthAdapter);

        mWvMonth.setCurrentItem(mCalendar.get(Calendar.MONTH));

        // The day adapter is only attached while the day wheel is VISIBLE, but the day position
        // below is set either way. For 15 March, the month wheel goes to index 2 and the day wheel
        // to index 14.
        if (mWvDay.getVisibility() == View.VISIBLE) {
            calendar.set(Calendar.MONTH, mWvMonth.getCurrentItem());
            //更新日期
            if (mWeekDayAdapter == null) {

                mWeekDayAdapter = new WeekDayAdapter(mContext, mCalendar);
            } else {
                // A later setDate reuses the adapter and only resets its highlighted day and its
                // row count.
                mWeekDayAdapter.updateRange(calendar, mCalendar.get(Calendar.DAY_OF_MONTH));
            }
            mWvDay.setViewAdapter(mWeekDayAdapter);
        }
        mWvDay.setCurrentItem(mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setToNow() {
        setDate((Date) null);
    }

    /**
     * Other values leave both wheels as they are. Showing the day wheel here does not attach a day
     * adapter; that happens at the next setDate or the next settled wheel change.
     */
    public void setFormat(int format) {
        switch (format) {
            case 1:
                mWvMonth.setVisibility(View.VISIBLE);
                mWvDay.setVisibility(View.GONE);
                break;
            case 2:
                mWvMonth.setVisibility(View.VISIBLE);
                mWvDay.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateDays() {
        // This runs after getDate has updated mCalendar, so the month highlight and the day count
        // follow the newly chosen month. A new MonthAdapter is built because its highlighted month
        // is fixed at construction.
        mMonthAdapter = new MonthAdapter(mContext, mMonths, mCalendar);
        mWvMonth.setViewAdapter(mMonthAdapter);

        mWvMonth.setCurrentItem(mCalendar.get(Calendar.MONTH));

        if (mWvDay.getVisibility() == View.VISIBLE) {
            // This fresh Calendar only carries the month. updateRange reads the month from
            // mWvMonth and the maximum from mCalendar, so the other fields of this Calendar do not
            // matter.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MONTH, mWvMonth.getCurrentItem());
            //更新日期
            if (mWeekDayAdapter == null) {
                mWeekDayAdapter = new WeekDayAdapter(mContext, mCalendar);
            } else {
                mWeekDayAdapter.updateRange(calendar, mCalendar.get(Calendar.DAY_OF_MONTH));
            }
            mWvDay.setViewAdapter(mWeekDayAdapter);
        }
        // getDate has already clamped mCalendar's day. For example, a 31 left on the wheel after
        // choosing April moves to index 29, which is day 30.
        mWvDay.setCurrentItem(mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private class MonthAdapter extends ArrayWheelAdapter<String> {

        /**
         * currentMonth is the month of mCalendar when the adapter was made. selectedIndex is the
         * index last passed to getItem, and configureTextView compares the two.
         */
        int currentMonth, selectedIndex;

        public MonthAdapter(Context context, String[] items, Calendar calendar) {
            super(context, items, calendar);
            currentMonth = mCalendar.get(Calendar.MONTH);
            setTextSize(TEXT_SIZE);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (selectedIndex == currentMonth) {
                view.setTextColor(CUR_COLOR);
            }
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            selectedIndex = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    private class WeekDayAdapter extends AbstractWheelTextAdapter {
        /**
         * currentDay is the 1-based day to highlight; maxDays is the number of rows.
         */
        private int currentDay, maxDays;
        private final int itemPadding = 10;

        protected WeekDayAdapter(Context context, Calendar calendar) {
            super(context, R.layout.day_week, 0);
            updateRange(calendar, calendar.get(Calendar.DAY_OF_MONTH));
            setTextSize(TEXT_SIZE);
        }

        private void updateRange(Calendar calendar, int currentDay) {
            this.currentDay = currentDay;
            // Month index 1 is February, which always gets 29 rows whatever the year. Other months
            // take mCalendar's maximum, for example 30 for April.
            if (1 == mWvMonth.getCurrentItem()) {
                maxDays = maxDayInFeb;
            } else {
                maxDays = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
        }

        @Override
        protected CharSequence getCurItemText(int index) {
            return null;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            DayViewHolder holder;
            // For a view with no tag, a holder is built and sizes, padding and default colors are
            // set on its two text views. A tagged view reuses its holder.
            if (view.getTag() == null) {
                holder = new DayViewHolder();
                holder.dayText = (TextView) view.findViewById(R.id.monthday);
                holder.dayText.setTextSize(TEXT_SIZE);
                holder.dayText.setPadding(0, itemPadding, 0, itemPadding);
                holder.dayText.setTextColor(DEF_COLOR);
                holder.weekText = (TextView) view.findViewById(R.id.weekday);
                holder.weekText.setTextSize(TEXT_SIZE);
                holder.weekText.setTextColor(DEF_COLOR);

            } else {
                holder = (DayViewHolder) view.getTag();
            }

            //选中的日期高亮显示
            if (index + 1 == currentDay) {
                holder.dayText.setTextColor(CUR_COLOR);
            } else {
                holder.dayText.setTextColor(DEF_COLOR);
            }


            // Rows are 1-based days: index 11 shows 12 and, with currentDay 12, is drawn in
            // CUR_COLOR above. Every other row is reset to DEF_COLOR.
            holder.dayText.setText(String.format("%d", index + 1));
            Calendar newCalendar = (Calendar) mCalendar.clone();
            newCalendar.set(Calendar.DAY_OF_MONTH, (index + 1));

            //不显示星期
            holder.weekText.setVisibility(View.GONE);

            return view;
        }

        @Override
        public int getItemsCount() {
            // The row count comes from updateRange: 29 for February, otherwise the month length
            // from mCalendar.
            return maxDays;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // getItem sets each row's text through the holder, so this returns an empty string.
            return "";
        }

        private class DayViewHolder {
            public TextView dayText;
            public TextView weekText;
        }
    }
}
