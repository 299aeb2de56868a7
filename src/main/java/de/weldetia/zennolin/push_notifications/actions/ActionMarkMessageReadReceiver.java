/*
 * Handles the mark-as-read action of a chat notification. It cancels the shown notification at
 * once. Then, if a chat type is present, it enqueues an AsyncMarkMessageReadWorker with the
 * notification and chat data, so that work runs under WorkManager rather than inside the receiver.
 * The notification is dismissed even when the chat type is missing and no job is queued.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.push_notifications.worker.AsyncMarkMessageReadWorker;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ActionMarkMessageReadReceiver
        extends BroadcastReceiver {

    private static final String LOG_TAG = "Firebase__" + ActionMarkMessageReadReceiver.class.getSimpleName();

    @Override
    @SuppressLint("DefaultLocale")
    public void onReceive(final Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            PushLogger.writeLog(LogLevel.ERROR, LOG_TAG, "Bundle was null, return.");
            return;
        }

        // Missing int extras read as 0, and the chat id falls back to -1.
        final int notificationsId = bundle.getInt("notification_id");
        final int notificationType = bundle.getInt("notification_type");
        final ChatType chatType = (ChatType) bundle.getSerializable("chat_type");
        final long chatId = bundle.getLong("chat_id", -1);

        // Posted before the chat type check, so the notification disappears even if the request
        // below is never queued.
        PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, new DBPushNotification(notificationsId, notificationType)));

        if (chatType == null) {
            PushLogger.writeLog(LogLevel.ERROR, LOG_TAG, "chatType is null");
            return;
        }
        // For example, id 7, type 2 and chat 42 give "Worker-7-2-42". It is added as the work tag,
        // so the request can be looked up by tag in WorkManager.
        String id = "Worker-" + notificationsId + "-" + notificationType + "-" + chatId;
        Data inputData;
        // Unlike the direct reply path, the worker here also receives the notification id and
        // type.
        inputData = new Data.Builder()
                .putInt("notification_id", notificationsId)
                .putInt("notification_type", notificationType)
                .putLong("chat_id", chatId)
                .putString("chat_type", chatType.getText())
                .build();
        OneTimeWorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(AsyncMarkMessageReadWorker.class)
                .setInputData(inputData).addTag(id).build();
        // enqueue returns immediately, and WorkManager runs the job independently of this
        // receiver's short lifetime.
        WorkManager.getInstance(context).enqueue(uploadWorkRequest);
    }
}
