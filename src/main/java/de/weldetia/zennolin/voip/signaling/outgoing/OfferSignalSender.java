package de.weldetia.zennolin.voip.signaling.outgoing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.weldetia.zennolin_api.model.voip.RTCSignalType;

/**
 * Periodically signals remote that the local device initiates a call.
 */
public class OfferSignalSender extends TimerSignalSender {
    public static final String TAG = "VoIP_" + OfferSignalSender.class.getSimpleName();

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
    public OfferSignalSender(long callId, long fromId, long toId, String sdp, @Nullable OnTimerEventListener listener) {
        super(callId, fromId, toId, listener);
        this.sdp = sdp;
    }

    /**
     * Resent every second; the 30 s timeout ends ringing at the remote side if nothing stops it
     * first.
     */
    @Override
    long getPeriod() {
        return 1000L;
    }

    @Override
    long getTimeout() {
        return 30000L;
    }

    @Override
    RTCSignal buildSignal() {
        return newBuilder()
                .setSdp(sdp)
                .build();
    }

    @Override
    RTCSignalType getSignalType() {
        return RTCSignalType.OFFER;
    }

    @NonNull
    @Override
    String getTag() {
        return TAG;
    }
}
