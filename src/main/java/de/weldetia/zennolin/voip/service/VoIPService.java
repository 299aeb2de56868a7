/*
 * Runs one VoIP call as an Android foreground service. onStartCommand queues startCall on a
 * single-thread executor; startCall reads the intent extras, builds the CallViewModel and
 * ActionHandler, starts the foreground notification and registers this service on the VOIPManager
 * event bus. Signaling and call events from the bus are passed on to the CallViewModel. Status
 * changes come back through onCallStatusChanged and are queued on the same executor, so they run
 * in order after startCall. Statuses that end the call stop the UI and the service, in some cases
 * only after a sound has finished. Bound UI clients reach the service through LocalBinder and the
 * ActivityCallbacks methods, and onDestroy releases what startCall acquired.
 */
package de.weldetia.zennolin.voip.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.common.eventbus.Subscribe;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.push_notifications.builder.NotificationBuilderVoipRunningCall;
import de.weldetia.zennolin.push_notifications.manager.NotificationChannelManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelRunningVoipCall;
import de.weldetia.zennolin.push_notifications.model.local.RunningVoIPCall;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.utils.SocketPushServiceUtils;
import de.weldetia.zennolin.voip.controller.notifications.NotificationSync;
import de.weldetia.zennolin.voip.controller.notifications.VoIPNotificationSync;
import de.weldetia.zennolin.voip.controller.sounds.CallSoundsController;
import de.weldetia.zennolin.voip.controller.sounds.VoIPCallSoundsController;
import de.weldetia.zennolin.voip.manager.VOIPManager;
import de.weldetia.zennolin.voip.model.ActionHandler;
import de.weldetia.zennolin.voip.model.CallStatusListener;
import de.weldetia.zennolin.voip.model.CallViewModel;
import de.weldetia.zennolin.voip.model.VideoRendererProvider;
import de.weldetia.zennolin.voip.signaling.incoming.RTCSignalEvent;
import de.weldetia.zennolin.voip.util.AudioUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.model.voip.CallStatus;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoIPService extends Service implements CallStatusListener, ActivityCallbacks, CallModelProvider {
	private final String logTag = "VoIP_" + this.getClass().getSimpleName();
	/**
	 * Binder returned to clients binding this service.
	 */
	private final IBinder binder = new LocalBinder();
	@Nullable
	private CallViewModel callViewModel;
	@Nullable
	private ActionHandler actionHandler;
	@Nullable
	private CallSoundsController callSoundsController;
	/**
	 * Set by the first onCallAccepted so that later accept events do nothing; volatile so a write
	 * made on one thread is seen by reads on other threads.
	 */
	private volatile boolean callAccepted = false;
	@Nullable
	private MediaPlayer mediaPlayer;
	@Nullable
	private Vibrator vibrator;
	@Nullable
	private CallbacksClient callbacksClient;
	/**
	 * Executor service for executing operations on the VoIP thread. This ensures that operations on this service are
	 * always executed in the same thread.
	 */
	@NonNull
	private final ExecutorService executor = Executors.newSingleThreadExecutor(
			new ThreadFactoryBuilder().setNameFormat("voip-service-thread-%d").build());

	@Nullable
	private final NotificationSync notificationSync = new VoIPNotificationSync(this);

	/**
	 * stops the ui and the service on the VoIP thread
	 */
	private void stopServiceAsync() {
		// Queuing the stop puts it behind any work already waiting on the executor, such as a
		// pending startCall or status update.
		executor.execute(this::stopUiAndService);
	}

	/**
	 * Stops the UI and service. Has to be called from the VoIP thread.
	 */
	private void stopUiAndService() {
		// The UI client is told first so it can close, then the audio mode and speaker are reset
		// before the notification is removed and the service stops itself.
		LogUtils.debug(logTag, "stopping UI and service...");
		if (callbacksClient != null)
			callbacksClient.onServiceStopped();

		AudioUtils.setAudioMode(this, AudioManager.MODE_NORMAL);
		AudioUtils.setSpeakerphoneOn(this, false);
		stopForeground(true);
		stopSelf();
	}

	/**
	 * Runs on the VoIP thread. A null status stops the service at once; otherwise the notification
	 * is updated first and the status then picks the sound to play. Busy and ended statuses hand
	 * stopServiceAsync to the sound controller as a completion callback, so the sound plays out
	 * before the service stops.
	 */
	private void handleCallStatus(CallStatus callStatus) {
		if (callStatus == null) {
			LogUtils.warn(logTag, "onCallStatusChanged() - callStatus is null");
			stopServiceAsync();
			return;
		}
		LogUtils.debugFormat(logTag, "set call status: %s", callStatus.getText());

		if (notificationSync != null)
			notificationSync.updateCallStatus(callStatus);

		// A status with no case here only updates the notification.
		switch (callStatus) {
			case CONNECTING -> {
				if (callSoundsController != null)
					callSoundsController.stopRinging();
			}
			case RINGING -> {
				if (callSoundsController != null)
					callSoundsController.playRinging(null);
			}
			case BUSY -> {
				// The stop is passed as a callback, so the service ends only after the busy tone
				// has played.
				if (callSoundsController != null)
					callSoundsController.playBusySound(this::stopServiceAsync);
				return;
			}
			case RINGING_TIMEOUT -> {
				// Stops the ringtone and vibration that startCall started for an incoming call,
				// then ends the service.
				AudioUtils.stopRingtone(mediaPlayer, vibrator);
				stopServiceAsync();
			}
			case ACCEPTED_ON_OTHER_DEVICE -> {
				if (callSoundsController != null) {
					callSoundsController.stopRinging();
				}
				stopServiceAsync();
			}
			case ERROR, DECLINED, NOT_REACHABLE, ON_HOLD, ENDED -> {
				AudioUtils.stopRingtone(mediaPlayer, vibrator);
				if (callSoundsController != null)
					callSoundsController.stopRinging();
				// an accepted or connected call plays the call ended sound before the service stops
				if (!(callViewModel != null && (callViewModel.isAccepted() || callViewModel.isConnected()))) {
					// With no model, or with a call that was neither accepted nor connected, the
					// service stops at once and no ended sound is played.
					stopServiceAsync();
					return;
				}
				callSoundsController.playCallEnded(this::stopServiceAsync);
				return;
			}
		}
	}

	/**
	 * Removes the service from the foreground state
	 */
	private void stopForegroundNotification() {
		stopForeground(true);
	}

	/**
	 * Runs on the VoIP thread for each start command. It reads the extras "call_direction" and
	 * "video", plus "chat" for outgoing calls, or "extras_call", "extras_service_notification" and
	 * "extras_service_notification_id" for incoming calls. If the direction, chat or call is
	 * missing, it returns before registering on the event bus.
	 */
	private void startCall(Intent intent) {
		// reconnect the socket if the app is in the background and the socket is not connected
		if (!ActivityLifecycleHandler.isAppInForeground() && !Socket.isConnected()) {
			LogUtils.debug(logTag, "Reconnecting socket...");
			Socket.reconnect();
		}

		// Created for both directions, but it rings only for incoming calls. It gets the ringtone
		// usage here, as audio attributes count only when set before the player is prepared.
		this.mediaPlayer = MediaPlayer.create(VoIPService.this, Settings.System.DEFAULT_RINGTONE_URI, null,
				new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build(),
				((AudioManager) getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId());

		// The vibrator, the sound controller and the communication audio mode are set up before
		// the direction is checked, so they exist even when the method returns early.
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		callSoundsController = new VoIPCallSoundsController(this);
		AudioUtils.setAudioMode(this, AudioManager.MODE_IN_COMMUNICATION);

		Intent data = intent;
		VoipConnection.Direction callDirection = (VoipConnection.Direction) data.getSerializableExtra("call_direction");
		if (callDirection == null) {
			LogUtils.error(logTag, "Direction is NULL");
			// With no direction, no call model is built; the service only leaves the foreground
			// state, one second later on the main thread.
			new Handler(Looper.getMainLooper()).postDelayed(this::stopForegroundNotification, 1000);
			return;
		}
		boolean isVideoCall = data.getBooleanExtra("video", false);

		Notification notification;
		int foregroundServiceNotificationId;
		if (callDirection == VoipConnection.Direction.OUTGOING) {
			BaseChat chat = data.getParcelableExtra("chat");
			if (chat == null) {
				LogUtils.warn(logTag, "Chat is null");
				return;
			}
			callViewModel = new CallViewModel(this, chat, null, callDirection, isVideoCall, this);

			// For outgoing calls, the notification is built here from the chat and the model's
			// initial status. The model's key also serves as the foreground notification id.
			BaseNotificationModel<RunningVoIPCall> notificationModel = new NotificationModelRunningVoipCall(
				new RunningVoIPCall(
					-1L,
					chat,
					callViewModel.getCallStatus(),
					callViewModel.isVideoCall()
				));
			NotificationBuilderVoipRunningCall notificationBuilder =
					new NotificationBuilderVoipRunningCall(this, notificationModel);
			notification = notificationBuilder.build();
			foregroundServiceNotificationId = notificationModel.getKey();
		} else {
			Call call = data.getParcelableExtra("extras_call");
			if (call == null) {
				LogUtils.error(logTag, "Parcelable call was null, cannot start the VoIP Service.");
				stopServiceAsync();
				return;
			} else {
				// For incoming calls, the active call id is set from the call's target id before
				// the model is built.
				VOIPManager.getInstance().setActiveCallId(call.getTargetId());
				callViewModel = new CallViewModel(this, null, call, VoipConnection.Direction.INCOMING, isVideoCall, this);
				notification = data.getParcelableExtra("extras_service_notification");
				// Both the incoming notification and its id come from the starting intent; the id
				// falls back to -1 when the extra is missing.
				foregroundServiceNotificationId = intent.getIntExtra("extras_service_notification_id", -1);
				// Only incoming calls ring; outgoing calls create the player but never start it.
				AudioUtils.playIncomingRingtone(this, mediaPlayer, vibrator);
			}
		}
		// By this point callViewModel is set on every path that reaches here, so the ActionHandler
		// always wraps a model.
		actionHandler = new ActionHandler(callViewModel);

		startForeground(foregroundServiceNotificationId, notification);

		// Registration happens after the model exists, so a subscriber normally finds a model. The
		// null checks in the handlers still guard the early-return paths.
		VOIPManager.getInstance().getEventBus().register(this);

		// Outgoing calls always show the call UI. Incoming calls rely on the notification unless
		// the checks below find it cannot be shown.
		if (callDirection == VoipConnection.Direction.OUTGOING) {
			VOIPManager.getInstance().showCallActivity(this);
			return;
		}
		boolean hasNotifications = NotificationChannelManager.areNotificationsEnabled(this);
		// open the call UI directly if incoming call notifications can't be shown
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On API 26 and above, the VoIP channel must also be enabled. For example, with
			// notifications on but that channel disabled, the call UI is opened directly.
			boolean hasVoIPChannel = NotificationChannelManager.isChannelEnabled(this, "notification_channel_id_voip_calls");
			if (!hasNotifications || !hasVoIPChannel) {
				VOIPManager.getInstance().openCallActivity(this, false);
			}
		} else {
			if (!hasNotifications) {
				VOIPManager.getInstance().openCallActivity(this, false);
			}
		}
	}

	@NonNull
	@Override
	public Context getContext() {
		return this;
	}

	@Nullable
	@Override
	public CallViewModel getCallViewModel() {
		return callViewModel;
	}

	@Override
	public void setVideoRendererProvider(@NonNull VideoRendererProvider videoRendererProvider) {
		if (callViewModel != null) {
			callViewModel.setVideoRendererProvider(videoRendererProvider);
		}
	}

	@Override
	public void setCallbacksClient(@Nullable CallbacksClient callbacksClient) {
		this.callbacksClient = callbacksClient;
	}

	@Override
	public void onUiClosed() {
	}

	@Override
	public void onCallStatusChanged(@Nullable CallStatus callStatus) {
		// Handing the status to the executor runs it on the VoIP thread, in order after startCall
		// and any earlier statuses, instead of on the caller's thread.
		executor.execute(() -> handleCallStatus(callStatus));
	}

	@Override
	@RequiresApi
	public void setPictureInPictureActive(boolean pictureInPictureActive) {
		if (callViewModel == null) {
			LogUtils.error(logTag, "setPictureInPictureActive() - CallViewModel is null");
			return;
		}
		callViewModel.setPictureInPictureActive(pictureInPictureActive);
	}

	@Override
	public void onUiReady() {
		if (callViewModel == null) {
			LogUtils.warn(logTag, "onUIReady(): CallViewModel is null, return.");
			return;
		}
		callViewModel.onUiReady();
	}

	@Override
	public void onHangUp() {
		// The ringtone is stopped before the model check. With no model there is no call to hang
		// up, so the service is stopped directly.
		AudioUtils.stopRingtone(mediaPlayer, vibrator);
		if (callViewModel == null) {
			LogUtils.error(logTag, "onHangUp() - CallViewModel is null");
			stopServiceAsync();
			return;
		}
		callViewModel.hangUp();
	}

	@Override
	public void onUiPaused() {
		if (callViewModel != null) {
			callViewModel.onUiPaused();
		}
	}

	@Override
	public void onUiDestroyed() {
		if (callViewModel != null) {
			callViewModel.onUiDestroyed();
		}
	}

	@Nullable
	@Override
	public ActionHandler getActionHandler() {
		return this.actionHandler;
	}

	/**
	 * Like the other RTCSignalEvent subscribers below, this passes the event's signal to the model
	 * and drops the event, with a log line, when no model exists.
	 */
	@Subscribe
	public void onAccept(RTCSignalEvent.Accept event) {
		if (callViewModel == null) {
			LogUtils.error(logTag, "onAccept() - CallViewModel is null");
			return;
		}

		callViewModel.onAccept(event.getSignal());
	}

	@Subscribe
	public void onAnswer(RTCSignalEvent.Answer event) {
		if (callViewModel == null) {
			LogUtils.warn(logTag, "onAnswer() - CallViewModel is null");
			return;
		}
		callViewModel.onAnswerSignal(event.getSignal());
	}

	@Subscribe
	public void onAnswerReceived(RTCSignalEvent.AnswerReceived event) {
		if (callViewModel == null) {
			LogUtils.warn(logTag, "onAnswerReceived() - CallViewModel is null");
			return;
		}
		callViewModel.onAnswerReceived(event.getSignal());
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Subscribe
	public void onBusy(RTCSignalEvent.Busy event) {
		if (callViewModel == null) {
			LogUtils.warn(logTag, "onBusy() - CallViewModel is null");
			return;
		}
		callViewModel.onBusySignal(event.getSignal());
	}

	@Subscribe
	public void onCallAccepted(VOIPManager.CallAcceptedEvent event) {
		if (callAccepted) {
			LogUtils.debug(logTag, "onCallAccepted() - the call has already been accepted");
			return;
		}

		callAccepted = true;

		// The ringtone and vibration are stopped even when no model exists. Only a model holding a
		// Call, such as an incoming one, updates the active call id here.
		AudioUtils.stopRingtone(mediaPlayer, vibrator);

		if (callViewModel == null) {
			LogUtils.warn(logTag, "onCallAccepted() - CallViewModel is null");
			return;
		}

		if (callViewModel.getCall() != null)
			VOIPManager.getInstance().setActiveCallId(callViewModel.getCall().getTargetId());
	}

	@Subscribe
	public void onCallCreateError(VOIPManager.CallCreateErrorEvent event) {
		if (callViewModel == null) {
			LogUtils.warn(logTag, "onCallCreateError() - CallViewModel is null");
			return;
		}
		callViewModel.onCallCreateError();
	}

	@Subscribe
	public void onCallCreateSuccess(VOIPManager.CallCreateSuccessEvent event) {
		if (callViewModel == null) {
			LogUtils.warn(logTag, "onCallCreateSuccess() - CallViewModel is null");
			return;
		}

		// The model receives the created call first, and only then is the active call id taken
		// from that call.
		callViewModel.onCallCreateSuccess(event.getCall());

		VOIPManager.getInstance().setActiveCallId(event.getCall().getTargetId());
	}

	@Subscribe
	public void onCallDeclined(VOIPManager.CallDeclinedEvent event) {
		// Ringing stops before the model check, so a decline silences the device even without a
		// model.
		AudioUtils.stopRingtone(mediaPlayer, vibrator);
		if (callViewModel == null) {
			LogUtils.warn(logTag, "onCallDeclined() - CallViewModel is null");
			return;
		}
		callViewModel.onCallDeclined();
	}

	@Subscribe
	public void onCallHangUp(VOIPManager.CallHangUpEvent event) {
		AudioUtils.stopRingtone(mediaPlayer, vibrator);

		if (callViewModel == null) {
			LogUtils.warn(logTag, "onCallHangUp() - CallViewModel is null");
			return;
		}
		callViewModel.hangUp();
	}

	@Subscribe
	public void onCandidate(RTCSignalEvent.Candidate event) {
		if (callViewModel == null) {
			LogUtils.warn(logTag, "onCandidate() - CallViewModel is null");
			return;
		}

		callViewModel.onCandidateSignal(event.getSignal());
	}

	@Subscribe
	public void onCandidateReceived(RTCSignalEvent.CandidateReceived event) {
		if (callViewModel == null) {
			LogUtils.warn(logTag, "onCandidateReceived() - CallViewModel is null");
			return;
		}
		callViewModel.onCandidateReceived(event.getSignal());
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Subscribe
	public void onDecline(RTCSignalEvent.Decline event) {
		if (callViewModel == null) {
			LogUtils.warn(logTag, "onDecline() - CallViewModel is null");
			return;
		}
		callViewModel.onDecline(event.getSignal());
	}

	@Override
	public void onDestroy() {
		// Teardown order: the UI client is cleared, sounds are released, the service leaves the
		// bus so no events reach the model, and then the model is destroyed.
		super.onDestroy();
		LogUtils.debug(logTag, "onDestroy()");
		setCallbacksClient(null);
		if (callSoundsController != null) {
			callSoundsController.release();
		}
		try {
			// Guava's EventBus throws when unregistering an object that was never registered, for
			// example after startCall returned early. That exception is logged here instead of
			// breaking onDestroy.
			VOIPManager.getInstance().getEventBus().unregister(VoIPService.this);
		} catch (Exception e) {
		    LogUtils.errorWithException(logTag, "Socket eventBus unregister error:", e);
		}
		if (callViewModel != null) {
			callViewModel.onDestroy2();
		}

		//Disconnect socket
		if (!ActivityLifecycleHandler.isAppInForeground() && !SocketPushServiceUtils.isSocketPushServiceRunning()) {
			LogUtils.debug(logTag, "Disconnecting socket...");
			Socket.disconnect();
		}

		// The player is stopped if it is still playing, and released in every case.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
		}
		if (vibrator != null) {
			vibrator.cancel();
		}

		VOIPManager.getInstance().setActiveCallId(-1L);
		// shutdown lets tasks already queued on the executor finish, but refuses any new ones.
		executor.shutdown();
	}

	@Subscribe
	public void onOffer(RTCSignalEvent.Offer event) {
		if (callViewModel == null) {
			LogUtils.error(logTag, "onOffer() - CallViewModel is null");
			return;
		}

		callViewModel.onOfferSignal(event.getSignal());
	}

	@Subscribe
	public void onQuit(RTCSignalEvent.Quit event) {
		if (callViewModel == null) {
			LogUtils.warn(logTag, "onQuit() - CallViewModel is null");
			return;
		}

		callViewModel.onQuitSignal(event.getSignal());
	}

	@Subscribe
	public void onRinging(RTCSignalEvent.Ringing event) {
		if (callViewModel == null) {
			LogUtils.error(logTag, "onRinging() - CallViewModel is null");
			return;
		}
		callViewModel.onRingingSignal(event.getSignal());
	}

	/**
	 * Will be triggered after "startService(intent)" call
	 *
	 * @return START_NOT_STICKY - no auto service restart
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// Each start command queues another startCall, which replaces the model, player and sound
		// controller with new ones.
		executor.execute(() -> startCall(intent));

		return Service.START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtils.debug(logTag, "onUnbind()");
		return super.onUnbind(intent);
	}

	/**
	 * LocalBinder giving bound clients access to the VoIPService
	 */
	public class LocalBinder extends Binder {
		/**
		 * Returns this service instance itself, so bound clients call its methods directly.
		 */
		public VoIPService getService() {
			return VoIPService.this;
		}
	}
}
