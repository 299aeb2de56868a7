package de.weldetia.zennolin.voip.signaling.outgoing;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.weldetia.zennolin_api.model.voip.RTCSignalType;

/**
 * Sends signal to inform remote that the local device declined the incoming call.
 */
public class DeclineSignalSender extends BaseSignalSender {
    public static final String TAG = "VoIP_" + DeclineSignalSender.class.getSimpleName();

    /**
     * Constructor.
     *
     * @param callId Id of the call
     * @param fromId Id of user who sends the signal
     * @param toId   Id of user who receives the signal
     */
    public DeclineSignalSender(long callId, long fromId, long toId) {
        super(callId, fromId, toId);
    }

    @Override
    RTCSignal buildSignal() {
        // Sent once with no payload.
        return newBuilder().build();
    }

    @Override
    RTCSignalType getSignalType() {
        return RTCSignalType.DECLINE;
    }

    @NonNull
    @Override
    String getTag() {
        return TAG;
    }
}
