package de.weldetia.zennolin.voip.manager;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.Subscribe;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.voip.signaling.incoming.RTCSignalEvent;
import de.weldetia.zennolin.voip.ui.activity.CallActivity;
import de.weldetia.zennolin.voip.util.VoIPServiceUtils;
import de.weldetia.zennolin_api.connection.call.params.CallData;
import de.weldetia.zennolin_api.connection.call.params.CreateData;
import de.weldetia.zennolin_api.connection.call.params.ReactData;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.socket.object_changed.CallChanged;
import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.model.voip.CallReaction;
import de.weldetia.zennolin_api.model.voip.CallTarget;
import de.weldetia.zennolin_api.model.voip.CallType;
import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;

/**
 * <h1>The VOIPManager.</h1>
 * Manages the phone calls. Controls the state it is in and sends events,
 * which need to be listened to for updating the UI and other calls.
 */
public class VOIPManager {

    /**
     * Manages the call lifecycle against the server and republishes socket and signaling events on
     * its own event bus.
     */
    private final String TAG = "VoIP_" + VOIPManager.class.getSimpleName();

    // singleton of this class
    private static VOIPManager instance;
    /**
     * The eventbus for the call.
     */
    @Nullable
    private AsyncEventBus eventBus;
    /**
     * The currently handled call id, the call currently in control for this object.
     */
    private volatile long activeCallId = -1;

    private ExecutorService dataExecutor;

    /**
     * DO NOT CALL THIS! use getInstance() and get the singleton.
     */
    private VOIPManager() {
        // Guards against a second instance if the private constructor is reached by reflection.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() to use the singleton of this class.");
        }
        dataExecutor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                                                                 .setNameFormat(TAG + "voip-data-thread-%d").build());

        // Registers this manager with the socket event bus, so onObjectChanged and onSignal
        // receive socket events.
        Socket.eventBus.register(this);
    }

    /**
     * Get singleton of this class
     *
     * @return singleton of this class
     */
    public static synchronized VOIPManager getInstance() {
        if (instance == null) {
            instance = new VOIPManager();
        }
        return instance;
    }

    private void handleCallCreateSuccess(final Call call) {
        LogUtils.info(TAG, "Call successfully created.");
        // Only calls created by the current user produce a success event; others are ignored
        // silently.
        if (call.getCaller() == null || (call.getCaller().getId() != Settings.getInstance().getUserInformation().getUserId())) {
            return;
        }
        LogUtils.info(TAG, "create success event: " + call.toString());

        getEventBus().post(new CallCreateSuccessEvent(call));
    }

    private void handleCallCreateError(Error error) {
        ComponentUtils.handleApiError(error);
        getEventBus().post(new CallCreateErrorEvent(error));
    }

    /**
     * Posts the local event right after sending, without waiting for the server response; a failed
     * request is handled only by the API error handler.
     */
    private void sendReaction(@NonNull final CallReaction reaction, final long callId) {
        ReactData data = new ReactData(reaction, callId);
        ConnectionUtils.getConnection()
                       .getCallConn()
                       .reactToCall(data, response -> {
                       }, ComponentUtils::handleApiError);
        switch (reaction) {
            case ACCEPT:
                getEventBus().post(new CallAcceptedEvent());
                break;
            case DECLINE:
                getEventBus().post(new CallDeclinedEvent());
                break;
            case HANGUP:
                getEventBus().post(new CallHangUpEvent());
                break;
        }
    }

    /**
     * Accept an incoming call.
     *
     * @param callId the id of the call
     */
    public void acceptCall(final long callId) {
        sendReaction(CallReaction.ACCEPT, callId);
    }

    /**
     * Creates a call of the given {@link BaseChat}.
     * Sends an {@link CallCreateSuccessEvent} or an {@link CallCreateErrorEvent}
     * previously subscribed by calling {@link #getEventBus()}.{@link AsyncEventBus#e(Object)}.
     *
     * @param video  whether to call with video
     * @param target the target chat containing the conversation id, chat type and user to call, if the chat represents a one to one
     *               conversation.
     */
    public void createCall(final boolean video, @Nonnull final BaseChat target) {
        // Any chat type other than conversation is treated as a channel target.
        CallTarget callTarget = target.getChatType() == ChatType.CONVERSATION ? CallTarget.CONVERSATION : CallTarget.CHANNEL;
        // Stays -1 when the chat is archived or has no member list.
        long calleeId = -1L;
        if (!target.isArchived()) {
            if (target.getMemberIds() != null) {
                // Removes the own user from the chat's member list in place, mutating the passed
                // chat; the first remaining member becomes the callee.
                target.getMemberIds().remove(Long.valueOf(Settings.getInstance().getUserInformation().getUserId()));
                // A member list holding only the own user leaves no callee.
                if (!target.getMemberIds().isEmpty()) {
                    calleeId = target.getMemberIds().get(0);
                }
            }
        }
        final CallType callType = video ? CallType.VIDEO : CallType.AUDIO;
        // A fresh random verification string goes with each create request.
        final String callVerification = UUID.randomUUID().toString();
        CreateData data = new CreateData(callType, callTarget, target.getId(), calleeId, callVerification);

        ConnectionUtils.getConnection()
                       .getCallConn()
                       .createCall(data, VOIPManager.this::handleCallCreateSuccess, VOIPManager.this::handleCallCreateError);
    }

    /**
     * Decline an incoming call.
     *
     * @param callId the id of the call
     */
    public void declineCall(final long callId) {
        sendReaction(CallReaction.DECLINE, callId);
    }

    /**
     * Get the active call id.
     *
     * @return the activeCallId the active call id
     */
    public long getActiveCallId() {
        return activeCallId;
    }

    /**
     * Returns the previously set or generates a new {@link AsyncEventBus}.
     *
     * @return the previously set or generates a new {@link AsyncEventBus}.
     */
    @NonNull
    public synchronized AsyncEventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new AsyncEventBus(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                                                                                   .setNameFormat("voipManager-events-thread-%d")
                                                                                   .build()));
        }
        return eventBus;
    }

    public void hangUpCall(final long callId) {
        sendReaction(CallReaction.HANGUP, callId);
    }

    /**
     * Request call data from the server.
     *
     * @param call the call id
     */
    public void requestCallData(final long call) {
        // The response is ignored here; only errors are handled.
        CallData data = new CallData(call);
        ConnectionUtils.getConnection()
                       .getCallConn()
                       .getCallInfo(data, response -> {
                       }, ComponentUtils::handleApiError);
    }

    /**
     * Handle an incoming call from the server via socket.
     * If no other call is running, display the incoming call notification.
     * For an own call, sends the event {@link CallCreateSuccessEvent}.
     *
     * @param event the ApiObjectCreated event from the socket
     */
    @Subscribe
    public void onObjectChanged(CallChanged event) {
        // Ignores every call change except creation.
        LogUtils.info(TAG, "onCallChanged");
        // only react to created events
        if (event.getEvent() != CallChanged.Event.CREATED) {
            return;
        }
        Call call = event.getModel();
        // Caller is null, return
        ChangeableBaseModel caller = call.getCaller();
        if (caller == null) {
            LogUtils.warn(TAG, "Caller is null, return.");
            return;
        }
        // An own call coming in over the socket is treated like a successful create, so the caller
        // sees the same event from either path.
        boolean isOwnCall = caller.getId() == Settings.getInstance().getUserInformation().getUserId();
        if (isOwnCall) {
            // the call is from self, so post the success event.
            getEventBus().post(new CallCreateSuccessEvent(call));
        } else if (VoIPServiceUtils.isVoIPServiceRunning()) {
            // another call is active, ignore this one
            PushLogger.debug(
                    TAG,
                    String.format(
                            Locale.ENGLISH,
                            "Another call is already running, ignore incoming socket call %d",
                            call.getId())
                            );
        } else {
            // handle incoming call as regular push
            LogUtils.info(TAG, "Show incoming call from socket");
            Context context = App.getAppContext();
            // Reuses the push path so a socket call and a push call show the same incoming call
            // notification.
            PushNotificationManager.getInstance().showVoipCallFromPush(context, call);
        }
    }

    /**
     * Receive a Signaling event and check the type.
     * Will send one of the signaling events contained in the {@link RTCSignalEvent} class.
     * <p>
     * When the signal events are really needed by a view or service, you can subscribe
     * to the {@link AsyncEventBus}.
     * </p>
     *
     * @param event the Signaling event.
     */
    @Subscribe
    public void onSignal(RTCSignalEvent event) {
        if (event == null) {
            LogUtils.warn(TAG, "SignalEvent is null");
            return;
        }
        RTCSignal signal = event.getSignal();
        if (event.getSignal() == null) {
            LogUtils.warn(TAG, "Signal is null");
            return;
        }
        // Each signal type is reposted as its own event class, so subscribers can register for one
        // type only.
        switch (signal.getSignalType()) {
            case OFFER:
                getEventBus().post(new RTCSignalEvent.Offer(signal));
                break;
            case RINGING:
                getEventBus().post(new RTCSignalEvent.Ringing(signal));
                break;
            case ACCEPT:
                getEventBus().post(new RTCSignalEvent.Accept(signal));
                break;
            case ANSWER:
                getEventBus().post(new RTCSignalEvent.Answer(signal));
                break;
            case ANSWER_RECEIVED:
                getEventBus().post(new RTCSignalEvent.AnswerReceived(signal));
                break;
            case CANDIDATE:
                getEventBus().post(new RTCSignalEvent.Candidate(signal));
                break;
            case CANDIDATE_RECEIVED:
                getEventBus().post(new RTCSignalEvent.CandidateReceived(signal));
                break;
            case DECLINE:
                getEventBus().post(new RTCSignalEvent.Decline(signal));
                break;
            case QUIT:
                getEventBus().post(new RTCSignalEvent.Quit(signal));
                break;
            case BUSY:
                getEventBus().post(new RTCSignalEvent.Busy(signal));
                break;
            default:
                LogUtils.warnFormat(TAG, "Unknown signal %s", event.getSignal().toJson().toString());
        }
    }

    /**
     * Set the active call id.
     *
     * @param activeCallId the activeCallId to set
     */
    public void setActiveCallId(long activeCallId) {
        this.activeCallId = activeCallId;
    }

    /**
     * Show the call activity.
     */
    public void showCallActivity(@NonNull Context context) {
        // A new task flag is needed because the context may not be an activity.
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN, null);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        notificationIntent.setClass(context, CallActivity.class);
        context.startActivity(notificationIntent);
    }

    /**
     * Event to indicate that a call was successfully created.
     */
    public static class CallCreateSuccessEvent extends BaseCallSuccessEvent {

        /**
         * Call successfully created
         *
         * @param call the created call.
         */
        public CallCreateSuccessEvent(Call call) {
            super(call);
        }
    }

    public static class CallCreateErrorEvent extends BaseCallErrorEvent {

        /**
         * Call could not be created.
         */
        public CallCreateErrorEvent(Error error) {
            super(error);
        }
    }

    /**
     * Marker events carrying no data; posted by sendReaction after the matching reaction is sent.
     */
    public static class CallAcceptedEvent {}

    public static class CallDeclinedEvent {}

    public static class CallHangUpEvent {}

    /**
     * <h1>Base event class for successful call actions.</h1>
     *
     * @see CallCreateSuccessEvent
     */
    public abstract static class BaseCallSuccessEvent {

        private final Call call;

        /**
         * Base class of all call success events. Contains the current call.
         *
         * @param call the currently processed call.
         */
        public BaseCallSuccessEvent(Call call) {
            this.call = call;
        }

        /**
         * Get the currently processed call.
         *
         * @return the call
         */
        public Call getCall() {
            return call;
        }
    }


    /**
     * <h1>Abstract base class for Errors for call actions.</h1>
     *
     * <p>
     * Contains an error object obtained from the server.
     * </p>
     */
    public abstract static class BaseCallErrorEvent {

        private final Error error;

        /**
         * Construct an error event for the error obtained by the server.
         *
         * @param error the error object obtained by the server.
         */
        public BaseCallErrorEvent(Error error) {
            this.error = error;
        }
    }

    /**
     * Tries to open the call activity, unless it is already in the foreground.
     *
     * @param context  the application context to send start activity request
     * @param accepted whether the call were accepted
     */
    public void openCallActivity(@NonNull Context context, boolean accepted) {
        // Skips the start when the activity is in front; the clear task flag would otherwise
        // recreate it.
        if (!CallActivity.isForeground) {
            Intent intent = new Intent(context, CallActivity.class);
            intent.putExtra("bundle_extra_accepted_call", accepted);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Tries to start the incoming call service
     *
     * @param context      the application context to send start service request
     * @param call         the incoming call object
     * @param notification the incoming call notification
     * @param startId      the start id passed on to the service
     */
    public void startCallService(@NonNull Context context,
                                 @NonNull Call call,
                                 @Nullable Notification notification,
                                 int startId) {

        // The service is only started with a notification, which it needs as its incoming call
        // notification.
        if (notification == null) {
            LogUtils.errorFormat(TAG, "Cannot start the VoIP Service for call %d, because the required notification is null.", call.getId());
            return;
        }
        boolean withVideo = call.getType() == CallType.VIDEO;
        VoIPServiceUtils.startIncomingCallService(context, call, withVideo, notification, startId);
    }
}
