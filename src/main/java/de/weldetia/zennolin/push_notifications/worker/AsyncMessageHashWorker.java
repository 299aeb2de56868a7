/*
 * WorkManager worker that turns a push notification carrying a message hash into a shown
 * notification. In the background it fetches the message by hash and refreshes the chat from the
 * server. It then decrypts and stores encrypted messages, and shows the notification unless the
 * current user sent the message; fetch errors and exceptions show a fallback notification instead.
 * In the foreground it shows nothing and, after five seconds, fetches the message only if it is
 * missing from the local database. Each path completes the future returned by startWork from a
 * callback, and all instances share the static single-thread scheduler.
 */
package de.weldetia.zennolin.push_notifications.worker;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import de.weldetia.zennolin.actions.MessageActions;
import de.weldetia.zennolin.database.MessageDatabaseUtils;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.SessionExpiryUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.security.PrivateKey;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AsyncMessageHashWorker extends ListenableWorker {
    private static final String TAG = "Firebase__" + AsyncMessageHashWorker.class.getSimpleName();
    /**
     * Static, so every worker instance queues its delayed checks on the same single thread.
     */
    private final static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    @NonNull
    private Context context;
    private NotificationModelNewMessage notificationModel;

    public AsyncMessageHashWorker(@NonNull Context appContext,
                                  @NonNull WorkerParameters params) {
        super(appContext, params);
        this.context = appContext;
        // The model is parsed once here, and its text field supplies the message hash used by
        // startWork.
        notificationModel = NotificationModelNewMessage.fromJson(getInputData().getString("notification_model"));
    }

    private void onMessageFetchFailed(SettableFuture<Result> result, de.weldetia.zennolin_api.model.connection.Error error) {
        PushLogger.writeLog(LogLevel.ERROR, TAG, "Failed to get message object from server, show fallback notification.");
        PushLogger.writeLog(LogLevel.ERROR, TAG, String.format("Finish worker %s with FAILURE", getId().toString()));

        // A fetch error is reported to the user with the fallback notification before the work
        // fails.
        PushNotificationManager.getInstance().showFallbackNotification(context, notificationModel, false);
        result.set(Result.failure());
    }

    private void showNotification(@Nullable final BaseChat chat, @Nullable User user) {
        // Both values may be null; they are set on the model before it is handed to the
        // notification manager.
        notificationModel.setUser(user);
        notificationModel.setChat(chat);
        PushNotificationManager.getInstance().showNotification(context, notificationModel, false);
    }

    @SuppressLint("DefaultLocale")
    private void processMessage(@Nullable final BaseChat chat, @NonNull Message message, @Nullable User user, OnSetResultListener listener) {
        try {
            long targetId = message.getTargetId();
            ChatType chatType = message.getChatType();
            BaseChat tmpChat = chat;
            // When the server refresh gave no chat, the chat is looked up in the local database
            // instead.
            if (tmpChat == null) {
                tmpChat = ChatDataManager.INSTANCE.getChatFromDB(message.getChatType(), message.getTargetId());
            }

            if (message.isEncrypted()) {
                PushLogger.debug(TAG, String.format("Message %d is encrypted, getting key...", message.getId()));
                ChatDataManager chatDataManager = ChatDataManager.INSTANCE;
                // The cached key for the chat is tried first. The chat's own key, decrypted with
                // the user's private key, is the fallback.
                ChatEncryptionKey messageKey = chatDataManager.getEncryptionKey(chatType, targetId);

                if (messageKey == null || !messageKey.isDecrypted()) {
                    PushLogger.debug(TAG, "Encryption key was null, retrying...");
                    if (tmpChat != null) {
                        PrivateKey privateKey = Settings.getInstance(context).getUserInformation().getPrivateKey();
                        messageKey = tmpChat.getEncryptionKey();

                        if (messageKey != null) {
                            messageKey.decryptWithPrivateKey(privateKey);
                            if (!messageKey.isDecrypted()) {
                                // If even the chat's key cannot be decrypted, the chat data
                                // manager is asked to update the chat's key, and this message
                                // stays encrypted.
                                chatDataManager.updateEncryptionKey(tmpChat);
                            }
                        }
                    }
                }

                // Only a decrypted message is inserted here. Neither an encrypted message without
                // a usable key nor an unencrypted message is inserted by this method, yet the
                // notification below is still shown.
                if (messageKey != null && messageKey.isDecrypted()) {
                    message.decrypt(messageKey);
                    MessageDataManager.INSTANCE.insertMessage(message);
                }
            }

            // Own messages produce no notification but still report success.
            if (message.getSenderId() != Settings.getInstance(context).getUserInformation().getUserId()) {
                showNotification(tmpChat, user);
            } else {
                PushLogger.writeLog(LogLevel.INFO, TAG, "This is my own message, do not show any notification.");
            }
            listener.onSuccess();
        } catch (Exception exception) {
            // Any exception in key handling, decryption or display ends in the fallback
            // notification and a failed result.
            PushLogger.writeLog(LogLevel.ERROR, TAG, "Worker has failed with exception, showing fallback notification\n" + exception.getMessage());
            PushNotificationManager.getInstance().showFallbackNotification(context, notificationModel, false);
            listener.onFailure();
        }
    }

    private void scheduleDelayedUpdate(SettableFuture<Result> result, String messageHash) {
        PushLogger.debug(TAG,"App is in foreground, don't show Notification");
        // The future stays incomplete for at least five seconds, until updateMessageIfMissing sets
        // it.
        scheduler.schedule(() -> updateMessageIfMissing(messageHash, result), 5L, TimeUnit.SECONDS);
    }

    private void fetchMessage(SettableFuture<Result> result, String messageHash){
        MessageActions.fetchMessageByHash(
            messageHash,
            (m, u) -> onMessageReceived(result, m, u),
            e -> onMessageFetchFailed(result, e)
        );
    }


    private void updateMessageIfMissing(String messageHash, SettableFuture result) {
        // is message in local DB?
        MessageDatabaseUtils messageDatabaseUtils = new MessageDatabaseUtils(context);
        // A message already in the local database ends the work with success and no server call.
        Message message = messageDatabaseUtils.getMessageByHash(messageHash);
        if (message != null) {
            PushLogger.debug(TAG,"Message already exists, don't update Message");
            result.set(Result.success());
        }else{
            // nope, refresh message
            MessageActions.fetchMessageByHash(
                messageHash,
                (m, u) -> {
                    // Only the message is updated; the fetched user is ignored and no notification
                    // is shown.
                    MessageDataManager.INSTANCE.updateMessage(m);
                    result.set(Result.success());
                },
                e -> {
                    PushLogger.writeLog(LogLevel.ERROR, TAG,"failed to update Message");
                    // Unlike fetchMessage, a failed fetch on this path shows no fallback
                    // notification.
                    result.set(Result.failure());
                }
            );
        }
    }

    private void finishProcessing(Message message, User user, SettableFuture<Result> result, BaseChat chat) {

        // Maps the outcome of processMessage onto the future, logging the worker ID with the
        // result.
        processMessage(chat, message, user, new OnSetResultListener() {
            @Override
            public void onFailure() {
                PushLogger.writeLog( LogLevel.ERROR, TAG, String.format("Finish worker %s with FAILURE", getId().toString()));
                result.set(Result.failure());
            }

            @Override
            public void onSuccess() {
                PushLogger.debug(TAG, String.format("Finish worker %s with SUCCESS", getId().toString()));
                result.set(Result.success());
            }
        });
    }

    private void onMessageReceived(SettableFuture<Result> result, Message message, User user){
        PushLogger.debug(TAG,"Got message from the server, processing it...");

        // The session expiry warning is rescheduled for every received message, read or not.
        SessionExpiryUtils.scheduleSessionExpiryWarning(context);

        // A message already read is stored, and the work succeeds without touching the chat or
        // showing anything.
        if (!message.isUnreadFlag()) {
            PushLogger.debug(TAG,"Message has already been read, do not show notification.");
            PushLogger.debug(TAG, String.format("Finish worker %s with SUCCESS", getId().toString()));
            MessageDataManager.INSTANCE.updateMessage(message);
            result.set(Result.success());
            return;
        }

        // The notification is built only after the chat refresh calls back. The chat it passes may
        // be null, which processMessage handles.
        ChatDataManager.INSTANCE.updateChatFromServer(
            message.getChatType(),
            message.getTargetId(),
            false,
            (BaseChat retrievedChat) -> finishProcessing(message, user, result, retrievedChat)
        );
    }

    /**
     * Override this method to start your actual background processing. This method is called on
     * the main thread.
     *
     * @return A future with the {@link Result} of the computation. This will be used to send
     * callbacks to any listeners and to notify WorkManager of any subsequent work
     * chains that are dependent on this work.
     */
    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        final SettableFuture<Result> result = SettableFuture.create();
        // The text field carries the message hash; null means there is nothing to fetch.
        String messageHash = notificationModel.getModel().getText();

        if (messageHash == null) {
            PushLogger.debug(TAG, "MessageHash was null, invalid notification type?");
            PushLogger.debug(TAG, String.format("Finish worker %s with FAILURE", getId().toString()));
            result.set(Result.failure());
            return result;
        }

        // Background and foreground take different paths, and only the background path calls
        // showNotification.
        if(!ActivityLifecycleHandler.isAppInForeground())
            fetchMessage(result, messageHash);
        else
            scheduleDelayedUpdate(result, messageHash);

        return result;
    }

    /**
     * Lets processMessage report its outcome without knowing about the future; finishProcessing
     * turns each call into a Result.
     */
    public interface OnSetResultListener {
        void onFailure();

        void onSuccess();
    }
}
