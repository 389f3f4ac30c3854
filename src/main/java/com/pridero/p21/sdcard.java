/*
 * Lists mounted storage volumes with their free space, largest first. On API 14 and later, the
 * volume paths come from StorageManager's getVolumePaths through reflection, looked up once in the
 * constructor. Older versions fall back to the single external storage directory when it is
 * mounted. GetInitDir keeps only volumes whose directory listing succeeds, measures free space
 * with StatFs, and returns path and size pairs.
 */
package com.pridero.p21;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import com.pridero.global.tools.UIUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class sdcard {
    private StorageManager mStorageManager;
    private Method mMethodGetPaths;
    private Activity mActivity;

    @SuppressLint("InlinedApi")
    public sdcard(Activity aActivity) {
        mActivity = aActivity;
        // With a null activity, the storage manager and method stay null, and later volume lookups
        // return null.
        if (mActivity != null) {
            mStorageManager = (StorageManager) mActivity.getSystemService(Context.STORAGE_SERVICE);
            try {
                mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
            }
        }
    }

    @SuppressLint("InlinedApi")
    public sdcard() {
        mStorageManager = (StorageManager) UIUtils.getContext().getSystemService(Context.STORAGE_SERVICE);
        try {
            mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }
    }

    String[] getVolumePathsFor14() {
        try {
            return (String[]) mMethodGetPaths.invoke(mStorageManager);
        } catch (IllegalArgumentException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    String[] getVolumePaths() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return getVolumePathsFor14();
        } else {
            String status = Environment.getExternalStorageState();

            // An unmounted card yields null, which GetInitDir turns into an empty list.
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                return null;
            }
            return new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()};
        }
    }

    public List<String> GetInitDir() {
        List<String> aRet = new ArrayList<String>();
        //取各存储卷的路径及剩余容量(MB)
        String[] paths = getVolumePaths();
        if (paths == null) {
            return aRet;
        }
        List<String> p = new ArrayList<String>();
        List<Long> aFreeBytes = new ArrayList<Long>();
        for (int i = 0; i < paths.length; i++) {
            long aFreeGB = 0;
            File path = new File(paths[i]);
            String[] files = path.list();
            // A null listing means the path is not a readable directory, so that volume is left
            // out.
            if (files == null) {
                Log.d("url:", "" + i + "--" + paths[i].toString() + "---" + "noooo!");
                continue;
            }
            StatFs sf = new StatFs(path.getPath());
            long blockSize = (long) sf.getBlockSize();
            long availCount = (long) sf.getAvailableBlocks();
            // aFreeGB holds megabytes: for example, 100000 free blocks of 4096 bytes give
            // 409600000 / 1024 / 1024 = 390.
            aFreeGB = availCount * blockSize / 1024 / 1024;
            p.add(paths[i].toString());
            aFreeBytes.add(aFreeGB);
            Log.d("url:", "" + i + "--" + paths[i].toString() + "---" + "ok!" + "---" + aFreeGB);
        }
        int length = p.size();
        Log.d("url:", "length:" + length);
        String[] paths2 = p.toArray(new String[length]);
        Long[] aFreeBytes2 = aFreeBytes.toArray(new Long[length]);
        //按剩余容量从大到小排序
        for (int i = 0; i < length; i++) {
            for (int j = 0; j < length - 1; j++) {
                if (aFreeBytes2[j] < aFreeBytes2[j + 1]) {
                    String p2 = paths2[j];
                    Long f = aFreeBytes2[j];
                    paths2[j] = paths2[j + 1];
                    aFreeBytes2[j] = aFreeBytes2[j + 1];
                    paths2[j + 1] = p2;
                    aFreeBytes2[j + 1] = f;
                }
            }
        }


        // The result alternates path and size string: volumes A with 500 and B with 2000 give [B,
        // "2000", A, "500"].
        for (int i = 0; i < length; i++) {
            aRet.add(paths2[i]);
            aRet.add(aFreeBytes2[i] + "");
        }
        return aRet;
    }
}
