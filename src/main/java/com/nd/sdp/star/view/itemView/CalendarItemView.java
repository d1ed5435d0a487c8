/*
 * A single day cell of the sign-in calendar grid: it draws a day number over a status icon, sorts
 * its day into a DateType whenever its day or signed flag changes, and reports clicks to
 * listeners. Both setItemDay and setSigned end in notifyChange. notifyChange picks the type from
 * the shared month, re-sign start and today calendars, and setDateType then restyles the text and
 * the icon. The calendars and the listener set are held by reference, so changes that the owning
 * views make to them are seen on the next notifyChange.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;

import java.util.Calendar;
import java.util.Set;

public class CalendarItemView extends RelativeLayout implements View.OnClickListener {

    public ImageView imageView;
    public TextView textView;
    private Calendar itemDay;
    /**
     * Tri-state flag that setItemDay resets to null and setSigned sets; notifyChange treats only
     * true as signed, so false and null look the same.
     */
    private Boolean signed;

    /**
     * The state that notifyChange picks for the cell; setDateType maps each value to a text colour
     * and an optional icon, and onClick passes it to listeners.
     */
    public enum DateType {
        NOT_SHOW_MONTH,
        SIGNED_TODAY,
        SIGNED_OTHER_DAY,
        NOT_SIGNED_TODAY,
        NOT_SIGNED_CAN_SIGN,
        NOT_SIGNED_OTHER_DAY
    }

    private DateType dateType = DateType.NOT_SHOW_MONTH;

    /**
     * firstDayOfMonth is the owning table's calendar and tells which month is shown; today and
     * reSignFirstDay come from CalendarView. Day tests compare exact milliseconds, which works
     * because all these calendars start from a zero-millisecond base and then have only date
     * fields set, so their time-of-day parts match.
     */
    private Calendar firstDayOfMonth, reSignFirstDay, today;
    private Set<CalendarItemView.OnDateClickListener> onDateClickListeners;

    /**
     * Leaves the children, the collaborators and click handling unset; only the five-argument
     * constructor builds a usable cell.
     */
    public CalendarItemView(Context context) {
        super(context);
    }

    public CalendarItemView(
            Context context,
            Calendar firstDayOfMonth,
            Calendar reSignFirstDay,
            Calendar today,
            Set<OnDateClickListener> onDateClickListeners
    ) {
        super(context);

        this.firstDayOfMonth = firstDayOfMonth;
        this.reSignFirstDay = reSignFirstDay;
        this.today = today;
        this.onDateClickListeners = onDateClickListeners;
        init(context);

        // A click before setItemDay has run would hit a null itemDay in onClick.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The date text is built only when someone listens; each listener gets the zero-padded
        // date, such as "2000-05-03", and the current type.
        if (!this.onDateClickListeners.isEmpty()) {
            int year = itemDay.get(Calendar.YEAR);
            int month = itemDay.get(Calendar.MONTH) + 1;
            int day = itemDay.get(Calendar.DATE);
            String date = addZero("-", year, month, day);

            for (OnDateClickListener listener : this.onDateClickListeners) {
                listener.onDateClick(date, dateType);
            }
        }
    }

    /**
     * Prefixes every number with the separator, pads values below 10 with one zero, then drops the
     * first separator: ("-", 2000, 5, 3) builds "-2000-05-03" and returns "2000-05-03". With no
     * numbers and a non-empty separator, the substring call throws.
     */
    public static String addZero(String separator, int... inputList) {
        StringBuilder buffer = new StringBuilder();
        for (int num : inputList) {
            buffer.append(separator);
            if (num < 10) {
                buffer.append("0").append(num);
            } else {
                buffer.append(num);
            }
        }
        return buffer.substring(separator.length());
    }

    public interface OnDateClickListener {
        public void onDateClick(String date, DateType dateType);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setId(R.id.calendar_item_view_img);

        RelativeLayout.LayoutParams img_param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The image and the text are both centred in the same RelativeLayout, so the number is
        // drawn on top of the icon.
        img_param.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(img_param);
        this.addView(imageView);

        textView = new TextView(context);
        textView.setId(R.id.calendar_item_view_text);

        RelativeLayout.LayoutParams text_param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        text_param.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(text_param);
        textView.setTextSize(12);
        this.addView(textView);
    }

    public Calendar getItemDay() {
        return itemDay;
    }

    public void setItemDay(Calendar day) {
        // Cloned because the caller's cursor keeps advancing through the grid and would otherwise
        // move this cell's day.
        this.itemDay = (Calendar) day.clone();

        // Drops any sign left from the cell's previous day; updateItems must mark it again.
        this.signed = null;
        this.notifyChange();
    }

    public Boolean getSigned() {
        return signed;
    }

    public void setSigned(Boolean signed) {
        this.signed = signed;

        this.notifyChange();
    }

    public void notifyChange() {
        // Only the month field is compared, so the leading and trailing days from neighbouring
        // months always become NOT_SHOW_MONTH, whatever their signed state.
        if (itemDay.get(Calendar.MONTH) != firstDayOfMonth.get(Calendar.MONTH)) {
            this.setDateType(DateType.NOT_SHOW_MONTH);
        } else if (this.signed != null && this.signed) {
            if (itemDay.getTimeInMillis() == today.getTimeInMillis()) {
                this.setDateType(DateType.SIGNED_TODAY);
            } else {
                this.setDateType(DateType.SIGNED_OTHER_DAY);
            }
        } else {
            if (itemDay.getTimeInMillis() == today.getTimeInMillis()) {
                this.setDateType(DateType.NOT_SIGNED_TODAY);
            } else if (canSignPast(itemDay, reSignFirstDay, today)) {
                this.setDateType(DateType.NOT_SIGNED_CAN_SIGN);
            } else {
                this.setDateType(DateType.NOT_SIGNED_OTHER_DAY);
            }
        }
    }

    /**
     * A re-sign start counts only when its milliseconds are positive (CalendarView resets it to
     * 0); the day must lie in [reSignFirstDay, today). For example, a start on the 1st and today
     * on the 10th allow the 1st through the 9th.
     */
    private static boolean canSignPast(Calendar item, Calendar reSignFirstDay, Calendar today) {
        return reSignFirstDay.getTimeInMillis() > 0
                && reSignFirstDay.getTimeInMillis() <= item.getTimeInMillis()
                && item.getTimeInMillis() < today.getTimeInMillis();
    }

    /**
     * Every case shows the day of the month. Types without an icon only make the image INVISIBLE,
     * so the old resource stays set.
     */
    private void setDateType(DateType dateType) {
        this.dateType = dateType;

        switch (dateType) {
            case NOT_SHOW_MONTH:
                textView.setText(String.valueOf(itemDay.get(Calendar.DATE)));
                textView.setTextColor(getResourcesColor(R.color.black_20));
                imageView.setVisibility(INVISIBLE);
                break;
            case SIGNED_TODAY:
                textView.setText(String.valueOf(itemDay.get(Calendar.DATE)));
                textView.setTextColor(getResourcesColor(R.color.white_87));
                imageView.setImageResource(R.drawable.calendar_item_sign_today);
                imageView.setVisibility(View.VISIBLE);
                break;
            case SIGNED_OTHER_DAY:
                textView.setText(String.valueOf(itemDay.get(Calendar.DATE)));
                textView.setTextColor(getResourcesColor(R.color.black_87));
                imageView.setImageResource(R.drawable.calendar_item_sign);
                imageView.setVisibility(View.VISIBLE);
                break;
            case NOT_SIGNED_TODAY:
                textView.setText(String.valueOf(itemDay.get(Calendar.DATE)));
                textView.setTextColor(getResourcesColor(R.color.pink_100));
                imageView.setVisibility(INVISIBLE);
                break;
            case NOT_SIGNED_CAN_SIGN:
                textView.setText(String.valueOf(itemDay.get(Calendar.DATE)));
                textView.setTextColor(getResourcesColor(R.color.pink_100));
                imageView.setImageResource(R.drawable.calendar_item_unsign_last);
                imageView.setVisibility(View.VISIBLE);
                break;
            case NOT_SIGNED_OTHER_DAY:
                textView.setText(String.valueOf(itemDay.get(Calendar.DATE)));
                textView.setTextColor(getResourcesColor(R.color.black_87));
                imageView.setVisibility(INVISIBLE);
                break;
        }
    }

    private int getResourcesColor(int id) {
        return getResources().getColor(id);
    }
}
