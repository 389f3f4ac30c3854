/*
 * Returns this app's versionName from the PackageManager. If the package lookup fails, it logs the
 * stack trace and returns an empty string.
 */
package com.pridero.zcw.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本相关常量: the version name names the skin folder /mod/set_<version>/.
 */
public class Constants {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
