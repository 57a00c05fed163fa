/*
 * Formats epoch milliseconds with shared static formatters, and reads the current time.
 * formatMillis is the single point that touches a formatter, holding that formatter's lock while
 * it formats. getTodayStartTimestamp gives the start of the current local day in seconds.
 */
package com.oblatec.core.utils.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * Shared formatters that fix the default locale and time zone when the class loads. A
     * SimpleDateFormat is not safe for concurrent use, so formatMillis formats under its lock.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Date-only counterpart, bound by the same lock rule, so pass it through formatMillis or
     * formatCurrentTime.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Throwing keeps the class from being instantiated, even by reflection.
     */
    private TimeUtils() {
        throw new AssertionError();
    }
    public static String formatMillis(long timeMillis,
                                      SimpleDateFormat simpleDateFormat) {
        // The lock is the formatter object itself, so other code that uses the same shared
        // formatter directly must lock on it too.
        synchronized (simpleDateFormat) {
            return simpleDateFormat.format(new Date(timeMillis));
        }
    }
     //时间格式化
     public static String formatMillisDateTime(long timeMillis) {
             return formatMillis(timeMillis, dateTimeFormat);
     }

     //得到系统当前时间的毫秒数，返回的值是long型
     public static long getCurrentMillis() {
         return System.currentTimeMillis();
     }
     //日期时间的字符串形式date : yyyy-MM-dd time : HH:mm:ss
     public static String getCurrentDateTime() {
         return formatMillisDateTime(getCurrentMillis());
     }
     public static String formatCurrentTime(SimpleDateFormat simpleDateFormat) {
         return formatMillis(getCurrentMillis(), simpleDateFormat);
     }
     // 返回的是秒
     public static long getTodayStartTimestamp(){
         long timeMillis = System.currentTimeMillis();
              Date date = new Date(timeMillis);
         // A fresh local formatter, so this method needs no lock.
         SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
         String allDate = simpleDateFormat.format(date);
         try {
             // Parsing a string that holds only the date yields 00:00:00 local time, so a moment
             // at 14:30 becomes midnight of that day.
             date = simpleDateFormat.parse(allDate);
             // Divided by 1000, so the result is in seconds, not milliseconds.
             timeMillis = date.getTime() / 1000;
         } catch (ParseException e) {
             e.printStackTrace();
         }
         return timeMillis;
     }

}
