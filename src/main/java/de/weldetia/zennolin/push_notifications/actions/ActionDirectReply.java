/*
 * Handles an inline reply typed into a chat notification. It reads the chat id, chat type and
 * notification ids from the extras and takes the reply text from the RemoteInput results. It then
 * enqueues an AsyncMarkMessageReadWorker job for the chat and sends the text as a plain message.
 * Once the sent message is added, the reply is appended to the live notification if
 * PushNotificationManager still holds its builder; otherwise the notification is cancelled. The
 * session expiry warning is rescheduled in both cases.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.core.app.RemoteInput;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import de.weldetia.zennolin.actions.MessageSendActions;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.push_notifications.builder.BaseNotificationBuilderChat;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.push_notifications.worker.AsyncMarkMessageReadWorker;
import de.weldetia.zennolin.utils.SessionExpiryUtils;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

@RequiresApi
public class ActionDirectReply
    extends BroadcastReceiver {

    private static final String LOG_TAG = ActionDirectReply.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            PushLogger.writeLog(LogLevel.ERROR, LOG_TAG, "Bundle was null, return.");
            return;
        }

        final int notificationsId = bundle.getInt("notification_id");
        final int notificationType = bundle.getInt("notification_type");
        // The chat type arrives as a serialized enum. A missing extra yields null and stops the
        // receiver before anything is queued or sent.
        final ChatType chatType = (ChatType) bundle.getSerializable("chat_type");
        // -1 is the fallback when no chat id was put in the extras. It is passed on unchanged to
        // the worker and the sender.
        final long chatId = bundle.getLong("chat_id", -1);

        if (chatType == null) {
            PushLogger.writeLog(LogLevel.ERROR, LOG_TAG, "chatType is null");
            return;
        }

        // This is null when the intent carries no RemoteInput results, and then nothing happens.
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            // The "text_reply" key must match the result key of the RemoteInput attached to the
            // notification action, or the text reads as null.
            CharSequence cs = remoteInput.getCharSequence("text_reply");
            if (cs == null) {
                PushLogger.debug(LOG_TAG, "charSequence is null");
                return;
            }
            String charSequenceString = cs.toString();
            Data inputData;
            // The tag combines the notification id and the chat id. For example, notification 7 in
            // chat 42 gives "Worker-7-42". This differs from the mark-read receiver's tag, which
            // also includes the type.
            String id = "Worker-" + notificationsId + "-" + chatId;
            // Only the chat id and the chat type text go to the worker here. The notification id
            // and type are not included.
            inputData = new Data.Builder()
                .putLong("chat_id", chatId)
                .putString("chat_type", chatType.getText())
                .build();
            OneTimeWorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(AsyncMarkMessageReadWorker.class)
                .setInputData(inputData).addTag(id).build();
            // The job is enqueued, not awaited, so the message send below starts at once, whatever
            // the worker's outcome.
            WorkManager.getInstance(context).enqueue(uploadWorkRequest);

            // The chat's encryption key is fetched from ChatDataManager by type and id and handed
            // to the sender.
            new MessageSendActions(context, chatId, chatType, ChatDataManager.INSTANCE.getEncryptionKey(chatType, chatId), null,
                new MessageSendActions.SendActionListener() {
                    // The started and attachment callbacks are left empty. Only onMessageAdded
                    // reacts to the send.
                    @Override
                    public void onSendStarted() {

                    }

                    @Override
                    public void onAttachmentsChanged(boolean b) {

                    }

                    @Override
                    public void onMessageAdded(UIMessage message) {
                        // Looks up the builder of the currently shown notification by its local
                        // id. The result may be null.
                        BaseNotificationBuilderChat mBuilder = PushNotificationManager.getInstance()
                            .getChatNotificationBuilder(notificationsId);
                        if (mBuilder != null) {
                            // Appends the reply text with its time in milliseconds, so the reply
                            // appears in the existing notification.
                            mBuilder.appendReplyMessage(message.getText(), message.getTime().getTime());
                        } else {
                            // Without a builder there is nothing to append to, so the notification
                            // is cancelled instead.
                            PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, new DBPushNotification(notificationsId, notificationType)));
                        }
                        SessionExpiryUtils.scheduleSessionExpiryWarning(context);

                    }
                }).sendPlainText(charSequenceString);

        }
    }
}
