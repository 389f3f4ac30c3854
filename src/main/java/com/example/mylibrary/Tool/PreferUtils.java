/*
 * Reads and writes the "config" SharedPreferences file. Writes go through
 * SharePreferenceUtil.setString, while remove and contains open the file directly with
 * MODE_PRIVATE.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences of the app ("LOGIN", "NEW"), in SharePreferenceUtil's "config" file.
 */
public class PreferUtils {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        SharePreferenceUtil.setString(context, key, value);
    }

    public static void remove(Context context, String key) {
        // commit blocks until the change is written to disk; its boolean result is ignored.
        sp(context).edit().remove(key).commit();
    }

    public static boolean contains(Context context, String key) {
        // This is true for a key stored with any value type, not only strings.
        return sp(context).contains(key);
    }
}
