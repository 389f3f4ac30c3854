/*
 * Adds getStringByPath as another name for the inherited readfromFile.
 */
package com.pridero.zcw.utils;

/**
 * The zcw name for com.example.mylibrary.Tool.FileUtils, with getStringByPath.
 */
public class FileUtils extends com.example.mylibrary.Tool.FileUtils {

    /** 读取文件全部文本; a missing file gives "". */
    public static String getStringByPath(String path) {
        return readfromFile(path);
    }
}
