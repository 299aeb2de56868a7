package de.weldetia.zennolin.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Diese Klasse stellt Utilities für eine Verbindungsprüfung zur Verfügung
 */
public class Connectivity {
    /**
     * Diese Methode liefert die active NetworkInfo
     *
     * @param context Context
     * @return NetworkInfo if it exists
     */
    @Nullable
    @SuppressWarnings({"ConstantConditions", "deprecation"})
    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo();
    }

    /**
     * True when a network is connected and the phone reports a connected data state; without a
     * TelephonyManager only the network check counts.
     */
    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /** True when the active network is billed by data volume (cellular or a metered hotspot). */
    public static boolean isMetered(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null || cm.isActiveNetworkMetered();
    }

    public static boolean isMobileDataActive(Context context) {
        TelephonyManager tMgr =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return isNetworkConnected(context) && (tMgr == null || tMgr.getDataState() == TelephonyManager.DATA_CONNECTED);
    }

    /**
     * Diese Methode prüft, ob eine Internetverbindung vorhanden ist
     *
     * @param context Context
     * @return true = Internetverbindung vorhanden, false = nicht vorhanden
     */
    @SuppressWarnings("ConstantConditions")
    public static boolean isNetworkConnected(Context context) {
        boolean connected = true;
        // From API 23 the active Network and its capabilities are used; older versions fall back
        // to the deprecated NetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(network);
            // Needs the INTERNET capability, which only says the network claims internet access,
            // not that it has been validated.
            if (actNw == null || !actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                connected = false;
            }
        } else {
            NetworkInfo netInfo = getActiveNetworkInfo2(context);
            if (netInfo == null || !netInfo.isConnected()) {
                connected = false;
            }
        }
        return connected;
    }

    /**
     * Diese Methode prüft, ob eine Verbindung über WLAN oder über mobile Daten in einer
     * günstigen Qualität besteht
     *
     * @param context Context
     * @return true = WLAN oder mobile Daten in günstiger Qualität werden verwendet, false = keine
     * oder nur eine mobile Daten-Verbindung geringer Qualität
     */
    @SuppressLint("MissingPermission")
    public static boolean isCellularConnected(Context context) {
        // The name notwithstanding, this stays true on Wi-Fi as well, matching the Javadoc.
        boolean hasMobileConnection = false;

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Both the capabilities path and getDataNetworkType need API 24 and READ_PHONE_STATE;
        // without the permission the legacy NetworkInfo path is taken even on newer versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                boolean wifiConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                int networkType = tm.getDataNetworkType();
                // Wi-Fi is passed in, so a Wi-Fi network counts as good whatever the cellular type
                // is.
                hasMobileConnection = isCellularDataType(wifiConnected, networkType);
            }
        } else {
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            if (netinfo != null && netinfo.isConnected()) {
                int type = netinfo.getType();
                // Reads the TelephonyManager type even on Wi-Fi; isConnectedNetworkType ignores it
                // in that case.
                int netSubType = tm.getNetworkType();
                hasMobileConnection = isConnectedNetworkType(type, netSubType);
            }
        }
        return hasMobileConnection;
    }

    /**
     * Diese Methode prüft, ob das aktive Netz mithilfe von mobilen Daten erzeugt wurde
     *
     * @param context Context
     * @return  true = mobile Daten werden verwendet, false = mobile Daten werden nicht verwendet oder existieren nicht
     */
    @SuppressWarnings("ConstantConditions")
    private static boolean isMobileConnected(Context context) {
        // Starts true and is cleared whenever a check fails, so the result is false unless the
        // active network is cellular.
        boolean isConnected = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities == null || !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                isConnected = false;
            }
        } else {
            NetworkInfo netInfo = getActiveNetworkInfo2(context);
            if (netInfo == null || !netInfo.isConnected() || netInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                isConnected = false;
            }
        }
        return isConnected;
    }

    /**
     * Diese Methode prüft, ob eine Verbindung mithilfe von Wifi besteht
     *
     * @param context Context
     * @return true = Verbindung über WLAN erstellt, false = keine WLAN Verbindung
     */
    public static boolean isWifiConnected(Context context) {
        boolean hasWifi = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                hasWifi = true;
            }
        } else {
            NetworkInfo netInfo = getActiveNetworkInfo2(context);
            if (netInfo != null &&
                netInfo.isConnected() &&
                netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                hasWifi = true;
            }
        }
        return hasWifi;
    }

    /**
     * Diese Methode prüft die verbundene Netzwerk-Art
     *
     * @param type ConnectivityManager-Typ
     * @param netSubtype TelephonyManager-Netzwerktyp
     * @return true = WLAN ist verbunden oder mobile Daten in einer günstigen Qualität verfügbar, false = sonst
     */
    private static boolean isConnectedNetworkType(final int type, final int netSubtype) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (netSubtype) {
                case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                case TelephonyManager.NETWORK_TYPE_NR: // 5G
                case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Same subtype list as isConnectedNetworkType, but driven by a Wi-Fi flag instead of a
     * ConnectivityManager type; edit both lists together.
     */
    private static boolean isCellularDataType(final boolean wifiConnected, final int networkType) {
        if (wifiConnected) {
            return true;
        }
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_LTE: // 4G
            case TelephonyManager.NETWORK_TYPE_NR: // 5G
            case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            default:
                return false;
        }
    }


    /**
     * Return whether the network is metered.
     *
     * @param context The context.
     * @return true = aktives Netzwerk ist getaktet (oder kein Context vorhanden), false = aktives Netzwerk ist nicht getaktet
     */
    public static boolean isActiveNetworkMetered(Context context) {
        // With no context the network is assumed metered, the cautious choice for callers that
        // limit data use.
        if (context == null) return true;
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
             return cm.isActiveNetworkMetered();
        } else {
            // With no ConnectivityManager, "metered" is approximated as "the active network is
            // cellular".
            return isMobileConnected(context);
        }
    }
}
