package com.pridero.zcw.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 时间操作工具类
 */
public class TimeUtils {

    /**
     * These are durations in seconds: 900 is 15 minutes and 300 is 5 minutes.
     */
    public static final long free_use_time15 = 900L;

    public static final long free_use_time5 = 300L;

    private static Timer mTimer; // 定时器

    public static long mTotalTime;//总时间

    //  当前剩余时间
    public static long mCurrTime;

	/**
	 *
	 * @param preLotalTime 时间格式为 分:秒.毫秒，或者 "end"
	 * @return 返回单位强转到毫秒
	 */
    public static long getsyMiliSecond(String preLotalTime) {

        if ("end".equals(preLotalTime)) {
            // The end marker maps to the largest int, so it compares later than any parsed time.
            return Integer.MAX_VALUE; //整数最大的值  Integer.MAX_VALUE 2147483647
        }
        String[] twoTime = preLotalTime.split(":");
        String minute = twoTime[0];
        // The part after the dot is a fraction of a second, so "1:02.5" gives 62500 and "00:20.97"
        // gives 20970.
        String[] second = twoTime[1].split("\\.");
        // 转化成毫秒

        long time = Math.round(Double.parseDouble("0." + second[1]) * 1000) + (Long.parseLong(second[0]) * 1000) + (Long.parseLong(minute) * 60 * 1000);
        return time;
    }

	/**
	 *
	 * @param min 秒数
	 * @return 分:秒
	 */
    public static String getMMssTimeBySecond(long min) {
        // Seconds are not zero-padded, e.g. 65 gives "1:5".
        String prepareMMss = (min / 60) + ":" + min % 60;
        return prepareMMss;
    }


    public interface OnTimeSkipListener {
        /**
         * 每秒回调一次
         *
         * @param totalTime 总的时间
         * @param currTime  剩余的时间s
         */
        void onTimeSkip(long totalTime, long currTime);
    }

    /**
     * 准备开始
     *
     * @param context    上下文
     * @param totalTime  总时间
     * @param timePasted 当前剩余时间
     */
    public static void prepareCountDownTimer(Context context, long totalTime, long timePasted) {
        // Ignored while a timer already exists, so an earlier total and remaining time stay in
        // effect.
        if (mTimer == null) {
            mTimer = new Timer();
            mTotalTime = totalTime;
            mCurrTime = timePasted;
        }
    }

    /**
     * 开始计时
     *
     * @param onTimeSkipListener
     */
    public static void startCountDown(final OnTimeSkipListener onTimeSkipListener) { //接口回调
        if (mTimer != null) {
            // Ticks every second starting at once, so the first tick lowers the count immediately;
            // it stops after the count goes below zero, which means the listener also sees -1.
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    mCurrTime -= 1;
                    if (onTimeSkipListener != null) {
                        onTimeSkipListener.onTimeSkip(mTotalTime, mCurrTime);
                    }
                    if (mCurrTime < 0) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * 停止计时
     *
     * @param context
     * @param sharedPreName 计时器存储时间
     */
    public static void stopCountDown(Context context, String sharedPreName) {
        // Saves the remaining time before stopping, keyed by the given name in "voca_counter".
        saveTCTime(context, sharedPreName);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 更新保存时间
     *
     * @param context
     * @param sharedPreName
     */
    public static void saveTCTime(Context context, String sharedPreName) {
        SharedPreferences.Editor editor = context.getSharedPreferences("voca_counter", 0)
                .edit();
        editor.putLong(sharedPreName, mCurrTime);
        editor.commit();
    }

	public static String getHourOrMinuteByMillSecond(long cpl){
		// Minutes count only the part below one hour, and whole hours win, e.g. 5400000 ms gives
		// "1小时".
		long seccond=cpl%(60 * 60 * 1000)/1000;
		long minute=seccond/60;
		long hour=cpl/(60 * 60 * 1000);
		if (hour!=0) {
			return hour+"小时";
		}
		return minute+"分钟";
	}
}
