/*
 * Stand-in for AutoLayout's configuration (the library is not served): the design size from the
 * manifest's meta-data design_width/design_height (none: the screen's own size), and the screen's
 * size, with or without the system bars (useDeviceSize).
 */
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class AutoLayoutConifg {

    private static AutoLayoutConifg instance = new AutoLayoutConifg();
    private boolean useDeviceSize;
    private int designWidth, designHeight, screenWidth, screenHeight;

    public static AutoLayoutConifg getInstance() {
        return instance;
    }

    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        return this;
    }

    /** Reads the sizes; the screen's own size stands for a design size that isn't given. */
    public void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (!useDeviceSize) {
            int bar = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            screenHeight -= bar > 0 ? context.getResources().getDimensionPixelSize(bar) : 0;
        }
        // A manifest without design_width or design_height falls back to the screen size here,
        // whereas AutoLayout's own configuration throws for a missing design size.
        designWidth = screenWidth;
        designHeight = screenHeight;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                designWidth = ai.metaData.getInt("design_width", designWidth);
                designHeight = ai.metaData.getInt("design_height", designHeight);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the package is always found
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }
}
