/*
 * Builds plan file paths: getOnlylevelPath(5) gives /5/mod/level.plan, and two fixed paths sit
 * under /plan.
 */
package com.pridero.Learnplan;

public class Path{
    //then the only path
    public static  String getOnlylevelPath(int id){
        String ONLY_PATH = "/mod/level.plan";
        String LEVEL_PATH = "/" + id;
        ONLY_PATH = LEVEL_PATH + ONLY_PATH;
        return ONLY_PATH;
    }
    // all File
    public static final String ALL_LEVELPATH = "/plan/all.plan";
    public static final String ALL_LEVEL_DIR = "/plan/DIR.txt";




}
