/*
 * Registers and revokes the device's push registration with the server, and keeps the stored push
 * ID and push flags in step with the outcome. Activation fetches a Firebase token on a background
 * executor, stores it, and sends it to the server through addPushService. Revocation sends the
 * stored push ID through revokePushRegistration and, on success, deletes the Firebase instance.
 * Results go back through the nullable activation and deactivation listeners, and most failure
 * paths start the socket push service as a fallback. forcePushUpdate chains the two steps,
 * revoking first and then activating, and stores a push version only when activation succeeds.
 */
package de.weldetia.zennolin.push_notifications.registration;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.iid.FirebaseInstanceId;

import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.settings.LoginInformation;
import de.weldetia.zennolin.settings.NotificationSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.SocketPushServiceUtils;
import de.weldetia.zennolin_api.params.push.AddData;
import de.weldetia.zennolin_api.params.push.RevokeData;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;

public class PushRegistrationManager {

    private static final String TAG = PushRegistrationManager.class.getSimpleName();

    /**
     * Force a push registration update, if no push version has been stored yet and push is enabled.
     */
    public static void forcePushUpdateIfNeeded(@NonNull Context context) {
        final int currentVersion = Settings.getInstance().getNotificationSettings().getPushVersion();
        final boolean pushEnabled = Settings.getInstance().getNotificationSettings().isPushEnabled();

        // Only a negative stored version triggers the update. For example, a stored -1 with push
        // enabled calls forcePushUpdate with 0. Once activation succeeds, the stored 0 is no
        // longer below zero, so later calls do nothing.
        if (currentVersion < 0 && pushEnabled) {
            forcePushUpdate(context, 0);
        }
    }

    /**
     * Force a push registration update.
     *
     * @param pushVersion the push version stored after a successful activation
     */
    private static void forcePushUpdate(@NonNull final Context context, final int pushVersion) {
        // The push ID is read before the revoke request, so the revoke targets the registration
        // that was stored at call time.
        String pushId = Settings.getInstance().getLoginInformation().getPushId();

        // The version is written only when activation succeeds. A failed activation leaves the
        // stored version unchanged, so forcePushUpdateIfNeeded can try again while the stored
        // version stays negative and push is enabled.
        OnPushActivationListener activationListener = new OnPushActivationListener() {
            @Override
            public void onActivationSucceeded() {
                Settings.getInstance().getNotificationSettings().setPushVersion(pushVersion);
            }

            @Override
            public void onActivationFailed() {
                // Do nothing
            }
        };

        // Activation runs after the revoke whatever its outcome, so a failed revoke of the old ID
        // still leads to a fresh registration. On success this callback runs on the executor after
        // deleteFirebaseInstanceBlocking, so the token fetched here comes from the new instance.
        OnPushDeactivationListener deactivationListener = new OnPushDeactivationListener() {
            @Override
            public void onDeactivationSucceeded() {
                fetchFirebaseTokenAndActivate(context, activationListener);
            }

            @Override
            public void onDeactivationFailed() {
                PushLogger.debug(TAG, "forcePushUpdate: failed to revoke old ID");
                fetchFirebaseTokenAndActivate(context, activationListener);
            }
        };

        revokePushRegistration(pushId, context, deactivationListener);
    }

    /**
     * Deletes the old firebase installations data
     */
    public static void deleteFirebaseInstance() {
        // Returns at once; the deletion and the settings changes run later on the shared default
        // executor.
        ThreadPoolManager.getDefaultExecutor().execute(() -> deleteFirebaseInstanceBlocking());
    }

    private static void deleteFirebaseInstanceBlocking() {
        try {
            // The push ID is cleared and push disabled only after deleteInstanceId returns. An
            // IOException leaves both settings as they were and is only logged.
            FirebaseInstanceId.getInstance().deleteInstanceId();
            Settings.getInstance().getLoginInformation().setPushId("");
            Settings.getInstance().getNotificationSettings().setPushEnabled(false);
        } catch (IOException e) {
            PushLogger.writeLog(LogLevel.ERROR, TAG, String.format("Error deleting firebase instance: %s", e));
        }
    }

    /**
     * Revokes the current push registration.
     */
    public static void disablePushService(@NonNull Context context, @Nullable OnPushDeactivationListener deactivationListener) {
        Settings settings = Settings.getInstance();
        String pushId = settings.getLoginInformation().getPushId();
        // Revokes whatever push ID is currently stored. The listener may be null, since
        // revokePushRegistration checks it before each call.
        revokePushRegistration(pushId, context, deactivationListener);
    }

    /**
     * Enables the push service.
     * If the external push service is enabled, fetch token & register push
     * Otherwise start the socket push service if necessary
     */
    public static void enablePushService(@NonNull Context context, @Nullable OnPushActivationListener activationListener) {
        PushLogger.debug(TAG, "Enabling push service...");
        final boolean hasFirebase = true;
        // This login flag picks the route: true goes through Firebase registration, false through
        // the socket push service.
        boolean externalPushService = Settings.getInstance().getLoginInformation().isExternalPushServices();

        if (externalPushService) {
            PushLogger.debug(TAG, String.format("Activate Firebase Push [BuildConfig - %b, externalPushService - %b]", hasFirebase, externalPushService));
            fetchFirebaseTokenAndActivate(context, activationListener);
        } else {
            PushLogger.debug(TAG, String.format("Activate Socket Push [BuildConfig - %b, externalPushService - %b]", hasFirebase, externalPushService));
            if (SocketPushServiceUtils.isPushDisabled()) SocketPushServiceUtils.startSocketPushService(context);
            // The socket route reports onActivationFailed to the listener, because this path makes
            // no server push registration.
            if (activationListener != null) activationListener.onActivationFailed();
        }
    }

    private static void fetchFirebaseTokenAndActivate(@NonNull Context context, @Nullable OnPushActivationListener activationListener) {
        // fetching the firebase token is blocking, so it runs on a background executor
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            try {
                String token = FirebaseInstanceId.getInstance().getToken("YOUR_FIREBASE_SENDER_ID", "FCM");
                PushLogger.writeLog(LogLevel.INFO, TAG, String.format("Received Firebase token [ %s ]", token));

                // The raw token is stored as the push ID first. addPushService replaces it with
                // the ID returned by the server when registration succeeds.
                Settings.getInstance().getLoginInformation().setPushId(token);
                addPushService(token, context, activationListener);
            } catch (IOException e) {
                PushLogger.writeLog(LogLevel.ERROR, TAG, String.format("Error getting Firebase token: %s", Log.getStackTraceString(e)));
                // A token failure reports failure and falls back to the socket service without
                // making any server request.
                if (activationListener != null) activationListener.onActivationFailed();
                if (SocketPushServiceUtils.isPushDisabled()) SocketPushServiceUtils.startSocketPushService(context);
            }
        });
    }

    /**
     * Enable push service if push notifications are enabled and the user is logged in
     */
    public static void enablePushServiceIfConfigured(@NonNull Context context) {
        // Push enablement is read from a NotificationSettings built from the given context, while
        // login state comes from the Settings instance for that context. Both must hold before
        // enabling, and no listener is passed.
        NotificationSettings notificationSettings = new NotificationSettings(context);
        LoginInformation loginInformation = new LoginInformation(context);

        if (notificationSettings.isPushEnabled() && Settings.getInstance(context).getUserSettings().isLoggedIn()) {
            enablePushService(context, null);
        }
    }

    /**
     * Add a push service registration.
     */
    private static void addPushService(@NonNull String token, @NonNull Context context, @Nullable OnPushActivationListener activationListener) {
        PushLogger.debug(TAG, "Adding push service...");

        Settings settings = Settings.getInstance();
        AddData addDataParams = new AddData(token);

        // The first callback handles a server answer and the second a request error. Only the
        // first writes the final log line.
        ConnectionUtils.getConnection().getPushConn().addPush(addDataParams, (success, pushId, error) -> {
            if (success) {
                LoginInformation loginInformation = settings.getLoginInformation();

                // The server-issued ID overwrites the Firebase token stored by
                // fetchFirebaseTokenAndActivate.
                loginInformation.setPushId(pushId);
                NotificationSettings notificationSettings = settings.getNotificationSettings();
                notificationSettings.setPushEnabled(true);
                notificationSettings.setPushRegistered(true);

                if (activationListener != null) activationListener.onActivationSucceeded();
                if (SocketPushServiceUtils.isPushDisabled()) SocketPushServiceUtils.stopSocketPushService(context);

            } else {
                // A rejected registration turns push off but leaves the registered flag as it was.
                NotificationSettings notificationSettings = settings.getNotificationSettings();
                notificationSettings.setPushEnabled(false);

                if (activationListener != null) activationListener.onActivationFailed();
                if (SocketPushServiceUtils.isPushDisabled()) SocketPushServiceUtils.startSocketPushService(context);
            }

            PushLogger.writeLog(LogLevel.INFO, TAG, String.format("Push service enabled [ %b ]", success));
        }, e -> {
            PushLogger.writeLog(LogLevel.ERROR, TAG, "Error adding push service");

            NotificationSettings notificationSettings = settings.getNotificationSettings();
            notificationSettings.setPushEnabled(false);

            if (activationListener != null) activationListener.onActivationFailed();
            ComponentUtils.handleApiError(e);
            // A request error starts the socket service, as a rejected registration does.
            if (SocketPushServiceUtils.isPushDisabled()) SocketPushServiceUtils.startSocketPushService(context);
        });
    }

    /**
     * Revoke a push registration.
     */
    private static void revokePushRegistration(@NonNull final String pushId,
                                               @NonNull Context context,
                                               @Nullable OnPushDeactivationListener deactivationListener) {
        PushLogger.debug(TAG, "Disabling push service...");

        RevokeData revokeDataParams = new RevokeData(pushId);

        // Local state is cleared only when the server confirms the revoke; a false result changes
        // nothing and reports a failed deactivation.
        ConnectionUtils.getConnection().getPushConn().revokePush(revokeDataParams, success -> {
            if (success) {
                Settings settings = Settings.getInstance();

                // All three values are reset together, so after a confirmed revoke the settings
                // show push disabled, unregistered and with an empty push ID.
                NotificationSettings notificationSettings = settings.getNotificationSettings();
                notificationSettings.setPushEnabled(false);
                notificationSettings.setPushRegistered(false);

                settings.getLoginInformation().setPushId("");

                // The listener is called only after the instance deletion has finished, so a token
                // fetched by the listener is not affected by the deletion.
                ThreadPoolManager.getDefaultExecutor().execute(() -> {
                    deleteFirebaseInstanceBlocking();
                    if (deactivationListener != null) deactivationListener.onDeactivationSucceeded();
                });
                // The socket service start is issued right after the deletion is scheduled,
                // without waiting for it or for the listener.
                if (SocketPushServiceUtils.isPushDisabled()) SocketPushServiceUtils.startSocketPushService(context);

            } else {
                if (deactivationListener != null) deactivationListener.onDeactivationFailed();
            }
            PushLogger.writeLog(LogLevel.INFO, TAG, String.format("Push service disabled [ %b ]", success));
        }, e -> {
            // A request error reports the same failed deactivation as a rejected revoke and leaves
            // local state unchanged.
            ComponentUtils.handleApiError(e);
            if (deactivationListener != null) deactivationListener.onDeactivationFailed();
        });
    }
}
