/*
 * One month page: a header row of weekday labels above a 6×7 grid of CalendarItemView cells, built
 * once in init. setMonth moves firstDayOfMonth, and afterMonthChange gives every cell a
 * consecutive day and hides the sixth row when it holds only next-month days. updateItems then
 * marks signed days from signMap. The cells hold firstDayOfMonth by reference, so moving it
 * changes which month every cell treats as shown.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.DisplayUtil;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;

public class CalendarTableView extends LinearLayout {
    private LinearLayout table;
    private LinearLayout[] tableRows = new LinearLayout[6];
    /**
     * Cell at row i, column j is stored at i * 7 + j, six rows of seven.
     */
    private CalendarItemView[] tableItems = new CalendarItemView[42];

    /**
     * Shared with every cell. The zero-millisecond start set in the constructor fixes the time of
     * day that all cell days, and their comparisons with today, inherit.
     */
    private final Calendar firstDayOfMonth = Calendar.getInstance();

    private Calendar reSignFirstDay, today;
    private Map<String, Set<Integer>> signMap;
    private Set<CalendarItemView.OnDateClickListener> onDateClickListeners;

    /**
     * Builds no rows or cells; only the five-argument constructor makes a usable table.
     */
    public CalendarTableView(Context context) {
        super(context);
    }

    public CalendarTableView(
            Context context,
            Calendar reSignFirstDay,
            Calendar today,
            Map<String, Set<Integer>> signMap,
            Set<CalendarItemView.OnDateClickListener> onDateClickListeners) {
        super(context);

        this.setOrientation(LinearLayout.VERTICAL);
        this.firstDayOfMonth.setTimeInMillis(0);
        this.reSignFirstDay = reSignFirstDay;
        this.today = today;
        this.signMap = signMap;
        this.onDateClickListeners = onDateClickListeners;
        init(context);
    }

    private int dp(float num) {
        return DisplayUtil.dip2px(getContext(), num);
    }

    private void init(Context context) {
        table = new LinearLayout(context);
        LinearLayout.LayoutParams table_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        table_param.setMargins(dp(24), 0, dp(24), 0);
        table.setLayoutParams(table_param);
        table.setOrientation(LinearLayout.VERTICAL);

        LinearLayout firstRow = new LinearLayout(context);
        LinearLayout.LayoutParams firstRow_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1
        );
        firstRow_param.setMargins(0, 0, 0, 0);
        firstRow.setLayoutParams(firstRow_param);

        // One label per column; they must keep the Sunday-first column order that afterMonthChange
        // fills.
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView textView = new TextView(context);
            textView.setId(R.id.calendar_view_week_text);

            LinearLayout.LayoutParams textView_param = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1
            );
            textView_param.setMargins(0, 0, 0, 0);
            textView.setLayoutParams(textView_param);
            textView.setGravity(Gravity.CENTER);
            textView.setText(w);
            textView.setTextSize(11);
            textView.setTextColor(getResources().getColor(R.color.pink_100));
            firstRow.addView(textView);
        }
        table.addView(firstRow);

        // Each row has weight 1 and height 0, so the rows share the page height equally; a GONE
        // sixth row gives its space to the others.
        for (int i = 0; i < 6; ++i) {
            LinearLayout row = new LinearLayout(context);
            LinearLayout.LayoutParams row_param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1
            );
            row_param.setMargins(0, 0, 0, 0);
            row.setLayoutParams(row_param);
            tableRows[i] = row;

            for (int j = 0; j < 7; ++j) {
                CalendarItemView view = new CalendarItemView(
                        context,
                        firstDayOfMonth,
                        this.reSignFirstDay,
                        this.today,
                        this.onDateClickListeners);
                LinearLayout.LayoutParams view_param = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1
                );
                view_param.setMargins(0, 0, 0, 0);
                view.setLayoutParams(view_param);

                tableItems[i * 7 + j] = view;
                row.addView(view);
            }

            table.addView(row);
        }
        this.addView(table);
    }


    public void setMonth(int year, int month) {
        // month is 1-based here. Only the date fields are set, so the time of day from the
        // zero-millisecond base is kept.
        firstDayOfMonth.set(year, month - 1, 1);
        afterMonthChange();
    }

    public int getYear() {
        return firstDayOfMonth.get(Calendar.YEAR);
    }

    public int getMonth() {
        return firstDayOfMonth.get(Calendar.MONTH) + 1;
    }

    private void afterMonthChange() {
        Calendar cursor = Calendar.getInstance();
        // Copied so that stepping back does not move firstDayOfMonth itself.
        cursor.setTimeInMillis(firstDayOfMonth.getTimeInMillis());
        // the grid starts on the Sunday on or before the first day of the month
        while (cursor.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            cursor.add(Calendar.DATE, -1);
        }

        for (CalendarItemView item : tableItems) {
            if (item != null) {
                item.setItemDay(cursor);
                cursor.add(Calendar.DATE, 1);
            }
        }
        // After 42 cells the cursor sits on the day after the last cell; a date above 7 means the
        // last seven cells all fall in the following month. For example, a 28-day month starting
        // on a Sunday fills the grid up to the 14th of the next month, the cursor lands on the
        // 15th, and the row is hidden.
        if (cursor.get(Calendar.DATE) > 7) {
            this.tableRows[5].setVisibility(View.GONE);
        } else {
            this.tableRows[5].setVisibility(View.VISIBLE);
        }

        updateItems();
    }

    /**
     * The key is "year-month" without zero padding, the form CalendarView.setSignedDay writes. Day
     * i goes to cell DAY_OF_WEEK - 1 + i - 1, since Sunday is 1 in Calendar; a month starting on
     * Tuesday (3) puts day 1 in cell 2.
     */
    public void updateItems() {
        String key = firstDayOfMonth.get(Calendar.YEAR) + "-" + (firstDayOfMonth.get(Calendar.MONTH) + 1);
        Set<Integer> signThisMonthSet = signMap.get(key);

        int firstItemIndex = firstDayOfMonth.get(Calendar.DAY_OF_WEEK) - 1;
        // Runs to 31 whatever the month's length. The extra numbers reach next-month cells, which
        // stay NOT_SHOW_MONTH because notifyChange checks the month first.
        for (int i = 1; i <= 31; ++i) {
            int index = firstItemIndex + i - 1;
            if (index < tableItems.length) {
                if (signThisMonthSet != null && signThisMonthSet.contains(i)) {
                    // Signs are only ever added here; a cell's mark is cleared only by setItemDay
                    // on the next month change.
                    tableItems[index].setSigned(true);
                } else {
                    tableItems[index].notifyChange();
                }
            }
        }
    }
}
