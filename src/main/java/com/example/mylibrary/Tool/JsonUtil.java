/*
 * Wraps Gson conversions and asset reading so that failures come back as null or partial text
 * instead of exceptions.
 */
package com.example.mylibrary.Tool;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {
	/**
	 * A fresh default Gson is built on each call. Malformed JSON or a type mismatch prints the
	 * stack trace and yields null.
	 */
	public static <T> T jsonObjToJava(String json, Class<T> type){
		try {
			GsonBuilder gb = new GsonBuilder();
			Gson g = gb.create();
			return g.fromJson(json,type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * The type argument should describe the list, for example one from a Gson TypeToken. Errors
	 * return null without logging.
	 */
	public static<T> List<T> jsonArrayToJava(String json,Type type )
	{
		try {
			GsonBuilder gb = new GsonBuilder();
			Gson g = gb.create();
			return g.fromJson(json,type);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Serialization errors return null without logging.
	 */
	public static String javaToJson(Object src, Type typeOfSrc){
		try {
			GsonBuilder gb = new GsonBuilder();
			Gson g = gb.create();
			return g.toJson(src,typeOfSrc);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Lines from the asset are joined without line breaks. An IOException returns whatever was
	 * read, which is "" if the asset cannot be opened.
	 */
	public static  String getJson(Context context,String fileName){
		StringBuilder stringBuilder=new StringBuilder();
		try {
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					context.getAssets().open(fileName)));
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

}
