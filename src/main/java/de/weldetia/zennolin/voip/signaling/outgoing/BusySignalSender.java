package de.weldetia.zennolin.voip.signaling.outgoing;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.weldetia.zennolin_api.model.voip.RTCSignalType;

/**
 * Signals remote that device is currently in a call.
 */
public class BusySignalSender extends BaseSignalSender {
    public static final String TAG = "VoIP_" + BusySignalSender.class.getSimpleName();

    /**
     * Constructor.
     *
     * @param callId Id of the call
     * @param fromId Id of user who sends the signal
     * @param toId   Id of user who receives the signal
     */
    public BusySignalSender(long callId, long fromId, long toId) {
        super(callId, fromId, toId);
    }

    @Override
    RTCSignal buildSignal() {
        // Sent once with no payload, telling the caller this device is already in a call.
        return newBuilder().build();
    }

    @Override
    RTCSignalType getSignalType() {
        return RTCSignalType.BUSY;
    }

    @NonNull
    @Override
    String getTag() {
        return TAG;
    }
}
