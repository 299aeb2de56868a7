/*
 * Holds the state of one voice or video call for a data-bound call screen, and turns button
 * actions, signalling messages and WebRTC callbacks into status changes. Each incoming signal is
 * first matched against the current call's id; a matching one is handed to WebRTCController or
 * ends the call with a status. Status changes funnel through updateStatus: once the status is an
 * ended one, it ignores every later status; on IN_PROGRESS it starts the timer, the ping and the
 * video fade-out; and it notifies bindings and the CallStatusListener. setStatus and most other
 * transitions are posted to the UI thread first, and setStatus closes the connection before
 * updating. The screen must call onUiReady to start the connection; for an outgoing call this also
 * requests creation of the call, which comes back through onCallCreateSuccess. The many getters
 * derive visibilities and enabled flags from status, direction, videoCall, viewHidden and the
 * fade-out state.
 */
package de.weldetia.zennolin.voip.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.voip.controller.CallPingController;
import de.weldetia.zennolin.voip.controller.ViewsFadeoutController;
import de.weldetia.zennolin.voip.controller.WebRTCController;
import de.weldetia.zennolin.voip.manager.VOIPManager;
import de.weldetia.zennolin.voip.service.VoipConnection;
import de.weldetia.zennolin.voip.util.AudioUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.model.voip.CallStatus;
import de.weldetia.zennolin_api.model.voip.CallTarget;
import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.lang.ref.WeakReference;

public class CallViewModel extends BaseObservable implements
        ViewsFadeoutController.FadeListener,
        WebRTCListener,
        UserActions,
        CallEvents {

    public static final String LOG_TAG = "VoIP_" + CallViewModel.class.getSimpleName();

    /**
     * Whether microphone shall be muted.
     */
    private boolean muted = true;

    /**
     * Seeded from the system speakerphone state in the constructor; toggleSpeaker flips it and
     * writes it back to the system.
     */
    private boolean speakerOn;

    /**
     * Whether the user is sharing his camera with the other peer(s).
     */
    private boolean videoEnabled;
    /**
     * Status of the call.
     */
    private CallStatus status;
    /**
     * Time when the ongoing call started (IN_PROGRESS started).
     */
    private long callStartTime = -1;
    /**
     * Whether the user has already accepted the call.
     */
    private boolean acceptPending = false;
    /**
     * Set through setViewHidden, for example in picture-in-picture; when true it overrides the
     * fade-out state and turns most views GONE.
     */
    private boolean viewHidden;

    // Managers & controllers
    @NonNull
    private final WeakReference<Context> contextRef;
    /**
     * An outgoing call starts with a chat and no call until onCallCreateSuccess supplies one;
     * getChat can also derive the chat from the call.
     */
    @Nullable
    private BaseChat chat;
    @Nullable
    private Call call;
    /**
     * Not final only because onDestroy2 clears it.
     */
    private VoipConnection.Direction direction;
    /**
     * Fixed for the lifetime of the model; most visibility getters branch on it first.
     */
    private final boolean videoCall;
    @Nullable
    private final CallStatusListener statusListener;
    /**
     * Created only when a call is known at construction; a call supplied later through setCall
     * gets no ping controller.
     */
    @Nullable
    private CallPingController pingController;
    /**
     * Always created by the constructor and nulled only by onDestroy2, which is why every use
     * checks for null.
     */
    @Nullable
    private WebRTCController webRtcController;
    @NonNull
    private final ViewsFadeoutController fadeoutController;

    /**
     * Incoming calls start in WAITING, all others in INITIALISING; the WebRTC controller gets the
     * call as passed, possibly null, and receives it later through setCall.
     */
    public CallViewModel(@NonNull final Context context,
                         @Nullable BaseChat chat,
                         @Nullable Call call,
                         VoipConnection.Direction direction,
                         boolean videoCall,
                         @Nullable CallStatusListener statusListener) {
        // Held weakly so that the model does not keep the context reachable; the drawable and
        // string getters dereference it on each call.
        this.contextRef = new WeakReference<>(context);
        this.chat = chat;
        this.call = call;
        this.direction = direction;
        this.videoCall = videoCall;
        this.statusListener = statusListener;
        this.speakerOn = AudioUtils.isSpeakerphoneOn(context);
        this.status = direction == VoipConnection.Direction.INCOMING ? CallStatus.WAITING : CallStatus.INITIALISING;
        if (call != null) {
            this.pingController = new CallPingController(call.getId());
        }
        this.fadeoutController = new ViewsFadeoutController(this);
        this.webRtcController = new WebRTCController(context, call, direction, videoCall, this);
    }

    //region Visibilities

    @Bindable
    public boolean isSpeakerEnabled() {
        // Speaker and mute stay usable until the status becomes any ended one.
        return !isCallEnded();
    }

    @Bindable
    public boolean isMuteEnabled() {
        return !isCallEnded();
    }

    /**
     * Needs both IN_PROGRESS and a positive start time; updateStatus sets the start time just
     * before it assigns IN_PROGRESS, so the two become true together.
     */
    public boolean isCallInProgress() {
        return status == CallStatus.IN_PROGRESS && callStartTime > 0;
    }

    public boolean hasCallStartTime() {
        return callStartTime > 0;
    }

    @Bindable
    public boolean isCallTimerRunning() {
        return isCallInProgress();
    }

    @Bindable
    public boolean isCallNotEnded() {
        return !isCallEnded();
    }

    /**
     * isCallTimerRunning, isCallConnected and isCallRunning are separate bindable names for the
     * same in-progress check.
     */
    @Bindable
    public boolean isCallConnected() {
        return isCallInProgress();
    }

    @Bindable
    public boolean isCallRunning() {
        return isCallInProgress();
    }

    @Bindable
    public int getTimerVisibility() {
        // Voice calls always show the timer; video calls show it only until the call is in
        // progress.
        return videoCall && isCallInProgress() ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public int getHeaderVisibility() {
        // viewHidden is checked before the fade-out: GONE frees the layout space, while INVISIBLE
        // keeps it, so faded views reappear in place.
        if (viewHidden) return View.GONE;
        if (fadeoutController.isFadedOut()) return View.INVISIBLE;
        return View.VISIBLE;
    }

    @Bindable
    public int getHintVisibility() {
        if (viewHidden) return View.GONE;
        if (fadeoutController.isFadedOut()) return View.INVISIBLE;
        return View.VISIBLE;
    }

    @Bindable
    public int getOverlayVisibility() {
        // Only a voice call that is not hidden shows the overlay; the fade-out state plays no part
        // here.
        return videoCall || viewHidden ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public int getMuteButtonVisibility() {
        // Unlike the header and hint, the mute button becomes GONE when faded out, not INVISIBLE.
        return fadeoutController.isFadedOut() || viewHidden ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public int getAnswerVisibility() {
        // Shown only for an incoming call that has not ended, has not been accepted yet and is not
        // hidden; acceptCall sets acceptPending, which removes the button through this check.
        return isCallEnded() || direction == VoipConnection.Direction.OUTGOING
                || acceptPending || viewHidden ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public int getLocalVideoVisibility() {
        // Voice calls never show the local video; in a video call it follows the hidden and
        // fade-out states like the controls.
        if (!videoCall || viewHidden) return View.GONE;
        return fadeoutController.isFadedOut() ? View.INVISIBLE : View.VISIBLE;
    }

    @Bindable
    public int getRemoteVideoVisibility() {
        if (!videoCall || viewHidden) return View.GONE;
        return fadeoutController.isFadedOut() ? View.INVISIBLE : View.VISIBLE;
    }

    @Bindable
    public int getControlsVisibility() {
        if (viewHidden) return View.GONE;
        return fadeoutController.isFadedOut() ? View.INVISIBLE : View.VISIBLE;
    }

    /**
     * Not bindable and fixed per call, since videoCall never changes.
     */
    public int getVideoVisibility() {
        return videoCall ? View.VISIBLE : View.GONE;
    }

    public int getPreviewVisibility() {
        return videoCall ? View.GONE : View.VISIBLE;
    }

    //endregion

    // region Views of the call screen: primary = microphone, secondary = speaker, tertiary = switch
    // camera, quaternary = own camera on/off, end call button = answer, fab = hang up/decline

    public String getCallerName() {
        return getCallTitle();
    }

    public int getCallerNameVisibility() {
        return getHeaderVisibility();
    }

    public int getChronometerVisibility() {
        return getHintVisibility();
    }

    /** The small avatar stands in for the videos of a voice call. */
    public int getCallerAvatarVisibility() {
        return getPreviewVisibility();
    }

    /** The frame holds the videos. */
    public int getFrameVisibility() {
        return getVideoVisibility();
    }

    public int getCallerImageVisibility() {
        return getOverlayVisibility();
    }

    /** The caller's background image is darkened under a voice call's controls. */
    public boolean isBlurEnabled() {
        return !videoCall;
    }

    /**
     * Reflects videoEnabled, the flag that toggleVideo inverts when the primary button is pressed.
     */
    public Drawable getPrimaryButtonBackground() {
        return getVideoIcon();
    }

    public boolean isPrimaryButtonEnabled() {
        return isMuteEnabled();
    }

    public int getPrimaryButtonVisibility() {
        return getMuteButtonVisibility();
    }

    public Drawable getSecondaryButtonBackground() {
        return getSpeakerIcon();
    }

    public boolean isSecondaryButtonEnabled() {
        return isSpeakerEnabled();
    }

    public int getSecondaryButtonVisibility() {
        return getControlsVisibility();
    }

    /**
     * Switching the camera is enabled only while the call is in progress, and the button is
     * visible only where the local video is.
     */
    public boolean isTertiaryButtonEnabled() {
        return isCallConnected();
    }

    public int getTertiaryButtonVisibility() {
        return getLocalVideoVisibility();
    }

    /**
     * Reflects muted, the flag that toggleMute inverts when the quaternary button is pressed.
     */
    public Drawable getQuaternaryButtonBackground() {
        return getMuteIcon();
    }

    public boolean isQuaternaryButtonEnabled() {
        return isCallRunning();
    }

    public int getQuaternaryButtonVisibility() {
        return getLocalVideoVisibility();
    }

    /**
     * The end call button acts as the answer button, so it shows the icon for the call type.
     */
    public Drawable getEndCallButtonImage() {
        return getCallIcon();
    }

    public boolean isEndCallButtonEnabled() {
        return isCallNotEnded();
    }

    public int getEndCallButtonVisibility() {
        return getAnswerVisibility();
    }

    public boolean isFabButtonEnabled() {
        return isCallNotEnded();
    }

    public int getFabButtonVisibility() {
        return getControlsVisibility();
    }

    //endregion

    @Bindable
    public Drawable getCallIcon() {
        return loadDrawable(videoCall ? R.drawable.ic_videocam_white_24px : R.drawable.ic_phone_24px);
    }

    @Bindable
    public Drawable getSpeakerIcon() {
        // Reads the system speakerphone state instead of speakerOn; null means the button gets no
        // highlight background.
        return AudioUtils.isSpeakerphoneOn(contextRef.get()) ? loadDrawable(R.drawable.background_active_button_round_white_transparent) : null;
    }

    @Bindable
    public Drawable getVideoIcon() {
        return videoEnabled ? loadDrawable(R.drawable.background_active_button_round_white_transparent) : null;
    }

    @Bindable
    public Drawable getMuteIcon() {
        // Highlighted only while not muted; muted starts true, so the button starts without a
        // highlight.
        return !muted ? loadDrawable(R.drawable.background_active_button_round_white_transparent) : null;
    }

    @Bindable
    public CallStatus getCallStatus() {
        return status;
    }

    @Bindable
    public long getCallStartTime() {
        // Both this and getBaseTime return callStartTime, which is -1 until the call reaches
        // IN_PROGRESS.
        return callStartTime;
    }

    /**
     * The chronometer's base: the call's start time, as elapsedRealtime.
     */
    @Bindable
    public long getBaseTime() {
        return callStartTime;
    }


    @Bindable
    @Nullable
    public BaseChat getChat() {
        // Falls back to a lookup by the call's target: a CHANNEL target maps to a channel chat,
        // any other target to a conversation. The result is not stored, so the lookup repeats on
        // every call.
        if (chat != null) return chat;
        if (call == null) return null;

        final long chat_id = call.getTargetId();
        final ChatType chat_type = call.getTarget() == CallTarget.CHANNEL ?
                ChatType.CHANNEL : ChatType.CONVERSATION;

        return ChatDataManager.INSTANCE.getChat(chat_id, chat_type);
    }

    // region Actions for Buttons

    public boolean isOutgoing() {
        return this.direction == VoipConnection.Direction.OUTGOING;
    }

    public boolean isVideoCall() {
        return this.videoCall;
    }

    public boolean isFadeoutEnabled() {
        return true;
    }

    @Nullable
    public Call getCall() {
        return this.call;
    }

    /**
     * Sets the call if none is set yet and passes it on to the WebRTC controller.
     */
    public void setCall(@NonNull Call call) {
        // A second call is logged and dropped, so signals keep being matched against the first
        // call's id.
        if (this.call != null) {
            LogUtils.e(LOG_TAG, "Call is already set in ViewModel");
            return;
        }
        this.call = call;
        if (webRtcController != null)
            webRtcController.setCall(call);
    }

    /**
     * An outgoing call with a chat uses the chat name; otherwise the caller's name is used if a
     * call exists; with neither, the generic incoming voice call string is shown.
     */
    public String getCallTitle() {
        if (direction == VoipConnection.Direction.OUTGOING) {
            if (chat != null) {
                return StringUtils.getChatName(chat);
            }
        }
        if (call != null) {
            return StringUtils.getUserName(call.getCaller());
        }
        return contextRef.get().getString(R.string.voip_incoming_voice_call);
    }

    /**
     * Updates all video bindings.
     */
    public void refreshVideoBindings() {
        // Voice calls skip this; the six raw ids are the same set that setViewHidden notifies.
        if (!videoCall) return;
        notifyPropertyChanged(123);
        notifyPropertyChanged(504);
        notifyPropertyChanged(475);
        notifyPropertyChanged(489);
        notifyPropertyChanged(134);
        notifyPropertyChanged(335);
    }

    /**
     * Controls whether the answer button is hidden because accepting is pending.
     * @param acceptPending Whether accept will be pending.
     */
    public void setAcceptPending(boolean acceptPending) {
        this.acceptPending = acceptPending;
        notifyPropertyChanged(5);
    }

    // endregion

    // region Listeners for ViewsFadeoutController, WebRTCController and UserActions

    @Override
    public void acceptCall() {
        // Set before the null check below, so isAccepted reports true even when accepting fails,
        // and onCallActivityBound2 repeats acceptCall whenever the flag is set.
        setAcceptPending(true);

        if (call == null) {
            LogUtils.e(LOG_TAG, "Call is null");
            setErrorStatus();
            return;
        }
        // The server is told first, then the WebRTC side proceeds with accepting.
        VOIPManager.getInstance().acceptCall(call.getId());
        if (webRtcController != null)
            webRtcController.acceptCall2();
    }

    public void setErrorStatus() {
        setStatus(CallStatus.ERROR);
    }

    @Override
    public void endCall2() {
        if (call == null) {
            LogUtils.e(LOG_TAG, "endCall() - call is null");
            setErrorStatus();
            return;
        }

        VOIPManager voipManager = VOIPManager.getInstance();
        // An incoming call that is not yet in progress is declined; an outgoing call, or any call
        // in progress, is hung up. The local status is not changed here.
        if (direction == VoipConnection.Direction.INCOMING && !isCallInProgress()) {
            voipManager.declineCall(call.getId());
        } else {
            voipManager.hangUpCall(call.getId());
        }
    }

    @Override
    public void toggleSpeaker() {
        // Flips the field and notifies bindings first, then applies the new value to the system
        // audio.
        setSpeakerOn(!speakerOn);
        AudioUtils.setSpeakerphoneOn(contextRef.get(), speakerOn);
    }

    @Override
    public void swapVideos() {
        if (webRtcController != null)
            webRtcController.swapVideos2();
    }

    @Override
    public void toggleMute() {
        // Toggles the controller's video track, then inverts muted, which drives the quaternary
        // button highlight.
        if (webRtcController != null) {
            webRtcController.toggleVideo();
        }
        setMuted(!muted);
    }

    @Override
    public void toggleVideo() {
        // Toggles the controller's audio track, then inverts videoEnabled, which drives the
        // primary button highlight.
        if (webRtcController != null) {
            webRtcController.toggleAudio();
        }
        setVideoEnabled(!videoEnabled);
    }

    @Override
    public void toggleCamera() {
        if (webRtcController != null) {
            webRtcController.switchCamera();
        }
    }

    public void refreshFadeout() {
        // Only video calls use the fade-out; for voice calls this does nothing.
        if (videoCall)
            fadeoutController.updateFadeout(status, false, true);
    }

    //endregion

    // region Status methods

    public boolean isCallEnded() {
        // Any of these counts as ended, including ON_HOLD. Once the status is one of them,
        // updateStatus drops every later status, so each is terminal. A null status, as after
        // onDestroy2, does not count as ended.
        return status == CallStatus.BUSY ||
                status == CallStatus.DECLINED ||
                status == CallStatus.NOT_REACHABLE ||
                status == CallStatus.ACCEPTED_ON_OTHER_DEVICE ||
                status == CallStatus.RINGING_TIMEOUT ||
                status == CallStatus.ON_HOLD ||
                status == CallStatus.ENDED ||
                status == CallStatus.ERROR;
    }

    //endregion

    // region Listeners for RTC signals

    /**
     * Closes the WebRTC connection and updates the call status on the UI thread.
     * Ignores updates if the call has already ended.
     *
     * @param callStatus The newly set call status.
     */
    public void setStatus(@NonNull final CallStatus callStatus) {
        // Always closes the WebRTC connection before updating, even when updateStatus will then
        // ignore the status.
        GUIUtils.runOnUiThreadOrMain(() -> endWithStatus(callStatus));
    }

    /**
     * Updates the call status regardless of the threading method. It returns immediately if
     * the call has ended.
     *
     * @param callStatus The newly set call status.
     */
    public void updateStatus(CallStatus callStatus) {
        LogUtils.d(LOG_TAG, "setCallStatus [ %s ]", callStatus != null ? callStatus.getText() : null);

        // The terminal check comes before the duplicate check; for example, ENDED arriving after
        // DECLINED is dropped, so the listener only ever hears DECLINED.
        if (isCallEnded()) {
            LogUtils.d(LOG_TAG, "Call has ended, ignore callStatus %s", callStatus != null ? callStatus.getText() : null);
            return;
        }
        // A repeated status neither restarts the timer nor notifies again.
        if (this.status == callStatus) return;

        // Example: on CONNECTING to IN_PROGRESS, the start time becomes the current
        // elapsedRealtime, the ping starts and, in a video call, the fade-out starts, all before
        // the status field changes.
        if (callStatus == CallStatus.IN_PROGRESS) {
            setCallStartTime(SystemClock.elapsedRealtime());
            if (pingController != null)
                pingController.start();
            if (videoCall) fadeoutController.startFadeout(false);
        }

        // Assigned after the side effects, so bindings and the listener already see the start time
        // when they are notified.
        this.status = callStatus;
        notifyPropertyChanged(BR.callStatus);
        if (statusListener != null) statusListener.onCallStatusChanged(callStatus);
    }

    /**
     * Returns false whenever no call is set yet, so signals that arrive before setCall are treated
     * as belonging to another call.
     */
    private boolean isCurrentCallSignal(RTCSignal rtcSignal) {
        long callId = rtcSignal.getCallId();

        if (call == null) {
            LogUtils.i(LOG_TAG, "signalBelongsToCurrentCall() - Call is null.");
            return false;
        }
        return callId == call.getId();
    }

    public void onOfferSignal(@NonNull RTCSignal rtcSignal) {
        // An offer for another call is answered with busy, while foreign signals of other kinds
        // are only logged; with no call set, every offer gets a busy reply.
        if (!isCurrentCallSignal(rtcSignal)) {
            LogUtils.d(LOG_TAG, "Received OFFER signal belonging to another call %d", rtcSignal.getCallId());
            if (webRtcController != null)
                webRtcController.sendBusy(rtcSignal);
            return;
        }

        if (isCallEnded()) {
            LogUtils.w(LOG_TAG, "Call has already ended, ignore offer.");
            return;
        }

        if (webRtcController != null)
            webRtcController.processOffer(rtcSignal);
    }

    public void onAnswerSignal(@NonNull RTCSignal rtcSignal) {
        if (isCurrentCallSignal(rtcSignal)) {
            if (webRtcController != null) {
                webRtcController.processAnswer2(rtcSignal);
            }
        } else {
            LogUtils.d(LOG_TAG, "Received ANSWER signal belonging to another call %d", rtcSignal.getCallId());
        }
    }

    public void onAnswerReceivedSignal(@NonNull RTCSignal rtcSignal) {
        if (isCurrentCallSignal(rtcSignal)) {
            if (webRtcController != null) {
                webRtcController.processAnswerReceived(rtcSignal);
            }
        } else {
            LogUtils.d(LOG_TAG, "Received ANSWER_RECEIVED signal belonging to another call %d", rtcSignal.getCallId());
        }
    }

    public void onCandidateSignal(@NonNull RTCSignal rtcSignal) {
        if (isCurrentCallSignal(rtcSignal)) {
            if (webRtcController != null) {
                webRtcController.processCandidates2(rtcSignal);
            }
        } else {
            LogUtils.d(LOG_TAG, "Received CANDIDATE signal belonging to another call %d", rtcSignal.getCallId());
        }
    }

    public void onCandidateReceivedSignal(@NonNull RTCSignal rtcSignal) {
        if (isCurrentCallSignal(rtcSignal)) {
            if (webRtcController != null) {
                webRtcController.processCandidateReceived2(rtcSignal);
            }
        } else {
            LogUtils.d(LOG_TAG, "Received CANDIDATE RECEIVED signal belonging to another call %d", rtcSignal.getCallId());
        }
    }

    public void onQuitSignal(@NonNull RTCSignal rtcSignal) {
        if (isCurrentCallSignal(rtcSignal)) {
            // A quit from the peer puts the call ON_HOLD through setStatus, which also closes the
            // connection.
            setStatus(CallStatus.ON_HOLD);
        } else {
            LogUtils.d(LOG_TAG, "Received QUIT signal belonging to another call %d", rtcSignal.getCallId());
        }
    }

    public void onRingingSignal(@NonNull RTCSignal rtcSignal) {
        if (!isCurrentCallSignal(rtcSignal)) {
            LogUtils.d(LOG_TAG, "Received RINGING signal belonging to another call %d", rtcSignal.getCallId());
            return;
        }

        if (isCallEnded()) {
            LogUtils.i(LOG_TAG, "Call has already ended");
            return;
        }
        // Only a matching, not yet ended call reaches RINGING, and the update is posted to the UI
        // thread.
        GUIUtils.runOnUiThreadOrMain(() -> setRinging());
    }

    public void onDeclineSignal(@NonNull RTCSignal rtcSignal) {
        if (isCurrentCallSignal(rtcSignal)) {
            setStatus(CallStatus.DECLINED);
        } else {
            LogUtils.d(LOG_TAG, "Received DECLINE signal belonging to another call %d", rtcSignal.getCallId());
        }
    }

    public void onBusySignal(@NonNull RTCSignal rtcSignal) {
        if (isCurrentCallSignal(rtcSignal)) {
            setStatus(CallStatus.BUSY);
        } else {
            LogUtils.d(LOG_TAG, "Received BUSY signal belonging to another call %d", rtcSignal.getCallId());
        }
    }

    public void onAcceptSignal(@NonNull RTCSignal rtcSignal) {
        if (!isCurrentCallSignal(rtcSignal)) {
            LogUtils.d(LOG_TAG, "Received ACCEPT signal belonging to another call %d", rtcSignal.getCallId());
            return;
        }

        String accString = rtcSignal.getDeviceId();
        // An accept carrying a device id other than this device's refresh token means another
        // device took the call; a null or matching id changes nothing here.
        if (accString != null && !accString.equals(APIConfig.getRefreshToken())) {
            LogUtils.i(LOG_TAG, "The call has been accepted on another device.");
            setStatus(CallStatus.ACCEPTED_ON_OTHER_DEVICE);
        }
    }

    //endregion

    // region Use Cases

    public void requestHold() {
        GUIUtils.runOnUiThreadOrMain(() -> holdCall());
    }

    public void requestVideoHold() {
        GUIUtils.runOnUiThreadOrMain(() -> holdCallWithVideo());
    }

    //endregion

    //region UI Status Changes

    private void holdCall() {
        // holdCall and holdCallWithVideo differ only in the signal sent before closing: decline
        // for requestHold, quit for requestVideoHold.
        if (webRtcController != null) {
            webRtcController.sendDecline2();
            webRtcController.closeConnection2();
        }
        updateStatus(CallStatus.ON_HOLD);
    }

    private void holdCallWithVideo() {
        if (webRtcController != null) {
            webRtcController.sendQuit2();
            webRtcController.closeConnection2();
        }
        updateStatus(CallStatus.ON_HOLD);
    }

    private void endWithStatus(CallStatus callStatus) {
        // The connection is closed before the status update, matching the order that setStatus
        // relies on.
        stopWebRtc();
        updateStatus(callStatus);
    }

    private void endWithError() {
        // Reached through onAnswerTimeout2; it closes the connection, then sets ERROR.
        stopWebRtc();
        updateStatus(CallStatus.ERROR);
    }

    private void setConnecting() {
        updateStatus(CallStatus.CONNECTING);
    }

    private void setInProgress() {
        updateStatus(CallStatus.IN_PROGRESS);
    }

    private void setNotReachable() {
        if (webRtcController != null) {
            webRtcController.closeConnection2();
        }
        updateStatus(CallStatus.NOT_REACHABLE);
    }

    private void setRinging() {
        updateStatus(CallStatus.RINGING);
    }

    private void setRingingTimeout() {
        stopWebRtc();
        updateStatus(CallStatus.RINGING_TIMEOUT);
    }

    //endregion

    //region setters

    @MainThread
    public void onCallActivityBound2() {
        // Starts the controller, then replays a pending accept; for an outgoing call without a
        // call object it asks VOIPManager to create one, which arrives later through
        // onCallCreateSuccess.
        if (webRtcController != null) {
            webRtcController.start();
            if (acceptPending)
                acceptCall();
        }
        if (call == null && isOutgoing()) {
            // Without a chat no call can be created, and the status stays INITIALISING.
            if (chat == null) {
                LogUtils.e(LOG_TAG, "onCallActivityBound(): chat is null");
                return;
            }

            VOIPManager.getInstance().createCall(videoCall, chat);
        }
    }

    public void setCallStartTime(long callStartTime) {
        // The chronometer base is notified; a value of -1 means the call has not started.
        this.callStartTime = callStartTime;
        notifyPropertyChanged(BR.baseTime);
    }

    @RequiresApi
    public void setViewHidden(boolean viewHidden) {
        // Passes the hidden flag to the controller, then notifies the same six raw ids as
        // refreshVideoBindings, so all visibility getters re-evaluate viewHidden.
        this.viewHidden = viewHidden;
        if (webRtcController != null) {
            webRtcController.setLocalVideoVisible(viewHidden);
        }
        notifyPropertyChanged(123);
        notifyPropertyChanged(504);
        notifyPropertyChanged(475);
        notifyPropertyChanged(489);
        notifyPropertyChanged(134);
        notifyPropertyChanged(335);
    }

    public void setMuted(boolean muted) {
        // Each of these setters stores the flag and notifies a single raw binding id.
        this.muted = muted;
        notifyPropertyChanged(132);
    }

    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
        notifyPropertyChanged(454);
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
        notifyPropertyChanged(333);
    }

    public void setChat(@Nullable BaseChat chat) {
        this.chat = chat;
        notifyPropertyChanged(BR.chat);
    }

    // endregion

    // region RTC stuff

    private void stopWebRtc() {
        if (webRtcController != null) {
            webRtcController.closeConnection2();
        }
    }

    public void setVideoRendererProvider(@NonNull VideoRendererProvider provider) {
        // Forwarded to the controller; after onDestroy2 the provider is ignored.
        if (webRtcController != null)
            webRtcController.setRendererProvider(provider);
    }

    public void releaseCamera() {
        // Releases the controller's renderers; onUiDestroyed calls this when the screen goes away.
        if (webRtcController != null)
            webRtcController.releaseRenderers();
    }

    @Override
    public void onRingingTimeout2() {
        LogUtils.i(LOG_TAG, "onRingingTimeout()");
        // Posted to the UI thread, where setRingingTimeout closes the connection and sets
        // RINGING_TIMEOUT.
        GUIUtils.runOnUiThreadOrMain(() -> setRingingTimeout());
    }

    @Override
    public void onConnecting() {
        GUIUtils.runOnUiThreadOrMain(() -> setConnecting());
    }

    @Override
    public void onConnectionFailed() {
        LogUtils.i(LOG_TAG, "onConnectionFailed()");
        // Goes through setStatus, so ERROR is applied on the UI thread after the connection
        // closes.
        setErrorStatus();
    }

    @Override
    public void onAnswerTimeout2() {
        LogUtils.i(LOG_TAG, "onAnswerTimeout()");
        GUIUtils.runOnUiThreadOrMain(() -> endWithError());
    }

    @Override
    public void onOfferingStarted() {
        LogUtils.i(LOG_TAG, "Started offering");
    }

    @Override
    public void onConnectionEstablished2() {
        LogUtils.i(LOG_TAG, "onConnectionEstablished()");
        GUIUtils.runOnUiThreadOrMain(() -> setInProgress());
    }

    @Override
    public void onOfferingTimeout2() {
        LogUtils.i(LOG_TAG, "onOfferingTimeout()");
        // The quit signal is sent on the calling thread; closing the connection and setting
        // NOT_REACHABLE happen afterwards on the UI thread.
        if (webRtcController != null) {
            webRtcController.sendQuit2();
        }
        GUIUtils.runOnUiThreadOrMain(() -> setNotReachable());
    }

    // endregion

    /**
     * Stops the ping controller and releases all references.
     */
    public void onDestroy2() {
        LogUtils.i(LOG_TAG, "onDestroy()");

        // The ping is stopped only if it is running, but it is always released and its reference
        // dropped.
        if (pingController != null) {
            if (pingController.isRunning())
                pingController.stop();
            pingController.release();
            pingController = null;
        }
        // Dropping the controller makes later WebRTC calls skip through their null checks; status
        // becomes null, so isCallEnded is false again.
        if (webRtcController != null) {
            webRtcController = null;
        }
        chat = null;
        call = null;
        status = null;
        direction = null;
        contextRef.clear();
    }

    // region Calls of the service

    /** Whether the user has accepted the call. */
    public boolean isAccepted() {
        // Returns acceptPending, which is true from the tap on, even if accepting then failed.
        return acceptPending;
    }

    public boolean isConnected() {
        return isCallConnected();
    }

    /** In picture-in-picture mode the controls and the own video are hidden. */
    @RequiresApi
    public void setPictureInPictureActive(boolean pictureInPictureActive) {
        setViewHidden(pictureInPictureActive);
    }

    /** The call screen is bound: the connection starts, an outgoing call is created first. */
    @MainThread
    public void onUiReady() {
        onCallActivityBound2();
    }

    /** The screen went to the background; the call goes on. */
    public void onUiPaused() {
    }

    /** The renderers belonged to the destroyed screen. */
    public void onUiDestroyed() {
        releaseCamera();
    }

    /** The call was hung up: the connection closes and the call ends. */
    public void hangUp() {
        // Sets ENDED locally and closes the connection, without telling VOIPManager, unlike
        // endCall2.
        setStatus(CallStatus.ENDED);
    }

    public void onCallDeclined() {
        setStatus(CallStatus.DECLINED);
    }

    public void onCallCreateError() {
        setErrorStatus();
    }

    public void onCallCreateSuccess(@NonNull Call call) {
        // An outgoing call receives its call object here; a second success is ignored by setCall.
        setCall(call);
    }

    public void onAccept(@NonNull RTCSignal rtcSignal) {
        // These service entry points delegate to the matching signal handlers, so the same call id
        // filter applies.
        onAcceptSignal(rtcSignal);
    }

    public void onAnswerReceived(@NonNull RTCSignal rtcSignal) {
        onAnswerReceivedSignal(rtcSignal);
    }

    public void onCandidateReceived(@NonNull RTCSignal rtcSignal) {
        onCandidateReceivedSignal(rtcSignal);
    }

    public void onDecline(@NonNull RTCSignal rtcSignal) {
        onDeclineSignal(rtcSignal);
    }

    // endregion

    //region Helper methods

    private Drawable loadDrawable(int resId) {
        // Resolves through the weakly held context, which onDestroy2 clears.
        return ContextCompat.getDrawable(contextRef.get(), resId);
    }

    //endregion
}
