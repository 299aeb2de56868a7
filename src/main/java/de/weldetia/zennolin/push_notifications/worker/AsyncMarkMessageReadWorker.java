/*
 * WorkManager worker that marks all unread messages of one chat as read, using chat and
 * notification data passed as input. startWork reads the unread IDs from the local database. If
 * there are none and a notification is identified, it posts a cancel event and succeeds without a
 * server call. Otherwise it sends the IDs to the server, and the result or error callback
 * completes the returned future. The local database and the chat's unread count are updated only
 * on a successful answer.
 */
package de.weldetia.zennolin.push_notifications.worker;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import de.weldetia.zennolin.database.MessageDatabaseUtils;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.SessionExpiryUtils;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.messages.MarkReadData;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.List;

public class AsyncMarkMessageReadWorker extends ListenableWorker {
    private static final String TAG = AsyncMarkMessageReadWorker.class.getSimpleName();

    @NonNull
    private Context context;
    private long chatId;
    private ChatType chatType;
    private int notificationId;
    private int notificationType;

    public AsyncMarkMessageReadWorker(@NonNull Context appContext,
                                      @NonNull WorkerParameters params) {
        super(appContext, params);
        this.context = appContext;
        // Each missing input key yields -1, which startWork treats as absent.
        notificationId = params.getInputData().getInt("notification_id", -1);
        notificationType = params.getInputData().getInt("notification_type", -1);
        chatId = params.getInputData().getLong("chat_id", -1);
        // startWork fails the work when this lookup yields null.
        chatType = ChatType.findByKey(params.getInputData().getString("chat_type"));
    }

    private void onMarkReadResult(List<Long> messageIds, SettableFuture<Result> result, boolean success) {
        Result response;
        if (success) {
            MessageDatabaseUtils messageDatabaseUtils = new MessageDatabaseUtils(context);
            // Local read state changes only after the server reports success, so the database and
            // unread count follow the server.
            messageDatabaseUtils.markMessageIdsAsRead(messageIds);
            ChatDataManager.INSTANCE.clearUnread(chatId, chatType);
            response = Result.success();
        } else {
            PushLogger.debug(TAG, String.format("Failed to mark %d messages in chat %d as read.", messageIds.size(), chatId));
            // Result.failure ends the work without a WorkManager retry.
            response = Result.failure();
        }

        result.set(response);
        // The session expiry warning is rescheduled after any server answer, but not after a
        // request error.
        SessionExpiryUtils.scheduleSessionExpiryWarning(context);
    }

    private void onMarkReadError(List<Long> messageIds, SettableFuture<Result> result, de.weldetia.zennolin_api.model.connection.Error error) {
        PushLogger.debug(TAG, String.format("Failed to mark %d messages in chat %d as read, error message: %s", messageIds.size(), chatId, error.getMessage()));
        // An error completes the future with failure and changes no local state.
        result.set(Result.failure());
    }

    /**
     * Override this method to start your actual background processing. This method is called on
     * the main thread.
     *
     * @return A future with the {@link Result} of the computation. This will be used to send
     * callbacks to any listeners and to notify WorkManager of any subsequent work
     * chains that are dependent on this work.
     */
    @SuppressLint("DefaultLocale")
    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        final SettableFuture<Result> result = SettableFuture.create();

        // Without a chat ID or chat type there is nothing to query, so the work fails at once.
        if (chatId == -1 || chatType == null) {
            result.set(Result.failure());
            return result;
        }

        MessageDatabaseUtils messageDatabaseUtils = new MessageDatabaseUtils(context);
        final List<Long> messageIds = messageDatabaseUtils.getUnreadMessageIds(chatId, chatType, 0);
        // The notification is cancelled without a server call only when both notification fields
        // were given. An empty list with either field missing falls through and sends a request
        // with no IDs.
        if (messageIds.size() < 1 && notificationId != -1 && notificationType != -1) {
            final PushNotificationManager pnManager = PushNotificationManager.getInstance();
            DBPushNotification pushNotification = new DBPushNotification(notificationId, notificationType);
            pnManager.getEventBus().post(new NotificationCancelEvent(context, pushNotification));
            PushLogger.writeLog(LogLevel.INFO, TAG, "No messages to mark as read, just cancel the notification.");
            result.set(Result.success());
            return result;
        }

        MarkReadData markReadData = new MarkReadData(messageIds);
        // The future is returned before the server answers; onMarkReadResult or onMarkReadError
        // completes it later.
        ConnectionUtils.getConnection().getMessageConn().markRead(markReadData, success -> onMarkReadResult(messageIds, result, success),
            error -> onMarkReadError(messageIds, result, error));
        return result;
    }
}
