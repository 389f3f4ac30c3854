package com.example.mylibrary.Tool;

/**
 * The library's name for com.pridero.p21.ZipUtils.
 */
public class ZipUtils extends com.pridero.p21.ZipUtils {
}
