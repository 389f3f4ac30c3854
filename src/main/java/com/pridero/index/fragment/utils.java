/*
 * Static dp and px conversions that delegate unchanged to canshu, so their rounding is canshu's.
 */
package com.pridero.index.fragment;

import android.content.Context;

import com.example.mylibrary.Tool.canshu;

/**
 * dp and px conversions of the course boards (the same as canshu's).
 */
public class utils {
    public static int dip2px(Context context, float dpValue) {
        return canshu.dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return canshu.px2dip(context, pxValue);
    }
}
