/*
 * Stand-in for iFlytek's com.iflytek.cloud.SpeechUtility (the SDK can't be had here): holds the
 * "appid=..." setting; nothing is sent anywhere.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
