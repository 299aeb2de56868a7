/*
 * Maps a device's app name or a user-agent string to a DeviceType, and maps that type to a small
 * or large drawable or to a client-name string. Every lookup goes through parseDeviceType, which
 * matches substrings in a fixed order. parseDeviceType does not change case itself, so each caller
 * lower-cases its input first.
 */
package de.weldetia.zennolin.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin_api.model.account.ActiveDevice;
import de.weldetia.zennolin_api.model.enums.DeviceType;

public class DeviceTypeUtils {
    /**
     * Small (24px) icon chosen from the device's app name.
     */
    public static int getDeviceIconSmall(@NonNull ActiveDevice device) {
        return getDeviceIconSmall(getDeviceType(device));
    }

    /** The small icon of a device given through the client's device interface, told apart by its app name. */
    public static int getDeviceIcon(@NonNull de.weldetia.zennolin_api.model.account.IActiveDevice device) {
        return getDeviceIconSmall(parseDeviceType(device.getAppName().toLowerCase()));
    }

    private static int getDeviceIconSmall(@NonNull DeviceType deviceType) {
        switch (deviceType) {
            case ANDROID:
                return R.drawable.ic_phone_android_white_24px;
            case IOS:
                return R.drawable.ic_phone_iphone_white_24px;
            case WEB:
                return R.drawable.ic_computer_white_24px;
            case WINDOWS_DESKTOP:
                return R.drawable.ic_desktop_windows_white_24px;
            case MAC_DESKTOP:
                return R.drawable.ic_desktop_mac_white_24px;
            case BLACKBERRY:
            case UNKNOWN:
            default:
                return R.drawable.ic_smartphone_white_24px;
        }
    }

    /**
     * Same mapping as the small icons, but with 48dp drawables. BLACKBERRY shares the generic
     * smartphone icon with UNKNOWN.
     */
    public static int getDeviceIconLarge(@NonNull ActiveDevice device) {
        switch (getDeviceType(device)) {
            case ANDROID:
                return R.drawable.ic_phone_android_white_48dp;
            case IOS:
                return R.drawable.ic_phone_iphone_white_48dp;
            case WEB:
                return R.drawable.ic_computer_white_48dp;
            case WINDOWS_DESKTOP:
                return R.drawable.ic_desktop_windows_white_48dp;
            case MAC_DESKTOP:
                return R.drawable.ic_desktop_mac_white_48dp;
            case BLACKBERRY:
            case UNKNOWN:
            default:
                return R.drawable.ic_smartphone_white_48dp;
        }
    }

    public static String getDeviceName(@NonNull Context context, @NonNull ActiveDevice device) {
        return getClientName(context, getDeviceType(device));
    }

    /**
     * The agent is lower-cased here, so matching ignores case.
     */
    public static String getClientNameFromAgent(@NonNull Context context, @NonNull String userAgent) {
        return getClientName(context, parseDeviceType(userAgent.toLowerCase()));
    }

    private static DeviceType getDeviceType(@NonNull ActiveDevice device) {
        return parseDeviceType(device.getAppName().toLowerCase());
    }

    /**
     * The first match wins, in this order: android, ios, browser or webapp, windows, mac, bb10. An
     * agent holding both "windows" and "browser" is WEB, and one holding "android" is ANDROID
     * whatever else it contains. Anything else is UNKNOWN.
     */
    private static DeviceType parseDeviceType(@NonNull String userAgent) {
        if (userAgent.contains("android")) {
            return DeviceType.ANDROID;
        } else if (userAgent.contains("ios")) {
            return DeviceType.IOS;
        } else if (userAgent.contains("browser") || userAgent .contains("webapp")) {
            return DeviceType.WEB;
        } else if (userAgent.contains("windows")) {
            return DeviceType.WINDOWS_DESKTOP;
        } else if (userAgent.contains("mac")) {
            return DeviceType.MAC_DESKTOP;
        } else if (userAgent.contains("bb10")) {
            return  DeviceType.BLACKBERRY;
        }

        return DeviceType.UNKNOWN;
    }

    /**
     * Unlike the icons, BLACKBERRY has its own name string. UNKNOWN and any unlisted type fall
     * back to unknown_client.
     */
    private static String getClientName(@NonNull Context context, @NonNull DeviceType deviceType) {
        int nameRes;
        switch (deviceType) {
            case ANDROID:
                nameRes = R.string.android_client;
                break;
            case IOS:
                nameRes = R.string.ios_client;
                break;
            case WEB:
                nameRes = R.string.web_client;
                break;
            case BLACKBERRY:
                nameRes = R.string.blackberry_client;
                break;
            case WINDOWS_DESKTOP:
                nameRes = R.string.windows_client;
                break;
            case MAC_DESKTOP:
                nameRes = R.string.mac_client;
                break;
            case UNKNOWN:
            default:
                nameRes = R.string.unknown_client;
                break;
        }

        return context.getString(nameRes);
    }

    /**
     * Same result as getDeviceIconSmall for this device.
     */
    public static int getDeviceIcon(@NonNull ActiveDevice device) {
        return getDeviceIconSmall(device);
    }
}
