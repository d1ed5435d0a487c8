/*
 * Formats millisecond timestamps for display: getFormatDate applies a date pattern, and
 * getFriendTime picks a relative phrase by how long ago the time was, filling localized format
 * strings from resources.
 */
package com.nd.schoollife.common.utils;

import com.nd.schoollife.R;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public final class CalendarUtil {
    
    private static final long MINUTE = 60 * 1000;           //一分钟
    private static final long HOUR = 60 * 60 * 1000;        //一小时
    private static final long DAY = 24 * 60 * 60 * 1000;    //一天
    private static final long OFFSET = 5 * 1000;            //时间偏差
        
    private CalendarUtil(){}
    
    
    /**
     * 格式化日期，如：2015-02-13 12:10
     * @param times 毫秒数
     * @param dateformat 日期格式，默认为yyyy-MM-dd HH:mm
     * @return 返回日期用途：例如，显示到界面
     */
    public static String getFormatDate(long times, String dateformat) {
        // A zero timestamp is treated as unset and yields an empty string rather than the epoch
        // date.
        if (times == 0) {
            return "";
        }
        String format = TextUtils.isEmpty(dateformat) ? "yyyy-MM-dd HH:mm" : dateformat;
        Date date = new Date(times);
        // A new formatter per call, using the device's default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }
    
    
    /**
     * 获取微信风格的时间
     * @param context
     * @param when 毫秒数
     * @return
     */
    public static String getFriendTime(Context context, long when) {
        String strTime = null;
        long now = System.currentTimeMillis();
        // Positive for past times; e.g. a time 150000 ms ago gives 150000, which falls in the
        // minute branch and formats 150000/60000 = 2.
        long time = now - when;
        
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(when);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        
        // The calendar now holds the current time, so later reads of c, including the day of month
        // in the two-day branch, refer to today.
        c.setTimeInMillis(now);
        int curYear = c.get(Calendar.YEAR);
        
        // A time more than 5 seconds in the future shows its full date; smaller future offsets
        // fall through to the just-now branch.
        if (time < -OFFSET) {
            // N年M月O日
            strTime = context.getString(R.string.forum_time_year_month_day);
            strTime = String.format(strTime, year, month, day);
        } else if (time < MINUTE) {
            // 刚刚
            strTime = context.getString(R.string.forum_just_minute);
        } else if (time < HOUR) {
            // N分钟前
            strTime = context.getString(R.string.forum_time_minute);
            strTime = String.format(strTime, time/MINUTE);
        } else if (time < DAY) {
            // N小时前
            strTime = context.getString(R.string.forum_time_hour);
            strTime = String.format(strTime, time/HOUR);
        } else if (time < DAY * 2) {
            // Compares days of month: a post at 23:00 two calendar days back, read 30 hours later,
            // gives diff 2 and shows the day-before-yesterday form.
            int diff = c.get(Calendar.DAY_OF_MONTH) - day;
            if (diff < 2) {
                // 昨天HH:mm
                strTime = context.getString(R.string.forum_time_hour_minute_yesterday);
            } else {
                // 前天HH:mm
                strTime = context.getString(R.string.forum_time_hour_minute_before_yesterday);
            }
            strTime = String.format(strTime, hour, minute);
        } else {
            // Older than two days: the year is shown only when it differs from the current year.
            if (year != curYear) {
                // N年M月O日
                strTime = context.getString(R.string.forum_time_year_month_day);
                strTime = String.format(strTime, year, month, day);
            } else {
                // M月O日
                strTime = context.getString(R.string.forum_time_month_day);
                strTime = String.format(strTime, month, day);
            }
        }
        return strTime;
    }
}
