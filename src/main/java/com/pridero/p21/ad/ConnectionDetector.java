/*
 * Reports whether any network the system knows of is currently connected. It returns true on the
 * first CONNECTED entry, and false when the connectivity service or its network list is
 * unavailable.
 */
package com.pridero.p21.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    /**
     * 网络是否连通
     *
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (NetworkInfo network : networkInfo) {
                    // Only the CONNECTED state counts, so a network that is still connecting is
                    // treated as unavailable.
                    if (NetworkInfo.State.CONNECTED == network.getState()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
