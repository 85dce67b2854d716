/*
 * Reports the device's active connection as a short text label and answers whether any network is
 * usable. getNetworkType reads ConnectivityManager and, for cellular links, TelephonyManager to
 * pick a NetworkType. getNetworkTypeName then maps that type to text such as "wifi" or "4g".
 * isNetworkAvailable checks only that an active network exists and is available.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bytedance.tea.crash.upload.NetworkState.NetworkType;

public final class NetworkUtils {
    public static String getNetworkTypeName(Context context) {
        return getNetworkTypeName(getNetworkType(context));
    }

    public static String getNetworkTypeName(NetworkType networkType) {
        // Types without a label, such as NONE, give the empty string. A null argument makes the
        // switch throw, which the catch also turns into the empty string.
        String network = "";
        try {
            switch (networkType) {
                case WIFI:
                    network = "wifi";
                    break;
                case MOBILE_2G:
                    network = "2g";
                    break;
                case MOBILE_3G:
                    network = "3g";
                    break;
                case MOBILE_4G:
                    network = "4g";
                    break;
                case MOBILE:
                    network = "mobile";
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
        return network;
    }

    private static NetworkType getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return NetworkType.NONE;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // An active network that is not available counts as NONE, the same as having no
            // network at all.
            if (info != null && info.isAvailable()) {
                int type = info.getType();
                if (ConnectivityManager.TYPE_WIFI == type) {
                    return NetworkType.WIFI;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    // The listed UMTS, EVDO, eHRPD and HSPA subtypes map to 3G and LTE maps to 4G.
                    // Every other cellular subtype, including 2G ones, falls through to the
                    // generic MOBILE.
                    switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            return NetworkType.MOBILE_3G;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return NetworkType.MOBILE_4G;
                    }
                    return NetworkType.MOBILE;
                } else {
                    // Active links that are neither Wi-Fi nor mobile are also reported as MOBILE.
                    return NetworkType.MOBILE;
                }
            }
            return NetworkType.NONE;
        } catch (Throwable t) {
            // Any exception, such as one from a null context, is reported as MOBILE rather than
            // NONE.
            return NetworkType.MOBILE;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Only availability of the active network is checked; its type plays no part, and any
            // exception leaves the answer false.
            if (ni != null && ni.isAvailable()) {
                networkAvailable = true;
            }
        } catch (Exception ignored) {
        }
        return networkAvailable;
    }

}
