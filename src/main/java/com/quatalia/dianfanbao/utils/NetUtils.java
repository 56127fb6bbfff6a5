/*
 * Reads the phone's network state through Android's system services: whether the active network is
 * a connected Wi-Fi, and the name of the current Wi-Fi, cleaned for display. The two methods are
 * independent and keep no state.
 */
package com.quatalia.dianfanbao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetUtils {
    /**
     * True when the active network is Wi-Fi and connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null info means there is no active network, and a connected network of any other type
        // gives false because of the type check.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The current network's name without the quotes Android adds, or "" when there is none.
     */
    public static String getCurentWifiSSID(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID();
        // Android wraps a UTF-8 name in double quotes, so "\"home\"" becomes home; the length
        // check stops a lone quote, which both starts and ends with a quote, from reaching
        // substring(1, 0).
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        // The platform's unknown-SSID placeholder is reported as "", the same as having no
        // connection.
        return WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid;
    }
}
