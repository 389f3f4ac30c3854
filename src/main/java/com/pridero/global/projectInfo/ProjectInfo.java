/*
 * Supplies app-wide values: a fixed version string, a user id and name read from files under the
 * storage roots, and a data-path prefix chosen by Android version.
 */
package com.pridero.global.projectInfo;

import android.os.Build;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.tools.UIUtils;
import com.pridero.p21.sdcard;

import java.util.List;

public class ProjectInfo {

    public static List<String> NowSdPath;

    public static String getVersionName(){
        return "4.94";
    }

    public static String getUserId(){
        // Each call overwrites the shared static NowSdPath before the read, and getUserName does
        // the same.
        NowSdPath = new sdcard().GetInitDir();

        return canshu.getStrFromFile(NowSdPath, "/no_err");
    }
    public static String getUserName() {

        NowSdPath = new sdcard().GetInitDir();

        return canshu.getStrFromFile(NowSdPath, "/tu_err");
    }

    public static String getDataPath() {

        // From KitKat on, the prefix is the app's own Android/data folder named after its package;
        // older devices use a fixed folder.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            return "/Android/data/" + UIUtils.getContext().getPackageName();
        }else{
            return "/pridero";
        }
    }


}
