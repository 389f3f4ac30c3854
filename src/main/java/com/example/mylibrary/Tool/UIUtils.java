/*
 * Adds static helpers on top of the parent class. dip2px and the two-argument handleMSG forward to
 * canshu.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * The library's name for com.pridero.global.tools.UIUtils, with the library's own helpers.
 */
public class UIUtils extends com.pridero.global.tools.UIUtils {

    public static int dip2px(Context context, float dpValue) {
        return canshu.dip2px(context, dpValue);
    }

    public static void handleMSG(Handler handler, int what) {
        canshu.HandleMSG(handler, what);
    }

    public static void handleMSG(Handler handler, int what, Object obj) {
        // Takes a pooled Message from the handler and attaches obj, so the receiver reads both
        // what and obj. sendMessage queues it for the handler's thread.
        Message msg = handler.obtainMessage(what);
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
