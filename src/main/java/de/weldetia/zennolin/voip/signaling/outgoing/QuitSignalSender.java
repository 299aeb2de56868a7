package de.weldetia.zennolin.voip.signaling.outgoing;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.weldetia.zennolin_api.model.voip.RTCSignalType;

/**
 * Signals remote that the call is going to be stopped.
 */
public class QuitSignalSender extends BaseSignalSender {
    public static final String TAG = "VoIP_" + QuitSignalSender.class.getSimpleName();

    /**
     * Constructor.
     *
     * @param callId Id of the call
     * @param fromId Id of user who sends the signal
     * @param toId   Id of user who receives the signal
     */
    public QuitSignalSender(long callId, long fromId, long toId) {
        super(callId, fromId, toId);
    }

    @Override
    RTCSignal buildSignal() {
        // Sent once with no payload.
        return newBuilder().build();
    }

    @Override
    RTCSignalType getSignalType() {
        return RTCSignalType.QUIT;
    }

    @NonNull
    @Override
    String getTag() {
        return TAG;
    }
}
