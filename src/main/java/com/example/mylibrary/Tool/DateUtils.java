/*
 * Formats a timestamp string given in seconds for display.
 */
package com.example.mylibrary.Tool;

/**
 * Dates as the screens show them.
 */
public class DateUtils {

    /** Seconds since 1970 as "yyyy-MM-dd HH:mm"; what isn't a number is given back as it is. */
    public static String timet(String time) {
        try {
            // trim lets padded input parse. Seconds become milliseconds, so "1" gives 1000. Null
            // or non-numeric text lands in the catch and comes back unchanged.
            long seconds = Long.parseLong(time.trim());
            return com.pridero.zcw.utils.DateUtils.getyyyy_MM_ddhhmm(seconds * 1000L);
        } catch (Exception e) {
            return time;
        }
    }
}
