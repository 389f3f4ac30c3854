/*
 * Text helpers that split a list-like string into items and shorten text shown in a TextView.
 */
package com.pridero.zcw.utils;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringUtils {

    /***
     *  按标点、序号和括号内容拆分字符串，结果存放在list
     * @param text
     * @return
     */
    public static List<String> getCnByString(String text) {

        // Splits on letters followed by a dot, runs of semicolons or commas in either width,
        // digits 1-9 followed by a dot, and a bracketed span. For example, "1.苹果；2.梨(水果)" leaves
        // "苹果" and "梨" once the blank pieces are dropped below.
        String[] strary = text.split("([a-zA-Z]+\\.)|([；;,，]+)|([1-9]+\\.)|([\\(（].*[\\)）])");

        List<String> list = java.util.Arrays.asList(strary); //将数组转换成集合

        List<String> resultList = new ArrayList<>();

        for (String str : list) {
            if (str != null && str.trim().length() != 0) {
                resultList.add(str);
            }
        }
        // If every piece was blank, the whole input becomes the single item, so the list is never
        // empty.
        if(resultList.size() == 0){
            resultList.add(text);
        }
        return resultList;
    }

    /**
     * 限制显示文字的个数
     *
     * @param tv
     * @param text
     * @param limitnum
     */
    public static void setLimitCountChar(TextView tv, String text, int limitnum){
        // Counts UTF-16 chars, so a limit of 5 turns a 7-character text into its first 5
        // characters plus "...".
        if(text.length() > limitnum){
            StringBuilder sb = new StringBuilder();
            sb.append(text.substring(0, limitnum));
            sb.append("...");
            tv.setText(sb.toString());
        }else{
            tv.setText(text);
        }
    }






}
