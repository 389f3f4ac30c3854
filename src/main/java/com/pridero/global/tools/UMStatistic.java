package com.pridero.global.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UMStatistic {


    /**
     * Type 0 sends a plain or parameterised event, depending on paramMap; type 1 sends a value
     * event carrying time. Any other type sends nothing.
     */
    public static void postUMEvent(Context context, int type, String name, HashMap<String, String> paramMap, int time) {
        switch (type) {
            case 0: // click event
                if (paramMap == null) {
                    MobclickAgent.onEvent(context,name);
                } else {
                    MobclickAgent.onEvent(context, name, paramMap);
                }
                break;
            case 1: // event with a value
                MobclickAgent.onEventValue(context, name, paramMap, time);
                break;
        }
    }

}
