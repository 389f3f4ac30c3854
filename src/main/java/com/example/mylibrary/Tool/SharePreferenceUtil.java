/*
 * Reads and writes boolean, string and int values in the context's private preferences file named
 * "config", opening it again on each call; setters commit synchronously.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 操作配置文件的工具类
 */
public class SharePreferenceUtil {
	public static boolean getBoolean(Context context, String key, boolean defValue){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Returns defValue when the key is absent; a key stored with another type throws
		// ClassCastException.
		return sp.getBoolean(key, defValue);
	}	
	
	public static void setBoolean(Context context, String key, boolean isChecked){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean(key, isChecked);
		// commit writes to disk before returning; its boolean success result is not checked.
		edit.commit();
	}
	
	public static String getString(Context context, String key, String defValue){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// A null defValue comes back as null when the key is missing.
		return sp.getString(key, defValue);
	}	
	
	public static void setString(Context context, String key, String value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	public static int getInt(Context context, String key, int defValue){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}	
	
	public static void setInt(Context context, String key, int value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}
}
