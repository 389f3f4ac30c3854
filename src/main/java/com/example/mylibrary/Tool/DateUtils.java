package com.example.mylibrary.Tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them.
 */
public class DateUtils {

    /** Seconds since 1970 as "yyyy-MM-dd HH:mm"; what isn't a number is given back as it is. */
    public static String timet(String time) {
        try {
            long seconds = Long.parseLong(time.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
        } catch (Exception e) {
            return time;
        }
    }
}
