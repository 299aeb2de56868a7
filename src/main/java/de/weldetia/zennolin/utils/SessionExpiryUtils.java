/*
 * Keeps one exact alarm that broadcasts to SessionExpiryNotificationReceiver as a warning before
 * the login session ends. The warning time is stored in LoginInformation from Settings, so it can
 * either be recomputed from now or reused. Scheduling happens only when the login information has
 * a connection id. Cancelling and scheduling build the PendingIntent with the same request code,
 * receiver intent and flags, which lets a cancel match the alarm that was set.
 */
package de.weldetia.zennolin.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.AlarmManagerCompat;

import de.weldetia.zennolin.other.SessionExpiryNotificationReceiver;
import de.weldetia.zennolin.settings.LoginInformation;
import de.weldetia.zennolin.settings.Settings;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SessionExpiryUtils {
    public static final String TAG = SessionExpiryUtils.class.getSimpleName();

    public static void cancelSessionExpiryWarning(@NonNull Context context) {
        PendingIntent warningPendingIntent = PendingIntent.getBroadcast(context, 3003,
                                                                        new Intent(context, SessionExpiryNotificationReceiver.class), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            LogUtils.logDebug(TAG, "AlarmManager is null, return.");
            return;
        }
        alarmManager.cancel(warningPendingIntent);
        // The PendingIntent itself is cancelled as well as the alarm, so the next getBroadcast
        // call creates a new one.
        warningPendingIntent.cancel();
        LogUtils.logDebug(TAG, "Cleared session expiry warning alarm.");
    }

    private static void scheduleSessionExpiryAlarm(@NonNull Context context, boolean reset) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent warningPendingIntent = PendingIntent.getBroadcast(context, 3003,
                                                                        new Intent(context, SessionExpiryNotificationReceiver.class), 0);

        if (alarmManager == null) {
            LogUtils.logDebug(TAG, "AlarmManager is null, return.");
            return;
        }


        Settings settings = Settings.getInstance();
        LoginInformation loginInformation = settings.getLoginInformation();
        long warningTime;

        if (reset) {
            // warn two days before the 30 day session expires
            warningTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30) - TimeUnit.DAYS.toMillis(2);
            loginInformation.setSessionExpiryWarningTime(warningTime);
        } else {
            // Reuses the stored time. AlarmManager fires an alarm whose time has already passed
            // immediately.
            warningTime = loginInformation.getSessionExpiryWarningTime();
        }

        // RTC_WAKEUP with an exact, allow-while-idle alarm fires at the wall-clock time even in
        // Doze. Setting an equal PendingIntent again replaces the earlier alarm.
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, warningTime, warningPendingIntent);
        LogUtils.logDebugFormatted(TAG, "Scheduled session expiry warning alarm at %d -> %s", warningTime, new Date(warningTime).toString());
    }

    public static void scheduleSessionExpiryWarning(@NonNull Context context) {
        Settings settings = Settings.getInstance();
        LoginInformation loginInformation = settings.getLoginInformation();

        if (loginInformation.hasConnectionId()) {
            // Passes reset true, so each call restarts the countdown from the current time.
            scheduleSessionExpiryAlarm(context, true);
        } else {
            LogUtils.logInfo(TAG, "User is not logged in, do not schedule the session expiry warning.");
        }
    }

    public static void scheduleSessionExpiryWarningIfLoggedIn(@NonNull Context context, boolean reset) {
        Settings settings = Settings.getInstance();
        LoginInformation loginInformation = settings.getLoginInformation();

        if (loginInformation.hasConnectionId()) {
            scheduleSessionExpiryAlarm(context, reset);
        } else {
            LogUtils.logInfo(TAG, "User is not logged in, do not schedule the session expiry warning.");
        }
    }

    /** Drops the pending warning, e.g. when the app's data is reset. */
    public static void reset(@NonNull Context context) {
        // Only the alarm is cancelled; the warning time stored in LoginInformation stays as it is.
        cancelSessionExpiryWarning(context);
    }
}
