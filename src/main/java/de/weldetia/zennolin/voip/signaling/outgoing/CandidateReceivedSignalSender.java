package de.weldetia.zennolin.voip.signaling.outgoing;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.voip.RTCSignal;
import de.weldetia.zennolin_api.model.voip.RTCSignalType;

import java.util.List;

/**
 * Sends a list of remote candidates that have been successfully added to signal sender.
 */
public class CandidateReceivedSignalSender extends BaseSignalSender {
    public static final String TAG = "VoIP_" + CandidateReceivedSignalSender.class.getSimpleName();

    /**
     * The list is kept by reference, so changes made before run reach the signal.
     */
    @NonNull
    private final List<String> candidates;

    /**
     * Constructor.
     *
     * @param callId Id of the call
     * @param fromId Id of user who sends the signal
     * @param toId   Id of user who receives the signal
     * @param candidates List of received remote candidates
     */
    public CandidateReceivedSignalSender(long callId, long fromId, long toId, @NonNull List<String> candidates) {
        super(callId, fromId, toId);
        this.candidates = candidates;
    }

    @Override
    RTCSignal buildSignal() {
        return newBuilder()
                .setReceivedCandidates(candidates)
                .build();
    }

    @Override
    RTCSignalType getSignalType() {
        return RTCSignalType.CANDIDATE_RECEIVED;
    }

    @NonNull
    @Override
    String getTag() {
        return TAG;
    }
}
