package de.weldetia.zennolin.voip.signaling.outgoing;

import androidx.annotation.Nullable;

import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.weldetia.zennolin_api.model.voip.RTCSignalType;

import org.jetbrains.annotations.NotNull;

/**
 * Periodically sends signal to inform remote that the device as the callee has been alerted.
 */
public class RingingSignalSender extends TimerSignalSender {
    private static final String TAG = "VoIP_" + RingingSignalSender.class.getSimpleName();

    /**
     * Constructor.
     *
     * @param callId Id of the call
     * @param fromId Id of user who sends the signal
     * @param toId   Id of user who receives the signal
     * @param listener Listener for timer events.
     */
    public RingingSignalSender(long callId, long fromId, long toId, @Nullable OnTimerEventListener listener) {
        super(callId, fromId, toId, listener);

    }

    /**
     * Resent every second for at most 15 s from the start time.
     */
    @Override
    long getPeriod() {
        return 1000L;
    }

    @Override
    long getTimeout() {
        return 15000L;
    }

    @Override
    RTCSignal buildSignal() {
        return newBuilder()
                .build();
    }

    @Override
    RTCSignalType getSignalType() {
        return RTCSignalType.RINGING;
    }

    @Override
    @NotNull
    String getTag() {
        return TAG;
    }

    /**
     * Set start time of signal sender so that it can be stopped by a timeout.
     */
    public void setStartTime(long startTime) {
        lastStartTime = startTime;
    }
}
