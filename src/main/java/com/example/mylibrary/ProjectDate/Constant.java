package com.example.mylibrary.ProjectDate;

import java.util.Date;

/**
 * Values the library and the app share at run time.
 */
public class Constant {
    /** Time of the login (set when the home screen opens after it; read and cleared by HomeFragment). */
    public static Date inidate;
    /** Time the home tab was shown (HomeFragment's stay time). */
    public static Date homedata;
    /** Time the payment page was opened (PayBoxMenu, Dir). */
    public static Date paydata;
    /** Speech evaluation (iFlytek) application id. */
    public static String appid = "p21";
    /** The user's daily task file (TaskManager: OSS User_MRGX/<userId>/data). */
    public static String file_task = "/histask";
    /** The date the daily task was last fetched (TaskManager writes it as "histime"). */
    public static String file_time = "/histime";
}
