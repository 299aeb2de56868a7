package de.weldetia.zennolin.voip.signaling.outgoing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.weldetia.zennolin_api.model.voip.RTCSignalType;

/**
 * Periodically sends signal to inform remote that an answer was generated to start WebRTC connection.
 */
public class AnswerSignalSender extends TimerSignalSender {
    public static final String TAG = "VoIP_" + AnswerSignalSender.class.getSimpleName();

    private final String sdp;

    /**
     * Constructor.
     *
     * @param callId Id of the call
     * @param fromId Id of user who sends the signal
     * @param toId   Id of user who receives the signal
     * @param sdp    SDP with information about the connection
     * @param listener Listener for timer events.
     */
    public AnswerSignalSender(long callId, long fromId, long toId, String sdp, @Nullable OnTimerEventListener listener) {
        super(callId, fromId, toId, listener);
        this.sdp = sdp;
    }

    /**
     * Resent every second until stopped or until the 10 s timeout, giving about ten attempts.
     */
    @Override
    long getPeriod() {
        return 1000L;
    }

    @Override
    long getTimeout() {
        return 10000L;
    }

    @Override
    RTCSignal buildSignal() {
        return newBuilder()
                .setSdp(sdp)
                .build();
    }

    @Override
    RTCSignalType getSignalType() {
        return RTCSignalType.ANSWER;
    }

    @NonNull
    @Override
    String getTag() {
        return TAG;
    }
}
