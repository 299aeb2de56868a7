/*
 * Builds the notification shown when a new device signs in to the account. populateContent runs
 * first: it reads the device model, formats the title and message, and creates two PendingIntents,
 * one for deactivating the device and one for deleting the notification. applyNotificationContent
 * then puts that text and the two action buttons on the shared builder. The remaining overrides
 * give the base builder fixed values for this type (channel, group, icon, priority, type 7) and
 * read the per-type enable, vibrate and sound settings for NEW_DEVICE. This type has no large
 * icon, no sub text and no pre-build step.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.push_notifications.actions.ActionDeactivateDeviceReceiver;
import de.weldetia.zennolin.push_notifications.actions.ActionDeleteNotificationReceiver;
import de.weldetia.zennolin.push_notifications.actions.ActionOpenNotificationsReceiver;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewDevice;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage;
import de.weldetia.zennolin.settings.NotificationSettings;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.DeviceTypeUtils;

/**
 * Builder für neue Geräteanmeldungen
 */

public class NotificationBuilderNewDevice extends BaseNotificationBuilder {

    private static final String LOG_TAG = "Firebase__" + NotificationModelNewMessage.class.getSimpleName();

    /**
     * Both action intents are set only in populateContent and stay null until it runs;
     * applyNotificationContent hands them straight to the action buttons.
     */
    private PendingIntent deleteIntent;
    private PendingIntent deactivateIntent;
    /**
     * Title and message are plain strings filled by populateContent and read by
     * applyNotificationContent, so populateContent has to run first.
     */
    private String title;
    private String message;

    public NotificationBuilderNewDevice(@NonNull Context context, @NonNull BaseNotificationModel notificationModel) {
        super(context, notificationModel);
    }

    @Override
    PendingIntent getContentIntent() {
        // The content intent uses request code key + 1, so it stays apart from the key-based
        // intent in getDeleteIntent and the key + 2 and key + 3 action intents made in
        // populateContent.
        return createOpenNotificationsIntent(model.getKey() + 1);
    }

    /**
     * Sends a broadcast to ActionOpenNotificationsReceiver carrying the notification key and type.
     * With flags 0, Android hands back an existing PendingIntent when one with the same request
     * code and an equal intent already exists, and it keeps that intent's old extras, because
     * extras play no part in the match.
     */
    private PendingIntent createOpenNotificationsIntent(int requestCode) {
        Intent intent = new Intent(context, ActionOpenNotificationsReceiver.class);
        intent.putExtra("notification_id", model.getKey());
        intent.putExtra("notification_type", getNotificationType());
        return PendingIntent.getBroadcast(context, requestCode, intent, 0);
    }

    @Override
    protected void applyNotificationContent() {
        // Adds the actions in a fixed order, deactivate first and delete second, both with icon 0.
        // Each action uses the PendingIntent that populateContent stored.
        builder.setContentTitle(title)
               .setContentText(message)
               .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
               .addAction(new NotificationCompat.Action(0, context.getString(R.string.deactivate_device), deactivateIntent))
               .addAction(new NotificationCompat.Action(0, context.getString(R.string.delete), deleteIntent));
    }

    @Override
    PendingIntent getDeleteIntent() {
        // The request code is the notification key, so each new-device notification gets its own
        // delete intent.
        return createOpenNotificationsIntent(model.getKey());
    }

    @Override
    @RequiresApi
    String getChannelId() {
        return "notification_channel_new_devices";
    }

    @Override
    String getChannelTitle() {
        return context.getString(R.string.push_notification_channel_title_new_device);
    }

    @Override
    String getGroupKey() {
        return "notification_group_new_devices";
    }

    @Override
    String getTypeLabel() {
        return "NEW DEVICES";
    }

    @Override
    int getSmallIcon() {
        return R.drawable.ic_noti;
    }

    @Override
    int getPriority() {
        return NotificationCompat.PRIORITY_HIGH;
    }

    @Override
    int getNicotineNotificationIcon() {
        return getSmallIcon();
    }

    @Override
    int getNotificationCategory() {
        return 7;
    }

    @Override
    int getNotificationType() {
        return 7;
    }

    @Override
    boolean shouldAutoCancel() {
        return true;
    }

    @Override
    boolean isChannelEnabled() {
        return settings.isEnabledFor(NotificationSettings.NotificationSettingsType.NEW_DEVICE);
    }

    @Override
    boolean isSettingEnabled() {
        // The per-type vibration switch (see build), so the vibrate flag for NEW_DEVICE.
        return settings.isVibrateFor(NotificationSettings.NotificationSettingsType.NEW_DEVICE);
    }

    @Override
    Uri getSoundUri() {
        return settings.getSoundUri(NotificationSettings.NotificationSettingsType.NEW_DEVICE);
    }

    @Nullable
    @Override
    String getSubText() {
        return null;
    }

    /**
     * Never calls the callback; hasLargeIcon returns false for this type.
     */
    @Override
    void loadLargeIcon(@NonNull OnImageReadyListener callback) {
    }

    @Override
    void onPreBuild() {

    }

    @Override
    boolean isOngoingNotification() {
        return false;
    }

    @Override
    boolean hasLargeIcon() {
        return false;
    }

    @Override
    void populateContent(@NonNull Context context, @NonNull BaseNotificationModel notificationModel) {
        // Four request codes are derived from the key so that each intent of one notification is
        // distinct. For key 40: delete intent 40, content 41, deactivate action 42, delete action
        // 43.
        int deactivateRequestCode = notificationModel.getKey() + 2;
        int deleteRequestCode = notificationModel.getKey() + 3;
        NotificationModelNewDevice model = (NotificationModelNewDevice) notificationModel;

        // The display name comes from DeviceTypeUtils reading the raw device name. deviceType is
        // the text before the first "-": "ios-17" gives "ios", and a name with no hyphen is used
        // whole.
        String deviceName = DeviceTypeUtils.getClientNameFromAgent(context, model.getDeviceName());
        String deviceToken = model.getDeviceToken();
        String deviceType = model.getDeviceName().split("-")[0];

        String lastActive = DateUtils.formatDateAndTime(context, model.getLastLogin());

        title = context.getString(R.string.new_device_signed_in);
        // The format arguments are passed in a fixed order (name, token, type, last login), and
        // the placeholders in notification_new_device_message must follow that order.
        message = context.getString(R.string.notification_new_device_message, deviceName, deviceToken, deviceType, lastActive);

        Intent actDeactivateDevice = new Intent(context, ActionDeactivateDeviceReceiver.class);
        actDeactivateDevice.putExtra("action", "action_deactivate_device");
        // The deactivate receiver gets the model's device info under "device_id", plus the
        // notification key and type.
        actDeactivateDevice.putExtra("device_id", model.getDeviceInfo());

        actDeactivateDevice.putExtra("notification_id", model.getKey());
        actDeactivateDevice.putExtra("notification_type", getNotificationType());

        // With flags 0, an existing matching PendingIntent is reused without updating its extras.
        int flags = 0;
        deactivateIntent = PendingIntent.getBroadcast(context, deactivateRequestCode, actDeactivateDevice, flags);

        Intent actDelete = new Intent(context, ActionDeleteNotificationReceiver.class);
        actDelete.putExtra("action", "action_delete_notification");
        // The delete receiver gets the model's device id under "notification_to_delete_id".
        actDelete.putExtra("notification_to_delete_id", model.getDeviceId());

        actDelete.putExtra("notification_id", model.getKey());
        actDelete.putExtra("notification_type", getNotificationType());

        deleteIntent = PendingIntent.getBroadcast(context, deleteRequestCode, actDelete, flags);
    }

}
