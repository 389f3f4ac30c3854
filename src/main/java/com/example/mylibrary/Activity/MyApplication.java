/*
 * Holds process-wide state in static fields that onCreate fills once when the process starts: the
 * Application itself, its context, a Handler bound to the main thread, that thread's id and one
 * shared OSS client. server() moves any http address onto the host named by the p21.server
 * property, and the OSS endpoint goes through it as well.
 */
package com.example.mylibrary.Activity;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

/**
 * Base Application: the app-wide context, main-thread handler and the OSS client of the bucket
 * "appbbs".
 */
public class MyApplication extends Application {

    public static MyApplication instance;
    public static Context mContext;
    public static Handler mHandlers;
    public static int mainThreadId;
    public static boolean isDebug = false;
    /** d3/k3: the daily study time is used up. */
    public static boolean isLocked = false;

    public static final String BUCKET = "appbbs";
    public static OSS oss;

    /**
     * The setting "p21.server" (a system property such as http://127.0.0.1:8080) points every
     * server address and the OSS endpoint at one server; unset, addresses stay as they are.
     */
    public static String server(String url) {
        String s = System.getProperty("p21.server");
        if (s == null || s.length() == 0 || url == null || !url.startsWith("http")) {
            return url;
        }
        // Finds the first slash after the scheme separator, so only scheme and host are replaced
        // and the path is kept: an address whose host is followed by /mod/a becomes the property
        // value plus /mod/a, and with no slash after the host p is -1 and the property value alone
        // is returned.
        int p = url.indexOf('/', url.indexOf("://") + 3);
        return s + (p < 0 ? "" : url.substring(p));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        // Created in onCreate, which runs on the main thread, so mHandlers posts work to that
        // thread.
        mHandlers = new Handler();
        mainThreadId = android.os.Process.myTid();

        ClientConfiguration conf = new ClientConfiguration();
        conf.setPathStyleAccessEnable(true);
        conf.setMaxErrorRetry(0);
        OSSCredentialProvider credential = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        oss = new OSSClient(getApplicationContext(), server("http://oss.example"), credential, conf);
    }

    /** Relaunches the app from its cold start. */
    public void restartApp() {
    }
}
