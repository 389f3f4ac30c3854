/*
 * Stand-in for AutoLayout's AutoUtils (the library is not served): scales a view's pixel sizes and
 * padding from the design size to the screen.
 */
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

    public static void autoSize(View view) {
        AutoLayoutConifg c = AutoLayoutConifg.getInstance();
        c.init(view.getContext());
        float sx = (float) c.getScreenWidth() / c.getDesignWidth();
        float sy = (float) c.getScreenHeight() / c.getDesignHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = Math.round(lp.width * sx);
            }
            if (lp.height > 0) {
                lp.height = Math.round(lp.height * sy);
            }
        }
        view.setPadding(Math.round(view.getPaddingLeft() * sx), Math.round(view.getPaddingTop() * sy),
                Math.round(view.getPaddingRight() * sx), Math.round(view.getPaddingBottom() * sy));
    }
}
