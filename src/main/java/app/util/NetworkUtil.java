/*
 * Classifies the device's current connection into small numeric codes taken from the active
 * NetworkInfo, and finds the device's site-local IPv4 address. getConnectionType builds on
 * getNetworkType, which matches the lowercased APN or type name against fixed substrings.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

public class NetworkUtil {
    public static Uri NETWORK_CARRIER_URL = Uri.parse("content://telephony/carriers/preferapn");

    public static byte getNetworkType(Context context) {
        NetworkInfo networkInfo = null;
        // Any exception while asking ConnectivityManager is swallowed, leaving networkInfo null so
        // the method returns 0.
        try {
            networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
        }
        String apn = null;
        if (networkInfo == null) {
            return 0;
        } else {
            // The extra info is used first, and the type name only when the extra info is empty.
            // For example, a null extra with type name WIFI becomes wifi and returns 1.
            apn = networkInfo.getExtraInfo();
            if (TextUtils.isEmpty(apn)) {
                apn = networkInfo.getTypeName();
            }
            if (!TextUtils.isEmpty(apn)) {
                apn = apn.toLowerCase();
                // The checks run in this order and the first substring found wins, so an APN such
                // as cmnet_x returns 6. A name that matches none of them returns 0.
                if (apn.indexOf("wifi") > -1) {
                    return 1;
                } else if (apn.indexOf("ctnet") > -1) {
                    return 2;
                } else if (apn.indexOf("ctwap") > -1) {
                    return 3;
                } else if (apn.indexOf("cmnet") > -1) {
                    return 6;
                } else if (apn.indexOf("cmwap") > -1) {
                    return 4;
                } else if (apn.indexOf("uniwap") > -1 || apn.indexOf("3gwap") > -1) {
                    return 5;
                } else if (apn.indexOf("uninet") > -1 || apn.indexOf("3gnet") > -1) {
                    return 7;
                }
            }
            return 0;
        }
    }

    public static byte getConnectionType(Context context) {
        boolean isWifiConnected = false;
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            isWifiConnected = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            isWifiConnected = false;
        }
        // An active Wi-Fi network returns 1 at once. Otherwise network types 2 or 3 give 10, 4 or
        // 6 give 12, 5 or 7 give 11, and anything else gives 0; for example, uninet gives 7 and
        // then 11.
        if (isWifiConnected) {
            return 1;
        }
        byte networkType = getNetworkType(context);
        if (networkType == 3 || networkType == 2) {
            return 10;
        }
        networkType = getNetworkType(context);
        if (networkType == 4 || networkType == 6) {
            return 12;
        }
        networkType = getNetworkType(context);
        if (networkType == 5 || networkType == 7) {
            return 11;
        }
        return 0;
    }
    /** This device's IPv4 address on the local network (what a PC on the LAN connects to), or "". */
    public static String getIpAddress(Context context) {
        try {
            for (java.net.NetworkInterface nif : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or loopback are skipped. The first site-local IPv4
                // address found (in 10.x, 172.16–31.x or 192.168.x) is returned, and any exception
                // leads to the empty string.
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (java.net.InetAddress address : java.util.Collections.list(nif.getInetAddresses())) {
                    if (address instanceof java.net.Inet4Address && address.isSiteLocalAddress()) return address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
