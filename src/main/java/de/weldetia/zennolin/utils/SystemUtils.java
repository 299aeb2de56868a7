/*
 * Collects device, app and settings details into JSON for crash reports and log files, shows
 * dialogs that send the user to system settings, looks up installed apps for sign-in, and resolves
 * notification sounds. writeCrashReport and writeLogFile both call getDebugInfoJson, which calls
 * getSettingsJson, which gathers the notification, media-usage and muted-chat sections from the
 * private helpers below. Each JSON helper catches its own exceptions and returns whatever it had
 * filled, so one failing section does not drop the others. The sound lookups share one static
 * single-thread executor: they run one at a time in the order they were submitted, and their
 * listeners are called on that worker thread, not on the caller's.
 */
package de.weldetia.zennolin.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.start.login.login_storer.model.SignInApp;
import de.weldetia.zennolin.push_notifications.constants.NotificationDefaults;
import de.weldetia.zennolin.settings.DataSettings;
import de.weldetia.zennolin.settings.MediaSettings;
import de.weldetia.zennolin.settings.NotificationSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.account.Status;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.messages.Conversation;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers; the one piece of shared state is the executor field below.
 */
public class SystemUtils {

    /**
     * Writes this app's log (the logcat buffer) into {@code file}, replacing what it held, and returns the file. Runs
     * a process and waits for it: call it off the main thread. Where no log can be had the file stays as it was.
     */
    @androidx.annotation.WorkerThread
    @NonNull
    public static java.io.File prepareLog(@NonNull java.io.File file) {
        // With "-d", logcat dumps the current buffer and exits, and "-f" sends the output to the
        // given path. waitFor blocks until that process ends, so the file is complete when it is
        // returned.
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-f", file.getAbsolutePath()});
            process.waitFor();
        } catch (java.io.IOException e) {
            de.jalvirio.zennolin.stashlog.LogUtils.warn("SystemUtils", "prepareLog: no log", e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption; the file is
            // returned without waiting any longer for logcat.
            Thread.currentThread().interrupt();
        }
        return file;
    }


    /**
     * Log tag; its value is the class's simple name, "SystemUtils".
     */
    private static final String TAG = SystemUtils.class.getSimpleName();
    /**
     * A single thread runs the ringtone queries, so getNotificationSounds and
     * getNotificationSoundUri tasks never overlap and finish in submission order. The threads are
     * named from the "SystemUtils-thread-%d" pattern.
     */
    private static Executor executor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(SystemUtils.class.getSimpleName() + "-thread-%d").build());

    /** Tells the user that the action failed. */
    public static void showErrorMessage(@Nullable android.app.Activity activity) {
        // With a null activity, nothing is shown and no error is raised.
        if (activity != null) {
            GUIUtils.showToastFromResource(activity, R.string.error_occurred, android.widget.Toast.LENGTH_SHORT);
        }
    }

    public static void showNoInternetDialog(Context context) {
        // The positive button opens the system Wi-Fi settings, and the negative button only
        // cancels the dialog.
        new AlertDialog.Builder(context, ThemeUtils.getDialogTheme())
                .setTitle(context.getString(R.string.no_internet_connection_title))
                .setMessage(context.getString(R.string.no_internet_connection_message_perform_action))
                .setPositiveButton(context.getText(R.string.settings), (dialog, which) -> {
                    // This action string is the value of Settings.ACTION_WIFI_SETTINGS.
                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                    context.startActivity(intent);
                })
                .setNegativeButton(context.getString(R.string.close), (dialog, which) -> dialog.cancel())
                .create()
                .show();
    }

    /**
     * Writes the stacktrace of the throwable together with the system info as a json object into the file,
     * or only the stacktrace, if the json write failed.
     * If neither works, an error message is logged for failing to write the file.
     *
     * @param context used to collect the system info
     * @param errorFile which file should be used
     * @param throwable which throwable to write into the file
     */
    public static void writeCrashReport(@NonNull Context context, File errorFile, Throwable throwable) {
        // The stack trace is rendered to text once and reused three times: for the error log, for
        // the JSON report and for the plain-text fallback.
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        LogUtils.logError(TAG, stringWriter.toString());

        try {
            // The inner try catches any Exception from building or writing the JSON and falls back
            // to writing the bare trace. The outer try only catches OutOfMemoryError, which is an
            // Error and not an Exception.
            try {
                JSONObject jsonZennolinException = new JSONObject();
                jsonZennolinException.put("Stacktrace", stringWriter.toString());
                // getDebugInfoJson handles its own failures, so this put still gets an object,
                // possibly a partial one.
                jsonZennolinException.put("SystemInfo", getDebugInfoJson(context));

                FileUtils.writeTextFile(errorFile, jsonZennolinException.toString());
            } catch (Exception e1) {
                try {
                    FileUtils.writeTextFile(errorFile, stringWriter.toString());
                } catch (IOException e) {
                    LogUtils.i(TAG, "Can not write to the File", e);
                }
            }
        } catch (OutOfMemoryError error) {
            LogUtils.logError(TAG, "handleException - writeFile - OutOfMemoryError" + error.getMessage());
        }
    }

    /**
     * Saves the app log, wrapped in JSON with the system info, into logFile. If that fails it
     * writes the plain log, and it logs the error if even that write fails.
     */
    public static void writeLogFile(File logFile) {
        try {
            // createNewFile returns false when the file already exists, so the flag is only
            // logged. The write below does not depend on it.
            if (!logFile.exists()) {
                boolean isFileCreated = logFile.createNewFile();
                LogUtils.d(TAG, "Log-file created %b", isFileCreated);
            }

            String log = LogUtils.getLogContent(true);
            // This writer is never written to; the fallback in the catch below writes the plain
            // log into the file.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);

            try {
                JSONObject jsonLog = new JSONObject();
                jsonLog.put("Log", log);
                // Unlike writeCrashReport, this call takes the application context from App rather
                // than a parameter.
                jsonLog.put("SystemInfo", getDebugInfoJson(App.getContext()));

                FileUtils.writeTextFile(logFile, jsonLog.toString());
            } catch (Exception e2) {
                try {
                    // The fallback keeps the raw log text without the system info.
                    FileUtils.writeTextFile(logFile, log);
                } catch (IOException e3) {
                    LogUtils.i(TAG, "Can not write to the file", e3);
                }
            }
        } catch (IOException e) {
            LogUtils.i(TAG, "Could read log or creating log file", e);
        } catch (OutOfMemoryError error) {
            LogUtils.logError(TAG, "handleException - writeFile - OutOfMemoryError" + error.getMessage());
        }
    }

    public static void showLocationDialog(Context context) {
        // The dialog cannot be cancelled and has no negative button, so the only way to close it
        // is OK. OK opens the location source settings, the value of
        // Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        new AlertDialog.Builder(context, ThemeUtils.getDialogTheme())
                .setTitle(context.getResources().getString(R.string.title_cant_get_location))
                .setMessage(context.getResources().getString(R.string.info_cant_get_location))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> {
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    context.startActivity(intent);
                })
                .create()
                .show();
    }

    /**
     * Reads versionName from this app's own PackageInfo. It returns "" only when the package
     * lookup throws, and versionName itself may be null if the package declares none.
     */
    public static String getAppVersionName(@NonNull Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(TAG, "Unable to get app version name for Package: ", e);
        }
        return "";
    }

    /**
     * Treats any successful getPackageInfo as installed. NameNotFoundException, which is also
     * thrown for packages this app is not allowed to see, counts as not installed and is logged as
     * a warning.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean isAppInstalled;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
            LogUtils.logWarning(TAG, "checkIfAppInstalled -> package manager not found:", e);
        }
        return isAppInstalled;
    }

    /**
     * Checks only the GPS provider, so a device with network location alone returns false. A null
     * LocationManager also gives false.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Keeps the order of packageNames and skips packages that are not installed. An empty array
     * gives an empty list, and a duplicate name adds a duplicate entry. The label falls back to
     * "unknown" and the icon to null.
     */
    public static List<SignInApp> getSignInApps(Context context, String[] packageNames) {
        List<SignInApp> appList = new ArrayList<>();
        for (String packageName : packageNames) {
            if (isAppInstalled(context, packageName)) {
                String appName = getAppLabel(context, packageName);
                Drawable appLogo = getAppIcon(context, packageName);
                SignInApp signInApp = new SignInApp(appName, packageName, appLogo);
                appList.add(signInApp);
            }
        }
        return appList;
    }

    /**
     * Swaps every ASCII hyphen for U+2212, the minus sign, so the values cannot be mistaken for
     * the "-" separators in getDeviceInfo. For example, a model "A-1" becomes "A−1". replaceAll
     * treats "-" as a regex, which here matches the literal character.
     */
    private static String replaceHyphens(String string) {
        return string.replaceAll("-", "\u2212");
    }

    /**
     * versionRelease is only written to the debug log; the returned string uses the SDK level
     * instead.
     */
    public static String getDeviceInfo(Context context) {
        String manufacturer = replaceHyphens(Build.MANUFACTURER);
        String model = replaceHyphens(Build.MODEL);

        int version = android.os.Build.VERSION.SDK_INT;
        String versionRelease = replaceHyphens(android.os.Build.VERSION.RELEASE);
        // Stays empty when the package lookup fails, and then the result ends in a bare "-".
        String appVersionName = "";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The "v" is added before the hyphen swap, so "2.0-rc" becomes "v2.0−rc".
            appVersionName = "v" + pInfo.versionName;
            appVersionName = replaceHyphens(appVersionName);

            LogUtils.logDetails(TAG, "manufacturer %s\nmodel %s\nversion %d\nversionRelease %s\nVersion messenger %s", manufacturer, model, version, versionRelease, appVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logWarning(TAG, "Unable to get information for current app package name: ", e);
        }

        /*
         * Format:
         * <app name>-Android<sdk>-<manufacturer>_<model>-v<version>
         */
        return context.getString(R.string.app_name) + "-Android" + version + "-" + manufacturer + "_" + model + "-" + appVersionName;
    }

    /**
     * Returns null instead of throwing when the package cannot be found.
     */
    private static Drawable getAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Drawable appLogo;
        try {
            appLogo = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(TAG, "Unable To get application Logo from package: ", e);
            appLogo = null;
        }
        return appLogo;
    }

    /**
     * getApplicationInfo throws for an unknown package, and the label then falls back to the
     * literal "unknown".
     */
    private static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        CharSequence appName;
        try {
            appName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(TAG, "Unable to get applicationName from package: ", e);
            appName = "unknown";
        }
        return appName.toString();
    }

    /**
     * Builds one object with five booleans (Audio, Documents, Images, Videos, ProfileImages) for
     * whether that media kind downloads automatically on the given connection type. On an
     * exception it returns the keys added so far.
     */
    private static JSONObject getMediaAutoDownloadJson(@NonNull Context context, MediaSettings.ConnectionType connectionType) {
        MediaSettings mediaSettings = Settings.getInstance(context).getMediaSettings();

        boolean audioConnection = mediaSettings.isAudioAutoDownload(connectionType);
        boolean documentsConnection = mediaSettings.isDocumentsAutoDownload(connectionType);
        boolean imagesConnection = mediaSettings.isImagesAutoDownload(connectionType);
        boolean videosConnection = mediaSettings.isVideosAutoDownload(connectionType);
        boolean profileImageConnection = mediaSettings.isProfileImagesAutoDownload(connectionType);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Audio", audioConnection);
            jsonObject.put("Documents", documentsConnection);
            jsonObject.put("Images", imagesConnection);
            jsonObject.put("Videos", videosConnection);
            jsonObject.put("ProfileImages", profileImageConnection);
        } catch (Exception e) {
            LogUtils.logExceptionFormatted(TAG, "Can not prepare JsonObject for getMediaAutoDownload %s", e, connectionType.name());
        }
        return jsonObject;
    }

    /**
     * Produces {"Download": {"WiFi": {...}, "Cellular": {...}}, "Upload": {"WiFi": text,
     * "Cellular": text}, "currentConnectionType": name}.
     */
    private static JSONObject getMediaUsagesJson(@NonNull Context context) {
        JSONObject jsonUsages = new JSONObject();
        try {
            jsonUsages.put("Download", getMediaDownloadJson(context));
            jsonUsages.put("Upload", getMediaUploadJson(context));
            jsonUsages.put("currentConnectionType", MediaSettings.getConnectionType(context).name());
        } catch (Exception e) {
            LogUtils.i(TAG, "Can not prepare JsonObject for getMediaUsages", e);
        }
        return jsonUsages;
    }

    private static JSONObject getMediaDownloadJson(@NonNull Context context) {
        JSONObject jsonDownload = new JSONObject();
        try {
            jsonDownload.put("WiFi", getMediaAutoDownloadJson(context, MediaSettings.ConnectionType.WIFI));
            // The METERED connection type is reported under the key "Cellular".
            jsonDownload.put("Cellular", getMediaAutoDownloadJson(context, MediaSettings.ConnectionType.METERED));
        } catch (Exception e) {
            LogUtils.i(TAG, "Can not prepare JsonObject for getMediaUsages", e);
        }
        return jsonDownload;
    }

    /**
     * Reports the configured upload image size per connection type as its display text, localised
     * through the context.
     */
    private static JSONObject getMediaUploadJson(@NonNull Context context) {
        JSONObject jsonUpload = new JSONObject();
        DataSettings dataSettings = Settings.getInstance(context).getDataSettings();
        try {
            jsonUpload.put("WiFi", dataSettings.getWifiImageSize().getText(context));
            jsonUpload.put("Cellular", dataSettings.getCellularImageSize().getText(context));
        } catch (Exception e) {
            LogUtils.i(TAG, "Can not prepare JsonObject for getMediaUsages", e);
        }
        return jsonUpload;
    }

    /**
     * Lists a channel only when its mute date is set and after the epoch. A null date or a time of
     * 0 or less is skipped, and any positive date is listed whether or not it has passed. Each
     * entry has the form "<name>, until: <date and time>", with a trailing newline kept inside the
     * JSON string.
     */
    private static JSONArray getMutedChannelsArray(@NonNull Context context) {
        List<Channel> channels = ChatDataManager.INSTANCE.getChannelsArray();
        JSONArray channelArray = new JSONArray();
        for (Channel channel : channels) {
            Date dateMuted = channel.getMutedUntilDate();
            if (dateMuted == null || dateMuted.getTime() <= 0) continue;

            String chatString = StringUtils.getChatName(channel) +
                    ", " + "until" + ": " +
                    DateUtils.formatDateAndTime(context, dateMuted) + "\n";

            channelArray.put(chatString);
        }
        return channelArray;
    }

    /**
     * Groups the two muted lists under "Muted Channels" and "Muted Conversations"; either list may
     * be empty.
     */
    private static JSONObject getMutedChatsJson(@NonNull Context context) {
        JSONObject jsonMutedChats = new JSONObject();

        try {
            jsonMutedChats.put("Muted Channels", getMutedChannelsArray(context));
            jsonMutedChats.put("Muted Conversations", getMutedConversationsArray(context));
        } catch (Exception e) {
            LogUtils.i(TAG, "Can not prepare JsonObject for getMutedChats", e);
        }
        return jsonMutedChats;
    }

    /**
     * Uses the same filter and entry format as getMutedChannelsArray, applied to conversations.
     */
    private static JSONArray getMutedConversationsArray(@NonNull Context context) {
        List<Conversation> conversations = ChatDataManager.INSTANCE.getConversationsArray();
        JSONArray conversationArray = new JSONArray();
        for (Conversation conversation : conversations) {
            Date dateMuted = conversation.getMutedUntilDate();
            if (dateMuted == null || dateMuted.getTime() <= 0) continue;

            String chatString = StringUtils.getChatName(conversation) +
                    ", " + "until" + ": " +
                    DateUtils.formatDateAndTime(context, dateMuted) + "\n";

            conversationArray.put(chatString);
        }
        return conversationArray;
    }

    /**
     * Reports five per-type notification switches, plus the global ones, the push ID and the
     * active do-not-disturb descriptions.
     */
    private static JSONObject getNotificationJson(@NonNull Context context) {
        Settings settings = Settings.getInstance();
        NotificationSettings notificationSettings = settings.getNotificationSettings(context);

        boolean isChannelEnabled = false;
        boolean isConversationEnabled = false;
        boolean isGroupConversationEnabled = false;
        boolean isNewDevicesEnabled = false;
        boolean isChannelInvitationsEnabled = false;

        // Below API 26 (O) there are no notification channels, so the app's own per-type settings
        // are read. From O on, the system's channel importance decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            isChannelEnabled = notificationSettings.isEnabledFor(NotificationSettings.NotificationSettingsType.CHANNEL);
            isConversationEnabled = notificationSettings.isEnabledFor(NotificationSettings.NotificationSettingsType.CONVERSATION);
            isGroupConversationEnabled = notificationSettings.isEnabledFor(NotificationSettings.NotificationSettingsType.GROUP_CONVERSATION);
            isNewDevicesEnabled = notificationSettings.isEnabledFor(NotificationSettings.NotificationSettingsType.NEW_DEVICE);
            isChannelInvitationsEnabled = notificationSettings.isEnabledFor(NotificationSettings.NotificationSettingsType.CHANNEL_INVITATION);
        } else {
            NotificationManager nManager;
            nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel;
            channel = nManager.getNotificationChannel("notification_channel_channels");
            NotificationChannel conversation = nManager
                    .getNotificationChannel("notification_channel_conversations");
            NotificationChannel groupConversation = nManager
                    .getNotificationChannel("notification_channel_group_conversations");
            NotificationChannel channelInvitation = nManager
                    .getNotificationChannel("notification_channel_channel_invitations");
            NotificationChannel newDevice = nManager
                    .getNotificationChannel("notification_channel_new_devices");

            // A channel is counted as enabled unless its importance is IMPORTANCE_NONE, the value
            // a channel has when it is switched off in system settings.
            isChannelEnabled = channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
            isConversationEnabled = conversation.getImportance() != NotificationManager.IMPORTANCE_NONE;
            isGroupConversationEnabled = groupConversation.getImportance() != NotificationManager.IMPORTANCE_NONE;
            isNewDevicesEnabled = newDevice.getImportance() != NotificationManager.IMPORTANCE_NONE;
            isChannelInvitationsEnabled = channelInvitation.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }

        JSONObject jsonNotification = new JSONObject();
        // This is read before the try block, so an exception here is not caught by it.
        JSONArray jsonArrayActiveDnd = Settings.getInstance().getDNDSettings().getActiveDescriptions();
        try {
            // This records the system-wide switch for the app's notifications, separately from the
            // app's own push settings below.
            jsonNotification.put("NotificationManagerCompat enabled",
                    NotificationManagerCompat.from(context).areNotificationsEnabled());
            jsonNotification.put("push notifications in settings enabled",
                    notificationSettings.isPushEnabled());
            jsonNotification.put("in app push notifications enabled",
                    notificationSettings.isInAppEnabled());
            jsonNotification.put("push notifications censored",
                    notificationSettings.isPushCensored());
            jsonNotification.put("channel notifications enabled", isChannelEnabled);
            jsonNotification.put("conversation notifications enabled",
                    isConversationEnabled);
            jsonNotification.put("group conversation notifications enabled",
                    isGroupConversationEnabled);
            jsonNotification.put("new device notifications enabled",
                    isNewDevicesEnabled);
            jsonNotification.put("channel invitation notifications enabled",
                    isChannelInvitationsEnabled);
            jsonNotification.put("Push-ID",
                    settings.getLoginInformation().getPushId());
            jsonNotification.put("Active DND", jsonArrayActiveDnd);
        } catch (Exception e) {
            LogUtils.i(TAG, "Can not prepare JsonObject for getNotification", e);
        }
        return jsonNotification;
    }

    /**
     * An id of -1 means the default sound and is shown as the localised default label. Any other
     * id is looked up in sounds, so an id missing from the map gives null. For example, sound 5
     * with {5: "Chime"} gives "Chime", and -64 gives the "no sound" label that
     * getNotificationSounds adds.
     */
    public static String getSoundTitle(@NonNull Context context, int sound, Map<Integer, String> sounds) {
        String selectedTitle;
        if (sound != -1)
            selectedTitle = sounds.get(sound);
        else
            selectedTitle = context.getString(R.string.default_sound);
        return selectedTitle;
    }

    /**
     * The title is computed and delivered inside the getNotificationSounds task, so
     * callback.onTitle runs on the executor thread.
     */
    public static void getNotificationSoundTitle(Context context, int sound, GetNotificationSoundTitleListener callback) {
        getNotificationSounds(context, sounds -> {
            String selectedTitle = getSoundTitle(context, sound, sounds);
            callback.onTitle(selectedTitle);
        });
    }

    public static void getNotificationSoundUri(@NonNull Context context, int sound, @NonNull GetNotificationSoundUriListener callback) {
        // Runs on the shared executor and calls onUri from that thread.
        executor.execute(() -> {
            Uri soundUri = null;
            if (sound != -1) {
                RingtoneManager manager = new RingtoneManager(context);
                manager.setType(RingtoneManager.TYPE_NOTIFICATION);
                Cursor ringtoneCursor = manager.getCursor();

                boolean isCustomSound = false;
                String folderPath = "";
                // The whole cursor is scanned, so if several rows had the same id the last match
                // would decide the path.
                while (ringtoneCursor.moveToNext()) {
                    if (ringtoneCursor.getInt(RingtoneManager.ID_COLUMN_INDEX) == sound) {
                        isCustomSound = true;
                        folderPath = ringtoneCursor.getString(RingtoneManager.URI_COLUMN_INDEX);
                    }
                }
                // The cursor is closed before the callback runs, so the callback cannot touch it.
                ringtoneCursor.close();
                if (isCustomSound) {
                    soundUri = Uri.parse(folderPath + "/" + sound);
                }
            } else {
                soundUri = NotificationDefaults.defaultSoundUri;
            }
            callback.onUri(soundUri);
        });
    }

    public static void getNotificationSounds(@NonNull Context context, @NonNull GetNotificationSoundsListener callback) {
        executor.execute(() -> {
            RingtoneManager manager = new RingtoneManager(context);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            Cursor ringtoneCursor = manager.getCursor();
            Map<Integer, String> sounds = new HashMap<>();
            // Key -64 is reserved for the "no sound" entry and is added before the ringtones.
            // getSoundTitle and getNotificationSoundUri treat -1 separately as the default sound,
            // so -1 is never a key here.
            sounds.put(-64, context.getString(R.string.no_sound));
            String string;
            int position = -1;
            // Maps each notification ringtone's id to its title. The map is a HashMap, so callers
            // get no ordering.
            while (ringtoneCursor.moveToNext()) {
                position = ringtoneCursor.getInt(RingtoneManager.ID_COLUMN_INDEX);
                string = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);

                sounds.put(position, string);
            }
            ringtoneCursor.close();

            callback.onSounds(sounds);
        });
    }

    /**
     * Assembles four sections: status, notifications, media usage and muted chats. Each nested
     * builder catches its own exceptions, so this catch only covers the puts themselves.
     */
    private static JSONObject getSettingsJson(@NonNull Context context) {
        JSONObject settingJson = new JSONObject();

        Status status = Settings.getInstance(context).getUserInformation().getStatus();

        // Status name and whether notifications are enabled for it
        String statusContent = "";
        // A null status leaves the "Status: " value as an empty string. The key itself keeps its
        // colon and trailing space.
        if (status != null)
            statusContent = status.getName() + " -> Notifications: " + status.isNotifications();

        try {
            settingJson.put("Status: ", statusContent);

            JSONObject notificationJson = getNotificationJson(context);
            settingJson.put("Notifications", notificationJson);

            JSONObject usagesJson = getMediaUsagesJson(context);
            settingJson.put("MediaUsages", usagesJson);

            JSONObject mutedChatsJson = getMutedChatsJson(context);
            settingJson.put("Muted chats", mutedChatsJson);
        } catch (Exception e) {
            LogUtils.i(TAG, "Can not prepare JSONobject for SettingsValues", e);
        }
        return settingJson;
    }

    /**
     * App id and version are fixed strings here and are not read from the package manager. The
     * timestamp uses Date.toString, so it is in the device's default time zone.
     */
    private static JSONObject getDebugInfoJson(@NonNull Context context) {
        JSONObject jsonObject = new JSONObject();
        String zennolinApp = "com.example.messenger";
        String zennolinVersion = "4.1.0";
        int androidVersion = Build.VERSION.SDK_INT;
        String manufacturer = Build.MANUFACTURER;
        String device = Build.MODEL;

        JSONObject settingsJson;


        try {
            jsonObject.put("zennolinApp", zennolinApp);
            jsonObject.put("zennolinVersion", zennolinVersion);
            jsonObject.put("androidVersion", androidVersion);
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("device", device);
            jsonObject.put("timestamp", new Date().toString());

            // Built last inside the try, so if it fails, the device fields above are already in
            // the object.
            settingsJson = getSettingsJson(context);
            jsonObject.put("settings", settingsJson);
        } catch (Exception e) {
            LogUtils.i(TAG, "Can not prepare JSONobject", e);
        }

        return jsonObject;
    }

    /**
     * Receives the resolved sound title on the SystemUtils executor thread; the title may be null.
     */
    public interface GetNotificationSoundTitleListener {
        void onTitle(String title);
    }

    /**
     * Receives the sound URI on the executor thread. It is null when a non-default id matches no
     * ringtone.
     */
    public interface GetNotificationSoundUriListener {
        void onUri(@Nullable Uri soundUri);
    }

    /**
     * Receives the id-to-title map, which includes the -64 "no sound" entry, on the executor
     * thread.
     */
    public interface GetNotificationSoundsListener {
        void onSounds(Map<Integer, String> sounds);
    }

    /** The screen's longer side divided by its shorter side. */
    public static double getScreenRatio(@NonNull Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking max and min makes the ratio the same in both orientations. For example, 1080 x
        // 2400 pixels gives 2400 / 1080 ≈ 2.22. A zero side returns 0 instead of the Infinity that
        // dividing a double by zero would give.
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide == 0 ? 0 : (double) longSide / shortSide;
    }

    /**
     * Delegates directly, so it has the same "" fallback on a failed package lookup.
     */
    public static String getVersionName(@NonNull Context context) {
        return getAppVersionName(context);
    }
}
