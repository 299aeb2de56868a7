package de.weldetia.zennolin.voip.signaling.outgoing;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.weldetia.zennolin_api.model.voip.RTCSignalType;

/**
 * Sends signal to inform remote that the local answer was received.
 */
public class AnswerReceivedSignalSender extends BaseSignalSender {
    public static final String TAG = "VoIP_" + AnswerReceivedSignalSender.class.getSimpleName();

    /**
     * Constructor.
     *
     * @param callId Id of the call
     * @param fromId Id of user who sends the signal
     * @param toId   Id of user who receives the signal
     */
    public AnswerReceivedSignalSender(long callId, long fromId, long toId) {
        // Sent once, not repeated, unlike the answer itself.
        super(callId, fromId, toId);
    }

    @Override
    RTCSignal buildSignal() {
        return newBuilder().build();
    }

    @Override
    RTCSignalType getSignalType() {
        return RTCSignalType.ANSWER_RECEIVED;
    }

    @NonNull
    @Override
    String getTag() { return TAG; }
}
