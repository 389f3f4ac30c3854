/*
 * Stores and reads single user and session values in one private preferences file named "test",
 * each under its own key, so each writer and its reader must use the same key string. Every write
 * opens an editor and commits it at once. Every read falls back to a default when the key is
 * absent: an empty string for text, 999 for the login type, and a fixed display name for the
 * nickname. readUserName writes straight into a TextView instead of returning the value.
 */
package com.pridero.zcw.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

/**存储数据工具类
 */

public class SharedPreferencesUtil {

    public static void writeUserName(String nickname, Context mcontext) {
        SharedPreferences sp = mcontext.getSharedPreferences("test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("nickName", nickname);
        // commit writes to disk before returning and blocks the calling thread; its boolean result
        // is not checked here.
        editor.commit();// 确定修改
    }

    public static void writeHeadImg(String imgurl, Context mcontext) {
        SharedPreferences sp = mcontext.getSharedPreferences("test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("imgurl", imgurl);
        editor.commit();// 确定修改
    }

    public static String readHeadImg(Context mcontext) {
        SharedPreferences sp = mcontext.getSharedPreferences("test", Context.MODE_PRIVATE);
        String headImgUrl = sp.getString("imgurl", "");
        return headImgUrl;
    }

    public static void writeLoginType(int loginFlag, Context mcontext) {
        SharedPreferences sp = mcontext.getSharedPreferences("test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("type", loginFlag);
        editor.commit();// 确定修改
    }

    public static int readLoginType(Context mcontext) {
        SharedPreferences sp = mcontext.getSharedPreferences("test", Context.MODE_PRIVATE);
        // 999 is the result whenever writeLoginType has never run for this file.
        int loginFlag = sp.getInt("type", 999);
        return loginFlag;
    }

    public static void writeDingDan(String id, Context context) {
        SharedPreferences sp = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("id", id);
        editor.commit();// 确定修改
    }

    public static String readDingDan(Context context) {
        SharedPreferences sp = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        String id = sp.getString("id", "");
        return id;
    }

    @SuppressLint("NewApi")
    public static void readUserName(Context context, TextView tv) {
        SharedPreferences sp = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        String nickName = sp.getString("nickName", "");
        // An empty stored nickname is treated the same as a missing one and shows the default
        // name.
        if (nickName.isEmpty()) {
            tv.setText("兔小白");
        } else {
            tv.setText(nickName);
        }
    }

    public static void write_resId(String resId, Context context) {
        SharedPreferences sp = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // read_resid reads this same "resid" key despite the different capitalisation of the
        // method names.
        editor.putString("resid", resId);
        editor.commit();// 确定修改
    }

    public static String read_resid(Context mcontext) {
        SharedPreferences sp = mcontext.getSharedPreferences("test", Context.MODE_PRIVATE);
        String resId = sp.getString("resid", "");
        return resId;
    }

    // 存储设备号
    public static void write_derviceId(String derviceid,Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key spelling "dervice_id" must match the one in read_derviceId exactly.
        editor.putString("dervice_id", derviceid);
        editor.commit();// 确定修改
    }


    public static String read_derviceId(Context mcontext) {
        SharedPreferences sp = mcontext.getSharedPreferences("test", Context.MODE_PRIVATE);
        return sp.getString("dervice_id", "");
    }

}
