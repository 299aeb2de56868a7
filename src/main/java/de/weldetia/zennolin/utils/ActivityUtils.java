/*
 * Lets an activity appear over the lock screen. On newer API levels it sets show-when-locked and
 * turn-screen-on through Activity methods, and on older ones through window flags; keep-screen-on
 * is always a window flag. It then asks the keyguard to dismiss itself when the service and API
 * level allow.
 */
package de.weldetia.zennolin.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import de.jalvirio.zennolin.stashlog.LogUtils;

public class ActivityUtils {
    public static final String TAG = "ActivityUtils";

    /**
     * Make the activity able to show over lock screen and turn the display on
     *
     * @param activity - activity that must be shown over lock screen
     */
    public static void showOverLockScreen(Activity activity) {
        // The Activity methods exist from API 27. Keep-screen-on has no such method and stays a
        // window flag.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            LogUtils.logDebug(TAG, "KeyguardManager is null");
            return;
        }
        // requestDismissKeyguard needs API 26. On API 26 the flag path above is paired with a
        // dismiss request; below it, only the flags act.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguardManager.requestDismissKeyguard(activity, null);
        }
    }
}
