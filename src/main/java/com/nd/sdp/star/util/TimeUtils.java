package com.nd.sdp.star.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public class TimeUtils
{

    private final static String DEFAULT_TIME_ZONE = "GMT+8"; //默认东八区

    private static final String DEFAULT_PATTERN = "MM-dd"; //例: 10-16

    private static final int SECOND_TURN_MILLS = 1000;

    private static final int ZERO_VALUE = 0;

    /**
     * 时间戳转对应日期 (默认为当前时区的时间 数据库和后台返回的时间均为GMT+8 北京时间)
     * 注意：返回的时间格式为 MM-dd; 若有需要，可更改格式，则调用另一个重载方法 !
     *
     * @param lDataConst
     *            时间戳 (未完全转换毫秒的时间)
     * @return MM-dd; eg : 10-17
     */
    public static String convertTimeStampToDate(final long lDataConst)
    {
        return convertTimeStampToDate(lDataConst, DEFAULT_PATTERN);
    }

    /**
     * 时间戳转对应日期 (默认为当前时区的时间 数据库和后台返回的时间均为GMT+8 北京时间)
     * 注意：返回的时间为当前时区时间
     *
     * @param lDataConst
     *            时间戳 (未完全转换毫秒的时间)
     * @param pattern
     *            时间格式 : 年月日 时分秒 、年、月、日、 时分秒等,自行处理
     *            若填为null，则使用默认格式，这里是 MM-dd (例: 10-16 )
     * @return 对应格式的日期字符串
     */
    public static String convertTimeStampToDate(final long lDataConst, final String pattern)
    {
        // The device zone ID is passed on here, so the GMT+8 default in the three-argument method
        // applies only when a caller passes an empty zone.
        TimeZone currentTimeZone = TimeZone.getDefault();
        return convertTimeStampToDate(lDataConst, pattern, currentTimeZone.getID());
    }

    /**
     * 时间戳转对应日期 (数据库和后台返回的时间均为GMT+8 北京时间)
     *
     * @param lDataConst
     *            时间戳 (未完全转换毫秒的时间)
     * @param pattern
     *            时间格式 : 年月日 时分秒 、年、月、日、 时分秒等,自行处理
     *            若填为null，则使用默认格式，这里是 MM-dd (例: 10-16 )
     * @param timeZoneCode
     *            需要转换成的时区 (为空时使用东八区)
     * @return 对应格式的日期字符串
     */
    public static String convertTimeStampToDate(final long lDataConst, final String pattern, String timeZoneCode)
    {
        String dataStr = "";
        // Zero or negative timestamps return an empty string rather than a date near the epoch.
        if(lDataConst <= 0) {
            // 若传入非正整型参数，默认返回空
            LogUtils.w("TAG_TIME_UTIL", "\u4f20\u5165\u7684\u65f6\u95f4\u6233\u53c2\u6570\u4e3a\u975e\u6b63\u6570,\u8fd4\u56de\u7a7a\u5b57\u7b26\u4e32!");
            return dataStr;
        }
        try
        {
            SimpleDateFormat sdf = null;
            // An empty or null pattern falls back to MM-dd, the same as the one-argument overload.
            if (TextUtils.isEmpty(pattern))
            {
                sdf = new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault());
            }
            else
            {
                sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            }
            TimeZone mCurTimeZone;
            if (TextUtils.isEmpty(timeZoneCode))
            {
                //若参数未传需要转化的目标时区,则默认使用东八区
                mCurTimeZone = TimeZone.getTimeZone(DEFAULT_TIME_ZONE);
            }
            else
            {
                mCurTimeZone = TimeZone.getTimeZone(timeZoneCode);
            }
            // The timestamp is in seconds. It is made into milliseconds, then shifted from GMT+8
            // into the target zone by raw offsets only, with no daylight saving. Example: 1000 s
            // with target GMT+0 gives 1,000,000 - 28,800,000 + 0 ms.
            Long time = lDataConst * SECOND_TURN_MILLS - TimeZone.getTimeZone(DEFAULT_TIME_ZONE).getRawOffset()
                        + mCurTimeZone.getRawOffset();
            Date curTime = new Date(time);
            sdf.setTimeZone(TimeZone.getTimeZone(DEFAULT_TIME_ZONE));
            dataStr = sdf.format(curTime);
        }
        catch (Exception e)
        {
            LogUtils.e("TAG_TIME_UTIL", "\u65f6\u95f4\u6233\u8f6c\u6362\u51fa\u9519\uff0c\u539f\u56e0\uff1ae = " + e.getLocalizedMessage());
        }
        return dataStr;
    }
}
