package com.pridero.global.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMStatistic {


    /**
     * Type 0 sends a plain or parameterised event, depending on paramMap; type 1 sends a value
     * event carrying time. Any other type sends nothing. Parameter values are sent as their text.
     */
    public static void postUMEvent(Context context, int type, String name, HashMap<String, ?> params, int time) {
        HashMap<String, String> paramMap = null;
        if (params != null) {
            paramMap = new HashMap<String, String>();
            for (Map.Entry<String, ?> e : params.entrySet()) {
                paramMap.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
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
