/*
 * Turns incoming notification models into Android notifications and keeps a push-notification
 * database table in step with what is shown. A lazily created singleton owns an asynchronous event
 * bus and registers itself on it, so the @Subscribe methods handle create, cancel, cancel-all and
 * refresh events on the bus's own threads. dispatchNotification routes each model to a builder
 * class: new messages go through a WorkManager job, and VoIP calls pass through service, age and
 * permission checks first. Bitmaps and chat builders are cached in concurrent maps behind
 * synchronized accessors, and destroy() clears them and drops the singleton.
 */
package de.weldetia.zennolin.push_notifications.manager;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.common.eventbus.Subscribe;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.hartie95.lifecycleeventbus.event_bus.EventBus;
import de.weldetia.zennolin.database.PushNotificationsDatabaseUtils;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.push_notifications.builder.BaseNotificationBuilder;
import de.weldetia.zennolin.push_notifications.builder.BaseNotificationBuilderChat;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderCalendarEvent;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderChannel;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderChannelInvitation;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderConversation;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderDiscardedFirebaseMessages;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderMembershipExpiry;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderMembershipRequest;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderNewDevice;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderPoll;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderSessionExpiry;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderVoipIncomingCall;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderVoipMissedCall;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderVoipRunningCall;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderUploadServicePlaceholder;
import de.weldetia.zennolin.push_notifications.events.CancelAllNotificationsEvent;
import de.weldetia.zennolin.push_notifications.events.CancelNotificationForChatEvent;
import de.weldetia.zennolin.push_notifications.events.CancelNotificationForVoIPCall;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.events.NotificationCreatedEvent;
import de.weldetia.zennolin.push_notifications.events.UpdateNotificationForChatEvent;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.push_notifications.model.NotificationModelCalendarEvent;
import de.weldetia.zennolin.push_notifications.model.NotificationModelDiscardedFirebaseMessages;
import de.weldetia.zennolin.push_notifications.model.NotificationModelInvitation;
import de.weldetia.zennolin.push_notifications.model.NotificationModelMembershipExpiry;
import de.weldetia.zennolin.push_notifications.model.NotificationModelMembershipRequest;
import de.weldetia.zennolin.push_notifications.model.NotificationModelMessageDeleted;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewDevice;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage;
import de.weldetia.zennolin.push_notifications.model.NotificationModelPoll;
import de.weldetia.zennolin.push_notifications.model.NotificationModelPushVoipCall;
import de.weldetia.zennolin.push_notifications.model.NotificationModelRunningVoipCall;
import de.weldetia.zennolin.push_notifications.model.NotificationModelSessionExpiry;
import de.weldetia.zennolin.push_notifications.model.NotificationModelUnknown;
import de.weldetia.zennolin.push_notifications.model.NotificationType;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NewMessage;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.PushVoipCall;
import de.weldetia.zennolin.push_notifications.model.local.RunningVoIPCall;
import de.weldetia.zennolin.push_notifications.model.NotificationModelUploadServicePlaceholder;
import de.weldetia.zennolin.push_notifications.worker.AsyncMessageHashWorker;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.voip.manager.VOIPManager;
import de.weldetia.zennolin.voip.util.VoIPServiceUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;
import de.weldetia.zennolin_api.model.socket.NotificationModel;
import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.model.voip.CallStatus;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;

public class PushNotificationManager {

    /**
     * Every log line from this class carries this tag, and the event threads take it as their name
     * prefix.
     */
    private final static String logTag = "Firebase__" + PushNotificationManager.class.getSimpleName();
    /**
     * Set lazily by getInstance() and reset to null by destroy(), so the next getInstance() after
     * destroy() builds a fresh manager with a new bus.
     */
    private static PushNotificationManager instance;

    /**
     * Bitmaps keyed by notification id, filled through putNotificationBitmap and read through
     * getNotificationBitmap.
     */
    private Map<Integer, Bitmap> notificationBitmaps;
    /**
     * Bitmaps keyed by chat id, used by hasChatBitmap, getChatBitmap and putChatBitmap.
     */
    private Map<Long, Bitmap> chatBitmaps;
    /**
     * Chat notification builders keyed by an int chat id, unlike chatBitmaps, which is keyed by
     * long.
     */
    private Map<Integer, BaseNotificationBuilderChat> chatNotificationBuilders;

    private AsyncLifecycleEventBus eventBus;

    private PushNotificationManager() {
        // A cached pool creates threads as events arrive, named like
        // "Firebase__PushNotificationManager-event-thread-0", so subscriber methods do not run on
        // the posting thread.
        eventBus = new AsyncLifecycleEventBus(Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat(logTag + "-event-thread-%d").build()));
        // Registration is what routes posted NotificationCancelEvent, CancelAllNotificationsEvent
        // and similar events to this object's @Subscribe methods.
        eventBus.register(this);

        notificationBitmaps = new ConcurrentHashMap<>();
        chatBitmaps = new ConcurrentHashMap<>();
        chatNotificationBuilders = new ConcurrentHashMap<>();
    }

    /**
     * synchronized so that two threads calling this at the same time cannot both see null and
     * create two managers with two buses.
     */
    public static synchronized PushNotificationManager getInstance() {
        if (instance == null) {
            instance = new PushNotificationManager();
        }
        return instance;
    }

    /**
     * Returns the given type if it is a known notification type, otherwise -1.
     */
    private static int toValidNotificationType(final int type) {
        // Maps a stored notification type to the notification id cancelled once no row of that
        // type remains. Only 1 to 7, 9, 10, 12 and 13 pass through unchanged; every other value,
        // such as 8, 11 or the VoIP type 16, gives -1.
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 9:
                return 9;
            case 10:
                return 10;
            case 12:
                return 12;
            case 13:
                return 13;
            default:
                return -1;
        }
    }

    /**
     * New-message pushes are not shown here: the model is handed to AsyncMessageHashWorker, which
     * receives it as input data.
     */
    private void startMessageHashWorker(@NonNull final Context context, @NonNull final NotificationModelNewMessage result) {
        // The tag is built from the chat name, so pending work for one chat can be found by tag.
        // Requests are enqueued without a unique name, so two pushes for the same chat make two
        // separate requests.
        final String workName = "Worker-" + result.getChatName();

        // The model crosses into the worker as JSON under the key "notification_model", because
        // WorkManager Data holds only simple values.
        Data input = new Data.Builder()
            .putString("notification_model", NotificationModelNewMessage.toJson(result))
            .build();

        OneTimeWorkRequest deleteWork =
            new OneTimeWorkRequest.Builder(AsyncMessageHashWorker.class)
                .setInputData(input)
                .addTag(workName)
                .build();

        PushLogger.debug(logTag, "Processing push message, starting worker " + workName);
        WorkManager.getInstance(context).enqueue(deleteWork);
    }

    @Subscribe
    public void onPushNotificationCancel(@NonNull final NotificationCancelEvent event) {
        // Deletes the database row first so that the count below no longer includes the
        // notification being removed.
        final PushNotificationsDatabaseUtils dbutils = new PushNotificationsDatabaseUtils(event.getContext());
        dbutils.deleteById(event.getNotification().getId());

        // Removes the shown notification that has the model's own id.
        NotificationManagerCompat.from(event.getContext()).cancel(event.getNotification().getId());
        // After the delete, a count of 0 means this was the last stored notification of its type.
        // The notification whose id is toValidNotificationType(type) is then removed as well; for
        // a type outside the known list that id is -1.
        long countType = dbutils.countByType(event.getNotification().getType());
        if (countType <= 0) {
            NotificationManagerCompat.from(event.getContext()).cancel(toValidNotificationType(event.getNotification().getType()));
        }

        // The listener is optional and is called only after both the database and the system
        // notifications have been updated.
        if (event.getListener() != null) {
            event.getListener().onCancel();
        }
    }

    @Subscribe
    public void onCancelAllNotifications(@NonNull final CancelAllNotificationsEvent event) {
        // Clears every notification this app shows, then empties the table, so no rows are left
        // pointing at notifications that are gone.
        NotificationManagerCompat.from(event.getContext()).cancelAll();
        new PushNotificationsDatabaseUtils(event.getContext()).deleteAll();
    }

    @Subscribe
    public void cancelNotificationForChat(@NonNull final CancelNotificationForChatEvent event) {
        // Chooses the stored type from the chat: 1 for a channel, 2 for an active conversation, 3
        // for an archived one, and -1 for any other chat type.
        int type;
        if (event.getChat().getChatType() == ChatType.CHANNEL) {
            type = 1;
        } else if (event.getChat().getChatType() == ChatType.CONVERSATION) {
            if (!event.getChat().isArchived()) {
                type = 2;
            } else {
                type = 3;
            }
        } else {
            type = -1;
        }
        // Chat notification ids are chatId * 100 + type. For example, chat 42 as a channel gives
        // 4201, as an archived conversation 4203, and with an unknown chat type 4199.
        int notificationId = (event.getChat().getId().intValue() * 100) + type;
        DBPushNotification pushNotification = new DBPushNotification(notificationId, type);
        // Calls the cancel handler directly, on the current thread, instead of posting a new
        // event, so deletion, cancel and count run in this same call.
        onPushNotificationCancel(new NotificationCancelEvent(event.getContext(), pushNotification));
    }

    @Subscribe
    public void cancelNotificationForVoIPCall(final CancelNotificationForVoIPCall event) {
        // VoIP call notifications use type 16, which toValidNotificationType maps to -1.
        int type = 16;
        // The id is computed in long arithmetic and then cast to int. For example, call 7 gives 7
        // * 100 + 16 = 716.
        int notificationId = (int) ((event.getCallId() * 100L) + type);
        DBPushNotification pushNotification = new DBPushNotification(notificationId, type);
        onPushNotificationCancel(new NotificationCancelEvent(event.getContext(), pushNotification));
    }

    @Subscribe
    public void onRefreshNotificationForChat(@NonNull final UpdateNotificationForChatEvent event) {
        PushLogger.debug(logTag, "Refresh notification for chat");
        BaseChat chat = event.getChat();
        if (chat == null) {
            PushLogger.debug(logTag, "Chat is null, cannot update the notification for chat.");
            return;
        }

        // Same type choice as cancelNotificationForChat, so the id below matches the one that
        // cancel would compute.
        int type = -1;
        if (chat.getChatType() == ChatType.CHANNEL) {
            type = 1;
        } else if (chat.getChatType() == ChatType.CONVERSATION) {
            if (!chat.isArchived()) {
                type = 2;
            } else {
                type = 3;
            }
        }

        int notificationId = (event.getChat().getId().intValue() * 100) + type;
        // The context here is read through get() on the event's holder, unlike the other events,
        // which hand over a Context directly.
        if (new PushNotificationsDatabaseUtils(event.getContext().get()).hasNotification(notificationId, type)) {
            // Passes true as the in-app flag, so the refreshed notification is built with high
            // priority.
            showNewMessageNotificationForChat(event.getContext().get(), chat.getIdPrimitive(), chat.getChatType(), true);
        }
    }

    @Subscribe
    public void onPushNotificationBuild(@NonNull final NotificationCreatedEvent event) {
        // Records each shown notification so that later cancel, count and refresh calls can find
        // it by id and type.
        new PushNotificationsDatabaseUtils(event.getContext()).insertNotification(event.getNotification());
    }

    public void showSocketNewMessageNotification(@NonNull final Context context,
                                                 @NonNull NotificationModel notificationModel,
                                                 final boolean isInAppNotificationEnabled) {
        PushLogger.debug(logTag, "Show new message notification from socket.");
        Settings settings = Settings.getInstance(context);
        // The local in-app setting is checked first; if it is off, nothing is shown whatever the
        // server-side flag says.
        boolean isInAppNotificationEnabledLocally = settings.getNotificationSettings(context).isInAppEnabled();
        if (!isInAppNotificationEnabledLocally) {
            PushLogger.writeLog(LogLevel.INFO, logTag, "In App notifications are disabled, do not show a notification.");
            return;
        }

        // The socket model already carries the chat and sender, so the NewMessage is built without
        // a third value and both are attached directly. The local database is not consulted.
        NewMessage newMessage = new NewMessage(notificationModel.getChat().getIdPrimitive(), notificationModel.getChat().getChatType(), null);
        showNewMessageNotification(context, new NotificationModelNewMessage(newMessage, notificationModel.getSender(), notificationModel.getChat()), isInAppNotificationEnabled);
    }

    public void showLocalChatMessageNotification(@NonNull final Context context,
                                                 @NonNull NotificationModelNewMessage result,
                                                 final boolean isNotificationEnabled) {
        PushLogger.debug(logTag, "Show new message notification from local chat.");
        // Replaces any chat on the model with one loaded from the database by the model's chat
        // type and getMessageId(). showNewMessageNotification then picks its builder from that
        // loaded chat.
        result.setChat(ChatDataManager.INSTANCE.getChatFromDB(result.getChatType(), result.getMessageId()));
        showNewMessageNotification(context, result, isNotificationEnabled);
    }

    public void showNewMessageNotification(@NonNull final Context context,
                                           @NonNull NotificationModelNewMessage result,
                                           final boolean isInAppNotificationEnabled) {
        BaseNotificationBuilder builder = null;
        // The builder is chosen by the chat's runtime class. A chat that is neither a Channel nor
        // a Conversation, or a null chat, leaves builder null, and no notification is shown.
        if (result.getChat() instanceof Channel) {
            builder = new NotificationBuilderChannel(context, result);
        } else if (result.getChat() instanceof Conversation) {
            builder = new NotificationBuilderConversation(context, result);
        }

        if (builder != null) {
            // The flag only sets the builder's priority; it does not decide whether a notification
            // is shown.
            builder.setHighPriority(isInAppNotificationEnabled);
            builder.show();
        }
    }

    /**
     * Shows a message notification once its chat and sender are known.
     */
    public void showNotification(@NonNull final Context context,
                                 @NonNull NotificationModelNewMessage result,
                                 final boolean isInAppNotificationEnabled) {
        // Skips the database lookup: the model's own chat and sender are used as they are.
        showNewMessageNotification(context, result, isInAppNotificationEnabled);
    }

    /**
     * Shows a message notification when its message could not be fetched: the chat comes from
     * the local database.
     */
    public void showFallbackNotification(@NonNull final Context context,
                                         @NonNull NotificationModelNewMessage result,
                                         final boolean isInAppNotificationEnabled) {
        showLocalChatMessageNotification(context, result, isInAppNotificationEnabled);
    }

    /**
     * Shows the notification of any model, as a push of that model would.
     */
    public void showNotification(@NonNull final Context context, @NonNull final BaseNotificationModel model) {
        // Unlike the overload taking a message model, a new-message model here goes to the hash
        // worker through dispatchNotification instead of being shown at once.
        dispatchNotification(context, model);
    }

    /**
     * The ongoing notification a foreground service shows while it shares the live location.
     */
    public Notification getForegroundNotification(@NonNull final Context context) {
        NotificationType type = NotificationType.LIVE_LOCATION_PLACEHOLDER;
        // Built directly with NotificationCompat instead of a builder class. The channel, icon,
        // text and priority all come from the LIVE_LOCATION_PLACEHOLDER type, and setOngoing keeps
        // the user from swiping it away while the service runs.
        return new NotificationCompat.Builder(context, type.getChannelID())
            .setSmallIcon(type.getNotificationIcon())
            .setContentText(context.getString(type.getContentText()))
            .setPriority(type.getNotificationPriority())
            .setOngoing(true)
            .build();
    }

    /**
     * The notification the upload service shows in the foreground while it uploads files.
     */
    public Notification buildUploadNotification(@NonNull final Context context) {
        // Only builds the notification and does not show it, so the upload service can pass it to
        // its own foreground start.
        return new NotificationBuilderUploadServicePlaceholder(context, new NotificationModelUploadServicePlaceholder()).build();
    }

    /**
     * Removes every shown notification and its bookkeeping.
     */
    public void cancelAll() {
        // Posting to the async bus means this returns before the notifications and rows are
        // actually removed. The application context is used because no caller context is passed
        // in.
        eventBus.post(new CancelAllNotificationsEvent(App.getAppContext()));
    }

    public void showDiscardedFirebaseMessagesNotification(@NonNull final Context context, @NonNull final NotificationModelDiscardedFirebaseMessages result) {
        new NotificationBuilderDiscardedFirebaseMessages(context, result).show();
    }

    private void showChannelInvitationNotification(@NonNull final Context context, @NonNull final NotificationModelInvitation result) {
        new NotificationBuilderChannelInvitation(context, result).show();
    }

    private void showNewDeviceNotification(@NonNull final Context context, @NonNull final NotificationModelNewDevice result) {
        new NotificationBuilderNewDevice(context, result).show();
    }

    private void showCalendarEventNotification(@NonNull final Context context, @NonNull final NotificationModelCalendarEvent result) {
        new NotificationBuilderCalendarEvent(context, result).show();
    }

    private void showPollNotification(@NonNull final Context context, @NonNull final NotificationModelPoll result) {
        new NotificationBuilderPoll(context, result).show();
    }

    private void showMembershipRequestNotification(@NonNull final Context context, @NonNull final NotificationModelMembershipRequest result) {
        new NotificationBuilderMembershipRequest(context, result).show();
    }

    private void showMembershipExpiryNotification(@NonNull final Context context, @NonNull final NotificationModelMembershipExpiry result) {
        new NotificationBuilderMembershipExpiry(context, result).show();
    }

    private void handleMessageDeleted(@NonNull final NotificationModelMessageDeleted messageDeleted) {
        // While the app runs, the socket's object_changed event handles deletions, so acting on
        // the push too would mark the message deleted twice.
        if (ActivityLifecycleHandler.isAppRunning()) {
            PushLogger.writeLog(LogLevel.INFO, logTag, "App is running, ignore firebase and process object_changed (message - deleted) socket event instead.");
            return;
        }

        // Only the local message record is updated; no notification is built for a deletion.
        MessageDataManager.INSTANCE.markMessageDeletedLocally(messageDeleted.getMessageId(), messageDeleted.getDeleted());
    }

    /**
     * Show notification for received incoming call from push notification, or a missed call notification
     * if the call cannot ring anymore.
     */
    private void handlePushVoipCall(@NonNull final Context context, @Nonnull final NotificationModelPushVoipCall pushVoipCall) {
        // Only one call service can run. A push for a different call is turned into a missed-call
        // notification, while a repeated push for the active call is dropped.
        if (VoIPServiceUtils.isServiceRunning(context)) {
            PushLogger.writeLog(LogLevel.INFO, logTag, "Another call is already running.");
            if (pushVoipCall.getCall().getCall().getId() != VOIPManager.getInstance().getActiveCallId()) {
                new NotificationBuilderVoipMissedCall(context, pushVoipCall).show();
            }
            return;
        }

        Call call = pushVoipCall.getCall().getCall();

        // A call whose createdAt is past the 30000L limit given to DateUtils.isBeyondSeconds,
        // measured against the current time, can no longer ring, so a missed-call notification is
        // shown instead.
        if (DateUtils.isBeyondSeconds(call.getCreatedAt(), new APIDate(), 30000L)) {
            PushLogger.writeLog(LogLevel.INFO, logTag, "This call has already ended, do not show an Incoming call notification, instead generate a Missed call notification");
            new NotificationBuilderVoipMissedCall(context, pushVoipCall).show();
            return;
        }

        boolean isAppRunning = ActivityLifecycleHandler.isAppRunning();
        boolean areNotificationsEnabled = NotificationChannelManager.areNotificationsEnabled(context);
        int deviceApiVersion = Build.VERSION.SDK_INT;
        // On API 29 and above, with the app in the background and notifications off, the call is
        // dropped without any notification. With the app in the foreground the call still starts.
        if (!areNotificationsEnabled && (deviceApiVersion >= 29) && !isAppRunning) {
            PushLogger.debug(logTag, "NotificationManager is disabled, cannot show incoming VoIP call from background on API " + deviceApiVersion);
            return;
        }

        // Same rule for the VoIP channel alone: a disabled "notification_channel_id_voip_calls"
        // channel blocks background calls on API 29+, even when notifications are enabled in
        // general.
        if ((deviceApiVersion >= 29) && !NotificationChannelManager.isChannelEnabled(context, "notification_channel_id_voip_calls") && !isAppRunning) {
            PushLogger.debug(logTag, "VoIP NotificationChannel is disabled, cannot show incoming VoIP call from background on API " + deviceApiVersion);
            return;
        }

        // The incoming-call notification is only built here. VOIPManager receives it together with
        // the call and its key and shows it as part of starting the call service.
        NotificationBuilderVoipIncomingCall builder = new NotificationBuilderVoipIncomingCall(context, pushVoipCall);
        Notification callStartingNotification = builder.build();
        VOIPManager.getInstance().startCallService(context, call, callStartingNotification, pushVoipCall.getKey());
    }

    private void handleUnknownNotification(@NonNull final Context context, @NonNull final NotificationModelUnknown notification) {
    }

    public EventBus getEventBus() {
        // Other code posts events such as NotificationCreatedEvent and NotificationCancelEvent on
        // this bus so they reach the @Subscribe methods above.
        return eventBus;
    }

    public void showSessionExpiryNotification(@NonNull final Context context, @NonNull NotificationModelSessionExpiry result) {
        new NotificationBuilderSessionExpiry(context, result).show();
    }

    public void dispatchNotification(@NonNull final Context context, @NonNull final BaseNotificationModel model) {
        // isAssignableFrom is called on the model's class, so a branch matches when the model's
        // runtime class is the listed class or one of its supertypes. The first match in this
        // order wins.
        Class<? extends BaseNotificationModel> notificationModel = model.getClass();
        if (notificationModel.isAssignableFrom(NotificationModelNewMessage.class)) {
            // New messages are not shown directly: they go through the hash worker first.
            startMessageHashWorker(context, (NotificationModelNewMessage) model);
        } else if (notificationModel.isAssignableFrom(NotificationModelInvitation.class)) {
            showChannelInvitationNotification(context, (NotificationModelInvitation) model);
        } else if (notificationModel.isAssignableFrom(NotificationModelNewDevice.class)) {
            showNewDeviceNotification(context, (NotificationModelNewDevice) model);
        } else if (notificationModel.isAssignableFrom(NotificationModelUnknown.class)) {
            handleUnknownNotification(context, (NotificationModelUnknown) model);
        } else if (notificationModel.isAssignableFrom(NotificationModelCalendarEvent.class)) {
            showCalendarEventNotification(context, (NotificationModelCalendarEvent) model);
        } else if (notificationModel.isAssignableFrom(NotificationModelPoll.class)) {
            showPollNotification(context, (NotificationModelPoll) model);
        } else if (notificationModel.isAssignableFrom(NotificationModelMembershipRequest.class)) {
            showMembershipRequestNotification(context, (NotificationModelMembershipRequest) model);
        } else if (notificationModel.isAssignableFrom(NotificationModelMembershipExpiry.class)) {
            showMembershipExpiryNotification(context, (NotificationModelMembershipExpiry) model);
        } else if (notificationModel.isAssignableFrom(NotificationModelMessageDeleted.class)) {
            handleMessageDeleted((NotificationModelMessageDeleted) model);
        } else if (notificationModel.isAssignableFrom(NotificationModelPushVoipCall.class)) {
            handlePushVoipCall(context, (NotificationModelPushVoipCall) model);
        } else {
            // Models with no branch here, such as session expiry or discarded-message models, only
            // log a warning. They have their own public show methods.
            PushLogger.writeLog(LogLevel.WARNING, logTag, "Unhandled notificationModel");
        }
    }

    public void showVoipCallFromPush(@NonNull final Context context, @NonNull final Call event) {
        // Wraps the bare Call the same way a push would, so it goes through every check in
        // handlePushVoipCall, including the running-service and age checks.
        NotificationModelPushVoipCall pushVoipCall = new NotificationModelPushVoipCall(new PushVoipCall(event));
        handlePushVoipCall(context, pushVoipCall);
    }

    public void showMissedVoipCallFromPush(@NonNull final Context context, @NonNull final Call event) {
        NotificationModelPushVoipCall pushVoipCall = new NotificationModelPushVoipCall(new PushVoipCall(event));
        // Shows the missed-call notification directly, with none of the service, age or permission
        // checks.
        new NotificationBuilderVoipMissedCall(context, pushVoipCall).show();
    }

    public void showNewMessageNotificationForChat(@NonNull final Context context, final long chatId, @NonNull final ChatType type,
                                                  final boolean isInAppNotificationEnabled) {
        // Only the chat id and type are known here. The chat itself is loaded from the database by
        // showLocalChatMessageNotification.
        NewMessage newMessage = new NewMessage(chatId, type, null);
        showLocalChatMessageNotification(context, new NotificationModelNewMessage(newMessage), isInAppNotificationEnabled);
    }

    public void showRunningVoipCallNotification(@NonNull final Context context, final long callId, @NonNull final BaseChat chat, @NonNull final CallStatus callStatus, final boolean isOngoing) {
        // Shows the call's current status as a notification; isOngoing is handed to
        // RunningVoIPCall along with the call id, chat and status.
        RunningVoIPCall runningVoIPCall = new RunningVoIPCall(callId, chat, callStatus, isOngoing);
        NotificationModelRunningVoipCall result = new NotificationModelRunningVoipCall(runningVoIPCall);
        new NotificationBuilderVoipRunningCall(context, result).show();
    }

    /**
     * The maps are already concurrent; synchronizing these accessors on the manager also orders
     * them against destroy(), which nulls the fields.
     */
    public synchronized boolean hasChatBitmap(final long chatId) {
        return chatBitmaps.containsKey(chatId);
    }

    public synchronized void destroy() {
        // After this the object's maps and bus are null and the singleton is reset, so callers
        // must fetch a new manager through getInstance() instead of keeping this one.
        eventBus = null;
        notificationBitmaps.clear();
        notificationBitmaps = null;
        chatBitmaps.clear();
        chatBitmaps = null;
        chatNotificationBuilders.clear();
        chatNotificationBuilders = null;
        instance = null;
    }

    @Nullable
    public synchronized Bitmap getNotificationBitmap(final int notificationId) {
        // Returns null when no bitmap was stored for the id.
        return notificationBitmaps.get(notificationId);
    }

    @Nullable
    public synchronized BaseNotificationBuilderChat getChatNotificationBuilder(final int chatId) {
        return chatNotificationBuilders.get(chatId);
    }

    @Nullable
    public synchronized Bitmap getChatBitmap(final long chatId) {
        return chatBitmaps.get(chatId);
    }

    public synchronized void putNotificationBitmap(final int notificationId, final Bitmap bitmap) {
        // Null bitmaps are skipped because ConcurrentHashMap rejects null values with a
        // NullPointerException. A null put therefore leaves any earlier bitmap in place.
        if (bitmap != null) {
            notificationBitmaps.put(notificationId, bitmap);
        }
    }

    public synchronized void putChatNotificationBuilder(final int chatId, @NonNull final BaseNotificationBuilderChat builder) {
        // Replaces any builder already stored for the chat id.
        chatNotificationBuilders.put(chatId, builder);
    }

    public synchronized void putChatBitmap(final long chatId, final Bitmap bitmap) {
        // Same null rule as putNotificationBitmap: a null bitmap keeps the previous entry for the
        // chat.
        if (bitmap != null) {
            chatBitmaps.put(chatId, bitmap);
        }
    }
}
