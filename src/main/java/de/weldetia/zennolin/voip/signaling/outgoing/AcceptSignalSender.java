package de.weldetia.zennolin.voip.signaling.outgoing;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.weldetia.zennolin_api.model.voip.RTCSignalType;

/**
 * Sends signal to inform remote that the call was accepted by the user.
 */
public class AcceptSignalSender extends BaseSignalSender {
    public static final String TAG = "VoIP_" + AcceptSignalSender.class.getSimpleName();

    /**
     * Constructor.
     *
     * @param callId Id of the call
     * @param userId Id of user who both sends and receives the signal
     */
    public AcceptSignalSender(long callId, long userId) {
        // Accept goes from the user to the same user id, so the user's other devices learn the
        // call was taken here.
        super(callId, userId, userId);
    }

    @Override
    RTCSignal buildSignal() {
        // Carries no payload beyond call id, sender, receiver, token and type.
        return newBuilder().build();
    }

    @Override
    RTCSignalType getSignalType() { return RTCSignalType.ACCEPT; }

    @NonNull
    @Override
    String getTag() {
        return TAG;
    }
}
