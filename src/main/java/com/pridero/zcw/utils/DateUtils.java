/*
 * Formats epoch milliseconds in the default time zone; for example, 0 in a UTC zone gives
 * "1970-01-01 00:00".
 */
package com.pridero.zcw.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 毫秒时间转为 yyyy-MM-dd HH:mm
     */
    public static String getyyyy_MM_ddhhmm(long millis) {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
