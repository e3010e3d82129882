/*
 * Date helpers: shared SimpleDateFormat instances for display, and calendar-day comparisons using
 * Android Time in the default time zone.
 */
package com.hn.util;

import android.text.format.Time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public final static DateFormat timeAmPmFormat = new SimpleDateFormat("h:mm a");
    public final static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public final static DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    public final static DateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    public final static DateFormat chineseMonthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH时mm分");
    public final static DateFormat chineseHourMinuteFormat = new SimpleDateFormat("HH时mm分");

    public static String formatDateTime(long time) {
        return formatDateTime(new Date(time));
    }

    public static String formatDateTime(Date date) {
        // SimpleDateFormat keeps mutable state, so each use locks the shared instance.
        synchronized (dateTimeFormat) {
            return dateTimeFormat.format(date);
        }
    }

    public static String formatDate(Date date) {
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    public static String formatDate(long time) {
        return formatDate(new Date(time));
    }

    public static boolean isSameDay(long time1, long time2) {
        Time t1 = new Time();
        t1.set(time1);
        Time t2 = new Time();
        t2.set(time2);
        // Compares calendar fields, not elapsed time: 23:59 and 00:01 the next day count as
        // different days.
        return t2.year == t1.year && t2.month == t1.month && t2.monthDay == t1.monthDay;
    }

    public static boolean isWithinDays(long time, int daysBefore, int daysAfter) {
        boolean ret = false;
        // A negative daysBefore + daysAfter always gives false. Example: with daysBefore 1 and
        // daysAfter 0, any time on yesterday's or today's date matches, including times later
        // today than now, because whole calendar days count at both ends.
        if (daysBefore + daysAfter >= 0) {
            long now = System.currentTimeMillis();
            long t1 = now - daysBefore * 24L * 3600 * 1000;
            long t2 = now + daysAfter * 24L * 3600 * 1000;
            if (isSameDay(t1, time) || isSameDay(t2, time)) {
                ret = true;
            } else {
                ret = time >= t1 && time <= t2;
            }
        }

        return ret;
    }
}
