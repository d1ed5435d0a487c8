/*
 * Formats chat timestamps relative to the current clock, in the default time zone. getVTLastTime
 * picks the first matching form: hour and minute for today, "yesterday", a weekday name within the
 * past seven days, month and day within the current year, or a full date. For the non-today forms
 * it can append the hour and minute. getTimeDivider sorts the gap between two instants into a
 * year, month or week bucket, returned as a unit and a count, or null for recent or future times.
 * Strings come from resources through the context held by IMGlobalVariable.
 */
package com.nd.module_im.common.utils;

import android.content.Context;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 格式化时间显示工具类
 */
public class TimeUtils {

    /**
     * 86,400,000 ms; being a long, expressions such as 7 * DAY_MILLIS are computed in long
     * arithmetic.
     */
    private static long DAY_MILLIS = (24 * 60 * 60 * 1000);

    /**
     * Builds a window from 00:00:00 to 23:59:59 of today shifted by offsetFromToday (-1 is
     * yesterday); milliseconds are not cleared, so both bounds keep the current millisecond and
     * the end is exclusive.
     */
    private static boolean isInSpecifiedDay(Calendar target, int offsetFromToday) {
        long now = System.currentTimeMillis();
        Calendar startOfSpecifiedDay = Calendar.getInstance();
        startOfSpecifiedDay.setTimeInMillis(now);
        startOfSpecifiedDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfSpecifiedDay.set(Calendar.MINUTE, 0);
        startOfSpecifiedDay.set(Calendar.SECOND, 0);
        startOfSpecifiedDay.add(Calendar.DATE, offsetFromToday);

        Calendar endOfSpecifiedDay = Calendar.getInstance();
        endOfSpecifiedDay.setTimeInMillis(now);
        endOfSpecifiedDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfSpecifiedDay.set(Calendar.MINUTE, 59);
        endOfSpecifiedDay.set(Calendar.SECOND, 59);
        endOfSpecifiedDay.add(Calendar.DATE, offsetFromToday);
        if (target.getTimeInMillis() >= startOfSpecifiedDay.getTimeInMillis()
                && target.getTimeInMillis() < endOfSpecifiedDay.getTimeInMillis()) {
            return true;
        }
        return false;
    }

    /**
     * True for any instant less than seven days ago, including future instants, whose negative
     * elapsed time is also below the limit.
     */
    private static boolean isInWeek(Calendar target) {
        long now = System.currentTimeMillis();
        long timePassed = now - target.getTimeInMillis();
        if (timePassed < 7 * DAY_MILLIS) {
            return true;
        }
        return false;
    }

    /**
     * Maps 1 to Monday through 7 to Sunday, and any other value to Sunday; getVTLastTime passes
     * DAY_OF_WEEK - 1, so Sunday arrives as 0 and falls to the default.
     */
    public static String getWeekDescription(int dayofweek) {
        Context context = IMGlobalVariable.getContext();
        switch (dayofweek) {
            case 1:
                return context.getString(R.string.chat_monday);
            case 2:
                return context.getString(R.string.chat_tuesday);
            case 3:
                return context.getString(R.string.chat_wednesday);
            case 4:
                return context.getString(R.string.chat_thursday);
            case 5:
                return context.getString(R.string.chat_friday);
            case 6:
                return context.getString(R.string.chat_saturday);
            case 7:
                return context.getString(R.string.chat_sunday);
            default:
                return context.getString(R.string.chat_sunday);

        }
    }

    /**
     * 时间单位枚举集合
     */
    public enum TIME_DIVIDER {
        /**
         * These values are what getTimeDivider stores in the first element of its result.
         */
        TIME_DIVIDER_WEEK(0),
        TIME_DIVIDER_MONTH(1),
        TIME_DIVIDER_YEAR(2);

        private int mValue;

        TIME_DIVIDER(int pValue) {
            mValue = pValue;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Returns null if targetTime is after nowTime, otherwise a pair of unit value and count, e.g.
     * a target in December and now in the following January gives YEAR with 1, and March to May of
     * one year gives MONTH with 2.
     */
    public static int[] getTimeDivider(long targetTime, long nowTime) {
        int[] mult = null;
        long timePassed = nowTime - targetTime;
        if (timePassed < 0) {
            return mult;
        }
        mult = new int[2];
        Calendar targetTimeCalendar = Calendar.getInstance();
        targetTimeCalendar.setTimeInMillis(targetTime);
        Calendar nowTimeCalendar = Calendar.getInstance();
        nowTimeCalendar.setTimeInMillis(nowTime);

        final int year1 = targetTimeCalendar.get(Calendar.YEAR);
        final int year2 = nowTimeCalendar.get(Calendar.YEAR);
        final int month1 = targetTimeCalendar.get(Calendar.MONTH);
        final int month2 = nowTimeCalendar.get(Calendar.MONTH);
        //一周从周日开始，周日为1
        final int week1 = targetTimeCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        final int week2 = nowTimeCalendar.get(Calendar.DAY_OF_WEEK) - 1;

        if (year2 > year1) {
            mult[0] = TIME_DIVIDER.TIME_DIVIDER_YEAR.getValue();
            mult[1] = year2 - year1;
        } else if (month2 > month1) {
            mult[0] = TIME_DIVIDER.TIME_DIVIDER_MONTH.getValue();
            mult[1] = month2 - month1;
        } else if (timePassed < 7 * DAY_MILLIS) {
            //在本年同月内,如果week1==week2则在一周内
            if (week2 == week1) {
                if (timePassed > DAY_MILLIS) {
                    mult[0] = TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
                    mult[1] = 1;
                } else {
                    mult = null;
                }
            } else if (week2 == 0) {//且当星期日
                // When now is a Sunday the result is null regardless of the target's weekday.
                mult = null;
            } else {
                // A target weekday later than today's, or a Sunday target, counts as the previous
                // week: now Tuesday (2) and target Friday (5) gives WEEK with 1, while target
                // Monday (1) and now Wednesday (3) gives null.
                if (week1 > week2 || week1 == 0) {
                    mult[0] = TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
                    mult[1] = 1;
                } else {
                    mult = null;
                }
            }
        } else {
            // Seven or more days apart in the same month; weekOfYear1 holds now's week and
            // weekOfYear2 the target's, e.g. weeks 20 and 18 give 2, or 3 if the target fell on a
            // Sunday.
            final int weekOfYear1 = nowTimeCalendar.get(Calendar.WEEK_OF_YEAR);
            final int weekOfYear2 = targetTimeCalendar.get(Calendar.WEEK_OF_YEAR);
            int weeks = weekOfYear1 - weekOfYear2;
            //一周从周日开始，如日期为星期日的时候就会多算了一周
            if (week1 == 0) {
                weeks++;
            }
            mult[0] = TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
            mult[1] = weeks;
        }
        return mult;
    }

    /**
     * 将毫秒转化成日期格式
     *
     * @param time
     * @return
     */
    public static String getTimeString(long time) {
        // Formats with the default locale and time zone, so the same millis can print differently
        // on devices in other zones.
        String timeResult = "";
        String format = "yyyy-MM-dd HH:mm";
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        timeResult = dateFormat.format(date);
        return timeResult;
    }

    /**
     * 获取最后时间
     *
     * @param time
     * @param isInteraface 是否在日期后附加时分
     * @return
     */
    public static String getVTLastTime(long time, boolean isInteraface) {
        // Converts the millis to a Date and delegates to the Date overload.
        Date date = new Date(time);
        return getVTLastTime(date, isInteraface);
    }

    /**
     * 获取最后时间
     *
     * @param date
     * @param isInteraface 是否在日期后附加时分
     * @return
     */
    public static String getVTLastTime(Date date, boolean isInteraface) {
        StringBuilder sb = new StringBuilder();
        long now = System.currentTimeMillis();

        Calendar calendarTarget = Calendar.getInstance();
        calendarTarget.setTime(date);
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(now);
        Context context = IMGlobalVariable.getContext();
        // Without a context no resources can be read, so the date is returned in the unlocalized
        // GMT text form.
        if (context == null) {
            return calendarTarget.getTime().toGMTString();
        }
        int hour = calendarTarget.get(Calendar.HOUR_OF_DAY);
        int minute = calendarTarget.get(Calendar.MINUTE);
        // The resource string receives hour and minute as integers, so padding depends on its
        // format.
        String hourminute = context.getString(R.string.chat_hhmm, hour, minute);
        String extra = "";
        // The appended hour and minute apply only to the non-today forms; today already returns
        // the hour and minute alone.
        if (isInteraface) {
            extra = " " + hourminute;
        }

        if (isInSpecifiedDay(calendarTarget, 0)) {
            // 今天只显示时分
            return hourminute;
        } else if (isInSpecifiedDay(calendarTarget, -1)) {
            sb.append(context.getString(R.string.chat_yesterday)).append(extra);
        } else if (isInWeek(calendarTarget)) {
            sb.append(getWeekDescription(calendarTarget.get(Calendar.DAY_OF_WEEK) - 1)).append(extra);
        } else if (calendarTarget.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)) {
            // Calendar.MONTH is zero-based, hence the +1 here and in the full-date branch.
            sb.append(context.getString(R.string.chat_mmdd, calendarTarget.get(Calendar.MONTH) + 1, calendarTarget.get(Calendar.DAY_OF_MONTH))).append(extra);
        } else {
            sb.append(context.getString(R.string.chat_yymmdd, calendarTarget.get(Calendar.YEAR), calendarTarget.get(Calendar.MONTH) + 1, calendarTarget.get(Calendar.DAY_OF_MONTH))).append(extra);
        }
        return sb.toString();
    }
}
