/*
 * Returns true only when ConnectivityManager reports an active network that is available; with no
 * active network it returns false.
 */
package com.lordator.bp_road.common;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetWorkUtils {
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager nw = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != nw.getActiveNetworkInfo()){
            return nw.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }
}
