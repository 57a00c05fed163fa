package com.oblatec.core.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class NetUtils {
    /**
     * Cached from the first context passed in; contexts given on later calls are ignored.
     */
    static ConnectivityManager connectivityManager = null;

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    /**
     * True only when there is an active network and the background data setting also allows use.
     */
    public static boolean isBackgroundDataEnabled(Context context) {
        return getConnectivityManager(context).getActiveNetworkInfo() != null
                && getConnectivityManager(context).getBackgroundDataSetting();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo wifiInfo = getConnectivityManager(context)
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = getConnectivityManager(context)
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Available means the network type can be used, not that it is connected; isWifiConnected
        // checks the active network instead. A type the device lacks (no mobile radio) gives null.
        return (wifiInfo != null && wifiInfo.isAvailable())
                || (mobileInfo != null && mobileInfo.isAvailable());
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = getConnectivityManager(context)
                .getActiveNetworkInfo();
        return networkInfo != null
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager service = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed, so any entry counts as location being on, but for the
        // passive provider, which is listed even with location off.
        List<String> list = service.getProviders(true);
        if (list != null) {
            list.remove(LocationManager.PASSIVE_PROVIDER);
        }
        return list != null && list.size() > 0;
    }

}
