/*
 * Cancels a file transfer from its notification. The transfer tag arrives in the extras as JSON
 * together with its Class, and Gson deserializes it. If ProgressManager has no progress for the
 * tag, the notification is dismissed; otherwise the tag is passed to
 * FileTransferManager.cancelTransfer.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.weldetia.zennolin.api_manager.FileTransferManager;
import de.weldetia.zennolin.globals.ProgressManager;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ActionCancelTransferReceiver extends BroadcastReceiver {

    private static final String TAG = ActionCancelTransferReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogUtils.debug(TAG, "Bundle was null, return.");
            return;
        }

        int notificationId = bundle.getInt("notification_id");
        int notificationType = bundle.getInt("notification_type");
        Class tClass = (Class) bundle.getSerializable("transfer_tag_class");
        String jsonObject = bundle.getString("transfer_tag");

        Gson gson;
        // isAssignableFrom is true when tClass is TransferTag itself or one of its supertypes, so
        // any of these selects the custom TransferTagAdapter; other classes use a plain Gson.
        if (tClass.isAssignableFrom(FileTransferManager.TransferTag.class)) {
            gson = new GsonBuilder().registerTypeAdapter(FileTransferManager.TransferTag.class, new FileTransferManager.TransferTagAdapter()).create();
        } else {
            gson = new Gson();
        }

        Object transferTag = gson.fromJson(jsonObject, tClass);

        // With no progress entry for this tag there is nothing to cancel, so only the notification
        // is removed and cancelTransfer is not called.
        if (ProgressManager.getInstance().getProgress(transferTag) == null) {
            PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, new DBPushNotification(notificationId, notificationType)));
            return;
        }

        FileTransferManager.getInstance().cancelTransfer(transferTag);
    }
}
