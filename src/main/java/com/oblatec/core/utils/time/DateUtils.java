/*
 * Formats epoch-millisecond values with a pattern, through a new SimpleDateFormat in the default
 * locale and time zone on each call. Absent input gives an empty string instead of a date: null
 * for the Long overloads, and 0 for formatDateOrEmpty.
 */
package com.oblatec.core.utils.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {


    public static long getCurrentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * 时间格式化
     */
    public static String formatDateTime12(long time) {
        // "hh" is the 12-hour clock and the pattern has no AM/PM marker, so 13:05 and 01:05 both
        // come out as 01:05.
        return formatDateNullable(time, "yyyy-MM-dd hh:mm:ss");
    }

    /**
     * 输入小时为24小时格式
     */
    public static String formatDateTime24(long time) {
        // "HH" runs 00–23, so 13:05 stays 13:05.
        return formatDateNullable(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 为提升灵活性,外部传入日期格式
     */
    public static String formatDateNullable(Long time, String format) {
        // Callers passing a primitive long, such as formatDateTime12, autobox it, so the null
        // branch only occurs for direct callers passing null.
        String result = "";
        if (time == null) {
            result = "";

        } else {
            Date date = new Date(time);

            SimpleDateFormat formatter = new SimpleDateFormat(format);

            result = formatter.format(date);
        }
        return result;
    }

    /**
     * 为提升灵活性,外部传入日期格式
     */
    public static String formatDateSafe(Long time, String format) {
        if (time == null) {
            return "";
        } else {
            Date date = new Date(time);

            SimpleDateFormat formatter = new SimpleDateFormat(format);

            return formatter.format(date);
        }

    }

    /**
     * 0 counts as "no time", so the epoch instant itself cannot be formatted here; any other
     * value, including negatives, is formatted.
     */
    public static String formatDateOrEmpty(long time, String format) {
        if (time == 0L) {
            return "";
        } else {
            Date date = new Date(time);

            SimpleDateFormat formatter = new SimpleDateFormat(format);

            return formatter.format(date);
        }
    }

    /**
     * Returns the field index Calendar.DATE, for use with Calendar.get or set, not today's day of
     * the month.
     */
    public static int getDayField() {
        Calendar.getInstance();

        return Calendar.DATE;
    }

    /**
     * Returns the field constant Calendar.MONTH, not the current month; Calendar month values are
     * 0-based.
     */
    public static int getMonthField() {
        Calendar.getInstance();

        return Calendar.MONTH;
    }

    /**
     * Returns the field constant Calendar.YEAR, not the current year.
     */
    public static int getYearField() {
        Calendar.getInstance();

        return Calendar.YEAR;
    }

}
