package de.weldetia.zennolin.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Checks on the app's own services.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    /** True when a service of the given class of this app is running. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
